/*
 * Handles the plugin's main command for players and supplies its tab completions. onCommand reads
 * args[0] as a subcommand and sends the sender down one branch: it opens the admin, player, drop
 * or game-rule GUIs, edits the drop-logging UUID list and webhook flags in config.yml, toggles a
 * per-player spectator-teleport flag in obrolia_player.yml, reloads configuration, or prints
 * version and help text. Branches that change config.yml load the file from disk, change one key,
 * save it, and only then refresh state through Main's reload methods or by setting Variables
 * fields. Three static page counters are reset at the start of every call and passed to the GUIs
 * as starting pages. onTabComplete suggests the next word by argument position, mostly by matching
 * the first letter typed.
 */
package fr.obrolia.command;

import fr.obrolia.command.gui.AdminGUI;
import fr.obrolia.command.gui.DropPlayerGUI;
import fr.obrolia.command.gui.GameRuleGUI;
import fr.obrolia.command.gui.ListPlayerGUI;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Acts as both the command executor and the tab completer, so one instance can serve both roles
 * for the same command.
 */
public class SM_CMD implements TabCompleter, CommandExecutor {

    /**
     * Starting page passed to the player list menu. It is public and static, so it is shared by
     * all instances and all players, and onCommand sets it back to 0 on every call.
     */
    public static int currentPage = 0;
    /**
     * Starting page for the admin report menu. Unlike the other two counters it is reset to 1, not
     * 0, on every command.
     */
    public static int currentPageAdmin = 1;
    /**
     * Starting page for the staff drop menu, reset to 0 on every command.
     */
    public static int currentPageDrop = 0;
    /**
     * Injected instance used only for the player menu. The admin, drop and game-rule menus are
     * reached through static calls instead.
     */
    private final ListPlayerGUI listPlayerGUI;
    /**
     * Plugin instance, used for the data folder, the version string and the reload hooks called
     * after config edits.
     */
    private final Main main;

    /**
     * Both dependencies are stored as given and are not checked for null, so callers must pass
     * live objects.
     */
    public SM_CMD(ListPlayerGUI listPlayerGUI, Main main) {
      this.listPlayerGUI = listPlayerGUI;
      this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The counters are reset before the sender check, so any invocation resets them, including
        // one from the console. Each menu therefore opens on its first page, not on the page the
        // GUI last showed.
        currentPage = 0;
        currentPageAdmin = 1;
        currentPageDrop = 0;
        // Senders that are not players skip every branch, get no message and reach the final
        // return true.
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (args.length == 0) {
                // With no subcommand at all, the default command-error text from Variables is sent
                // after its '&' colour codes are turned into section-sign codes.
                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_CMD_ERROR));
                return true;
            } else {
                // The menu subcommand needs a second word naming which menu, so a bare "menu" gets
                // the command-error text.
                if (args[0].equalsIgnoreCase("menu")) { //ObroLia Menu
                    if (args.length == 1) {
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_CMD_ERROR));
                        return true;
                    } else {
                        // Admin menu. Only the "report" screen exists here, selected by the third
                        // word, with an optional fourth word acting as a status filter.
                        if (args[1].equalsIgnoreCase("admin")) { // Menu admin
                            // Access is granted by the obrolia.admin permission or by operator
                            // status. The same pattern of a named permission or op is used for
                            // most branches below.
                            if (p.hasPermission("obrolia.admin") || p.isOp()) {
                                // With exactly three words, only "report" is acted on; any other
                                // third word reaches the final return with no reply.
                                if (args.length == 3) {
                                    if (args[2].equalsIgnoreCase("report")) {
                                        // An empty Optional asks the admin GUI for the report list
                                        // without a status filter, starting at currentPageAdmin,
                                        // which is 1 after the reset above.
                                        AdminGUI.afficherMenuReport(p, currentPageAdmin, Optional.empty());
                                        return true;
                                    }
                                } else if (args.length == 4) {
                                    // The fourth word maps a French label to the filter string the
                                    // GUI receives: "clos" becomes "check" and "en_cours" becomes
                                    // "pending". For example, "menu admin report en_cours" calls
                                    // afficherMenuReport with Optional.of("pending").
                                    if (args[2].equalsIgnoreCase("report")) {
                                        if (args[3].equalsIgnoreCase("clos")) {
                                            AdminGUI.afficherMenuReport(p, currentPageAdmin, Optional.of("check"));
                                            return true;
                                        } else if (args[3].equalsIgnoreCase("en_cours")) {
                                            AdminGUI.afficherMenuReport(p, currentPageAdmin, Optional.of("pending"));
                                            return true;
                                        } else {
                                            // Any other fourth word, such as a misspelling, falls
                                            // back to the unfiltered list instead of raising an
                                            // error.
                                            AdminGUI.afficherMenuReport(p, currentPageAdmin, Optional.empty());
                                            return true;
                                        }
                                    }
                                } else {
                                    // Reached when the admin menu has two words or more than four.
                                    // The error text is sent without a return here, and the method
                                    // still ends at the final return true.
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_CMD_ERROR));
                                }
                            } else {
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION));
                            }
                        } else if (args[1].equalsIgnoreCase("player") || args[1].equalsIgnoreCase("p")) { // Menu player
                            if (p.hasPermission("obrolia.player") || p.isOp()) {
                                // Opens the injected list GUI at currentPage, which is always 0 at
                                // this point because of the reset at the top.
                                listPlayerGUI.openMainMenu(p, currentPage);
                                return true;
                            } else {
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION));
                                return true;
                            }
                        } else if (args[1].equalsIgnoreCase("drop")) { // Menu drop
                            if (p.hasPermission("obrolia.admin") || p.isOp()) {
                                if (args.length == 2) {
                                    // With no action word, the staff drop GUI opens at page 0.
                                    DropPlayerGUI.openStaffDropMenu(p, currentPageDrop);
                                    return true;
                                } else if (args.length == 3) {
                                    if (args[2].equalsIgnoreCase("list")) {
                                        // config.yml is parsed from the data folder on each call
                                        // rather than read from an in-memory copy, so the listing
                                        // shows what is currently saved on disk.
                                        File configFile = new File(main.getDataFolder(), "config.yml");
                                        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                        // getStringList gives an empty list when the key is
                                        // absent, so a missing section prints only the header
                                        // line.
                                        List<String> uuidList = config.getStringList("log_drop.player_to_check");
                                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GOLD + "Drop Player List :");
                                        // Each entry is printed as "uuid : name" when that player
                                        // is online. Offline players are shown with the French
                                        // "not connected" text, because getPlayer on the offline
                                        // handle yields null for them.
                                        for (String uuidString : uuidList) {
                                            try {
                                                UUID uuid = UUID.fromString(uuidString);
                                                Player player = Bukkit.getOfflinePlayer(uuid).getPlayer();
                                                if (player != null) {
                                                    p.sendMessage(uuidString + " : " + player.getName());
                                                } else {
                                                    p.sendMessage(uuidString + " : Joueur non connecté");
                                                }
                                            } catch (IllegalArgumentException e) {
                                                System.out.println(uuidString + " is not a valid UUID.");
                                            }
                                        }
                                       return true;
                                    } else if (args[2].equalsIgnoreCase("on")) {
                                        // Turning logging on changes only log_drop.active. The
                                        // rest of the file is kept because the whole YAML is
                                        // loaded, changed in one key and saved back.
                                        File configFile = new File(main.getDataFolder(), "config.yml");
                                        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                        config.set("log_drop.active", true);
                                        // If the save fails, the player is told and the method
                                        // returns before reloadDropBoolean. Whatever state that
                                        // method refreshes then stays as it was before the
                                        // command.
                                        try {
                                            config.save(configFile);
                                        } catch (IOException ioe) {
                                            ioe.printStackTrace();
                                            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RED + "Error when enabling, try again later !");
                                            return true;
                                        }
                                        // Called only after a successful save, so the refresh
                                        // always follows a confirmed write of the new value.
                                        main.reloadDropBoolean();
                                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GREEN + "Logging Drop Enabled !");
                                        return true;
                                    } else if (args[2].equalsIgnoreCase("off")) {
                                        // Mirror of the "on" branch, writing false to the same
                                        // key, with the same rule of saving before refreshing.
                                        File configFile = new File(main.getDataFolder(), "config.yml");
                                        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                        config.set("log_drop.active", false);
                                        try {
                                            config.save(configFile);
                                        } catch (IOException ioe) {
                                            ioe.printStackTrace();
                                            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RED + "Error when disabling, try again later !");
                                            return true;
                                        }
                                        main.reloadDropBoolean();
                                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GREEN + "Logging Drop Disabled !");
                                        return true;
                                    }
                                } else if (args.length == 4) {
                                    // Removal accepts only a UUID string. Unlike "add", there is
                                    // no fallback to a player name, and a malformed value is
                                    // caught below with a UUID-only error message.
                                    if (args[2].equalsIgnoreCase("remove")) {
                                        String value = args[3];

                                        try {
                                            // UUID.fromString throws IllegalArgumentException for
                                            // text that is not a UUID. That exception is what
                                            // sends control to the catch block at the end of this
                                            // branch.
                                            UUID uuid = UUID.fromString(value);
                                            File configFile = new File(main.getDataFolder(), "config.yml");
                                            YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                            // The stored list is copied into a new ArrayList so it
                                            // can be edited and then written back as a whole with
                                            // config.set.
                                            List<String> playerList = new ArrayList<>(config.getStringList("log_drop.player_to_check"));
                                            // The entry is compared in UUID.toString form, which
                                            // uses lowercase hex digits. An argument typed in
                                            // uppercase still matches a lowercase entry, but an
                                            // entry stored in uppercase in the file would not
                                            // match.
                                            if (playerList.contains(String.valueOf(uuid))) {
                                                // List.remove(Object) drops only the first equal
                                                // entry, so if the file holds duplicates, one copy
                                                // remains after each removal.
                                                playerList.remove(String.valueOf(uuid));
                                                config.set("log_drop.player_to_check", playerList);
                                                try {
                                                    config.save(configFile);
                                                } catch (IOException ioe) {
                                                    ioe.printStackTrace();
                                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RED + "Error when removing, try again later !");
                                                    return true;
                                                }
                                                // The in-memory UUID set is refreshed only after the
                                                // file save succeeds. A failed save returns above
                                                // with the list unchanged in both places.
                                                main.reloadUUID();
                                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GREEN + "Player removed !");
                                            } else {
                                                // A UUID not in the list produces a notice and no
                                                // write to the file.
                                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GREEN + "Player isn's in the list !");
                                            }
                                            return true;
                                        } catch (IllegalArgumentException e) {
                                            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.DARK_RED + "Error, you must specify a UUID.");
                                            return true;
                                        }
                                    } else if (args[2].equalsIgnoreCase("add")) {
                                        // "add" first tries the fourth word as a UUID. If parsing
                                        // fails, it treats the word as the name of an online
                                        // player and stores that player's UUID instead.
                                        String value = args[3];
                                        try {
                                            UUID uuid = UUID.fromString(value);
                                            File configFile = new File(main.getDataFolder(), "config.yml");
                                            YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                            List<String> playerList = new ArrayList<>(config.getStringList("log_drop.player_to_check"));
                                            // The contains check keeps the stored list free of
                                            // duplicates when adding. Adding an existing UUID only
                                            // produces a notice.
                                            if (!playerList.contains(String.valueOf(uuid))) {
                                                playerList.add(String.valueOf(uuid));
                                                config.set("log_drop.player_to_check", playerList);
                                                try {
                                                    config.save(configFile);
                                                } catch (IOException ioe) {
                                                    ioe.printStackTrace();
                                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RED + "Error when adding, try again later !");
                                                    return true;
                                                }
                                                // The same save-then-reload order as removal, so the
                                                // in-memory set matches the file after a successful
                                                // add.
                                                main.reloadUUID();
                                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GREEN + "The player has been successfully added !");
                                                return true;
                                            } else {
                                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GREEN + "Player is already in the list !");
                                                return true;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            // Not a UUID: fall back to the name of a connected player
                                            try {
                                                // Bukkit.getPlayer looks among online players only,
                                                // so an offline name gives null and the combined
                                                // "UUID or connected username" error.
                                                Player p2 = Bukkit.getPlayer(value);
                                                if (p2 == null) {
                                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.DARK_RED + "Error, you must specify a UUID or username of a connected player.");
                                                    return true;
                                                }
                                                // The UUID is stored rather than the name, so the
                                                // entry in the file is the same whether it was added
                                                // by UUID or by name.
                                                UUID theuuid = p2.getUniqueId();
                                                File configFile = new File(main.getDataFolder(), "config.yml");
                                                YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                                List<String> playerList = new ArrayList<>(config.getStringList("log_drop.player_to_check"));
                                                if (!playerList.contains(String.valueOf(theuuid))) {
                                                    playerList.add(String.valueOf(theuuid));
                                                    config.set("log_drop.player_to_check", playerList);
                                                    try {
                                                        config.save(configFile);
                                                    } catch (IOException ioe) {
                                                        ioe.printStackTrace();
                                                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RED + "Error when adding, try again later !");
                                                        return true;
                                                    }
                                                    main.reloadUUID();
                                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GREEN + "The player has been successfully added !");
                                                    return true;
                                                } else {
                                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GREEN + "Player is already in the list !");
                                                    return true;
                                                }

                                            } catch (IllegalArgumentException ee) {
                                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.DARK_RED + "Error, you must specify a UUID or username of a connected player.");
                                                return true;
                                            }
                                        }
                                    }
                                } else {
                                    // Reached when the drop subcommand has more than four words.
                                    // Three- or four-word forms with an unknown action word fall
                                    // through to the final return without a message.
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_CMD_ERROR));
                                    return true;
                                }
                            } else {
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION));
                                return true;
                            }
                        }
                    }
                } else if (args[0].equalsIgnoreCase("help")) { // Help
                    // The help subcommand requires obrolia.help or op, and that check also gates
                    // both helper methods, which are only called from here.
                    if (p.hasPermission("obrolia.help") || p.isOp()) {
                        if (args.length == 1) {
                            // With no section named, both lists are sent, separated by an empty
                            // chat line.
                            prepareMessagesCommand(p);
                            p.sendMessage("");
                            prepareMessagesPerm(p);
                            return true;
                        } else if (args.length == 2) {
                            // "commands" or "perms" picks one list. Any other word, or more than
                            // two words, sends nothing and still returns true.
                            if (args[1].equalsIgnoreCase("commands")) {
                                prepareMessagesCommand(p);
                                return true;
                            } else if (args[1].equalsIgnoreCase("perms")) {
                                prepareMessagesPerm(p);
                                return true;
                            }
                        }
                    } else {
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("reload")) { // Reload
                    if (p.hasPermission("obrolia.reload") || p.isOp()) {
                        // Whether ex_config.yml exists in the data folder is stored as a boolean
                        // in Variables before the reload calls below run.
                        File exconfigFile = new File(main.getDataFolder(), "ex_config.yml");
                        Variables.var_SM_exconfigfile = exconfigFile.exists();
                        // reloadConfig rereads config.yml into the plugin's in-memory
                        // configuration. The language, variables and emoji list are then rebuilt
                        // in that order, and the confirmation text is read from Variables only
                        // after init_var has run.
                        main.reloadConfig();
                        main.init_lang();
                        main.init_var();
                        main.Init_Emojy_List();
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_RELOAD));
                        return true;
                    } else {
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION));
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("webhook")) { // WebHook
                    // Webhook settings also need obrolia.admin or op. Two words set the master
                    // switch, and three words set a single event option.
                    if (p.hasPermission("obrolia.admin") || p.isOp()) {
                        if (args.length == 2) {
                            // A second word other than "on" or "off" changes nothing and returns
                            // silently.
                            if (args[1].equalsIgnoreCase("on")) {
                                File configFile = new File(main.getDataFolder(), "config.yml");
                                YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                config.set("webhook.active", true);
                                try {
                                    // In the webhook branches a failed save is rethrown as a
                                    // RuntimeException instead of being reported to the player.
                                    // The throw happens before the Variables field below is set,
                                    // so the flag is not changed when the write fails.
                                    config.save(configFile);
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                                // The runtime flag is set directly in Variables rather than
                                // through a reload, so it takes effect as soon as the file has
                                // been saved.
                                Variables.var_WebHook_Active = true;
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook turned on");
                            } else if (args[1].equalsIgnoreCase("off")) {
                                File configFile = new File(main.getDataFolder(), "config.yml");
                                YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                config.set("webhook.active", false);
                                try {
                                    config.save(configFile);
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                                Variables.var_WebHook_Active = false;
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook turned off");
                            }
                            return true;
                        } else if(args.length == 3) {
                            // Each of the four event options is stored under webhook.options using
                            // the same key as the word typed. For example, "webhook
                            // player_join_server off" writes false to
                            // webhook.options.player_join_server and clears
                            // var_WebHook_options_PlayerJoin.
                            if (args[1].equalsIgnoreCase("player_send_message_on_chat")) {
                                if (args[2].equalsIgnoreCase("on")) {
                                    File configFile = new File(main.getDataFolder(), "config.yml");
                                    YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                    config.set("webhook.options.player_send_message_on_chat", true);
                                    try {
                                        config.save(configFile);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    Variables.var_WebHook_options_SendMessage = true;
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook option Player send message turned on");
                                } else if (args[2].equalsIgnoreCase("off")) {
                                    File configFile = new File(main.getDataFolder(), "config.yml");
                                    YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                    config.set("webhook.options.player_send_message_on_chat", false);
                                    try {
                                        config.save(configFile);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    Variables.var_WebHook_options_SendMessage = false;
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook option Player send message turned off");
                                }
                            } else if (args[1].equalsIgnoreCase("player_join_server")) {
                                if (args[2].equalsIgnoreCase("on")) {
                                    File configFile = new File(main.getDataFolder(), "config.yml");
                                    YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                    config.set("webhook.options.player_join_server", true);
                                    try {
                                        config.save(configFile);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    Variables.var_WebHook_options_PlayerJoin = true;
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook option Player join server turned on");
                                } else if (args[2].equalsIgnoreCase("off")) {
                                    File configFile = new File(main.getDataFolder(), "config.yml");
                                    YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                    config.set("webhook.options.player_join_server", false);
                                    try {
                                        config.save(configFile);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    Variables.var_WebHook_options_PlayerJoin = false;
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook option Player join server turned off");
                                }
                            } else if (args[1].equalsIgnoreCase("player_leave_server")) {
                                if (args[2].equalsIgnoreCase("on")) {
                                    File configFile = new File(main.getDataFolder(), "config.yml");
                                    YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                    config.set("webhook.options.player_leave_server", true);
                                    try {
                                        config.save(configFile);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    Variables.var_WebHook_options_PlayerLeave = true;
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook option Player leave server turned on");
                                } else if (args[2].equalsIgnoreCase("off")) {
                                    File configFile = new File(main.getDataFolder(), "config.yml");
                                    YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                    config.set("webhook.options.player_leave_server", false);
                                    try {
                                        config.save(configFile);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    Variables.var_WebHook_options_PlayerLeave = false;
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook option Player leave server turned off");
                                }
                            } else if (args[1].equalsIgnoreCase("player_kill_player")) {
                                if (args[2].equalsIgnoreCase("on")) {
                                    File configFile = new File(main.getDataFolder(), "config.yml");
                                    YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                    config.set("webhook.options.player_kill_player", true);
                                    try {
                                        config.save(configFile);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    Variables.var_WebHook_options_PlayerKillPlayer = true;
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook option Player Kill Player turned on");
                                } else if (args[2].equalsIgnoreCase("off")) {
                                    File configFile = new File(main.getDataFolder(), "config.yml");
                                    YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                                    config.set("webhook.options.player_kill_player", false);
                                    try {
                                        config.save(configFile);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    Variables.var_WebHook_options_PlayerKillPlayer = false;
                                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.GREEN + "WebHook option Player Kill Player turned off");
                                }
                            }
                            // Unknown option names or values other than on/off change nothing but
                            // still return true without a message.
                            return true;
                        }
                    } else {
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION));
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("version")) { // Version
                    if (p.hasPermission("obrolia.version") || p.isOp()) {
                        // The version text comes from the plugin description and replaces the
                        // %version% placeholder in the configured message before colour codes are
                        // translated.
                        String version = main.getDescription().getVersion();
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_VERSION.replace("%version%", version)));
                        return true;
                    } else {
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION));
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("spec_teleport") || args[0].equalsIgnoreCase("spec_tp") || args[0].equalsIgnoreCase("stp")) { // Spectator teleport mode
                    if (p.hasPermission("obrolia.admin.spectatortp") || p.isOp()) {
                        // Per-player data lives in obrolia_player.yml inside the directory
                        // returned by Main.getconf, keyed as players.<uuid>.specmode.
                        File sm_player = new File(Main.getconf(main), "/obrolia_player.yml");
                        YamlConfiguration config_sm_player = YamlConfiguration.loadConfiguration(sm_player);
                        // A player with no entry yet is given an explicit false and the file is
                        // saved, so the key exists before it is read below.
                        if (!config_sm_player.contains("players." + p.getPlayer().getUniqueId() + ".specmode")) {
                            config_sm_player.set("players." + p.getPlayer().getUniqueId() + ".specmode", false);
                            try {
                                config_sm_player.save(sm_player);
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                        }
                        // getBoolean returns false when the value is absent or not a boolean,
                        // which matches the default written above.
                        boolean sptp = config_sm_player.getBoolean("players." + p.getPlayer().getUniqueId() + ".specmode");
                        // With no extra word the flag is toggled. For example, a stored false
                        // becomes true and the enabled message is sent.
                        if (args.length == 1) {
                            if (!sptp) {
                                config_sm_player.set("players." + p.getPlayer().getUniqueId() + ".specmode", true);
                                try {
                                    config_sm_player.save(sm_player);
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_SPECMOD_TRUE));
                            } else {
                                config_sm_player.set("players." + p.getPlayer().getUniqueId() + ".specmode", false);
                                try {
                                    config_sm_player.save(sm_player);
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_SPECMOD_FALSE));
                            }
                        } else if (args[1].equalsIgnoreCase("true")) {
                            if (sptp) {
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_SPECMOD_TRUE_ERROR));
                            } else {
                                config_sm_player.set("players." + p.getPlayer().getUniqueId() + ".specmode", true);
                                try {
                                    config_sm_player.save(sm_player);
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_SPECMOD_TRUE));
                            }
                        } else if (args[1].equalsIgnoreCase("false")) {
                            if (!sptp) {
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_SPECMOD_FALSE_ERROR));
                            } else {
                                config_sm_player.set("players." + p.getPlayer().getUniqueId() + ".specmode", false);
                                try {
                                    config_sm_player.save(sm_player);
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_SPECMOD_FALSE));
                            }
                        } else {
                            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_SPECMOD_ERROR));
                        }
                    } else {
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("gamerule") || args[0].equalsIgnoreCase("gr")) {
                    // Opens the game rule menu for the player. Any words after "gamerule" or "gr"
                    // are ignored.
                    GameRuleGUI.GameRuleMenu(p);
                } else {
                    // Unknown subcommands fall back to the generic command-error text.
                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_SM_CMD_DEFAULT_MESSAGE_CMD_ERROR));
                }
            }
        }
        // The method returns true on every path, so Bukkit never sends the usage string from the
        // command's plugin description.
        return true;
    }

    /**
     * Sends the French command reference, listing only the commands whose permission the player
     * holds. These checks use hasPermission alone, with no op fallback, and the /report line is
     * always sent.
     */
    public static void prepareMessagesCommand(Player p) {
        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GOLD + "Les commandes :");
        if (p.hasPermission("obrolia.admin")) {
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "/obrolia " + ChatColor.BLUE + "menu [admin/drop/player] " + ChatColor.GRAY + ": permet d'afficher les différents menu disponible");
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "/obrolia " + ChatColor.BLUE + "menu drop [on/off] " + ChatColor.GRAY + ": permet d'activer ou désactiver la journalisation pour les drops d'items");
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "/obrolia " + ChatColor.BLUE + "menu drop [add/list/remove] " + ChatColor.GRAY + ": permet d'ajouter, retirer ou voir la liste des joueurs qui seront journalisés pour les drops d'items");
        }
        if (p.hasPermission("obrolia.admin.spectatortp")) {
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "/obrolia " + ChatColor.BLUE + "spec_teleport [true/false] " + ChatColor.GRAY + ": Permet d'action ou non la fait de se mettre en GameMode Spectateur lors de la TP à une personne (defaut: false)");
        }
        if (p.hasPermission("obrolia.reload")) {
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "/obrolia " + ChatColor.BLUE + "reload " + ChatColor.GRAY + ": Permet de racharger la configuration du plugin");
        }
        if (p.hasPermission("obrolia.version")) {
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "/obrolia " + ChatColor.BLUE + "version " + ChatColor.GRAY + ": Permet de voir la version du plugin actuel");
        }
        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "/report " + ChatColor.BLUE + "{joueur} " + ChatColor.GRAY + ": Permet de report un joueur, le joueur après la commande n'est pas obligatoire");
    }

    /**
     * Sends the permission reference in two groups. The basic group needs obrolia.help or op, and
     * the staff group needs obrolia.admin.help or op. Because the only caller already requires
     * obrolia.help or op, the basic group is always shown when reached from onCommand.
     */
    public static void prepareMessagesPerm(Player p) {
        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.GOLD + "Les Permissions :");
        if (p.hasPermission("obrolia.help") || p.isOp()) {
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "obrolia.help " + ChatColor.GRAY + ": Permet de voir les commandes basique");
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "obrolia.player " + ChatColor.GRAY + ": Permet d'avoir accès a la commande : /obrolia player");
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "obrolia.admin.spectatortp " + ChatColor.GRAY + ": Permet d'avoir accès a la commande : /obrolia spec_teleport [true/false]");

        }
        if (p.hasPermission("obrolia.admin.help") || p.isOp()) {
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "obrolia.reload " + ChatColor.GRAY + ": Permet d'avoir accès a la commande : /obrolia reload");
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "obrolia.version " + ChatColor.GRAY + ": Permet d'avoir accès a la commande : /obrolia version");
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.AQUA + "obrolia.admin.report.receive " + ChatColor.GRAY + ": Permet de recevoir un message quand un joueur est report");
        }
    }

    /**
     * Builds suggestions from the word position (args.length) and the earlier words, and always
     * returns a list, never null. In Bukkit a non-null list replaces the default suggestion of
     * online player names.
     */
    @Override
    public List<String> onTabComplete (CommandSender sender, Command cmd, String label, String[] args) {
        List<String> arguments = new ArrayList<>();
        if(args.length == 1) {
            // For the first word only the leading letter matters, since each test is startsWith on
            // one character. For example, "re" and "reload" both give ["reload"], "stp" gives
            // ["spec_teleport"], and an empty word gives all seven subcommands.
            String input = args[0].toLowerCase();
            if (input.startsWith("g")) {
                arguments.add("gamerule");
            } else if (input.startsWith("h")) {
                arguments.add("help");
            } else if (input.startsWith("m")) {
                arguments.add("menu");
            } else if (input.startsWith("r")) {
                arguments.add("reload");
            } else if (input.startsWith("s")) {
                arguments.add("spec_teleport");
            } else if (input.startsWith("v")) {
                arguments.add("version");
            } else if (input.startsWith("w")) {
                arguments.add("webhook");
            } else {
                arguments.add("gamerule");
                arguments.add("help");
                arguments.add("menu");
                arguments.add("reload");
                arguments.add("spec_teleport");
                arguments.add("version");
                arguments.add("webhook");
            }
        } else if(args.length == 2) {
            // For the second word, a lowercase leading letter of args[1] narrows the choices.
            // Otherwise every value valid for that subcommand is offered.
            if (args[0].equalsIgnoreCase("spec_teleport") || args[0].equalsIgnoreCase("spec_tp") || args[0].equalsIgnoreCase("stp")) {
                if (args[1].startsWith("t") || args[0].startsWith("T")) {
                    arguments.add("true");
                } else if (args[1].startsWith("f") || args[0].startsWith("F")) {
                    arguments.add("false");
                } else {
                    arguments.add("true");
                    arguments.add("false");
                }
            } else if (args[0].equalsIgnoreCase("menu")) {
                if (args[1].startsWith("a") || args[0].startsWith("A")) {
                    arguments.add("admin");
                } else if (args[1].startsWith("d") || args[0].startsWith("D")) {
                    arguments.add("drop");
                } else if (args[1].startsWith("p") || args[0].startsWith("P")) {
                    arguments.add("player");
                } else {
                    arguments.add("admin");
                    arguments.add("drop");
                    arguments.add("player");
                }
            } else if (args[0].equalsIgnoreCase("help")) {
                if (args[1].startsWith("c") || args[0].startsWith("C")) {
                    arguments.add("commands");
                } else if (args[1].startsWith("p") || args[0].startsWith("P")) {
                    arguments.add("perms");
                } else {
                    arguments.add("commands");
                    arguments.add("perms");
                }
            } else if (args[0].equalsIgnoreCase("webhook")) {
                // A leading "o" offers both on and off because they share that letter. A leading
                // "p" offers the four event option names, which all begin with "player_".
                if (args[1].startsWith("o") || args[0].startsWith("O")) {
                    arguments.add("on");
                    arguments.add("off");
                } else if (args[1].startsWith("p") || args[0].startsWith("P")) {
                    arguments.add("player_send_message_on_chat");
                    arguments.add("player_join_server");
                    arguments.add("player_leave_server");
                    arguments.add("player_kill_player");
                } else {
                    arguments.add("on");
                    arguments.add("off");
                    arguments.add("player_send_message_on_chat");
                    arguments.add("player_join_server");
                    arguments.add("player_leave_server");
                    arguments.add("player_kill_player");
                }
            } else {
                // First words with no known second argument, such as reload or version, get a
                // single empty-string suggestion.
                arguments.add("");
            }
        } else if(args.length == 3) {
            // The admin menu has only one screen, so "report" is offered whatever letter has been
            // typed.
            if (args[0].equalsIgnoreCase("menu") && args[1].equalsIgnoreCase("admin")) {
                if (args[2].startsWith("r") || args[2].startsWith("R")) {
                    arguments.add("report");
                } else {
                    arguments.add("report");
                }
            } else if (args[0].equalsIgnoreCase("webhook") && !args[1].equalsIgnoreCase("on") && !args[1].equalsIgnoreCase("off")) {
                    arguments.add("on");
                    arguments.add("off");
            } else if (args[0].equalsIgnoreCase("menu") && args[1].equalsIgnoreCase("drop")) {
                // Drop actions are matched by leading letter in either case. "o" offers both on
                // and off, and any other start offers all five actions.
                if (args[2].startsWith("a") || args[2].startsWith("A")) {
                    arguments.add("add");
                } else if (args[2].startsWith("l") || args[2].startsWith("L")) {
                    arguments.add("list");
                } else if (args[2].startsWith("o") || args[2].startsWith("O")) {
                    arguments.add("on");
                    arguments.add("off");
                } else if (args[2].startsWith("r") || args[2].startsWith("R")) {
                    arguments.add("remove");
                } else {
                    arguments.add("add");
                    arguments.add("list");
                    arguments.add("on");
                    arguments.add("off");
                    arguments.add("remove");
                }
            }
        } else if(args.length == 4) {
            if (args[0].equalsIgnoreCase("menu") && args[1].equalsIgnoreCase("admin") && args[2].equalsIgnoreCase("report")) {
                // The report filter words are suggested by first letter. "c" gives "clos", "e"
                // gives "en_cours", and anything else, including an empty word, gives both.
                if (args[3].startsWith("c") || args[3].startsWith("C")) {
                    arguments.add("clos");
                } else if (!args[3].startsWith("e") && !args[3].startsWith("E")) {
                    arguments.add("clos");
                    arguments.add("en_cours");
                } else {
                    arguments.add("en_cours");
                }
            }
            else if (args[0].equalsIgnoreCase("menu") && args[1].equalsIgnoreCase("drop") && args[2].equalsIgnoreCase("remove")) {
                // For removal, the UUIDs currently stored in config.yml are offered, read from
                // disk each time completion runs, so the choices match what the remove branch will
                // compare against.
                File configFile = new File(main.getDataFolder(), "config.yml");
                YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
                List<String> playerList = new ArrayList<>(config.getStringList("log_drop.player_to_check"));
                arguments.addAll(playerList);
            }
            else if (args[0].equalsIgnoreCase("menu") && args[1].equalsIgnoreCase("drop") && args[2].equalsIgnoreCase("add")) {
                // For adding, online player names are offered rather than UUIDs, which matches the
                // name fallback used by the add branch.
                Collection<? extends Player> players = Bukkit.getOnlinePlayers();
                for (Player player : players) {
                    arguments.add(player.getName());
                }
            }
            else {
                // Any other four-word form gets a single empty-string suggestion.
                arguments.add("");
            }
        } else if(args.length > 4) {
            // Beyond four words no subcommand takes more arguments, so only an empty string is
            // offered.
            arguments.add("");
        }
        return arguments;
    }
}

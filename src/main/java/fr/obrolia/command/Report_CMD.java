/*
 * Lets a player start a report with /report and suggests online player names while the command is
 * typed. onCommand resolves arguments and hands off to ReportManagement, which opens the actual
 * menus, replying with configured messages prefixed by [ObroLia] when it cannot. Every path
 * returns true, so Bukkit never prints the command's usage line.
 */
package fr.obrolia.command;

import fr.obrolia.command.report.ReportManagement;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles /report. With no argument it opens the player report menu. With one name it opens the
 * reason menu for that player. With "player" or "p", alone or with extra arguments, it opens the
 * menu, subject to permission.
 */
public class Report_CMD implements TabCompleter, CommandExecutor {
    private final ReportManagement reportManagement;

    public Report_CMD(ReportManagement reportManagement) {
        this.reportManagement = reportManagement;
    }
    /**
     * Static, so one counter is shared by every sender. onCommand resets it to 0 before any menu
     * opens, so /report always starts from that page.
     */
    public static int reportcurrentPage = 0;

    Main plugin = Main.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        reportcurrentPage = 0;
        // Senders that are not players, such as the console, skip every branch and get no reply.
        if(sender instanceof Player p) {
            if(args.length==0){
                reportManagement.openReportPlayerMenu(p,reportcurrentPage /*page current*/);
                return true;
            } else if(args.length==1 && !args[0].equalsIgnoreCase("player") && !args[0].equalsIgnoreCase("p")){
                String playerName = args[0];
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerName);
                if (offlinePlayer != null) {
                    // Names the server has never seen get the not-found message, so a report can
                    // only target someone who has joined before.
                    if(offlinePlayer.hasPlayedBefore()) {
                        UUID playerUUID = offlinePlayer.getUniqueId();
                        if(playerUUID != null) {
                            // When the lookup returns the sender's own Player object, the
                            // self-report message is sent instead of opening the reason menu.
                            if(offlinePlayer==p){
                                p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_Report_CMD_AUTO_REPORT));
                            }else {
                                // The reason menu receives the target as a UUID string, not a
                                // name.
                                reportManagement.openReportReasonMenu(p, playerUUID.toString());
                            }
                        } else {
                            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_Report_CMD_NO_PLAYER_FOUND));
                        }
                    } else {
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_Report_CMD_NO_PLAYER_FOUND));
                    }
                    return true;
                } else {
                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_Report_CMD_NO_PLAYER_FOUND));
                    return true;
                }
            } else if(args[0].equalsIgnoreCase("player") || args[0].equalsIgnoreCase("p")) {
                // Operators pass even without the obrolia.player permission node.
                if(p.hasPermission("obrolia.player") || p.isOp()) {
                    reportManagement.openReportPlayerMenu(p,reportcurrentPage /*page current*/);
                }else{
                    p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&',Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION));
                }
                return true;
            }

        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the first argument suggests online player names. Later positions return a list
        // holding one empty string, and an empty argument array returns null, which leaves
        // completion to Bukkit's default.
        if (args.length == 1) {
            List<String> arguments = new ArrayList<>();
            for (Player player : Bukkit.getOnlinePlayers()){
                arguments.add(player.getName());
            }
            return arguments;
        } else if (args.length > 1) {
            List<String> arguments = new ArrayList<>();
            arguments.add("");
            return arguments;
        }
        return null;
    }
}

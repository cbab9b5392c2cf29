// Stand-in host: a minimal Bukkit server that loads the plugin from the classpath and plays players' actions, for the console and the tests.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Host {
    private final Server server;
    private final JavaPlugin plugin;
    private final PlaceholderAPIPlugin placeholderApi = new PlaceholderAPIPlugin();
    private final List<Item> ground = new ArrayList<>();

    /** Loads plugin.yml from the classpath, makes its main class with the data folder plugins/<name>, and enables it. */
    public Host(PrintStream out) throws IOException, ReflectiveOperationException {
        server = new Server(out);
        Bukkit.setServer(server);
        server.getPluginManager().addPlugin(placeholderApi);
        PluginDescriptionFile description;
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml is not on the classpath");
            }
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File("plugins", description.getName()));
        server.getPluginManager().addPlugin(plugin);
        plugin.onEnable();
    }

    public JavaPlugin plugin() { return plugin; }

    public Server server() { return server; }

    public void stop() {
        // Only onDisable is called: unlike a server shutting down, players stay online and get no
        // quit event.
        plugin.onDisable();
    }

    /** The online player of that name. */
    public Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no online player named " + name);
        }
        return player;
    }

    public Player join(String name, boolean op) {
        Player player = server.playerNamed(name);
        if (player.isOnline()) {
            throw new IllegalArgumentException(name + " is already online");
        }
        player.setOp(op);
        player.setOnline(true);
        server.print(name, "joined" + (op ? " (op)" : ""));
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        player.setPlayedBefore(true);
        return player;
    }

    public void quit(String name) {
        Player player = player(name);
        server.getPluginManager().callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
        server.print(name, "left");
    }

    /** Runs "/label args" (the slash is optional) as the player. */
    public void command(String name, String line) {
        Player player = player(name);
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        // The executor is called directly, so unlike Bukkit the command's permission is not tested
        // and a false result sends no usage message.
        command.getExecutor().onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The suggestions for the last word of a partial command line; null from the completer gives the online names. */
    public List<String> tab(String name, String line) {
        Player player = player(name);
        String[] words = line.replaceFirst("^\\s*/", "").split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            return List.of();
        }
        CommandExecutor executor = command.getExecutor();
        List<String> result = executor instanceof TabCompleter completer
                ? completer.onTabComplete(player, command, words[0], Arrays.copyOfRange(words, 1, words.length)) : null;
        if (result == null) {
            result = server.getOnlinePlayers().stream().map(Player::getName).collect(Collectors.toList());
        }
        server.print(name, "tab: " + String.join(", ", result));
        return result;
    }

    /** Clicks a raw slot of the player's open menu (past the menu: the player's own inventory). */
    public InventoryClickEvent click(String name, int rawSlot) {
        Player player = player(name);
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalArgumentException(name + " has no menu open");
        }
        // Unlike a server, an uncancelled click moves no items; it is only reported.
        InventoryClickEvent event = server.getPluginManager().callEvent(new InventoryClickEvent(view, rawSlot, player));
        if (!event.isCancelled()) {
            server.print(name, "click on slot " + rawSlot + " was not cancelled");
        }
        return event;
    }

    /** The open menu's title and each non-empty slot, one line each. */
    public List<String> show(String name) {
        Player player = player(name);
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalArgumentException(name + " has no menu open");
        }
        List<String> lines = new ArrayList<>();
        lines.add("menu: " + ChatColor.stripColor(view.getTitle()));
        Inventory top = view.getTopInventory();
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                lines.add(describe(slot, item));
            }
        }
        lines.forEach(line -> server.print(name, line));
        return lines;
    }

    private static String describe(int slot, ItemStack item) {
        StringBuilder line = new StringBuilder(slot + ": " + item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) {
            line.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
        }
        if (meta.hasLore()) {
            line.append(" lore=").append(meta.getLore().stream().map(ChatColor::stripColor).toList());
        }
        if (!item.getEnchantments().isEmpty()) {
            line.append(" (enchanted)");
        }
        return line.toString();
    }

    /** Sends a chat message; each online player then sees it as the handlers left it. */
    public AsyncPlayerChatEvent chat(String name, String message) {
        Player player = player(name);
        AsyncPlayerChatEvent event = server.getPluginManager().callEvent(new AsyncPlayerChatEvent(player, message));
        for (Player viewer : server.getOnlinePlayers()) {
            // Every online player sees the text, whatever the event's recipients or cancelled
            // flag, unlike a server, and the chat format is fixed here.
            server.print(viewer.getName(), "<" + name + "> " + ChatColor.stripColor(event.getMessage()));
        }
        return event;
    }

    public void give(String name, String material, int amount) {
        Material type = Material.matchMaterial(material);
        if (type == null || type == Material.AIR) {
            throw new IllegalArgumentException("unknown material " + material);
        }
        Map<Integer, ItemStack> left = player(name).getInventory().addItem(new ItemStack(type, amount));
        server.print(name, left.isEmpty() ? "got " + type + " x" + amount : "inventory full");
    }

    public void move(String name, double x, double y, double z) {
        Player player = player(name);
        player.teleport(new Location(player.getWorld(), x, y, z));
    }

    /** The victim dies, killed by the killer (null: a death with no killer). */
    public void kill(String killer, String victim) {
        Player dead = player(victim);
        dead.setKiller(killer == null ? null : player(killer));
        server.getPluginManager().callEvent(new PlayerDeathEvent(dead));
        server.print(victim, killer == null ? "died" : "was slain by " + killer);
        dead.setKiller(null);
    }

    /** Throws the stack in a slot of the player's inventory to the ground at the player's feet. */
    public Item drop(String name, int slot) {
        Player player = player(name);
        ItemStack stack = player.getInventory().getItem(slot);
        if (stack == null) {
            throw new IllegalArgumentException(name + " has nothing in slot " + slot);
        }
        player.getInventory().setItem(slot, null);
        Item item = new Item(stack, player.getLocation());
        server.getPluginManager().callEvent(new PlayerDropItemEvent(player, item));
        // The item lands on the ground even if the drop event was cancelled, whereas a server
        // would keep it in the inventory.
        ground.add(item);
        server.print(name, "dropped " + stack.getType() + " x" + stack.getAmount());
        return item;
    }

    /** Picks up the item that has lain longest on the ground. */
    public ItemStack pickup(String name) {
        Player player = player(name);
        if (ground.isEmpty()) {
            throw new IllegalArgumentException("there is nothing on the ground");
        }
        Item item = ground.get(0);
        server.getPluginManager().callEvent(new PlayerPickupItemEvent(player, item));
        // The item is taken even if the pickup event was cancelled, whereas a server would leave
        // it on the ground.
        ground.remove(0);
        player.getInventory().addItem(item.getItemStack());
        server.print(name, "picked up " + item.getItemStack().getType() + " x" + item.getItemStack().getAmount());
        return item.getItemStack();
    }

    /** Moves time on, running the scheduled tasks that fall due (20 ticks a second). */
    public void waitSeconds(double seconds) {
        server.getScheduler().advance(Math.round(seconds * 20));
    }

    /** The text with each %identifier_params% filled for the player, as PlaceholderAPI would. */
    public String papi(String name, String text) {
        String result = placeholderApi.setPlaceholders(server.getOfflinePlayer(name), text);
        server.print(name, "papi: " + result);
        return result;
    }
}

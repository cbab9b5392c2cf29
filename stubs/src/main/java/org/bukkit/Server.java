// Stand-in for the Bukkit API: the server's players, world, plugins, scheduler and console output, for running the plugin outside a server.
package org.bukkit;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PrintStream out;
    private final Logger logger;
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ItemFactory itemFactory = new ItemFactory();
    private final World world = new World("world");
    /** Every player who ever joined, by UUID, in join order. */
    private final Map<UUID, Player> known = new LinkedHashMap<>();

    public Server(PrintStream out) {
        this.out = out;
        this.logger = createLogger("Server");
        this.pluginManager = new PluginManager(logger);
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Prints one console line for a player: what it receives or sees happen. */
    public void print(String player, String line) {
        out.println("[" + player + "] " + line);
    }

    /** A logger that prints "[name] LEVEL message" and any stack trace to the console. */
    public Logger createLogger(String name) {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + name + "] " + record.getLevel() + " " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    public Logger getLogger() { return logger; }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ItemFactory getItemFactory() { return itemFactory; }

    public List<World> getWorlds() { return List.of(world); }

    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, InventoryType.CHEST, size, title);
    }

    /** The known player of that name, or a new one. */
    public Player playerNamed(String name) {
        Player known = findKnown(name);
        if (known != null) {
            return known;
        }
        Player player = new Player(this, name, new Location(world, 0.5, 64, 0.5));
        this.known.put(player.getUniqueId(), player);
        return player;
    }

    private Player findKnown(String name) {
        return known.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return known.values().stream().filter(Player::isOnline).toList();
    }

    /** As getOfflinePlayer(UUID) for a known name; for an unknown name, a player who has not played before. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = findKnown(name);
        return player != null ? getOfflinePlayer(player.getUniqueId()) : new Offline(offlineUuid(name), name, false);
    }

    /** The online player itself; once it has left, an offline player, not the Player object, as on a server. */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = known.get(uuid);
        return player == null ? new Offline(uuid, null, false) : player.isOnline() ? player : new Offline(uuid, player.getName(), true);
    }

    public Player getPlayer(UUID uuid) {
        Player player = known.get(uuid);
        return player != null && player.isOnline() ? player : null;
    }

    /** The online player of exactly that name, ignoring case, else the first whose name starts with it. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        return getOnlinePlayers().stream().filter(p -> p.getName().toLowerCase(Locale.ROOT).startsWith(lower))
                .findFirst().orElse(null);
    }

    public Player getPlayerExact(String name) {
        Player player = findKnown(name);
        return player != null && player.isOnline() ? player : null;
    }

    private record Offline(UUID getUniqueId, String getName, boolean hasPlayedBefore) implements OfflinePlayer {
        @Override
        public Player getPlayer() { return null; }
    }
}

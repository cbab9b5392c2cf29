// Stand-in for the Bukkit API: static access to the running server, for running the plugin outside a server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /** Set by the host when it starts a server; a later start replaces it. */
    public static void setServer(Server newServer) {
        server = newServer;
    }

    public static Server getServer() { return server; }

    public static Logger getLogger() { return server.getLogger(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static ItemFactory getItemFactory() { return server.getItemFactory(); }

    public static List<World> getWorlds() { return server.getWorlds(); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) { return server.getOfflinePlayer(uuid); }

    public static Player getPlayer(UUID uuid) { return server.getPlayer(uuid); }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return server.createInventory(holder, size, title);
    }
}

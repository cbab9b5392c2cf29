// Stand-in for the Bukkit API: kinds of inventory, for running the plugin outside a server.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER
}

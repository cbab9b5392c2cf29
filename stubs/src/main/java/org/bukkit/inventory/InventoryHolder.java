// Stand-in for the Bukkit API: the owner of an inventory, for running the plugin outside a server.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}

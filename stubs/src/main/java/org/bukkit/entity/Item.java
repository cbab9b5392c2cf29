// Stand-in for the Bukkit API: a stack lying on the ground, for running the plugin outside a server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item {
    private final ItemStack stack;
    private final Location location;

    public Item(ItemStack stack, Location location) {
        this.stack = stack;
        this.location = location;
    }

    /** The stack itself, so a change to it stays with the item. */
    public ItemStack getItemStack() { return stack; }

    public Location getLocation() { return location; }
}

// Stand-in for the Bukkit API: a menu or chest inventory, for running the plugin outside a server.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    protected final ItemStack[] slots;

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        if (type == InventoryType.CHEST && (size < 9 || size > 54 || size % 9 != 0)) {
            throw new IllegalArgumentException("Chest inventory size must be a multiple of 9 up to 54, not " + size);
        }
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public int getSize() { return slots.length; }

    public InventoryHolder getHolder() { return holder; }

    public InventoryType getType() { return type; }

    /** The title given when the inventory was made. */
    public String getTitle() { return title; }

    /** Holds the given stack itself, so a later change to it shows in the inventory. */
    public void setItem(int index, ItemStack item) {
        // Bukkit stores a copy instead.
        slots[index] = item;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    /** Puts each stack in the first empty slot; returns those that found none, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = firstEmpty();
            if (free < 0) {
                left.put(i, items[i]);
            } else {
                slots[free] = items[i];
            }
        }
        return left;
    }

    /** The first empty slot where addItem may put a stack, or -1. */
    protected int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    /** Sets every slot from the array; slots past its end are emptied. */
    public void setContents(ItemStack[] items) {
        if (items.length > slots.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + slots.length + " or less");
        }
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i < items.length ? items[i] : null;
        }
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }
}

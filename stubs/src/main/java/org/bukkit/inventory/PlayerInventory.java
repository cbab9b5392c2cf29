// Stand-in for the Bukkit API: a player's 41 slots (0-35 storage, 36-39 armour, 40 off hand), for running the plugin outside a server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    /** The hotbar slot held in the main hand; the stand-in never changes it. */
    private static final int HELD_SLOT = 0;

    public PlayerInventory(InventoryHolder holder) {
        super(holder, InventoryType.PLAYER, 41, "Inventory");
    }

    public ItemStack getBoots() { return getItem(36); }

    public ItemStack getLeggings() { return getItem(37); }

    public ItemStack getChestplate() { return getItem(38); }

    public ItemStack getHelmet() { return getItem(39); }

    /** The held stack, or air when the hand is empty. */
    public ItemStack getItemInMainHand() {
        return orAir(getItem(HELD_SLOT));
    }

    /** The off-hand stack, or air when it is empty. */
    public ItemStack getItemInOffHand() {
        return orAir(getItem(40));
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    /** Only storage slots take added items. */
    @Override
    protected int firstEmpty() {
        for (int i = 0; i < 36; i++) {
            if (getItem(i) == null) {
                return i;
            }
        }
        return -1;
    }
}

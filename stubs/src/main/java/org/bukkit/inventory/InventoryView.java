// Stand-in for the Bukkit API: an open menu over the player's own inventory, for running the plugin outside a server.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;
    private final PlayerInventory bottom;

    public InventoryView(Inventory top, PlayerInventory bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public Inventory getTopInventory() { return top; }

    public String getTitle() { return top.getTitle(); }

    /** The inventory a raw slot falls in: the menu first, then the player's 36 storage slots; null past them. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= top.getSize() + 36) {
            return null;
        }
        return rawSlot < top.getSize() ? top : bottom;
    }

    /** The slot index inside getInventory(rawSlot): below the menu come storage rows 9-35, then the hotbar 0-8. */
    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) {
            return rawSlot;
        }
        int below = rawSlot - top.getSize();
        return below < 27 ? below + 9 : below - 27;
    }

    public ItemStack getItem(int rawSlot) {
        Inventory inventory = getInventory(rawSlot);
        return inventory == null ? null : inventory.getItem(convertSlot(rawSlot));
    }
}

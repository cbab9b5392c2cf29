// Stand-in for the Bukkit API: the event of a click in an open menu, for running the plugin outside a server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final InventoryView view;
    private final int rawSlot;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, Player whoClicked) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.whoClicked = whoClicked;
    }

    public InventoryView getView() { return view; }

    /** The menu or the player's inventory, by raw slot; null outside both. */
    public Inventory getClickedInventory() { return view.getInventory(rawSlot); }

    public ItemStack getCurrentItem() { return view.getItem(rawSlot); }

    public int getRawSlot() { return rawSlot; }

    public Player getWhoClicked() { return whoClicked; }

    /** The top inventory of the view. */
    public Inventory getInventory() { return view.getTopInventory(); }

    public boolean isCancelled() { return cancelled; }

    /**
     * Only records the flag; no server undoes the click, as Bukkit's would.
     */
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}

// Stand-in for the Bukkit API: the event of a player picking up a stack, for running the plugin outside a server.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerPickupItemEvent {
    private final Player player;
    private final Item item;

    public PlayerPickupItemEvent(Player player, Item item) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() { return player; }

    public Item getItem() { return item; }
}

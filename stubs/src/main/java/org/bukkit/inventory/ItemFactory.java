// Stand-in for the Bukkit API: makes the meta that suits an item type, for running the plugin outside a server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemFactory {
    /** A new empty meta: a SkullMeta for a player head, none for air. */
    public ItemMeta getItemMeta(Material material) {
        if (material == null || material == Material.AIR) {
            return null;
        }
        return material == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }
}

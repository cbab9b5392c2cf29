/*
 * Tests drop logging. When watching is on and the dropper is on the watch list, a drop adds one
 * log_drop_player row with the dropper, the world position and an itemID. The dropped stack is
 * tagged with that id and with the dropper's name and uuid. A later pickup fills the pickup
 * columns of the same row, clears itemID and strips the tags. Drops by unwatched players, or made
 * with watching off, add no row and no tag.
 */
package fr.obrolia.event;

import fr.obrolia.HostTestBase;
import fr.obrolia.plugin.Main;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DropLogTest extends HostTestBase {

    /**
     * Reads one string tag from the stack's persistent data under a key in the plugin's namespace;
     * Bukkit gives null when the key is missing.
     */
    private static String tag(ItemStack stack, String key) {
        return stack.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Main.getInstance(), key), PersistentDataType.STRING);
    }

    @Test
    void watchedDropIsLoggedAndTaggedAndPickupCompletesTheRow() throws Exception {
        host.join("Alice", true);
        host.join("Bob", false);
        host.join("Carol", false);
        // add before on: "on" must take effect at once although config.yml was loaded at start
        host.command("Alice", "/obrolia menu drop add Bob");
        host.command("Alice", "/obrolia menu drop on");
        host.give("Bob", "DIAMOND_SWORD", 1);
        Item item = host.drop("Bob", 0);

        String bobUuid = host.player("Bob").getUniqueId().toString();
        assertEquals("1", value("SELECT COUNT(*) FROM log_drop_player"));
        assertEquals("Bob|" + bobUuid + "|drop|world|0.5|64.0|0.5",
                value("SELECT drop_username || '|' || drop_uuid || '|' || action || '|' || world || '|' || world_x || '|' || world_y || '|' || world_z FROM log_drop_player"));
        String dropId = value("SELECT itemID FROM log_drop_player");
        assertEquals(dropId, tag(item.getItemStack(), "drop_uniqueid"));
        assertEquals("Bob", tag(item.getItemStack(), "drop_player_name"));
        assertEquals(bobUuid, tag(item.getItemStack(), "drop_player_uuid"));

        // Carol takes the oldest item on the ground, Bob's sword, and the single row is expected
        // to turn into a pick entry naming her.
        ItemStack picked = host.pickup("Carol");
        assertEquals("pick|Carol|" + host.player("Carol").getUniqueId(),
                value("SELECT action || '|' || pickup_username || '|' || pickup_uuid FROM log_drop_player"));
        assertNotNull(value("SELECT pickup_time FROM log_drop_player"));
        assertNull(value("SELECT itemID FROM log_drop_player"));
        // Both the returned stack and the copy in Carol's first slot must have lost all three
        // tags.
        assertTrue(picked.getItemMeta().getPersistentDataContainer().isEmpty());
        assertTrue(host.player("Carol").getInventory().getItem(0).getItemMeta().getPersistentDataContainer().isEmpty());
    }

    @Test
    void unwatchedOrDisabledDropsStoreNothingAndStayUntagged() throws Exception {
        host.join("Alice", true);
        host.join("Bob", false);
        host.join("Carol", false);
        // Here watching is switched on before Bob is added, the reverse of the first test's order.
        host.command("Alice", "/obrolia menu drop on");
        host.command("Alice", "/obrolia menu drop add Bob");
        // Carol is not watched, so her stone must make no row and carry no tag.
        host.give("Carol", "STONE", 3);
        Item unwatched = host.drop("Carol", 0);
        assertEquals("0", value("SELECT COUNT(*) FROM log_drop_player"));
        assertTrue(unwatched.getItemStack().getItemMeta().getPersistentDataContainer().isEmpty());
        // A watched player picking up an unlogged item must add no row either.
        host.pickup("Bob");
        assertEquals("0", value("SELECT COUNT(*) FROM log_drop_player"));

        // With watching off, even Bob's drop is neither logged nor tagged.
        host.command("Alice", "/obrolia menu drop off");
        host.give("Bob", "STONE", 5);
        Item off = host.drop("Bob", 0);
        assertEquals("0", value("SELECT COUNT(*) FROM log_drop_player"));
        assertTrue(off.getItemStack().getItemMeta().getPersistentDataContainer().isEmpty());
        // None of these steps may print an exception to the console.
        assertFalse(console().contains("Exception"));
    }
}

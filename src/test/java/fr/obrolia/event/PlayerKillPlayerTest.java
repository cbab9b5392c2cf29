/*
 * Tests kill logging. A player killed by another adds a log_kill_player row with both names and
 * uuids, the death position and both inventories as JSON. The killer's kill count and the victim's
 * death count each go up by one. The data menu can then show the stored killer inventory. A death
 * with no killer logs and counts nothing.
 */
package fr.obrolia.event;

import fr.obrolia.HostTestBase;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerKillPlayerTest extends HostTestBase {

    @Test
    void killIsLoggedWithPositionAndBothInventoriesAndCounted() throws Exception {
        String alice = host.join("Alice", true).getUniqueId().toString();
        String bob = host.join("Bob", false).getUniqueId().toString();
        host.give("Alice", "DIAMOND_SWORD", 1);
        host.give("Bob", "STONE", 5);
        host.move("Bob", 12.345, 64, -7.891);
        host.kill("Alice", "Bob");

        // Bob's position is stored rounded to two places, so 12.345 becomes 12.35 and -7.891
        // becomes -7.89, while y 64 reads back as 64.0.
        assertEquals("Alice " + alice + " Bob " + bob + " world 12.35 64.0 -7.89",
                value("SELECT killer_username || ' ' || killer_uuid || ' ' || player_username || ' ' || player_uuid"
                        + " || ' ' || world || ' ' || world_x || ' ' || world_y || ' ' || world_z FROM log_kill_player"));
        String killerItems = value("SELECT killer_items FROM log_kill_player");
        // Each inventory is a JSON array with one entry per slot: an item gives type, amount and
        // durability, and an empty slot gives null.
        assertTrue(killerItems.startsWith("[{\"type\":\"DIAMOND_SWORD\",\"amount\":1,\"durability\":0},null,"), killerItems);
        assertTrue(value("SELECT player_items FROM log_kill_player").startsWith("[{\"type\":\"STONE\",\"amount\":5,"));
        assertEquals("1 0", value("SELECT count_kill || ' ' || count_death FROM player_kill_count JOIN player_death_count"
                + " USING (uuid) WHERE uuid = ?", alice));
        assertEquals("0 1", value("SELECT count_kill || ' ' || count_death FROM player_kill_count JOIN player_death_count"
                + " USING (uuid) WHERE uuid = ?", bob));

        // the data menu's sword lists the kill, whose paper opens the stored killer inventory
        host.command("Alice", "/obrolia menu p");
        // Slot 10, then slot 20 of the next menu, then slot 10 again reach the stored inventory,
        // whose slot 0 must hold the sword.
        host.click("Alice", 10);
        host.click("Alice", 20);
        host.click("Alice", 10);
        assertTrue(host.show("Alice").contains("0: DIAMOND_SWORD x1"));
    }

    @Test
    void deathWithNoKillerChangesNothing() throws Exception {
        String bob = host.join("Bob", false).getUniqueId().toString();
        host.kill(null, "Bob");
        assertEquals("0", value("SELECT COUNT(*) FROM log_kill_player"));
        // Bob's death-count row exists from his join and must stay at 0.
        assertEquals("0", value("SELECT count_death FROM player_death_count WHERE uuid = ?", bob));
    }
}

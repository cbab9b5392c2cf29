/*
 * Tests what a join stores. It adds an open session row in player_data_mc and one row in each
 * counter table. The first join time is copied, together with the latest connect time, into the
 * player's metadata. After auto_rule.timer the player gets five rule messages. A second join adds
 * a session but no counter rows and keeps the stored first join.
 */
package fr.obrolia.event;

import fr.obrolia.HostTestBase;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerLoginTest extends HostTestBase {

    /**
     * Tables expected to hold exactly one row per player, made on the first join and never
     * repeated.
     */
    private static final String[] COUNTERS = {"player_time_played", "player_kill_count", "player_death_count",
            "player_report_count", "first_time_played"};

    @Test
    void joinStoresSessionCountersAndConnectionTimesThenSendsRulesAfterTimer() throws Exception {
        Player alice = host.join("Alice", false);
        String uuid = alice.getUniqueId().toString();
        assertEquals("1", value("SELECT COUNT(*) FROM player_data_mc WHERE uuid = ? AND username = 'Alice'"
                + " AND disconnect_time IS NULL", uuid));
        for (String table : COUNTERS) {
            assertEquals("1", value("SELECT COUNT(*) FROM " + table + " WHERE uuid = ?", uuid), table);
        }
        // A fresh player's four counters, joined by uuid, must add up to 0.
        assertEquals("0", value("SELECT count_kill + time_played + count_death + count_report FROM player_kill_count"
                + " JOIN player_time_played USING (uuid) JOIN player_death_count USING (uuid)"
                + " JOIN player_report_count USING (uuid) WHERE uuid = ?", uuid));
        String first = value("SELECT first_time_join FROM first_time_played WHERE uuid = ?", uuid);
        // On a first join, both metadata values equal the stored first_time_join text.
        assertEquals(first, alice.getMetadata("first_connexion").get(0).value());
        assertEquals(first, alice.getMetadata("last_connexion").get(0).value());

        // auto_rule.timer is 10 seconds in the shipped config
        host.waitSeconds(9.9);
        // The host counts 20 ticks a second, so 9.9 s is 198 ticks and nothing is sent yet; 0.1 s
        // more makes 200, when the rules must arrive.
        assertTrue(alice.getMessages().isEmpty(), alice.getMessages().toString());
        host.waitSeconds(0.1);
        List<String> rules = alice.getMessages();
        assertEquals(5, rules.size());
        // The first line greets the player by name with the send time as yyyy-MM-dd HH:mm:ss; the
        // last names the game mode.
        assertTrue(rules.get(0).matches("§6Welcome §eAlice§6! Please read the server rules §7\\(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\)§6:"),
                rules.get(0));
        assertEquals("§7You are in §dSURVIVAL §7mode. Use §e/report §7to report a player.", rules.get(4));
    }

    @Test
    void secondJoinAddsASessionButNoCounterRowsAndKeepsFirstJoin() throws Exception {
        Player alice = host.join("Alice", false);
        String uuid = alice.getUniqueId().toString();
        host.quit("Alice");
        // Backdating the stored first join shows that the second join reads it back instead of
        // writing a new one.
        update("UPDATE first_time_played SET first_time_join = '2020-01-02 03:04:05' WHERE uuid = ?", uuid);
        host.join("Alice", false);

        assertEquals("2", value("SELECT COUNT(*) FROM player_data_mc WHERE uuid = ?", uuid));
        for (String table : COUNTERS) {
            assertEquals("1", value("SELECT COUNT(*) FROM " + table + " WHERE uuid = ?", uuid), table);
        }
        assertEquals("2020-01-02 03:04:05", alice.getMetadata("first_connexion").get(0).value());
        // last_connexion must follow the newest session, the one with the highest id.
        assertEquals(value("SELECT connect_time FROM player_data_mc WHERE uuid = ? ORDER BY id DESC", uuid),
                alice.getMetadata("last_connexion").get(0).value());
    }
}

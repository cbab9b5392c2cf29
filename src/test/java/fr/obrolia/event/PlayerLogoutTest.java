/*
 * Tests what a quit does: the player's latest open session gets a disconnect time, and its length
 * in seconds is added to player_time_played. Each session's start is moved back, by 90 seconds and
 * then by an hour, so the two lengths can be told apart. The test also checks that the second quit
 * leaves the first, already closed session as it was.
 */
package fr.obrolia.event;

import fr.obrolia.HostTestBase;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class PlayerLogoutTest extends HostTestBase {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Test
    void quitClosesTheLatestSessionAndAddsItsLengthToTimePlayed() throws Exception {
        String uuid = host.join("Alice", false).getUniqueId().toString();
        // SQLite's datetime shifts the start 90 seconds back, so the quit should measure about 90
        // seconds.
        update("UPDATE player_data_mc SET connect_time = datetime(connect_time, '-90 seconds') WHERE uuid = ?", uuid);
        host.quit("Alice");
        long first = sessionSeconds(1);
        assertEquals(String.valueOf(first), value("SELECT time_played FROM player_time_played WHERE uuid = ?", uuid));
        String firstClose = value("SELECT disconnect_time FROM player_data_mc WHERE id = 1");

        host.join("Alice", false);
        update("UPDATE player_data_mc SET connect_time = datetime(connect_time, '-3600 seconds') WHERE id = 2");
        host.quit("Alice");
        assertEquals(firstClose, value("SELECT disconnect_time FROM player_data_mc WHERE id = 1"));
        assertEquals(String.valueOf(first + sessionSeconds(2)),
                value("SELECT time_played FROM player_time_played WHERE uuid = ?", uuid));
    }

    /** The length of a closed session, at least what the test moved its start back by. */
    private static long sessionSeconds(int id) throws Exception {
        String from = value("SELECT connect_time FROM player_data_mc WHERE id = ?", id);
        String to = value("SELECT disconnect_time FROM player_data_mc WHERE id = ?", id);
        assertNotNull(to);
        // Both times are parsed as yyyy-MM-dd HH:mm:ss; a slack of 2 seconds is allowed, so 88 to
        // 92 passes for session 1.
        long seconds = Duration.between(LocalDateTime.parse(from, DATE), LocalDateTime.parse(to, DATE)).getSeconds();
        assertEquals(id == 1 ? 90 : 3600, seconds, 2);
        return seconds;
    }
}

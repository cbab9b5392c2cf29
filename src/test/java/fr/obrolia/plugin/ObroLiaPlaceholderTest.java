/*
 * Tests the obrolia placeholders. Alice kills Bob twice, Bob writes a bad word and Alice files a
 * report through the report menu. After that, each %obrolia_...% value for Bob must be filled in,
 * while an unknown placeholder stays as written.
 */
package fr.obrolia.plugin;

import fr.obrolia.HostTestBase;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ObroLiaPlaceholderTest extends HostTestBase {

    @Test
    void placeholdersAreFilledForAJoinedPlayerAndUnknownOnesStay() throws Exception {
        host.join("Alice", true);
        String bob = host.join("Bob", false).getUniqueId().toString();
        host.kill("Alice", "Bob");
        host.kill("Alice", "Bob");
        host.chat("Bob", "noob");
        host.command("Alice", "/report Bob");
        host.click("Alice", 10);
        // 3725 seconds must show as 1h 2min 5sec: 3600 + 120 + 5.
        update("UPDATE player_time_played SET time_played = 3725 WHERE uuid = ?", bob);
        String date = value("SELECT connect_time FROM player_data_mc WHERE uuid = ?", bob);

        assertEquals("0 2 1h 2min 5sec 1 1 1 " + date + " " + date + " %obrolia_nothing%",
                host.papi("Bob", "%obrolia_count_kill% %obrolia_count_death% %obrolia_time_played% %obrolia_count_report%"
                        + " %obrolia_count_active_report% %obrolia_count_bad_words% %obrolia_last_connexion%"
                        + " %obrolia_first_connexion% %obrolia_nothing%"));
        assertEquals("2", host.papi("Alice", "%obrolia_count_kill%"));
    }
}

/*
 * Checks the admin report menu: reports are inserted straight into player_report, the menu is read
 * through show as slot → text, and clicks go through the host. Reports are listed newest id first,
 * 28 per page, with arrows at 45 and 53 and a close button at 49. Clicking a pending report marks
 * it checked by the clicker and reopens the same page, and the clos and en_cours filters are kept
 * across page changes and checks.
 */
package fr.obrolia.command.gui;

import fr.obrolia.HostTestBase;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** /obrolia menu admin report [clos | en_cours]. */
class AdminReportMenuTest extends HostTestBase {

    /** Reports from Carol against Bob, reasons prefix1..prefixN in id order; checked ones by Carol. */
    private void insertReports(String prefix, int count, String etat) throws Exception {
        // The other player must have joined already: host.player is used for both UUIDs.
        String carol = host.player("Carol").getUniqueId().toString();
        String sql = "INSERT INTO player_report (uuid_player, uuid_reported, creation_time, reason, etat, uuid_checker, check_time)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)";
        for (int i = 1; i <= count; i++) {
            // Checked rows get a checker and a check time; pending rows leave both null.
            update(sql, carol, host.player("Bob").getUniqueId().toString(), "2024-01-01 10:00:00", prefix + i, etat,
                    etat.equals("check") ? carol : null, etat.equals("check") ? "2024-01-02 10:00:00" : null);
        }
    }

    /**
     * startsWith keeps the two kinds apart: "WRITABLE_BOOK" does not start with "BOOK", so the
     * "BOOK" count only covers checked reports.
     */
    private long count(Map<Integer, String> menu, String prefix) {
        return menu.values().stream().filter(text -> text.startsWith(prefix)).count();
    }

    @Test
    void allReportsNewestFirstPagedBy28AndACheckReopensTheSamePage() throws Exception {
        Player alice = host.join("Alice", true);
        host.join("Bob", false);
        host.join("Carol", false);
        host.command("Carol", "/report Bob");
        // The report filed through the /report menu is the Cheating one; its id is lower than
        // those of the 30 inserted afterwards.
        host.click("Carol", 10);
        insertReports("R", 30, "pending");

        host.command("Alice", "/obrolia menu admin report");
        Map<Integer, String> menu = show("Alice");
        assertEquals("All reports, page: 1", menu.get(-1));
        // 31 reports with 28 per page: page 1 holds R30 down to R3, and page 2 holds R2, R1 and
        // Cheating.
        assertEquals(28, count(menu, "WRITABLE_BOOK"));
        // A pending report is shown as an enchanted writable book named after its creation time,
        // with the reported player, reason and reporter in the lore.
        assertEquals("WRITABLE_BOOK x1 \"2024-01-01 10:00:00\" lore=[Joueur report : Bob, Pour : R30, Par : Carol] (enchanted)",
                menu.get(10));
        // The 28 slots are 10–16, 19–25, 28–34 and 37–43, so R30 is in 10 and R3 is in 43.
        assertTrue(menu.get(43).contains("Pour : R3,"));
        // Page 1 has no previous page, so slot 45 holds a filler pane.
        assertEquals("PURPLE_STAINED_GLASS_PANE x1 \" \"", menu.get(45));
        assertEquals("ARROW x1 \"Next page\"", menu.get(53));

        host.click("Alice", 53);
        menu = show("Alice");
        assertEquals("All reports, page: 2", menu.get(-1));
        assertTrue(menu.get(10).contains("Pour : R2,") && menu.get(11).contains("Pour : R1,"));
        assertTrue(menu.get(12).contains("Pour : Cheating,"), menu.get(12));
        assertNull(menu.get(13));
        assertEquals("ARROW x1 \"Previous page\"", menu.get(45));
        assertEquals("PURPLE_STAINED_GLASS_PANE x1 \" \"", menu.get(53));

        // The click is cancelled, so the book cannot be taken out of the menu.
        assertTrue(host.click("Alice", 12).isCancelled());
        assertEquals("check", value("SELECT etat FROM player_report WHERE reason = 'Cheating'"));
        assertEquals(alice.getUniqueId().toString(), value("SELECT uuid_checker FROM player_report WHERE reason = 'Cheating'"));
        menu = show("Alice");
        assertEquals("All reports, page: 2", menu.get(-1));
        // A checked report is shown as a plain book, with the checker's name added to the lore.
        assertTrue(menu.get(12).startsWith("BOOK x1 "), menu.get(12));
        assertTrue(menu.get(12).contains(", , Validé par : Alice, Le : "));

        host.click("Alice", 45);
        assertEquals("All reports, page: 1", show("Alice").get(-1));
        // Slot 49 closes the menu.
        host.click("Alice", 49);
        assertNull(alice.getOpenInventory());
    }

    @Test
    void aReasonWithCommasKeepsTheFieldsAfterIt() throws Exception {
        host.join("Alice", true);
        host.join("Bob", false);
        host.join("Carol", false);
        // The commas inside the reason do not shift the lore fields that follow it.
        insertReports("Spam, ads, flood ", 1, "pending");
        host.command("Alice", "/obrolia menu admin report");
        assertEquals("WRITABLE_BOOK x1 \"2024-01-01 10:00:00\" lore=[Joueur report : Bob, Pour : Spam, ads, flood 1, Par : Carol] (enchanted)",
                show("Alice").get(10));
    }

    @Test
    void filtersKeepTheirStateAcrossPagesAndChecks() throws Exception {
        Player alice = host.join("Alice", true);
        host.join("Bob", false);
        host.join("Carol", false);
        host.command("Bob", "/obrolia menu admin report");
        assertTrue(host.player("Bob").getMessages().get(0).contains("You do not have permission"));
        assertNull(host.player("Bob").getOpenInventory());
        host.command("Alice", "/obrolia menu admin report");
        assertEquals(List.of("All reports, page: 1"), List.of(show("Alice").get(-1)));
        // With no reports, page 1 opens empty.
        assertNull(show("Alice").get(10));

        // 29 checked and 30 pending reports, so each filter has more than one page.
        insertReports("C", 29, "check");
        insertReports("P", 30, "pending");
        // clos shows only checked reports: C29 down to C2 on page 1 and C1 alone on page 2.
        host.command("Alice", "/obrolia menu admin report clos");
        Map<Integer, String> menu = show("Alice");
        assertEquals(28, count(menu, "BOOK"));
        assertTrue(menu.get(10).contains("Pour : C29,"));
        host.click("Alice", 53);
        menu = show("Alice");
        assertEquals("All reports, page: 2", menu.get(-1));
        assertTrue(menu.get(10).startsWith("BOOK x1 ") && menu.get(10).contains("Pour : C1,"), menu.get(10));
        assertNull(menu.get(11));
        host.click("Alice", 45);
        // After going back, page 1 still shows only checked reports.
        assertEquals(List.of(28L, 0L), List.of(count(show("Alice"), "BOOK"), count(show("Alice"), "WRITABLE_BOOK")));

        host.command("Alice", "/obrolia menu admin report en_cours");
        menu = show("Alice");
        assertEquals(28, count(menu, "WRITABLE_BOOK"));
        assertTrue(menu.get(10).contains("Pour : P30,"));
        // Checking P30 drops it from en_cours: 29 pending remain, the page reopens with P29 first
        // and page 2 holds only P1.
        host.click("Alice", 10);
        assertEquals("check", value("SELECT etat FROM player_report WHERE reason = 'P30'"));
        menu = show("Alice");
        assertEquals("All reports, page: 1", menu.get(-1));
        assertEquals(28, count(menu, "WRITABLE_BOOK"));
        assertTrue(menu.get(10).contains("Pour : P29,"));
        host.click("Alice", 53);
        menu = show("Alice");
        assertTrue(menu.get(10).startsWith("WRITABLE_BOOK x1 ") && menu.get(10).contains("Pour : P1,"), menu.get(10));
        assertNull(menu.get(11));

        // Checking the only pending report of page 2 leaves one page: page 2 is now past the last.
        host.click("Alice", 10);
        assertEquals("check", value("SELECT etat FROM player_report WHERE reason = 'P1'"));
        // The menu closes and the player gets this message instead of a page.
        assertEquals("Page invalide !", alice.getMessages().get(alice.getMessages().size() - 1));
        assertNull(alice.getOpenInventory());
    }
}

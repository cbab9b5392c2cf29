/*
 * Exercises /report end to end: the picker of online players and the reason menu built from
 * config.yml's report_reason section. It also checks the pending rows in player_report and
 * player_report_count and the messages sent to the reporter, the reported player and staff. Tests
 * that need other settings call restartWith, which rewrites config.yml and restarts the host,
 * before the players join. With the stock reasons, slots 10 to 13 are Cheating, Insults, Spam and
 * Griefing, the target's head is at 4 and Back is at 22.
 */
package fr.obrolia.command.report;

import fr.obrolia.HostTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** /report: player picker, reason menu, stored report and messages, refusals, flagged reasons, menu size, tab completion. */
class ReportFlowTest extends HostTestBase {

    private String uuid(String name) {
        return host.player(name).getUniqueId().toString();
    }

    /**
     * Colour codes are stripped, so the check ignores how the name is coloured.
     */
    private String label(String name, int slot) {
        ItemStack item = menu(name).getItem(slot);
        return item.getType() + " " + ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    /** Rewrites config.yml (report_reason is its last section) and restarts the host on it. */
    private void restartWith(String from, String to, String reasons) throws Exception {
        host.stop();
        File config = new File(DATA, "config.yml");
        // A null from keeps the file as it is; otherwise String.replace swaps every occurrence of
        // from for to.
        String text = from == null ? Files.readString(config.toPath()) : Files.readString(config.toPath()).replace(from, to);
        if (reasons != null) {
            // Everything from the first "report_reason:" onward is dropped, so reasons must hold
            // the whole section, with each reason indented two spaces.
            text = text.substring(0, text.indexOf("report_reason:")) + "report_reason:\n" + reasons;
        }
        Files.writeString(config.toPath(), text);
        restart();
    }

    /**
     * Builds reasons r1 up to r + count, each titled R plus its number and shown as TNT; count 2
     * gives r1 titled R1 and r2 titled R2.
     */
    private static String reasons(int count) {
        StringBuilder yaml = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            yaml.append("  r").append(i).append(":\n    title: \"R").append(i).append("\"\n    item: TNT\n");
        }
        return yaml.toString();
    }

    @Test
    void reportThroughPickerAndByNameStoresPendingRowsAndMessagesEveryone() throws Exception {
        host.join("Alice", true);
        host.join("Carol", false);
        host.join("Bob", false);

        // A bare /report opens the picker even without the staff flag; the heads are sorted by
        // name, although Carol joined before Bob.
        host.command("Bob", "/report");
        assertEquals("Choose a player to report", title("Bob"));
        assertEquals("PLAYER_HEAD Alice", label("Bob", 10));
        assertEquals("PLAYER_HEAD Bob", label("Bob", 11));
        assertEquals("PLAYER_HEAD Carol", label("Bob", 12));
        host.click("Bob", 10);
        assertEquals("Choose a reason", title("Bob"));
        // Four reasons fit in one row, so the reason menu has 27 slots.
        assertEquals(27, menu("Bob").getSize());
        assertEquals("PLAYER_HEAD Alice", label("Bob", 4));
        assertEquals("DIAMOND_SWORD Cheating", label("Bob", 10));
        assertEquals("TNT Griefing", label("Bob", 13));
        assertEquals("BARRIER Back", label("Bob", 22));
        // Slot 11 is Insults.
        host.click("Bob", 11);

        assertNull(host.player("Bob").getOpenInventory());
        // The row must be pending, name both the reporter and the reported player, and have a
        // creation time.
        assertEquals("pending", value("SELECT etat FROM player_report WHERE uuid_player = ? AND uuid_reported = ? AND reason = 'Insults'"
                + " AND creation_time IS NOT NULL", uuid("Bob"), uuid("Alice")));
        assertEquals("1", value("SELECT count_report FROM player_report_count WHERE uuid = ?", uuid("Alice")));
        assertEquals(List.of("[ObroLia] You reported Alice for Insults."), messages("Bob"));
        // Alice is both the reported player and staff, so she gets both notices.
        assertEquals(List.of("[ObroLia] You were reported by Bob for Insults.", "[ObroLia] Bob reported Alice for Insults."),
                messages("Alice"));

        // Naming a player skips the picker and opens the reasons with Bob's head at 4.
        host.command("Carol", "/report Bob");
        assertEquals("PLAYER_HEAD Bob", label("Carol", 4));
        host.click("Carol", 12);
        assertEquals("Spam", value("SELECT reason FROM player_report WHERE uuid_player = ? AND uuid_reported = ? AND etat = 'pending'",
                uuid("Carol"), uuid("Bob")));
        assertEquals("1", value("SELECT count_report FROM player_report_count WHERE uuid = ?", uuid("Bob")));
        assertEquals("2", value("SELECT COUNT(*) FROM player_report"));
        assertEquals(List.of("[ObroLia] You reported Bob for Spam."), messages("Carol"));
        // Index 1, because Bob's first message came from his own report of Alice.
        assertEquals("[ObroLia] You were reported by Carol for Spam.", messages("Bob").get(1));
        assertEquals("[ObroLia] Carol reported Bob for Spam.", messages("Alice").get(2));
        // Alice has the two notices from the first report plus the staff notice from this one.
        assertEquals(3, messages("Alice").size());
    }

    @Test
    void selfReportUnknownNameAndPickerPermissionAreRefused() throws Exception {
        host.join("Alice", true);
        host.join("Bob", false);

        host.command("Bob", "/report");
        // In the sorted picker, slot 11 is Bob himself.
        host.click("Bob", 11);
        assertNull(host.player("Bob").getOpenInventory());
        host.command("Bob", "/report Bob");
        assertNull(host.player("Bob").getOpenInventory());
        host.command("Bob", "/report Zed");
        // The "player" argument opens the picker only with the staff flag, which Bob lacks.
        host.command("Bob", "/report player");
        assertNull(host.player("Bob").getOpenInventory());
        // One message per refusal, in order; Zed is a name no one has joined with.
        assertEquals(List.of("[ObroLia] You cannot report yourself.", "[ObroLia] You cannot report yourself.",
                "[ObroLia] Player not found.", "[ObroLia] You do not have permission to do this."), messages("Bob"));

        host.command("Alice", "/report p");
        assertEquals("Choose a player to report", title("Alice"));
        // 49 closes the picker without sending anything or storing a report.
        host.click("Alice", 49);
        assertNull(host.player("Alice").getOpenInventory());
        assertTrue(messages("Alice").isEmpty());
        assertEquals("0", value("SELECT COUNT(*) FROM player_report"));
    }

    @Test
    void reportOnAPlayerWhoLeftIsStoredAndWarningFollowsTheSetting() throws Exception {
        // Turns off prevent_when_reported, which is on in the stock file.
        restartWith("prevent_when_reported: true", "prevent_when_reported: false", null);
        host.join("Alice", true);
        host.join("Bob", false);
        host.join("Dave", false);
        String carol = host.join("Carol", false).getUniqueId().toString();
        // Carol's uuid is taken while she is online; she then quits before anyone reports her.
        host.quit("Carol");

        host.command("Bob", "/report Carol");
        assertEquals("PLAYER_HEAD Carol", label("Bob", 4));
        host.click("Bob", 10);
        // A report against a player who has left is still stored under her uuid and counted.
        assertEquals("Cheating", value("SELECT reason FROM player_report WHERE uuid_reported = ?", carol));
        assertEquals("1", value("SELECT count_report FROM player_report_count WHERE uuid = ?", carol));
        assertEquals(List.of("[ObroLia] You reported Carol for Cheating."), messages("Bob"));
        assertEquals(List.of("[ObroLia] Bob reported Carol for Cheating."), messages("Alice"));

        host.command("Bob", "/report Dave");
        host.click("Bob", 10);
        assertEquals("[ObroLia] You reported Dave for Cheating.", messages("Bob").get(1));
        // With the setting off, the online Dave gets no message about being reported.
        assertTrue(messages("Dave").isEmpty());
        // Reporting a player who has left must not log an exception to the console.
        assertFalse(console().contains("Exception"));
    }

    @Test
    void flaggedReasonsShowAsErrorsAndClosingFilesNothing() throws Exception {
        // Five reasons: a 25-character title, a 26-character one, one with no title, one whose
        // item name is lower case, and one that uses the filler pane as its item.
        restartWith(null, null, "  good:\n    title: \"Twenty five characters ok\"\n    item: BOOK\n"
                + "  long:\n    title: \"Twenty six characters long\"\n    item: BOOK\n"
                + "  untitled:\n    item: PAPER\n"
                + "  unknown:\n    title: \"Unknown\"\n    item: diamond_sword\n"
                + "  pane:\n    title: \"Pane\"\n    item: PURPLE_STAINED_GLASS_PANE\n");
        host.join("Alice", true);
        host.join("Bob", false);

        host.command("Bob", "/report Alice");
        // The 25-character title shows as written. The 26-character one shows the too-long label,
        // the untitled one shows ERROR, and both the lower-case item and the pane fall back to
        // STONE.
        assertEquals("BOOK Twenty five characters ok", label("Bob", 10));
        assertEquals("BOOK Titre trop long (max 25 caracs)", label("Bob", 11));
        assertEquals("PAPER ERROR", label("Bob", 12));
        assertEquals("STONE Unknown", label("Bob", 13));
        assertEquals("STONE Pane", label("Bob", 14));
        // Each flagged reason closes the menu, stores nothing and adds one message, so its message
        // sits at index slot - 11; the menu is reopened for the next slot.
        for (int slot = 11; slot <= 14; slot++) {
            host.click("Bob", slot);
            assertNull(host.player("Bob").getOpenInventory());
            assertEquals("[ObroLia] This report reason is misconfigured, please tell an administrator.", messages("Bob").get(slot - 11));
            host.command("Bob", "/report Alice");
        }
        assertEquals("0", value("SELECT COUNT(*) FROM player_report"));
        // Only the valid reason stores a row, with its title as the reason.
        host.click("Bob", 10);
        assertEquals("Twenty five characters ok", value("SELECT reason FROM player_report"));
    }

    @Test
    void reasonMenuSizeFollowsTheReasonCountUpTo28() throws Exception {
        // Each case is reason count, menu size and Back slot. Reasons take rows of 7, up to four
        // rows, plus a head row and a bottom row. So 8 reasons need 2 rows, giving 4 rows of 9, or
        // 36 slots, with Back five from the end at 31. 30 reasons are capped at 28.
        int[][] cases = {{8, 36, 31}, {14, 36, 31}, {15, 45, 40}, {21, 45, 40}, {22, 54, 49}, {30, 54, 49}};
        for (int[] c : cases) {
            // Each case restarts with a fresh reason section and new joins.
            restartWith(null, null, reasons(c[0]));
            host.join("Alice", true);
            host.join("Bob", false);
            host.command("Bob", "/report Alice");
            assertEquals(c[1], menu("Bob").getSize(), c[0] + " reasons");
            assertEquals(Material.BARRIER, menu("Bob").getItem(c[2]).getType(), c[0] + " reasons");
            long shown = Arrays.stream(menu("Bob").getContents())
                    .filter(item -> item != null && item.getType() == Material.TNT).count();
            assertEquals(Math.min(c[0], 28), shown);
        }
        // After the last case of 30 reasons, R8 opens the second row at 19 and R28 closes the grid
        // at 43. Slot 44 is filler, so R29 and R30 are not shown.
        assertEquals("TNT R8", label("Bob", 19));
        assertEquals("TNT R28", label("Bob", 43));
        assertEquals(Material.PURPLE_STAINED_GLASS_PANE, menu("Bob").getItem(44).getType());
    }

    @Test
    void pickerPagesWithArrowsAndReasonBarrierReturnsToIt() throws Exception {
        // Two heads per page and nobody with the staff flag: page 1 holds Alice and Bob, and page
        // 2 holds Carol.
        restartWith("number_of_head_per_page: 28", "number_of_head_per_page: 2", null);
        host.join("Carol", false);
        host.join("Alice", false);
        host.join("Bob", false);

        host.command("Bob", "/report");
        assertEquals("PLAYER_HEAD Bob", label("Bob", 11));
        assertNull(menu("Bob").getItem(12));
        assertEquals("ARROW Next page", label("Bob", 53));
        assertEquals(Material.PURPLE_STAINED_GLASS_PANE, menu("Bob").getItem(45).getType());
        host.click("Bob", 53);
        assertEquals("PLAYER_HEAD Carol", label("Bob", 10));
        assertEquals("ARROW Previous page", label("Bob", 45));
        assertEquals(Material.PURPLE_STAINED_GLASS_PANE, menu("Bob").getItem(53).getType());
        host.click("Bob", 10);
        assertEquals("Choose a reason", title("Bob"));
        // The Back barrier returns to the picker at page 2, where Carol was chosen.
        host.click("Bob", 22);
        assertEquals("Choose a player to report", title("Bob"));
        assertEquals("PLAYER_HEAD Carol", label("Bob", 10));
        host.click("Bob", 45);
        assertEquals("PLAYER_HEAD Alice", label("Bob", 10));

        // A new /report starts again at page 1.
        host.command("Bob", "/report");
        assertEquals("PLAYER_HEAD Alice", label("Bob", 10));
    }

    @Test
    void tabCompletionListsOnlineNames() {
        host.join("Alice", true);
        host.join("Bob", false);
        host.join("Carol", false);
        host.quit("Carol");
        // Only online players are offered, so Carol, who left, is missing.
        assertEquals(List.of("Alice", "Bob"), host.tab("Bob", "/report "));
        // After a full name and a space, the only suggestion is an empty string.
        assertEquals(List.of(""), host.tab("Bob", "/report Alice "));
    }
}

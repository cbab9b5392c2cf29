/*
 * Covers the staff player menus. The player list from /obrolia menu player (or p) is sorted by
 * name and paged by gui.number_of_head_per_page. A head opens that player's data menu, whose lore
 * is built from the database rows and metadata the tests seed. From the data menu, slots 10, 14,
 * 20, 22 and 24 open chat flags, live inventory, kills, reports and deaths, and slot 4 teleports.
 * Slot 49 steps back one level, while the live inventory uses 53. openData relies on the sorting:
 * with only Alice and Bob online, Alice is at 10 and Bob at 11.
 */
package fr.obrolia.command.gui;

import fr.obrolia.HostTestBase;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** /obrolia menu player, the player data menu and the menus opened from it. */
class PlayerMenusTest extends HostTestBase {

    /** Alice (op) opens the data menu of the player whose head is at that slot of the player list. */
    private void openData(int headSlot) {
        // Both "p" and "player" reach the same player list.
        host.command("Alice", "/obrolia menu p");
        // The head click must be cancelled, so the head is not taken out of the menu.
        assertTrue(host.click("Alice", headSlot).isCancelled());
    }

    @Test
    void playerListIsSortedPagedAndAHeadOpensTheDataMenu() throws Exception {
        YamlConfiguration config = yaml("config.yml");
        // At two heads per page, five players fill three pages; the file is saved and the host
        // stopped and restarted so the new value is loaded.
        config.set("gui.number_of_head_per_page", 2);
        config.save(new File(DATA, "config.yml"));
        host.stop();
        restart();
        host.join("Dave", true);
        // They join out of order, so the list has to sort them as Alice, Bob, Carol, Dave, Eve.
        for (String name : new String[]{"Eve", "Bob", "Carol", "Alice"}) {
            host.join(name, false);
        }
        host.command("Bob", "/obrolia menu player");
        // Bob joined without the flag, so he is refused and no inventory opens.
        assertTrue(host.player("Bob").getMessages().get(0).contains("You do not have permission"));
        assertNull(host.player("Bob").getOpenInventory());

        host.command("Dave", "/obrolia menu p");
        Map<Integer, String> menu = show("Dave");
        // In the map from show, key -1 holds the title and the other keys hold slot contents.
        assertEquals("Player list", menu.get(-1));
        assertEquals("PLAYER_HEAD x1 \"Alice\"", menu.get(10));
        assertEquals("PLAYER_HEAD x1 \"Bob\"", menu.get(11));
        // Page 1 has no earlier page, so slot 45 is a blank pane.
        assertEquals("PURPLE_STAINED_GLASS_PANE x1 \" \"", menu.get(45));
        assertEquals("ARROW x1 \"Next page\"", menu.get(53));
        host.click("Dave", 53);
        menu = show("Dave");
        assertEquals("PLAYER_HEAD x1 \"Carol\"", menu.get(10));
        assertEquals("PLAYER_HEAD x1 \"Dave\"", menu.get(11));

        // Eve leaves while page 2 is open: its next arrow now leads past the last page.
        host.quit("Eve");
        // With Eve gone only four players remain, so page 3 is empty: no head at 10, a previous
        // arrow, and no next arrow.
        host.click("Dave", 53);
        menu = show("Dave");
        assertNull(menu.get(10));
        assertEquals("ARROW x1 \"Previous page\"", menu.get(45));
        assertEquals("PURPLE_STAINED_GLASS_PANE x1 \" \"", menu.get(53));
        host.click("Dave", 45);
        assertEquals("PLAYER_HEAD x1 \"Carol\"", show("Dave").get(10));

        assertTrue(host.click("Dave", 10).isCancelled());
        assertEquals("Data of: Carol", title("Dave"));
        // Slot 31 of the data menu goes back to the list at the page it came from, as Carol at
        // slot 10 shows.
        host.click("Dave", 31);
        assertEquals("PLAYER_HEAD x1 \"Carol\"", show("Dave").get(10));
        // On the list, 49 closes the menu.
        host.click("Dave", 49);
        assertNull(host.player("Dave").getOpenInventory());
    }

    @Test
    void dataMenuShowsCountsTimeExperienceConnectionsAndLocation() throws Exception {
        host.join("Alice", true);
        host.join("Bob", false);
        // Bob's first join creates his first_time_played row; the update then sets every row to a
        // known date, and the rejoin must not replace it.
        host.quit("Bob");
        update("UPDATE first_time_played SET first_time_join = ?", "2024-05-01 10:00:00");
        Player bob = host.join("Bob", false);
        host.join("Carol", false);
        // The lore rounds to two decimals: 10.123 shows as 10.12 and -5.456 as -5.46.
        host.move("Bob", 10.123, 64, -5.456);
        bob.setTotalExperience(42);
        // kill takes the killer first: Bob killing Carol gives his kill count, and Alice killing
        // Bob gives his death count.
        host.kill("Bob", "Carol");
        host.kill("Alice", "Bob");
        // One flagged chat message, shown as a count of 1.
        host.chat("Bob", "what a noob");
        // Carol's report, with the reason at slot 10, leaves Bob with one open report.
        host.command("Carol", "/report Bob");
        host.click("Carol", 10);
        // 3725 seconds is 3600 + 120 + 5, shown as 1h 2min 5sec.
        update("UPDATE player_time_played SET time_played = ? WHERE uuid = ?", 3725, bob.getUniqueId().toString());

        openData(11);
        Map<Integer, String> menu = show("Alice");
        assertEquals("Data of: Bob", menu.get(-1));
        assertEquals("PLAYER_HEAD x1 \"Bob\" lore=[World: world, Loc X: 10.12, Loc Y: 64.0, Loc Z: -5.46,"
                + " Cliquez pour vous TP au joueur]", menu.get(4));
        // Rows whose count is above zero are shown enchanted.
        assertEquals("OAK_SIGN x1 \"Chat flags\" lore=[Flagged messages: 1] (enchanted)", menu.get(10));
        assertEquals("CLOCK x1 \"Time played\" lore=[Played: 1h 2min 5sec]", menu.get(12));
        // The last login shown must equal the string kept in Bob's last_connexion metadata.
        String login = (String) bob.getMetadata("last_connexion").get(0).value();
        assertEquals("PAPER x1 \"Information\" lore=[Experience: 42, Last login: " + login
                + ", First login: 2024-05-01 10:00:00]", menu.get(16));
        assertEquals("DIAMOND_SWORD x1 \"Kills\" lore=[Players killed: 1] (enchanted)", menu.get(20));
        assertEquals("WRITABLE_BOOK x1 \"Reports\" lore=[Open reports: 1, Total reports: 1] (enchanted)", menu.get(22));
        assertEquals("TOTEM_OF_UNDYING x1 \"Deaths\" lore=[Killed by players: 1] (enchanted)", menu.get(24));
        assertDatabaseWritable();
    }

    @Test
    void countsOfZeroOpenNoListButTheChestOpensTheLiveInventory() {
        host.join("Alice", true);
        Player bob = host.join("Bob", false);
        host.give("Bob", "DIAMOND_SWORD", 1);
        // In a Bukkit player inventory, slots 36 to 39 run from boots to helmet and slot 40 is the
        // off hand.
        bob.getInventory().setItem(36, new ItemStack(Material.ELYTRA));
        bob.getInventory().setItem(39, new ItemStack(Material.ZOMBIE_HEAD));
        bob.getInventory().setItem(40, new ItemStack(Material.SHIELD));

        openData(11);
        // With no flags, kills, reports or deaths, these buttons leave the data menu where it is.
        for (int slot : new int[]{10, 20, 22, 24}) {
            assertTrue(host.click("Alice", slot).isCancelled());
            assertEquals("Data of: Bob", title("Alice"), "slot " + slot);
        }
        host.click("Alice", 14);
        Map<Integer, String> menu = show("Alice");
        assertEquals("Inventory of: Bob", menu.get(-1));
        // Slots 0 to 35 mirror Bob's storage slots and 36 to 44 are filler. Slots 45 to 48 show
        // the armour from helmet down to boots, 50 the item in his hand and 51 the off hand.
        assertEquals("DIAMOND_SWORD x1", menu.get(0));
        assertEquals("PURPLE_STAINED_GLASS_PANE x1 \" \"", menu.get(36));
        assertEquals("ZOMBIE_HEAD x1", menu.get(45));
        assertEquals("ELYTRA x1", menu.get(48));
        assertEquals("DIAMOND_SWORD x1", menu.get(50));
        assertEquals("SHIELD x1", menu.get(51));
        // Taking an item from the menu or from one's own inventory below it is refused.
        assertTrue(host.click("Alice", 0).isCancelled());
        host.give("Alice", "BONE", 1);
        // Raw slot 81 lies past the 54 menu slots, in the hotbar of Alice's own inventory below
        // the menu.
        assertTrue(host.click("Alice", 54 + 27).isCancelled());
        // The sword is still shown, so the earlier click moved nothing.
        assertEquals("DIAMOND_SWORD x1", show("Alice").get(0));
        host.click("Alice", 53);
        assertEquals("Data of: Bob", title("Alice"));

        // Once Bob has left, the chest cannot show his inventory.
        host.quit("Bob");
        host.click("Alice", 14);
        // This is Alice's only message, so nothing before it sent her one.
        assertEquals(List.of("[ObroLia] Player not found."), messages("Alice"));
    }

    @Test
    void badWordReviewChecksAPendingEntryByTheClicker() throws Exception {
        Player alice = host.join("Alice", true);
        host.join("Bob", false);
        // Each flagged message becomes its own pending row in player_bad_words.
        host.chat("Bob", "you are dumb");
        host.chat("Bob", "what a noob");

        openData(11);
        host.click("Alice", 10);
        Map<Integer, String> menu = show("Alice");
        assertEquals("Chat flags of: Bob", menu.get(-1));
        assertTrue(menu.get(10).endsWith("(enchanted)") && menu.get(11).endsWith("(enchanted)"), menu.toString());
        // The entry order is not fixed, so the word is read from between the quotes of slot 10's
        // name.
        String word = menu.get(10).substring(menu.get(10).indexOf('"') + 1, menu.get(10).lastIndexOf('"'));
        String other = word.equals("noob") ? "dumb" : "noob";

        assertTrue(host.click("Alice", 10).isCancelled());
        // The click marks only that word as checked and records Alice's uuid as the checker.
        assertEquals("check", value("SELECT etat FROM player_bad_words WHERE words = ?", word));
        assertEquals(alice.getUniqueId().toString(), value("SELECT uuid_checker FROM player_bad_words WHERE words = ?", word));
        assertEquals("pending", value("SELECT etat FROM player_bad_words WHERE words = ?", other));
        menu = show("Alice");
        assertEquals("Chat flags of: Bob", menu.get(-1));
        String checked = menu.get(10).startsWith("PAPER x1 \"" + word) ? menu.get(10) : menu.get(11);
        // A checked entry loses its glow, and its lore gives the state, the checker and the date.
        assertFalse(checked.endsWith("(enchanted)"));
        assertTrue(checked.contains("Etat: check, Validé par: Alice, Le: "), checked);

        host.click("Alice", 49);
        assertEquals("Data of: Bob", title("Alice"));
    }

    @Test
    void reportReviewChecksAPendingReportAgainstThePlayer() throws Exception {
        Player alice = host.join("Alice", true);
        host.join("Bob", false);
        host.join("Carol", false);
        // Reason slot 10 is Cheating and slot 12 is Spam, so Bob ends up with two pending reports.
        host.command("Carol", "/report Bob");
        host.click("Carol", 10);
        host.command("Carol", "/report Bob");
        host.click("Carol", 12);

        openData(11);
        host.click("Alice", 22);
        Map<Integer, String> menu = show("Alice");
        assertEquals("Reports on: Bob", menu.get(-1));
        // The report order is not fixed, so the slot is found by its reason.
        int slot = menu.get(10).contains("\"Spam\"") ? 10 : 11;
        assertTrue(menu.get(slot).startsWith("WRITABLE_BOOK x1 \"Spam\" lore=[Fait par Carol, Le "), menu.get(slot));
        // A pending report glows, and its lore ends with an empty line before the state.
        assertTrue(menu.get(slot).endsWith(", , Etat: pending] (enchanted)"));

        // The click checks only this report and turns its writable book into a plain book.
        assertTrue(host.click("Alice", slot).isCancelled());
        assertEquals("check", value("SELECT etat FROM player_report WHERE reason = 'Spam'"));
        assertEquals(alice.getUniqueId().toString(), value("SELECT uuid_checker FROM player_report WHERE reason = 'Spam'"));
        assertEquals("pending", value("SELECT etat FROM player_report WHERE reason = 'Cheating'"));
        menu = show("Alice");
        assertEquals("Reports on: Bob", menu.get(-1));
        assertTrue(menu.get(slot).startsWith("BOOK x1 \"Spam\""), menu.get(slot));
        assertTrue(menu.get(slot).contains("Etat: check, Validé par: Alice le "));

        host.click("Alice", 49);
        assertEquals("Data of: Bob", title("Alice"));
        // One of the two reports is now checked, so one stays open.
        assertTrue(show("Alice").get(22).contains("Open reports: 1, Total reports: 2"));
    }

    @Test
    void killAndDeathPapersOpenTheInventoriesStoredWithTheLog() {
        Player alice = host.join("Alice", true);
        Player bob = host.join("Bob", false);
        // Both inventories are filled before the kill and cleared after it, so the menus below can
        // only show what was stored with the log.
        host.give("Alice", "GOLDEN_APPLE", 3);
        ItemStack named = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Edge");
        meta.addEnchant(Enchantment.DURABILITY, 3, true);
        named.setItemMeta(meta);
        bob.getInventory().setItem(2, named);
        host.move("Bob", 3, 70, 4);
        host.kill("Alice", "Bob");
        bob.getInventory().clear();
        alice.getInventory().clear();

        openData(11);
        // Slot 24 lists Bob's deaths. Each paper is named after the killer, and its lore ends with
        // where Bob died: 3, 70, 4.
        host.click("Alice", 24);
        Map<Integer, String> menu = show("Alice");
        assertEquals("Deaths of: Bob", menu.get(-1));
        assertTrue(menu.get(10).startsWith("PAPER x1 \"Alice\" lore=[Date: "));
        assertTrue(menu.get(10).endsWith(", world: world, X: 3.0, Y: 70.0, Z: 4.0]"));
        // The paper opens Bob's inventory as it was stored, with the named enchanted sword back in
        // slot 2.
        host.click("Alice", 10);
        menu = show("Alice");
        assertEquals("Victim inventory: Bob", menu.get(-1));
        assertEquals("DIAMOND_SWORD x1 \"Edge\" (enchanted)", menu.get(2));
        // Each 49 goes back one level: first to the deaths list, then to the data menu.
        host.click("Alice", 49);
        assertEquals("Deaths of: Bob", title("Alice"));
        host.click("Alice", 49);
        assertEquals("Data of: Bob", title("Alice"));

        // Alice is at slot 10; her kills list opens the killer's stored inventory, with the three
        // apples in slot 0.
        openData(10);
        host.click("Alice", 20);
        menu = show("Alice");
        assertEquals("Kills of: Alice", menu.get(-1));
        assertTrue(menu.get(10).startsWith("PAPER x1 \"Bob\" lore=[Date: "));
        host.click("Alice", 10);
        menu = show("Alice");
        assertEquals("Killer inventory: Alice", menu.get(-1));
        assertEquals("GOLDEN_APPLE x3", menu.get(0));
        host.click("Alice", 49);
        assertEquals("Kills of: Alice", title("Alice"));
        host.click("Alice", 49);
        assertEquals("Data of: Alice", title("Alice"));
    }

    @Test
    void headTeleportsTheStaffToTheTargetInSpectatorOnlyWithTheFlag() throws Exception {
        Player alice = host.join("Alice", true);
        host.join("Bob", false);
        host.move("Bob", 10.123, 64, -5.456);

        openData(10);
        // Clicking her own head keeps the menu open, and her X stays at 0.5.
        host.click("Alice", 4);
        assertEquals("Data of: Alice", title("Alice"));
        assertEquals(0.5, alice.getLocation().getX());

        openData(11);
        // The menu closes and Alice lands on the rounded values from the lore, 10.12 and -5.46,
        // not on Bob's exact 10.123 and -5.456.
        host.click("Alice", 4);
        assertNull(alice.getOpenInventory());
        Location at = alice.getLocation();
        assertEquals(List.of("world", 10.12, 64.0, -5.46), List.of(at.getWorld().getName(), at.getX(), at.getY(), at.getZ()));
        // Without the specmode flag the game mode stays survival.
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());

        YamlConfiguration players = yaml("obrolia_player.yml");
        // Turns on specmode for Alice in obrolia_player.yml without a restart, so the next click
        // has to pick up the change to the file.
        players.set("players." + alice.getUniqueId() + ".specmode", true);
        players.save(new File(DATA, "obrolia_player.yml"));
        // Moving her away first makes the second teleport show up in X.
        host.move("Alice", 0, 64, 0);
        openData(11);
        host.click("Alice", 4);
        assertEquals(GameMode.SPECTATOR, alice.getGameMode());
        assertEquals(10.12, alice.getLocation().getX());
    }
}

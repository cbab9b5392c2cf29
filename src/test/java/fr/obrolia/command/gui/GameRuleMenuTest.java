/*
 * Drives the game rule menu as Alice against the server's first world. slot() reads one rendered
 * slot, and clickAll clicks slots while requiring every click to be cancelled. Boolean rules flip
 * on a click and glow while on. Numeric rules open an editor whose sign at slot 31 shows the
 * pending value. Buttons at 19, 20 and 21 step it down by 100, 10 and 1, and buttons at 23, 24 and
 * 25 step it up by 1, 10 and 100. Only slot 42 writes the value; 38 and 49 leave the editor
 * without writing, and 49 in the rule menu closes it.
 */
package fr.obrolia.command.gui;

import fr.obrolia.HostTestBase;

import org.bukkit.GameRule;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** /obrolia gamerule: the rule menu read from the world, boolean flips and the numeric value editor. */
class GameRuleMenuTest extends HostTestBase {

    private World world;

    @BeforeEach
    void openMenu() {
        world = host.server().getWorlds().get(0);
        host.join("Alice", true);
    }

    /**
     * Returns the first line of host.show that begins with the slot number and ": ", or null when
     * no line does.
     */
    private String slot(int slot) {
        String prefix = slot + ": ";
        return host.show("Alice").stream().filter(line -> line.startsWith(prefix)).findFirst().orElse(null);
    }

    private void clickAll(int... slots) {
        for (int slot : slots) {
            assertTrue(host.click("Alice", slot).isCancelled(), "click on " + slot);
        }
    }

    @Test
    void menuReadsTheWorldAndAClickFlipsABooleanRule() {
        // Setting a non-default value first means slot 38 has to show the world's live value.
        world.setGameRule(GameRule.RANDOM_TICK_SPEED, 7);
        host.command("Alice", "/obrolia gr");
        assertEquals("Game rules", title("Alice"));
        assertEquals("15: FLINT_AND_STEEL x1 \"Do Fire Tick\" lore=[Current Status: ON] (enchanted)", slot(15));
        assertEquals("31: CHEST x1 \"Keep Inventory\" lore=[Current Status: OFF]", slot(31));
        assertEquals("38: CLOCK x1 \"Random Tick Speed\" lore=[Current Status: 7]", slot(38));
        assertEquals("49: BARRIER x1 \"Back\"", slot(49));

        // Slot 0 holds no rule: its click is cancelled and sends nothing, so the last message is
        // still the one from keepInventory.
        clickAll(15, 31, 0);
        assertEquals(false, world.getGameRuleValue(GameRule.getByName("doFireTick")));
        assertEquals(true, world.getGameRuleValue(GameRule.getByName("keepInventory")));
        assertEquals("Game rule keepInventory set to true.", last("Alice"));
        assertEquals("15: FLINT_AND_STEEL x1 \"Do Fire Tick\" lore=[Current Status: OFF]", slot(15));
        assertEquals("31: CHEST x1 \"Keep Inventory\" lore=[Current Status: ON] (enchanted)", slot(31));

        clickAll(49);
        assertNull(host.player("Alice").getOpenInventory());
    }

    @Test
    void editorStepsStayInBoundsAndCheckWritesTheWorld() {
        host.command("Alice", "/obrolia gamerule");
        clickAll(38);
        assertEquals("Edit a game rule value", title("Alice"));
        assertEquals("31: OAK_SIGN x1 \"New Value : 3\"", slot(31));
        clickAll(20, 19); // -10 and -100 from 3: refused, no value below 0
        assertEquals("31: OAK_SIGN x1 \"New Value : 3\"", slot(31));
        // From 3: +100 gives 103, +10 gives 113 and -1 gives 112.
        clickAll(25, 24, 21);
        assertEquals("31: OAK_SIGN x1 \"New Value : 112\"", slot(31));
        clickAll(42);
        assertEquals(112, world.getGameRuleValue(GameRule.RANDOM_TICK_SPEED));
        assertEquals("Game rule Random Tick Speed set to 112.", last("Alice"));
        assertNull(host.player("Alice").getOpenInventory());

        // maxCommandChainLength starts at its ceiling 65536: +1 is held there
        host.command("Alice", "/obrolia gr");
        // Slot 33 opens maxCommandChainLength at 65536, and neither +1 nor +100 moves it past
        // that.
        clickAll(33, 23, 25);
        assertEquals("31: OAK_SIGN x1 \"New Value : 65536\"", slot(31));
        // -1 gives 65535, and 42 writes it.
        clickAll(21, 42);
        assertEquals(65535, world.getGameRuleValue(GameRule.MAX_COMMAND_CHAIN_LENGTH));

        // playersSleepingPercentage: +100 sets the top 100, -100 the bottom 0
        host.command("Alice", "/obrolia gr");
        // From 100: -10 gives 90, -1 gives 89, +100 stops at 100, -100 reaches 0, +1 gives 1, and
        // 42 writes it. An upward step past the ceiling lands on the ceiling, while a downward
        // step below 0 is refused and leaves the value unchanged.
        clickAll(37, 20, 21, 25, 19, 23, 42);
        assertEquals(1, world.getGameRuleValue(GameRule.PLAYERS_SLEEPING_PERCENTAGE));
    }

    @Test
    void cancelAndBackLeaveTheWorldUnchanged() {
        host.command("Alice", "/obrolia gr");
        // In the rule menu slot 42 opens Spawn Radius; from 10, +10 and +1 give 21.
        clickAll(42, 24, 23);
        assertEquals("31: OAK_SIGN x1 \"New Value : 21\"", slot(31));
        // Slot 38 leaves the editor and returns to the rule menu without writing 21.
        clickAll(38);
        assertEquals("Game rules", title("Alice"));
        assertEquals(10, world.getGameRuleValue(GameRule.SPAWN_RADIUS));
        assertEquals("42: EGG x1 \"Spawn Radius\" lore=[Current Status: 10]", slot(42));

        clickAll(42);
        // The editor opens again from the world's value of 10, not from the abandoned 21.
        assertEquals("31: OAK_SIGN x1 \"New Value : 10\"", slot(31));
        // -1 gives 9, then 49 goes back without writing it.
        clickAll(21, 49);
        assertEquals("Game rules", title("Alice"));
        assertEquals(10, world.getGameRuleValue(GameRule.SPAWN_RADIUS));
    }
}

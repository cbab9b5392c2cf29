/*
 * Exercises /obrolia menu drop add, list, remove, on and off, and checks each result two ways: in
 * config.yml as saved on disk and in the running plugin's state. The second test covers
 * duplicates, unknown names, entries absent from the list, and commands from a player without
 * staff rights.
 */
package fr.obrolia.command;

import fr.obrolia.HostTestBase;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DropSettingsTest extends HostTestBase {

    @Test
    void addListRemoveOnOffChangeConfigAndTakeEffect() throws Exception {
        host.join("Alice", true);
        host.join("Bob", false);
        String bob = host.player("Bob").getUniqueId().toString();
        // Dan never joins; his UUID is the version 3 UUID of "OfflinePlayer:Dan", so he can only
        // be added by UUID.
        String dan = UUID.nameUUIDFromBytes("OfflinePlayer:Dan".getBytes()).toString();

        host.command("Alice", "/obrolia menu drop add Bob");
        assertTrue(last("Alice").contains("successfully added"));
        host.command("Alice", "/obrolia menu drop add " + dan);
        // Entries are stored as UUID strings in the order they were added, whether given by name
        // or by UUID.
        assertEquals(List.of(bob, dan), yaml("config.yml").getStringList("log_drop.player_to_check"));
        // The in-memory check sees the new entry at once, without a reload.
        assertTrue(Main.getInstance().joueurEstAutorise(UUID.fromString(dan)));

        host.command("Alice", "/obrolia menu drop list");
        List<String> messages = host.player("Alice").getMessages();
        // The last two lines of the list pair each UUID with the online name, or with "Joueur non
        // connecté" when the player is not online.
        assertEquals(List.of(bob + " : Bob", dan + " : Joueur non connecté"), messages.subList(messages.size() - 2, messages.size()));

        host.command("Alice", "/obrolia menu drop remove " + dan);
        assertTrue(last("Alice").contains("Player removed !"));
        assertEquals(List.of(bob), yaml("config.yml").getStringList("log_drop.player_to_check"));
        // Removal also updates the running check, not only the file.
        assertFalse(Main.getInstance().joueurEstAutorise(UUID.fromString(dan)));

        host.command("Alice", "/obrolia menu drop on");
        assertTrue(yaml("config.yml").getBoolean("log_drop.active"));
        assertTrue(Variables.var_Log_Drop_Player);
        host.command("Alice", "/obrolia menu drop off");
        assertFalse(yaml("config.yml").getBoolean("log_drop.active"));
        assertFalse(Variables.var_Log_Drop_Player);
    }

    @Test
    void duplicatesAbsentEntriesUnknownNamesAndNonStaffAreRefused() throws Exception {
        host.join("Alice", true);
        host.join("Bob", false);
        host.command("Alice", "/obrolia menu drop add Bob");
        // The name was stored as its UUID, so adding the same UUID again counts as a duplicate.
        host.command("Alice", "/obrolia menu drop add " + host.player("Bob").getUniqueId());
        assertTrue(last("Alice").contains("already in the list"));
        host.command("Alice", "/obrolia menu drop add Bob");
        assertTrue(last("Alice").contains("already in the list"));
        host.command("Alice", "/obrolia menu drop add Nobody");
        // A name is only resolved for players who are online; an unknown name is refused.
        assertTrue(last("Alice").contains("Error, you must specify a UUID or username of a connected player."));
        host.command("Alice", "/obrolia menu drop remove " + UUID.randomUUID());
        assertTrue(last("Alice").contains("isn's in the list"));
        // After all these refusals, only the first addition is in the list.
        assertEquals(1, yaml("config.yml").getStringList("log_drop.player_to_check").size());

        host.command("Bob", "/obrolia menu drop on");
        host.command("Bob", "/obrolia menu drop");
        // Two commands give exactly two messages, both refusals, and neither changes the config
        // nor opens a menu.
        assertEquals(2, messages("Bob").size());
        assertTrue(last("Bob").contains("You do not have permission"));
        assertFalse(yaml("config.yml").getBoolean("log_drop.active"));
        assertEquals(null, host.player("Bob").getOpenInventory());
    }
}

/*
 * Drives the main /obrolia command and its tab completion through the host, checking the
 * colour-stripped chat replies and the files saved in the data folder after each step. The staff
 * player joins with true and Bob with false, and only Bob is refused. The reload test edits
 * config.yml and emojy.yml on disk before the command, and the webhook test stops and restarts the
 * host around its own local receiver.
 */
package fr.obrolia.command;

import com.sun.net.httpserver.HttpServer;

import fr.obrolia.HostTestBase;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** /obrolia help, version, reload, spec_teleport, webhook and its tab completion, run through the host. */
class SmCommandTest extends HostTestBase {

    @Test
    void commandErrorAndPermissionRefusals() {
        host.join("Alice", true);
        host.join("Bob", false);
        // No argument, an unknown subcommand, menu with no target and menu admin with no page all
        // give the same usage line.
        for (String line : new String[]{"/obrolia", "/obrolia foo", "/obrolia menu", "/obrolia menu admin"}) {
            host.command("Alice", line);
            assertEquals("[ObroLia] Unknown command or wrong arguments. Use /obrolia help.", last("Alice"), line);
        }
        // Every guarded subcommand, including the stp and spec_tp aliases, is tried by the player
        // without staff rights.
        String[] guarded = {"help", "version", "reload", "stp", "spec_tp true", "webhook on", "menu admin report",
                "menu p", "menu drop"};
        for (String args : guarded) {
            host.command("Bob", "/obrolia " + args);
        }
        // One message per command, each the refusal, so nothing ran beyond the permission check.
        assertEquals(guarded.length, messages("Bob").size());
        assertTrue(messages("Bob").stream().allMatch("[ObroLia] You do not have permission to do this."::equals));
        // The refused commands left no trace: the webhook is still off, no spec-mode flag was
        // written and no menu is open.
        assertFalse(yaml("config.yml").getBoolean("webhook.active"));
        assertFalse(yaml("obrolia_player.yml").contains("players"));
        assertEquals(null, host.player("Bob").getOpenInventory());

        host.command("Alice", "/obrolia version");
        // The version comes from the plugin's description file.
        assertEquals("[ObroLia] ObroLia version " + host.plugin().getDescription().getVersion(), last("Alice"));
    }

    @Test
    void helpListsCommandsAndPermissions() {
        host.join("Alice", true);
        host.command("Alice", "/obrolia help");
        List<String> all = messages("Alice");
        assertEquals("[ObroLia] Les commandes :", all.get(0));
        assertTrue(all.contains("[ObroLia] /obrolia reload : Permet de racharger la configuration du plugin"));
        assertTrue(all.contains("[ObroLia] Les Permissions :"));
        assertTrue(all.contains("[ObroLia] obrolia.version : Permet d'avoir accès a la commande : /obrolia version"));

        host.command("Alice", "/obrolia help commands");
        // The reply to "help commands" is cut from the chat history just after the full help's
        // messages.
        List<String> commands = messages("Alice").subList(all.size(), messages("Alice").size());
        assertEquals("[ObroLia] Les commandes :", commands.get(0));
        assertFalse(commands.contains("[ObroLia] Les Permissions :"));

        host.command("Alice", "/obrolia help perms");
        List<String> perms = messages("Alice").subList(all.size() + commands.size(), messages("Alice").size());
        assertEquals("[ObroLia] Les Permissions :", perms.get(0));
        // The perms section counts seven lines: its header plus six permission lines.
        assertEquals(7, perms.size());
    }

    @Test
    void reloadReadsLanguageSettingsAndEmojisAgain() throws Exception {
        host.join("Alice", true);
        YamlConfiguration config = yaml("config.yml");
        // Both settings are only picked up by the reload below.
        config.set("language", "fr_FR");
        config.set("moderation_chat.words", List.of("banana"));
        config.save(new File(DATA, "config.yml"));
        Path emojis = new File(DATA, "emojy.yml").toPath();
        // The star entry is removed by exact text match and a flag entry is appended; if the
        // file's layout differs, replace changes nothing and the :star: assertion fails.
        Files.writeString(emojis, Files.readString(emojis).replace("star:\n  symbol: \"★\"\n", "")
                + "flag:\n  symbol: \"⚑\"\n");

        host.command("Alice", "/obrolia reload");
        // The reply is already in French, so the language file was reloaded before the reply was
        // sent.
        assertEquals("[ObroLia] Configuration et fichiers de langue rechargés.", last("Alice"));
        host.command("Alice", "/obrolia");
        // The usage error now comes in French too.
        assertTrue(last("Alice").startsWith("[ObroLia] Commande inconnue"), last("Alice"));

        // a removed emoji is no longer replaced (it used to make the chat handler throw), a new one is
        assertEquals("a :star: ⚑ banana", host.chat("Alice", "a :star: :flag: banana").getMessage());
        assertFalse(console().contains("Exception"), console());
        // The message keeps "banana", but the reload put it in the word list, so a row with that
        // word is stored for the sender.
        assertEquals("banana", value("SELECT words FROM player_bad_words WHERE uuid_player = ?",
                host.player("Alice").getUniqueId().toString()));
    }

    @Test
    void specTeleportTogglesAndSetsTheFlag() {
        host.join("Alice", true);
        String key = "players." + host.player("Alice").getUniqueId() + ".specmode";
        // Each step is the arguments, the expected end of the reply and the expected saved flag:
        // no value toggles, a value sets it regardless of case, the current value answers
        // "already", and an invalid value prints usage and keeps the flag.
        String[][] steps = {
                {"stp", "enabled.", "true"},
                {"spec_tp", "disabled.", "false"},
                {"spec_teleport false", "is already disabled.", "false"},
                {"stp true", "enabled.", "true"},
                {"stp TRUE", "is already enabled.", "true"},
                {"stp false", "disabled.", "false"},
                {"stp maybe", "Usage: /obrolia spec_tp [true|false]", "false"}};
        for (String[] step : steps) {
            host.command("Alice", "/obrolia " + step[0]);
            assertTrue(last("Alice").endsWith(step[1]), step[0] + ": " + last("Alice"));
            // The file is read again at each step, so the check sees what was saved, not what was
            // held in memory.
            YamlConfiguration players = yaml("obrolia_player.yml");
            // The key is present even when false, so false is written rather than left out.
            assertTrue(players.contains(key), step[0]);
            assertEquals(Boolean.parseBoolean(step[2]), players.getBoolean(key), step[0]);
        }
    }

    @Test
    void webhookSwitchesAreSavedAndInForceAtOnce() throws Exception {
        List<String> posts = new CopyOnWriteArrayList<>();
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/hook", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        try {
            YamlConfiguration config = yaml("config.yml");
            config.set("webhook.link", "http://127.0.0.1:" + receiver.getAddress().getPort() + "/hook");
            config.save(new File(DATA, "config.yml"));
            // The restarted host starts with the new webhook.link in the edited config.yml.
            host.stop();
            restart();
            host.join("Alice", true);
            host.chat("Alice", "before");
            // The webhook is off by default, so this chat line is not posted.
            assertEquals(0, posts.size());

            host.command("Alice", "/obrolia webhook on");
            assertEquals("[ObroLia] WebHook turned on", last("Alice"));
            assertTrue(yaml("config.yml").getBoolean("webhook.active"));
            host.chat("Alice", "hello");
            assertEquals(1, posts.size());
            assertTrue(posts.get(0).contains("\"description\":\"hello\""), posts.get(0));

            // Each option is switched off separately and saved as false under webhook.options.
            for (String option : new String[]{"player_send_message_on_chat", "player_join_server",
                    "player_leave_server", "player_kill_player"}) {
                host.command("Alice", "/obrolia webhook " + option + " off");
                assertTrue(last("Alice").endsWith("turned off"), last("Alice"));
                assertFalse(yaml("config.yml").getBoolean("webhook.options." + option), option);
            }
            host.chat("Alice", "muted");
            host.join("Bob", false);
            host.kill("Alice", "Bob");
            host.quit("Bob");
            // Chat, join, kill and quit all stay silent with their options off: still one post.
            assertEquals(1, posts.size());

            host.command("Alice", "/obrolia webhook player_join_server on");
            assertTrue(yaml("config.yml").getBoolean("webhook.options.player_join_server"));
            host.join("Bob", false);
            // Only the re-enabled join is posted.
            assertEquals(2, posts.size());

            host.command("Alice", "/obrolia webhook off");
            assertEquals("[ObroLia] WebHook turned off", last("Alice"));
            assertFalse(yaml("config.yml").getBoolean("webhook.active"));
            host.join("Carol", false);
            // With the main switch off, even the join option left on sends nothing.
            assertEquals(2, posts.size());
        } finally {
            // The receiver is stopped even if an assertion fails.
            receiver.stop(0);
        }
    }

    @Test
    void tabCompletesEachArgument() {
        host.join("Alice", true);
        host.join("Bob", false);
        // Adding Bob first gives the remove completion one UUID to offer.
        host.command("Alice", "/obrolia menu drop add Bob");
        // The first word completes in alphabetical order; the stp and spec_tp aliases are not
        // offered.
        assertEquals(List.of("gamerule", "help", "menu", "reload", "spec_teleport", "version", "webhook"),
                host.tab("Alice", "/obrolia "));
        assertEquals(List.of("spec_teleport"), host.tab("Alice", "/obrolia s"));
        assertEquals(List.of("true", "false"), host.tab("Alice", "/obrolia stp "));
        // the second word narrows to one entry, with no duplicate
        assertEquals(List.of("true"), host.tab("Alice", "/obrolia stp t"));
        assertEquals(List.of("commands"), host.tab("Alice", "/obrolia help c"));
        assertEquals(List.of("on", "off"), host.tab("Alice", "/obrolia webhook o"));
        // Six entries in all; the "o" prefix above narrows them to on and off.
        assertEquals(6, host.tab("Alice", "/obrolia webhook ").size());
        assertEquals(List.of("admin", "drop", "player"), host.tab("Alice", "/obrolia menu "));
        // When a subcommand takes no further argument, the completion is a single empty string.
        assertEquals(List.of(""), host.tab("Alice", "/obrolia version "));
        assertEquals(List.of("report"), host.tab("Alice", "/obrolia menu admin "));
        assertEquals(List.of("on", "off"), host.tab("Alice", "/obrolia webhook player_kill_player "));
        assertEquals(List.of("remove"), host.tab("Alice", "/obrolia menu drop r"));
        assertEquals(List.of("clos", "en_cours"), host.tab("Alice", "/obrolia menu admin report "));
        // remove completes from the watch list's UUIDs, not from online names.
        assertEquals(List.of(host.player("Bob").getUniqueId().toString()),
                host.tab("Alice", "/obrolia menu drop remove "));
        // add completes from the names of online players.
        assertEquals(List.of("Alice", "Bob"), host.tab("Alice", "/obrolia menu drop add "));
        assertEquals(List.of(""), host.tab("Alice", "/obrolia menu p a b"));
    }
}

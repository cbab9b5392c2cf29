/*
 * Tests plugin start-up in the host: the files copied to the data folder, the ten tables, the
 * start messages and the version command, and that stopping closes the database. It also restarts
 * with a French config, where keys missing from fr_FR.yml fall back to English. A further restart
 * uses an old version_config, which is moved to ex_config.yml, replaced, and reported to an op on
 * join.
 */
package fr.obrolia.plugin;

import fr.obrolia.HostTestBase;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends HostTestBase {

    @Test
    void startCopiesFilesCreatesTablesAndLoadsMessages() throws Exception {
        for (String name : new String[]{"config.yml", "lang/en_US.yml", "lang/fr_FR.yml", "auto_rules.txt",
                "emojy.yml", "obrolia_player.yml", "database.db"}) {
            assertTrue(new File(DATA, name).exists(), name);
        }
        assertEquals("10", value("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name IN ('log_kill_player',"
                + " 'player_data_mc', 'player_time_played', 'player_kill_count', 'player_death_count', 'player_report_count',"
                + " 'first_time_played', 'player_report', 'player_bad_words', 'log_drop_player')"));
        // \033[0m and \033[35m are ANSI escapes, a reset and then magenta, printed before the
        // version number.
        assertTrue(console().contains("Version : \033[0m\033[35m1.3.0"));
        assertTrue(console().contains("DataBase : "));
        assertTrue(console().contains("ObroLia is Ready to Go !"));
        assertFalse(console().contains("Exception"));
        assertFalse(new File(DATA, "ex_config.yml").exists());

        host.join("Alice", true);
        host.command("Alice", "/obrolia version");
        assertEquals("§d[ObroLia] §r§7ObroLia version §d1.3.0", host.player("Alice").getMessages().get(0));

        host.stop();
        assertTrue(Main.connection.isClosed());
        host = null;
    }

    @Test
    void frenchLanguageIsLoadedKeyByKeyOverEnglish() throws Exception {
        YamlConfiguration config = yaml("config.yml");
        config.set("language", "fr_FR");
        config.save(new File(DATA, "config.yml"));
        YamlConfiguration lang = yaml("lang/fr_FR.yml");
        // With no_perm removed from the French file, the reply to /obrolia alone must be French
        // while the permission message falls back to English.
        lang.set("ObroLia_Command.no_perm", null);
        lang.save(new File(DATA, "lang/fr_FR.yml"));
        host.stop();
        restart();

        host.join("Bob", false);
        host.command("Bob", "/obrolia");
        host.command("Bob", "/obrolia version");
        String error = host.player("Bob").getMessages().get(0);
        assertTrue(error.contains("Commande"), error);
        assertTrue(host.player("Bob").getMessages().get(1).contains("You do not have permission"));
    }

    @Test
    void outdatedConfigIsMovedToExConfigAndReplaced() throws Exception {
        host.stop();
        // A config whose version_config is older than 1.3.0 must be moved aside and replaced on
        // restart.
        Files.writeString(new File(DATA, "config.yml").toPath(), "version_config: \"1.2.0\"\nlanguage: en_US\n");
        restart();

        assertTrue(Files.readString(new File(DATA, "ex_config.yml").toPath()).contains("1.2.0"));
        assertEquals("1.3.0", yaml("config.yml").getString("version_config"));
        host.join("Admin", true);
        assertTrue(host.player("Admin").getMessages().get(0).contains("ex_config.yml"));
    }
}

package fr.obrolia;

import fr.obrolia.plugin.Main;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the plugin in the stand-in host from an empty data folder before each test and stops it after.
 */
public abstract class HostTestBase {
    /**
     * This is a relative path, so it resolves against the test's working directory, where the host
     * also keeps its data.
     */
    protected static final File DATA = new File("plugins/ObroLia");
    /**
     * There is one buffer for the whole test, kept across restart(), so console() holds the output
     * of every host the test started.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    protected Host host;

    @BeforeEach
    void startHost() throws Exception {
        // Deleted first so that config, YAML files and database.db are created again with their
        // defaults. Tests rely on those defaults, such as log_drop.active being false.
        deleteData();
        // Autoflush is on, so console() sees each line as soon as it is printed.
        host = new Host(new PrintStream(console, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stopHost() {
        if (host != null) {
            host.stop();
        }
    }

    /** Starts a fresh host on the same data folder, once the running one is stopped. */
    protected void restart() throws Exception {
        // This does not stop the running host, so callers call host.stop() first.
        host = new Host(new PrintStream(console, true, StandardCharsets.UTF_8));
    }

    protected String console() {
        return console.toString(StandardCharsets.UTF_8);
    }

    /** The first column of the first row of a query on the plugin's database. */
    protected static String value(String sql, Object... params) throws SQLException {
        try (PreparedStatement stmt = Main.connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = stmt.executeQuery()) {
                // Returns null when no row matches, so tests can assert that a row is absent.
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** Throws while the plugin leaves a cursor open: another connection cannot write the database then. */
    protected static void assertDatabaseWritable() throws SQLException {
        try (Connection other = DriverManager.getConnection("jdbc:sqlite:" + new File(DATA, "database.db"));
             Statement statement = other.createStatement()) {
            // A zero busy timeout makes a locked database fail at once instead of waiting, so a
            // lingering cursor is reported immediately.
            statement.execute("PRAGMA busy_timeout = 0");
            // Setting a column to itself takes a write lock without changing data. It needs the
            // player_report table to exist.
            statement.executeUpdate("UPDATE player_report SET etat = etat");
        }
    }

    /** Changes the plugin's database with one statement, to set up a case. */
    protected static void update(String sql, Object... params) throws SQLException {
        try (PreparedStatement stmt = Main.connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            stmt.executeUpdate();
        }
    }

    /** A YAML file of the data folder, as it is on disk now. */
    protected static YamlConfiguration yaml(String file) {
        return YamlConfiguration.loadConfiguration(new File(DATA, file));
    }

    /** The messages the player received, colour codes stripped. */
    protected List<String> messages(String name) {
        return host.player(name).getMessages().stream().map(ChatColor::stripColor).toList();
    }

    /** The last message the player received, colour codes stripped. */
    protected String last(String name) {
        List<String> messages = messages(name);
        // Throws when the player has received no message.
        return messages.get(messages.size() - 1);
    }

    /** The top inventory of the player's open menu. */
    protected Inventory menu(String name) {
        return host.player(name).getOpenInventory().getTopInventory();
    }

    /** The title of the player's open menu, colour codes stripped. */
    protected String title(String name) {
        return ChatColor.stripColor(host.player(name).getOpenInventory().getTitle());
    }

    /** The open menu as the console's show prints it: slot → text, the title under -1. */
    protected Map<Integer, String> show(String name) {
        Map<Integer, String> slots = new HashMap<>();
        for (String line : host.show(name)) {
            int colon = line.indexOf(": ");
            // Each line is "key: text". A line without ": " makes substring throw.
            String key = line.substring(0, colon);
            slots.put(key.equals("menu") ? -1 : Integer.parseInt(key), line.substring(colon + 2));
        }
        return slots;
    }

    protected static void deleteData() throws IOException {
        if (DATA.exists()) {
            try (Stream<Path> paths = Files.walk(DATA.toPath())) {
                // Reverse order deletes files before their folders. Failed deletions are ignored.
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}

// Stand-in for the Bukkit API: a YAML file configuration, for running the plugin outside a server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
    }

    /** Loads the file; a missing, unreadable or broken file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    /** Loads from the reader; an unreadable or broken source gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException e) {
            // an unreadable source leaves the configuration empty
        } catch (InvalidConfigurationException e) {
            System.err.println("[YamlConfiguration] Could not load a broken YAML file: "
                    + String.valueOf(e.getMessage()).replaceAll("\\s+", " ").trim());
        }
        return config;
    }
}

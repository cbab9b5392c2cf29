// Stand-in for the Bukkit API: a YAML file configuration, for running the plugin outside a server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import org.bukkit.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
    }

    /** Loads the file; a missing, unreadable or broken file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException e) {
            // a missing or unreadable source leaves the configuration empty
        } catch (InvalidConfigurationException e) {
            warn(String.valueOf(file), e);
        }
        return config;
    }

    /** Loads from the reader; an unreadable or broken source gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException e) {
            // a missing or unreadable source leaves the configuration empty
        } catch (InvalidConfigurationException e) {
            warn("reader", e);
        }
        return config;
    }

    private static void warn(String source, InvalidConfigurationException e) {
        String message = String.valueOf(e.getMessage()).replaceAll("\\s+", " ").trim();
        System.err.println("[YamlConfiguration] Could not load " + source + " (broken YAML): " + message);
    }
}

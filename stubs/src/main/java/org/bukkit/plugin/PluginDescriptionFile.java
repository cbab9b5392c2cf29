// Stand-in for the Bukkit API: a plugin's plugin.yml, for running the plugin outside a server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Object> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        // A missing key gives the text "null" here; Bukkit rejects the file instead.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        Object declared = map.get("commands");
        commands = declared instanceof Map ? (Map<String, Object>) declared : new LinkedHashMap<>();
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getMain() { return main; }

    /** The commands section, by command name. */
    public Map<String, Object> getCommands() { return commands; }
}

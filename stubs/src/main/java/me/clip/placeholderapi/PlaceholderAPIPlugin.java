// Stand-in for PlaceholderAPI: the plugin that keeps expansions and fills %identifier_params% placeholders, for running the plugin outside a server.
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPIPlugin implements Plugin {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    private final Map<String, PlaceholderExpansion> expansions = new LinkedHashMap<>();

    @Override
    public String getName() {
        return "PlaceholderAPI";
    }

    public void register(PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
    }

    /** Replaces each %identifier_params% a registered expansion answers; the others stay as written. */
    public String setPlaceholders(OfflinePlayer player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            PlaceholderExpansion expansion = expansions.get(matcher.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onRequest(player, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}

// Stand-in for PlaceholderAPI: a placeholder expansion that a plugin registers, for running the plugin outside a server.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public boolean canRegister() {
        return true;
    }

    /** The value of %identifier_params%, or null to leave the placeholder as written. */
    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /** Hands the expansion to the PlaceholderAPI plugin when canRegister() allows it. */
    public boolean register() {
        PlaceholderAPIPlugin papi = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        if (papi == null || !canRegister()) {
            return false;
        }
        papi.register(this);
        return true;
    }
}

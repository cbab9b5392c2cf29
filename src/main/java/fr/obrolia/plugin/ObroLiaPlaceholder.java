package fr.obrolia.plugin;

import fr.obrolia.command.gui.ListPlayerGUI;

import javax.annotation.Nonnull;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class ObroLiaPlaceholder extends PlaceholderExpansion {
    Main pl = Main.getInstance();

    /**
     * Because this is an internal class, you must override this method to let PlaceholderAPI know to not unregister your expansion class when
     * PlaceholderAPI is reloaded
     *
     * @return true to persist through reloads
     */
    @Override
    public boolean persist() {
        // Returning true keeps this expansion registered when PlaceholderAPI reloads.
        return true;
    }

    /**
     * This is the text reference to this expansion<br>
     * You must always return a value!!
     * <p>
     * Please note that this is the value that will be used in the places such as papi;<br>
     * %placeholder_identifier%
     *
     * @return The placeholder for this expansion
     */
    @Override
    @Nonnull
    public String getIdentifier() {
        // Placeholders take the form %obrolia_<params>%, e.g. %obrolia_count_kill%.
        return "obrolia";
    }

    /**
     * The name of the person who created this expansion<br>
     * You must always return a value!
     *
     * @return The name of the author
     */
    @Override
    @Nonnull
    public String getAuthor() {
        return "ExampleAuthor";
    }

    /**
     * The version of this expansion<br>
     * You must always return a value!!
     *
     * @return The version of this expansion
     */
    @Override
    @Nonnull
    public String getVersion() {
        // Follows the plugin's own version from its description file.
        return pl.getDescription().getVersion();
    }

    /**
     * This method is called during the initialisation process of PlaceholderAPI.<br>
     * Defining this is only necessary if your expansion depends on another plugin<br>
     * PlaceholderAPI will not register your expansion class when this method returns false
     *
     * @return true if the requirements were met, false otherwise
     */
    @Override
    public boolean canRegister(){
        // Always true: the expansion has no plugin dependency to check before registering.
        return true;
    }

    /**
     * This is the method that is called when someone uses one of your placeholders<br>
     * <p>
     *
     * @param player
     *        The apply player of your placeholder
     * @param params
     *        The additional parts of the placeholder<br>
     *        Example:<br>
     *        %placeholder_params%<br>
     *        In this case the params would be "params"
     * @return The value to replace the placeholder with
     *         OR null if the params are invalid
     */
    @Override
    @Nonnull
    public String onRequest(OfflinePlayer player, @Nonnull String params) {
        // Every placeholder reads a player's data; without a player the text stays unreplaced.
        if (player == null) {
            return null;
        }

        if (params.equals("count_kill")) {
            // Each count is turned to text with toString, so the ListPlayerGUI getter must not
            // return null for a player with no record, or this line throws.
            return ListPlayerGUI.getKillPlayer(player.getUniqueId()).toString();
        }

        if (params.equals("count_death")) {
            return ListPlayerGUI.getDeathPlayer(player.getUniqueId()).toString();
        }

        if (params.equals("time_played")) {
            // The stored play time is parsed to a long before formatting, so the value must be a
            // plain integer; a decimal or empty text makes parseLong throw.
            return ListPlayerGUI.formatDuration(Long.parseLong(ListPlayerGUI.getTimePlayed(player.getUniqueId())));
        }

        if (params.equals("count_report")) {
            return ListPlayerGUI.getNbrReportPlayer(player.getUniqueId()).toString();
        }

        if (params.equals("count_active_report")) {
            return ListPlayerGUI.getNbrReportActifPlayer(player.getUniqueId()).toString();
        }

        if (params.equals("count_bad_words")) {
            return ListPlayerGUI.getNbrBadWords(player.getUniqueId()).toString();
        }

        if (params.equals("last_connexion")) {
            // Metadata is only available while the player is online
            if (Bukkit.getOfflinePlayer(player.getUniqueId()).getPlayer() != null
                    && Bukkit.getOfflinePlayer(player.getUniqueId()).getPlayer().hasMetadata("last_connexion")) {
                // Only the first metadata value is read; any further values attached under this
                // key are ignored.
                var metaList = Bukkit.getOfflinePlayer(player.getUniqueId()).getPlayer()
                        .getMetadata("last_connexion");
                // Empty lists and null values both give "NOT FOUND", the same text as an offline
                // player, so callers cannot tell these cases apart.
                if (metaList.isEmpty()) {
                    return "NOT FOUND";
                } else {
                    if (metaList.get(0).value() == null) {
                        return "NOT FOUND";
                    } else {
                        return metaList.get(0).value().toString();
                    }
                }
            } else {
                return "NOT FOUND";
            }
        }

        // Same lookup as "last_connexion", under the key "first_connexion".
        if (params.equals("first_connexion")) {
            // Metadata is only available while the player is online
            if (Bukkit.getOfflinePlayer(player.getUniqueId()).getPlayer() != null
                    && Bukkit.getOfflinePlayer(player.getUniqueId()).getPlayer().hasMetadata("first_connexion")) {
                var metaList = Bukkit.getOfflinePlayer(player.getUniqueId()).getPlayer()
                        .getMetadata("first_connexion");
                if (metaList.isEmpty()) {
                    return "NOT FOUND";
                } else {
                    if (metaList.get(0).value() == null) {
                        return "NOT FOUND";
                    } else {
                        return metaList.get(0).value().toString();
                    }
                }
            } else {
                return "NOT FOUND";
            }
        }
        // Any other params value returns null, which PlaceholderAPI treats as an unknown
        // placeholder and leaves the text unreplaced.
        return null;
    }
}

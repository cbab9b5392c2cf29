/*
 * Routes inventory clicks for the plugin's staff, gamerule and report menus. The holder type of
 * the top inventory picks the menu family: gamerule editor, drop list, admin report list,
 * player-list screens or report creation. The view title then picks the screen. Each of these
 * families cancels the click before anything else, so no item can be moved, and buttons are
 * recognised by their material plus a display name compared with a colour-translated configured
 * string. Page numbers live in static counters on SM_CMD and Report_CMD, and numeric gamerule
 * values in static fields on GameRuleGUI, so all viewers share them. Identifiers the next screen
 * needs travel on the clicked item's PersistentDataContainer under plugin-namespaced keys and are
 * passed on with their colour codes stripped.
 */
package fr.obrolia.event;

import fr.obrolia.command.Report_CMD;
import fr.obrolia.command.SM_CMD;
import fr.obrolia.command.gui.AdminGUI;
import fr.obrolia.command.gui.DropPlayerGUI;
import fr.obrolia.command.gui.GameRuleGUI;
import fr.obrolia.command.gui.ListPlayerGUI;
import fr.obrolia.command.report.ReportManagement;
import fr.obrolia.plugin.CustomObject;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

import static fr.obrolia.plugin.Variables.*;

/**
 * Results such as getItemMeta() and getView().getItem(13) are used directly without null checks
 * throughout, and this annotation mutes the matching nullness warnings for the whole class.
 */
@SuppressWarnings("ConstantConditions")
public class ClickInventory implements Listener {

    /**
     * Serves as the namespace of every NamespacedKey built below and locates the config folder for
     * the player YAML file. The keys must match the ones the menu classes wrote onto their items,
     * or has() finds nothing and the click does nothing.
     */
    Main plugin = Main.getInstance();
    /**
     * Rebuilds the player-list, player, kill, death, inventory and bad-words screens. The
     * ReportManagement branch also calls it, for its report return button.
     */
    private final ListPlayerGUI listPlayerGUI;
    /**
     * Changes report states, opens every report of a player, and drives report creation: choosing
     * a player, choosing a reason, submitting.
     */
    private final ReportManagement reportManagement;

    /**
     * Both helpers are stored as given with no null check, so a null helper fails only when a
     * click reaches a branch that calls it.
     */
    public ClickInventory(ListPlayerGUI listPlayerGUI, ReportManagement reportManagement) {
        this.listPlayerGUI = listPlayerGUI;
        this.reportManagement = reportManagement;
    }

    /**
     * Runs for every inventory click on the server. A click in an inventory whose holder matches
     * none of the checks below falls through every branch and is left uncancelled.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        // getClickedInventory() is null when the click lands outside the window, so there is
        // nothing to inspect.
        Inventory clickedInventory = event.getClickedInventory();
        if (clickedInventory == null) return;

        // Empty slots give null or AIR. Returning here means clicks on empty slots are never
        // cancelled, and lets every branch below call methods on clickedItem.
        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;


        // The holder is read from the top inventory, so clicks in the player's own lower inventory
        // while one of these menus is open are matched and cancelled as well.
        if (event.getView().getTopInventory().getHolder() instanceof GameRuleGUI) {
            // Cancelling first covers both gamerule screens, so none of the paths below can let an
            // item be taken.
            event.setCancelled(true);
            // The numeric editor screen. Slot 13 shows the gamerule being edited, and its display
            // name decides which static value on GameRuleGUI the buttons change.
            if (event.getView().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gamerule_statechange))) {
                // The return button needs both BARRIER and the translated return label. A barrier
                // with any other name falls through to the checks below.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    //on retourne au menu principal
                    GameRuleGUI.GameRuleMenu((Player) event.getWhoClicked());
                    // The click is already cancelled at the top of this branch; the return that
                    // follows keeps the editor buttons below from also handling it.
                    event.setCancelled(true);
                    return;
                }
                // Glowstone dust marks the add buttons, and the button's own name ("Add +1", "Add
                // +10", "Add +100") picks the step. This block always returns, so a dust click
                // never reaches the remove, cancel or apply checks.
                if (clickedItem.getType() == Material.GLOWSTONE_DUST) {
                    //on click sur le bouton add
                    if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "max Command Chain Length")) {
                        //on click sur ajouter sur le tableau
                        if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +1")) {
                            // Command chain length is capped at 65536. +1 is allowed while the
                            // value is below the cap, so 65535 becomes 65536 and 65536 stays. Each
                            // guard subtracts its step from the cap, so the sum never passes it.
                            if (GameRuleGUI.gr_maxCommandChainLength < 65536) {
                                GameRuleGUI.gr_maxCommandChainLength += 1;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +10")) {
                            // The guard is 65526: 65525 + 10 = 65535 is allowed. A value from
                            // 65526 up is left unchanged rather than raised to the cap.
                            if (GameRuleGUI.gr_maxCommandChainLength < (65536 - 10)) {
                                GameRuleGUI.gr_maxCommandChainLength += 10;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +100")) {
                            // The guard is 65436: 65435 + 100 = 65535. Any value from 65436 upward
                            // stays as it is.
                            if (GameRuleGUI.gr_maxCommandChainLength < (65536 - 100)) {
                                GameRuleGUI.gr_maxCommandChainLength += 100;
                            }
                        }
                        // Re-renders the editor from the updated static value. Passing the slot 13
                        // item keeps the same gamerule selected. This runs even when no guard let
                        // a step through or the button name matched none of the three steps.
                        GameRuleGUI.ChangeGameruleData((Player) event.getWhoClicked(), event.getView().getItem(13));
                    }
                    else if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "players Sleeping Percentage")) {
                        //on click sur ajouter sur le tableau
                        if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +1")) {
                            // The sleeping percentage is a Float. +1 is taken while the value is
                            // below 100, so 99 → 100 and 100 stays.
                            if (GameRuleGUI.gr_playersSleepingPercentage < 100f) {
                                GameRuleGUI.gr_playersSleepingPercentage += 1;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +10")) {
                            // The guard is 90: 89 + 10 = 99. Values from 90 to 99 stay where they
                            // are instead of reaching 100.
                            if (GameRuleGUI.gr_playersSleepingPercentage < (100f - 10)) {
                                GameRuleGUI.gr_playersSleepingPercentage += 10;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +100")) {
                            // On this gamerule +100 jumps straight to the 100 ceiling from any
                            // value, e.g. 37 → 100, instead of testing a guard.
                            GameRuleGUI.gr_playersSleepingPercentage = 100f;
                        }
                        // Refreshes the editor so the new percentage shows on the slot 13
                        // gamerule.
                        GameRuleGUI.ChangeGameruleData((Player) event.getWhoClicked(), event.getView().getItem(13));
                    }
                    else if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "random Tick Speed")) {
                        //on click sur ajouter sur le tableau
                        if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +1")) {
                            // Bounded by Integer.MAX_VALUE. Each guard keeps the sum at or below
                            // it, so the Integer addition cannot wrap to a negative number, e.g.
                            // MAX_VALUE − 1 + 1 = MAX_VALUE.
                            if (GameRuleGUI.gr_randomTickSpeed < Integer.MAX_VALUE) {
                                GameRuleGUI.gr_randomTickSpeed += 1;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +10")) {
                            // MAX_VALUE − 11 + 10 = MAX_VALUE − 1 is allowed. From MAX_VALUE − 10
                            // upward the value stays unchanged.
                            if (GameRuleGUI.gr_randomTickSpeed < (Integer.MAX_VALUE - 10)) {
                                GameRuleGUI.gr_randomTickSpeed += 10;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +100")) {
                            // The +100 guard follows the same rule: the step applies only while at
                            // least 101 remains below MAX_VALUE.
                            if (GameRuleGUI.gr_randomTickSpeed < (Integer.MAX_VALUE - 100)) {
                                GameRuleGUI.gr_randomTickSpeed += 100;
                            }
                        }
                        // Refreshes the editor for random tick speed after the step.
                        GameRuleGUI.ChangeGameruleData((Player) event.getWhoClicked(), event.getView().getItem(13));
                    }
                    else if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "spawn Radius")) {
                        //on click sur ajouter sur le tableau
                        if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +1")) {
                            // Spawn radius is capped at 30000. 29999 + 1 = 30000, and the +10 and
                            // +100 guards (29990 and 29900) stop those steps before they pass the
                            // cap.
                            if (GameRuleGUI.gr_spawnRadius < 30000) {
                                GameRuleGUI.gr_spawnRadius += 1;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +10")) {
                            // Example: 29989 + 10 = 29999. At 29990 the value is left unchanged.
                            if (GameRuleGUI.gr_spawnRadius < (30000 - 10)) {
                                GameRuleGUI.gr_spawnRadius += 10;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Add +100")) {
                            // Example: 29899 + 100 = 29999. At 29900 the value is left unchanged.
                            if (GameRuleGUI.gr_spawnRadius < (30000 - 100)) {
                                GameRuleGUI.gr_spawnRadius += 100;
                            }
                        }
                        // Refreshes the editor for spawn radius after the step.
                        GameRuleGUI.ChangeGameruleData((Player) event.getWhoClicked(), event.getView().getItem(13));
                    }
                    // Returns even when the slot 13 name matched none of the four gamerules, so
                    // nothing below runs for a dust click.
                    return;
                }
                // Redstone marks the remove buttons. Each guard requires the value to be at least
                // the step, so no value drops below 0.
                if (clickedItem.getType() == Material.REDSTONE) {
                    //on click sur le bouton remove
                    if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "max Command Chain Length")) {
                        //on click sur le bouton remove sur le tableau
                        if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -1")) {
                            // Example: 1 − 1 = 0. At 0 the value stays 0.
                            if (GameRuleGUI.gr_maxCommandChainLength >= 1) {
                                GameRuleGUI.gr_maxCommandChainLength -= 1;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -10")) {
                            // Needs at least 10: 10 → 0 and 25 → 15. 9 is left at 9 instead of
                            // being floored at 0.
                            if (GameRuleGUI.gr_maxCommandChainLength >= 10) {
                                GameRuleGUI.gr_maxCommandChainLength -= 10;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -100")) {
                            // Needs at least 100: 150 → 50. 99 stays 99.
                            if (GameRuleGUI.gr_maxCommandChainLength >= 100) {
                                GameRuleGUI.gr_maxCommandChainLength -= 100;
                            }
                        }
                        // Refreshes the editor with the lowered command chain length.
                        GameRuleGUI.ChangeGameruleData((Player) event.getWhoClicked(), event.getView().getItem(13));
                    }
                    else if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "players Sleeping Percentage")) {
                        //on click sur le bouton remove sur le tableau
                        if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -1")) {
                            // Float floor at 0: 1f → 0f. Anything below 1 is kept.
                            if (GameRuleGUI.gr_playersSleepingPercentage >= 1f) {
                                GameRuleGUI.gr_playersSleepingPercentage -= 1;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -10")) {
                            // Needs at least 10: 10f → 0f and 45f → 35f. 9f is kept.
                            if (GameRuleGUI.gr_playersSleepingPercentage >= 10f) {
                                GameRuleGUI.gr_playersSleepingPercentage -= 10;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -100")) {
                            // -100 resets straight to 0 from any value, mirroring +100 on this
                            // gamerule.
                            GameRuleGUI.gr_playersSleepingPercentage = 0f;
                        }
                        // Refreshes the editor with the lowered percentage.
                        GameRuleGUI.ChangeGameruleData((Player) event.getWhoClicked(), event.getView().getItem(13));
                    }
                    else if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "random Tick Speed")) {
                        //on click sur le bouton remove sur le tableau
                        if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -1")) {
                            // Example: 3 → 2. 0 stays 0.
                            if (GameRuleGUI.gr_randomTickSpeed >= 1) {
                                GameRuleGUI.gr_randomTickSpeed -= 1;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -10")) {
                            // Example: 20 → 10. 5 stays 5.
                            if (GameRuleGUI.gr_randomTickSpeed >= 10) {
                                GameRuleGUI.gr_randomTickSpeed -= 10;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -100")) {
                            // Example: 250 → 150. 50 stays 50.
                            if (GameRuleGUI.gr_randomTickSpeed >= 100) {
                                GameRuleGUI.gr_randomTickSpeed -= 100;
                            }
                        }
                        // Refreshes the editor with the lowered tick speed.
                        GameRuleGUI.ChangeGameruleData((Player) event.getWhoClicked(), event.getView().getItem(13));
                    }
                    else if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "spawn Radius")) {
                        //on click sur le bouton remove sur le tableau
                        if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -1")) {
                            // Spawn radius follows the same floor: 1 → 0, and 0 stays.
                            if (GameRuleGUI.gr_spawnRadius >= 1) {
                                GameRuleGUI.gr_spawnRadius -= 1;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -10")) {
                            // Example: 12 → 2. 7 stays 7.
                            if (GameRuleGUI.gr_spawnRadius >= 10) {
                                GameRuleGUI.gr_spawnRadius -= 10;
                            }
                        } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Remove -100")) {
                            // Example: 100 → 0. 99 stays 99.
                            if (GameRuleGUI.gr_spawnRadius >= 100) {
                                GameRuleGUI.gr_spawnRadius -= 100;
                            }
                        }
                        // Refreshes the editor with the lowered spawn radius.
                        GameRuleGUI.ChangeGameruleData((Player) event.getWhoClicked(), event.getView().getItem(13));
                    }
                    // Ends redstone handling whatever matched, so the cancel and apply checks
                    // never see a remove click.
                    return;
                }
                // Red concrete is the cancel button. It reopens the gamerule list without writing
                // any world gamerule.
                if (clickedItem.getType() == Material.RED_CONCRETE) {
                    //on retourne au menu principal
                    GameRuleGUI.GameRuleMenu((Player) event.getWhoClicked());
                    event.setCancelled(true);
                    return;
                }
                // Green concrete applies the value held for the slot 13 gamerule, sends the
                // confirmation, then closes the view.
                if (clickedItem.getType() == Material.GREEN_CONCRETE) {
                    if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "max Command Chain Length")) {
                        // Numeric gamerules are written to Bukkit.getWorlds().get(0), the first
                        // loaded world. The on/off toggles further down write to the clicker's
                        // current world instead.
                        Objects.requireNonNull(Bukkit.getWorlds().get(0)).setGameRule(GameRule.MAX_COMMAND_CHAIN_LENGTH, GameRuleGUI.gr_maxCommandChainLength);
                        // The configured message's %gamerule% and %state% placeholders are
                        // replaced; a held value of 65536 gives the state text "65536".
                        event.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_GameRule_statechange).replace("%gamerule%", "Max Command Chain Length").replace("%state%", GameRuleGUI.gr_maxCommandChainLength.toString()));
                    }
                    else if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "players Sleeping Percentage")) {
                        // The percentage is kept as a float but the gamerule takes an int. intValue
                        // drops any fraction, so 49.0f is sent as 49. The chat message uses the
                        // same truncated value.
                        int val = GameRuleGUI.gr_playersSleepingPercentage.intValue();
                        // Same first-world target as the other numeric gamerules, written with the
                        // truncated int.
                        Objects.requireNonNull(Bukkit.getWorlds().get(0)).setGameRule(GameRule.PLAYERS_SLEEPING_PERCENTAGE, val);
                        event.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_GameRule_statechange).replace("%gamerule%", "Players Sleeping Percentage").replace("%state%", String.valueOf(val)));
                    }
                    else if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "random Tick Speed")) {
                        // Random tick speed goes to the first loaded world as its Integer value.
                        Objects.requireNonNull(Bukkit.getWorlds().get(0)).setGameRule(GameRule.RANDOM_TICK_SPEED, GameRuleGUI.gr_randomTickSpeed);
                        event.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_GameRule_statechange).replace("%gamerule%", "Random Tick Speed").replace("%state%", GameRuleGUI.gr_randomTickSpeed.toString()));
                    }
                    else if (event.getView().getItem(13).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "spawn Radius")) {
                        // Spawn radius goes to the first loaded world the same way.
                        Objects.requireNonNull(Bukkit.getWorlds().get(0)).setGameRule(GameRule.SPAWN_RADIUS, GameRuleGUI.gr_spawnRadius);
                        event.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_GameRule_statechange).replace("%gamerule%", "Spawn Radius").replace("%state%", GameRuleGUI.gr_spawnRadius.toString()));
                    }
                    // Closes the view after any green-concrete click. If slot 13 matched none of
                    // the four names, nothing is written but the view still closes.
                    event.getWhoClicked().closeInventory();
                }
            }
            else if (event.getView().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gamerule))) {
                // In the gamerule list the return button closes the view rather than opening
                // another menu.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.getWhoClicked().closeInventory();
                    event.setCancelled(true);
                    return;
                }
                //on annule le clique sur les morceaux de verre
                if (clickedItem.getType() == Material.PURPLE_STAINED_GLASS_PANE) {
                    // Filler panes. The event is already cancelled; this only stops further
                    // processing.
                    event.setCancelled(true);
                    return;
                }
                //on place le joueur qui intéragit avec l'inventaire
                Player player = (Player) event.getWhoClicked();

                //on choppe le slot qui a intéragis
                int slot = event.getRawSlot();

                // The four numeric gamerules open the editor for the clicked item instead of being
                // toggled. Their items are recognised by their light-purple display name, compared
                // without regard to case.
                if (clickedItem.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "max Command Chain Length")) {
                    event.setCancelled(true);
                    GameRuleGUI.ChangeGameruleData(player, clickedItem);
                    return;
                }
                // Opens the editor for the sleeping percentage.
                if (clickedItem.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "players Sleeping Percentage")) {
                    event.setCancelled(true);
                    GameRuleGUI.ChangeGameruleData(player, clickedItem);
                    return;
                }
                // Opens the editor for random tick speed.
                if (clickedItem.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "random Tick Speed")) {
                    event.setCancelled(true);
                    GameRuleGUI.ChangeGameruleData(player, clickedItem);
                    return;
                }
                // Opens the editor for spawn radius. Any other item continues to the on/off toggle
                // path below.
                if (clickedItem.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "spawn Radius")) {
                    event.setCancelled(true);
                    GameRuleGUI.ChangeGameruleData(player, clickedItem);
                    return;
                }

                //on cherche le gamerule par rapport au slot qui a intéragis
                CustomObject customobj = Variables.gamerule_list.stream()
                            .filter(obj -> obj.gamerule_slot.equals(slot))
                            .findFirst()
                            .orElse(null);
                // Other gamerules are found in gamerule_list by the raw slot they occupy, and the
                // first entry with that slot wins. Raw slots count the top inventory first. If no
                // entry has the clicked slot, nothing more happens.
                if (customobj == null) return;
                // gamerule_name must be a gamerule name, because the next step looks it up with
                // GameRule.getByName.
                String displayName = customobj.gamerule_name;

                // getByName returns null for a name that is not a known gamerule.
                GameRule rule = GameRule.getByName(displayName);
                // An unknown name throws and ends the handler. The click stays cancelled from the
                // top of this branch.
                if (rule == null) {
                    throw new IllegalArgumentException("Invalid game rule name: " + displayName);
                }
                // Reads the rule in the clicker's current world. Boolean.TRUE.equals counts true
                // as on and anything else, null included, as off.
                boolean value = Boolean.TRUE.equals(Bukkit.getWorld(player.getWorld().getName()).getGameRuleValue(rule));
                player.sendMessage(String.valueOf(slot));
                String status;
                // Flips the value: on becomes "false" and off becomes "true". The status is kept
                // as a string because the string-based setGameRuleValue below takes one.
                if (value) {
                    status = "false";
                } else {
                    status = "true";
                }

                //ici on applique le gamerule
                Bukkit.getWorld(player.getWorld().getName()).setGameRuleValue(rule.getName(), status);

                // Stores the new state on the list entry, so the item built below and later menu
                // builds can read it.
                customobj.setState(status);

                //on build le message pour le joueur
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_GameRule_statechange)
                        .replace("%gamerule%", rule.getName())
                        .replace("%state%", status));

                //on update le menu du gamerule spécifié
                ItemStack itemStack2 = new ItemStack(customobj.gamerule_material);
                // The menu item is rebuilt from the entry's material and display text instead of
                // editing the clicked item.
                ItemMeta itemMeta2 = itemStack2.getItemMeta();
                itemMeta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', customobj.gamerule_display));
                String statuss;

                // "true" shows a green ON; anything else shows a red OFF.
                if (status.equals("true")) {
                    statuss = ChatColor.GREEN + "ON";
                } else {
                    statuss = ChatColor.RED + "OFF";
                }
                // The lore carries the status text, e.g. "Current Status: ON" in green after a
                // toggle to true.
                itemMeta2.setLore(List.of(ChatColor.GRAY + "Current Status: " + statuss));
                // The glow depends on the entry's stored state being "true". HIDE_ENCHANTS keeps
                // the enchantment line out of the tooltip, and the DURABILITY enchantment added
                // after setItem supplies the glint.
                if (customobj.gamerule_state.equals("true")) {
                    itemMeta2.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }
                itemStack2.setItemMeta(itemMeta2);
                // Writes into GameRuleGUI's static gamerule inventory, which is shared by everyone
                // who opens it.
                GameRuleGUI.inventory_gui_gamerule.setItem(slot, itemStack2);
                if (customobj.gamerule_state.equals("true")) {
                    // gamerule_slot equals slot here because the stream matched on it, so this
                    // targets the item just placed.
                    GameRuleGUI.inventory_gui_gamerule.getItem(customobj.gamerule_slot).addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                }
                // Resends the player's view so the client shows the replaced item.
                player.updateInventory();
            }
        }

        /**
         * GUI Player Dropping
         */
        else if (event.getView().getTopInventory().getHolder() instanceof DropPlayerGUI) {
            //on annule l'évènement en cas par défaut
            event.setCancelled(true);
            // Only the drop-list title is handled. Any other screen under a DropPlayerGUI holder
            // stays cancelled and is otherwise ignored.
            if (event.getView().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_drop_player))) {
                //on annule l'évènement pour le tableau des drops
                event.setCancelled(true);

                // The return button in the drop list simply closes the view.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.getWhoClicked().closeInventory();
                    return;
                }
                // The static SM_CMD.currentPageDrop is changed before the menu is rebuilt, so all
                // staff share one page number and it persists between openings. No bound is
                // checked here.
                if (clickedItem.getType() == Material.ARROW && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_next_page))) {
                    event.setCancelled(true);
                    //on click sur le btn next page
                    SM_CMD.currentPageDrop++;
                    DropPlayerGUI.openStaffDropMenu((Player) event.getWhoClicked(), SM_CMD.currentPageDrop);
                    return;
                }
                // Previous page decrements the same shared counter and reopens at the new value.
                if (clickedItem.getType() == Material.ARROW && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_previous_page))) {
                    event.setCancelled(true);
                    //on click sur le btn previous page
                    SM_CMD.currentPageDrop--;
                    DropPlayerGUI.openStaffDropMenu((Player) event.getWhoClicked(), SM_CMD.currentPageDrop);
                }
            }
        }
        /**
         * GUI Admin Report
         */
        else if (event.getView().getTopInventory().getHolder() instanceof AdminGUI) {
            //on annule l'évènement en cas par défaut
            event.setCancelled(true);
            // startsWith lets any title that begins with the configured report-list prefix match,
            // whatever text follows it.
            if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_report_player))) {
                //on annule l'évènement pour le tableau des reports
                event.setCancelled(true);

                // Return closes the report list outright.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.getWhoClicked().closeInventory();
                    return;
                }
                // The arrow carries the list's filter option under hiddenData_opt so the next page
                // keeps it. A missing key or the literal "nothing" becomes Optional.empty(); any
                // other string, e.g. "x", becomes Optional.of("x").
                if (clickedItem.getType() == Material.ARROW && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_next_page))) {
                    event.setCancelled(true);
                    //on click sur le btn next page
                    SM_CMD.currentPageAdmin++;
                    String hiddenopt = clickedItem.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "hiddenData_opt"), PersistentDataType.STRING);
                    AdminGUI.afficherMenuReport((Player) event.getWhoClicked(), SM_CMD.currentPageAdmin, Optional.ofNullable(hiddenopt).filter(opt -> !opt.equals("nothing")));
                    return;
                }
                // Previous page reads the same hidden option from the arrow, so the filter is kept
                // in both directions.
                if (clickedItem.getType() == Material.ARROW && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_previous_page))) {
                    event.setCancelled(true);
                    //on click sur le btn previous page
                    SM_CMD.currentPageAdmin--;

                    String hiddenopt = clickedItem.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "hiddenData_opt"), PersistentDataType.STRING);
                    AdminGUI.afficherMenuReport((Player) event.getWhoClicked(), SM_CMD.currentPageAdmin, Optional.ofNullable(hiddenopt).filter(opt -> !opt.equals("nothing")));
                    return;
                }
                // A report book carries its id under hiddenData_id and the option under
                // hiddenData_opt. Books without an id are ignored. The view is closed before
                // ChangeStateReportPlayer runs.
                if (clickedItem.getType() == Material.WRITABLE_BOOK) {
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER)) {
                        Integer hiddenID = dataContainer.get(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER);
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData_opt"), PersistentDataType.STRING);
                        String hiddenopt = ChatColor.stripColor(hiddenData);
                        event.getWhoClicked().closeInventory();
                        AdminGUI.ChangeStateReportPlayer((Player) event.getWhoClicked(), hiddenID, hiddenopt);
                    }
                    return;
                }
            }
        }
        /**
         * Le reste du cancel event
         */
        else if (event.getView().getTopInventory().getHolder() instanceof ListPlayerGUI) {
            //on annule l'évènement en cas par défaut
            event.setCancelled(true);

            //on annule l'évènement si le joueur qui intéragit et le même inventaire
            if (event.getInventory().getType() == InventoryType.PLAYER) {
                event.setCancelled(true);
            }
            // These title prefixes are tested in order. If one configured title were a prefix of a
            // later one, the earlier branch would take the click.
            if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_report_of))) {
                //on annule l'évènement pour le tableau des reports
                event.setCancelled(true);

                // The return barrier stores the target player's string under hiddenData. Without
                // that key the click does nothing except stay cancelled.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }
                // Report book: the id and the stored string are read, the colour codes stripped,
                // and the view closed before the report's state is changed.
                if (clickedItem.getType() == Material.WRITABLE_BOOK) {
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER)) {
                        Integer hiddenID = dataContainer.get(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER);
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String hiddenuuid = ChatColor.stripColor(hiddenData);
                        event.getWhoClicked().closeInventory();
                        reportManagement.ChangeStateReportPlayer((Player) event.getWhoClicked(), hiddenuuid, hiddenID);
                    }
                    return;
                }
            } else if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_chatcontrol_of))) {
                event.setCancelled(true);

                // The chat-control return also goes back to the player menu keyed by the stored
                // string.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }
                // Only papers with at least one enchantment act. An unenchanted paper is inert.
                if (clickedItem.getType() == Material.PAPER) {
                    event.setCancelled(true);
                    Map<Enchantment, Integer> enchantments = clickedItem.getEnchantments();
                    if (!enchantments.isEmpty()) {
                        ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                        PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                        // The id and the stored string go to ChangeStateBadWordsPlayer after the
                        // view is closed.
                        if (dataContainer.has(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER)) {
                            Integer hiddenid = dataContainer.get(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER);
                            String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                            String secretMessage = ChatColor.stripColor(hiddenData);
                            event.getWhoClicked().closeInventory();
                            listPlayerGUI.ChangeStateBadWordsPlayer((Player) event.getWhoClicked(), hiddenid, secretMessage);
                        }
                    }
                }
            }
            else if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_inv_killer))) {
                // The return button in this inventory view goes back to the kill menu, not the
                // player menu.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openKillPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }

                // Every other click in this screen is cancelled, so the shown contents can only be
                // looked at.
                event.setCancelled(true);

            }
            else if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_inv_death_player))) {
                // The return button here goes back to the death menu for the stored player.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openDeathPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }
                event.setCancelled(true);
            }

            else if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_inv_of))) {
                // The return button in the inventory view returns to the player menu.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }
                event.setCancelled(true);
            }
            else if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_death_of))) {
                // The return button in the death list returns to the player menu.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }
                // Each paper carries an id under hiddenData_id. The id and the stripped hiddenData
                // open the matching inventory through openDeathPlayerInventaireMenu; without an id
                // nothing opens.
                if (clickedItem.getType() == Material.PAPER){
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER)) {
                        Integer id_killer = dataContainer.get(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER);
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openDeathPlayerInventaireMenu((Player) event.getWhoClicked(), id_killer, secretMessage);
                    }
                    return;
                }
                event.setCancelled(true);
            }
            else if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_kill_of))) {
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }
                // Same as the death list, except the id goes to openKillerPlayerInventaireMenu.
                if (clickedItem.getType() == Material.PAPER){
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER)) {
                        Integer id_killer = dataContainer.get(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER);
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openKillerPlayerInventaireMenu((Player) event.getWhoClicked(), id_killer, secretMessage);
                    }
                    return;
                }
                event.setCancelled(true);
            }
            else if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_data_of))) {
                event.setCancelled(true);
                // The clock-titled paper only needs the cancel that has already been applied.
                if (clickedItem.getType() == Material.PAPER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_clock_title))) {
                    event.setCancelled(true);
                }
                // Return goes back to the player list at the shared SM_CMD.currentPage.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    event.setCancelled(true);
                    //on click le var_SM_GUI_return btn
                    listPlayerGUI.openMainMenu((Player) event.getWhoClicked(), SM_CMD.currentPage);
                    return;
                }
                // Each counter item stores its total under "count". A submenu opens only when the
                // count is above 0, so a zero-count sign does nothing. has() is checked first, so
                // the Integer is never null when unboxed for the comparison.
                if (clickedItem.getType() == Material.OAK_SIGN && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_sign_title))) {
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "count"), PersistentDataType.INTEGER)) {
                        Integer hiddenCount = dataContainer.get(new NamespacedKey(plugin, "count"), PersistentDataType.INTEGER);
                        if (hiddenCount > 0) {
                            if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                                String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                                String secretMessage = ChatColor.stripColor(hiddenData);
                                listPlayerGUI.openBadWordsmenu((Player) event.getWhoClicked(), secretMessage);
                            }
                        }
                    }
                    return;
                }
                // Same count gate. A positive count opens every report on the stored player
                // through reportManagement.
                if (clickedItem.getType() == Material.WRITABLE_BOOK && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_writable_book_title))) {
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "count"), PersistentDataType.INTEGER)) {
                        Integer hiddenCount = dataContainer.get(new NamespacedKey(plugin, "count"), PersistentDataType.INTEGER);
                        if (hiddenCount > 0) {
                            if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                                String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                                String secretMessage = ChatColor.stripColor(hiddenData);
                                reportManagement.openAllReportPlayermenu((Player) event.getWhoClicked(), secretMessage);
                            }
                        }
                    }
                    return;
                }
                // Same count gate. A positive count opens the kill menu.
                if (clickedItem.getType() == Material.DIAMOND_SWORD && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_sword_title))) {
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "count"), PersistentDataType.INTEGER)) {
                        Integer hiddenCount = dataContainer.get(new NamespacedKey(plugin, "count"), PersistentDataType.INTEGER);
                        if (hiddenCount > 0) {
                            if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                                String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                                String secretMessage = ChatColor.stripColor(hiddenData);
                                listPlayerGUI.openKillPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                            }
                        }
                    }
                    return;
                }
                // Same count gate. A positive count opens the death menu.
                if (clickedItem.getType() == Material.TOTEM_OF_UNDYING && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_totem_title))) {
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "count"), PersistentDataType.INTEGER)) {
                        Integer hiddenCount = dataContainer.get(new NamespacedKey(plugin, "count"), PersistentDataType.INTEGER);
                        if (hiddenCount > 0) {
                            if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                                String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                                String secretMessage = ChatColor.stripColor(hiddenData);
                                listPlayerGUI.openDeathPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                            }
                        }
                    }
                    return;
                }
                // The chest has no count gate and opens the inventory view whenever hiddenData is
                // present.
                if (clickedItem.getType() == Material.CHEST && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_chest_title))) {
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openInventoryPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }
                // The teleport head: the target location is read back from the item's lore, not
                // from its data container.
                if (clickedItem.getType() == Material.PLAYER_HEAD) {
                    //on téléporte le staff à la position indiquée sur la tête
                    if (event.getWhoClicked().getName().equals(clickedItem.getItemMeta().getDisplayName())) {
                        event.setCancelled(true);
                        return;
                    }
                    //on check si le staff a le mode spec activé
                    File sm_player = new File(Main.getconf(plugin), "/obrolia_player.yml");
                    YamlConfiguration config_sm_player = YamlConfiguration.loadConfiguration(sm_player);
                    boolean sptp = config_sm_player.getBoolean("players." + Objects.requireNonNull(event.getWhoClicked()).getUniqueId() + ".specmode");

                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();

                    // Vérifie si le clickedItem a des lore
                    if (itemMeta.hasLore()) {
                        // Lore lines are matched by substring, and each value is the piece after
                        // the first colon, trimmed: "Loc X: 12.5" gives "12.5". A later matching
                        // line overwrites an earlier one.
                        List<String> lore = itemMeta.getLore();
                        String world = null;
                        String co_x = null;
                        String co_y = null;
                        String co_z = null;
                        // Parcourt les lignes de lore
                        for (String line : lore) {
                            if (line.contains("World")) {
                                // Récupère le nom du monde
                                world = line.split(":")[1].trim();
                            }
                            if (line.contains("Loc X")) {
                                co_x = line.split(":")[1].trim();
                            }
                            if (line.contains("Loc Y")) {
                                co_y = line.split(":")[1].trim();
                            }
                            if (line.contains("Loc Z")) {
                                co_z = line.split(":")[1].trim();
                            }
                        }
                        // If a coordinate line is absent, its string stays null and
                        // Double.parseDouble throws, ending the handler before any teleport.
                        World tp_world = Bukkit.getWorld(world);
                        double tp_x = Double.parseDouble(co_x);
                        double tp_y = Double.parseDouble(co_y);
                        double tp_z = Double.parseDouble(co_z);
                        // The view is closed first, then spectator mode is set when the flag is
                        // on, and only then does the teleport happen.
                        event.getWhoClicked().closeInventory();
                        Location location = new Location(tp_world, tp_x, tp_y, tp_z);
                        if (sptp){
                            event.getWhoClicked().setGameMode(GameMode.SPECTATOR);
                        }
                        event.getWhoClicked().teleport(location);
                    }
                }
                // The head and every other item in the data screen end up cancelled.
                event.setCancelled(true);

            }
            else if (event.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_player_list))) {
                // Filler panes in the player list are cancelled and ignored.
                if (clickedItem.getType() == Material.PURPLE_STAINED_GLASS_PANE) {
                    event.setCancelled(true);
                    return;
                }

                // The return button in the player list closes the view.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.setCancelled(true);
                    event.getWhoClicked().closeInventory();
                    return;
                }
                // SM_CMD.currentPage is static, so paging here moves the page for every staff
                // member, and it is also the page the data screen's return button reopens.
                if (clickedItem.getType() == Material.ARROW && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_next_page))) {
                    event.setCancelled(true);
                    //on click sur le btn next page
                    SM_CMD.currentPage++;
                    listPlayerGUI.openMainMenu((Player) event.getWhoClicked(), SM_CMD.currentPage);
                    return;
                }
                if (clickedItem.getType() == Material.ARROW && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_previous_page))) {
                    event.setCancelled(true);
                    //on click sur le btn previous page
                    SM_CMD.currentPage--;
                    listPlayerGUI.openMainMenu((Player) event.getWhoClicked(), SM_CMD.currentPage);
                    return;
                }

                // A head in the list opens that player's menu, keyed by the stored hiddenData
                // string.
                if (clickedItem.getType() == Material.PLAYER_HEAD) {
                    event.setCancelled(true);
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }
                // Any remaining click in the player list stays cancelled.
                event.setCancelled(true);
            }
        } else if (event.getView().getTopInventory().getHolder() instanceof ReportManagement) {
            //on annule l'évènement en cas par défaut
            event.setCancelled(true);
            // Same report-book handling as in the ListPlayerGUI branch, used when the report list
            // was built with a ReportManagement holder.
            if (event.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_report_of))) {
                //on annule l'évènement pour le tableau des reports
                event.setCancelled(true);

                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        listPlayerGUI.openPlayerMenu((Player) event.getWhoClicked(), secretMessage);
                    }
                    return;
                }
                if (clickedItem.getType() == Material.WRITABLE_BOOK) {
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER)) {
                        Integer hiddenID = dataContainer.get(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER);
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String hiddenuuid = ChatColor.stripColor(hiddenData);
                        event.getWhoClicked().closeInventory();
                        reportManagement.ChangeStateReportPlayer((Player) event.getWhoClicked(), hiddenuuid, hiddenID);
                    }
                    return;
                }
            } else if (event.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_player_to_report))) {
                // The event was already cancelled at the top of this holder branch, so panes and
                // the buttons below need no cancel of their own.
                if (clickedItem.getType() == Material.PURPLE_STAINED_GLASS_PANE) {
                    return;
                }
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    //on click le var_SM_GUI_return btn
                    event.getWhoClicked().closeInventory();
                    return;
                }
                // Report_CMD.reportcurrentPage is the shared counter for the report player list.
                // The reason menu's return button reopens at this same page.
                if (clickedItem.getType() == Material.ARROW && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_next_page))) {
                    //on click sur le btn next page
                    Report_CMD.reportcurrentPage++;
                    reportManagement.openReportPlayerMenu((Player) event.getWhoClicked(), Report_CMD.reportcurrentPage);
                    return;
                }
                if (clickedItem.getType() == Material.ARROW && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_previous_page))) {
                    //on click sur le btn previous page
                    Report_CMD.reportcurrentPage--;
                    reportManagement.openReportPlayerMenu((Player) event.getWhoClicked(), Report_CMD.reportcurrentPage);
                    return;
                }
                // Here hiddenData holds a UUID string. It is compared with the clicker's UUID to
                // block self-reports before the reason menu opens.
                if (clickedItem.getType() == Material.PLAYER_HEAD) {
                    ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                    PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
                    if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                        String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                        String secretMessage = ChatColor.stripColor(hiddenData);
                        if (Objects.equals(event.getWhoClicked().getUniqueId().toString(), secretMessage)) {
                            // Le joueur ne peut pas se report lui-même
                            event.getWhoClicked().closeInventory();
                            // The clicker is told in chat, with the plugin prefix, why nothing
                            // happened.
                            event.getWhoClicked().sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', var_Report_CMD_AUTO_REPORT));
                            return;
                        } else {
                            //on envoie le GUI de selection du motif du report
                            reportManagement.openReportReasonMenu((Player) event.getWhoClicked(), secretMessage);
                        }
                    }
                    return;
                }
            } else if (event.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_reason_report))) {
                // Return from the reason menu rebuilds the player choice at the stored page
                // instead of closing.
                if (clickedItem.getType() == Material.BARRIER && clickedItem.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return))) {
                    reportManagement.openReportPlayerMenu((Player) event.getWhoClicked(), Report_CMD.reportcurrentPage);
                    return;
                }
                if (clickedItem.getType() == Material.PURPLE_STAINED_GLASS_PANE) {
                    return;
                }

                // Any other item in the reason menu is treated as a reason choice and read from
                // its data container.
                ItemMeta itemMeta = event.getCurrentItem().getItemMeta();
                PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();

                // Items flagged with hiddenData_report_error close the view and show the error
                // message. This check comes first, so such an item is never submitted even if it
                // also carries hiddenData.
                if (dataContainer.has(new NamespacedKey(plugin, "hiddenData_report_error"), PersistentDataType.INTEGER)) {
                    event.getWhoClicked().closeInventory();
                    event.getWhoClicked().sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', var_Report_CMD_ITEM_ERROR));
                    return;
                }

                // hiddenData names the reported player and hiddenData_report_title the reason.
                // Both are colour-stripped before being passed to setReporttoPlayer.
                if (dataContainer.has(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING)) {
                    String hiddenData = dataContainer.get(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING);
                    String secretMessage = ChatColor.stripColor(hiddenData);

                    String hiddenReportTitle = dataContainer.get(new NamespacedKey(plugin, "hiddenData_report_title"), PersistentDataType.STRING);
                    String reportTitle = ChatColor.stripColor(hiddenReportTitle);
                    reportManagement.setReporttoPlayer((Player) event.getWhoClicked(), secretMessage, reportTitle);
                }
            }
        }
    }
}

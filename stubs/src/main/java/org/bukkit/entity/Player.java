// Stand-in for the Bukkit API: a player, online or known from an earlier join, for running the plugin outside a server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;

public class Player implements OfflinePlayer, CommandSender, InventoryHolder {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final List<String> messages = new ArrayList<>();
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private boolean op;
    private boolean online;
    private boolean playedBefore;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int totalExperience;
    private Player killer;
    private InventoryView openView;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = Server.offlineUuid(name);
        this.location = location;
    }

    @Override
    public String getName() { return name; }

    public String getDisplayName() { return name; }

    @Override
    public UUID getUniqueId() { return uuid; }

    /** Keeps the message and prints it without colour codes. */
    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print(name, ChatColor.stripColor(message));
    }

    /** Every message received so far, as sent. */
    public List<String> getMessages() { return messages; }

    /** An op has every permission; nobody else has any. */
    @Override
    public boolean hasPermission(String permission) { return op; }

    @Override
    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    public boolean isOnline() { return online; }

    /** Online or not; leaving closes any open menu. */
    public void setOnline(boolean online) {
        this.online = online;
        if (!online) {
            openView = null;
        }
    }

    @Override
    public boolean hasPlayedBefore() { return playedBefore; }

    public void setPlayedBefore(boolean playedBefore) { this.playedBefore = playedBefore; }

    @Override
    public Player getPlayer() { return online ? this : null; }

    public Location getLocation() { return location; }

    public World getWorld() { return location.getWorld(); }

    public boolean teleport(Location to) {
        location = to;
        server.print(name, "teleported to " + to);
        return true;
    }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        server.print(name, "game mode " + mode);
    }

    public int getTotalExperience() { return totalExperience; }

    public void setTotalExperience(int exp) { totalExperience = exp; }

    public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }

    public boolean hasMetadata(String key) { return metadata.containsKey(key); }

    public List<MetadataValue> getMetadata(String key) {
        MetadataValue value = metadata.get(key);
        return value == null ? new ArrayList<>() : new ArrayList<>(List.of(value));
    }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    public Player getKiller() { return killer; }

    public void setKiller(Player killer) { this.killer = killer; }

    /** Opens the menu over the player's own inventory, in place of any menu open before. */
    public InventoryView openInventory(Inventory menu) {
        openView = new InventoryView(menu, inventory);
        server.print(name, "opened menu: " + ChatColor.stripColor(menu.getTitle()));
        return openView;
    }

    /** The open menu's view, or null. */
    public InventoryView getOpenInventory() { return openView; }

    public void closeInventory() {
        if (openView != null) {
            openView = null;
            server.print(name, "closed menu");
        }
    }

    /** Menus here are read straight from their inventories, so there is nothing to resend. */
    public void updateInventory() {
    }
}

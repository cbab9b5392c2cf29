// Stand-in for the Bukkit API: the game rules of a 1.20 world with their vanilla defaults, for running the plugin outside a server.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameRule<T> {
    private static final Map<String, GameRule<?>> RULES = new LinkedHashMap<>();

    public static final GameRule<Integer> MAX_COMMAND_CHAIN_LENGTH = new GameRule<>("maxCommandChainLength", Integer.class, 65536);
    public static final GameRule<Integer> PLAYERS_SLEEPING_PERCENTAGE = new GameRule<>("playersSleepingPercentage", Integer.class, 100);
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("randomTickSpeed", Integer.class, 3);
    public static final GameRule<Integer> SPAWN_RADIUS = new GameRule<>("spawnRadius", Integer.class, 10);

    static {
        new GameRule<>("maxEntityCramming", Integer.class, 24);
        String[] onByDefault = {"announceAdvancements", "commandBlockOutput", "doDaylightCycle", "doEntityDrops",
                "doFireTick", "doInsomnia", "doMobLoot", "doMobSpawning", "doPatrolSpawning", "doTileDrops",
                "doTraderSpawning", "doWardenSpawning", "doWeatherCycle", "drowningDamage", "fallDamage", "fireDamage",
                "forgiveDeadPlayers", "freezeDamage", "logAdminCommands", "mobGriefing", "naturalRegeneration",
                "sendCommandFeedback", "showDeathMessages", "spectatorsGenerateChunks"};
        String[] offByDefault = {"disableElytraMovementCheck", "disableRaids", "doImmediateRespawn",
                "doLimitedCrafting", "keepInventory", "reducedDebugInfo", "universalAnger"};
        for (String name : onByDefault) {
            new GameRule<>(name, Boolean.class, true);
        }
        for (String name : offByDefault) {
            new GameRule<>(name, Boolean.class, false);
        }
    }

    private final String name;
    private final Class<T> type;
    private final T defaultValue;

    private GameRule(String name, Class<T> type, T defaultValue) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        RULES.put(name, this);
    }

    public String getName() { return name; }

    public Class<T> getType() { return type; }

    public T getDefault() { return defaultValue; }

    public static GameRule<?> getByName(String name) {
        return RULES.get(name);
    }

    public static GameRule<?>[] values() {
        List<GameRule<?>> list = new ArrayList<>(RULES.values());
        return list.toArray(new GameRule<?>[0]);
    }
}

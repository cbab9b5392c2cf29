// Stand-in for the Bukkit API: a world that keeps its game rules, for running the plugin outside a server.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {
    private final String name;
    private final Map<GameRule<?>, Object> rules = new HashMap<>();

    public World(String name) {
        this.name = name;
        for (GameRule<?> rule : GameRule.values()) {
            rules.put(rule, rule.getDefault());
        }
    }

    public String getName() { return name; }

    public <T> T getGameRuleValue(GameRule<T> rule) {
        return rule.getType().cast(rules.get(rule));
    }

    public <T> boolean setGameRule(GameRule<T> rule, T newValue) {
        rules.put(rule, rule.getType().cast(newValue));
        return true;
    }

    /** Parses the text by the rule's type; false for an unknown rule or a value that does not parse. */
    public boolean setGameRuleValue(String rule, String value) {
        GameRule<?> gameRule = GameRule.getByName(rule);
        if (gameRule == null || value == null) {
            return false;
        }
        if (gameRule.getType() == Boolean.class) {
            if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                return false;
            }
            rules.put(gameRule, Boolean.parseBoolean(value));
            return true;
        }
        try {
            rules.put(gameRule, Integer.parseInt(value));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

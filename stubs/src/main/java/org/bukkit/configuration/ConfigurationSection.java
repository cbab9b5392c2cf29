// Stand-in for the Bukkit API: a section of configuration values addressed by dotted paths, for running the plugin outside a server.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    /** Direct children in insertion (file) order; values are scalars, lists or nested sections. */
    protected final Map<String, Object> values = new LinkedHashMap<>();

    protected ConfigurationSection() {
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        if (value == null || value instanceof ConfigurationSection || value instanceof List) {
            return null;
        }
        return value instanceof String ? (String) value : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                if (element != null) {
                    result.add(element.toString());
                }
            }
        }
        return result;
    }

    /** The direct child keys in file order (the plugin only asks for deep = false). */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public void set(String path, Object value) {
        String[] parts = path.split("\\.", -1);
        ConfigurationSection section = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.values.get(parts[i]);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null) {
                    return; // nothing to remove
                }
                child = new ConfigurationSection();
                section.values.put(parts[i], child);
            }
            section = (ConfigurationSection) child;
        }
        String last = parts[parts.length - 1];
        if (value == null) {
            section.values.remove(last);
        } else {
            section.values.put(last, toStored(value));
        }
    }

    /** Value at a dotted path, or null when any part of the path is absent. */
    private Object get(String path) {
        String[] parts = path.split("\\.", -1);
        ConfigurationSection section = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.values.get(parts[i]);
            if (!(child instanceof ConfigurationSection)) {
                return null;
            }
            section = (ConfigurationSection) child;
        }
        return section.values.get(parts[parts.length - 1]);
    }

    /** Replaces all children with the entries of the map (null means empty). */
    protected void replaceContent(Map<?, ?> map) {
        values.clear();
        if (map != null) {
            values.putAll(((ConfigurationSection) toStored(map)).values);
        }
    }

    /** Maps become sections (keys as strings, null values dropped); lists are copied. */
    private static Object toStored(Object value) {
        if (value instanceof Map) {
            ConfigurationSection section = new ConfigurationSection();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null) {
                    section.values.put(String.valueOf(entry.getKey()), toStored(entry.getValue()));
                }
            }
            return section;
        }
        if (value instanceof List) {
            return new ArrayList<>((List<?>) value);
        }
        return value;
    }

    /** Plain nested maps and lists of this section, for writing out as YAML. */
    protected Map<String, Object> toPlainMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            map.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return map;
    }

    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSection) {
            return ((ConfigurationSection) value).toPlainMap();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(toPlain(element));
            }
            return list;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        return value.toString();
    }
}

// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings read from YAML, addressed by dotted paths. A getter given a default returns it when the
 * path is unset or holds another type; one without falls back to the defaults (the bundled file).
 */
public abstract class FileConfiguration {

    private final Object root;
    private final FileConfiguration defaults;

    protected FileConfiguration(Object root, FileConfiguration defaults) {
        this.root = root;
        this.defaults = defaults;
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) {
                return null;
            }
            node = map.get(key);
        }
        return node;
    }

    private Number number(String path) {
        return get(path) instanceof Number number ? number : null;
    }

    public String getString(String path) {
        return getString(path, defaults == null ? null : defaults.getString(path));
    }

    /**
     * A number or boolean at the path gives def here; Bukkit's getString returns its text.
     */
    public String getString(String path, String def) {
        return get(path) instanceof String value ? value : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        Number value = number(path);
        return value == null ? def : value.intValue();
    }

    public long getLong(String path, long def) {
        Number value = number(path);
        return value == null ? def : value.longValue();
    }

    public double getDouble(String path, double def) {
        Number value = number(path);
        return value == null ? def : value.doubleValue();
    }

    private List<?> list(String path) {
        Object value = get(path);
        if (value == null && defaults != null) {
            return defaults.list(path);
        }
        return value instanceof List<?> list ? list : List.of();
    }

    /**
     * Keeps the text of any non-null item; Bukkit drops maps and lists.
     */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        for (Object item : list(path)) {
            if (item != null) {
                result.add(item.toString());
            }
        }
        return result;
    }

    /**
     * Only numbers count here; Bukkit also parses numeric strings.
     */
    public List<Integer> getIntegerList(String path) {
        List<Integer> result = new ArrayList<>();
        for (Object item : list(path)) {
            if (item instanceof Number number) {
                result.add(number.intValue());
            }
        }
        return result;
    }
}

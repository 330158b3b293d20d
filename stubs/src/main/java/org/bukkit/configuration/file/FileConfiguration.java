// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

public class FileConfiguration {
    protected final Map<String, Object> values = new HashMap<>();
    private FileConfiguration defaults;

    public FileConfiguration options() {
        return this;
    }

    // Defaults are read through, never copied into the file
    public boolean copyDefaults() {
        return false;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /**
     * Each path is one top-level key here, while Bukkit splits it at dots into nested sections.
     */
    public Object get(String path) {
        if (values.containsKey(path) || defaults == null)
            return values.get(path);
        return defaults.get(path);
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }
}

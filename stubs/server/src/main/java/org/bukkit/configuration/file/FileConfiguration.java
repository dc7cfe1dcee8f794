// Stand-in for the server API's YAML configuration.
package org.bukkit.configuration.file;

import java.util.Map;
import java.util.Set;

public class FileConfiguration
{
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values)
    {
        this.values = values == null ? Map.of() : values;
    }

    private Object get(String path)
    {
        Object value = values;
        for(String key : path.split("\\."))
        {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public FileConfiguration getConfigurationSection(String path)
    {
        Object section = get(path);
        return section instanceof Map ? new FileConfiguration((Map<String, Object>) section) : null;
    }

    // snakeyaml keeps the file's order
    public Set<String> getKeys(boolean deep)
    {
        // Ignores deep, giving top-level keys only; Bukkit with true also lists nested paths.
        return values.keySet();
    }

    public String getString(String path)
    {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path)
    {
        return Boolean.TRUE.equals(get(path));
    }
}

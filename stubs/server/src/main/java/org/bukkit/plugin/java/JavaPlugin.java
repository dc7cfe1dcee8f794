// Stand-in for the server API's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
    public String name;
    public URL description;
    public boolean enabled;
    public final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    private Path configFile()
    {
        return Path.of("plugins", name, "config.yml");
    }

    public FileConfiguration getConfig()
    {
        if(config == null) reloadConfig();
        return config;
    }

    public void reloadConfig()
    {
        try
        {
            // With no file on disk the configuration is empty; Bukkit would also fall back to
            // defaults read from the jar's config.yml.
            config = new FileConfiguration(Files.exists(configFile()) ? new Yaml().load(Files.readString(configFile())) : null);
        } catch(IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig()
    {
        if(Files.exists(configFile())) return;
        try(InputStream in = new URL(description, "config.yml").openStream())
        {
            Files.createDirectories(configFile().getParent());
            Files.copy(in, configFile());
        } catch(IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public Command getCommand(String name)
    {
        return commands.get(name);
    }
}

// Stand-in for the Minecraft server and the API's Bukkit: loads the plug-ins given, then runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit
{
    private static Bukkit server;
    private final CommandSender console = new CommandSender("CONSOLE", null);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    // Arguments: plug-in jars, or folders of classes holding a plugin.yml
    public static void main(String[] args) throws Exception
    {
        server = new Bukkit();
        URL[] urls = new URL[args.length];
        for(int i = 0; i < args.length; i++) urls[i] = new File(args[i]).toURI().toURL();
        URLClassLoader loader = new URLClassLoader(urls, Bukkit.class.getClassLoader());
        for(URL description : Collections.list(loader.findResources("plugin.yml")))
        {
            Map<String, Object> yml = new Yaml().load(description.openStream());
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
            plugin.name = (String) yml.get("name");
            plugin.description = description;
            ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet().forEach(name -> plugin.commands.put(name, new Command()));
            server.plugins.add(plugin);
        }
        server.plugins.forEach(server::enablePlugin);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null && !line.equals("stop"); )
        {
            try
            {
                server.run(line);
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        server.plugins.forEach(server::disablePlugin);
    }

    // join NAME WORLD [PERMISSION ...], chat NAME TEXT, /COMMAND [ARGS]
    private void run(String line) throws Exception
    {
        String[] words = line.split(" ");
        if(line.startsWith("/"))
        {
            command(console, line.substring(1));
        } else if(words[0].equals("join"))
        {
            World world = worlds.computeIfAbsent(words[2], World::new);
            players.put(words[1], new Player(words[1], world, Arrays.asList(words).subList(3, words.length)));
        } else if(words[0].equals("chat"))
        {
            Player player = players.get(words[1]);
            String text = line.split(" ", 3)[2];
            if(text.startsWith("/"))
            {
                command(player, text.substring(1));
                return;
            }
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            for(Listener listener : listeners.keySet())
            {
                for(Method method : listener.getClass().getMethods())
                {
                    // Every @EventHandler method found by getMethods() gets every chat event,
                    // whatever its parameter type or priority; Bukkit matches handlers to the
                    // event class and also finds non-public ones.
                    if(method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, event);
                }
            }
            if(!event.isCancelled())
            {
                // Bukkit sends the event's format to its recipients; this stub always sends
                // '<name> text' to every online player.
                for(Player receiver : players.values()) receiver.sendMessage("<" + player.getName() + "> " + text);
            }
        }
    }

    private void command(CommandSender sender, String text)
    {
        String[] words = text.split(" ");
        for(JavaPlugin plugin : plugins)
        {
            Command command = plugin.getCommand(words[0]);
            if(plugin.enabled && command != null)
            {
                command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }

    public static Bukkit getServer()
    {
        return server;
    }

    public static Bukkit getPluginManager()
    {
        // Returns the server itself, where Bukkit returns a separate PluginManager.
        return server;
    }

    public static CommandSender getConsoleSender()
    {
        return server.console;
    }

    public Collection<Player> getOnlinePlayers()
    {
        return players.values();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin)
    {
        listeners.put(listener, plugin);
    }

    public void enablePlugin(JavaPlugin plugin)
    {
        plugin.enabled = true;
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin)
    {
        plugin.enabled = false;
        plugin.onDisable();
        listeners.values().removeIf(plugin::equals);
    }

    public boolean isPluginEnabled(String name)
    {
        return plugins.stream().anyMatch(plugin -> plugin.enabled && plugin.name.equals(name));
    }
}

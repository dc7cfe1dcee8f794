/*
 * Serves as the plugin entry point. On enable it stores itself in a static field for the other
 * classes, registers the chat listener, and binds command executors under two command names. It
 * then prints startup lines and loads config.yml.
 */
package com.vallenix.honeychat;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class HoneyChat extends JavaPlugin
{
    public static HoneyChat main;

    @Override
    public void onEnable()
    {
        // This must run first, because the Utils static field reads HoneyChat.main.getConfig()
        // when that class is first used just below.
        main = this;

        // This is the first use of Utils; its config field is set again after reloadConfig below.
        Bukkit.getPluginManager().registerEvents(new AsyncChatEvent(), this);
        Bukkit.getPluginManager().registerEvents(new Utils(), this);

        this.getCommand("honeychat").setExecutor(new Command());
        this.getCommand("hc").setExecutor(new Command());

        Bukkit.getConsoleSender().sendMessage(Utils.parseColor(null, "&6[HoneyChat] &aPlugin started successfully! Yay!", true));
        Bukkit.getConsoleSender().sendMessage(Utils.parseColor(null, "&3Developed by Jondrel - Thanks for downloading! <3", true));
        Bukkit.getConsoleSender().sendMessage(Utils.parseColor(null, "&cPlease report any bug, it will be fixed!", true));

        // Create config file
        this.saveDefaultConfig();
        // saveDefaultConfig writes the bundled config.yml only when the file is missing;
        // reloadConfig then reads it from disk.
        this.reloadConfig();
        Utils.config = this.getConfig();
    }

    @Override
    public void onDisable()
    {
        Bukkit.getConsoleSender().sendMessage(Utils.parseColor(null, "&6[HoneyChat] &cHoneyChat stopped! Bye!", true));
    }
}

/*
 * Provides shared text helpers. parseColor applies PlaceholderAPI (when it is enabled and
 * onlyColor is false), then the [player] and [p] name placeholders, then & colour codes, in that
 * order, while parsePapi applies only PlaceholderAPI. The static config field holds the plugin
 * configuration and is reassigned after each reload.
 */
package com.vallenix.honeychat;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Utils implements Listener
{
    /**
     * This is initialised at class load, so HoneyChat.main must already be set.
     */
    public static FileConfiguration config = HoneyChat.main.getConfig();

    public static String parseColor(Player player, String text, Boolean onlyColor)
    {
        // Passing onlyColor as true skips PlaceholderAPI, which lets console messages pass a null
        // player.
        if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI") && !onlyColor)
        {
            text = PlaceholderAPI.setPlaceholders(player, text);
        }

        // With a null player, the name placeholders are left as typed.
        if(player != null)
        {
            text = text.replace("[player]", player.getName());
            text = text.replace("[p]", player.getName());
        }

        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static String parsePapi(Player p, String text)
    {
        // Without PlaceholderAPI enabled, the text is returned unchanged.
        if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
        {
            text = PlaceholderAPI.setPlaceholders(p, text);
            return text;
        } else return text;
    }
}

// Stand-in for the PlaceholderAPI plug-in: fills in the player name and world placeholders.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class PlaceholderAPI extends JavaPlugin
{
    public static String setPlaceholders(Player player, String text)
    {
        return text.replace("%player_name%", player.getName()).replace("%player_world%", player.getWorld().getName());
    }
}

/*
 * Turns each player chat message into a formatted, clickable chat component and delivers it itself
 * instead of letting the server broadcast it. The handler walks the "groups" section of config.yml
 * and uses the first group whose permission the sender has. It applies that group's colour,
 * placeholder and PlaceholderAPI options to the message text, fills the text into the group's
 * format, and attaches hover and click actions. It then cancels the original event and sends the
 * component to every online player or only to the sender's world, depending on "mode".
 */
package com.vallenix.honeychat;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncChatEvent implements Listener
{
    @EventHandler
    public void onMessage(AsyncPlayerChatEvent e)
    {
        // Read on each message, so chat follows config.yml as last loaded
        FileConfiguration config = HoneyChat.main.getConfig();
        Player p = e.getPlayer();

        for(Player player : Bukkit.getServer().getOnlinePlayers())
        {
            // The raw text is fetched again here, so each pass starts from the unmodified message.
            String message = e.getMessage();

            // Groups are tried in the order the section returns its keys. A group with no
            // permission matches everyone, so placing one early stops any later group from being
            // used.
            for(String group : config.getConfigurationSection("groups").getKeys(false))
            {
                String permission = config.getString("groups." + group + ".permission");

                // Check permission (a missing or empty permission matches everyone)
                if(permission == null || permission.equals("") || p.hasPermission(permission))
                {
                    // Enable Colorize
                    if(p.hasPermission(config.getString("permission.colorize")) || config.getBoolean("groups." + group + ".options.colorize"))
                    {
                        // Either the global colorize permission or the group's own option is
                        // enough. The same either-or rule holds for the placeholder and PAPI steps
                        // below.
                        message = ChatColor.translateAlternateColorCodes('&', message);
                    }

                    // Enable placeholders
                    if(p.hasPermission(config.getString("permission.placeholder")) || config.getBoolean("groups." + group + ".options.placeholder") )
                    {
                        // Parse placeholder
                        message = message.replace("[p]", p.getName());
                        message = message.replace("[player]", p.getName());
                    }

                    // Enable PAPI
                    if(p.hasPermission(config.getString("permission.papi")) || config.getBoolean("groups." + group + ".options.papi"))
                    {
                        // PAPI runs on the message text here. The format gets its own placeholders
                        // through parseColor next, and [message] is substituted only after that,
                        // so & codes in the chat text are translated only by the colorize step
                        // above.
                        message = Utils.parsePapi(p, message); // Translate message
                    }

                    // Parse color to the format
                    String finalMessage = Utils.parseColor(p, config.getString("groups." + group + ".format"), false).replace("[message]", message);
                    // Add message to the TextComponent
                    TextComponent componentMessage = new TextComponent(finalMessage);

                    // Hover
                    if(config.getString("groups." + group + ".actions.hover") != null)
                    {
                        // Hover text goes through parseColor with the sender as player, so it gets
                        // PAPI, name placeholders and colours.
                        componentMessage.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Utils.parseColor(p, config.getString("groups." + group + ".actions.hover"), false)).create()));
                    }

                    // Suggest
                    if(config.getString("groups." + group + ".actions.suggest") != null)
                    {
                        // Suggest, click and URL all set the same click event. When several are
                        // configured, the later one wins: URL over click, and click over suggest.
                        componentMessage.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, config.getString("groups." + group + ".actions.suggest").replace("[player]", e.getPlayer().getName())));
                    }

                    // Click
                    if(config.getString("groups." + group + ".actions.click") != null)
                    {
                        // [player] is replaced with the sender's name. For example, "/msg [player]
                        // " sent by Steve becomes "/msg Steve ".
                        componentMessage.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, config.getString("groups." + group + ".actions.click").replace("[player]", e.getPlayer().getName())));
                    }

                    // Open URL
                    if(config.getString("groups." + group + ".actions.url") != null)
                    {
                        componentMessage.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, config.getString("groups." + group + ".actions.url").replace("[player]", e.getPlayer().getName())));
                    }

                    // Sending message
                    e.setCancelled(true); // Cancel message

                    // The event is cancelled before this check, so the server's own broadcast is
                    // suppressed even for an invalid mode. In that case no player sees the message
                    // and only a console warning is printed.
                    if(config.getString("mode").equalsIgnoreCase("global"))
                    {
                        for(Player receiver : Bukkit.getServer().getOnlinePlayers())
                        {
                            receiver.spigot().sendMessage(componentMessage);
                        }
                    } else if(config.getString("mode").equalsIgnoreCase("world"))
                    {
                        // World mode reaches only the players in the sender's current world.
                        for(Player receiver : p.getWorld().getPlayers())
                        {
                            receiver.spigot().sendMessage(componentMessage);
                        }
                    } else
                    {
                        Bukkit.getConsoleSender().sendMessage(Utils.parseColor(null, "&6[HoneyChat] &cInvalid mode! Check config.yml!", true));
                    }

                    // Returning after the first matching group ends the handler, so each receiver
                    // gets the message once.
                    return;
                }
            }
        }
    }
}

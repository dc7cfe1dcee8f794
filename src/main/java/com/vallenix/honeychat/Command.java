/*
 * Handles /honeychat and /hc. With no arguments it prints info and a usage hint; "reload" restarts
 * the whole plugin, and "reloadconfig" only rereads config.yml. Each subcommand checks its own
 * permission and answers the sender with a coloured status line, and any other first argument gets
 * an unknown-command reply.
 */
package com.vallenix.honeychat;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Command implements CommandExecutor
{
    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args)
    {
        // Only args[0] is read; extra arguments are ignored.
        if(args.length > 0)
        {
            if(args[0].equalsIgnoreCase("reload"))
            {
                if(sender.hasPermission("lg.reload"))
                {
                    // Disabling and then enabling reruns onEnable, which reloads the config and
                    // registers the listeners and command executors again.
                    Bukkit.getPluginManager().disablePlugin(HoneyChat.main);
                    Bukkit.getPluginManager().enablePlugin(HoneyChat.main);

                    sender.sendMessage(Utils.parseColor(null, "&6[HoneyChat] &aPlugin reloaded successfully!", true));
                } else
                {
                    sender.sendMessage(Utils.parseColor(null, "&6[HoneyChat] &cYou don't have the required permission!", true));
                }
            }

            else if(args[0].equalsIgnoreCase("reloadconfig"))
            {
                if(sender.hasPermission("lg.reloadconfig"))
                {
                    // AsyncChatEvent reads getConfig() on each message, so chat follows the new file.
                    HoneyChat.main.reloadConfig();
                    // reloadConfig replaces the configuration object, so the static Utils.config
                    // must be pointed at the new one or it keeps the old values.
                    Utils.config = HoneyChat.main.getConfig();

                    sender.sendMessage(Utils.parseColor(null, "&6[HoneyChat] &aConfig reloaded successfully!", true));
                } else
                {
                    sender.sendMessage(Utils.parseColor(null, "&6[HoneyChat] &cYou don't have the required permission!", true));
                }
            }

            else
            {
                sender.sendMessage(Utils.parseColor(null, "&7Unknown command. Use &6/hc &7for help!", true));
            }
        } else
        {
            sender.sendMessage(Utils.parseColor(null, "&6HoneyChat &8- &7Developed by Jondrel &6(Jondrel#0000)&7!", true));
            sender.sendMessage(Utils.parseColor(null, "&7Use &6/hc reload &7to reload the plugin!", true));
        }

        // Returning true in every case stops Bukkit from printing the command's usage text.
        return true;
    }
}

// Stand-in for the server API's Bukkit: static access to the running stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit
{
    static Server server;

    public static Server getServer()
    {
        return server;
    }

    public static Server getPluginManager()
    {
        return server;
    }

    public static CommandSender getConsoleSender()
    {
        return server.console;
    }
}

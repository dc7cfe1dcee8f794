// Stand-in for the server API's CommandSender: a name, permissions, and messages printed on the console.
package org.bukkit.command;

import java.util.Set;

public class CommandSender
{
    private final String name;
    private final Set<String> permissions; // null holds every permission, as the console does

    public CommandSender(String name, Set<String> permissions)
    {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName()
    {
        return name;
    }

    public boolean hasPermission(String permission)
    {
        return permissions == null || permissions.contains(permission);
    }

    public void sendMessage(String message)
    {
        System.out.println("[" + name + "] " + message);
    }
}

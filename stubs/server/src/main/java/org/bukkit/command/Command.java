// Stand-in for the server API's command.
package org.bukkit.command;

public class Command
{
    public CommandExecutor executor;

    public void setExecutor(CommandExecutor executor)
    {
        this.executor = executor;
    }
}

// Stand-in for the server API's command: one declared in a plug-in's plugin.yml.
package org.bukkit.command;

public class Command
{
    public CommandExecutor executor;

    public void setExecutor(CommandExecutor executor)
    {
        this.executor = executor;
    }
}

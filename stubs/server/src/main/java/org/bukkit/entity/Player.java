// Stand-in for the server API's Player.
package org.bukkit.entity;

import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
    private final World world;

    public Player(String name, World world, List<String> permissions)
    {
        super(name, permissions);
        this.world = world;
        world.getPlayers().add(this);
    }

    public World getWorld()
    {
        return world;
    }

    /**
     * Returns the player itself, where Bukkit returns a separate Player.Spigot holding
     * sendMessage(BaseComponent).
     */
    public Player spigot()
    {
        return this;
    }

    public void sendMessage(BaseComponent message)
    {
        HoverEvent hover = message.getHoverEvent();
        ClickEvent click = message.getClickEvent();
        sendMessage(message.toPlainText() + (hover == null ? "" : " | hover: " + BaseComponent.toPlainText((BaseComponent[]) ((Text) hover.getContents().get(0)).getValue()))
                + (click == null ? "" : " | " + click.getAction() + ": " + click.getValue()));
    }
}

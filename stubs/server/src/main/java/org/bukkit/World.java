// Stand-in for the server API's World.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * A class here; in the server API, World is an interface.
 */
public class World
{
    private final String name;
    private final List<Player> players = new ArrayList<>();

    public World(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public List<Player> getPlayers()
    {
        return players;
    }
}

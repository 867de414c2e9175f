package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Stand-in for a world: its name and the online players standing in it.
 */
public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		List<Player> here = new ArrayList<>();
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			if (player.getWorld() == this)
				here.add(player);
		}
		return here;
	}
}

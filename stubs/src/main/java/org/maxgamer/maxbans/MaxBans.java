package org.maxgamer.maxbans;

import org.bukkit.plugin.java.JavaPlugin;
import org.maxgamer.maxbans.banmanager.BanManager;

/**
 * Stand-in for the MaxBans plugin: its running instance and its ban manager.
 */
public class MaxBans extends JavaPlugin {

	public static MaxBans instance;

	private final BanManager banManager = new BanManager();

	@Override
	public void onEnable() {
		instance = this;
	}

	public BanManager getBanManager() {
		return banManager;
	}
}

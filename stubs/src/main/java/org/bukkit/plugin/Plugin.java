package org.bukkit.plugin;

import java.io.File;

/**
 * Stand-in for a loaded plugin.
 */
public interface Plugin {

	String getName();

	PluginDescriptionFile getDescription();

	File getDataFolder();

	boolean isEnabled();
}

package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the base class of a plugin: its description, data folder, resources from its
 * jar, its commands and its enable and disable calls.
 */
public abstract class JavaPlugin implements Plugin {

	private static final Map<Class<?>, JavaPlugin> instances = new HashMap<>();
	private static PluginDescriptionFile nextDescription;
	private static File nextDataFolder;

	private final PluginDescriptionFile description = nextDescription;
	private final File dataFolder = nextDataFolder;
	private boolean enabled;

	/** Builds the description's main class, handing it the description and the data folder. */
	public static synchronized JavaPlugin create(PluginDescriptionFile description, File dataFolder) throws ReflectiveOperationException {
		nextDescription = description;
		nextDataFolder = dataFolder;
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		instances.put(plugin.getClass(), plugin);
		return plugin;
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		// Gives null for a class never created here, unlike Bukkit, which throws.
		return type.cast(instances.get(type));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		// A plain logger by name, without the prefix that Bukkit's plugin logger adds.
		return Logger.getLogger(getName());
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	/** The command of that name from this plugin's plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		PluginCommand command = Bukkit.getServer().getCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}
}

package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the server's plugin manager: loads, enables and disables plugins, registers their
 * listeners and hands events to them.
 */
public class PluginManager {

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

	/** Builds the plugin's main class with its data folder and registers its commands. */
	public JavaPlugin loadPlugin(PluginDescriptionFile description, File dataFolder) throws ReflectiveOperationException {
		JavaPlugin plugin = JavaPlugin.create(description, dataFolder);
		plugins.put(description.getName(), plugin);
		// Commands register at load here; Bukkit registers them on enable.
		for (Map.Entry<String, List<String>> command : description.getCommands().entrySet())
			Bukkit.getServer().registerCommand(new PluginCommand(command.getKey(), command.getValue(), plugin));
		return plugin;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public boolean isPluginEnabled(String name) {
		Plugin plugin = getPlugin(name);
		return plugin != null && plugin.isEnabled();
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled())
			return;
		System.out.println("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (RuntimeException e) {
			System.out.println("Error occurred while enabling " + plugin.getName());
			e.printStackTrace();
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled())
			return;
		System.out.println("[" + plugin.getName() + "] Disabling " + plugin.getName());
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (RuntimeException e) {
			System.out.println("Error occurred while disabling " + plugin.getName());
			e.printStackTrace();
		}
		// Only listeners are dropped; Bukkit also cancels the plugin's tasks and unregisters its
		// services.
		HandlerList.unregisterAll(plugin);
	}

	/** Disables the plugins, the last loaded first. */
	public void disableAll() {
		List<JavaPlugin> loaded = new ArrayList<>(plugins.values());
		for (int i = loaded.size() - 1; i >= 0; i--)
			disablePlugin(loaded.get(i));
	}

	public void clear() {
		plugins.clear();
	}

	/** Every public one-event method marked {@link EventHandler} joins that event's handler list. */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned; Bukkit also takes non-public handlers the listener
		// declares.
		for (Method method : listener.getClass().getMethods()) {
			if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
					|| !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				continue;
			try {
				HandlerList handlers = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
				handlers.register(plugin, listener, method);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(method.getParameterTypes()[0].getName() + " has no static getHandlerList", e);
			}
		}
	}

	public void callEvent(Event event) {
		event.getHandlers().call(event);
	}
}

package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server: worlds, online players, the command map, plugins, services
 * and the scheduler, all in memory. {@link #reset()} empties it for the next start.
 */
public class Server {

	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final List<Player> players = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private BukkitScheduler scheduler = new BukkitScheduler();

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** Gives the world of that name, creating it when it is new. */
	public World loadWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	/** The exact name, or else the online player whose name starts with it, the shortest first. */
	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		if (found != null)
			return found;
		for (Player player : players) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())
					&& (found == null || player.getName().length() < found.getName().length()))
				found = player;
		}
		return found;
	}

	public Player getPlayerExact(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name))
				return player;
		}
		return null;
	}

	public void addPlayer(Player player) {
		players.add(player);
	}

	public void removePlayer(Player player) {
		players.remove(player);
	}

	public void registerCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
		for (String alias : command.getAliases())
			commands.putIfAbsent(alias.toLowerCase(), command);
	}

	public PluginCommand getCommand(String label) {
		return commands.get(label.toLowerCase());
	}

	/** Runs "label args..." (no slash) through the command's executor. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = getCommand(words[0]);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public int broadcastMessage(String message) {
		for (Player player : getOnlinePlayers())
			player.sendMessage(message);
		console.sendMessage(message);
		return players.size();
	}

	/** Disables every plugin and forgets players, worlds, commands, services and pending tasks. */
	public void reset() {
		pluginManager.disableAll();
		pluginManager.clear();
		scheduler.shutdown();
		scheduler = new BukkitScheduler();
		servicesManager.clear();
		commands.clear();
		players.clear();
		worlds.clear();
	}
}

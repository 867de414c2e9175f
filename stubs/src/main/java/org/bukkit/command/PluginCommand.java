package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for a command that a plugin declares in its plugin.yml.
 */
public class PluginCommand extends Command {

	private final Plugin plugin;
	/**
	 * Starts null in this stub, so the command reads as unknown until set; Bukkit starts it as the
	 * owning plugin.
	 */
	private CommandExecutor executor;

	public PluginCommand(String name, List<String> aliases, Plugin plugin) {
		super(name, aliases);
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}

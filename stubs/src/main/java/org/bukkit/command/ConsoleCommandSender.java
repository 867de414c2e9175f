package org.bukkit.command;

import org.bukkit.ChatColor;

/**
 * Stand-in for the server console: holds every permission and prints what it is sent.
 */
public class ConsoleCommandSender implements CommandSender {

	@Override
	public void sendMessage(String message) {
		System.out.println(ChatColor.stripColor(message));
	}

	@Override
	public boolean hasPermission(String node) {
		return true;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}
}

package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for a command: its name and the aliases it also answers to.
 */
public class Command {

	private final String name;
	private final List<String> aliases;

	protected Command(String name, List<String> aliases) {
		this.name = name;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}
}

/*
 * Base for optional plugin hooks: a hook counts as activated when the server's plugin manager
 * knows a plugin by the given name. The check runs in the constructor, on rename and on refresh,
 * and setActivated overrides the result until the next check.
 */
package me.ulrich.chat.integrations;

import me.ulrich.chat.Chat;

import org.bukkit.Bukkit;

public abstract class IntegrationAbstract implements IntegrationInterface {
	private String name;
	private boolean activated;

	/**
	 * When info is true, the result is printed to the console right away.
	 */
	public IntegrationAbstract(String name, boolean info) {
		this.name = name;
		this.activated = setup();
		if (info)
			info();
	}

	private boolean setup() {
		if (Bukkit.getServer().getPluginManager().getPlugin(name) != null)
			return true;
		return false;
	}

	public void info() {
		System.out.println(Chat.getMain().getTag() + (isActivated() ? "Hook: " + name.toUpperCase()
				: ("- " + name.toUpperCase() + " Not Found")));
	}

	public String getPluginName() {
		return name;
	}

	public void setPluginName(String name) {
		this.name = name;
		this.activated = setup();
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean value) {
		this.activated = value;
	}

	public void refresh() {
		this.activated = setup();
	}

}

/*
 * Looks up the economy once, in the constructor, and keeps the most recently constructed instance
 * in a static field that getVault returns.
 */
package me.ulrich.chat.integrations;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * The Vault hook: the economy that the server's services manager provides.
 */
public class VaultAPI extends IntegrationAbstract {

	private static VaultAPI vault;

	private Economy economy;

	public VaultAPI(String name) {
		super(name, true);
		vault = this;
		RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
		// With no economy registered, economy stays null and getMain returns null.
		if (rsp != null)
			economy = rsp.getProvider();
	}

	public static VaultAPI getVault() {
		return vault;
	}

	public Economy getMain() {
		return economy;
	}
}

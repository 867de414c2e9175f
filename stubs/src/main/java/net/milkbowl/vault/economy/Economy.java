package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for Vault's economy service: balances to check and withdraw from, by player or by
 * name. The console host provides an in-memory one.
 */
public interface Economy {

	boolean has(OfflinePlayer player, double amount);

	boolean has(String playerName, double amount);

	/**
	 * Returns nothing in this stub; Vault's withdrawPlayer returns an EconomyResponse.
	 */
	void withdrawPlayer(OfflinePlayer player, double amount);

	void withdrawPlayer(String playerName, double amount);
}

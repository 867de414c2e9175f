package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in economy for the console host: balances by player name, kept in memory, set with the
 * host's money line.
 */
public class MemoryEconomy implements Economy {

	private final Map<String, Double> balances = new HashMap<>();

	public synchronized void setBalance(String playerName, double amount) {
		balances.put(playerName.toLowerCase(), amount);
	}

	public synchronized double getBalance(String playerName) {
		return balances.getOrDefault(playerName.toLowerCase(), 0.0);
	}

	@Override
	public boolean has(OfflinePlayer player, double amount) {
		return has(player.getName(), amount);
	}

	@Override
	public boolean has(String playerName, double amount) {
		return getBalance(playerName) >= amount;
	}

	@Override
	public void withdrawPlayer(OfflinePlayer player, double amount) {
		withdrawPlayer(player.getName(), amount);
	}

	@Override
	public synchronized void withdrawPlayer(String playerName, double amount) {
		// Subtracts without checking the funds or the amount, so a balance can go below zero, and
		// nothing reports the result the way Vault's EconomyResponse does.
		setBalance(playerName, getBalance(playerName) - amount);
	}
}

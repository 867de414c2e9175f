package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for a player known by name and id, as the economy takes it.
 */
public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();
}

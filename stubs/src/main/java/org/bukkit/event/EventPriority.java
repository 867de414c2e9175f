package org.bukkit.event;

/**
 * Stand-in for the order listeners are called in, first to last.
 */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}

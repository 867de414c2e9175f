package org.bukkit;

/**
 * Stand-in for the server's sounds: the ones the default configuration names.
 */
public enum Sound {
	BLOCK_NOTE_PLING,
	ENTITY_EXPERIENCE_ORB_PICKUP
}

package me.ulrich.chat.utils;

import java.util.HashMap;
import java.util.UUID;

/**
 * A cooldown of some seconds for one player and key.
 */
public class CooldownAPI {

	private static HashMap<String, Long> cooldowns = new HashMap<>();

	private UUID uuid;
	private String key;
	private int seconds;

	public CooldownAPI(UUID uuid, String key, int seconds) {
		this.uuid = uuid;
		this.key = key;
		this.seconds = seconds;
	}

	public void start() {
		// The map is static and shared by every instance, so all access locks it.
		synchronized (cooldowns) {
			// The key is the UUID followed directly by the key; a new start replaces the old end
			// time.
			cooldowns.put(uuid + key, System.currentTimeMillis() + seconds * 1000L);
		}
	}

	public static boolean isInCooldown(UUID uuid, String key) {
		return getTimeLeft(uuid, key) > 0;
	}

	/** Whole seconds left, rounded up; 0 when none is running. */
	public static int getTimeLeft(UUID uuid, String key) {
		synchronized (cooldowns) {
			Long end = cooldowns.get(uuid + key);
			long left = end == null ? 0 : end - System.currentTimeMillis();
			// Missing or expired entries are removed here, so old ones do not pile up.
			if (left <= 0) {
				cooldowns.remove(uuid + key);
				return 0;
			}
			// Rounds up: 1 ms left gives 1, and 30000 ms gives 30.
			return (int) ((left + 999) / 1000);
		}
	}
}

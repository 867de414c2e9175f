package org.maxgamer.maxbans.banmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MaxBans' ban manager: the mutes by player name; a temporary mute ends by itself.
 */
public class BanManager {

	private final Map<String, Mute> mutes = new HashMap<>();

	public synchronized void mute(String name) {
		mutes.put(name.toLowerCase(), new Mute());
	}

	public synchronized void tempmute(String name, long expires) {
		mutes.put(name.toLowerCase(), new TempMute(expires));
	}

	/** The player's mute, or null when there is none or it has run out. */
	public synchronized Mute getMute(String name) {
		Mute mute = mutes.get(name.toLowerCase());
		if (mute instanceof TempMute && ((TempMute) mute).getExpires() <= System.currentTimeMillis()) {
			mutes.remove(name.toLowerCase());
			return null;
		}
		return mute;
	}
}

package org.maxgamer.maxbans.banmanager;

/**
 * Stand-in for a mute that ends at a given time.
 */
public class TempMute extends Mute {

	private final long expires;

	public TempMute(long expires) {
		this.expires = expires;
	}

	/** When the mute ends, in milliseconds since the epoch. */
	public long getExpires() {
		return expires;
	}
}

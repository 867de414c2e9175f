package org.maxgamer.maxbans.util;

/**
 * Stand-in for MaxBans' helpers: the time left until a moment, in words.
 */
public final class Util {

	private Util() {
	}

	/** For example "1 hour 5 minutes 3 seconds"; whole seconds, rounded up. */
	public static String getTimeUntil(long epochMillis) {
		long left = Math.max(0, (epochMillis - System.currentTimeMillis() + 999) / 1000);
		long[] amounts = { left / 86400, left / 3600 % 24, left / 60 % 60, left % 60 };
		String[] units = { "day", "hour", "minute", "second" };
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < amounts.length; i++) {
			if (amounts[i] > 0 || (i == amounts.length - 1 && text.length() == 0))
				text.append(text.length() == 0 ? "" : " ").append(amounts[i]).append(' ').append(units[i]).append(amounts[i] == 1 ? "" : "s");
		}
		return text.toString();
	}
}

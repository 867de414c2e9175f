package org.bukkit;

/**
 * Stand-in for Bukkit's colour codes: the colour the code names and the text helpers, which hand
 * on to bungeecord-chat's codes (the same section-sign codes).
 */
public enum ChatColor {
	RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, text);
	}

	public static String stripColor(String text) {
		return net.md_5.bungee.api.ChatColor.stripColor(text);
	}
}

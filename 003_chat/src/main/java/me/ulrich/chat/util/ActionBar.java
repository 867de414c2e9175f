package me.ulrich.chat.util;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Shows a text on a player's action bar for some ticks: sent again every two seconds, as the
 * client fades it, and cleared at the end.
 */
public class ActionBar {

	public static Plugin plugin;

	public static String nmsver;

	public static boolean useOldMethods = false;

	/**
	 * plugin must be set before the first call, as the scheduler needs it.
	 */
	public static void sendActionBar(Player player, String message, int duration) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
		// Every 40 ticks (two seconds): duration 100 resends at 40 and 80, then clears at 100.
		for (int tick = 40; tick < duration; tick += 40)
			Bukkit.getScheduler().runTaskLater(plugin, () -> player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message)), tick);
		// With duration 0 or less the text is sent once and never cleared.
		if (duration > 0)
			Bukkit.getScheduler().runTaskLater(plugin, () -> player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("")), duration);
	}
}

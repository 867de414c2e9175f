package me.ulrich.sapphire.api;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Sapphire library plugin's API: an action bar and sounds named "NAME:volume".
 */
public final class SapphireAPI {

	private static final Stones stones = new Stones();

	private SapphireAPI() {
	}

	public static Stones getStones() {
		return stones;
	}

	/** The library's parts. */
	public static class Stones {
		private final ActionBar actionBar = new ActionBar();
		private final Sounds sounds = new Sounds();

		public ActionBar getActionBar() {
			return actionBar;
		}

		public Sounds getSounds() {
			return sounds;
		}
	}

	public static class ActionBar {
		public void sendActionBar(Player player, String text) {
			player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
		}
	}

	public static class Sounds {
		/** Plays "NAME" or "NAME:volume" at the player. */
		public void playSound(Player player, String sound) {
			String[] parts = sound.split(":");
			player.playSound(player.getLocation(), Sound.valueOf(parts[0]), parts.length > 1 ? Float.parseFloat(parts[1]) : 1, 1);
		}
	}
}

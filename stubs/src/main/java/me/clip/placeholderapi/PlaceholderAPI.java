package me.clip.placeholderapi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI: expands the player placeholders %player_name%,
 * %player_displayname%, %player_world% and %player_uuid%; others are left as typed.
 */
public final class PlaceholderAPI {

	/**
	 * Only these four player placeholders are expanded here; the real PlaceholderAPI expands
	 * whatever its installed expansions provide.
	 */
	private static final Pattern PLAYER = Pattern.compile("%player_(name|displayname|world|uuid)%");

	private PlaceholderAPI() {
	}

	public static String setPlaceholders(Player player, String text) {
		if (player == null || text == null)
			return text;
		Matcher matcher = PLAYER.matcher(text);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			String value;
			switch (matcher.group(1)) {
			case "name":
				value = player.getName();
				break;
			case "displayname":
				value = player.getDisplayName();
				break;
			case "world":
				value = player.getWorld().getName();
				break;
			default:
				value = player.getUniqueId().toString();
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		return matcher.appendTail(result).toString();
	}
}

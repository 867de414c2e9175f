/*
 * Reads text and values from the messages file through Files.getLang(), replacing %tag% with
 * Config.Tag from the config file and translating '&' color codes. A missing key or an unloaded
 * file surfaces as a NullPointerException. Each getter turns that into a fallback: a red "{key}"
 * placeholder for text, or null, false or 0 for the other types.
 */
package me.ulrich.chat.manager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;
import me.ulrich.chat.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Language {

	public static String getText(String key) {
		try {
			// Unlike the Player overload, this one leaves the two-character sequence backslash-n
			// as it is.
			return ChatColor.translateAlternateColorCodes('&', Files.getLang().get().getString(key).replace("%tag%", Files.getConfig().get().getString("Config.Tag")));
		} catch (NullPointerException e) {
			return ChatColor.RED + "{" + key + "}";
		}
	}

	public static String getText(Player pl, String key) {
		try {
			// With PlaceholderAPI present, the text goes through setPlaceholders before the '&'
			// translation and the "\n" replacement.
			if (Main.getMain().isPAPI()) {
				return ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(pl, Files.getLang().get().getString(key).replace("%tag%", Files.getConfig().get().getString("Config.Tag")))).replace("\\n", "\n");
			}
			return ChatColor.translateAlternateColorCodes('&', Files.getLang().get().getString(key).replace("%tag%", Files.getConfig().get().getString("Config.Tag"))).replace("\\n", "\n");
		} catch (NullPointerException e) {
			return ChatColor.RED + "{" + key + "}";
		}
	}

	public static String getKey(String key) throws NullPointerException {
		try {
			return Files.getLang().get().getString(key);
		} catch (NullPointerException e) { return null; }
	}

	public static boolean getBoolean(String key) {
		try {
			// getKey returns null for a missing key, so equalsIgnoreCase throws and the catch
			// returns false; only a value equal to "true", in any case, gives true.
			return getKey(key).equalsIgnoreCase("true");
		} catch (NullPointerException ignore) { return false; }
	}

	public static Object getObject(String key) {
		try {
			return Files.getLang().get().get(key);
		} catch (NullPointerException ignore) {return null; }
	}

	public static int getInteger(String key) {
		try {
			return Files.getLang().get().getInt(key);
		} catch (NullPointerException ignore) {return 0; }
	}

	public static Set<String> getSection(String key){
		try {
			// getKeys(false) lists only the direct child keys; a missing section yields a single
			// red "Not Key {key}" entry instead of an empty set.
			return Files.getLang().get().getConfigurationSection(key).getKeys(false);
		} catch(NullPointerException e) {
			Set<String> error = new HashSet<>();
			error.add(ChatColor.RED + "Not Key {" + key + "}");
			return error;
		}
	}

	public static List<String> getTextList(String key) {
		try {
			return Files.getLang().get().getStringList(key);
		} catch (NullPointerException e) {
			List<String> error = new ArrayList<>();
			error.add(ChatColor.RED + "{" + key + "}");
			return error;
		}
	}

	public static String getColor(String key) {
		try {
			return ChatColor.translateAlternateColorCodes('&', key);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return key;
		}
	}

}

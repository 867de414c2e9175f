/*
 * Reads texts from the messages file and turns '&' colour codes into chat colours. getText
 * replaces %tag% with Config.Tag from the main config, and a missing key or file raises a
 * NullPointerException that is caught and turned into a red "{key}" marker, so those callers still
 * get a visible string. The other getters return null, false, 0 or a one-entry error collection in
 * that case.
 */
package me.ulrich.chat.manager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;
import me.ulrich.chat.Chat;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Language {
	
	public static String getText(String key){
		try {
			return ChatColor.translateAlternateColorCodes('&', Files.getLang().get().getString(key).replace("%tag%", Files.getConfig().get().getString("Config.Tag")));
		}catch(NullPointerException e) {
			return ChatColor.RED + "{" + key + "}";
		}
	}
	
	/**
	 * Unlike the version without a player, this one also turns a literal backslash-n into a line
	 * break.
	 */
	public static String getText(Player player, String key){
		try {
			// With PlaceholderAPI active, the placeholders are expanded before the '&' translation.
			if(Chat.getMain().isPAPI())
				return ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(player, Files.getLang().get().getString(key).replace("%tag%", Files.getConfig().get().getString("Config.Tag")))).replace("\\n", "\n");
			
			return ChatColor.translateAlternateColorCodes('&', Files.getLang().get().getString(key).replace("%tag%", Files.getConfig().get().getString("Config.Tag"))).replace("\\n", "\n");
		}catch(NullPointerException e) {
			return ChatColor.RED + "{" + key + "}";
		}
	}
	
	/**
	 * Returns the raw string with no colour or tag handling, or null when the messages file is
	 * missing.
	 */
	public static String getKey(String key) throws NullPointerException {
		try {
			return Files.getLang().get().getString(key);
		} catch (NullPointerException e) {
			return null;
		}
	}
	
	public static boolean getBoolean(String key) {
		try {
			// Only the text "true", in any case, gives true; a missing key gives false through the
			// caught exception.
			return getKey(key).equalsIgnoreCase("true");
		} catch (NullPointerException ignore) {
			return false;
		}
	}
	
	public static Object getObject(String key) {
		try {
			return Files.getLang().get().get(key);
		} catch (NullPointerException ignore) {
			return null;
		}
	}
	
	public static int getInteger(String key) {
		try {
			return Files.getLang().get().getInt(key);
		} catch (NullPointerException ignore) {
			return 0;
		}
	}
	
	/**
	 * Returns only the keys directly under the section; a missing section gives a set with one red
	 * error entry instead.
	 */
	public static Set<String> getSection(String key) {
		try {
			return Files.getLang().get().getConfigurationSection(key).getKeys(false);
		} catch (NullPointerException e) {
			Set<String> error = new HashSet<String>();
			error.add(ChatColor.RED + "Not Key {" + key + "}");
			return error;
		}
	}
	
	public static List<String> getTextList(String key){
		try {
			return Files.getLang().get().getStringList(key);
		} catch (NullPointerException ignore) {
			List<String> error = new ArrayList<String>();
			error.add(ChatColor.RED + "{" + key + "}");
			return error;
		}
	}
	
	/**
	 * The argument is the text itself, not a lookup key; it is only colour-translated.
	 */
	public static String getColor(String key) {
		try {
			return ChatColor.translateAlternateColorCodes('&', key);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return key;
	}

}

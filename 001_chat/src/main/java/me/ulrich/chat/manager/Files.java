/*
 * Keeps the plugin's shared FileManager instances in a static map keyed by name. createFiles fills
 * it with config, messages and json, plus a default local channel file when the channels folder
 * holds no files, and the getters look those keys up.
 */
package me.ulrich.chat.manager;

import java.io.File;
import java.util.HashMap;

import me.ulrich.chat.Main;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class Files {

	Server server = Bukkit.getServer();
	public static HashMap<String, FileManager> files = new HashMap<>();
	
	public static void createFiles() {
		try {
			files.put("config", new FileManager("", "config", "config"));
			files.put("messages", new FileManager("", "messages", "messages"));
			files.put("json", new FileManager("", "json", "json"));

			int amount = 0;
			try {
				// A missing folder makes listFiles return null; the exception is swallowed and
				// amount stays 0, so the local channel file is created.
				amount = new File(Main.getMain().getDataFolder() +"/channels/").listFiles().length;
				System.out.println(Main.getMain().getTag() + "Files in channel folder: " + amount);
			} catch (Exception e) { }

			// No channel files yet: create the default local channel
			if (amount < 1) {
				files.put("local", new FileManager("/channels/", "local", "channels/local"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static HashMap<String, FileManager> getFiles() {
		return files;
	}

	public static FileManager getConfig() {
		return getFiles().get("config");
	}

	public static FileManager getLang() {
		return getFiles().get("messages");
	}

	public static FileManager getJson() {
		return getFiles().get("json");
	}

}

/*
 * Keeps a static registry of FileManager objects by key. createFiles adds the config, messages and
 * json files, plus a local channel file when the channels folder is empty or cannot be listed. The
 * getters return null until createFiles has stored their key.
 */
package me.ulrich.chat.manager;

import java.io.File;
import java.util.HashMap;

import me.ulrich.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class Files {
	
	Server server = Bukkit.getServer();
	public static HashMap<String, FileManager> files = new HashMap<String, FileManager>();
	
	public static void createFiles() {
		try {
			files.put("config", new FileManager("", "config", "config"));
			files.put("messages", new FileManager("", "messages", "messages"));
			files.put("json", new FileManager("", "json", "json"));

			// For a missing folder, listFiles returns null, and reading its length throws; the
			// catch leaves length at 0, so the local channel file is created.
			int length = 0;
			try {
				File[] channelFiles = new File(Chat.getMain().getDataFolder() + "/channels/").listFiles();
				System.out.println(Chat.getMain().getTag() + "Files in channel folder: " + channelFiles.length);
				length = channelFiles.length;
			} catch (Exception ex) {
			}

			if (length < 1) {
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

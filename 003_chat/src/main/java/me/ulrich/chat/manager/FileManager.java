package me.ulrich.chat.manager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.StandardCopyOption;

import me.ulrich.chat.Chat;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file of the data folder, "<folder><name>.yml", written from the jar's "<resource>.yml"
 * when it is missing; with a null resource it is only read.
 */
public class FileManager {

	private File file;
	private YamlConfiguration config;

	public FileManager(String folder, String name, String resource) {
		// folder is joined to the data folder path as plain text, so it must begin with a
		// separator, e.g. "/channels".
		file = new File(Chat.getMain().getDataFolder() + folder, name + ".yml");
		// A present file is never overwritten, so edits survive a restart.
		if (!file.exists() && resource != null) {
			try (InputStream in = Chat.getMain().getResource(resource + ".yml")) {
				file.getParentFile().mkdirs();
				// A failed copy is only printed; reload then loads the missing file as an empty
				// configuration.
				java.nio.file.Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		reload();
	}

	public YamlConfiguration get() {
		return config;
	}

	public void reload() {
		config = YamlConfiguration.loadConfiguration(file);
	}
}

package me.ulrich.chat.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file of the plugin's data folder, written from the plugin's resource when it is missing.
 */
public class ConfigManager extends YamlConfiguration {

	private JavaPlugin plugin;
	private File file;

	public ConfigManager(JavaPlugin plugin, String file, String resource) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), file);
		// Checked first because Files.copy without options fails on an existing file.
		if (!this.file.exists()) {
			try (InputStream in = plugin.getResource(resource)) {
				this.file.getParentFile().mkdirs();
				// Without the resource no file is written; reload then loads nothing.
				if (in != null)
					Files.copy(in, this.file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		reload();
	}

	public void reload() {
		try {
			if (file.exists())
				load(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failure here is only printed; the caller is not told.
	 */
	public void save() {
		try {
			save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Saves to another file of the data folder. */
	public void save(String name) throws IOException {
		// Unlike save(), this throws, so the caller handles the failure.
		save(new File(plugin.getDataFolder(), name));
	}
}

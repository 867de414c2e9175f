/*
 * Loads channel definitions from the YAML files in the plugin's channels folder into the main
 * plugin's channel map and subcommand alias map. getInstance returns the manager held by the main
 * plugin.
 */
package me.ulrich.chat.manager;

import java.io.File;

import me.ulrich.chat.Chat;
import me.ulrich.chat.format.Channel;

import org.bukkit.Bukkit;

public class ChannelManager {

	public static ChannelManager getInstance() {
		return Chat.getMain().getChatManager();
	}

	/**
	 * Rebuilds the channel and alias maps on the main thread, in the next tick, so readers there
	 * never see them partly filled.
	 */
	public void loadChannels() {
		Bukkit.getScheduler().runTask(Chat.getMain(), new Runnable() {

			@Override
			public void run() {
				try {
					// Clearing first means a reload drops channels whose files were removed.
					Chat.getMain().getChannels().clear();
					Chat.getMain().getChannelsAliases().clear();
				} catch (Exception ex) {
				}

				FileManager file = null;

				// with no channels folder there is no channel to load
				if (!new File(Chat.getMain().getDataFolder() + "/channels/").isDirectory())
					return;
				// Each file is opened through FileManager by its name without ".yml"; a file with
				// no Config.channel is skipped, and one that throws is logged while the loop goes
				// on.
				for (File channelFile : new File(Chat.getMain().getDataFolder() + "/channels/").listFiles()) {
					try {
						file = new FileManager("/channels/", channelFile.getName().replace(".yml", ""), null);

						String channelName = file.get().getString("Config.channel");
						String subCommand = file.get().getString("Config.subcommand");

						if (channelName != null) {
							// Channels are keyed by their Config.channel value, so when two files
							// share a value, the one read last replaces the other.
							Chat.getMain().getChannels().put(channelName, new Channel(channelName,
									file.get().getBoolean("Config.default"), file.get().getString("Config.subcommand"),
									file.get().getString("Config.tag"), file.get().getInt("Config.range"),
									file.get().getString("Config.color"), file.get().getBoolean("Config.crossworld"),
									file.get().getString("Config.permission"), file.get().getDouble("Config.price"),
									file.get().getStringList("Config.json_format"), file.get().getInt("Config.cooldown"), file.get().getBoolean("Config.bungeecord")));

							// The alias maps a subcommand to its channel name, which customChat
							// reads when a player switches channels.
							if (subCommand != null)
								Chat.getMain().getChannelsAliases().put(subCommand, channelName);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

}

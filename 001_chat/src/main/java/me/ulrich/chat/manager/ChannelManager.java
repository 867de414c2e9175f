/*
 * Rebuilds the plugin's channel registry from the YAML files in the channels folder. loadChannels
 * schedules a main-thread task that empties two maps held by Main, the channels by name and the
 * subcommand-to-name aliases, then fills both from each file. getInstance returns the manager Main
 * holds, so every caller shares those maps.
 */
package me.ulrich.chat.manager;

import java.io.File;

import me.ulrich.chat.Main;
import me.ulrich.chat.format.Channel;

import org.bukkit.Bukkit;

public class ChannelManager {

    public static ChannelManager getInstance() {
        return Main.getMain().getChatManager();
    }

    public void loadChannels() {
        // Reads every channel file in the channels folder on the main thread, in the next tick.
        Bukkit.getScheduler().runTask(Main.getMain(), new Runnable() {
            @Override
            public void run() {
                try {
                    // Both maps are emptied first so that a reload drops channels whose files were
                    // removed; any exception here is swallowed and loading goes on.
                    Main.getMain().getChannels().clear();
                    Main.getMain().getChannelsAliases().clear();
                } catch (Exception ignore) {

                }
                FileManager file = null;
                // listFiles returns null when the channels folder is missing; then no channel loads.
                File[] channelFiles = new File(Main.getMain().getDataFolder() +"/channels/").listFiles();
                if (channelFiles == null) return;
                for (File channelFile : channelFiles) {
                    try {
                        // FileManager takes the folder and the file name with ".yml" stripped,
                        // e.g. "local.yml" becomes "local".
                        file = new FileManager("/channels/", channelFile.getName().replace(".yml", ""), null);
                        String name = file.get().getString("Config.channel");
                        String subCommand = file.get().getString("Config.subcommand");
                        // A file without Config.channel is skipped; a later file with the same
                        // channel name replaces the earlier entry.
                        if (name != null) {
                            Main.getMain().getChannels().put(name,
                                    new Channel(
                                            name, file.get().getBoolean("Config.default"),
                                            file.get().getString("Config.subcommand"),
                                            file.get().getString("Config.tag"),
                                            file.get().getInt("Config.range"),
                                            file.get().getString("Config.color"),
                                            file.get().getBoolean("Config.crossworld"),
                                            file.get().getString("Config.permission"),
                                            file.get().getDouble("Config.price"),
                                            file.get().getStringList("Config.json_format"),
                                            file.get().getInt("Config.cooldown"),
                                            file.get().getBoolean("Config.bungeecord")
                                    ));
                            // The alias maps subcommand text to the channel name, e.g. "g" to
                            // "global", so a subcommand can be resolved to its channel key.
                            if (subCommand != null) {
                                Main.getMain().getChannelsAliases().put(subCommand, name);
                            }
                        }
                    } catch (Exception e) {
                        // A failure in one file is printed and the loop moves on to the next file.
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}

package me.ulrich.chat.utils;

import java.io.File;
import java.util.Arrays;

import me.ulrich.chat.Main;
import me.ulrich.chat.format.Channel;
import me.ulrich.chat.manager.FileManager;

import org.bukkit.Bukkit;

/**
 * Classe para ler e criar canais.
 */
public class ReadChannels {
    /**
     * Ler na thread principal todos os arquivos em /channels/ e registra-los como canais
     */
    public static void loadChannels() {
        // Runs on the main thread, in the next tick, so nothing there reads the channel maps while
        // they are filled.
        Bukkit.getScheduler().runTask(Main.getMain(), new Runnable() {
            @Override
            public void run() {
                try {
                    // Both maps are cleared before reloading, so no alias of a removed channel
                    // remains.
                    Main.getMain().getChannels().clear();
                    Main.getMain().getChannelsAliases().clear();

                } catch (Exception ignore) {
                }
                FileManager file = null;
                // With no channels folder there is no channel to load.
                if (!new File(Main.getMain().getDataFolder() + "/channels/").isDirectory()) return;
                for (File channelFile : new File(Main.getMain().getDataFolder() + "/channels/").listFiles()) {
                    try {
                        // Every file in the folder is loaded; stripping ".yml" gives the name
                        // FileManager uses to locate it.
                        file = new FileManager("/channels/", channelFile.getName().replace(".yml", ""), null);

                        String channelName = file.get().getString("Config.channel");
                        String subCommand = file.get().getString("Config.subcommand");
                        // Files without "Config.channel" are skipped; a duplicate channel name
                        // replaces the earlier one.
                        if (channelName != null) {
                            Main.getMain().getChannels().put(channelName, new Channel(channelName, file.get().getBoolean("Config.default"),
                                    file.get().getString("Config.subcommand"), file.get().getString("Config.tag"), file.get().getInt("Config.range"),
                                    file.get().getString("Config.color"), file.get().getBoolean("Config.crossworld"),
                                    file.get().getString("Config.permission"), file.get().getDouble("Config.price"), Arrays.asList(file.get().getString("Config.format")), 0, false));

                            if (subCommand != null) {
                                Main.getMain().getChannelsAliases().put(subCommand, channelName);
                            }
                        }
                    } catch (Exception e) {
                        // A failing file is logged in debug mode and skipped so the remaining
                        // channels still load.
                        Debug.printDebug(e);
                    }

                }
            }
        });

    }
}

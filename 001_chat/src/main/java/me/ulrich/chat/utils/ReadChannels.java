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
     * Ler de forma async todos os arquivos em /channels/ e registra-los como canais
     */
    public static void loadChannels() {
        // Runs off the main thread, so the channel maps are filled concurrently with anything
        // reading them.
        Bukkit.getScheduler().runTaskAsynchronously(Main.getMain(), new Runnable() {
            @Override
            public void run() {
                try {
                    // The channel map is cleared before reloading, but the alias map is not, so
                    // stale aliases from removed channels remain.
                    Main.getMain().getChannels().clear();

                } catch (Exception ignore) {
                }
                FileManager file = null;
                // listFiles returns null when the channels folder is missing, which throws here
                // outside the per-file try.
                for (File channelFile : new File(Main.getMain().getDataFolder() + "/channels/").listFiles()) {
                    try {
                        // Every file in the folder is loaded; stripping ".yml" gives the name
                        // FileManager uses to locate it.
                        file = new FileManager("/channels/", channelFile.getName().replace(".yml", ""), null);

                        String channelName = file.get().getString("Config.channel");
                        String aliases = file.get().getString("Config.subcommand");
                        // Files without "Config.channel" are skipped; a duplicate channel name
                        // replaces the earlier one.
                        if (channelName != null) {
                            Main.getMain().getChannels().put(channelName, new Channel(channelName, file.get().getBoolean("Config.default"),
                                    file.get().getString("Config.subcommand"), file.get().getString("Config.tag"), file.get().getInt("Config.range"),
                                    file.get().getString("Config.color"), file.get().getBoolean("Config.crossworld"),
                                    file.get().getString("Config.permission"), file.get().getDouble("Config.price"), Arrays.asList(file.get().getString("Config.format")), 0, false));

                            if (aliases != null) {
                                Main.getMain().getChannelsAliases().put(aliases, channelName);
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

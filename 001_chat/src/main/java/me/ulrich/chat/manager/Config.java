/*
 * Holds every loaded FileManager in one static map keyed by name, and reads typed values from its
 * config entry. createFiles must run first. Until then getConfig returns null, and each getter
 * catches the NullPointerException and returns its fallback: false, 0, null or a red {key} marker.
 */
package me.ulrich.chat.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import me.clip.placeholderapi.PlaceholderAPI;
import me.ulrich.chat.Main;
import me.ulrich.chat.utils.Debug;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Hashmap para salvar todos os arquivos.
 */
public class Config {

    Server server = Bukkit.getServer();
    /**
     * Keys are config and messages, plus local when no channel file exists; getConfig and getLang
     * read the first two.
     */
    public static HashMap<String, FileManager> files = new HashMap<>();

    /**
     * Criando e adicionando os arquivos ao HashMao
     */
    public static void createFiles() {
        try {
            files.put("config", new FileManager("", "config", "config"));
            files.put("messages", new FileManager("", "messages", "messages"));
            int length = 0;
            try {
                // listFiles gives null when the folder is missing; the exception that follows is
                // swallowed and length stays 0.
                File[] channelFiles = new File(Main.getMain().getDataFolder() + "/channels/").listFiles();
                Main.getMain().getLog().log(Level.INFO, "  - Files in channel folder: " + channelFiles.length);
                length = channelFiles.length;
            } catch (Exception ignore) {
            }

            // An empty or absent channels folder gets a default local channel file.
            if (length < 1) {
                files.put("local", new FileManager("/channels/", "local", "channels/local"));
            }
        } catch (Exception e) {
            Debug.printDebug(e);
        }
    }

    /**
     * Obter string do chave com traduções.
     *
     * @param key - Chave
     */
    public static String getText(String key) {
        try {
            // Any exception here, such as from config not being loaded, returns the red {key}
            // marker instead.
            String text = getConfig().get().getString(key);
            return Language.getColor(text);
        } catch (Exception e) {
            return ChatColor.RED + "{" + key + "}";
        }
    }

    /**
     * Obter string do chave com traduções.
     *
     * @param key - Chave
     */
    public static String getText(Player player, String key) {
        try {
            // Checking the key first means a missing key returns the red marker rather than
            // passing null on.
            if (Config.getConfig().get().getString(key) != null) {
                String text = getConfig().get().getString(key);
                // With PlaceholderAPI present the text is passed through placeholder expansion
                // before Language.getColor.
                if (Main.getMain().isPAPI()) {
                    return Language.getColor(PlaceholderAPI.setPlaceholders(player, text));
                } else {
                    return Language.getColor(text);
                }
            }
        } catch (Exception ignore) {

        }
        return ChatColor.RED + "{" + key + "}";
    }


    /**
     * Obter String do chave.
     *
     * @param key - Chave
     */
    public static String getKey(String key) throws NullPointerException {
        try {
            // Only a missing config entry is caught; a missing key already yields null from
            // getString.
            return getConfig().get().getString(key);
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Obter Boolean do chave.
     *
     * @param key - Chave
     */
    public static boolean getBoolean(String key) {
        try {
            // Only a case-insensitive true gives true; a missing key calls equalsIgnoreCase on
            // null and falls back to false.
            return getKey(key).equalsIgnoreCase("true");
        } catch (NullPointerException ignore) {
            return false;
        }
    }

    /**
     * Obter Object do chave.
     *
     * @param key - Chave
     */
    public static Object getObject(String key) {
        try {
            return getConfig().get().get(key);
        } catch (NullPointerException ignore) {
            return null;
        }
    }

    /**
     * Obter Integer do chave.
     *
     * @param key - Chave
     */
    public static int getInteger(String key) {
        try {
            // Bukkit's getInt returns 0 for a missing key, so 0 means either absent or zero.
            return getConfig().get().getInt(key);
        } catch (NullPointerException ignore) {
            return 0;
        }
    }

    /**
     * Obter secção do chave.
     *
     * @param key - Chave
     */
    public static Set<String> getSection(String key) {
        try {
            // A missing section makes getConfigurationSection return null; callers then get a set
            // whose single element is a red Not Key marker, not an empty set.
            return getConfig().get().getConfigurationSection(key).getKeys(false);
        } catch (NullPointerException e) {
            Set<String> error = new HashSet<>();
            error.add(ChatColor.RED + "Not Key {" + key + "}");
            return error;
        }
    }

    /**
     * Obter lista do chave.
     *
     * @param key - Chave
     */
    public static List<String> getTextList(String key) {
        try {
            // getStringList gives an empty list for a missing key, so the marker list appears only
            // when config is not loaded.
            return getConfig().get().getStringList(key);
        } catch (NullPointerException e) {
            List<String> error = new ArrayList<>();
            error.add(ChatColor.RED + "Not Key {" + key + "}");
            return error;
        }
    }

    /**
     * Obter Double do chave.
     *
     * @param key - Chave
     */
    public static Double getDouble(String key) {
        try {
            // Returns null, not 0, when config is not loaded; a missing key gives Bukkit's 0.0.
            return getConfig().get().getDouble(key);
        } catch (NullPointerException ignore) {
            return null;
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
}

/*
 * Starts the chat plugin and holds its shared state. onEnable first publishes the instance through
 * setMain, creates the config files, records which optional plugins are present, wires the
 * listener and command executors, builds the API and manager objects, opens the SQLite database
 * and then loads channels and the JSON data. The four static maps are the shared caches for
 * channels, aliases, per-player state and ignore lists. onDisable empties them and closes every
 * stored database.
 */
package me.ulrich.chat;

import io.puharesource.mc.titlemanager.api.v2.TitleManagerAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import me.ulrich.chat.api.ChatAPI;
import me.ulrich.chat.api.JsonAPI;
import me.ulrich.chat.commands.AdminCommands;
import me.ulrich.chat.commands.ClearChatCommands;
import me.ulrich.chat.commands.PlayerCommands;
import me.ulrich.chat.format.Channel;
import me.ulrich.chat.format.Players;
import me.ulrich.chat.integrations.VaultAPI;
import me.ulrich.chat.listerns.Listerns;
import me.ulrich.chat.manager.ChannelManager;
import me.ulrich.chat.manager.Files;
import me.ulrich.chat.manager.SQLite;
import me.ulrich.chat.manager.SQLiteDatabase;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	static Server server = Bukkit.getServer();
	/**
	 * These flags are set only in onEnable, when the named plugin is enabled at that moment, and
	 * otherwise stay false.
	 */
	private boolean placeholderapi = false;
	private boolean maxbans = false;
	private boolean isvault = false;
	private boolean titlemanager = false;

	private ChatAPI chatApi;
	private JsonAPI jsonApi;
	private TitleManagerAPI TMapi;
	private ChannelManager chatManager;

	private static Main instance;

	/**
	 * Open databases keyed by name; conectDatabase stores one under "uchat".
	 */
	private Map<String, SQLiteDatabase> sqLiteDatabases = new HashMap<>();


	private String tag = "[UChat] ";

	/**
	 * Static so they outlive an instance. Players is keyed by the Player object, while
	 * ignoredPlayers maps a player name to the names that player ignores.
	 */
	public static HashMap<String, Channel> 					channels = new HashMap<String, Channel>();
	public static HashMap<String, String> 					channelsAliases = new HashMap<String, String>();
	public static HashMap<Player, Players> 					Players = new HashMap<Player, Players>();
	public static HashMap<String, List<String>> 			ignoredPlayers = new HashMap<String, List<String>>();

	public void onEnable() {



		// Must run first, since ChatAPI.getInstance and other callers reach this object through
		// getMain, which is null until now.
		setMain(this);


		Files.createFiles();

		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			placeholderapi = true;
			System.out.println(getTag() + "Hook: PlaceholderAPI");
		}
		if (Bukkit.getPluginManager().isPluginEnabled("TitleManager")) {
			setTitlemanager(true);
			// The plugin object itself is cast to TitleManagerAPI and kept for the action bars
			// sent on mentions.
			setTMapi((TitleManagerAPI) Bukkit.getServer().getPluginManager().getPlugin("TitleManager"));
			System.out.println(getTag()+ "Hook: TitleManager");
		}
		if (Bukkit.getPluginManager().isPluginEnabled("MaxBans")) {
			maxbans = true;
			System.out.println(getTag() + "Hook: MaxBans");
		}
		if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
			// The VaultAPI object is not stored here; ChatAPI reaches it later through
			// VaultAPI.getVault.
			new VaultAPI("Vault");
			isvault = true;
		}

		Bukkit.getPluginManager().registerEvents(new Listerns(), this);
		// Each name must be declared as a command of this plugin, because getCommand returns null
		// for an unknown name.
		getCommand("ulrichchat.admin").setExecutor(new AdminCommands());
		getCommand("uchat").setExecutor(new PlayerCommands());
		getCommand("channel").setExecutor(new PlayerCommands());
		getCommand("tell").setExecutor(new PlayerCommands());
		getCommand("repply").setExecutor(new PlayerCommands());
		getCommand("ignore").setExecutor(new PlayerCommands());
		getCommand("toggletell").setExecutor(new PlayerCommands());
		getCommand("clearchat").setExecutor(new ClearChatCommands());
		
		// These objects must exist before the two load calls below, which go through
		// getChatManager and getJsonApi.
		setChatApi(new ChatAPI());
		setJsonApi(new JsonAPI());
		setChatManager(new ChannelManager());

		conectDatabase();

		getChatManager().loadChannels();
		getJsonApi().loadJsonFile();
	}

	public void onDisable() {
		// The caches are static fields that outlive this instance, so they are emptied on disable;
		// otherwise a reload would start with stale channels and players. The databases opened on
		// enable are closed; enable opens them again.
		clearMainCaches();
		getJsonApi().clearCaches();
		for (SQLiteDatabase database : getSqLiteDatabases().values()) { database.closeConnection(); }
	}
	
	/*
	 * Plugin databases
	 * */
	public boolean conectDatabase() {
		// Creates the store in the plugin data folder, loads it and registers it under "uchat",
		// then reports whether that entry is connected.
		SQLiteDatabase database = new SQLite("uchat", getDataFolder());
		database.load();
		getSqLiteDatabases().put("uchat", database);
		if(!getSqLiteDatabases().get("uchat").isConnected()) { return false; }
		return true;
	}
	
	public boolean Compatibility() {
		String version; 
		try {
			// The server class sits in a package such as org.bukkit.craftbukkit.v1_12_R1. Dots
			// become commas before splitting because String.split takes a regex, so index 3 gives
			// "v1_12_R1". A package with fewer than four parts throws and yields false.
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		} catch (ArrayIndexOutOfBoundsException ex) {
			return false;
		}

		// Only the six listed builds count; any other value falls through to false.
		if (version.equals("v1_8_R3")) {
			return true;
		} else if (version.equals("v1_9_R1")) {
			return true;
		} else if (version.equals("v1_9_R2")) {
			return true;
		} else if (version.equals("v1_10_R1")) {
			return true;
		} else if (version.equals("v1_11_R1")) {
			return true;
		} else if (version.equals("v1_12_R1")) {
			return true;
		}
		return false;
	}
	
	/*
	 * Clear Cache
	 * */
	public void clearMainCaches() {
		getChannels().clear();
		getChannelsAliases().clear();
		getPlayers().clear();
		getIgnoredPlayers().clear();
	}
	
	
	/*
	 * Plugin API
	 * */
	public Map<String, SQLiteDatabase> getSqLiteDatabases() {
		return sqLiteDatabases;
	}
	public void setSqLiteDatabases(Map<String, SQLiteDatabase> sqLiteDatabases) {
		this.sqLiteDatabases = sqLiteDatabases;
	}
	
	public boolean isPAPI() {
		return placeholderapi;
	}
	public boolean isMAXBANS() {
		return maxbans;
	}
	public boolean isVAULT() {
		return isvault;
	}
	
	/**
	 * The getters return the live static maps, not copies, so changes made through them are seen
	 * by every caller.
	 */
	public HashMap<String, Channel> getChannels() {
		return Main.channels;
	}
	public HashMap<String, String> getChannelsAliases() {
		return Main.channelsAliases;
	}

	public HashMap<Player, Players> getPlayers() {
		return Main.Players;
	}

	public HashMap<String, List<String>> getIgnoredPlayers() {
		return Main.ignoredPlayers;
	}
	
	public boolean isTitlemanager() {
		return titlemanager;
	}
	public void setTitlemanager(boolean titlemanager) {
		this.titlemanager = titlemanager;
	}
	public Logger getLog() {
		return getLogger();
	}
	
	public TitleManagerAPI getTMapi() {
		return TMapi;
	}
	public void setTMapi(TitleManagerAPI tMapi) {
		TMapi = tMapi;
	}
	public ChatAPI getChatApi() {
		return this.chatApi;
	}
	
	public void setChatApi(ChatAPI chatApi) {
		this.chatApi = chatApi;
	}
	
	public static Main getMain() {
		return instance;
	}
	public static void setMain(Main main) {
		instance = main;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public JsonAPI getJsonApi() {
		return jsonApi;
	}
	public void setJsonApi(JsonAPI jsonApi) {
		this.jsonApi = jsonApi;
	}

	public ChannelManager getChatManager() {
		return chatManager;
	}
	
	public void setChatManager(ChannelManager chatManager) {
		this.chatManager = chatManager;
	}


}

/*
 * Starts and stops the chat plugin. On enable it stores itself as the shared instance and creates
 * the plugin files. It then records which optional plugins are enabled, registers the listener and
 * the command executors, and builds the chat, JSON and channel helpers. Last, it opens the SQLite
 * store and loads channels and the JSON file. The channel, alias, player and ignore maps are
 * static and are shared with the rest of the plugin through getters on the instance from getMain.
 * On disable those maps and the JSON caches are cleared and each stored database connection is
 * closed.
 */
package me.ulrich.chat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class Chat extends JavaPlugin {

	/**
	 * Holds the instance given to setMain, which onEnable calls before anything else so that every
	 * helper built afterwards can reach the plugin through getMain.
	 */
	private static Chat instance;

	/**
	 * Read once, when the class loads, from Bukkit's static server reference.
	 */
	static Server server = Bukkit.getServer();

	/**
	 * Hook flags are set in onEnable from PluginManager.isPluginEnabled and stay false when the
	 * other plugin is absent; ChatAPI checks isPAPI, isVAULT and isSapphire before calling into
	 * those plugins.
	 */
	private boolean placeholderapi = false;

	private boolean maxbans = false;

	private boolean isvault = false;
	
	/**
	 * Not touched by onEnable; only setTitlemanager changes it.
	 */
	private boolean titlemanager = false;

	private ChatAPI chatApi;
	
	private JsonAPI jsonApi;
	
	private boolean sapphire;
	
	private ChannelManager chatManager;
	
	/**
	 * Open stores keyed by name; conectDatabase puts the "uchat" entry and onDisable closes every
	 * value in this map.
	 */
	private Map<String, SQLiteDatabase> sqLiteDatabases = new HashMap<String, SQLiteDatabase>();

	/**
	 * Prefix for console lines such as the hook messages.
	 */
	private String tag = "[UChat] ";

	/**
	 * Hash Maps
	 */
	
	public static HashMap<String, Channel> channels = new HashMap<>();
	
	public static HashMap<String, String> channelsAliases = new HashMap<>();

	/**
	 * Per-player chat state keyed by the Player object; ChatAPI replaces the whole Players value
	 * on each change instead of editing it.
	 */
	public static HashMap<Player, Players> Players = new HashMap<>();

	/**
	 * Maps a player name to the names that player ignores; ChatAPI.hasIgnoredPlayer reads it for
	 * every receiver while dispatching.
	 */
	public static HashMap<String, List<String>> ignoredPlayers = new HashMap<>();
	
	@Override
	public void onEnable() {
		
		// Must run first, because ChatAPI.getInstance and the other helpers reach the plugin
		// through getMain.
		setMain(this);
		
		System.out.println("========================================");
		
		// Runs ahead of the database connection and the channel and JSON loads further down.
		Files.createFiles();

		 if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
			 placeholderapi = true;
			 System.out.println(getTag() + "Hook: PlaceholderAPI");
		 }
		 
		 if(Bukkit.getPluginManager().isPluginEnabled("Sapphire")){
			 sapphire = true;
			 System.out.println(getTag() + "Hook: Sapphire");
		 }
		
		 if(Bukkit.getPluginManager().isPluginEnabled("MaxBans")){
			 maxbans = true;
			 System.out.println(getTag() + "Hook: MaxBans");
		}
		 
		 // Unlike the other hooks, Vault gets a VaultAPI object built here and prints no hook
		 // line; ChatAPI later reaches it through VaultAPI.getVault.
		 if(Bukkit.getPluginManager().isPluginEnabled("Vault")){
			 new VaultAPI("Vault");
			 isvault = true;
		}
		 
		Bukkit.getPluginManager().registerEvents(new Listerns(), this);
	
		// getCommand looks each name up among the commands the plugin declares in plugin.yml and
		// returns null for an undeclared one; each player command gets its own PlayerCommands
		// instance.
		getCommand("ulrichchat.admin").setExecutor(new AdminCommands());

		getCommand("uchat").setExecutor(new PlayerCommands());
		getCommand("channel").setExecutor(new PlayerCommands());
		getCommand("tell").setExecutor(new PlayerCommands());
		getCommand("repply").setExecutor(new PlayerCommands());
		getCommand("ignore").setExecutor(new PlayerCommands());
		getCommand("toggletell").setExecutor(new PlayerCommands());
		getCommand("clearchat").setExecutor(new ClearChatCommands());
		
		// The helpers are created after registration but before any data is loaded, since
		// loadChannels and loadJsonFile below are called on these new objects.
		setChatApi(new ChatAPI());
		setJsonApi(new JsonAPI());
		setChatManager(new ChannelManager());
	
		// Its boolean result is ignored here, so enabling continues whether or not the store
		// reports a connection.
		conectDatabase();
	
		getChatManager().loadChannels();
		getJsonApi().loadJsonFile();
		
		System.out.println("========================================");
			
	}


	@Override
	public void onDisable() {
		
		// Emptying the static maps means the next enable starts from empty maps and reloads
		// channels from scratch.
		clearMainCaches();
		getJsonApi().clearCaches();
		
		// the databases opened on enable are closed; enable opens them again
		for (SQLiteDatabase database : getSqLiteDatabases().values()) {
			database.closeConnection();
		}
		
	}

	
	/**
	 * Creates a SQLite store named "uchat" in the plugin data folder, loads it and registers it
	 * under that name, replacing any earlier entry. It returns whether that entry reports a
	 * connection; the entry stays in the map even when it is not connected.
	 */
	public boolean conectDatabase() {
		
		SQLiteDatabase database = new SQLite("uchat", this.getDataFolder());
		database.load();
		
		getSqLiteDatabases().put("uchat", database);
		
		
		if(!getSqLiteDatabases().get("uchat").isConnected()) return false;
		
		return true;
		
	}
	
	/**
	 * Takes the fourth dot-separated part of the server implementation's package name and returns
	 * true only for the six version strings listed below.
	 */
	public boolean Compatibility() {

		String version = "";

		try {
			// Dots become commas before the split. For example, "org.bukkit.craftbukkit.v1_12_R1"
			// yields index 3 "v1_12_R1"; a package with fewer than four parts throws, which
			// returns false.
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}

		// the known versions are supported
		if (version.equals("v1_8_R3")) {
			return true;
		}

		if (version.equals("v1_9_R1")) {
			return true;
		}
		
		if (version.equals("v1_9_R2")) {
			return true;
		}
		
		if (version.equals("v1_10_R1")) {
			return true;
		}
		
		if (version.equals("v1_11_R1")) {
			return true;
		}
		
		if (version.equals("v1_12_R1")) {
			return true;
		}
		return false;

	}

	/**
	 * Only the four static maps are cleared; the JSON caches and the databases are handled
	 * separately in onDisable.
	 */
	public void clearMainCaches() {
		
		getChannels().clear();
		getChannelsAliases().clear();
		getPlayers().clear();
		getIgnoredPlayers().clear();
		
	}
	
	
	/**
	 * Getters and Setters 
	 */

	public Map<String, SQLiteDatabase> getSqLiteDatabases(){
		return sqLiteDatabases;
	}
	
	public void setSqLiteDatabases(Map<String, SQLiteDatabase> sqLiteDatabases){
		this.sqLiteDatabases = sqLiteDatabases;
	}
	
	/**
	 * These getters report the hook flags set in onEnable.
	 */
	public boolean isPAPI() {
		return placeholderapi;
	}
	 
	public boolean isMAXBANS() {
		return maxbans;
	}
	
	public boolean isVAULT() {
		return isvault;
	}
	
	public HashMap<String, Channel> getChannels(){
	return channels;
	}
	
	public HashMap<String, String> getChannelsAliases(){
		return channelsAliases;
	}
	
	public HashMap<Player, Players> getPlayers(){
		return Players;
	}
	
	public HashMap<String, List<String>> getIgnoredPlayers(){
		return ignoredPlayers;
	}
	
	public boolean isTitlemanager() {
		return titlemanager;
	}
	
	public void setTitlemanager(boolean titlemanager) {
		this.titlemanager = titlemanager;
	}
	
	public ChatAPI getChatApi(){
		return chatApi;
	}
	
	public void setChatApi(ChatAPI chatApi){
		this.chatApi = chatApi;
	}


	public static Chat getMain() {
		return instance;
	}


	public static void setMain(Chat main) {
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

	public boolean isSapphire() {
		return sapphire;
	}

	public void setSapphire(boolean sapphire) {
		this.sapphire = sapphire;
	}
	
}

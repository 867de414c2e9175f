package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.maxgamer.maxbans.MaxBans;

/**
 * Stand-in server console. Enables the hook stand-ins (PlaceholderAPI, Sapphire, MaxBans, Vault
 * with an in-memory economy), then the plugin that plugin.yml on the class path names, with its
 * data folder at SERVER/plugins/NAME, and reads lines from standard input:
 *
 * join NAME [WORLD X Y Z] | quit NAME | move NAME WORLD X Y Z | op NAME | perm NAME NODE |
 * money NAME AMOUNT | mute NAME [SECONDS] | NAME: text (chat, or a command with a slash) |
 * /command (console) | stop
 */
public class ConsoleHost {

	private final File serverFolder;
	private final MemoryEconomy economy = new MemoryEconomy();
	private final Server server = Bukkit.getServer();
	private boolean running;

	public ConsoleHost(File serverFolder) {
		this.serverFolder = serverFolder;
	}

	public static void main(String[] args) throws Exception {
		ConsoleHost host = new ConsoleHost(new File(args.length > 0 ? args[0] : "server"));
		host.start();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (host.running && (line = input.readLine()) != null)
			host.handle(line);
		host.stop();
	}

	public void start() throws Exception {
		server.loadWorld("world");
		PluginManager plugins = server.getPluginManager();
		for (String hook : new String[] { "PlaceholderAPI", "Sapphire", "MaxBans", "Vault" }) {
			String main = hook.equals("MaxBans") ? MaxBans.class.getName() : HookPlugin.class.getName();
			plugins.enablePlugin(plugins.loadPlugin(new PluginDescriptionFile(hook, "1.0-stand-in", main), new File(serverFolder, "plugins/" + hook)));
		}
		server.getServicesManager().register(Economy.class, economy);
		try (InputStream yml = ConsoleHost.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			if (yml == null)
				throw new IllegalStateException("No plugin.yml on the class path");
			PluginDescriptionFile description = new PluginDescriptionFile(yml);
			JavaPlugin plugin = plugins.loadPlugin(description, new File(serverFolder, "plugins/" + description.getName()));
			plugins.enablePlugin(plugin);
		}
		server.getScheduler().awaitIdle();
		running = true;
	}

	public void stop() {
		if (!running)
			return;
		running = false;
		server.reset();
		System.out.println("Server stopped");
	}

	/** Carries out one console line, then waits for the tasks it started. */
	public void handle(String line) {
		line = line.trim();
		String[] words = line.split(" +");
		try {
			if (line.isEmpty())
				return;
			if (line.equals("stop"))
				stop();
			else if (line.startsWith("/"))
				server.dispatchCommand(server.getConsoleSender(), line.substring(1));
			else if (words[0].endsWith(":"))
				say(player(words[0].substring(0, words[0].length() - 1)), line.substring(words[0].length()).trim());
			else if (words[0].equals("join") && (words.length == 2 || words.length == 6))
				join(words);
			else if (words[0].equals("quit") && words.length == 2) {
				Player player = player(words[1]);
				server.getPluginManager().callEvent(new PlayerQuitEvent(player));
				server.removePlayer(player);
				System.out.println(player.getName() + " left the game");
			} else if (words[0].equals("move") && words.length == 6)
				player(words[1]).teleport(location(words, 2));
			else if (words[0].equals("op") && words.length == 2)
				player(words[1]).setOp(true);
			else if (words[0].equals("perm") && words.length == 3)
				player(words[1]).addPermission(words[2]);
			else if (words[0].equals("money") && words.length == 3)
				economy.setBalance(words[1], Double.parseDouble(words[2]));
			else if (words[0].equals("mute") && words.length == 2)
				MaxBans.instance.getBanManager().mute(words[1]);
			else if (words[0].equals("mute") && words.length == 3)
				MaxBans.instance.getBanManager().tempmute(words[1], System.currentTimeMillis() + Long.parseLong(words[2]) * 1000);
			else
				System.out.println("Unknown line. Lines: join NAME [WORLD X Y Z], quit NAME, move NAME WORLD X Y Z, op NAME, "
						+ "perm NAME NODE, money NAME AMOUNT, mute NAME [SECONDS], NAME: text, /command, stop");
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		if (running)
			server.getScheduler().awaitIdle();
	}

	private void join(String[] words) {
		if (server.getPlayerExact(words[1]) != null)
			throw new IllegalArgumentException(words[1] + " is already online");
		Player player = new Player(words[1], words.length == 6 ? location(words, 2) : new Location(server.loadWorld("world"), 0, 64, 0));
		server.addPlayer(player);
		System.out.println(player.getName() + " joined the game");
		server.getPluginManager().callEvent(new PlayerJoinEvent(player));
	}

	/** A chat line, or with a slash a command: each goes to the listeners first, and runs unless cancelled. */
	private void say(Player player, String text) {
		if (text.startsWith("/")) {
			// Bukkit dispatches the event's message after the listeners, so a listener can rewrite
			// the command; this dispatches the text as typed, so a listener can only cancel it.
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled())
				server.dispatchCommand(player, text.substring(1));
			return;
		}
		// This is fired on the console thread, whereas Bukkit fires player chat off the main
		// thread.
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled())
			server.broadcastMessage("<" + player.getName() + "> " + text);
	}

	private Player player(String name) {
		Player player = server.getPlayerExact(name);
		if (player == null)
			throw new IllegalArgumentException("No player " + name + " is online");
		return player;
	}

	private Location location(String[] words, int from) {
		return new Location(server.loadWorld(words[from]), Double.parseDouble(words[from + 1]),
				Double.parseDouble(words[from + 2]), Double.parseDouble(words[from + 3]));
	}
}

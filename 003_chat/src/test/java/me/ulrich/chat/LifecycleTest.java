/*
 * Checks start, restart, join and quit, the ChatEvent and disable, reading the plugin's state
 * through Chat.getMain() between console lines.
 */
package me.ulrich.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.ulrich.chat.api.JsonAPI;
import me.ulrich.chat.events.ChatEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

/** Jobs 1, 17, 18 and 19: start, join and quit, the chat event, disable. */
class LifecycleTest extends HostTest {

	@Test
	void startWritesTheFilesReportsTheHooksAndLoadsChannelsAndIndicators() {
		// Start must write each of these files, including the database.
		for (String file : new String[] { "config.yml", "messages.yml", "json.yml", "channels/local.yml", "uchat.db" })
			assertTrue(data(file).isFile(), file);
		assertHas(startOutput, "[UChat] Hook: PlaceholderAPI", "[UChat] Hook: Sapphire", "[UChat] Hook: MaxBans",
				"[UChat] Hook: VAULT", "[UChat] Loaded 2 json indicators.");
		// local is the default channel and is reachable through the alias l.
		assertEquals("local", Chat.getMain().getChatApi().chatGetDefaultChannel());
		assertEquals("local", Chat.getMain().getChannelsAliases().get("l"));
		assertTrue(Chat.getMain().getSqLiteDatabases().get("uchat").isConnected());
	}

	@Test
	void aRestartKeepsEditedFilesAndAddsNoLocalChannelBesideOthers() throws Exception {
		// messages.yml is cut down to one edited key; after the restart the edited text is used,
		// so the file was not overwritten.
		Files.writeString(data("messages.yml").toPath(), "Messages:\n  no_one_around: 'Edited: alone'\n");
		File local = data("channels/local.yml");
		// town.yml still declares channel local, so after the restart local is loaded and no new
		// local.yml is written.
		Files.move(local.toPath(), data("channels/town.yml").toPath());
		host.stop();
		host.start();
		assertFalse(local.exists());
		assertTrue(Chat.getMain().getChannels().containsKey("local"));
		assertHas(run("join player1", "player1: hi"), "[player1] Edited: alone");
	}

	@Test
	void joinRegistersInTheDefaultChannelAndQuitUnregisters() {
		run("join player1", "join player2");
		assertEquals("local", Chat.getMain().getPlayers().get(Bukkit.getPlayerExact("player1")).getChannel());
		// Quitting removes player1, leaving only player2 registered.
		run("quit player1");
		assertEquals(1, Chat.getMain().getPlayers().size());
		assertHas(run("player2: /uchat info"), "Channel: local");
	}

	/**
	 * Collects every ChatEvent it receives, in order.
	 */
	public static class Recorder implements Listener {
		final List<ChatEvent> events = new ArrayList<>();

		@EventHandler
		public void onChat(ChatEvent event) {
			events.add(event);
		}
	}

	@Test
	void theChatEventReachesAnotherPluginsListenerAfterDeliveryOnly() throws Exception {
		Recorder recorder = new Recorder();
		// Registering the listener under Vault makes it another plugin's listener.
		Bukkit.getPluginManager().registerEvents(recorder, Bukkit.getPluginManager().getPlugin("Vault"));
		addChannel("vip", "v", "permission: chat.vip");
		// Only the delivered local line fires the event; the /v line lacks chat.vip, so one event
		// is expected.
		run("join player1", "join player2", "player1: hi there", "player1: /v refused");
		assertEquals(1, recorder.events.size());
		ChatEvent event = recorder.events.get(0);
		assertEquals("player1", event.getPlayer().getName());
		assertEquals("local", event.getChannel().getChannel());
		assertEquals("hi there", event.getMessage());
	}

	@Test
	void disableClearsTheCaches() {
		run("join player1", "join player2", "player1: /ignore player2");
		// The json API is taken before the stop so that the same object's map can be checked
		// afterwards.
		JsonAPI json = Chat.getMain().getJsonApi();
		// The stop line disables the plugin, after which every cache must be empty.
		run("stop");
		assertTrue(Chat.getMain().getChannels().isEmpty());
		assertTrue(Chat.getMain().getChannelsAliases().isEmpty());
		assertTrue(Chat.getMain().getPlayers().isEmpty());
		assertTrue(Chat.getMain().getIgnoredPlayers().isEmpty());
		assertTrue(json.getJson().isEmpty());
	}
}

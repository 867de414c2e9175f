/*
 * Checks /ignore with its toggle, list and refusals, /clearchat, and the admin command with
 * reload, clear, help and permission.
 */
package me.ulrich.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Jobs 9, 10 and 11: /ignore, /clearchat and the admin command. */
class ModerationTest extends HostTest {

	@Test
	void ignoreTogglesListsAndFiltersTheChat() {
		run("join player1", "join player2", "join player3");
		// An empty list still prints the header, followed by a not-ignoring line.
		assertHas(run("player1: /ignore list"), "[player1] [UChat] Ignored players:", "[player1] [UChat] You are not ignoring anyone.");
		// After ignoring two players, the list names both.
		assertHas(run("player1: /ignore player2", "player1: /ignore player3", "player1: /ignore list"),
				"[player1] [UChat] You are now ignoring player2.", "[player1] player2, player3.");
		assertLacks(run("player2: hello"), "[player1] [L]");
		// Ignoring the same player a second time undoes it.
		assertHas(run("player1: /ignore player2", "player2: hello again"), "[player1] [UChat] You are no longer ignoring player2.",
				"[player1] [L] player2: hello again");
	}

	@Test
	void ignoreRefusesUnknownPlayersAndOneself() {
		run("join player1");
		assertHas(run("player1: /ignore nobody"), "[player1] [UChat] That player is not online.");
		assertHas(run("player1: /ignore player1"), "[player1] [UChat] That is you.");
		assertHas(run("player1: /ignore"), "[player1] [UChat] Usage: /ignore <player>");
	}

	@Test
	void clearchatBroadcastsTheClearLinesForAdminsOnly() {
		run("join player1", "join player2");
		// Without UlrichChat.admin, /clearchat is refused.
		assertHas(run("player1: /clearchat"), "[player1] [UChat] You do not have permission to do that.");
		String out = run("perm player1 UlrichChat.admin", "player1: /clearchat");
		// Each cleared line reaches player2 as "[player2]" plus two spaces; splitting gives 100
		// matches plus one piece.
		assertEquals(100, out.split("\\[player2\\]  \n", -1).length - 1);
		assertHas(out, "[player2] [UChat] The chat was cleared by player1.");
	}

	@Test
	void adminReloadReadsChangedFilesAndNewChannels() throws Exception {
		run("join player1", "join player2", "perm player1 UlrichChat.admin");
		// trade copies local with its name, subcommand, tag and default flag changed, so only one
		// channel is the default.
		Files.writeString(data("channels/trade.yml").toPath(), Files.readString(data("channels/local.yml").toPath())
				.replace("channel: local", "channel: trade").replace("subcommand: l", "subcommand: t")
				.replace("default: true", "default: false").replace("'[L]'", "'[T]'"));
		// The edited reload text proves messages.yml is read again.
		Files.writeString(data("messages.yml").toPath(), Files.readString(data("messages.yml").toPath())
				.replace("Files and channels reloaded.", "Reloaded!"));
		assertHas(run("player1: /uchat.admin reload"), "[player1] [UChat] Reloaded!");
		assertHas(run("player1: /t selling"), "[player2] [T] player1: selling");
		// The ulrichchat.admin name works from the console too.
		assertHas(run("/ulrichchat.admin reload"), "[UChat] Reloaded!");
	}

	@Test
	void adminClearHelpAndPermission() {
		run("join player1", "join player2");
		assertHas(run("player2: /ulrichchat.admin reload"), "[player2] [UChat] You do not have permission to do that.");
		run("perm player1 UlrichChat.admin");
		String out = run("player1: /uchat.admin clear");
		assertEquals(100, out.split("\\[player2\\]  \n", -1).length - 1);
		assertHas(out, "[player2] [UChat] The chat was cleared by player1.");
		assertHas(run("player1: /uchat.admin help"), "[player1] ---- Chat staff ----", "[player1] /clearchat - clear the chat");
		assertHas(run("player1: /uchat.admin"), "[player1] ---- Chat staff ----");
		// From the console, an unknown argument gives the staff help.
		assertHas(run("/uchat.admin whatever"), "---- Chat staff ----");
	}
}

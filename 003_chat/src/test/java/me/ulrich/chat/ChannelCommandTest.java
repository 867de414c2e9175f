/*
 * Checks the channel commands. A channel's subcommand or name used as a command either sends the
 * rest of the line there or, with nothing after it, switches the player to that channel. /channel
 * switches, lists or answers with usage, and /uchat shows help and info.
 */
package me.ulrich.chat;

import org.junit.jupiter.api.Test;

/** Jobs 3, 4 and 5: quick channel commands, /channel and /uchat. */
class ChannelCommandTest extends HostTest {

	@Test
	void aQuickChannelCommandSendsThereAndAloneSwitchesChannel() throws Exception {
		// Crossworld lets player2, who is in the nether, hear global, while the [L] line must not
		// reach player2.
		addChannel("global", "g", "crossworld: true");
		String out = run("join player1", "join player2 nether 0 64 0", "player1: /g by subcommand", "player1: /global by name",
				"player1: /l local only");
		assertHas(out, "[player2] [global] player1: by subcommand", "[player2] [global] player1: by name",
				"[player1] [L] player1: local only");
		assertLacks(out, "[player2] [L]", "Unknown command");
		// /g alone switches player1, so the next plain line goes to global.
		out = run("player1: /g", "player1: now global");
		assertHas(out, "[player1] [UChat] You are now talking in global.", "[player2] [global] player1: now global");
	}

	@Test
	void aChannelWithoutSubcommandLeavesTheOtherCommandsWorking() throws Exception {
		// A null subcommand still leaves the channel reachable by its name, and /l and /tell must
		// keep working with no exception.
		addChannel("news", null);
		String out = run("join player1", "join player2", "player1: /news headline", "player1: /l local", "player1: /tell player2 hi");
		assertHas(out, "[player2] [news] player1: headline", "[player2] [L] player1: local", "[player2] [player1 -> me] hi");
		assertLacks(out, "Exception", "Unknown command");
	}

	@Test
	void switchingToAChannelNeedsItsPermission() throws Exception {
		addChannel("staff", "st", "permission: chat.staff");
		// Without chat.staff, neither /st nor /channel staff switches, so plain chat stays in
		// local.
		String out = run("join player1", "player1: /st", "player1: /channel staff", "player1: still local");
		assertHas(out, "[player1] [UChat] You have no permission for the channel staff.", "[player1] [L] player1: still local");
		assertLacks(out, "now talking");
	}

	@Test
	void channelSwitchesByNameOrSubcommandAndLists() throws Exception {
		addChannel("trade", "t");
		String out = run("join player1", "join player2", "player1: /channel t", "player1: selling", "player2: /channel list");
		assertHas(out, "[player1] [UChat] You are now talking in trade.", "[player2] [trade] player1: selling",
				"[player2] [UChat] Channels:", "[player2] trade, local.");
		// The full name switches just as the subcommand t did.
		assertHas(run("player2: /channel trade"), "[player2] [UChat] You are now talking in trade.");
	}

	@Test
	void channelWithAnUnknownNameOrNoArgumentAnswersUsage() {
		run("join player1");
		assertHas(run("player1: /channel nowhere"), "[player1] [UChat] That channel does not exist. The channels are:",
				"[player1] local.");
		assertHas(run("player1: /channel"), "[player1] [UChat] Usage: /channel <new/list>",
				"[player1] [UChat] Type /uchat help for the commands.");
		// Two arguments also get the usage answer, like none.
		assertHas(run("player1: /channel local trade"), "[player1] [UChat] Usage: /channel <new/list>");
	}

	@Test
	void uchatShowsTheHelpAndTheInfo() {
		String out = run("join player1", "join player2", "player1: /uchat help");
		assertHas(out, "[player1] ---- Chat ----", "[player1] /uchat info - your chat information",
				"[player1]  Dev: UChat developers, Version: 1.0.0");
		assertHas(run("player1: /uchat"), "[player1] ---- Chat ----");
		// "ajuda" gives the same help as no argument.
		assertHas(run("player1: /uchat ajuda"), "[player1] ---- Chat ----");
		// /tell with no message locks player1 to player2 and /toggletell turns private messages
		// off, and info then reports both.
		out = run("player1: /tell player2", "player1: /toggletell", "player1: /uchat info");
		assertHas(out, "[player1] [UChat] Chat information of player1:", "[player1] Channel: local",
				"[player1] Private messages: off", "[player1] Private messages locked to: player2");
		// A line with no player prefix comes from the console, which is refused.
		assertHas(run("/uchat info"), "[UChat] Only players can use this command.");
	}
}

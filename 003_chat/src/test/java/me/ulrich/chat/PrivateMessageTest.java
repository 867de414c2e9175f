/*
 * Checks private messages: /tell with its lines, sound, log and lock; /repply to the locked
 * player; the tell price; and /toggletell refusing while off.
 */
package me.ulrich.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Jobs 6, 7 and 8: /tell, /repply and /toggletell. */
class PrivateMessageTest extends HostTest {

	@Test
	void tellSendsBothLinesWithSoundLogAndAutoLock() {
		// The sender and receiver lines, the receiver's sound and a console log line must all
		// appear, while player3 gets nothing.
		String out = run("join player1", "join player2", "join player3", "player1: /tell player2 psst, hi");
		assertHas(out, "[player1] [me -> player2] psst, hi", "[player2] [player1 -> me] psst, hi",
				"[player2] (sound) BLOCK_NOTE_PLING", "[Tell] player1 -> player2: psst, hi");
		assertLacks(out, "[player3]");
		// The tell locked player1 to player2, so /repply goes there.
		assertHas(run("player1: /repply auto locked"), "[player2] [player1 -> me] auto locked");
	}

	@Test
	void tellAloneLocksAndMistakesAreRefused() {
		run("join player1", "join player2");
		assertHas(run("player1: /tell player2"), "[player1] [UChat] Your private messages now go to player2.");
		assertHas(run("player1: /tell player1 hi"), "[player1] [UChat] That is you.");
		assertHas(run("player1: /tell player1"), "[player1] [UChat] That is you.");
		// An unknown player with a message gets a usage text with two spaces after /tell, unlike
		// the no-argument usage.
		assertHas(run("player1: /tell nobody hi"), "[player1] [UChat] Usage: /tell  <player> <message>");
		assertHas(run("player1: /tell"), "[player1] [UChat] Usage: /tell <player> <message>");
		assertHas(run("mute player1", "player1: /tell player2 hi"), "[player1] [UChat] You are muted.");
	}

	@Test
	void tellCostsTheConfiguredPrice() throws Exception {
		// Price 0.0 becomes 2.0, and the reload runs before anyone joins.
		String config = Files.readString(data("config.yml").toPath()).replace("Price: 0.0", "Price: 2.0");
		Files.writeString(data("config.yml").toPath(), config);
		run("/uchat.admin reload", "join player1", "join player2", "money player1 3");
		// From 3 the first tell leaves 1, so the second is refused and not delivered.
		assertHas(run("player1: /tell player2 one"), "[player1] [UChat] 2.0 was taken from your account.", "[player2] [player1 -> me] one");
		String out = run("player1: /tell player2 two");
		assertHas(out, "[player1] [UChat] You need 2.0 to do that.");
		assertLacks(out, "two");
	}

	@Test
	void repplyGoesToTheLockedPlayerOrSaysNothingIsLocked() {
		run("join player1", "join player2", "player1: /channel local");
		// player2 is locked to no one: /repply with text says so, and /repply alone gives usage,
		// because player1's tell locks only player1.
		String out = run("player2: /repply anyone?", "player2: /uchat info", "player1: /tell player2 hi", "player2: /repply");
		assertHas(out, "[player2] [UChat] Your private messages are not locked to anyone. Use /tell <player>.",
				"[player2] Channel: local", "[player2] [UChat] Usage: /repply <message>");
		assertLacks(out, "Exception");
		// /tell alone locks player2 to player1, so /repply then reaches player1.
		assertHas(run("player2: /tell player1", "player2: /repply back"), "[player1] [player2 -> me] back", "[player2] [me -> player1] back");
	}

	@Test
	void toggletellFlipsAndRefusesTellsWhileOff() {
		run("join player1", "join player2");
		// player2's "Receiving private messages: off" does not contain "not receiving", so the
		// count covers only player1's refusals: two of the three attempts.
		String out = run("player2: /toggletell", "player1: /tell player2 hello?", "player1: /tell player2", "player1: /repply hello?");
		assertHas(out, "[player2] [UChat] Receiving private messages: off", "[player1] [UChat] player2 is not receiving private messages.");
		assertEquals(2, out.split("not receiving", -1).length - 1, out);
		// While off, nothing is delivered to player2.
		assertLacks(out, "[player2] [player1");
		assertHas(run("player2: /toggletell", "player1: /tell player2 back on"), "[player2] [UChat] Receiving private messages: on",
				"[player2] [player1 -> me] back on");
	}
}

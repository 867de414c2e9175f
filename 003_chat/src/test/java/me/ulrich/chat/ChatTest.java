/*
 * Checks how one chat line reaches players: range and world, the json format with hover and click,
 * channel permissions, ignore lists, indicator colours, prices, cooldowns, mutes, mentions and
 * placeholders. Each test joins players through console lines and reads the printed output or the
 * components a player received.
 */
package me.ulrich.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** Jobs 2, 12, 13, 14, 15 and 16: chat in a channel and the rules on it. */
class ChatTest extends HostTest {

	@Test
	void chatGoesFormattedToThePlayersOfTheChannelInRange() {
		// player3 is 500 blocks away on x and player4 is in the nether; neither is expected to get
		// the [L] line.
		String out = run("join player1", "join player2", "join player3 world 500 64 0", "join player4 nether 0 64 0",
				"player1: hello");
		// The host prints the hover text and a click that suggests "/tell player1" inside the
		// braces.
		String line = " [L] player1: hello  {player1 hover: Name: player1 / World: world / Click to send a private message"
				+ " click: SUGGEST_COMMAND /tell player1 }";
		assertHas(out, "[player1]" + line, "[player2]" + line);
		assertLacks(out, "[player3] [L]", "[player4] [L]", "<player1>", "Nobody is around");
		// Alone in range, player3 still sees the own line, followed by the nobody-around notice.
		assertHas(run("player3: anyone?"), "[player3] [L] player3: anyone?", "[player3] [UChat] Nobody is around to hear you.");
	}

	@Test
	void anIndicatorShowsTheChannelTagAndTheMessageAsTyped() throws Exception {
		// The indicator "quote" shows only the tag and the message, and local then uses only that
		// indicator, so no player name appears. The double space proves the message is kept
		// exactly as typed.
		Files.writeString(data("json.yml").toPath(), "List:\n  quote:\n    show_text: '%chat_tag% %chat_message%'\n"
				+ "    hover_text: []\n    base_color: AQUA\n");
		Files.writeString(data("channels/local.yml").toPath(), "Config:\n  channel: local\n  default: true\n  subcommand: l\n"
				+ "  tag: '[L]'\n  range: 100\n  color: '&e'\n  json_format:\n  - '{quote}'\n");
		// The reload comes first so the rewritten files are read before anyone joins.
		assertHas(run("/uchat.admin reload", "join player1", "player1: two  spaces"), "[player1] [L] two  spaces");
	}

	@Test
	void crossworldPermissionAndIgnoreDecideWhoHears() throws Exception {
		addChannel("global", "g", "crossworld: true", "permission: chat.global");
		// player3 holds chat.global but ignores player1; player4 joins without the permission.
		run("join player1", "join player2 nether 0 64 0", "join player3 world 9000 64 0", "join player4",
				"perm player1 chat.global", "perm player2 chat.global", "perm player3 chat.global", "player3: /ignore player1");
		String out = run("player1: /g across");
		assertHas(out, "[player1] [global] player1: across", "[player2] [global] player1: across");
		assertLacks(out, "[player3] [global]", "[player4] [global]");
		assertHas(run("player4: /g let me in"), "[player4] [UChat] You have no permission for the channel global.");
		assertLacks(run("player1: /channel local", "player1: near"), "[player3] [L]");
	}

	@Test
	void indicatorsFollowTheirPermissionColoursAndTheColourPermission() {
		// Only player1 gets the staff indicator and the colour permission.
		run("join player1", "join player2", "perm player1 UlrichChat.staff", "perm player1 UlrichChat.color", "player1: &4red", "player2: &4red");
		List<BaseComponent> got = Bukkit.getPlayerExact("player2").getComponents();
		List<BaseComponent> staffLine = got.get(0).getExtra();
		// player1's line is split into four parts: tag, staff indicator, name, and separator with
		// message. With the colour permission, "&4" becomes a § code after the channel's §e.
		assertEquals(List.of("\u00A7e[L] ", "\u00A7c[Staff] ", "player1", "\u00A77: \u00A7e\u00A74red"),
				staffLine.stream().map(part -> part.toPlainText()).toList());
		assertEquals(ChatColor.YELLOW, staffLine.get(0).getColor());
		assertEquals(ChatColor.RED, staffLine.get(1).getColor());
		assertEquals(ChatColor.WHITE, staffLine.get(2).getColor());
		// player2's line has no staff part, and without the colour permission "&4" is dropped,
		// leaving "red".
		assertEquals("\u00A7e[L] player2\u00A77: \u00A7ered", got.get(1).toPlainText());
	}

	@Test
	void aPricedChannelTakesTheMoneyOrRefuses() throws Exception {
		addChannel("market", "m", "price: 5.0");
		// A balance of 3 is below the price of 5, so the message is refused and not delivered.
		String out = run("join player1", "join player2", "money player1 3", "player1: /m too poor");
		assertHas(out, "[player1] [UChat] You need 5.0 to do that.");
		assertLacks(out, "too poor");
		// From 12, the first send leaves 7 and the second leaves 2, so the next one is refused.
		out = run("money player1 12", "player1: /m sold", "player1: /m again");
		assertHas(out, "[player1] [UChat] 5.0 was taken from your account.", "[player2] [market] player1: sold",
				"[player2] [market] player1: again");
		assertHas(run("player1: /m broke"), "You need 5.0");
		// With the bypass permission nothing is charged.
		assertLacks(run("perm player1 UlrichChat.price.bypass", "player1: /m free"), "taken");
	}

	@Test
	void aChannelCooldownRefusesUntilItRunsOutUnlessBypassed() throws Exception {
		addChannel("slow", "sl", "cooldown: 30");
		// Both the second quick message and the plain line after switching with /channel fall
		// inside the 30 seconds, so both are refused.
		String out = run("join player1", "join player2", "player1: /sl first", "player1: /sl second",
				"player1: /channel slow", "player1: third");
		assertHas(out, "[player2] [slow] player1: first", "[player1] [UChat] Wait 30 seconds before talking here again.");
		assertLacks(out, "player1: second", "player1: third");
		// With the bypass permission player2 can send twice in a row.
		out = run("perm player2 UlrichChat.time.bypass", "player2: /sl one", "player2: /sl two");
		assertHas(out, "[player1] [slow] player2: one", "[player1] [slow] player2: two");
	}

	@Test
	void mutedPlayersAreRefusedInChatAndQuickCommands() {
		// Plain chat and the quick command are refused with two different texts, and player2 gets
		// nothing.
		String out = run("join player1", "join player2", "mute player1", "player1: hello", "player1: /l hello");
		assertHas(out, "[player1] You're muted!", "[player1] [UChat] You are muted.");
		assertLacks(out, "[player2]");
		out = run("mute player2 90", "player2: hi", "player2: /l hi");
		// A 90-second mute is shown as 1 minute 30 seconds.
		assertHas(out, "[player2] You're muted for another 1 minute 30 seconds",
				"[player2] [UChat] You are muted for another 1 minute 30 seconds.");
		assertLacks(out, "[player1]");
	}

	@Test
	void aMentionIsHighlightedAndTheMentionedPlayerIsToldOnce() {
		String out = run("join player1", "join player2", "join player3", "player1: hi @player2 there");
		// Splitting on the text gives one piece more than the number of matches, so exactly one
		// action bar and one sound reach player2.
		assertEquals(1, out.split("\\[player2\\] \\(action bar\\) player1 mentioned you", -1).length - 1, out);
		assertEquals(1, out.split("\\[player2\\] \\(sound\\) ENTITY_EXPERIENCE_ORB_PICKUP", -1).length - 1, out);
		assertLacks(out, "[player1] (action bar)", "[player3] (action bar)");
		List<BaseComponent> got = Bukkit.getPlayerExact("player2").getComponents();
		// The mention is coloured §a§n in the last component player2 received, and the text then
		// returns to the channel's §e.
		assertHas(got.get(got.size() - 1).toPlainText(), "hi \u00A7a\u00A7nplayer2\u00A7e there");
	}

	@Test
	void placeholdersAreExpandedInTheFormatAndTheMessage() {
		// %player_world% is expanded in the message and in the hover, both with the sender's
		// world.
		assertHas(run("join player1", "join player2 nether 0 64 0", "player1: I am in %player_world%"),
				"[player1] [L] player1: I am in world  {player1 hover: Name: player1 / World: world");
	}
}

package me.ulrich.chat.format;

import org.bukkit.entity.Player;

/**
 * What the chat keeps of one online player: channel, whether private messages are accepted, the
 * player private messages are locked to, and the last message.
 */
public class Players {
	private Player player;
	private String channel;
	/**
	 * False after /toggletell; tells to this player are then refused.
	 */
	private boolean tellState;
	/**
	 * Target of /repply; null until /tell names someone.
	 */
	private Player tellLock;
	private String lastMessage;

	public Players(Player player, String channel, boolean tellState, Player tellLock, String lastMessage) {
		this.player = player;
		this.channel = channel;
		this.tellState = tellState;
		this.tellLock = tellLock;
		this.lastMessage = lastMessage;
	}

	public String getChannel() {
		return channel;
	}

	public boolean getTellState() {
		return tellState;
	}

	public Player getTellLock() {
		return tellLock;
	}

	public String getLastMessage() {
		return lastMessage;
	}
}

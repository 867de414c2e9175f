package me.ulrich.chat.events;

import me.ulrich.chat.format.Channel;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called after a chat message has been delivered in a channel, for other plugins to listen to.
 */
public class ChatEvent extends Event {

	/**
	 * Bukkit finds listeners through the static getHandlerList, so getHandlers must return this
	 * same shared list.
	 */
	private static final HandlerList handlers = new HandlerList();

	private final Player player;
	private final Channel channel;
	private final String message;

	/**
	 * Fired only after delivery, so a refused message never produces one (LifecycleTest checks
	 * this).
	 */
	public ChatEvent(Player player, Channel channel, String message) {
		this.player = player;
		this.channel = channel;
		this.message = message;
	}

	public Player getPlayer() {
		return player;
	}

	public Channel getChannel() {
		return channel;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}

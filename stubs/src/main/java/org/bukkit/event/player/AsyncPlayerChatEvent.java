package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Stand-in for a chat line a player typed; when no listener cancels it, the server broadcasts it
 * plainly.
 */
public class AsyncPlayerChatEvent extends PlayerMessageEvent {

	private static final HandlerList handlers = new HandlerList();

	public AsyncPlayerChatEvent(Player player, String message) {
		super(player, message);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}

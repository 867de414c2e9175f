package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Stand-in for a command line a player typed (with its slash), before the command runs; a
 * cancelled one does not run.
 */
public class PlayerCommandPreprocessEvent extends PlayerMessageEvent {

	private static final HandlerList handlers = new HandlerList();

	public PlayerCommandPreprocessEvent(Player player, String message) {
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

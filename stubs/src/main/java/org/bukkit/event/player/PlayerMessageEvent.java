package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Stand-in base of the cancellable events about a line a player typed.
 */
abstract class PlayerMessageEvent extends PlayerEvent implements Cancellable {

	/**
	 * Fixed in this stub; Bukkit's chat and command events let a listener replace it with
	 * setMessage.
	 */
	private final String message;
	private boolean cancelled;

	protected PlayerMessageEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}

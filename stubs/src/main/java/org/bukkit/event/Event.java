package org.bukkit.event;

/**
 * Stand-in for a server event; each kind keeps its listeners in its own {@link HandlerList}.
 */
public abstract class Event {

	public abstract HandlerList getHandlers();
}

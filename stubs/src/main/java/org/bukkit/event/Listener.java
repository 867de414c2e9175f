package org.bukkit.event;

/**
 * Stand-in marker for a class whose {@link EventHandler} methods receive events.
 */
public interface Listener {
}

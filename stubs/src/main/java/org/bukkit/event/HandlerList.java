package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the listeners of one kind of event, called by priority; a listener marked
 * ignoreCancelled is passed over once the event is cancelled.
 */
public class HandlerList {

	private static final List<HandlerList> all = new ArrayList<>();

	private final List<Handler> handlers = new ArrayList<>();

	public HandlerList() {
		synchronized (all) {
			all.add(this);
		}
	}

	public synchronized void register(Plugin plugin, Listener listener, Method method) {
		handlers.add(new Handler(plugin, listener, method, method.getAnnotation(EventHandler.class)));
		handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
	}

	public void call(Event event) {
		List<Handler> copy;
		synchronized (this) {
			copy = new ArrayList<>(handlers);
		}
		// Listeners of a disabled plugin still get the event here; Bukkit passes them over.
		for (Handler handler : copy) {
			if (handler.annotation().ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())
				continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (InvocationTargetException e) {
				System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin().getName());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Drops every listener of the plugin, from every kind of event. */
	public static void unregisterAll(Plugin plugin) {
		synchronized (all) {
			for (HandlerList list : all) {
				synchronized (list) {
					list.handlers.removeIf(handler -> handler.plugin() == plugin);
				}
			}
		}
	}

	private record Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
	}
}

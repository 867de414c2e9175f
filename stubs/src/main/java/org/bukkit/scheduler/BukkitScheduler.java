package org.bukkit.scheduler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the server's scheduler: tasks run on one worker thread, a tick being 50 ms; a
 * task's failure is reported with its plugin.
 */
public class BukkitScheduler {

	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "Scheduler");
		thread.setDaemon(true);
		return thread;
	});

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		worker.execute(guarded(plugin, task));
	}

	public void runTaskLater(Plugin plugin, Runnable task, long ticks) {
		worker.schedule(guarded(plugin, task), ticks * 50, TimeUnit.MILLISECONDS);
	}

	/** Waits until every task that is due now has run. */
	public void awaitIdle() {
		try {
			worker.submit(() -> { }).get();
		} catch (InterruptedException | ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}

	public void shutdown() {
		worker.shutdownNow();
	}

	private static Runnable guarded(Plugin plugin, Runnable task) {
		return () -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				System.out.println("Plugin " + plugin.getName() + " generated an exception while executing task");
				e.printStackTrace();
			}
		};
	}
}

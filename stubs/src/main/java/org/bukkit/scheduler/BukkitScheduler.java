package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the server's scheduler: asynchronous and later tasks run on one worker thread, a
 * tick being 50 ms; main-thread tasks run on the thread that waits for the tasks, the console's,
 * when it does. A task's failure is reported with its plugin.
 */
public class BukkitScheduler {

	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "Scheduler");
		thread.setDaemon(true);
		return thread;
	});

	private final Queue<Runnable> mainThread = new ConcurrentLinkedQueue<>();

	public void runTask(Plugin plugin, Runnable task) {
		mainThread.add(guarded(plugin, task));
	}

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		worker.execute(guarded(plugin, task));
	}

	public void runTaskLater(Plugin plugin, Runnable task, long ticks) {
		// Runs on the worker thread, unlike Bukkit, which runs delayed tasks on the main thread.
		worker.schedule(guarded(plugin, task), ticks * 50, TimeUnit.MILLISECONDS);
	}

	/** Runs the main-thread tasks and waits until every task that is due now has run. */
	public void awaitIdle() {
		do {
			for (Runnable task; (task = mainThread.poll()) != null;)
				task.run();
			try {
				worker.submit(() -> { }).get();
			} catch (InterruptedException | ExecutionException e) {
				throw new IllegalStateException(e);
			}
		} while (!mainThread.isEmpty());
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

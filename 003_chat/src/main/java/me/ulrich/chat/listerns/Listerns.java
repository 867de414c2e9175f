/*
 * Bukkit listener that passes command, chat, join and quit events to the static handlers in
 * Events; it receives events only once registered with the plugin manager.
 */
package me.ulrich.chat.listerns;

import me.ulrich.chat.events.Events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listerns implements Listener {
	
	/**
	 * HIGHEST priority lets other plugins cancel first, and customChat returns on a cancelled
	 * event.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPreCommand(PlayerCommandPreprocessEvent e) {
		Events.customChat(e);
	}
	
	/**
	 * Chat already cancelled by another plugin is skipped here, before chatCmd checks the same
	 * flag.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Events.chatCmd(e);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Events.joinPlayer(e.getPlayer());
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Events.quitPlayer(e.getPlayer());
	}

}

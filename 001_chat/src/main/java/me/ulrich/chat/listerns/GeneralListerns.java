/*
 * Forwards Bukkit player events to the static handlers in Events. Command preprocessing and
 * asynchronous chat run at HIGHEST priority, and join and quit at the default priority; each
 * passes the event, or its player, on unchanged.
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

/**
 * Classe para listerns gerais do plugin.
 */
public class GeneralListerns implements Listener {

    /**
     * HIGHEST runs after the lower priorities, so Events.customChat sees the command as other
     * plugins left it.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPreCommand(PlayerCommandPreprocessEvent e) {
        Events.customChat(e);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onAliasCommand(PlayerCommandPreprocessEvent e) {
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        // Bukkit may fire this event off the main thread, so Events.chatCmd can run
        // asynchronously.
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

package me.ulrich.chat.listerns;

import me.ulrich.chat.Chat;
import me.ulrich.chat.api.ChatAPI;
import me.ulrich.chat.events.Events;
import me.ulrich.chat.manager.Language;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.maxgamer.maxbans.MaxBans;
import org.maxgamer.maxbans.banmanager.Mute;
import org.maxgamer.maxbans.banmanager.TempMute;
import org.maxgamer.maxbans.util.Util;

public class Listerns implements Listener {
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPreCommand(PlayerCommandPreprocessEvent e) {
		Events.customChat(e);
	}
	
	/**
	 * The cancelled check inside is redundant with ignoreCancelled, but it is harmless.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		if(e.isCancelled()) return;
		try {
			// Cancels the vanilla broadcast, because chatSend delivers the message instead. Any
			// early return below drops the message.
			e.setCancelled(true);
			final Player player = e.getPlayer();
			final String message = e.getMessage();
			
			// Unregistered players, or a failed lookup, fall back to the default channel.
			String channel = ChatAPI.getInstance().chatGetDefaultChannel();
			try {
				if(ChatAPI.getInstance().playerIsRegistred(player))
					channel = Chat.getMain().getPlayers().get(player).getChannel();
			}catch(Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				if(Chat.getMain().isMAXBANS()) {
					Mute mute = MaxBans.instance.getBanManager().getMute(player.getName());
			        if(mute != null) {
			        	if(mute instanceof TempMute){
							TempMute tMute = (TempMute) mute;
							// These texts skip Language.getText, so the '&' codes are sent
							// untranslated.
							player.sendMessage("&cYou're muted for another " +  (Util.getTimeUntil(tMute.getExpires())));
			        		return;
	                    }else {
	                    	player.sendMessage("&cYou're muted!");
	                    	return;
	                    }
			        }
				}
			}catch(Exception ex) {ex.printStackTrace();}
			
			int cooldown = 0;
			try {
				// A missing channel throws here and leaves cooldown at 0, meaning no limit.
				cooldown = Chat.getMain().getChannels().get(channel).getCooldown();
			}catch(Exception x) {}
			
			// Permission UlrichChat.time.bypass skips the cooldown entirely.
			if(cooldown > 0 && !player.hasPermission("UlrichChat.time.bypass")) {
				if(ChatAPI.getInstance().isInCooldown(player, channel)) {
					int cooldowntime = ChatAPI.getInstance().getCooldown(player, channel);
					player.sendMessage(Language.getText("Messages.Channel.in_cooldown").replace("%time%", String.valueOf(cooldowntime)));
					return;
				} else ChatAPI.getInstance().setCooldown(player, channel, cooldown);
			}
			
			ChatAPI.getInstance().chatSend(player, channel, message);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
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

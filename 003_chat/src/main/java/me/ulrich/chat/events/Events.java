/*
 * Routes player chat into the plugin's channels. customChat intercepts a command whose first word
 * matches a channel's name or subcommand. With no text after the word, the player switches to that
 * channel after being registered and passing the permission check. With text, the message must
 * pass a MaxBans mute check and the channel cooldown before it is sent to that channel. chatCmd
 * cancels each normal chat message and resends it through ChatAPI to the player's current channel,
 * with the same checks, and joinPlayer and quitPlayer keep the registration that chatCmd reads.
 */
package me.ulrich.chat.events;

import java.util.Map;

import me.ulrich.chat.Chat;
import me.ulrich.chat.api.ChatAPI;
import me.ulrich.chat.format.Channel;
import me.ulrich.chat.manager.Language;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.maxgamer.maxbans.MaxBans;
import org.maxgamer.maxbans.banmanager.Mute;
import org.maxgamer.maxbans.banmanager.TempMute;
import org.maxgamer.maxbans.util.Util;

public class Events {
	
	public static void customChat(PlayerCommandPreprocessEvent e) {
		try {
			if(e.isCancelled()) 
				return;
			
			Player player = e.getPlayer();
			// Strips the leading slash and keeps the first word, e.g. "/g hello there" gives "g".
			String command = e.getMessage().substring(1).split(" ")[0];
			
			for (Map.Entry<String, Channel> entry : Chat.getMain().getChannels().entrySet()) {
				// A command matches on either the channel name or its subcommand, ignoring case;
				// the break at the end means only the first matching entry is handled.
				if (entry.getValue().getChannel().equalsIgnoreCase(command)
						|| (command.equalsIgnoreCase(entry.getValue().getSub_command()))) {
					
					// Cancelling stops the server from treating the text as an unknown command.
					e.setCancelled(true);
					// Removes the first command word, then the first space, then the first slash:
					// "/g hello" becomes "/ hello", then "/hello", then "hello".
					String message = e.getMessage().replaceFirst(command, "").replaceFirst(" ", "").replaceFirst("/",
							"");
					
					try {
						// Empty text after the command means a channel switch rather than a
						// message.
						if (message.length() == 0) {
							String channel = ChatAPI.getInstance().chatGetDefaultChannel();
							// A command equal to a channel key is used directly; otherwise it is
							// looked up as a subcommand alias (case-sensitive), and with neither
							// the default channel stays.
							if (Chat.getMain().getChannels().containsKey(command))
								channel = command;
							else {
								for (Map.Entry<String, String> alias : Chat.getMain().getChannelsAliases().entrySet()) {
									if (alias.getKey().equals(command)) {
										channel = alias.getValue();
										break;
									}
								}
							}
							// Registering first gives playerSetChannel an entry to update.
							if(!ChatAPI.getInstance().playerIsRegistred(player))
								ChatAPI.getInstance().registerPlayer(player);
							
							try {
								// A null or empty permission leaves the channel open to everyone.
								if((Chat.getMain().getChannels().get(channel).getPermission() != null && !Chat.getMain().getChannels().get(channel).getPermission().isEmpty()) && !player.hasPermission(Chat.getMain().getChannels().get(channel).getPermission())) {
									player.sendMessage(Language.getText("Messages.Channel.no_permission").replace("%channel%", channel));
									return;
								}
							}catch(Exception ex) {
								ex.printStackTrace();
							}
							
							
							ChatAPI.getInstance().playerSetChannel(player, channel);
							player.sendMessage(Language.getText("Messages.Channel.changed_success").replace("%channel%", channel));
							return;
						}
					} catch (Exception ex) {}
					
					try {
						// The mute check runs only while the MaxBans hook is on; a temporary mute
						// reports the time left, and either kind of mute stops the send.
						if (Chat.getMain().isMAXBANS()) {
							Mute mute = MaxBans.instance.getBanManager().getMute(player.getName());
							if (mute != null) {
								if (mute instanceof TempMute) {
									TempMute tMute = (TempMute) mute;
									player.sendMessage(Language.getText("Messages.Maxbans.tempmute").replace("%time%",
											Util.getTimeUntil(tMute.getExpires())));
									return;
								} else {
									player.sendMessage(Language.getText("Messages.Maxbans.mute"));
									return;
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					int cooldown = 0;
					try {
						// A channel that cannot be found leaves cooldown at 0, which turns the
						// cooldown check off.
						cooldown = Chat.getMain().getChannels().get(entry.getValue().getChannel()).getCooldown();
					} catch (Exception x) {}
					
					// The timer is set only when the player is not already cooling down, so the
					// first message starts it and later ones within it are refused with the
					// remaining time.
					if (cooldown > 0 && !player.hasPermission("UlrichChat.time.bypass")) {
						if (ChatAPI.getInstance().isInCooldown(player, entry.getValue().getChannel())) {
							int cooldowntime = ChatAPI.getInstance().getCooldown(player, entry.getValue().getChannel());
							player.sendMessage(Language.getText("Messages.Channel.in_cooldown").replace("%time%",
									String.valueOf(cooldowntime)));
							return;
						} else
							ChatAPI.getInstance().setCooldown(player, entry.getValue().getChannel(), cooldown);
					}
					
					ChatAPI.getInstance().chatSend(player, entry.getValue().getChannel(), message);
					break;
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void chatCmd(AsyncPlayerChatEvent e) {
		// chatCmd cancels the event so the server's own broadcast is suppressed, and the text goes
		// out only through chatSend.
		if(e.isCancelled()) return;
		try {
			e.setCancelled(true);
			final Player player = e.getPlayer();
			final String message = e.getMessage();
			
			String channel = ChatAPI.getInstance().chatGetDefaultChannel();
			try {
				// An unregistered player, or a failed lookup, keeps the default channel.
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
							player.sendMessage(Language.getColor("&cYou're muted for another " +  (Util.getTimeUntil(tMute.getExpires()))));
			        		return;
	                    }else {
	                    	player.sendMessage(Language.getColor("&cYou're muted!"));
	                    	return;
	                    }
			        }
				}
			}catch(Exception ex) {ex.printStackTrace();}
			
			int cooldown = 0;
			try {
				// A channel missing from the map leaves cooldown at 0, so no cooldown applies.
				cooldown = Chat.getMain().getChannels().get(channel).getCooldown();
			}catch(Exception x) {}
			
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
	
	public static void joinPlayer(Player player) {
		ChatAPI.getInstance().registerPlayer(player);
	}
	
	public static void quitPlayer(Player player) {
		ChatAPI.getInstance().unregisterPlayer(player);
	}

}

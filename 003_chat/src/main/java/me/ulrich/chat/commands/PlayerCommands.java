/*
 * Handles the chat plugin's player commands, picking a branch by the registered command name: the
 * main help and info screen, channel switching and listing, private messages, replies, toggling
 * private messages, and ignoring players. Each branch reads and changes per-player state through
 * ChatAPI and the maps on the main plugin. Most branches call registerPlayer first, so later
 * lookups in the players map find an entry. Text comes from Language keys with %placeholder%
 * substitution. Every path returns true, so the server never prints a usage line of its own.
 */
package me.ulrich.chat.commands;

import java.util.Iterator;
import java.util.Map;

import me.ulrich.chat.Chat;
import me.ulrich.chat.api.ChatAPI;
import me.ulrich.chat.manager.Files;
import me.ulrich.chat.manager.Language;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.maxgamer.maxbans.MaxBans;
import org.maxgamer.maxbans.banmanager.Mute;
import org.maxgamer.maxbans.banmanager.TempMute;
import org.maxgamer.maxbans.util.Util;

public class PlayerCommands implements CommandExecutor {
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Senders that are not players are refused, since the branches below work on the sender
		// cast to Player.
		if (!(sender instanceof Player)) {
			sender.sendMessage(Language.getText("Messages.Command.by_player"));
			return true;
		}
		Player player = (Player) sender;
		
		
		//Main
		if ( ( cmd.getName().equalsIgnoreCase("uchat") || cmd.getName().equalsIgnoreCase("chat") )) {
			if (args.length == 0) {
				// Runs the help subcommand as the player, which re-enters this method with args
				// ["help"].
				Bukkit.dispatchCommand(sender, "uchat help");
			} else {
				// help is matched case-insensitively, while a configured help alias must match
				// exactly.
				if (args[0].equalsIgnoreCase("help") || Files.getConfig().get().getStringList("Config.Aliases.help").contains(args[0])) {
					for (String s : Language.getTextList("Help.Main")) {
						sender.sendMessage(Language.getColor(s));
					}
					// Only the first author listed in the plugin description is shown.
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
							" &8Dev: " + Chat.getMain().getDescription().getAuthors().get(0) + ", Version: "
							+ Chat.getMain().getDescription().getVersion()));
					return true;
				} else if (args[0].equalsIgnoreCase("info")) {
					// registerPlayer is called before the reads below, which look the player up in
					// the players map.
					ChatAPI.getInstance().registerPlayer(player);
					sender.sendMessage(Language.getText("Messages.Info.header_list").replace("%player%",player.getName()));
					// Each info line sits in its own try, so a failed lookup drops only that line.
					// A null channel shows the default channel instead.
					try {
						sender.sendMessage(Language.getText("Messages.Info.format_list").replace("%index%",Language.getText("Messages.Traduction.channel"))
								.replace("%value%", 
								(Chat.getMain().getPlayers().get(player).getChannel() != null? 
										Chat.getMain().getPlayers().get(player).getChannel() : ChatAPI.getInstance().chatGetDefaultChannel())));
					} catch (Exception e) {
						//Error Info - Channel
					}
					try {
						sender.sendMessage(Language.getText("Messages.Info.format_list").replace("%index%",Language.getText("Messages.Traduction.tellstate"))
								.replace("%value%", 
								(Chat.getMain().getPlayers().get(player).getTellState() ? 
										Language.getText("Messages.Traduction.on_state") : Language.getText("Messages.Traduction.off_state"))));
					} catch (Exception e) {
						//Error Info - TellState
					}
					try {
						// Shows the name of the player the sender's messages are locked to, or the
						// none text.
						sender.sendMessage(Language.getText("Messages.Info.format_list").replace("%index%",Language.getText("Messages.Traduction.telllock"))
								.replace("%value%", 
								(Chat.getMain().getPlayers().get(player).getTellLock() != null ? 
										Chat.getMain().getPlayers().get(player).getTellLock().getName() : Language.getText("Messages.Traduction.none"))));
					} catch (Exception e) {
						//Error Info - TellLock
					}
				} else {
					// Unknown subcommands fall back to the help screen.
					Bukkit.dispatchCommand(sender, "uchat help");
				}
			}
			return true;
		}
		
		//Channel
		if ((cmd.getName().equalsIgnoreCase("channel") || Files.getConfig().get().getStringList("Config.Aliases.channel").contains(cmd.getName()))) {
			if (args.length == 0) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%","") + "<new/list>");
				sender.sendMessage(Language.getText("Messages.Command.another").replace("%command%","uchat"));
				return true;
			}
			// Exactly one argument is accepted, so "/channel a b" gets the usage line.
			if (args.length != 1) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%","") + "<new/list>");
				return true;
			}
			String channel = null;
			try {
			 channel = args[0];
			} catch (Exception e) {
				//Error Command - Channel Selector
			}
			if (channel == null) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%", args[0] + " <new/list>"));
				return true;
			}
			
			//List
			try {
				
				// list, or a configured list alias, prints every channel instead of switching.
				if (channel.equalsIgnoreCase("list") || Files.getConfig().get().getStringList("Config.Aliases.list").contains(channel)) {
					sender.sendMessage(Language.getText("Messages.Channel.header_list"));
					Iterator<String> iterator = ChatAPI.getInstance().chatGetChannels();
					
					// With no channels, only the header is sent.
					if (!iterator.hasNext()) {
						return true;
					}
					String text = Language.getText("Messages.Channel.header_init_list");
					while (iterator.hasNext()) {
						
						String line = iterator.next();
						// Entries are separated by ", " and the last one ends with ".". Channels
						// global and local, each passed through format_list, give "global, local."
						// after the header text.
						String separator = Language.getColor("&r, ");
						if (!iterator.hasNext()) {
							separator = Language.getColor("&r.");
						}
						text += Language.getText("Messages.Channel.format_list").replace("%channel%", line) + separator;
					}
					sender.sendMessage(text);
					return true;
				}
			} catch (Exception e) {
				//Channel - List
				sender.sendMessage(Language.getText("Messages.Command.error_dispatch"));
				e.printStackTrace();
				return true;
			}
			
			//Searching channel
			if (!Chat.getMain().getChannels().containsKey(channel)) {
				try {
					for (Map.Entry<String, String> alias : Chat.getMain().getChannelsAliases().entrySet()) {
						if (alias.getKey().equals(channel)) {
							channel = alias.getValue();
							break;
						}
					}
				} catch (Exception e) {
					//Error Channel Alliases
				}
			}
			
			//Channel's inexist
			if (!Chat.getMain().getChannels().containsKey(channel)) {
				// If neither the name nor an alias matched, the player gets the not-found text and
				// the channel list, built the same way as for list.
				try {
					Iterator<String> iterator = ChatAPI.getInstance().chatGetChannels();
					String text = Language.getText("Messages.Channel.header_init_list");
					while(iterator.hasNext()) {
						String line = iterator.next();
						String separator = Language.getColor("&r, ");
						if (!iterator.hasNext()) {
							separator = Language.getColor("&r.");
						}
						text += Language.getText("Messages.Channel.format_list").replace("%channel%", line) + separator;
					}
					sender.sendMessage(Language.getText("Messages.Channel.not_found"));
					sender.sendMessage(text);
					return true;
				} catch (Exception e) {
					// If building the list fails, the not-found text is sent with its
					// %channel_list% filled with error.
					sender.sendMessage(Language.getText("Messages.Channel.not_found").replace("%channel_list%","error"));
					return true;
				}
			}
			//Permission for channel
			try {
				// A null or empty channel permission leaves the channel open. An exception here is
				// printed, and the switch goes ahead.
				if ((Chat.getMain().getChannels().get(channel).getPermission() != null && !Chat.getMain().getChannels().get(channel).getPermission().isEmpty()) &&
						!player.hasPermission(Chat.getMain().getChannels().get(channel).getPermission())) {
					//Permission for channel
					player.sendMessage(Language.getText("Messages.Channel.no_permission").replace("%channel%", channel));
					return true;
				}
			} catch (Exception e) {
				//Permission for channel [error]
				e.printStackTrace();
			}
			if (!ChatAPI.getInstance().playerIsRegistred(player)) {
				ChatAPI.getInstance().registerPlayer(player);
			}
			// playerSetChannel reports failure through its return value, which picks the error or
			// success message.
			boolean set = ChatAPI.getInstance().playerSetChannel(player, channel);
			if (!set) {
				//Error set channel
				sender.sendMessage(Language.getText("Messages.Channel.changed_error"));
				return true;
			}
			sender.sendMessage(Language.getText("Messages.Channel.changed_success").replace("%channel%",channel));
			return true;
		}
		
		
		if (cmd.getName().equalsIgnoreCase("tell")) {
			if (args.length == 0 ) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%","") + "<player> <message>");
				sender.sendMessage(Language.getText("Messages.Command.another").replace("%command%","uchat"));
				return true;
			}
			if (!ChatAPI.getInstance().playerIsRegistred(player)) {
				ChatAPI.getInstance().registerPlayer(player);
			}
			Player receiver = null;
			String message = "";
			
			//Get Receiver
			try {
				// Looks up an online player by the first argument. No match leaves receiver null.
				receiver = Bukkit.getPlayer(args[0]);
			
			} catch (Exception e) {
			}
			//Get Message
			try {
				// Every word after the receiver is joined with single spaces: "/tell Bob hi there"
				// gives "hi there".
				for (int i = 1; i < args.length;i++) {
					if (message.length() == 0) {
						message = args[i];
					} else {
						message += " " + args[i];
					}
				}
			} catch (Exception e) {
		}
			if (receiver == null) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%","") + " <player> <message>");
				return true;
			}
			// A receiver given with no message locks the sender's conversation onto that receiver
			// instead of sending anything.
			if (message.isEmpty()) {
				if (receiver.equals(player)) {
					sender.sendMessage(Language.getText("Messages.Player.is_you"));
					return true;
				}
				boolean set = ChatAPI.getInstance().lockTell(player, receiver);
				if (!set) {
					sender.sendMessage(Language.getText("Messages.Tell.locked_error").replace("%receiver%",receiver.getName()));
					return true;
				}
				sender.sendMessage(Language.getText("Messages.Tell.locked_success").replace("%receiver%",receiver.getName()));
				return true;
			}
			try {
				if (receiver.equals(player)) {
					sender.sendMessage(Language.getText("Messages.Player.is_you"));
					return true;
				}
			} catch (Exception e) {
				//Receiver is Player
			}
			try {
				// A receiver who has turned messages off is not sent to. If the receiver has no
				// players entry, the exception is printed and the message is still sent.
				if (!Chat.getMain().getPlayers().get(receiver).getTellState()) {
					sender.sendMessage(Language.getText("Messages.Tell.toggled").replace("%receiver%",receiver.getName()));
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				//Tell Target
			}
			try {
				//Maxbans plugin
				if (Chat.getMain().isMAXBANS()){
					// With MaxBans enabled, a muted sender is stopped. A temporary mute reports
					// the time left until it expires, and any other mute gets a plain message.
					Mute mute = MaxBans.instance.getBanManager().getMute(player.getName());
					if( mute != null ){
					    if( mute instanceof TempMute ){
					        TempMute tMute = (TempMute) mute;
					        player.sendMessage( Language.getText("Messages.Maxbans.tempmute").replace("%time%", Util.getTimeUntil(tMute.getExpires())));
							return true;
					    }else{
					        player.sendMessage( Language.getText("Messages.Maxbans.mute"));
							return true;
					    }
					}
				}
			} catch (Exception e) {
				//Error with MaxBans
				e.printStackTrace();
			}
			ChatAPI.getInstance().tellSend(player, receiver, message);
			try {
				// After sending, a sender with no lock is locked to this receiver when
				// Config.Tell.AutoLock is true, so later replies reach the same player.
				if (Chat.getMain().getPlayers().get(player).getTellLock() == null && Files.getConfig().get().getBoolean("Config.Tell.AutoLock")) {
					ChatAPI.getInstance().lockTell(player, receiver);
				}
			} catch (Exception e) {
				//Error AutoLock
				e.printStackTrace();
			}
			return true;
		}
		
		// Reply sends to the player the sender's conversation is locked to, as set by tell or
		// auto-lock.
		if (cmd.getName().equalsIgnoreCase("repply")) {
			//Repply
		    
				if (args.length == 0 ) {
					sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%","") + "<message>");
					sender.sendMessage(Language.getText("Messages.Command.another").replace("%command%","uchat"));
					return true;
				}
				if (!ChatAPI.getInstance().playerIsRegistred(player)) {
					ChatAPI.getInstance().registerPlayer(player);
				}
				Player receiver = null;
				String message = "";
				try {
					receiver = Chat.getMain().getPlayers().get(player).getTellLock();
					// instanceof is false for null too, so a missing lock also leads to unlockTell
					// and the not-locked message.
					if (!(receiver instanceof Player)) {
						ChatAPI.getInstance().unlockTell(player, receiver);
						sender.sendMessage(Language.getText("Messages.Tell.not_locked"));
						return true;
					}
				} catch (Exception e) {
				}
				
				// receiver is null here only when the lookup above threw, for example when the
				// sender has no players entry.
				if (receiver == null) {
					sender.sendMessage(Language.getText("Messages.Tell.not_locked"));
					return true;
				}
				
				//Message
				try {
					// Unlike tell, every argument belongs to the message, since the receiver comes
					// from the lock.
					for (int i = 0; i < args.length;i++) {
						if (message.length() == 0) {
							message = args[i];
						} else {
							message += " " + args[i];
						}
					}
				} catch (Exception e) {
				}
				
				if (message.isEmpty()) {
					sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%","") + "<message>");
					return true;
				}
				try {
					// Uses the same receiver check as tell: a receiver with messages off is
					// refused, while a lookup failure is printed and the send continues.
					if (!Chat.getMain().getPlayers().get(receiver).getTellState()) {
						sender.sendMessage(Language.getText("Messages.Tell.toggled").replace("%receiver%",receiver.getName()));
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					//Tell Target
				}
					ChatAPI.getInstance().tellSend(player, receiver, message);
					return true;
			}
		
		
		
		//Toggle tell
		if (cmd.getName().equalsIgnoreCase("toggletell")) {
			if (!ChatAPI.getInstance().playerIsRegistred(player)) {
				ChatAPI.getInstance().registerPlayer(player);
			}
			// The boolean toggleTell returns picks the on or off text shown.
			boolean set = ChatAPI.getInstance().toggleTell(player);
			sender.sendMessage(Language.getText("Messages.Tell.toggled_state").replace("%state%",(
					set ? Language.getText("Messages.Traduction.on_state") : Language.getText("Messages.Traduction.off_state"))));
			return true;
		}
		
		if (cmd.getName().equalsIgnoreCase("ignore")) {
			if (args.length == 0) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%","") + "<player>");
				sender.sendMessage(Language.getText("Messages.Command.another").replace("%command%","uchat"));
				return true;
			}
			Player receiver = null;
			//List
			try {
			// list, or a list alias, shows the sender's ignore list, which is keyed by the
			// sender's name.
			if (args[0].equalsIgnoreCase("list") || Files.getConfig().get().getStringList("Config.Aliases.list").contains(args[0])) {
				sender.sendMessage(Language.getText("Messages.Ignore.header_list"));
				try {
					// A sender with no entry in the ignored map throws here. The catch falls
					// through to the empty message, the same result as an empty list.
					Iterator<String> iterator = Chat.getMain().getIgnoredPlayers().get(player.getName()).iterator();
					if (iterator.hasNext()) {
						String text = Language.getText("Messages.Ignore.header_init_list");
						while (iterator.hasNext()) {
							
							String line = iterator.next();
							String separator = Language.getColor("&r, ");
							if (!iterator.hasNext()) {
								separator = Language.getColor("&r.");
							}
							text += Language.getText("Messages.Ignore.format_list").replace("%player%", line) + separator;
						}
						sender.sendMessage(text);
						return true;
					}
				} catch (Exception e) {
					//Error Ignore List
				}
				sender.sendMessage(Language.getText("Messages.Ignore.empty"));
				return true;
			}
			} catch (Exception e) {
				e.printStackTrace();
				//Error list
			}
			try {
				// Unlike tell, an unmatched name gets the player-not-found text rather than the
				// usage line.
				receiver = Bukkit.getPlayer(args[0]);
			} catch (Exception e) {
				e.printStackTrace();
				//Receiver not found
			}
			if (receiver == null) {
				sender.sendMessage(Language.getText("Messages.Player.not_found"));
				return true;
			}
			if (receiver.equals(player)) {
				sender.sendMessage(Language.getText("Messages.Player.is_you"));
				return true;
			}
			try {
				// Ignoring works as a toggle: a player not yet ignored is added, and one already
				// ignored is removed. A false return from either call gives the dispatch error.
				if (!ChatAPI.getInstance().hasIgnoredPlayer(player.getName(), receiver.getName())) {
					 boolean set = ChatAPI.getInstance().addIgnoredPlayer(player.getName(), receiver.getName());
					 if (!set) {
							sender.sendMessage(Language.getText("Messages.Command.error_dispatch"));
							return true;
						}
					 sender.sendMessage(Language.getText("Messages.Ignore.put").replace("%player%",receiver.getName()));
				 	 return true;	
				}
				boolean set = ChatAPI.getInstance().removeIgnoredPlayer(player.getName(), receiver.getName());
				if (set) {
					sender.sendMessage(Language.getText("Messages.Ignore.remove").replace("%player%",receiver.getName()));
					return true;
				}
				sender.sendMessage(Language.getText("Messages.Command.error_dispatch"));
				return true;

			} catch (Exception e) {
				// An exception in the toggle is printed, and the method ends with the return
				// below.
				e.printStackTrace();
			}
		}
		// Command names that no branch handles also end here with true.
		return true;
	}
}

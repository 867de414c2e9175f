/*
 * Handles the player-facing chat commands: help and info, channel listing and switching, private
 * messages, replies to a locked partner, toggling incoming private messages, and an ignore list. A
 * single onCommand turns away non-player senders, then dispatches on the command name. Each branch
 * reads player state from the plugin's player map through Main.getMain() and changes it through
 * ChatAPI.getInstance(). Several branches register the sender with ChatAPI first so that the map
 * lookups that follow find an entry; lookups that still throw are swallowed by their surrounding
 * try blocks. Every path returns true, so Bukkit never prints the command's own usage line.
 */
package me.ulrich.chat.commands;

import java.util.Iterator;
import java.util.Map;

import me.ulrich.chat.Main;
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

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console and command-block senders are turned away because every branch below casts the
		// sender to Player and uses it as a key into player state.
		if(!(sender instanceof Player)) {
			sender.sendMessage(Language.getText("Messages.Command.by_player"));
			return true;
		}
		Player player = (Player)sender;
		// uchat and chat share one handler; with no arguments or an unknown subcommand it
		// re-dispatches "uchat help" as the same sender, so the help text is built in one place
		// only.
		if(cmd.getName().equalsIgnoreCase("uchat") || cmd.getName().equalsIgnoreCase("chat")) {
			if(args.length == 0) {
				Bukkit.dispatchCommand(sender, "uchat help");
				return true;
			}
			// HELP
			if(args[0].equalsIgnoreCase("help") || Files.getConfig().get().getStringList("Config.Aliases.help").contains(args[0])) {
				for(String line : Language.getTextList("Help.Main")) {
					sender.sendMessage(Language.getColor(line));
				}
				// The footer takes only the first listed author and the version from the plugin
				// description.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8Dev: " + Main.getMain().getDescription().getAuthors().get(0) + ", Version: " + Main.getMain().getDescription().getVersion()));
				return true;
			}
			//INFO
			if(args[0].equalsIgnoreCase("info")) {
				// Registering here gives the player-map lookups below an entry for this player.
				ChatAPI.getInstance().registerPlayer(player);
				sender.sendMessage(Language.getText("Messages.Info.header_list").replace("%player%", player.getName()));
				// Each row sits in its own try, so a failure in one row drops only that row and
				// the others still print.
				try {
					String index = Language.getText("Messages.Traduction.channel");
					// A player with no channel of their own is shown ChatAPI's default channel
					// instead of null.
					String value = Main.getMain().getPlayers().get(player).getChannel() != null ? Main.getMain().getPlayers().get(player).getChannel() : ChatAPI.getInstance().chatGetDefaultChannel();
					sender.sendMessage(Language.getText("Messages.Info.format_list").replace("%index%", index).replace("%value%", value));
				}catch (Exception e) {}
				try {
					String index = Language.getText("Messages.Traduction.tellstate");
					String value = (Main.getMain().getPlayers().get(player).getTellState() ? Language.getText("Messages.Traduction.on_state") : Language.getText("Messages.Traduction.off_state"));
					// The player was registered above, so the entry is there; if the call still
					// throws, the row is dropped rather than shown.
					sender.sendMessage(Language.getText("Messages.Info.format_list").replace("%index%", index).replace("%value%", value));
				}catch (Exception e) {}
				try {
					String index = Language.getText("Messages.Traduction.telllock");
					// Without a tell lock the localized "none" text is shown; otherwise the locked
					// partner's name.
					String value = Main.getMain().getPlayers().get(player).getTellLock() != null ? Main.getMain().getPlayers().get(player).getTellLock().getName() : Language.getText("Messages.Traduction.none");
					sender.sendMessage(Language.getText("Messages.Info.format_list").replace("%index%", index).replace("%value%", value));
				}catch (Exception e) {}
				return true;
			}
			Bukkit.dispatchCommand(sender, "uchat help");
			return true;
		}
		// Besides the literal name, any configured alias of the command name itself routes here,
		// compared case-sensitively against cmd.getName().
		if(cmd.getName().equalsIgnoreCase("channel") || Files.getConfig().get().getStringList("Config.Aliases.channel").contains(cmd.getName())) { //CHANNEL
			if(args.length == 0) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%", "") + "<new/list>");
				sender.sendMessage(Language.getText("Messages.Command.another").replace("%command%", "uchat"));
				return true;
			}
			// Exactly one argument is accepted; for example "/channel global extra" only gets the
			// usage message.
			if(args.length != 1) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%", "") + "<new/list>");
				return true;
			}
			String channel = null;
			try {
				channel = args[0];
			}catch (Exception e) {}
			if(channel == null) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%", args[0] + " <new/list>"));
				return true;
			}
			try {
				// "list" or a configured list alias prints the channels instead of switching, so a
				// channel literally named list cannot be joined through this command.
				if(channel.equalsIgnoreCase("list") || Files.getConfig().get().getStringList("Config.Aliases.list").contains(channel)) {
					sender.sendMessage(Language.getText("Messages.Channel.header_list"));
					Iterator<String> iterator = ChatAPI.getInstance().chatGetChannels();
					// With no channels, only the header is sent.
					if(!iterator.hasNext()) {
						return true;
					}
					String text = Language.getText("Messages.Channel.header_init_list");
					// Builds one line: the init header, then each formatted channel followed by ",
					// " or, for the last, "." with &r resetting colour; channels global and trade
					// give header + global + ", " + trade + ".".
					while (iterator.hasNext()) {
						String line = iterator.next();
						String separator = Language.getColor("&r, ");
						if(!iterator.hasNext()) {
							separator = Language.getColor("&r.");
						}
						text = text + Language.getText("Messages.Channel.format_list").replace("%channel%", line) + separator;
					}
					sender.sendMessage(text);
					return true;
				}
			}catch(Exception e) {
				sender.sendMessage(Language.getText("Messages.Command.error_dispatch"));
				e.printStackTrace();
				return true;
			}
			// When the argument is not a channel key, the alias map is scanned for an exact,
			// case-sensitive key match and the argument is replaced by that alias's target
			// channel.
			if(!Main.getMain().getChannels().containsKey(channel)) {
				try {
					for(Map.Entry<String,String> entry : Main.getMain().getChannelsAliases().entrySet()) {
						if(entry.getKey().equals(channel)) {
							channel = entry.getValue();
							break;
						}
					}
				}catch (Exception e) {}
			}
			// Still unknown after alias resolution: the not_found message is sent, followed by the
			// channel list built the same way as above.
			if(!Main.getMain().getChannels().containsKey(channel)) {
				try {
					Iterator<String> iterator = ChatAPI.getInstance().chatGetChannels();
					String text = Language.getText("Messages.Channel.header_init_list");
					while (iterator.hasNext()) {
						String line = iterator.next();
						String separator = Language.getColor("&r, ");
						if(!iterator.hasNext()) {
							separator = Language.getColor("&r.");
						}
						text = text + Language.getText("Messages.Channel.format_list").replace("%channel%", line) + separator;
					}
					sender.sendMessage(Language.getText("Messages.Channel.not_found"));
					sender.sendMessage(text);
				}catch (Exception e) {
					// If building the list throws, not_found is sent with %channel_list% replaced
					// by "error".
					sender.sendMessage(Language.getText("Messages.Channel.not_found").replace("%channel_list%", "error"));
				}
				return true;
			}
			try {
				String permission = Main.getMain().getChannels().get(channel).getPermission();
				// A null or empty permission leaves the channel open to everyone; otherwise the
				// player needs that permission node.
				if(permission != null && !permission.isEmpty() && !player.hasPermission(permission)) {
					player.sendMessage(Language.getText("Messages.Channel.no_permission").replace("%channel%", channel));
					return true;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(!ChatAPI.getInstance().playerIsRegistred(player)) {
				ChatAPI.getInstance().registerPlayer(player);
			}
			// A false result from playerSetChannel is reported as changed_error and the success
			// message is skipped.
			boolean set = ChatAPI.getInstance().playerSetChannel(player, channel);
			if(!set) {
				sender.sendMessage(Language.getText("Messages.Channel.changed_error"));
				return true;
			}
			sender.sendMessage(Language.getText("Messages.Channel.changed_success").replace("%channel%", channel));
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("tell")) {
			if(args.length == 0) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%", "") + "<player> <message>");
				sender.sendMessage(Language.getText("Messages.Command.another").replace("%command%", "uchat"));
				return true;
			}
			if(!ChatAPI.getInstance().playerIsRegistred(player)) {
				ChatAPI.getInstance().registerPlayer(player);
			}
			Player receiver = null;
			String message = "";
			try {
				// Bukkit.getPlayer looks up an online player by name and can return null, which is
				// reported with the usage text below.
				receiver = Bukkit.getPlayer(args[0]);
			}catch (Exception e) {}
			try {
				// Joins the arguments from the second one on with single spaces; "/tell Bob hi
				// there" gives receiver Bob and message "hi there".
				for(int i = 1; i < args.length; i++) {
					if(message.length() == 0) {
						message = args[i];
					}else {
						message = message + " " + args[i];
					}
				}
			}catch (Exception e) {}
			
			if(receiver == null) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%", "") + " <player> <message>");
				return true;
			}
			// A name with no message sets a tell lock on that receiver instead of sending
			// anything; the lock is what the repply command sends to.
			if(message.isEmpty()) {
				if(receiver.equals(player)) {
					sender.sendMessage(Language.getText("Messages.Player.is_you"));
					return true;
				}
				boolean set = ChatAPI.getInstance().lockTell(player, receiver);
				if(!set) {
					sender.sendMessage(Language.getText("Messages.Tell.locked_error").replace("%receiver%", receiver.getName()));
					return true;
				}
				sender.sendMessage(Language.getText("Messages.Tell.locked_success").replace("%receiver%", receiver.getName()));
				return true;
			}
			try {
				if(receiver.equals(player)) {
					sender.sendMessage(Language.getText("Messages.Player.is_you"));
					return true;
				}
			}catch (Exception e) {}
			try {
				// Receivers whose tell state is off are refused; if the check throws, the
				// exception is printed and sending continues.
				if(!Main.getMain().getPlayers().get(receiver).getTellState()) {
					sender.sendMessage(Language.getText("Messages.Tell.toggled").replace("%receiver%", receiver.getName()));
					return true;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// With MaxBans enabled, a muted sender cannot whisper: a TempMute reports the time
				// left until its expiry, any other Mute a fixed message; exceptions are printed
				// and sending proceeds.
				if(Main.getMain().isMAXBANS()) {
					Mute mute = MaxBans.instance.getBanManager().getMute(player.getName());
					if(mute !=null) {
						if(mute instanceof TempMute) {
							TempMute tMute = (TempMute)mute;
							player.sendMessage(Language.getText("Messages.Maxbans.tempmute").replace("%time%", Util.getTimeUntil(tMute.getExpires())));
							return true;
						}else {
							player.sendMessage(Language.getText("Messages.Maxbans.mute"));
							return true;
						}
					}
				}
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			ChatAPI.getInstance().tellSend(player, receiver, message);
			try {
				// With Config.Tell.AutoLock on, a message sent while no lock is set also locks the
				// sender onto this receiver; an existing lock is left unchanged.
				if(Main.getMain().getPlayers().get(player).getTellLock() == null && Files.getConfig().get().getBoolean("Config.Tell.AutoLock")) {
					ChatAPI.getInstance().lockTell(player, receiver);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("repply")) {
			if(args.length == 0) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%", "") + "<message>");
				sender.sendMessage(Language.getText("Messages.Command.another").replace("%command%", "uchat"));
				return true;
			}
			if(!ChatAPI.getInstance().playerIsRegistred(player)) {
				ChatAPI.getInstance().registerPlayer(player);
			}
			Player receiver = null;
			String message = "";
			try {
				// The reply target is the sender's tell lock; instanceof is false for null, so a
				// missing lock also takes this branch and gets unlockTell plus not_locked.
				receiver = Main.getMain().getPlayers().get(player).getTellLock();
				if(!(receiver instanceof Player)) {
					ChatAPI.getInstance().unlockTell(player, receiver);
					sender.sendMessage(Language.getText("Messages.Tell.not_locked"));
					return true;
				}
			}catch (Exception e) {}
			// A null receiver reaches this point only when the lookup above threw, for example
			// when the player map has no entry for the sender.
			if(receiver == null) {
				sender.sendMessage(Language.getText("Messages.Tell.not_locked"));
				return true;
			}
			try {
				// Unlike tell, joining starts at the first argument, because the receiver comes
				// from the lock rather than from the arguments.
				for(int i = 0; i < args.length; i++) {
					if(message.length() == 0) {
						message = args[i];
					}else {
						message = message + " " + args[i];
					}
				}
			}catch (Exception e) {}
			
			if(message.isEmpty()) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%", "") + "<message>");
				return true;
			}
			try {
				// Same tell-state check as in tell: a receiver with private messages off is
				// refused, and a failing check is printed and ignored.
				if(!Main.getMain().getPlayers().get(receiver).getTellState()) {
					sender.sendMessage(Language.getText("Messages.Tell.toggled").replace("%receiver%", receiver.getName()));
					return true;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			ChatAPI.getInstance().tellSend(player, receiver, message);
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("toggletell")) {
			if(!ChatAPI.getInstance().playerIsRegistred(player)) {
				ChatAPI.getInstance().registerPlayer(player);
			}
			// The flag returned by toggleTell selects whether the on_state or off_state text fills
			// %state%.
			boolean set = ChatAPI.getInstance().toggleTell(player);
			sender.sendMessage(Language.getText("Messages.Tell.toggled_state").replace("%state%", set ? Language.getText("Messages.Traduction.on_state") : Language.getText("Messages.Traduction.off_state")));
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("ignore")) {
			if(args.length == 0) {
				sender.sendMessage(Language.getText("Messages.Command.command_error_usage").replace("%command%", label).replace("%usage%", "") + "<player>");
				sender.sendMessage(Language.getText("Messages.Command.another").replace("%command%", "uchat"));
				return true;
			}
			try {
				// List output reads the ignored names stored under the sender's name; a missing
				// entry throws inside the inner try and, like an empty list, falls through to
				// Ignore.empty.
				if(args[0].equalsIgnoreCase("list") || Files.getConfig().get().getStringList("Config.Aliases.list").contains(args[0])) {
					sender.sendMessage(Language.getText("Messages.Ignore.header_list"));
					try {
						Iterator<String> iterator = Main.getMain().getIgnoredPlayers().get(player.getName()).iterator();
						if(iterator.hasNext()) {
							String text = Language.getText("Messages.Ignore.header_init_list");
							String line ;
							while (iterator.hasNext()) {
								line = iterator.next();
								String separator = Language.getColor("&r, ");
								if(!iterator.hasNext()) {
									separator = Language.getColor("&r.");
								}
								text = text + Language.getText("Messages.Ignore.format_list").replace("%player%", line) + separator;
							}

							sender.sendMessage(text);
							return true;
						}
					}catch (Exception e) {}
					sender.sendMessage(Language.getText("Messages.Ignore.empty"));
					return true;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			Player receiver = null;
			try {
				// Only online players can be ignored or un-ignored, since the receiver is looked
				// up with Bukkit.getPlayer.
				receiver = Bukkit.getPlayer(args[0]);
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(receiver == null) {
				sender.sendMessage(Language.getText("Messages.Player.not_found"));
				return true;
			}
			if(receiver.equals(player)) {
				sender.sendMessage(Language.getText("Messages.Player.is_you"));
				return true;
			}
			try {
				// The command toggles: a name not yet ignored is added, one already ignored is
				// removed, and a false result from either call reports error_dispatch; entries are
				// keyed by player names.
				if(!ChatAPI.getInstance().hasIgnoredPlayer(player.getName(), receiver.getName())) {
					boolean set = ChatAPI.getInstance().addIgnoredPlayer(player.getName(), receiver.getName());
					if(!set) {
						sender.sendMessage(Language.getText("Messages.Command.error_dispatch"));
						return true;
					}
					sender.sendMessage(Language.getText("Messages.Ignore.put").replace("%player%", receiver.getName()));
					return true;
				}
				boolean set = ChatAPI.getInstance().removeIgnoredPlayer(player.getName(), receiver.getName());
				if(set) {
					sender.sendMessage(Language.getText("Messages.Ignore.remove").replace("%player%", receiver.getName()));
					return true;
				}
				sender.sendMessage(Language.getText("Messages.Command.error_dispatch"));
				return true;
			}catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// Command names not matched above are accepted silently with no message.
		return true;
	}
	
}

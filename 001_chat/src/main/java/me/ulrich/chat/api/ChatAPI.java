/*
 * Delivers chat and keeps per-player chat state in the static maps held by Main. chatSend checks
 * the channel permission, charges the channel price through Vault, passes the message to
 * chatDispatch and then fires a ChatEvent. chatDispatch picks receivers and filters them by
 * permission and ignore lists. It highlights mentions through chatGetMention and builds each line
 * with JsonAPI. Other methods replace Players records, edit ignore lists, send tells and wrap
 * CooldownAPI. Most of them catch exceptions and return a fallback value.
 */
package me.ulrich.chat.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;
import me.ulrich.chat.Main;
import me.ulrich.chat.events.ChatEvent;
import me.ulrich.chat.format.Channel;
import me.ulrich.chat.format.Players;
import me.ulrich.chat.integrations.VaultAPI;
import me.ulrich.chat.manager.Files;
import me.ulrich.chat.manager.Language;
import me.ulrich.chat.utils.CooldownAPI;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ChatAPI {	
	
	static Server server = Bukkit.getServer();
	
	/**
	 * Returns the object Main created in onEnable, so this is null before that runs.
	 */
	public static ChatAPI getInstance() {
		return Main.getMain().getChatApi();
	}
	
	
	/*
     * Chat sistem
     * */
	public void chatSend(Player player, String channel, String message) {
		
		// Permission check
			try {
				// The empty branch is taken when the channel has no permission, has an empty one,
				// or the player holds it. Only in the other case is the player told and the send
				// stopped. An unknown channel throws here; the exception is printed and the method
				// carries on.
				if(Main.getMain().getChannels().get(channel).getPermission() == null || Main.getMain().getChannels().get(channel).getPermission().isEmpty() || player.hasPermission(Main.getMain().getChannels().get(channel).getPermission())) {} else {
					player.sendMessage(Language.getText("Messages.Channel.no_permission").replace("%channel%", channel));
					return;
				}
			} catch (Exception e) { e.printStackTrace(); }	
				
		// Price check 	  	
		    try {
		    	// The fee applies only when Vault is hooked, the price is above zero and the
		    	// player lacks the bypass permission. It is taken before delivery, whether or not
		    	// anyone receives the message. Example: a price of 5.0 against a balance of 3.0
		    	// sends no_money and stops.
		    	if(Main.getMain().isVAULT() && Main.getMain().getChannels().get(channel).getPrice() > 0.0 && !player.hasPermission("UlrichChat.price.bypass")) {
			    	double price = Main.getMain().getChannels().get(channel).getPrice(); 
			    	if(!VaultAPI.getVault().getMain().has(player, price)) {
			    	player.sendMessage(Language.getText("Messages.Player.no_money").replace("%money%", price+""));
					return;
				    }
			    	VaultAPI.getVault().getMain().withdrawPlayer(player, price);
			    	player.sendMessage(Language.getText("Messages.Player.debited").replace("%money%", price+""));
		    	}
		    } catch (Exception e) { e.printStackTrace(); }	
		
	 // Delivery comes before the event, so ChatEvent listeners see a message that has already been
	 // sent. Any failure while firing the event is ignored.
	 chatDispatch(player, channel, message);
	    	
	 try {
		 ChatEvent event = new ChatEvent(player, Main.getMain().getChannels().get(channel), message);
		 Bukkit.getPluginManager().callEvent(event);
	 } catch (Exception e) { }

	}	
	
	/**
	 * Returns the name of the first channel flagged as default, in HashMap iteration order, or
	 * null when none is flagged.
	 */
	public String chatGetDefaultChannel() {
		try {
			Iterator<Map.Entry<String, Channel>> iterator = Main.getMain().getChannels().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Channel> entry = iterator.next();
				if(entry.getValue().isDefault_channel()) { return entry.getValue().getChannel(); }
			}
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	
	/**
	 * Returns null rather than an empty iterator when no channels are loaded. Otherwise it
	 * iterates over a copied list of the channel keys.
	 */
	public Iterator<String> chatGetChannels() {
		try {
			Iterator<Map.Entry<String, Channel>> iterator = Main.getMain().getChannels().entrySet().iterator();
			if (!iterator.hasNext()) return null;
				ArrayList<String> channels = new ArrayList<String>();
				while (iterator.hasNext()) {
					Map.Entry<String, Channel> entry = iterator.next();
					channels.add(entry.getKey());
				}
			return channels.iterator();
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}

	/**
	 * Local channels reach players in the sender's world whose truncated distance is under the
	 * range. Example: with range 50, a distance of 49.9 becomes 49 and is delivered, while 50.2
	 * becomes 50 and is not.
	 */
	private void chatDispatch(Player player, String channel, String message) {
		try {
			boolean crossworld = Main.getMain().getChannels().get(channel).isCrossword();
			int range = Main.getMain().getChannels().get(channel).getRange();
			String permission = Main.getMain().getChannels().get(channel).getPermission();
			int counter = 0;
			if(crossworld == false) {
			 List<Player> players = Bukkit.getWorld(player.getWorld().getName()).getPlayers();
				for(Iterator<Player> it=players.iterator(); it.hasNext();) {
					Player receiver = it.next();
					double distancia = receiver.getLocation().distance(player.getLocation());
					int distanciaInt = (int) distancia;
						if(distanciaInt < range) {

							// The receiver needs the permission, and an empty permission lets
							// anyone through. The receiver must also not have ignored the sender,
							// and the ignore check never hides a line from the sender.
							if(permission != null) {
								if ((receiver.hasPermission(permission) || permission == null || permission.isEmpty()) && (!hasIgnoredPlayer(receiver.getName(), player.getName()) || player.equals(receiver))) {			
									try {
										String mentioned = chatGetMention(player, receiver, message);
										// The message variable itself is rewritten, so a
										// highlighted mention stays in the text that every later
										// receiver in the loop gets. The channel color is appended
										// after the name.
										if (mentioned != null) { message = message.replaceFirst(Files.getConfig().get().getString("Config.Mention.char") + mentioned, Language.getColor("&a&n" +  mentioned + Main.getMain().getChannels().get(channel).getColor())); }
										} catch (Exception e) {}
										
									TextComponent chat = JsonAPI.getInstance().jsonConstruct(player, Main.getMain().getChannels().get(channel),message);
									receiver.spigot().sendMessage(chat);
									counter++;
								}
							} else {
								if (!hasIgnoredPlayer(receiver.getName(), player.getName()) || player.equals(receiver)) {
									try {
										String mentioned = chatGetMention(player, receiver, message);
										if (mentioned != null) { message = message.replaceFirst(Files.getConfig().get().getString("Config.Mention.char") + mentioned, Language.getColor("&a&n" +  mentioned + Main.getMain().getChannels().get(channel).getColor())); }
									  } catch (Exception e) {}
									
									TextComponent chat = JsonAPI.getInstance().jsonConstruct(player, Main.getMain().getChannels().get(channel),message);
									receiver.spigot().sendMessage(chat);
									counter++;
								}
							}
						}
				}
			} else {
				 Iterator<? extends Player> players = this.server.getOnlinePlayers().iterator();
				 while (players.hasNext()) {
					Player receiver = players.next();
					// Cross-world channels count every online player the message reaches.

						if (permission != null) {
							if ((receiver.hasPermission(permission) || permission == null || permission.isEmpty()) && (!hasIgnoredPlayer(receiver.getName(), player.getName()) || player.equals(receiver))) {
								 try {
									String mentioned = chatGetMention(player, receiver, message);
									// Unlike the local branch, this one appends no channel color
									// after a highlighted name.
									if (mentioned != null) { message = message.replaceFirst(Files.getConfig().get().getString("Config.Mention.char") + mentioned, Language.getColor("&a&n" +  mentioned)); }
									} catch (Exception e) {}
									
								 TextComponent chat = JsonAPI.getInstance().jsonConstruct(player, Main.getMain().getChannels().get(channel),message);
								 receiver.spigot().sendMessage(chat);
								 counter++;
							}
						} else {
							if (!hasIgnoredPlayer(receiver.getName(), player.getName()) || player.equals(receiver)) {		
								 try {
									String mentioned = chatGetMention(player, receiver, message);
									if (mentioned != null) { message = message.replaceFirst(Files.getConfig().get().getString("Config.Mention.char") + mentioned, Language.getColor("&a&n" +  mentioned)); }
								  } catch (Exception e) {}
								 
								 TextComponent chat = JsonAPI.getInstance().jsonConstruct(player, Main.getMain().getChannels().get(channel), message);
								 receiver.spigot().sendMessage(chat);
								 counter++;
							}
						}
				 }
			 }
				// The counter includes the sender whenever the sender passes the filters. Example:
				// if only the sender is in range, the count is 1, and the no_one_around text is
				// sent when it is set and non-empty.
				if(counter < 2 && Language.getText("Messages.no_one_around") != null && !Language.getText("Messages.no_one_around").isEmpty()) { player.sendMessage(Language.getText("Messages.no_one_around")); }
		} catch (Exception e) { e.printStackTrace(); }
	
	}

	/*
	* Format Chat 
	* */
public String OLDchatFormat(Player receiver, Player sender, String channel, String format, String message) {
	// Placeholders are applied first when PlaceholderAPI is hooked, then codes in the format are
	// translated and the tokens are substituted. On any exception the bare message is returned.
	try {
		String color = Main.getMain().getChannels().get(channel).getColor();
		String tag = Main.getMain().getChannels().get(channel).getTag();
			
		if(Main.getMain().isPAPI()) { try { format = PlaceholderAPI.setPlaceholders(sender, format); } catch (Exception e) {  e.printStackTrace();} } // Placeholder check
			
			format = ChatColor.translateAlternateColorCodes('&', format);
			// Without the color permission, typed colors are stripped from the message.
			// Without bold, only the "&l" code is removed.
			if(!sender.hasPermission("UlrichChat.color")) { message = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', message)); }
			if(!sender.hasPermission("UlrichChat.bold")) { message = message.replace("&l", ""); }
				format = format.replace("%chat_tag%", tag);
				// Collapses double spaces once, e.g. "A %chat_tag% B" with an empty tag becomes "A
				// B" and then "A B".
				format = format.replace("  ", " ");
			 	format = format.replace("%chat_color%",color);
			 	format = format.replace("%chat_player%", sender.getDisplayName());
			 	// The message is substituted last, so chat_ tokens typed inside it are not
			 	// replaced.
			 	format = format.replace("%chat_message%", message);

		 // A second translation turns codes that stayed in the message, when the sender holds the
		 // color permission, into colors.
		 return ChatColor.translateAlternateColorCodes('&', format);
	} catch (Exception e) {
		e.printStackTrace();
		return message;
	}

}
	/*
	 * Chat Mention
	 * */
	public String chatGetMention(Player sender, Player receiver, String text) {
		// Returns the receiver's name when a space-separated word containing the mention char,
		// with that char removed, resolves to the receiver; otherwise it returns null. On a match
		// it sends the configured action bar when enabled and plays the configured sound at volume
		// 10 and pitch 10.
		try {
			if (sender.equals(receiver)) { }
				if(Files.getConfig().get().getBoolean("Config.Mention.enabled")) {
					String MentionChar = "@";
					// The char falls back to "@" only when the config value is absent.
					if (Files.getConfig().get().getString("Config.Mention.char") != null) { MentionChar = Files.getConfig().get().getString("Config.Mention.char"); }
			
					if (text.contains(MentionChar)) {
						String[] split = text.split(" ");
						
						for (String word : split) {
							if (word.contains(MentionChar)) {
							 // Every occurrence of the char is stripped before the lookup, and
							 // words that resolve to anyone but the receiver are skipped.
							 Player p = Bukkit.getPlayer(word.replace(MentionChar, ""));
							 if(!receiver.equals(p)) continue;
							 try {
									 if(Files.getConfig().get().getBoolean("Config.Mention.ActionBar.Enabled") && Main.getMain().isTitlemanager()) {
									 Main.getMain().getTMapi().sendActionbar(p, Language.getColor(Files.getConfig().get().getString("Config.Mention.ActionBar.Message").replace("%player%", sender.getName())));
									 }
								
							 } catch (Exception e) { e.printStackTrace(); }
								
							 try {
								 if(Files.getConfig().get().getString("Config.Mention.Sound") != null) {
									 String sound = Files.getConfig().get().getString("Config.Mention.Sound");
									 // Sound.valueOf throws for a name that is not a Sound
									 // constant; the exception is printed and the name is still
									 // returned.
									 p.playSound(p.getLocation(), Sound.valueOf(sound), 10, 10);
								 }
							 } catch (Exception e) { e.printStackTrace(); }
								 
						  	 return receiver.getName();
					   }
					}
					return null;
					}
			    }
				return null;
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	

	/*
	 * Placeholders translations
	 * */
	public String chatTranslatePlaceholders(Player player, String message) {
		try {
			if(!Main.getMain().isPAPI()) { return message; }
			return PlaceholderAPI.setPlaceholders(player, message);
		} catch (Exception e) { e.printStackTrace(); }
		return message;
	}


	/*
    * Player System
    * */
 	public boolean playerIsRegistred(Player player) {
		try {
			if(Main.getMain().getPlayers().get(player) == null) { return false; } else { return true; }
		} catch (Exception ex)  {}
		return false;
	}
 	
	public boolean registerPlayer(Player player) {
		try {
			if(playerIsRegistred(player)) { return true; }
			// A new record starts in the default channel, which is null when none is flagged, with
			// tell state true and no lock or last message. A player who is already registered
			// keeps the existing record.
			Main.getMain().getPlayers().put(player, new Players(player, chatGetDefaultChannel(), true, null, null));
			return true;
		} catch (Exception e) { }
		return false;
	}
	
	public boolean unregisterPlayer(Player player) {
		try {
			if (Main.getMain().getPlayers().get(player) == null) {	return false; } 
			Main.getMain().getPlayers().remove(player);
			return true;
		} catch (Exception e) { }
		return false;
	}
	

	/*
	 * Chat System
	 * */
	public boolean playerSetChannel(Player player, String channel) {
		try {
			if(!playerIsRegistred(player)) {	return false; }

				// Records are replaced, not edited: the new one copies the tell state, lock and
				// last message and changes only the channel, which is not checked against the
				// loaded channels.
				Main.getMain().getPlayers().put(player,  new Players(player, channel, 
	  					 																	 Main.getMain().getPlayers().get(player).getTellState(),
	  					 																	 Main.getMain().getPlayers().get(player).getTellLock(), 
	  					 																	 Main.getMain().getPlayers().get(player).getLastMessage()));
		   return true;
		  } catch (Exception e) { }
		return false;
	}
	
	/*
	 * Tell System 
	 * */
	
	public boolean lockTell(Player player, Player receiver) {
		try {
			if(!playerIsRegistred(player)) { return false; }

			Main.getMain().getPlayers().put(player,  new Players(player, 							Main.getMain().getPlayers().get(player).getChannel(),
	  					 																	 Main.getMain().getPlayers().get(player).getTellState(),
	  					 																	 receiver, 
	  					 																	 Main.getMain().getPlayers().get(player).getLastMessage()));
			
	      return true;
		} catch (Exception e) {e.printStackTrace(); }
		return false;
	}
	
	public boolean unlockTell(Player player, Player receiver) {
		try {
			if(!playerIsRegistred(player)) { return false; }

			Main.getMain().getPlayers().put(player, new Players(player, Main.getMain().getPlayers().get(player).getChannel(), Main.getMain().getPlayers().get(player).getTellState(), null, Main.getMain().getPlayers().get(player).getLastMessage()));
			return true;
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}
	
	public void tellSend(Player player, Player receiver, String message) {
	
		try {
		    	// Same pricing rule as chatSend, using the fixed Config.Tell.Price; a failed
		    	// balance check stops before any sound or message.
		    	if(Main.getMain().isVAULT() && Files.getConfig().get().getDouble("Config.Tell.Price") > 0.0 && !player.hasPermission("UlrichChat.price.bypass")) {
			    	double price = Files.getConfig().get().getDouble("Config.Tell.Price"); 
			    	if(!VaultAPI.getVault().getMain().has(player, price)) {
			    	player.sendMessage(Language.getText("Messages.Player.no_money").replace("%money%", price+""));
					return;
				    }
			    	VaultAPI.getVault().getMain().withdrawPlayer(player, price);
			    	player.sendMessage(Language.getText("Messages.Player.debited").replace("%money%", price+""));
		    	}
		    } catch (Exception e) { e.printStackTrace(); }
		
			try {
				if(Files.getConfig().get().getString("Config.Tell.Sound") != null) {
					 String sound = Files.getConfig().get().getString("Config.Tell.Sound");
					 receiver.playSound(receiver.getLocation(), Sound.valueOf(sound), 10, 10);
				}
			} catch (Exception e) {}
			
			
			try {
				// If the Sender template is missing, neither line is sent; if only the Receiver
				// template is missing, the sender's line still goes out.
				player.sendMessage(Language.getColor(Files.getConfig().get().getString("Config.Tell.Sender").replace("%sender%", player.getName()).replace("%receiver%", receiver.getName()).replace("%message%", message)));
				receiver.sendMessage(Language.getColor(Files.getConfig().get().getString("Config.Tell.Receiver").replace("%sender%", player.getName()).replace("%receiver%", receiver.getName()).replace("%message%", message)));
				
		  } catch (Exception e) { e.printStackTrace(); }
		
	}
	
	public boolean toggleTell(Player player) {
		try {
			if(!playerIsRegistred(player)) { return true; }
			
		boolean state=true;
			// Flips the stored state and returns the new value, e.g. a stored true ends as false
			// and false is returned.
			if(Main.getMain().getPlayers().get(player).getTellState()) { state = false; } else { state=true; }

			Main.getMain().getPlayers().put(player,  new Players(player, 							Main.getMain().getPlayers().get(player).getChannel(),
					 																 state,
					 																 Main.getMain().getPlayers().get(player).getTellLock(), 
					 																 Main.getMain().getPlayers().get(player).getLastMessage()));
			
	      return state;
		} catch (Exception e) { }
		return true;
	}

	/*
	 * Ignore system
	 * */

	public boolean hasIgnoredPlayer(String player, String receiver) {
		try {
			// The first name is the player who ignores and the second is the one ignored. With no
			// list, get returns null, and the caught exception yields false.
			if (!Main.getMain().getIgnoredPlayers().get(player).contains(receiver)) { return false; }
			return true;
		} catch (Exception e) { }
		return false;
	}
	
	public boolean addIgnoredPlayer(String player, String receiver) {
		try {
			List<String> newignored = new ArrayList<String>();
			
			// The names are copied into a fresh list before appending, so lists handed out earlier
			// stay unchanged. Duplicates are not filtered.
			if(Main.getMain().getIgnoredPlayers().get(player) != null) { for (String s : Main.getMain().getIgnoredPlayers().get(player)) { newignored.add(s); } } 
			
			newignored.add(receiver);
			Main.getMain().getIgnoredPlayers().remove(player);
			Main.getMain().getIgnoredPlayers().put(player, newignored);
			return true;
		} catch (Exception e) { }
		return false;
	}
	
	public boolean removeIgnoredPlayer(String player, String receiver) {
		try {
			
			List<String> newignored = Main.getMain().getIgnoredPlayers().get(player);
			// Removes one occurrence from the stored list in place; a player with no list throws,
			// which returns false.
			newignored.remove(receiver);
			Main.getMain().getIgnoredPlayers().remove(player);
			Main.getMain().getIgnoredPlayers().put(player, newignored);
			return true;
		} catch (Exception e) { }
		return false;
	}
	

	/*
	* Cooldown System
	* */
	public boolean setCooldown(Player player, String key, int time) {
		try {
			new CooldownAPI(player.getUniqueId(), key, time).start();
			return true;
		} catch (Exception e) { }
		return false;
	}
	public int getCooldown(Player player, String key) {
		try {
		   // A player who is not in cooldown gets 0, the same value returned on any failure.
		   if (!isInCooldown(player, key)) { return 0; }
			return CooldownAPI.getTimeLeft(player.getUniqueId(), key);
		} catch (Exception e) { }
		return 0;
	}
	public boolean isInCooldown(Player player, String key) {
		try {
		   if (!CooldownAPI.isInCooldown(player.getUniqueId(), key)) { return false; }
		   return true;
		} catch (Exception e) { }
		return false;
	}


}

/*
 * Carries out chat for players. chatSend expands placeholders, checks the channel permission and,
 * with Vault, charges the channel price. chatDispatch then colours the text and sends a JSON
 * component to each player who is in range, or anywhere for cross-world channels, may read the
 * channel and is not ignoring the sender; afterwards it logs the line and chatSend fires
 * ChatEvent. All state lives in the static maps on Chat, reached through Chat.getMain(), so the
 * plugin must already be enabled. Player state changes by putting a new Players object copied from
 * the old one. Most methods catch their own exceptions and fall back to a fixed result such as
 * false, null or 0.
 */
package me.ulrich.chat.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;
import me.ulrich.chat.Chat;
import me.ulrich.chat.events.ChatEvent;
import me.ulrich.chat.format.Channel;
import me.ulrich.chat.format.Players;
import me.ulrich.chat.integrations.VaultAPI;
import me.ulrich.chat.manager.Files;
import me.ulrich.chat.manager.Language;
import me.ulrich.chat.utils.CooldownAPI;
import me.ulrich.sapphire.api.SapphireAPI;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ChatAPI {

	/**
	 * Read once when the class loads; cross-world dispatch takes the online-player list from it.
	 */
	static Server server = Bukkit.getServer();
	
	/**
	 * Returns whatever ChatAPI the plugin holds, which Chat.onEnable sets with setChatApi.
	 */
	public static ChatAPI getInstance() {
		return Chat.getMain().getChatApi();
	}

	/**
	 * @milestone When player is sending message in a channel
	 * @param Player
	 * @param Channel
	 * @param Message
	 */
	public void chatSend(Player player, String channel, String message) {

		/**
		 * @apiNote Translate all placeholders if we can
		 */
		message = chatTranslatePlaceholders(player, message);

		/**
		 * @apiNote checker of player permission in channel!
		 */
		try {

			// A null or empty channel permission lets anyone talk. A channel name missing from the
			// map makes this lookup throw; the trace is printed and the method carries on to the
			// next step.
			if (Chat.getMain().getChannels().get(channel).getPermission() != null
					&& !Chat.getMain().getChannels().get(channel).getPermission().isEmpty()
					&& !player.hasPermission(Chat.getMain().getChannels().get(channel).getPermission())) {

				player.sendMessage(Language.getText("Messages.Channel.no_permission").replace("%channel%", channel));
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		/**
		 * @apiNote Checker of channel price and money from player
		 */
		try {

			// Charging needs Vault hooked, a price above 0.0 and no UlrichChat.price.bypass
			// permission. With a price of 5.0 and too little money, no_money is sent with %money%
			// as "5.0" and nothing is dispatched; otherwise the money is withdrawn before the
			// message goes out.
			if (Chat.getMain().isVAULT()) {

				if (Chat.getMain().getChannels().get(channel).getPrice() > 0.0
						&& !player.hasPermission("UlrichChat.price.bypass")) {
					
					double price = Chat.getMain().getChannels().get(channel).getPrice();

					// The player's balance is checked through Vault before anything is withdrawn.
					if (!VaultAPI.getVault().getMain().has(player, price)) {

						player.sendMessage(
								Language.getText("Messages.Player.no_money").replace("%money%", price + ""));
						return;

					}

					VaultAPI.getVault().getMain().withdrawPlayer(player, price);

					player.sendMessage(Language.getText("Messages.Player.debited").replace("%money%", price + ""));

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		/**
		 * @apiNote Send message and build chat
		 */
		chatDispatch(player, channel, message);

		/**
		 * @apiNote Call ChatEvent
		 */
		try {

			// Fired after dispatch with the placeholder-expanded message; any failure while
			// building or calling the event is silently ignored.
			ChatEvent event = new ChatEvent(player, Chat.getMain().getChannels().get(channel), message);

			Bukkit.getPluginManager().callEvent(event);

		} catch (Exception e) {
		}
		
		return;

	}

	/**
	 * @return if this has we return channel name 
	 */
	public String chatGetDefaultChannel() {
		
		// Walks the channel map in HashMap order and returns the name stored in the first channel
		// flagged as default. With several default channels, which one is returned is not defined.
		// It returns null when none is flagged or on error.
		try {
			
			Iterator<Map.Entry<String, Channel>> iterator = Chat.getMain().getChannels().entrySet().iterator();
			
			Map.Entry<String, Channel> entry;
			
			while(iterator.hasNext()){
				
				entry = iterator.next();
				
				// Returns the channel's own stored name, not the map key.
				if(entry.getValue().isDefault_channel()){
					
					return entry.getValue().getChannel();
					
				}
				
			}
		
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	/**
	 * @return list channels
	 */
	public Iterator<String> chatGetChannels() {
		
		try {
			
			Iterator<Map.Entry<String, Channel>> iterator = Chat.getMain().getChannels().entrySet().iterator();
			

			// An empty channel map gives null rather than an empty iterator.
			if(!iterator.hasNext()){
				
				return null;
				
			}
			
			// The keys are copied into a new list, so later changes to the map don't affect the
			// returned iterator.
			ArrayList<String> channels = new ArrayList<>();
		
			
			while(iterator.hasNext()){
				
				Map.Entry<String, Channel> entry = iterator.next();
				
				channels.add(entry.getKey());
				
			}
			
			return channels.iterator();

		} catch (Exception e){
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	
	/**
	 * 
	 * @param Player
	 * @param Channel
	 * @param Message
	 * 
	 * @apiNote here we sending message to players in world
	 */
	private void chatDispatch(Player player, String channel, String message) {

		try {

			// permissions, before a mention adds its own colours
			message = ChatColor.translateAlternateColorCodes('&', message);
			// Stripping after translation removes both "&" codes the player typed and section-sign
			// codes; for example, "&chi" becomes "hi" without UlrichChat.color.
			if (!player.hasPermission("UlrichChat.color")) {
				message = ChatColor.stripColor(message);
			}
			// Only the bold code is removed, so with colour allowed "§l§chi" becomes "§chi".
			if (!player.hasPermission("UlrichChat.bold")) {
				message = message.replace(ChatColor.BOLD.toString(), "");
			}

			// The channel settings are read once here; an unknown channel throws at this point and
			// the whole dispatch falls to the outer catch, so nothing is sent or logged.
			boolean crossworld = Chat.getMain().getChannels().get(channel).isCrossword();
			int range = Chat.getMain().getChannels().get(channel).getRange();
			String permission = Chat.getMain().getChannels().get(channel).getPermission();
			
			/**
			* A utilidade dessa contagem serve para que nao tenha um spam do chat "ninguem te ouviu". Isso sera enviado somente se houver menos que 2 players para enviar mennsagem.
			*/
			int counter = 0;
			
			// Channels that are not cross-world reach only players in the sender's world within
			// range blocks; cross-world channels reach every online player with no distance check.
			if (crossworld == false) {

				// Looks the sender's world up again by name to get its player list.
				List<Player> players = Bukkit.getWorld(player.getWorld().getName()).getPlayers();

				for (Player receiver : players) {
					
					// chat - range
					
					double distancia = receiver.getLocation().distance(player.getLocation());
					// The distance is truncated before comparing. With range 50, a receiver 50.9
					// blocks away gives 50 and is left out, while 49.9 gives 49 and is included;
					// with range 0 no one is reached, not even the sender.
					int distanciaInt = (int) distancia;

					if (distanciaInt < range) {
						
						// permission, and the receiver is not ignoring the sender
						if((permission == null || receiver.hasPermission(permission) || permission.isEmpty())
								&& (!hasIgnoredPlayer(receiver.getName(), player.getName()) || player.equals(receiver))){
							
							// here we try to get a mention of this player
							try {
							// chatGetMention returns this receiver's name only when the message
							// mentions them. replaceFirst uses the mention character plus the name
							// as a regular expression, so only its first match is wrapped with
							// "&a&n" and followed by the channel colour to restore the text after
							// it. The rewritten message is kept for the following receivers and
							// for the log.
							String mentioned = chatGetMention(player, receiver, message);
							if(mentioned != null) {
								message = message.replaceFirst(Files.getConfig().get().getString("Config.Mention.char")+mentioned, Language.getColor("&a&n" + mentioned + Chat.getMain().getChannels().get(channel).getColor()));
								}
							} catch (Exception e){}
							
							// Rebuilt for each receiver, because message may have changed since
							// the previous one.
							TextComponent chat = JsonAPI.getInstance().jsonConstruct(player, Chat.getMain().getChannels().get(channel), message);
							receiver.spigot().sendMessage(chat);
							
							// counter
							counter++;
						
						}

					}

				}

			} else {

				// Uses the same permission and ignore filter as above but no range, and here the
				// mention wrap adds no channel colour after the name.
				for (Player receiver : server.getOnlinePlayers()) {
					
					// permission, and the receiver is not ignoring the sender
					if((permission == null || receiver.hasPermission(permission) || permission.isEmpty())
							&& (!hasIgnoredPlayer(receiver.getName(), player.getName()) || player.equals(receiver))){
						
						// here we try to get a mention of this player
						try {
						String mentioned = chatGetMention(player, receiver, message);
						if(mentioned != null) {
							message = message.replaceFirst(Files.getConfig().get().getString("Config.Mention.char")+mentioned, Language.getColor("&a&n" + mentioned));
							}
						} catch (Exception e){}
						
						TextComponent chat = JsonAPI.getInstance().jsonConstruct(player, Chat.getMain().getChannels().get(channel), message);
						receiver.spigot().sendMessage(chat);
						
						// counter
						counter++;
					
					}

				}

			}

			// This log 	
			chatLog(player, "Chat", channel, message);
			
			// This is a eventual message
			if(counter < 2){
				// The sender is normally among those counted, so a count below 2 means at most one
				// player received the line. The notice is skipped when its text is missing or
				// empty.
				if(Language.getText("Messages.no_one_around") != null && !Language.getText("Messages.no_one_around").isEmpty()){
				player.sendMessage(Language.getText("Messages.no_one_around"));
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @param Receiver
	 * @param Sender 
	 * @param Channel Name
	 * @param Original Format
	 * @param Current Message
	 */
	public String OLDchatFormat(Player receiver, Player sender, String channel, String format, String message) {
		
		// Fills %chat_tag%, %chat_color%, %chat_player% and %chat_message% into the format. The
		// format's "&" codes are translated first and the whole line again at the end, so "&"
		// codes left in a permitted message also become colours. Any error returns the bare
		// message.
		try {

		// color by channel
		String color = Chat.getMain().getChannels().get(channel).getColor();

		// tag by channel
		String tag = Chat.getMain().getChannels().get(channel).getTag();
		
		// if we can translate placeholders
		if (Chat.getMain().isPAPI()) {

			// Get the format of placeholders
			try {
				// PlaceholderAPI runs on the format only, before the message is inserted, so
				// placeholders typed in the message are not expanded here.
				format = PlaceholderAPI.setPlaceholders(sender, format);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// replacing color character to minecraft
		format = ChatColor.translateAlternateColorCodes('&', format);

		if (!sender.hasPermission("UlrichChat.color")) {

			message = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', message));

		}

		if (!sender.hasPermission("UlrichChat.bold")) {

			// Only the literal "&l" is removed; a message already stripped above has none left.
			message = message.replace("&l", "");

		}

		// inserting variables in the format message
		format = format.replace("%chat_tag%", tag);
		// Collapses a double space left by an empty tag; for example, "a %chat_tag% b" with tag ""
		// becomes "a  b" and then "a b".
		format = format.replace("  ", " ");
		format = format.replace("%chat_color%", color);
		format = format.replace("%chat_player%", sender.getDisplayName());
		format = format.replace("%chat_message%", message);

		format =  ChatColor.translateAlternateColorCodes('&', format);
		
		return format;
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return message;
	}

	/**
	 * 
	 * @param receiver
	 * @param sender
	 */
	public String chatGetMention(Player sender, Player receiver, String text) {
		
		// Returns null when mentions are turned off in config.
		try {
		
			if(sender.equals(receiver));
			if(!Files.getConfig().get().getBoolean("Config.Mention.enabled")) return null;
		
			
			 // Falls back to "@" when Config.Mention.char is unset.
			 String MentionChar = "@"; if(Files.getConfig().get().getString("Config.Mention.char") != null)  MentionChar = Files.getConfig().get().getString("Config.Mention.char");
			
   			 if(text.contains(MentionChar)){
   				 
   				 // Splits on single spaces and deletes every mention character from a word to get
   				 // a name, so "@Steve," is looked up as "Steve,".
   				 String[] split = text.split(" ");
   				 
   				 for(String word : split){
   				 
   					 if(word.contains(MentionChar)){
   						 
   						 // Register this mentioned before give a result!
   						 	Player p = Bukkit.getPlayer(word.replace(MentionChar, "")); 
   						 	// A word naming anyone but this receiver is skipped, including names
   						 	// with no online player, since equals with null is false.
   						 	if(!receiver.equals(p)) continue;
   						 
   						 // Here is ActionBar, if you are using Sapphire and your server support it!
   						 try {
   							 // The action bar and the sound both need Sapphire hooked, and each
   							 // has its own catch so that a failure in one doesn't stop the other
   							 // or the return.
   							 if(Files.getConfig().get().getBoolean("Config.Mention.ActionBar.Enabled") && Chat.getMain().isSapphire()){
   							 	SapphireAPI.getStones().getActionBar().sendActionBar(p , Language.getColor((Files.getConfig().get().getString("Config.Mention.ActionBar.Message").replace("%player%", sender.getName()))));
   						 	  }
   						 	} catch (Exception e){e.printStackTrace();}
   						 	
   						 	
   						 // Here we will play a sound!
   						 try {
   							 if(Files.getConfig().get().getString("Config.Mention.Sound") != null && Chat.getMain().isSapphire()){
   								// The configured sound name is passed with ":10" appended.
   								SapphireAPI.getStones().getSounds().playSound(p, Files.getConfig().get().getString("Config.Mention.Sound")+":10");
   							 }
   						 	} catch (Exception e){e.printStackTrace();}	
   						 
   						 
   						 // Returns the receiver's own name rather than the typed word;
   						 // chatDispatch builds its replacement pattern from it.
   						 return receiver.getName();
   				
   					 }
   					 
   				 }
   			 }
   			 
			 return null; // once this not contains a @, them we return null!
		
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return null;
		
	}
	
	
	
	/**
	 * 
	 * @param player
	 * @param message
	 * @return message
	 */
	public String chatTranslatePlaceholders(Player player, String message) {

		try {

			// Returns the message unchanged when PlaceholderAPI isn't hooked or when it throws.
			if (!Chat.getMain().isPAPI())
				return message;

			return PlaceholderAPI.setPlaceholders(player, message);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return message;
	}

	
	/*
	 * Players, Tell API
	 */
	
	public boolean playerIsRegistred(Player player) {
		
		try {
			
			// A missing key and a key mapped to null both count as unregistered.
			if(Chat.getMain().getPlayers().get(player) == null) return false;
		
		} catch (Exception e){
			return false;
		}
	
		return true;
		
	}
	
	public boolean registerPlayer(Player player) {
		
		try {
			
			// A player already registered keeps their state and still gets true.
			if(playerIsRegistred(player)) return true;
				
				// A new entry starts in the default channel, which is null when none is flagged,
				// with tell state true and no tell lock or last message.
				Chat.getMain().getPlayers().put(player, new Players(player, chatGetDefaultChannel(), true, null, null));
		
		} catch (Exception e){
			return false;
		}
	
		return true;
		
	}
	
	public boolean unregisterPlayer(Player player) {
		
		try {
			
			// Returns false when nothing was registered and true after removing the entry.
			if(Chat.getMain().getPlayers().get(player) == null) return false;
		
			Chat.getMain().getPlayers().remove(player);
			
		} catch (Exception e){
			return false;
		}
		
		return true;
}
	
	public boolean playerSetChannel(Player player, String channel) {
		
		try {
			
			if(!playerIsRegistred(player)) return false;
		
				// The channel name is not checked against the loaded channels; tell state, tell
				// lock and last message are copied from the current entry.
				Chat.getMain().getPlayers().put(player, new Players(player, channel, Chat.getMain().getPlayers().get(player).getTellState(), Chat.getMain().getPlayers().get(player).getTellLock(), Chat.getMain().getPlayers().get(player).getLastMessage()));
			
		} catch (Exception e){
			return false;
		}
	
		return true;
		
	}
	
	public boolean lockTell(Player player, Player receiver) {
		
		try {
			
			if(!playerIsRegistred(player)) return false;
		
				// Stores receiver as the tell lock and copies channel, tell state and last message
				// from the current entry.
				Chat.getMain().getPlayers().put(player, new Players(player, Chat.getMain().getPlayers().get(player).getChannel(), Chat.getMain().getPlayers().get(player).getTellState(), receiver, Chat.getMain().getPlayers().get(player).getLastMessage()));
		
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	
		return true;
	}
	
public boolean unlockTell(Player player, Player receiver) {
		
		try {
			
			if(!playerIsRegistred(player)) return false;
		
				// Clears the tell lock by storing null and keeps the other fields.
				Chat.getMain().getPlayers().put(player, new Players(player, Chat.getMain().getPlayers().get(player).getChannel(), Chat.getMain().getPlayers().get(player).getTellState(), null, Chat.getMain().getPlayers().get(player).getLastMessage()));
			
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public void tellSend(Player player, Player receiver, String message) {
		
		/**
		 * @apiNote Checker of tell price and money from player
		 */
		try {

			// Follows the same charging rule as chatSend, but takes the price from
			// Config.Tell.Price; with too little money the tell is not sent.
			if (Chat.getMain().isVAULT()) {

				if (Files.getConfig().get().getDouble("Config.Tell.Price") > 0.0
						&& !player.hasPermission("UlrichChat.price.bypass")) {
					
					double price = Files.getConfig().get().getDouble("Config.Tell.Price");

					if (!VaultAPI.getVault().getMain().has(player, price)) {

						player.sendMessage(
								Language.getText("Messages.Player.no_money").replace("%money%", price + ""));
						return;

					}

					VaultAPI.getVault().getMain().withdrawPlayer(player, price);

					player.sendMessage(Language.getText("Messages.Player.debited").replace("%money%", price + ""));

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/**
		 * Sound, here we can set a sound if we want
		 */
		try {
		
			if(Files.getConfig().get().getString("Config.Tell.Sound") != null) {
				String sound = Files.getConfig().get().getString("Config.Tell.Sound");
				
				// Sound.valueOf needs an exact enum constant name. An unknown name throws and is
				// silently ignored, and the message is still sent; volume and pitch are both 10.
				receiver.playSound(receiver.getLocation(), Sound.valueOf(sound), 10, 10);
				
			}
			
		} catch (Exception e){}
		
		/**
		 * Here we send message for both jogadors, then log it
		 */
		try {
			
			// %message% is filled in last, so placeholder text typed inside the message stays
			// literal; Language.getColor then runs over the whole line, message included.
			player.sendMessage(Language.getColor(Files.getConfig().get().getString("Config.Tell.Sender").replace("%sender%", player.getName()).replace("%receiver%", receiver.getName()).replace("%message%", message)));
			receiver.sendMessage(Language.getColor(Files.getConfig().get().getString("Config.Tell.Receiver").replace("%sender%", player.getName()).replace("%receiver%", receiver.getName()).replace("%message%", message)));
			
			// Logged under the "Tell" log key, with "tell" in place of a channel name.
			tellLog(player, receiver, "Tell", "tell", message);
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	public boolean toggleTell(Player player) {
	
		try {
			
			// An unregistered player and an error both return true and change nothing. Otherwise
			// the flipped state is stored and returned; for example, true becomes false.
			if(!playerIsRegistred(player)) return true;
			

			
			boolean state = true;
			
				if(Chat.getMain().getPlayers().get(player).getTellState()){
					state = false;
				} else {
					state = true;
				}

				Chat.getMain().getPlayers().put(player, new Players(player, Chat.getMain().getPlayers().get(player).getChannel(), state, Chat.getMain().getPlayers().get(player).getTellLock(), Chat.getMain().getPlayers().get(player).getLastMessage()));
					
				return state; 
			
		} catch (Exception e){
			return true;
		}
	
	}
	
	/*
	 * 
	 * Ignored Player API
	 * 
	 */

	/**
	 * 
	 * @param Player
	 * @param Ignored Player
	 * @return if this is a ignored player
	 */
	public boolean hasIgnoredPlayer(String player, String receiver) {
		
		try {
			
			// The first argument is the player whose ignore list is read and the second is the
			// name looked for; chatDispatch passes the receiver first and the sender second. A
			// player with no list throws, which is caught and gives false.
			if(!Chat.getMain().getIgnoredPlayers().get(player).contains(receiver)) return false;
			
			return true;
			
		} catch (Exception e){
			return false;
		}
	
	}
	
	
	public boolean addIgnoredPlayer(String player, String receiver) {
	
		try {

			// Builds a new list from the old one plus the new name; a name already present is
			// added again, so the list can hold duplicates.
			List<String> newignored = new ArrayList<String>();
			
			if(Chat.getMain().getIgnoredPlayers().get(player) != null) {
			
					 Iterator<String> iterator = Chat.getMain().getIgnoredPlayers().get(player).iterator();
					 while(iterator.hasNext()) {
						 
						 String ignored = iterator.next();
						 
						 newignored.add(ignored);
						
					}
			}

				newignored.add(receiver);
				
				Chat.getMain().getIgnoredPlayers().remove(player);
				
				Chat.getMain().getIgnoredPlayers().put(player, newignored);
					
			return true; 
			
		} catch (Exception e){
			return false;
		}
	
		
	}
	
	public boolean removeIgnoredPlayer(String player, String receiver) {
	
		try {

				// Remove the ignored player from the list
				List<String> newignored =  Chat.getMain().getIgnoredPlayers().get(player);
				
				// Works on the stored list itself, and List.remove drops only the first matching
				// name; a player with no list throws here and gets false.
				newignored.remove(receiver);
				
				Chat.getMain().getIgnoredPlayers().remove(player);
				
				Chat.getMain().getIgnoredPlayers().put(player, newignored);
					
			return true; 
			
		} catch (Exception e){
			return false;
		}
	
		
	}
	
	/**
	 * @apiNote Simple way to register Cooldowns
	 */
	public boolean setCooldown(Player player, String key, int time) {
		
		try {
		
			// Keyed by the player's UUID, unlike the Players map, which is keyed by the Player
			// object.
			new CooldownAPI(player.getUniqueId(), key, time).start();
			
			return true;
		
		} catch (Exception e){
			return false;
		}

	}
	
	
	public int getCooldown(Player player, String key) {
		
		try {
			
			// Returns 0 both when no cooldown is active and on error.
			if(!isInCooldown(player, key)) return 0; 
			
			return CooldownAPI.getTimeLeft(player.getUniqueId(), key);
		
		} catch (Exception e){
			
		}
		
		return 0;
		
	}
	
	
	public boolean isInCooldown(Player player, String key) {
		
		try {
			
			if(!CooldownAPI.isInCooldown(player.getUniqueId(), key)) return false;
			
			return true;
		
		} catch (Exception e){
		
		}

		return false;
	}
	
	/**
	 * Logs 
	 */
	private void chatLog(Player player, String key, String channel, String message) {
		
		// Reads Log.<key>.Enabled and Log.<key>.Format; for example, key "Chat" uses
		// Log.Chat.Format. Colour codes are stripped from the message and again from the finished
		// line before it is printed to standard output.
		if(Files.getConfig().get().getBoolean("Log." + key + ".Enabled")){
			
			String format = Files.getConfig().get().getString("Log." + key + ".Format");
			format = format.replace("%player%", player.getName());
		
			format = format.replace("%channel%", channel);
			format = format.replace("%message%", ChatColor.stripColor(message));
		 	
			System.out.println(ChatColor.stripColor(format));
			
		}
		
	}
	
	
	private void tellLog(Player player, Player receiver, String key, String channel, String message) {

		if (Files.getConfig().get().getBoolean("Log." + key + ".Enabled")) {

			// Works like chatLog but also fills %receiver%; the channel is the fixed text that
			// tellSend passes in.
			String format = Files.getConfig().get().getString("Log." + key + ".Format");
			format = format.replace("%player%", player.getName());
			format = format.replace("%receiver%", receiver.getName());

			format = format.replace("%channel%", channel);
			format = format.replace("%message%", ChatColor.stripColor(message));

			System.out.println(ChatColor.stripColor(format));

		}

	 }
}

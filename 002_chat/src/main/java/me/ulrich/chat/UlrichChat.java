package me.ulrich.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;
import me.ulrich.chat.util.ActionBar;
import me.ulrich.chat.util.ConfigManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.maxgamer.maxbans.MaxBans;
import org.maxgamer.maxbans.banmanager.Mute;
import org.maxgamer.maxbans.banmanager.TempMute;
import org.maxgamer.maxbans.util.Util;

public class UlrichChat extends JavaPlugin implements Listener {
	static Server server = Bukkit.getServer();
    static Economy econ = null;
    public static ArrayList<UUID> permmuted = new ArrayList<UUID>();
    public static HashMap<UUID, Long> mutecd = new HashMap<UUID, Long>();
    
    public ConfigManager config = new ConfigManager(this, "config.yml", "config.yml");
    public ConfigManager data = new ConfigManager(this, "data.yml", "data.yml");
    
    public void onEnable() {
    	commands();
    	hooks();
    	util();
    }
    public void onDisable() {
    	
    }
    // 						   		COMANDOS						//
    private void commands() {
    	getCommand("chat").setExecutor(new Commands()); //command general
    	getCommand("channel").setExecutor(new CommandsChannel());
    	getCommand("tell").setExecutor(new TellChannel()); //comando privado
    	List<String> CFGchannels = config.getStringList("Channel"); //obtener lista de canales
    	
    	    for (String s : CFGchannels) { //verifica la lista de objeto por objeto (tiempo lineal)
        	    String channel = (String)config.get("Channel." + s); // obtiene channel
        	    String sub = (String)config.get("Channel." + s + ".sub"); // obtiene sub
        	    getCommand(channel).setExecutor(new CommandsChannel()); //asigna el ejecutor al comando channel
        	    getCommand(sub).setExecutor(new CommandsChannel()); //asigna el ejecutor al comando sub
        	    Bukkit.getConsoleSender().sendMessage("  §aChannel found: " + channel); // envia msg a consola
	        }
    }
    // 						   		HOOKS						//
    private void hooks() {
    	if (Bukkit.getPluginManager().isPluginEnabled("Vault")) { //si existe vault
    		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class); //crea el objeto
            if (rsp != null) { econ = rsp.getProvider(); } //funcion propia de vault
		    Bukkit.getConsoleSender().sendMessage("  §a- Hook: Vault"); //envia mensaje a consola
		} else { //si no tiene vault
			Bukkit.getConsoleSender().sendMessage("  §4- Vault not found"); // envia mensaje a consola y desabilita el plugin
			// The plugin is disabled from inside onEnable, but the lines below still run; econ
			// stays null, and channels are then not charged.
			this.getServer().getPluginManager().disablePlugin(this);
		}
	    if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) { //si existe PlaceholderAPI
		    Bukkit.getPluginManager().registerEvents(this, this); //registra el evento
		    Bukkit.getConsoleSender().sendMessage("  §a- Hook: PlaceholderAPI"); //envia mensaje a consola
		}else { //si no tiene PlaceholderAPI envia mensaje a consola solamente
			Bukkit.getConsoleSender().sendMessage("  §4- PlaceholderAPI not found!"); //si no tiene placeholderapi
		}
	    if (Bukkit.getPluginManager().isPluginEnabled("MaxBans")) { //si existe MaxBans
		    Bukkit.getConsoleSender().sendMessage("  §a- Found: MaxBans");
		}
    }
    // 						   		Utilities					//
    private void util() {
		ActionBar.plugin = this; //inserta el plugin
		ActionBar.nmsver = Bukkit.getServer().getClass().getPackage().getName(); //obtiene la version y crea el string
		// Keeps only the last package segment, e.g. "org.bukkit.craftbukkit.v1_8_R3" gives
		// "v1_8_R3".
		ActionBar.nmsver = ActionBar.nmsver.substring(ActionBar.nmsver.lastIndexOf(".") + 1); //deja solo la ultima parte del paquete, ej. v1_8_R3
		// The chained && needs one string to equal several different versions at once, so only the
		// startsWith("v1_7_") branch can ever set useOldMethods.
		if ((ActionBar.nmsver.equalsIgnoreCase("v1_8_")) && (ActionBar.nmsver.equalsIgnoreCase("v1_9_")) && (ActionBar.nmsver.equalsIgnoreCase("v1_10_")) && (ActionBar.nmsver.equalsIgnoreCase("v1_11_")) && (ActionBar.nmsver.equalsIgnoreCase("v1_12_")) || (ActionBar.nmsver.startsWith("v1_7_"))) { //en la practica solo se cumple con la version 1.7
			ActionBar.useOldMethods = true; //entonces sera true
		}	 
    }
    // 						   		CORE						//
	public final String printit(Player sender, String command, String text, boolean nativo) { //metodo para imprimir mensaje
		// New players get channel "l" stored and saved on their first message.
		if (data.get("PlayerChannel." + sender.getName()) == null) { //si no tiene seteado el PlayerChannel en la data
			data.set("PlayerChannel." + sender.getName(), "l"); //entonces se le asigna el canal por defecto
			data.save(); //guardar data
		}
		String muted = getMuteMessage(sender); //obtener el mute
		if (muted!=null){
			if (nativo != true) {
				sender.sendMessage(muted.replace("&", "§"));
			}
		}
		// getMuteMessage is called a second time here; a muted sender sends nothing. On native chat the
		// mute text is not shown either, so the message silently disappears.
		if (getMuteMessage(sender) == null) { //si no tiene el mute en true
			if (sender instanceof Player) {
				if (sender.hasPermission("UlrichChat.chat.color")) {
					text = text.replace("&", "§"); //si tiene permiso para los colores, entonces se cambian los & por colores
				}
				if (!sender.hasPermission("UlrichChat.chat.bold")) {
					text = text.replace("§l", "&l"); // para que no se use el bold
					// arreglar para que se elimine solo el bold
				}
				String CommandChannel = command;
				String cmds = command;
				// For native chat the channel stored for the player decides; a channel that has no
				// ".sub" key is resolved through "Channel-aliases", and if no alias exists cmds
				// keeps the incoming command ("local").
				if (data.isSet("PlayerChannel." + sender.getName())) {
					if (nativo) {
						CommandChannel = data.get("PlayerChannel." + sender.getName()).toString(); //si tiene seteado en la data un canal nativo, entonces pasa el comando a cmds
						String ch = (String)config.get("Channel." + CommandChannel + ".sub");
						if (ch == null) {
							String CFGAliases = (String)config.get("Channel-aliases." + CommandChannel);
							if (CFGAliases != null) {
								cmds = CFGAliases;
							}
						} else {
								cmds = CommandChannel;
						}
					} else {
						cmds = command;
					}
				} else {
					cmds = command;
				}
				String format = (String)this.config.get("Channel." + cmds + ".format"); //lee el formato en el config.yml
				double chatprice = this.config.getDouble("Channel." + cmds + ".price"); //lee el precio en el config.yml
				boolean pay = true; //variable para ejecutar el pagado
				// Payment is taken only with an economy and from a player with the channel
				// permission; one without it is refused below, uncharged.
				if (chatprice > 0d && econ != null && sender.hasPermission((String)this.config.get("Channel." + cmds + ".permission"))) { //si el precio es mayor a 0
					if (!econ.has(sender.getName(), chatprice)) { //tiene el dinero suficiente?
						sender.sendMessage(((String)this.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n") + ((String)this.config.get("Messages.not-money")).replace("&", "§").replace("\\n", "\n").replace("{price}", chatprice + "")); //no tiene el dinero suficiente
						pay = false; //pay setea falso
					} else {
						    // pagar
							econ.withdrawPlayer(sender.getName(), chatprice); //si lo tiene lo descuenta
							pay = true;
					}
				}
				if (pay) {	//si pay es verdadero entonces ejecuta el pagado
					// Placeholders are expanded before {chat_message} is inserted, so placeholder
					// syntax typed by the player is not expanded.
					format = PlaceholderAPI.setPlaceholders(sender, format); //reemplaza los placeholders de PlaceholderAPI
					format = format.replace("{chat_tag}", (String)this.config.get("Channel." + cmds + ".tag")); //abreviacion {chat_tag}, ejemplo: private
					format = format.replace("{chat_color}", ((String)this.config.get("Channel." + cmds + ".color")).replace("&", "§")); //cambia la abreviacion por el color en config.yml
					if (this.config.getBoolean("Global.Replace-two-space-format")) { //reemplaza los espacios repetidos del formato por uno solo
						// The \s{2,} regex collapses runs of whitespace, e.g. "a   b " becomes "a
						// b" after trim.
						format = format.replaceAll("\\s{2,}", " ").trim();
					}
					if (this.config.getBoolean("Global.Replace-two-space-text")) { //reemplaza los espacios repetidos del texto por uno solo
						text = text.replaceAll("\\s{2,}", " ").trim();
					}
					format = format.replace("{chat_message}", text); //inserta el mensaje en el formato
					if (this.config.getBoolean("Mention.enabled")) { //si el mention el properties es true
						String MentionChar = "@"; //valor @
						if (this.config.get("Mention.char") != null) { //si el char que se colocó en properties NO es null
							MentionChar = (String)this.config.get("Mention.char"); //MentionChar se le asigna en vez de @ el valor que tiene en properties
						}
						if (format.contains(MentionChar)) { //si format(el valor que se leyo de config.yml) tiene el MentionChar
							// Mentions are found on the formatted line split on single spaces, so
							// a name only counts if it sits between spaces, and any word with the
							// char after it, like "@Steve!", is looked up whole.
							for (String word : format.split(" ")) { //bucle que se ejecuta la cantidad de palabras
								if (word.contains(MentionChar)) { //si encuentra el MentionChar (que es el @ que se puso en properties)
									// Pattern.quote makes a configured char such as "." or "$"
									// match literally instead of as a regex.
									Player p = Bukkit.getPlayer(word.replaceFirst(Pattern.quote(MentionChar), "")); //busca el jugador cuyo nombre sigue al MentionChar
									if ((p != null) && (p != sender)) { //si @ existe como jugador
										if (this.config.get("Mention.sound") != null) { //si tiene seteado el sonido en properties
											String sound = (String)this.config.get("Mention.sound");
											// Sound.valueOf throws IllegalArgumentException if the
											// configured name is not a constant of this server's
											// Sound enum.
											p.playSound(p.getLocation(), Sound.valueOf(sound), 5.0F, 5.0F); //el sonido del properties el cual el jugador siendo mencionado va a sentir
										}
										ActionBar.sendActionBar(p, ((String)this.config.get("Mention.actionbar-message")).replace("&", "§").replace("{player}", sender.getName().toUpperCase()), 60); //textito que le enviará unos segundos
									}
								}
							}
						}
					}
					// getPermission returns a String that may be null if the channel has no
					// permission key.
					if (!sender.hasPermission((String)this.config.get("Channel." + cmds + ".permission"))) { //si no tiene el permiso del canal que se localizó
						sender.sendMessage(((String)this.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n") + ((String)this.config.get("Messages.no-permission-channel")).replace("&", "§").replace("\\n", "\n")); // se le envia el cartel de no-permission-channel
						return null; //devuelve null
					}
					// With crossworld the message goes to every online player; the empty-server
					// notice below counts every online player too.
					if (this.config.getBoolean("Channel." + cmds + ".crossworld")) { //Si es crosswrolds
						List<Player> players = new ArrayList<Player>(server.getOnlinePlayers());
						getchatradius(sender, format, (Number)this.config.get("Channel." + cmds + ".range"), this.config.getBoolean("Channel." + cmds + ".crossworld"), (String)this.config.get("Channel." + cmds + ".permission"));
						if ((chatprice > 0d) && (!((String)this.config.get("Messages.pay-chat")).replace("&", "§").replace("\\n", "\n").isEmpty())) {
							sender.sendMessage(((String)this.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n") + ((String)this.config.get("Messages.pay-chat")).replace("&", "§").replace("\\n", "\n").replace("{price}", chatprice + ""));
						}
						// Fewer than 2 means the sender is alone on the server, since the sender is
						// in that list.
						if ((players.size() < 2) && (!((String)this.config.get("Messages.nothing-server")).replace("&", "§").replace("\\n", "\n").isEmpty())) {
							sender.sendMessage(((String)this.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n") + ((String)this.config.get("Messages.nothing-server")).replace("&", "§").replace("\\n", "\n"));
						}
						return null;
					}
					getchatradius(sender, format, (Number)this.config.get("Channel." + cmds + ".range"), this.config.getBoolean("Channel." + cmds + ".crossworld"), (String)this.config.get("Channel." + cmds + ".permission"));
					if ((chatprice > 0d) && (!((String)this.config.get("Messages.pay-chat")).replace("&", "§").replace("\\n", "\n").isEmpty())) {
						sender.sendMessage(((String)this.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n") + ((String)this.config.get("Messages.pay-chat")).replace("&", "§").replace("\\n", "\n").replace("{price}", chatprice + ""));
					}
					return null;
				}
			} else {
				sender.sendMessage(((String)this.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n") + ((String)this.config.get("Messages.command-by-player")).replace("&", "§").replace("\\n", "\n"));
			}
		}
		return null;
	}
	/**
	 * Sends result to every player within range who holds permission. counter counts everyone in
	 * range, including the sender and players without the permission, so the "nothing-radius"
	 * notice appears only when the sender is alone.
	 */
	private void getchatradius(Player sender, String result, Number range, boolean crossworld, String permission) {
	    String MSGNothingradius = ((String)config.get("Messages.nothing-radius")).replace("&", "§").replace("\\n", "\n");
	    List<Player> players = Bukkit.getWorld(sender.getWorld().getName()).getPlayers();
	    int counter = 0;
	    if (!crossworld) {
		    for (Player receiver : players) {
		    	    double distancia = receiver.getLocation().distance(sender.getLocation());
	    		    // Both distance and range are truncated to int, so range 10 reaches distances
	    		    // up to 9.99. range must be an Integer: a decimal value in the config makes
	    		    // the (int) cast throw ClassCastException, and a missing key gives null and a
	    		    // NullPointerException.
	    		    int distanciaInt = (int) distancia;
		    		if (distanciaInt < (int)range) {
			    	    counter+=1;
			    	    if (receiver.hasPermission(permission)){
			    	        receiver.sendMessage(result);
			    	    }
		    		}
		    	}
	    }else {
			for (Player receiver : server.getOnlinePlayers()) {
			    counter+=1;
			    if (receiver.hasPermission(permission)){
			        receiver.sendMessage(result);
			    }
			}
	    }
	    if (counter < 2) {
	        if (!MSGNothingradius.isEmpty()){
	             sender.sendMessage(((String)config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n") + MSGNothingradius);
	        }
	    }
	}
	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
	    // Cancelling the event suppresses the normal broadcast; delivery happens only through
	    // printit and getchatradius. The listener is registered only when PlaceholderAPI is
	    // enabled, so without it normal chat is not rerouted.
	    event.setCancelled(true);
	    printit(event.getPlayer(), "local", event.getMessage(), true);
	}
	public Economy getEcononomy() {
		return econ;
	}
	/**
	 * Returns null when MaxBans is disabled or there is no mute, otherwise a message using '&'
	 * codes, which printit converts to '§'.
	 */
	private String getMuteMessage(Player sender) {
		if (Bukkit.getPluginManager().isPluginEnabled("MaxBans") == false){ return null; }
		Mute mute = MaxBans.instance.getBanManager().getMute(sender.getName());
		if (mute != null){
			if (mute instanceof TempMute) {
				 TempMute tMute = (TempMute) mute;
				 return "&cYou're muted for another " + Util.getTimeUntil(tMute.getExpires());
			}else {
				 return "&cYou're muted!";
			}
		}
		return null;
	}

}

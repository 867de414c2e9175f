/*
 * Implements private messages with a per-player target lock, a reply command and a receive toggle,
 * all kept in plugin.data. PlayerTell.<name> holds a player's locked target or last correspondent,
 * with an empty string meaning none. Playertoggle.<name> holds "on" or "off" for whether the
 * player accepts messages. onCommand charges the configured price first, then handles help,
 * on/off/toggle, locking or unlocking a target, a one-off message, or a reply for the r/repply
 * labels. sendtell delivers a message, plays the sound and points the receiver's PlayerTell back
 * at the sender so their reply returns.
 */
package me.ulrich.chat;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TellChannel implements CommandExecutor {
	
	private UlrichChat plugin;
	Server server = Bukkit.getServer();

    public TellChannel() {
    	plugin = UlrichChat.getPlugin(UlrichChat.class);

    }
    
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
		// When a price above zero is set and an economy is registered, it is withdrawn before any
		// subcommand runs, so help and toggles are charged too; a sender without enough money gets
		// the not-money message and nothing else happens.
		double chatprice = plugin.config.getDouble("Tell-channels.price");
		// pay stays true when no price is set or no economy is registered, so the command then
		// runs free.
		boolean pay = true;
		if (chatprice > 0 && UlrichChat.econ != null)
		{
			// Both the balance check and the withdrawal are keyed by the sender's name.
			if (!UlrichChat.econ.has(sender.getName(), chatprice))
			{
			    sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.not-money")).replace("&", "§").replace("\\n", "\n").replace("{price}", chatprice+""));
			    pay = false;
			}
			else
			{
				UlrichChat.econ.withdrawPlayer(sender.getName(), chatprice);
				pay = true;
			}
		}
		if (pay)
		{
			// The player check comes after payment, so a non-player that passed the charge still
			// gets only the by-player message.
			if (!(sender instanceof Player))
			{
		    	sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.command-by-player")).replace("&", "§").replace("\\n", "\n"));
		        return true;
		    }
		    else
		    {
		    	// Any label other than r or repply is the tell command; those two take the reply
		    	// branch further down.
		    	if (!label.equalsIgnoreCase("r") && !label.equalsIgnoreCase("repply"))
				{
		    		// No arguments or help/ajuda prints the tell help and, when a lock is stored,
		    		// the current locked target.
		    		if (args.length == 0 || (args[0].equalsIgnoreCase("ajuda") || args[0].equalsIgnoreCase("help")))
		    		{
				        for (String s : plugin.config.getStringList("Command.HelpTell"))
				        {
				        	sender.sendMessage(s.replace("&", "§"));
				        }
				        // An empty string marks a cleared lock, so both empty and missing count as
				        // no target.
				        if (!"".equals(plugin.data.get("PlayerTell." + sender.getName())) && plugin.data.get("PlayerTell." + sender.getName()) != null)
					    {
						    sender.sendMessage(((String) plugin.config.get("Messages.tell-unlockedtarget")).replace("&", "§").replace("\\n", "\n").replace("{player}",plugin.data.get("PlayerTell."+sender.getName())+""));
					    }
				        return true;
		    		}
		    		if ((args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("off") || args[0].equalsIgnoreCase("toggle") || args[0].equalsIgnoreCase("liga") || args[0].equalsIgnoreCase("desliga") || args[0].equalsIgnoreCase("muda")))
		    		{
		    			// A missing state counts as on for all three actions; an empty string
		    			// counts as on for off but as off for toggle.
		    			String tellstate = (String)plugin.data.get("Playertoggle." + sender.getName());
		    			if (args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("liga"))
		    			{
		    				// Only a stored "off" is switched on; any other state, including none,
		    				// gets the already-on reply.
		    				if ("off".equals(tellstate))
		    				{
		    					plugin.data.set("Playertoggle." + sender.getName(), "on");
					    		plugin.data.save();
		    					sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-toggled-on")).replace("&", "§").replace("\\n", "\n"));
		    				}
		    				else
		    				{
		    					sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-aready-on")).replace("&", "§").replace("\\n", "\n"));
		    				}
		    			}
		    			if (args[0].equalsIgnoreCase("off") || args[0].equalsIgnoreCase("desliga"))
		    			{
			    			if ("".equals(tellstate) || tellstate == null || "on".equals(tellstate))
			    			{
			    			    plugin.data.set("Playertoggle." + sender.getName(), "off");
			    			    plugin.data.save();
				    			sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-toggled-off")).replace("&", "§").replace("\\n", "\n"));
			    			}
			    			else
			    			{
			    				sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-aready-off")).replace("&", "§").replace("\\n", "\n"));
			    			}
		    			}
		    			if (args[0].equalsIgnoreCase("toggle") || args[0].equalsIgnoreCase("muda"))
		    			{
		    				// Example: with no stored state, toggle gives off; a second toggle
		    				// then finds "off" and gives on.
		    				if (tellstate == null || "on".equals(tellstate))
		    				{
		    				    plugin.data.set("Playertoggle." + sender.getName(), "off");
		    				    plugin.data.save();
			    				sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-toggled-off")).replace("&", "§").replace("\\n", "\n"));
		    				}
		    				else if (tellstate.isEmpty() || "off".equals(tellstate))
		    				{
		    					plugin.data.set("Playertoggle." + sender.getName(), "on");
		    					plugin.data.save();
			    				sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-toggled-on")).replace("&", "§").replace("\\n", "\n"));
		    				}
		    			}
		    		} 
		    		else
		    		{
						// Any other first argument is taken as an exact online player name; no
						// match yields null, which fails the instanceof test below.
						Player target = Bukkit.getPlayerExact(args[0]);
						// Targeting oneself is refused before any lock or message is handled.
						if (target == sender)
						{
							sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-senderistarget")).replace("&", "§").replace("\\n", "\n"));
						}
						else
						{
							if (target instanceof Player)
							{
								// A name alone, with no message words, locks or unlocks that
								// player as the default target.
								if (args.length < 2 )
							    {
							    	if (!"".equals(plugin.data.get("PlayerTell." + sender.getName())) && plugin.data.get("PlayerTell." + sender.getName()) != null)
							    	{
							    		Player locked = Bukkit.getPlayerExact((String)plugin.data.get("PlayerTell." + sender.getName()));
							    		if (locked instanceof Player)
							    		{
							    			// Naming the currently locked player clears the lock
							    			// to an empty string; naming anyone else replaces the
							    			// lock with the new target.
							    			if (locked == target)
							    			{
							    				sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-unlockedto")).replace("&", "§").replace("\\n", "\n").replace("{player}",plugin.data.get("PlayerTell."+sender.getName())+""));
							    				plugin.data.set("PlayerTell." + sender.getName(), "");
							    				plugin.data.save();
							    			}
							    			else
							    			{
							    				sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-lockedto")).replace("&", "§").replace("\\n", "\n").replace("{player}",target.getName()));
							    				plugin.data.set("PlayerTell." + sender.getName(), target.getName());
							    				plugin.data.save();
							    			}
							    		}
							    		else
							    		{
							    			// The stored target is offline, so the new target is locked.
							    			sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-lockedto")).replace("&", "§").replace("\\n", "\n").replace("{player}",target.getName()));
							    			plugin.data.set("PlayerTell." + sender.getName(), target.getName());
							    			plugin.data.save();
							    		}
							    	}
							    	else
							    	{
							    		sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-lockedto")).replace("&", "§").replace("\\n", "\n").replace("{player}",target.getName()));
										plugin.data.set("PlayerTell." + sender.getName(), target.getName());
							    		plugin.data.save();
							    	}
							    }
								else
								{
									// Message words start at args[1] because args[0] is the target
									// name.
									sendtell(sender,target,1,args);
									// The pay-chat notice depends only on the price being above
									// zero and is skipped when its configured text is empty after
									// colour translation.
									if (chatprice > 0 && !((String) plugin.config.get("Messages.pay-chat")).replace("&", "§").replace("\\n", "\n").isEmpty())
									{
									    sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.pay-chat")).replace("&", "§").replace("\\n", "\n").replace("{price}", chatprice+""));
									}
								}
							} 
							else 
							{
		    					sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.target-not-player")).replace("&", "§").replace("\\n", "\n"));
							}
						}
		    		}
				} 
				else
				{
				    // Reply uses the stored PlayerTell value, set either by locking a target or by
				    // receiving a message in sendtell.
				    if (plugin.data.isSet("PlayerTell." + sender.getName()) && !"".equals(plugin.data.get("PlayerTell." + sender.getName())))
				    {
				    	Player replyTarget = Bukkit.getPlayerExact((String)plugin.data.get("PlayerTell." + sender.getName()));
				    	if(replyTarget instanceof Player)
				    	{
				    		// /r with no words shows the tell help and the current target instead
				    		// of sending anything.
				    		if (args.length == 0)
				    		{
				    	        for (String s : plugin.config.getStringList("Command.HelpTell"))
				    	        {
				    	        	sender.sendMessage(s.replace("&", "§"));
				    	        }
				    	        if (!"".equals(plugin.data.get("PlayerTell." + sender.getName())) && plugin.data.get("PlayerTell." + sender.getName()) != null)
				    		    {
				    			    sender.sendMessage(((String) plugin.config.get("Messages.tell-unlockedtarget")).replace("&", "§").replace("\\n", "\n").replace("{player}",plugin.data.get("PlayerTell."+sender.getName())+""));
				    		    }
				        	    return true;
				    		}
				    		// Every argument is a message word here, so start is 0.
				    		sendtell(sender,replyTarget,0,args);
				    		if (chatprice > 0 && !((String) plugin.config.get("Messages.pay-chat")).replace("&", "§").replace("\\n", "\n").isEmpty())
							{
							    sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.pay-chat")).replace("&", "§").replace("\\n", "\n").replace("{price}", chatprice+""));
					        }
				    	}
				    	else
				    	{
				    		// A stored target who is offline is cleared, so later replies report
				    		// that there is nothing to reply to.
				    		plugin.data.set("PlayerTell." + sender.getName(), "");
			    		    plugin.data.save();
				    		sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.target-not-player")).replace("&", "§").replace("\\n", "\n"));
				    	}
					} else {
						sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.nothing-to-replly")).replace("&", "§").replace("\\n", "\n"));
					}
				}
		    }
		}
		return true;
    }

	
	/**
	 * Delivers args from index start onward as one message unless the target's toggle is "off".
	 * Sender and receiver each get their own template with {sender}, {receiver} and {message}
	 * filled in.
	 */
	private void sendtell(CommandSender sender, Player target, int start, String[] args)
	{
		String tellstate = (String)plugin.data.get("Playertoggle." + target.getName());
		String text = "";
    	if (!"off".equals(tellstate))
		{
    		// An empty Tell-channels.sound plays nothing; otherwise the name must match a Sound
    		// constant, since valueOf throws on an unknown name.
    		if (!((String) plugin.config.get("Tell-channels.sound")).isEmpty())
    		{
    			String sound = (String) plugin.config.get("Tell-channels.sound");
		        target.playSound(target.getLocation(), Sound.valueOf(sound), 5, 5);
    		}
    		// Words are joined with a space after each, e.g. start 1 over [bob, hi, there] gives
    		// "hi there ".
    		for(int i=start; i<args.length; i++) {
		        text+= args[i]+" ";
		    }
    		String sendermessage = ((String) plugin.config.get("Tell-channels.sender")).replace("&", "§").replace("\\n", "\n").replace("{sender}", sender.getName());
    		sendermessage = sendermessage.replace("{receiver}", target.getName());
    		sendermessage = sendermessage.replace("{message}", text);
    		String receivermessage = ((String) plugin.config.get("Tell-channels.receiver")).replace("&", "§").replace("\\n", "\n").replace("{sender}", sender.getName());
    		receivermessage = receivermessage.replace("{receiver}", target.getName());
    		receivermessage = receivermessage.replace("{message}", text);
    		// Storing the sender under the receiver's name replaces any lock the receiver had set,
    		// so the receiver's next /r goes to this sender.
    		plugin.data.set("PlayerTell." + target.getName(), sender.getName());
    		plugin.data.save();
    	    sender.sendMessage(sendermessage); 
    	    target.sendMessage(receivermessage); 
		} else {
			// When the target has messages off, the sender is told so and nothing is stored or
			// delivered.
			sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.tell-player-off")).replace("&", "§").replace("\\n", "\n")); 
		}
	}
}

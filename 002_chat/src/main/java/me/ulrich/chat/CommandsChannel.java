/*
 * Handles channel commands, keeping each sender's current channel in plugin.data under
 * PlayerChannel.<name>. The /ch or /channel labels with a name store that channel for the sender.
 * Any other label that maps to a channel does one of two things: with no arguments it switches the
 * sender to that channel, and with arguments it sends them once to it through plugin.printit. A
 * channel exists when config has Channel.<name>.sub, and Channel-aliases maps names to other
 * names, including the display name used in the locked-channel message. A sender with no stored
 * channel gets "l" saved first, before anything else.
 */
package me.ulrich.chat;

import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandsChannel implements CommandExecutor {
	
	private UlrichChat plugin;
	Server server = Bukkit.getServer();

	public static HashMap<Player, String> channels;
	
    public CommandsChannel() {
    	plugin = UlrichChat.getPlugin(UlrichChat.class);
    }

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
		String command = label;
		// Seeds the default value "l" the first time a sender uses any channel command, writing
		// the data file at once.
		if (!plugin.data.isSet("PlayerChannel." + sender.getName()))
		{
			plugin.data.set("PlayerChannel." + sender.getName(), "l");
			plugin.data.save();
		}
		if (label.equalsIgnoreCase("ch") || label.equalsIgnoreCase("channel"))
		{
			if (args.length == 0){
					for (String s : plugin.config.getStringList("Command.Help"))
			        {
			        	sender.sendMessage(s.replace("&", "§"));
			        }
					return true;
			}
			// Lookup order: Channel.<arg>.sub gives the value to store; failing that, an alias key
			// for the argument makes the raw argument the value; with neither, the sender is told
			// the command does not exist and nothing is stored.
			String ch = (String) plugin.config.get("Channel." + args[0] + ".sub");
			if (ch == null)
			{
				String CFGAliases = (String)plugin.config.get("Channel-aliases." + args[0]);
				if (CFGAliases == null)
				{
		        	sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.command-not-exist")).replace("&", "§").replace("\\n", "\n"));
				}
				else
				{
					ch = args[0];
				}
			}
			// list prints the channel-list message; if list is neither a channel nor an alias, the
			// not-exist message above has already been sent as well.
			if (args[0].equalsIgnoreCase("list"))
			{
				sender.sendMessage(((String) plugin.config.get("Messages.channel-list")).replace("&", "§").replace("\\n", "\n"));
	        }
			else if (ch != null)
			{
			   plugin.data.set("PlayerChannel." + sender.getName(), ch);
			   plugin.data.save();
			   // The display name for {channel} is the alias entry keyed by the stored value.
			   String FindAlias = (String) plugin.config.get("Channel-aliases." + ch);
			   sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.chat-locked-channel")).replace("&", "§").replace("\\n", "\n").replace("{channel}",FindAlias));
			   try {
				plugin.config.save("config.yml");
		       } catch (IOException e) {
		            e.printStackTrace();
		       }
		    }
		}
		else
		{	
			// For a direct label, an alias is resolved to its target name first so
			// Channel.<target>.sub is looked up; a label with no alias is used as typed.
			String CFGAliases = (String)plugin.config.get("Channel-aliases." + command);
			if (CFGAliases != null)
			{
				command = CFGAliases;
			}
			String ch = (String) plugin.config.get("Channel." + command + ".sub");
			// A label that resolves to no channel does nothing beyond the seeding above.
			if (ch != null)
			{
				CFGAliases = ch;
				if (args.length != 0)
				{
					if (!(sender instanceof Player))
					{
						sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.command-by-player")).replace("&", "§").replace("\\n", "\n"));
						return true;
					}
					// Arguments are joined with a space after each word, e.g. [hi, all] gives "hi
					// all ", and sent with the resolved channel name.
					String text = "";
				    for(int i=0; i<args.length; i++) {
				        text+= args[i]+" ";
				    }
					plugin.printit((Player)sender, command, text, false);
					return true;
				}
				else
				{
			    	// With no arguments the label switches the sender's stored channel, just as
			    	// /ch <name> does.
			    	plugin.data.set("PlayerChannel." + sender.getName(), ch);
			    	plugin.data.save();
			    	String FindAlias = (String) plugin.config.get("Channel-aliases." + ch);
					sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.chat-locked-channel")).replace("&", "§").replace("\\n", "\n").replace("{channel}",FindAlias));
				}
			}
		}
    	return true;
	}
}

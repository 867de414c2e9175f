/*
 * Handles the plugin's main command. With no argument or with help/ajuda it prints the help lines
 * from the Command.* lists in config. With reload, clear or mute it runs an admin action gated by
 * the UlrichChat.admin permission. Configured texts have & turned into the § colour prefix, and
 * single messages also turn a literal backslash-n into a newline and are mostly prefixed with
 * Global.Tag. All text is read through the shared UlrichChat instance's config, which the rest of
 * the plugin also uses.
 */
package me.ulrich.chat;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	
	/**
	 * Looked up once in the constructor through getPlugin; every config and data access below goes
	 * through it.
	 */
	private UlrichChat plugin;
	/**
	 * Starts true and is flipped by mute; volatile so a change made on one thread is visible to
	 * others reading the field.
	 */
	private volatile boolean chatEnabled = true;
	Server server = Bukkit.getServer();
    public Commands() {
    	plugin = UlrichChat.getPlugin(UlrichChat.class);
    }

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
		if (args.length == 0)
		{
			// Senders without the admin permission get only the general help, whether they are
			// players or not.
			if (!sender.hasPermission("UlrichChat.admin"))
			{
				for (String s : plugin.config.getStringList("Command.Help"))
			    {
					sender.sendMessage(s.replace("&", "§"));
			    }
				return true;
			}
			// An admin player sees all three help sections; an admin sender that is not a player,
			// such as the console, gets the by-player message instead.
			if (sender instanceof Player) {
		        for (String s : plugin.config.getStringList("Command.Help"))
			    {
			    	sender.sendMessage(s.replace("&", "§"));
			    }
		        for (String s : plugin.config.getStringList("Command.HelpTell"))
			    {
			    	sender.sendMessage(s.replace("&", "§"));
			    }
		        for (String s : plugin.config.getStringList("Command.HelpStaff"))
			    {
			    	sender.sendMessage(s.replace("&", "§"));
			    }
		        return true;
		    }
			sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.command-by-player")).replace("&", "§").replace("\\n", "\n"));
			return true;
        }
		else if (args[0].equalsIgnoreCase("reload") )
        {
			if (sender.hasPermission("UlrichChat.admin"))
			{
				// Both files are reloaded before the plugin is disabled and re-enabled, so the
				// re-enable sees their fresh contents.
				plugin.config.reload();
				plugin.data.reload();
				plugin.getServer().getPluginManager().disablePlugin(plugin);
				plugin.getServer().getPluginManager().enablePlugin(plugin);
				// The confirmation is read after the re-enable, so it comes from the reloaded
				// config.
				sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.reloaded-config")).replace("&", "§").replace("\\n", "\n"));
				return true;
			}
			else
			{
				sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.no-permission")).replace("&", "§").replace("\\n", "\n"));
				return true;
			}
		}
		else if (args[0].equalsIgnoreCase("clear") )
        {
			if (sender.hasPermission("UlrichChat.admin"))
			{
			    // One hundred blank broadcasts push earlier lines out of every client's visible
			    // chat before the cleared notice, which names the sender through {player}.
			    int times= 100;
			    for (int i = 0; i < times; i++){ 
			    	server.broadcastMessage(" ");
			    } 
				server.broadcastMessage(((String) plugin.config.get("Messages.cleared-chat")).replace("&", "§").replace("\\n", "\n").replace("{player}", sender.getName()));
				return true;
			}
			else
			{
				sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.no-permission")).replace("&", "§").replace("\\n", "\n"));
				return true;
			}
		}
		else if (args[0].equalsIgnoreCase("mute") )
        {
			if (sender.hasPermission("UlrichChat.admin"))
			{
				// Each use flips the flag, so two calls restore it; the reply text is fixed and
				// not read from config.
				chatEnabled = !chatEnabled;
				sender.sendMessage("§4Function disabled");
			}
			else
			{
				sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.no-permission")).replace("&", "§").replace("\\n", "\n"));
			}
		}
		else if (args[0].equalsIgnoreCase("ajuda") || args[0].equalsIgnoreCase("help"))
		{
			for (String s : plugin.config.getStringList("Command.Help"))
		    {
		    	sender.sendMessage(s.replace("&", "§"));
		    }
			for (String s : plugin.config.getStringList("Command.HelpTell"))
		    {
		    	sender.sendMessage(s.replace("&", "§"));
		    }
			// help/ajuda shows the general and tell sections to anyone, including the console, and
			// adds the staff section only for admins.
			if (sender.hasPermission("UlrichChat.admin"))
			{
				for (String s : plugin.config.getStringList("Command.HelpStaff"))
				{
					sender.sendMessage(s.replace("&", "§"));
				}
				return true;
			}
			else
			{
				return true;
			}
		}
		else
		{
			// Any other first argument gets the command-not-exist message.
			sender.sendMessage(((String) plugin.config.get("Global.Tag")).replace("&", "§").replace("\\n", "\n")+((String) plugin.config.get("Messages.command-not-exist")).replace("&", "§").replace("\\n", "\n"));
			return true;
		}
    	// Reached only from the mute branch, which has no return of its own.
    	return true;
    }
}

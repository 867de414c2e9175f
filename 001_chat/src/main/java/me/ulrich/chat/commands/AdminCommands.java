/*
 * Runs the admin command for senders holding UlrichChat.admin: no argument or an unknown one
 * re-dispatches the help subcommand, reload rereads the three files and rebuilds indicators and
 * channels, clear floods chat and announces it, help prints the staff lines. Every branch returns
 * true.
 */
package me.ulrich.chat.commands;

import me.ulrich.chat.api.JsonAPI;
import me.ulrich.chat.manager.ChannelManager;
import me.ulrich.chat.manager.Files;
import me.ulrich.chat.manager.Language;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AdminCommands implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {


		if(!sender.hasPermission("UlrichChat.admin")) {

			sender.sendMessage(Language.getText("Messages.no_permission"));
			return true;

		} else if (args.length == 0) {

			Bukkit.dispatchCommand(sender, "uchat.admin help");
			return true;

		} else if (args[0].equalsIgnoreCase("reload")) {

			// Files are reloaded before indicators are rebuilt because loadJsonFile reads the json
			// file's List section as it stands after the reload.
			Files.getConfig().reload();
			Files.getLang().reload();
			Files.getJson().reload();

			JsonAPI.getInstance().loadJsonFile();
			ChannelManager.getInstance().loadChannels();

			sender.sendMessage(Language.getText("Messages.reloaded_config"));
			return true;

		} else if (args[0].equalsIgnoreCase("clear")) {
			try {
				// A ClearTimes of zero or less broadcasts nothing and sends no reply; with 3,
				// three clear lines go out, then the announcement naming the sender.
				if(Files.getConfig().get().getInt("Config.Clear.ClearTimes") > 0) {			
					
					for(int i = 0; i < Files.getConfig().get().getInt("Config.Clear.ClearTimes"); i++) {
						Bukkit.broadcastMessage(Language.getColor(Files.getConfig().get().getString("Config.Clear.ClearChar")));
					}

					Bukkit.broadcastMessage(Language.getText("Messages.chat_cleared").replace("%player%", sender.getName()));
					return true;
				}
			} catch (Exception e) {
				
				sender.sendMessage(Language.getText("Messages.Command.error_dispatch"));
				e.printStackTrace();
			}

		} else if (args[0].equalsIgnoreCase("help")) {

			for(String s : Language.getTextList("Help.Staff")) {
				sender.sendMessage(Language.getColor(s));
			}

		} else {
			Bukkit.dispatchCommand(sender, "uchat.admin help");
			return true;
		}
		return true;
	}

}

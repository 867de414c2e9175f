/*
 * Clears chat for all players: a sender with UlrichChat.admin triggers ClearTimes broadcasts of
 * the configured clear line and an announcement naming them, others get a no-permission message;
 * any failure is reported to the sender.
 */
package me.ulrich.chat.commands;

import me.ulrich.chat.manager.Files;
import me.ulrich.chat.manager.Language;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ClearChatCommands implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!sender.hasPermission("UlrichChat.admin")) {

			sender.sendMessage(Language.getText("Messages.no_permission"));
			return true;

		} else {
			try {
				if(Files.getConfig().get().getInt("Config.Clear.ClearTimes") > 0) {			
					
					for(int i = 0; i < Files.getConfig().get().getInt("Config.Clear.ClearTimes"); i++) {
						// The clear line is broadcast exactly as configured, without the colour
						// translation the admin clear applies.
						Bukkit.broadcastMessage(Files.getConfig().get().getString("Config.Clear.ClearChar"));
					}

					Bukkit.broadcastMessage(Language.getText("Messages.chat_cleared").replace("%player%", sender.getName()));
					return true;
				}
			} catch (Exception e) {
				
				sender.sendMessage(Language.getText("Messages.Command.error_dispatch"));
				e.printStackTrace();
			}
		}
		return true;
	}
}

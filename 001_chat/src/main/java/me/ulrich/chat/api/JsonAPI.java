package me.ulrich.chat.api;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;
import me.ulrich.chat.Main;
import me.ulrich.chat.format.Channel;
import me.ulrich.chat.format.Json;
import me.ulrich.chat.manager.Files;
import me.ulrich.chat.manager.Language;
import me.ulrich.chat.utils.Util;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class JsonAPI {

	/**
	 * Indicator name to its loaded definition. The map is replaced wholesale by setJson and
	 * emptied on every load, so callers should not keep a reference across reloads.
	 */
	private HashMap<String, Json> json = new HashMap<>();

	public static JsonAPI getInstance() {
		return Main.getMain().getJsonApi();
	}

	/**
	 * This is the method that will load all the json indicator. If you add new json indicator, you can use this
	 * method to reload them!
	 */

	public void loadJsonFile() {

		// Emptying first means an indicator removed from the file does not survive a reload; if
		// reading the section then throws, the map stays empty.
		clearCaches();

		// Only the direct children of "List" are read, so each key becomes one indicator name. A
		// file without a "List" section makes this call throw.
		Set<String> list = Files.getJson().get().getConfigurationSection("List").getKeys(false);

		for(String indicator : list) {

			Json j = new Json(indicator, Files.getJson().get().getString("List."+indicator+".show_text"), Files.getJson().get().getStringList("List."+indicator+".hover_text"), Files.getJson().get().getString("List."+indicator+".click_type"), Files.getJson().get().getString("List."+indicator+".click_action"), Files.getJson().get().getString("List."+indicator+".base_color"));

			getJson().put(indicator, j);
		}

		System.out.println(Main.getMain().getTag()+"Loaded "+getJson().size()+" json indicators.");
	}

	/**
	 * Get the json indicator instance with a string
	 * @param text - the indicator name
	 * @return the indicator, or null if there is none with that name
	 */

	public Json getIndicator(String text) {

		if(hasIndicator(text)) {
			return getJson().get(text);
		}

		return null;
	}

	/**
	 * This will apply all the json indicators to the messages
	 *
	 * @param player - the player that you applied to
	 * @param channel - the channel that the json format will read from
	 * @param message - the message that you will read from
	 * @return the built message
	 */

	public TextComponent jsonConstruct(Player player, Channel channel, String message) {

		@SuppressWarnings("deprecation")
		TextComponent msg = new TextComponent();
			
		try {
			message = ChatColor.translateAlternateColorCodes('&', message);
			
			if(!player.hasPermission("UlrichChat.color"))
				message = ChatColor.stripColor(message);
			
			// codes are already translated at this point, so strip the translated bold code
			if(!player.hasPermission("UlrichChat.bold"))
				message = message.replace(ChatColor.BOLD.toString(), "");

			List<String> formatlist = channel.getJsonFormat();
			
			for (String format : formatlist) {
				
				if(Main.getMain().isPAPI())
					format = PlaceholderAPI.setPlaceholders(player, format);
				
				// Matches one or more adjacent "{name}" tokens, but group 2 keeps only the last
				// name of the run, so "{a}{b}" resolves to indicator "b".
				String regex = "(\\{(\\w+)\\})+";

				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(format);
			
				// Only the first match in a format line is used, and a line with a token yields
				// only the indicator component. Any other text on that line is dropped.
				if (m.find()) {
					String found = m.group(2);
					
					if(hasIndicator(found)){
						
						Json indicator = getIndicator(found);
						StringBuilder hovertext = new StringBuilder();

						List<String> textlist = indicator.getHoverText();
						// Counts from 1 so the newline is added between lines only, never after
						// the last one.
						int i = 1;
						
						for (String line : textlist) {
							
							if(Main.getMain().isPAPI())
								line = PlaceholderAPI.setPlaceholders(player, line);
							
							hovertext.append(line);
							
							if(i < textlist.size()) {
								hovertext.append("\n");
							}
							i++;
						}

						String showtext = indicator.getShowText();
						
						// Placeholders are applied to the original show text, which is the value
						// the later replacements then work on.
						if(Main.getMain().isPAPI())
							showtext = PlaceholderAPI.setPlaceholders(player, indicator.getShowText());
						
						// The message is put in last, after the double-space collapse, so the
						// player's own spacing is kept and nothing typed in it is replaced.
						showtext = showtext.replace("%chat_tag%", channel.getTag());
						showtext = showtext.replace("  ", " ");
						
						// replace variables

						showtext = showtext.replace("%chat_color%", channel.getColor());
						showtext = showtext.replace("%chat_player%", player.getDisplayName());
						showtext = showtext.replace("%chat_message%", message);

						TextComponent component = new TextComponent(Language.getColor(showtext));

						component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Language.getColor(hovertext.toString())).create()));

						if((indicator.getClickType() != null && !indicator.getClickType().isEmpty()) && (indicator.getClickAction() != null && !indicator.getClickAction().isEmpty())) {
							String action = indicator.getClickAction();
							
							if(Main.getMain().isPAPI())
								action = PlaceholderAPI.setPlaceholders(player, action);
							
							// The click type must match a ClickEvent.Action constant name exactly,
							// or valueOf throws and the whole line falls back to the plain
							// message.
							component.setClickEvent(new ClickEvent(ClickEvent.Action.valueOf(indicator.getClickType()), action));
						}

						// A missing or unknown base_color makes valueOf throw, which also drops
						// into the fallback below.
						component.setColor(ChatColor.valueOf(indicator.getBaseColor()));

						msg.addExtra(component);
					}
					// Lines with an unknown indicator add nothing at all; the token is not printed
					// as text.
					continue;

				} else {
					
					format = format.replace("%chat_tag%", channel.getTag());
					format = format.replace("  ", " ");

					// replace variables

					format = format.replace("%chat_color%", channel.getColor());
					format = format.replace("%chat_player%", player.getDisplayName());
					format = format.replace("%chat_message%", message);

					TextComponent component = new TextComponent(Language.getColor(format));

					component.setColor(Util.translateColor(channel.getColor()));

					msg.addExtra(component);
				}
			}
			return msg;
		} catch (Exception e) {			
			//Unable to create json format
			e.printStackTrace();
			
			// Any failure discards components already built for this message; the plain
			// message stands alone.
			msg = new TextComponent();
			TextComponent component = new TextComponent(Language.getColor(message));

			component.setColor(Util.translateColor(channel.getColor()));

			msg.addExtra(component);
			
			return msg;
		}
	}

	/**
	 * This will check if you have the json indicator created or not using a string (not config path)
	 *
	 * @param text - the indicator name
	 * @return true if the indicator exists
	 */

	public boolean hasIndicator(String text) {

		// Catches the NullPointerException from a map set to null through setJson and reports such
		// a map as having no indicators.
		try {
			if(getJson().containsKey(text)) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	public void clearCaches() {
		try {
			getJson().clear();
		} catch (Exception e) {
			
		}
	}
	
	public HashMap<String, Json> getJson() {
		return json;
	}

	public void setJson(HashMap<String, Json> json) {
		this.json = json;
	}
}

/*
 * Turns configured JSON indicator entries into clickable, hoverable chat components. loadJsonFile
 * refills the shared map from the List section of the json file, and hasIndicator and getIndicator
 * read that map. jsonConstruct walks a channel's format lines. Each line that names a loaded
 * indicator is replaced by a component built from that indicator, and every other line is emitted
 * as plain coloured text. The map starts empty, so loadJsonFile must run before jsonConstruct can
 * find any indicator.
 */
package me.ulrich.chat.api;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;
import me.ulrich.chat.Chat;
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
	 * Maps each indicator key from the List section to its parsed entry. loadJsonFile clears and
	 * refills it, and getJson hands out this same map rather than a copy.
	 */
	private HashMap<String, Json> json = new HashMap<>();

	/**
	 * Callers that go through this method share the indicator map of the instance held by the main
	 * plugin.
	 */
	public static JsonAPI getInstance() {
		return Chat.getMain().getJsonApi();
	}

	//Json loader
	public void loadJsonFile() {
		// Clearing first means keys removed from the file since the last load do not linger.
		this.clearCaches();
		// getKeys(false) returns only the direct children of List, so each top-level key becomes
		// one indicator whose fields are read from List.<key>.*.
		Set<String> list = Files.getJson().get().getConfigurationSection("List").getKeys(false);
		for (String indicator : list) {
			// String fields absent from the file come through as null. jsonConstruct treats a null
			// or empty permission, click type or click action as not set.
			Json j = new Json(indicator, Files.getJson().get().getString("List." + indicator + ".show_text"),
					Files.getJson().get().getStringList("List." + indicator + ".hover_text"),
					Files.getJson().get().getString("List." + indicator + ".click_type"),
					Files.getJson().get().getString("List." + indicator + ".click_action"),
					Files.getJson().get().getString("List." + indicator + ".base_color"),
					Files.getJson().get().getString("List." + indicator + ".permission"));
			this.getJson().put(indicator, j);
		}
		System.out.println(Chat.getMain().getTag() + "Loaded " + this.getJson().size() + " json indicators.");
	}
	
	/**
	 * Returns null for an unknown key rather than throwing, so callers check hasIndicator first,
	 * as jsonConstruct does.
	 */
	public Json getIndicator(String text) {
		if (this.hasIndicator(text)) {
			return this.getJson().get(text);
		}
		return null;
	}

    public TextComponent jsonConstruct(Player player, Channel channel, String message) {
        TextComponent msg = new TextComponent();
        try {
            // format
            List<String> formatlist = channel.getJsonFormat();
            for (String format : formatlist) {
                if (Chat.getMain().isPAPI()) {
                    format = PlaceholderAPI.setPlaceholders(player, format);
                }
                // Because the outer group repeats, group 2 holds the last of adjacent braces: in
                // "{tag}{name}" it is "name". Only the first match in the line is used, and when
                // it names an indicator the rest of the line's text is not emitted.
                String regex = "(\\{(\\w+)\\})+";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(format);
                if (m.find()) {
                    String found = m.group(2);
                    // A line whose braces name no loaded indicator adds nothing to the message.
                    if (hasIndicator(found)) {
                        Json indicator = this.getIndicator(found);
                        // If the player lacks the indicator's permission, the whole line is
                        // skipped for that player. A null or empty permission shows it to
                        // everyone.
                        if ((indicator.getPermission() != null) && (!indicator.getPermission().isEmpty()) && 
                                (!player.hasPermission(indicator.getPermission())))  continue;
                        // Hover lines are joined with a newline between each and none after the
                        // last: lines a, b, c give "a\nb\nc".
                        int i = 1;
                        StringBuilder hovertext = new StringBuilder();
                        List<String> textlist = indicator.getHoverText();
                        for (String line : textlist) {
                            if (Chat.getMain().isPAPI()) {
                                line = PlaceholderAPI.setPlaceholders(player, line);
                            }
                            hovertext.append(line);
                            if (i < textlist.size()) {
                                hovertext.append("\n");
                            }
                            i++;
                        }
                        String showtext = indicator.getShowText();
                        if (Chat.getMain().isPAPI()) {
                            showtext = PlaceholderAPI.setPlaceholders(player, indicator.getShowText());
                        }

                        // The message is substituted last, after the double-space collapse, so the
                        // player's own spacing is kept and nothing typed in it is replaced.
                        showtext = showtext.replace("%chat_tag%", channel.getTag());
                        // This is a single replace pass, so three spaces become two, not one.
                        showtext = showtext.replace("  ", " ");
                        showtext = showtext.replace("%chat_color%", channel.getColor());
                        showtext = showtext.replace("%chat_player%", player.getDisplayName());
                        showtext = showtext.replace("%chat_message%", message);
                        TextComponent component = new TextComponent(Language.getColor(showtext));
                        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                new ComponentBuilder(Language.getColor(hovertext.toString())).create()));
                        // A click event is attached only when both type and action are set.
                        if ((indicator.getClickType() != null && !indicator.getClickType().isEmpty()) && 
                                (indicator.getClickAction() != null && !indicator.getClickAction().isEmpty())) {
                            String action = indicator.getClickAction();
                            if (Chat.getMain().isPAPI()) {
                                action = PlaceholderAPI.setPlaceholders(player, action);
                            }
                            // valueOf needs the exact enum name, such as RUN_COMMAND. Any other
                            // text throws and sends the whole message to the fallback in the
                            // catch.
                            component.setClickEvent(new ClickEvent(ClickEvent.Action.valueOf(indicator.getClickType()),
                                    action));
                        }
                        // base_color must likewise be a colour name ChatColor knows. Any other
                        // value throws and leads to the same fallback.
                        component.setColor(ChatColor.valueOf(indicator.getBaseColor()));
                        msg.addExtra(component);
                    }
                } else {
                    // Lines without braces get the same placeholder order as indicator text and
                    // take the channel colour.
                    format = format.replace("%chat_tag%", channel.getTag());
                    format = format.replace("  ", " ");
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
            e.printStackTrace();
            // The parts built before the failure are dropped; the plain message stands alone.
            msg = new TextComponent();
            TextComponent component = new TextComponent(Language.getColor(message));
            component.setColor(Util.translateColor(channel.getColor()));
            msg.addExtra(component);
        }
        return msg;
    }
	
	/**
	 * Checks the live map, and the catch turns any failure into false.
	 */
	public boolean hasIndicator(String text) {
		try {
			if (!this.getJson().containsKey(text)) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Failures while clearing are swallowed, so loadJsonFile goes on to reload either way.
	 */
	public void clearCaches() {
		try {
			this.getJson().clear();
		} catch (Exception e) {
			//Failed clear caches
		}
	}

	/**
	 * Returns the live map, so changes made through it show up in later lookups.
	 */
	public HashMap<String, Json> getJson() {
		return this.json;
	}

	/**
	 * Replaces the map wholesale. Later loads clear and fill the new one.
	 */
	public void setJson(HashMap<String, Json> json) {
		this.json = json;
	}
}

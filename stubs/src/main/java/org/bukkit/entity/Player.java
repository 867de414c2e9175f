/*
 * A concrete class here, whereas Bukkit's Player is an interface the server implements; location,
 * op flag and permissions sit in plain fields.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for an online player. Whatever the player gets is printed as "[NAME] text" (colour
 * codes left out; a component's hover and click after its text; action bars and sounds marked)
 * and the components are kept for reading back.
 */
public class Player implements CommandSender, OfflinePlayer {

	private final String name;
	private final UUID uuid;
	private final Set<String> permissions = new HashSet<>();
	private final List<BaseComponent> components = new ArrayList<>();
	private final Spigot spigot = new Spigot();
	private Location location;
	private boolean op;

	public Player(String name, Location location) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Only the stored location moves: no teleport event is fired and nothing is returned, unlike
	 * Bukkit, whose teleport fires PlayerTeleportEvent and reports success.
	 */
	public void teleport(Location location) {
		this.location = location;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node.toLowerCase());
	}

	/** Operators hold every permission, as Bukkit gives them the ones that default to op. */
	@Override
	public boolean hasPermission(String node) {
		// Permissions whose default is false are held by ops here too, unlike Bukkit.
		return op || permissions.contains(node.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		print(ChatColor.stripColor(message));
	}

	public void playSound(Location where, Sound sound, float volume, float pitch) {
		print("(sound) " + sound + " " + volume + " " + pitch);
	}

	public Spigot spigot() {
		return spigot;
	}

	/** The chat components received so far, in order. */
	public List<BaseComponent> getComponents() {
		return components;
	}

	private void print(String text) {
		System.out.println("[" + name + "] " + text);
	}

	/** Stand-in for the player's component channel: chat lines and the action bar. */
	public class Spigot {

		public void sendMessage(BaseComponent... message) {
			sendMessage(ChatMessageType.CHAT, message);
		}

		public void sendMessage(ChatMessageType position, BaseComponent... message) {
			StringBuilder line = new StringBuilder(position == ChatMessageType.ACTION_BAR ? "(action bar) " : "");
			line.append(ChatColor.stripColor(BaseComponent.toPlainText(message)));
			for (BaseComponent component : message) {
				components.add(component);
				describe(component, line);
			}
			print(line.toString());
		}

		private void describe(BaseComponent component, StringBuilder line) {
			if (component.getHoverEvent() != null || component.getClickEvent() != null) {
				line.append("  {").append(ChatColor.stripColor(component.toPlainText()).trim());
				if (component.getHoverEvent() != null) {
					line.append(" hover: ");
					for (Content content : component.getHoverEvent().getContents()) {
						Object value = ((Text) content).getValue();
						String text = value instanceof BaseComponent[] ? BaseComponent.toPlainText((BaseComponent[]) value) : String.valueOf(value);
						line.append(ChatColor.stripColor(text).replace("\n", " / "));
					}
				}
				if (component.getClickEvent() != null)
					line.append(" click: ").append(component.getClickEvent().getAction()).append(' ').append(component.getClickEvent().getValue());
				line.append('}');
			}
			if (component.getExtra() != null) {
				for (BaseComponent extra : component.getExtra())
					describe(extra, line);
			}
		}
	}
}

/*
 * Holds one channel's settings, all given once to the constructor and afterwards only read back
 * through getters, since nothing here changes a field. ChatEvent hands the channel of a delivered
 * message to listeners as one of these objects.
 */
package me.ulrich.chat.format;

import java.util.List;

/**
 * One chat channel as read from its file in the channels folder.
 */
public class Channel {
	private String channel;
	private boolean default_channel;
	private String sub_command;
	private String tag;
	private int range;
	private String color;
	private boolean crossworld;
	private String permission;
	private double price;
	/**
	 * The constructor keeps the caller's list itself and getJsonFormat returns that same list, so
	 * a change made through either reference shows in this channel.
	 */
	private List<String> jsonFormat;
	private int cooldown;
	private boolean bungeecord;

	public Channel(String channel, boolean default_channel, String sub_command, String tag, int range, String color,
			boolean crossworld, String permission, double price, List<String> jsonFormat, int cooldown,
			boolean bungeecord) {
		this.channel = channel;
		this.default_channel = default_channel;
		this.sub_command = sub_command;
		this.tag = tag;
		this.range = range;
		this.color = color;
		this.crossworld = crossworld;
		this.permission = permission;
		this.price = price;
		this.jsonFormat = jsonFormat;
		this.cooldown = cooldown;
		this.bungeecord = bungeecord;
	}

	public String getChannel() {
		return channel;
	}

	public boolean isDefault_channel() {
		return default_channel;
	}

	public String getSub_command() {
		return sub_command;
	}

	public String getTag() {
		return tag;
	}

	public int getRange() {
		return range;
	}

	public String getColor() {
		return color;
	}

	/**
	 * Returns the crossworld field, whatever the method's own spelling.
	 */
	public boolean isCrossword() {
		return crossworld;
	}

	public String getPermission() {
		return permission;
	}

	public double getPrice() {
		return price;
	}

	public List<String> getJsonFormat() {
		return jsonFormat;
	}

	public int getCooldown() {
		return cooldown;
	}
}

/*
 * Holds one configurable piece of a JSON chat message: the text shown, its hover lines, a click
 * type with its action, a base colour and a required permission. It is a plain mutable holder
 * whose constructor passes each value through its setter, with no checks.
 */
package me.ulrich.chat.format;

import java.util.List;

public class Json {
	private String name;
	private String showText;
	/**
	 * The list passed in is stored as the same object, so later changes by the caller show up
	 * here.
	 */
	private List<String> hoverText;
	private String clickType;
	private String clickAction;
	private String baseColor;
	private String permission;

	public Json(String name, String showText, List<String> hoverText, String clickType, String clickAction,
			String baseColor, String permission) {
		setName(name);
		setShowText(showText);
		setHoverText(hoverText);
		setClickType(clickType);
		setClickAction(clickAction);
		setBaseColor(baseColor);
		setPermission(permission);
	}

	public String getName() {
		return name;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getHoverText() {
		return hoverText;
	}

	public void setHoverText(List<String> hoverText) {
		this.hoverText = hoverText;
	}

	public String getClickType() {
		return clickType;
	}

	public void setClickType(String clickType) {
		this.clickType = clickType;
	}

	public String getClickAction() {
		return clickAction;
	}

	public void setClickAction(String clickAction) {
		this.clickAction = clickAction;
	}

	public String getBaseColor() {
		return baseColor;
	}

	public void setBaseColor(String baseColor) {
		this.baseColor = baseColor;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}

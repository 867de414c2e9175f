package me.ulrich.chat.integrations;

/**
 * A hook into another plugin, found by that plugin's name.
 */
public interface IntegrationInterface {

	void info();

	String getPluginName();

	void setPluginName(String name);

	boolean isActivated();

	void setActivated(boolean value);

	void refresh();
}

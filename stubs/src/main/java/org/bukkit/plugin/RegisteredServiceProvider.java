package org.bukkit.plugin;

/**
 * Stand-in for a service that a plugin provides to the others.
 */
public class RegisteredServiceProvider<T> {

	private final T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}

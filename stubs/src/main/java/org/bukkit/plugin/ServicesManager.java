package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the server's services: one provider for each service type.
 */
public class ServicesManager {

	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

	public <T> void register(Class<T> service, T provider) {
		// Replaces any earlier provider for the type, whereas Bukkit keeps every registration and
		// ranks them by priority.
		services.put(service, new RegisteredServiceProvider<>(provider));
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) services.get(service);
	}

	public void clear() {
		services.clear();
	}
}

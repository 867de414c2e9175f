package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a plugin's plugin.yml: name, main class, version, authors and commands with their
 * aliases.
 */
public class PluginDescriptionFile {

	private final String name;
	private final String main;
	private final String version;
	private final List<String> authors = new ArrayList<>();
	private final Map<String, List<String>> commands = new LinkedHashMap<>();

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> yaml = new Yaml().load(stream);
		// A missing key becomes "null" here; Bukkit rejects such a file.
		this.name = String.valueOf(yaml.get("name"));
		this.main = String.valueOf(yaml.get("main"));
		this.version = String.valueOf(yaml.get("version"));
		// Only the single author key is read; Bukkit also adds each name under authors.
		if (yaml.get("author") != null)
			authors.add(String.valueOf(yaml.get("author")));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yaml.get("commands");
		if (declared == null)
			return;
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
			commands.put(command.getKey(), aliases == null ? Collections.emptyList()
					: aliases instanceof List ? (List<String>) aliases : Collections.singletonList(String.valueOf(aliases)));
		}
	}

	public String getName() {
		return name;
	}

	public String getMain() {
		return main;
	}

	public String getVersion() {
		return version;
	}

	public List<String> getAuthors() {
		return authors;
	}

	/** Each declared command with its aliases. */
	public Map<String, List<String>> getCommands() {
		return commands;
	}
}

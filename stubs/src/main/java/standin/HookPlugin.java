package standin;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a hooked plugin that only has to be there and enabled (PlaceholderAPI, Sapphire,
 * Vault): their APIs are the static stand-ins beside it.
 */
public class HookPlugin extends JavaPlugin {
}

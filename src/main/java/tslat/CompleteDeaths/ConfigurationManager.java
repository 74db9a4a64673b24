/*
 * Rereads config.yml and copies collect-misses, message-radius, world-restricted and each key of
 * the messages section into CompleteDeaths' static fields. Message entries are only added or
 * overwritten here, never removed.
 */
package tslat.CompleteDeaths;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigurationManager {
	public static void init() {
		CompleteDeaths.plugin.reloadConfig();
		FileConfiguration config = CompleteDeaths.plugin.getConfig();
		CompleteDeaths.collectMisses = config.getBoolean("collect-misses");
		CompleteDeaths.messageRadius = config.getInt("message-radius");
		CompleteDeaths.worldRestricted = config.getBoolean("world-restricted");
		ConfigurationSection messages = config.getConfigurationSection("messages");
		for (String category : messages.getKeys(false))
			CompleteDeaths.messages.put(category, messages.getString(category));
	}
}

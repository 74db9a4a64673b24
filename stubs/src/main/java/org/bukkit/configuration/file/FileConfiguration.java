// Stand-in for the Bukkit API, not the real one.
package org.bukkit.configuration.file;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration implements ConfigurationSection {
	private final Map<String, Object> values;

	protected FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}

	/**
	 * deep is ignored, unlike Bukkit.
	 */
	@Override
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	/**
	 * Paths are not split on dots here, unlike Bukkit.
	 */
	@Override
	public String getString(String path) {
		return Objects.toString(values.get(path), null);
	}

	@Override
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	@Override
	public int getInt(String path) {
		return values.get(path) instanceof Number n ? n.intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		return values.get(path) instanceof Map ? new FileConfiguration((Map<String, Object>) values.get(path)) {} : null;
	}
}

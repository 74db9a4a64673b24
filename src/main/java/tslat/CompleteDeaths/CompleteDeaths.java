/*
 * Enables the plugin and keeps its state in static fields that the other classes read and write:
 * the on/off and silence toggles, the broadcast radius, the category-to-message map, collected
 * misses and the muted and deaf name sets. onEnable sets plugin before loading the config, because
 * ConfigurationManager reaches the config through it.
 */
package tslat.CompleteDeaths;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CompleteDeaths extends JavaPlugin {
	public static CompleteDeaths plugin;
	public static boolean enabled = true;
	public static boolean mute = false;
	public static boolean collectMisses = false;
	public static boolean worldRestricted = false;
	public static int messageRadius = 0;
	// category -> message
	public static HashMap<String, String> messages = new HashMap<>();
	public static Set<String> misses = new LinkedHashSet<>();
	public static Set<String> mutedPlayers = new HashSet<>();
	public static Set<String> mutedWorlds = new HashSet<>();
	public static Set<String> deafPlayers = new HashSet<>();
	public static Set<String> deafWorlds = new HashSet<>();

	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		ConfigurationManager.init();
		getCommand("deaths").setExecutor(new DeathsCommandExecutor());
		getServer().getPluginManager().registerEvents(new EventManager(), this);
	}

	/**
	 * True if messages are silenced globally, or if the player's or world's lowercased name is in
	 * a muted set.
	 */
	public static boolean getMute(Player pl) {
		return mute || mutedPlayers.contains(pl.getName().toLowerCase()) || mutedWorlds.contains(pl.getWorld().getName().toLowerCase());
	}
}

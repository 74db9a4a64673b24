package tslat.CompleteDeaths;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class DeathMessageManager {
	/** The category is the last damage cause, e.g. fall or lava. */
	public static String compileDeathMessage(String msg, Player victim) {
		return compile(victim.getLastDamageCause().getCause().name(), victim, "");
	}

	/** The category is the killer's type, e.g. zombie or player. */
	public static String compileDeathMessage(String msg, Player victim, Entity killer) {
		return compile(killer.getType().name(), victim, killer.getName());
	}

	// Returns null when the category has no message, so the server's message is kept.
	private static String compile(String category, Player victim, String killer) {
		category = category.toLowerCase();
		String message = CompleteDeaths.messages.get(category);
		if (message == null) {
			if (CompleteDeaths.collectMisses)
				CompleteDeaths.misses.add(category);
			return null;
		}
		return ChatColor.translateAlternateColorCodes('&', message).replace("%player%", victim.getDisplayName()).replace("%killer%", killer);
	}
}

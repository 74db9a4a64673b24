/*
 * Rewrites player death messages and delivers them itself: when enabled and the victim isn't
 * muted, the killer is taken from the last damage cause, the text is rebuilt by
 * DeathMessageManager, the normal broadcast is blanked and the text is sent to selected online
 * players. Recipients are filtered by deafPlayers and deafWorlds and, when a radius or world
 * restriction is set, by world and distance.
 */
package tslat.CompleteDeaths;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class EventManager implements Listener {
	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
	public void DeathEvent(PlayerDeathEvent e) {
		if (!CompleteDeaths.enabled)
			return;
		// A muted death gets an empty message and no per-player sends.
		if (CompleteDeaths.getMute(e.getEntity())) { e.setDeathMessage(""); return; }
		String msg = e.getDeathMessage();
		
	
		Object enemy = null;
		EntityDamageEvent lastDamage = e.getEntity().getLastDamageCause();
		
		if (lastDamage instanceof EntityDamageByEntityEvent) {
			enemy = ((EntityDamageByEntityEvent) lastDamage).getDamager();
			// For arrows the shooter counts as the enemy; it may be null or a non-entity source,
			// which the instanceof Entity check below sends to the victim-only overload.
			if (enemy instanceof Arrow) {
				enemy = ((Arrow)enemy).getShooter();
			}
		}
	
		
		String newMsg;
		if (!(enemy instanceof Entity)) {
		newMsg = DeathMessageManager.compileDeathMessage(msg, e.getEntity()); }
		else {
			newMsg = DeathMessageManager.compileDeathMessage(msg, e.getEntity(), (Entity)enemy);
		}

		
		if (newMsg == null)
			newMsg = msg;
		// Blanking the server broadcast means players only get the message from the sends below; a
		// null result from compileDeathMessage fell back to the original text.
		e.setDeathMessage("");
		
		
		if (CompleteDeaths.messageRadius <= 0 && (!CompleteDeaths.worldRestricted)) {
			for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
				if	(!CompleteDeaths.deafPlayers.contains(pl.getName().toLowerCase()) && !CompleteDeaths.deafWorlds.contains(pl.getWorld().getName().toLowerCase()))
					pl.sendMessage(newMsg);
			}
				return;
		}
			
		int radius = CompleteDeaths.messageRadius;
		
		// world-restricted messages reach the whole world
		if (CompleteDeaths.worldRestricted)
			radius = 999999999;
		
		// Distance is a square on block X and Z, ignoring height: with radius 20 and a death at
		// (100, -50), a player at (115, -65) receives it, one at (121, -50) does not.
		Location deathLocation = e.getEntity().getLocation();
		int x = deathLocation.getBlockX();
		int z = deathLocation.getBlockZ();
		for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
			Location playerLocation = pl.getLocation();
			if ((playerLocation.getWorld() == deathLocation.getWorld()) && 
					((Math.abs(x - playerLocation.getBlockX()) <= radius && (Math.abs(z - playerLocation.getBlockZ()) <= radius) && (!CompleteDeaths.deafPlayers.contains(pl.getName().toLowerCase()) && !CompleteDeaths.deafWorlds.contains(pl.getWorld().getName().toLowerCase())))))
							pl.sendMessage(newMsg);
							
			}
		}
		}

// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	private final DamageCause cause;

	/**
	 * damagee is dropped; Bukkit keeps it for getEntity.
	 */
	public EntityDamageEvent(Entity damagee, DamageCause cause) {
		this.cause = cause;
	}

	public DamageCause getCause() {
		return cause;
	}

	public enum DamageCause {
		CONTACT, DROWNING, ENTITY_ATTACK, ENTITY_EXPLOSION, FALL, FIRE, FIRE_TICK, LAVA, PROJECTILE, STARVATION, SUFFOCATION, VOID
	}
}

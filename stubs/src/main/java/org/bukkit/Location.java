// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public class Location {
	private final World world;
	private final double x, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}
}

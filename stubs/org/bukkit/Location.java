// Stand-in for the Bukkit server API, not the real server.
package org.bukkit;

public class Location {

	private final String place;

	public Location(String place) {
		this.place = place;
	}

	public World getWorld() {
		return new World();
	}

	public String toString() {
		return place;
	}
}

// Stand-in for the Bukkit server API, not the real server.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

	/**
	 * Only prints the drop, unlike Bukkit, which spawns an item.
	 */
	public void dropItemNaturally(Location location, ItemStack item) {
		Bukkit.getServer().print(item + " dropped on the ground at " + location);
	}
}

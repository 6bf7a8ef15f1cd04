// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.entity.Player;

public class SkullMeta extends ItemMeta {

	private String owner;

	public void setOwningPlayer(Player player) {
		owner = player.getName();
	}

	public String getOwner() {
		return owner;
	}

	public String toString() {
		return super.toString() + owner;
	}
}

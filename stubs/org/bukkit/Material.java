// Stand-in for the Bukkit server API, not the real server.
package org.bukkit;

public enum Material {
	AIR, PAPER, COMPASS, GRAY_STAINED_GLASS_PANE, PLAYER_HEAD, DIAMOND, STONE, IRON_INGOT;

	/**
	 * Unlike Bukkit, no namespace prefix or spaces are stripped.
	 */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

	private int heldSlot;

	public PlayerInventory() {
		// Only 36 slots; Bukkit adds armour and off hand.
		super(36, "inventory");
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	public ItemStack getItemInMainHand() {
		ItemStack item = getItem(heldSlot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}
}

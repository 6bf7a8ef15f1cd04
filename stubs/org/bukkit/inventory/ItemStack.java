// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount);
		durability = stack.durability;
		meta = stack.getItemMeta();
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public ItemMeta getItemMeta() {
		if (meta != null)
			return meta.clone();
		// Gives a fresh meta even for AIR, where Bukkit gives null.
		return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta) {
		// Null throws here; Bukkit takes null to clear the meta.
		this.meta = meta.clone();
	}

	public boolean equals(Object other) {
		ItemStack stack = other instanceof ItemStack ? (ItemStack) other : null;
		return stack != null && type == stack.type && amount == stack.amount && durability == stack.durability && getItemMeta().equals(stack.getItemMeta());
	}

	public String toString() {
		return type + " x" + amount + (meta instanceof SkullMeta ? " of " + ((SkullMeta) meta).getOwner() : "");
	}
}

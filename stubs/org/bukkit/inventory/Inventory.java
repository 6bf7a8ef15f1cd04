// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {

	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void setStorageContents(ItemStack[] contents) {
		System.arraycopy(contents, 0, items, 0, contents.length);
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null || items[i].getType() == Material.AIR)
				return i;
		}
		return -1;
	}

	/**
	 * Never merges stacks and discards a stack that finds no slot, where Bukkit merges and returns
	 * leftovers.
	 */
	public void addItem(ItemStack item) {
		int slot = firstEmpty();
		if (slot != -1)
			items[slot] = item;
	}

	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].getType() != Material.AIR)
				text.append(" [").append(i).append("] ").append(items[i]);
		}
		return text.length() == 0 ? "empty" : text.substring(1);
	}
}

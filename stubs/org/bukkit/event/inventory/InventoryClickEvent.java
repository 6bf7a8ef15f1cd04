// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

	private final InventoryView view;
	private final Player whoClicked;
	private final ItemStack currentItem;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, Player whoClicked, ItemStack currentItem) {
		this.view = view;
		this.whoClicked = whoClicked;
		this.currentItem = currentItem;
	}

	public InventoryView getView() {
		return view;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	/**
	 * Stored but never read, unlike Bukkit, where cancelling blocks the click.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}

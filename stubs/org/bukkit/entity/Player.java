// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

	private final UUID id = UUID.randomUUID();
	private final PlayerInventory inventory = new PlayerInventory();
	private InventoryView view;

	public Player(String name) {
		super(name);
	}

	public UUID getUniqueId() {
		return id;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return new Location(getName());
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	public InventoryView openInventory(Inventory top) {
		// Replaces any open view without firing an InventoryCloseEvent, which Bukkit fires for the
		// old view.
		view = new InventoryView(top);
		Bukkit.getServer().print(getName() + " opens \"" + top.getTitle() + "\": " + top);
		return view;
	}

	public void closeInventory() {
		InventoryView closed = view;
		view = null;
		Bukkit.getServer().print(getName() + " closes the inventory");
		if (closed != null)
			Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(closed, this));
	}

	/**
	 * Returns the player itself, where Bukkit returns a separate Spigot object.
	 */
	public Player spigot() {
		return this;
	}

	public void sendMessage(BaseComponent component) {
		StringBuilder text = new StringBuilder(component.toPlainText());
		for (BaseComponent part : component.getExtra()) {
			if (part.getClickEvent() != null)
				text.append(" (").append(part.toPlainText()).append(": ").append(part.getClickEvent().getValue()).append(')');
		}
		sendMessage(text.toString());
	}
}

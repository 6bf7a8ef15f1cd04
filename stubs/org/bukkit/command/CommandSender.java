// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.command;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;

public class CommandSender {

	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Unlike Bukkit, colour codes are stripped.
	 */
	public void sendMessage(String message) {
		Bukkit.getServer().print(name + ": " + ChatColor.stripColor(message));
	}
}

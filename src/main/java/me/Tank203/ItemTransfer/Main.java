/*
 * Plugin entry point: onEnable registers an ItemTransfer listener and gives each of three commands
 * its own ItemTransfer executor. The static fields hold the single pending item, its owner and the
 * flag marking it as handled.
 */
package me.Tank203.ItemTransfer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static ItemStack mainBlock;
	public static Player mainPlayer;
	public static boolean hasRun;

	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new ItemTransfer(), this);
		getCommand("ItemTransfer").setExecutor(new ItemTransfer());
		getCommand("rc").setExecutor(new ItemTransfer());
		getCommand("feif").setExecutor(new ItemTransfer());

	}

	public void onDisable() {
		
	}

}

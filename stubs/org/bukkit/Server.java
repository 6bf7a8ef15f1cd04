// Stand-in for the Bukkit server API, not the real server: a console that loads the plug-in and plays its players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final PluginManager pluginManager = new PluginManager();
	private final StringBuilder output = new StringBuilder();
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server() throws Exception {
		// Each new Server replaces the static one Bukkit returns, so tests can start afresh;
		// Bukkit refuses to set its server twice.
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Command command = new Command();
			commands.put(entry.getKey().toLowerCase(), command);
			for (Object alias : (List<Object>) entry.getValue().getOrDefault("aliases", Arrays.asList()))
				commands.put(alias.toString().toLowerCase(), command);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public void print(String line) {
		output.append(line).append('\n');
	}

	public String run(String line) {
		output.setLength(0);
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].equals("join")) {
				players.put(words[1], new Player(words[1]));
			} else if (words[0].equals("give")) {
				int amount = words.length > 3 ? Integer.parseInt(words[3]) : 1;
				players.get(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), amount));
			} else if (words[0].equals("console") || players.containsKey(words[0])) {
				act(words[0].equals("console") ? new CommandSender("console") : players.get(words[0]), words);
			} else if (!line.trim().isEmpty()) {
				print("Unknown line: " + line);
			}
		} catch (Exception e) {
			print("Error: " + (e.getCause() != null ? e.getCause() : e));
		}
		return output.toString();
	}

	private void act(CommandSender sender, String[] words) throws Exception {
		if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			Command command = commands.get(label.toLowerCase());
			if (command == null)
				print("Unknown command: " + label);
			else
				command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
			return;
		}
		Player player = (Player) sender;
		if (words[1].equals("hold")) {
			player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
		} else if (words[1].equals("rightclick")) {
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
		} else if (words[1].equals("click")) {
			InventoryView view = player.getOpenInventory();
			if (view == null) {
				print(player.getName() + " has no inventory open");
				return;
			}
			int slot = Integer.parseInt(words[2]);
			Inventory top = view.getTopInventory();
			// Slots past the top map straight onto player slots 0 to 35, so with a nine-slot top,
			// click 10 picks player slot 1; in Bukkit, raw slots after the top cover storage slots
			// 9 to 35 before the hotbar.
			ItemStack item = slot < top.getSize() ? top.getItem(slot) : player.getInventory().getItem(slot - top.getSize());
			pluginManager.callEvent(new InventoryClickEvent(view, player, item == null || item.getType() == Material.AIR ? null : item));
		} else if (words[1].equals("close")) {
			player.closeInventory();
		} else if (words[1].equals("inv")) {
			print(player.getName() + "'s inventory: " + player.getInventory());
		} else {
			print("Unknown action: " + words[1]);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine())
			System.out.print(server.run(line));
		server.plugin.onDisable();
	}
}

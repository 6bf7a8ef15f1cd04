/*
 * Runs a player-to-player item hand-off. The command gives a named paper note, and right-clicking
 * the note opens a filler menu. Clicking an item in one's own inventory takes that item and opens
 * a head menu of online players. Picking a head sends the target clickable ACCEPT and DECLINE text
 * that runs /rc or /feif. The taken item and its owner live in Main's static fields and the chosen
 * target in a static field here, so only one transfer is pending server-wide, and Main.hasRun lets
 * each return path act once.
 */
package me.Tank203.ItemTransfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemTransfer implements Listener, CommandExecutor{

	/**
	 * Maps a player name to the epoch millisecond when /itemtransfer may next hand out a note; the
	 * map belongs to this instance, not to the class.
	 */
	Map<String, Long> cooldowns = new HashMap<String, Long>();

	/**
	 * Player whose head was clicked for the current item; null while no target has been chosen,
	 * which is how the close handler knows to refund.
	 */
	private static Player pendingTarget;

	private static boolean isPendingTarget(Player player) {
		// Compares UUIDs rather than object identity.
		return pendingTarget != null && pendingTarget.getUniqueId().equals(player.getUniqueId());
	}

	/**
	 * Gives Main.mainBlock back to Main.mainPlayer unless hasRun shows it was already delivered or
	 * refunded, dropping it at their feet when firstEmpty reports -1 (no free slot). Setting
	 * hasRun afterwards, even when nothing was given, makes repeated calls do nothing.
	 */
	private static void returnItem() {
		Player sender = Main.mainPlayer;
		if(sender != null && !Main.hasRun) {
			if (sender.getInventory().firstEmpty() == -1)
				sender.getLocation().getWorld().dropItemNaturally(sender.getLocation(), Main.mainBlock);
			else
				sender.getInventory().addItem(Main.mainBlock);
		}
		Main.hasRun = true;
	}

	/**
	 * Dispatches on the typed label: itemtransfer or it gives a note, rc accepts, feif declines;
	 * returning false for any other label lets Bukkit show the command's usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player player = sender instanceof Player ? (Player) sender : null;

		if(label.equalsIgnoreCase("itemtransfer")|| label.equalsIgnoreCase("it")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage("Please get on the game to do this");
				return true;
			}
			// A repeat inside the cooldown is ignored silently, with no message.
			if(cooldowns.containsKey(player.getName())) {
				if(cooldowns.get(player.getName()) > System.currentTimeMillis()) {
					return true;
				}
			}
			// 1000 * 60 = 60000 ms, so a player gets at most one note per minute through this
			// instance.
			cooldowns.put(player.getName(), System.currentTimeMillis() + (1000 * 60));
			itemTransferNote(player);
			return true;
		}

		if(label.equalsIgnoreCase("rc")) {
			if(!(sender instanceof Player)) {
				return true;
			}
			receiveItem(player);
			return true;
		}

		if(label.equalsIgnoreCase("feif")) {
			if(!(sender instanceof Player)) {
				return true;
			}
			cancelTrade(player);
			return true;
		}
		return false;
	}

	/**
	 * Decline path, reached through the DECLINE text's /feif; only the recorded target can use it.
	 */
	public void cancelTrade(Player player) {
		if(!isPendingTarget(player)) {
			player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + "You have no pending item transfer!");
			return;
		}
		Player originalSender = Main.mainPlayer;

		// hasRun is already true once the item was received, refunded or declined, so a second
		// click on either button does nothing.
		if(Main.hasRun) {
			player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + "You cannot do that twice!");
			return;
		}
		player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + "You have denied the trade!");
		originalSender.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + player.getName() + " denied the trade!" );
		ItemStack block = Main.mainBlock;
		String typeString = block.getType().toString();
		// Hands the item back to the sender, dropping it on the ground if their inventory has no
		// empty slot.
		if (originalSender.getInventory().firstEmpty() == -1) {
			originalSender.getLocation().getWorld().dropItemNaturally(originalSender.getLocation(), block);
			originalSender.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + "Your inventory is full" + " so the " + typeString + " was dropped on the ground!");
			Main.hasRun = true;
		} else {
			originalSender.getInventory().addItem(block);
			originalSender.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + typeString + " has been re-added to your inventory!");
			Main.hasRun = true;
		}
	}

	/**
	 * Accept path, reached through /rc; mirrors cancelTrade but gives the stored item to the
	 * target instead of the sender.
	 */
	public void receiveItem(Player player) {
		if(!isPendingTarget(player)) {
			player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + "You have no pending item transfer!");
			return;
		}
		ItemStack block = Main.mainBlock;
		String typeString = block.getType().toString();

		if(Main.hasRun) {
			player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + "You cannot do that twice!");
			return;
		}
		if (player.getInventory().firstEmpty() == -1) {
			player.getLocation().getWorld().dropItemNaturally(player.getLocation(), block);
			player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + "Your inventory is full"+ " so the " + typeString + " was dropped on the ground!");
			Main.hasRun = true;
		} else {
			player.getInventory().addItem(block);
			player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + typeString + " has been added to your inventory!");
			Main.hasRun = true;
		}
	}

	/**
	 * The display name and lore set here are what onRightClick checks, so changing either text
	 * stops the note from being recognised.
	 */
	public void itemTransferNote(Player player) {

		ItemStack transferNote = new ItemStack(Material.PAPER);
		ItemMeta transferNoteMeta = transferNote.getItemMeta();
		transferNoteMeta.setDisplayName(ChatColor.DARK_GREEN + "Transfer Note");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GRAY + "Right click with this in your hand,");
		lore.add(ChatColor.GRAY + "to select what item you want to send over!");
		transferNoteMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		transferNoteMeta.setLore(lore);
		transferNote.setItemMeta(transferNoteMeta);

		if (player.getInventory().firstEmpty() == -1) {
			player.getLocation().getWorld().dropItemNaturally(player.getLocation(), transferNote);
			player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + "Your inventory is full"+" so the ItemTransfer Note was dropped on the ground!");
		} else {
			player.getInventory().addItem(transferNote);
			player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " +ChatColor.GREEN + "The ItemTransfer Note has been added to your inventory!");
		}
	}

	@EventHandler
	public void onRightClick(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// Only paper whose name contains the dark-green Transfer Note text and which has lore
		// counts as a note.
		if(player.getInventory().getItemInMainHand().getType().equals(Material.PAPER)) {
			if(player.getInventory().getItemInMainHand().getItemMeta().getDisplayName().contains(ChatColor.DARK_GREEN + "Transfer Note")) {
				if(player.getInventory().getItemInMainHand().getItemMeta().hasLore()) {
					if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
						// Interact events fire once per hand; requiring the main hand keeps one
						// click from opening the menu twice.
						if(event.getHand() == EquipmentSlot.HAND) {
							player.getInventory().getItemInMainHand().setType(Material.AIR);
							selectBlockGUI(player);
						}
					}
				}
			}
		}
	}

	/**
	 * Opens a 9-slot menu holding only blank-named gray panes. Its title is the key
	 * onPlayerClickItemTransfer matches. Clicks on the panes are cancelled, so the item to send is
	 * picked by clicking the player's own inventory beneath the menu.
	 */
	public void selectBlockGUI(Player player) {
		Inventory selectBlock = Bukkit.createInventory(null, 9, "Select a block");
		ItemStack spaceFiller = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
		ItemMeta spaceFillerMeta = spaceFiller.getItemMeta();
		spaceFillerMeta.setDisplayName(" ");
		spaceFiller.setItemMeta(spaceFillerMeta);
		selectBlock.setItem(0, spaceFiller);
		selectBlock.setItem(1, spaceFiller);
		selectBlock.setItem(2, spaceFiller);
		selectBlock.setItem(3, spaceFiller);
		selectBlock.setItem(4, spaceFiller);
		selectBlock.setItem(5, spaceFiller);
		selectBlock.setItem(6, spaceFiller);
		selectBlock.setItem(7, spaceFiller);
		selectBlock.setItem(8, spaceFiller);
		player.openInventory(selectBlock);
	}

	/**
	 * Sizes the head menu to the smallest multiple of nine that fits every online player, up to
	 * 54: with 12 players online the 10–18 branch builds an 18-slot menu. Above 54 players no menu
	 * opens and the pending item is refunded at once.
	 */
	public void onlinePlayers(Player player) {
		if(Bukkit.getOnlinePlayers().size() <= 9) {
			Inventory choosePlayer = Bukkit.createInventory(null, 9, "Choose a player");
			ItemStack[] head = getPlayerHead();
			choosePlayer.setStorageContents(head);
			player.openInventory(choosePlayer);
		}
		else if(Bukkit.getOnlinePlayers().size() >= 10 && Bukkit.getOnlinePlayers().size() <= 18) {
			Inventory choosePlayer = Bukkit.createInventory(null, 18, "Choose a player");
			ItemStack[] head = getPlayerHead();
			choosePlayer.setStorageContents(head);
			player.openInventory(choosePlayer);
		}
		else if(Bukkit.getOnlinePlayers().size() >= 19 && Bukkit.getOnlinePlayers().size() <= 27) {
			Inventory choosePlayer = Bukkit.createInventory(null, 27, "Choose a player");
			ItemStack[] head = getPlayerHead();
			choosePlayer.setStorageContents(head);
			player.openInventory(choosePlayer);
		}
		else if(Bukkit.getOnlinePlayers().size() >= 28 && Bukkit.getOnlinePlayers().size() <= 36) {
			Inventory choosePlayer = Bukkit.createInventory(null, 36, "Choose a player");
			ItemStack[] head = getPlayerHead();
			choosePlayer.setStorageContents(head);
			player.openInventory(choosePlayer);
		}
		else if(Bukkit.getOnlinePlayers().size() >= 37 && Bukkit.getOnlinePlayers().size() <= 45) {
			Inventory choosePlayer = Bukkit.createInventory(null, 45, "Choose a player");
			ItemStack[] head = getPlayerHead();
			choosePlayer.setStorageContents(head);
			player.openInventory(choosePlayer);
		}
		else if(Bukkit.getOnlinePlayers().size() >= 46 && Bukkit.getOnlinePlayers().size() <= 54) {
			Inventory choosePlayer = Bukkit.createInventory(null, 54, "Choose a player");
			ItemStack[] head = getPlayerHead();
			choosePlayer.setStorageContents(head);
			player.openInventory(choosePlayer);
		}
		else {
			returnItem();
		}
	}

	public void sendPlayerItem(Player player, Player target) {
		// Records the target first, so the close event that follows when the sender's menu shuts
		// sees a target and does not refund.
		pendingTarget = target;

		target.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " + ChatColor.GREEN + player.getName() + " sent you a item transfer request!" );
		TextComponent accept = new TextComponent("ACCEPT");
		TextComponent message = new TextComponent(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " );
		TextComponent decline = new TextComponent("DECLINE");
		TextComponent separator = new TextComponent(" | ");

		separator.setColor(ChatColor.GRAY);
		separator.setBold(true);
		decline.setColor(ChatColor.RED);
		decline.setBold(true);
		// The DECLINE and ACCEPT clicks run /feif and /rc as the target, which onCommand routes to
		// cancelTrade and receiveItem.
		decline.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/feif"));
		decline.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click this to decline the trade!").color(ChatColor.GRAY).create()));

		message.addExtra(accept);
		message.addExtra(separator);
		message.addExtra(decline);

		accept.setColor(ChatColor.GREEN);
		accept.setBold(true);
		accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/rc"));
		accept.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click this to receive the item!").color(ChatColor.GRAY).create()));
		target.spigot().sendMessage(message);
	}

	@EventHandler
	public void onPlayerClickHead(InventoryClickEvent event) {
		if(event.getCurrentItem() == null)
			return;
		Player player = (Player) event.getWhoClicked();
		if(!event.getView().getTitle().equalsIgnoreCase("Choose a player"))
			return;
		if(event.getCurrentItem().getType().equals(Material.PLAYER_HEAD)) {
			ItemStack item = new ItemStack(event.getCurrentItem());
			SkullMeta meta = (SkullMeta) item.getItemMeta();
			event.setCancelled(true);
			// The target is looked up by the head's owner name. Offline targets, sending to
			// oneself and clicks by anyone other than the player holding the pending item are
			// ignored.
			Player target = Bukkit.getPlayer(meta.getOwner());
			if(target == null || target.equals(player) || !player.equals(Main.mainPlayer))
				return;
			player.sendMessage(ChatColor.DARK_AQUA + "["+ChatColor.RED+"ItemTransfer"+ChatColor.DARK_AQUA+"] " + ChatColor.GREEN + "Your transfer request has been sent to "+ target.getName() +"!");
			// sendPlayerItem must run before closeInventory: it sets pendingTarget, and without it
			// the close event would see no target and refund the item.
			sendPlayerItem(player, target);
			player.closeInventory();
		}
		// Any other click in this menu is cancelled too, so nothing can be moved in or out.
		event.setCancelled(true);
	}

	@EventHandler
	public void onPlayerClickItemTransfer(InventoryClickEvent event) {
		if(event.getCurrentItem() == null)
			return;
		Player player = (Player) event.getWhoClicked();
		// A copy, so Main.mainBlock stays separate from the inventory slot cleared below.
		ItemStack item = new ItemStack(event.getCurrentItem());
		if(!event.getView().getTitle().equalsIgnoreCase("Select a block"))
			return;
		// Clicks on panes, paper and compasses are blocked; any other clicked item becomes the
		// item to send.
		if(event.getCurrentItem().getType().equals(Material.PAPER)||
				event.getCurrentItem().getType().equals(Material.COMPASS)||
				event.getCurrentItem().getType().equals(Material.GRAY_STAINED_GLASS_PANE)) {
			event.setCancelled(true);
		} else {
			// Refunds any earlier pending item before the statics are overwritten; otherwise that
			// item would be lost.
			returnItem();
			Main.mainBlock = item;
			Main.mainPlayer = player;
			ItemStack[] contents = player.getInventory().getContents();
			ItemStack air = new ItemStack(Material.AIR);
			// Clears only the first slot whose stack equals the copy (same type, meta and amount),
			// then stops.
			for (int i = 0; i < contents.length; i++) {
				ItemStack current = contents[i];
				if (current != null && current.getType() != Material.AIR) {
					if (current.equals(item)) {
						player.getInventory().setItem(i, air);
						break;
					}
				}
			}
			player.getInventory().getItemInMainHand().setType(Material.AIR);
			// Resetting hasRun marks the new item as pending, and clearing pendingTarget stops the
			// previous target from accepting or declining it.
			Main.hasRun = false;
			pendingTarget = null;
			onlinePlayers(player);
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerClosePlayerChoice(InventoryCloseEvent event) {
		// Closing the head menu before a target is picked refunds the item; only the player who
		// owns the pending item triggers this.
		if(event.getView().getTitle().equalsIgnoreCase("Choose a player") && pendingTarget == null && event.getPlayer().equals(Main.mainPlayer))
			returnItem();
	}

	/**
	 * Builds one head per online player, in the server's iteration order, for onlinePlayers to
	 * place from slot 0; the array is exactly as long as the player count.
	 */
	public ItemStack[] getPlayerHead(){
		// Older servers have no PLAYER_HEAD; they use SKULL_ITEM with data value 3
		boolean isNewVersion = Arrays.stream(Material.values()).map(Material::name).collect(Collectors.toList()).contains("PLAYER_HEAD");
		Material type = Material.matchMaterial(isNewVersion ? "PLAYER_HEAD" : "SKULL_ITEM");
		ItemStack[] items = new ItemStack[Bukkit.getOnlinePlayers().size()];
		int i = 0;
		for(Player p : Bukkit.getOnlinePlayers()) {
			ItemStack item = new ItemStack(type);
			if(!isNewVersion)
				item.setDurability((short) 3);
			SkullMeta meta = (SkullMeta) item.getItemMeta();
			meta.setOwningPlayer(p);
			item.setItemMeta(meta);
			items[i] = item;
			i++;
		}
		return items;
	}
}

/*
 * Drives the ItemTransfer plug-in end to end through the console Server from the stubs: each test
 * builds a fresh Server, which loads and enables the plug-in, then feeds it script lines ("join",
 * "give", a command, a click, "inv") and compares the printed text with exact strings. The flow
 * under test runs from /it for the note, to a right click with it, a click on an item in the block
 * selection and a click on a player head, to /rc or /feif from the target. Player inventories
 * there have 36 slots and never merge stacks, and the expected slot numbers depend on that.
 */
package me.Tank203.ItemTransfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemTransferTest {

	private static final String NO_PENDING = "Bob: [ItemTransfer] You have no pending item transfer!\n";

	private Server server;

	@BeforeEach
	void start() throws Exception {
		// A new Server also replaces the static one Bukkit returns, so every test starts with an
		// empty player list before Alice and Bob join.
		server = new Server();
		run("join Alice", "join Bob");
	}

	/**
	 * Server.run clears its buffer for each line, so the result is each line's text in order, and
	 * "" means no line printed anything.
	 */
	private String run(String... lines) {
		StringBuilder output = new StringBuilder();
		for (String line : lines)
			output.append(server.run(line));
		return output.toString();
	}

	/**
	 * Thirty-six single stones fill a 36-slot inventory one slot each because stacks never merge;
	 * gives beyond a full inventory are lost, so slots already in use do no harm.
	 */
	private void fill(String name) {
		for (int i = 0; i < 36; i++)
			run("give " + name + " STONE");
	}

	/**
	 * The note lands in slot 0 and the diamonds in slot 1; with a nine-slot block selection, click
	 * 10 maps to player slot 1, and click 1 is the second head, Bob, since heads follow join
	 * order.
	 */
	private String request() {
		return run("Alice /it", "give Alice DIAMOND 5", "Alice rightclick", "Alice click 10", "Alice click 1");
	}

	@Test
	void itGivesPlayersANoteOnceAMinute() {
		assertEquals("console: Please get on the game to do this\n", run("console /it"));
		assertEquals("Alice: [ItemTransfer] The ItemTransfer Note has been added to your inventory!\n", run("Alice /it"));
		ItemStack note = Bukkit.getPlayer("Alice").getInventory().getItem(0);
		assertEquals(Material.PAPER, note.getType());
		assertEquals(ChatColor.DARK_GREEN + "Transfer Note", note.getItemMeta().getDisplayName());
		assertTrue(note.getItemMeta().hasLore());
		// A second request in the same test, under the command's other label, prints nothing.
		assertEquals("", run("Alice /ItemTransfer"));
		fill("Bob");
		// The drop line comes first because World prints it before the plug-in sends its message.
		assertEquals("PAPER x1 dropped on the ground at Bob\nBob: [ItemTransfer] Your inventory is full so the ItemTransfer Note was dropped on the ground!\n", run("Bob /it"));
	}

	@Test
	void rightClickWithTheNoteOpensTheBlockSelection() {
		// Plain paper lacks the note's name and lore, so right-clicking it does nothing.
		assertEquals("", run("give Alice PAPER", "Alice rightclick"));
		// The plain paper holds slot 0, so the note goes to slot 1 and must be held there.
		String output = run("Alice /it", "Alice hold 1", "Alice rightclick");
		assertTrue(output.contains("Alice opens \"Select a block\": [0] GRAY_STAINED_GLASS_PANE x1"));
		assertTrue(output.contains("[8] GRAY_STAINED_GLASS_PANE x1\n"));
		// The note has gone from slot 1 after the right click.
		assertEquals("Alice's inventory: [0] PAPER x1\n", run("Alice inv"));
	}

	@Test
	void choosingAnItemTakesThatStackAndOpensThePlayerHeads() {
		for (int amount : new int[] {5, 3}) {
			ItemStack gem = new ItemStack(Material.DIAMOND, amount);
			ItemMeta meta = gem.getItemMeta();
			meta.setDisplayName("Gem");
			gem.setItemMeta(meta);
			Bukkit.getPlayer("Alice").getInventory().addItem(gem);
		}
		run("give Alice COMPASS", "Alice /it", "Alice hold 3", "Alice rightclick");
		// Slot 0 is a pane in the top, and 11 maps to player slot 2, the compass; neither one
		// starts a transfer.
		assertEquals("", run("Alice click 0", "Alice click 11"));
		assertEquals("Alice opens \"Choose a player\": [0] PLAYER_HEAD x1 of Alice [1] PLAYER_HEAD x1 of Bob\n", run("Alice click 10"));
		// Slot 1 is emptied while the same-named x5 stack stays, so the clicked stack itself is
		// taken; the note in slot 3 is used up too.
		assertEquals("Alice's inventory: [0] DIAMOND x5 [2] COMPASS x1\n", run("Alice inv"));
	}

	@Test
	void thePlayerChoiceGrowsWithThePlayers() {
		for (int i = 0; i < 8; i++)
			run("join Player" + i);
		run("Alice /it", "give Alice DIAMOND", "Alice rightclick", "Alice click 10");
		// Ten players are more than one nine-slot row holds, so the head menu has two rows.
		assertEquals(18, Bukkit.getPlayer("Alice").getOpenInventory().getTopInventory().getSize());
		for (int i = 8; i < 53; i++)
			run("join Player" + i);
		run("Bob /it", "give Bob STONE", "Bob rightclick", "Bob click 10");
		// With 55 players online, the stone ends up in slot 0, the slot the used note left free,
		// so it was taken from slot 1 and given back.
		assertEquals("Bob's inventory: [0] STONE x1\n", run("Bob inv"));
	}

	@Test
	void clickingAHeadSendsThatPlayerARequest() {
		String output = request();
		assertTrue(output.contains("Alice: [ItemTransfer] Your transfer request has been sent to Bob!\n"));
		assertTrue(output.contains("Bob: [ItemTransfer] Alice sent you a item transfer request!\nBob: [ItemTransfer] ACCEPT | DECLINE (ACCEPT: /rc) (DECLINE: /feif)\n"));
	}

	@Test
	void anItemWithNoRequestLeftGoesBack() {
		request();
		run("Bob /it", "give Bob STONE", "Bob rightclick", "Bob click 10");
		// Once Bob picks an item of his own, Alice's pending diamonds return to her first free
		// slot.
		assertEquals("Alice's inventory: [0] DIAMOND x5\n", run("Alice inv"));
		run("Bob close");
		// Closing the head menu without choosing returns Bob's stone, again to the first free
		// slot.
		assertEquals("Bob's inventory: [0] STONE x1\n", run("Bob inv"));
	}

	@Test
	void rcGivesTheTargetTheItemOnce() {
		assertEquals(NO_PENDING, run("Bob /rc"));
		request();
		assertEquals("Bob: [ItemTransfer] DIAMOND has been added to your inventory!\n", run("Bob /rc"));
		assertEquals("Bob's inventory: [0] DIAMOND x5\n", run("Bob inv"));
		// The request is used up, so a second accept is refused.
		assertEquals("Bob: [ItemTransfer] You cannot do that twice!\n", run("Bob /rc"));
	}

	@Test
	void feifGivesTheItemBackOnce() {
		assertEquals(NO_PENDING, run("Bob /feif"));
		request();
		// Bob's message comes first, then Alice's two lines.
		assertEquals("Bob: [ItemTransfer] You have denied the trade!\nAlice: [ItemTransfer] Bob denied the trade!\nAlice: [ItemTransfer] DIAMOND has been re-added to your inventory!\n", run("Bob /feif"));
		assertEquals("Alice's inventory: [0] DIAMOND x5\n", run("Alice inv"));
		assertEquals("Bob: [ItemTransfer] You cannot do that twice!\n", run("Bob /feif"));
	}

	@Test
	void rcDropsTheItemForAFullTarget() {
		request();
		fill("Bob");
		// startsWith holds because the drop line is printed before any chat message.
		assertTrue(run("Bob /rc").startsWith("DIAMOND x5 dropped on the ground at Bob\n"));
	}

	@Test
	void feifDropsTheItemForAFullSender() {
		request();
		// request() leaves Alice's slots 0 and 1 empty, so fill covers them as well.
		fill("Alice");
		assertTrue(run("Bob /feif").contains("DIAMOND x5 dropped on the ground at Alice\n"));
	}
}

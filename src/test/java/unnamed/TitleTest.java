/*
 * Drives the title scene in name order on one running game. Each test returns to the main menu,
 * through backToMain or BACK, so the next openMenuItem starts at the top level. menu.get(cursor,
 * 0) gives the page of the open level, and get(0, 1) gives the main menu's selected index into
 * Config.menuIds. restartWithASave makes a new game, so title and menu are fetched again after it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the title scene: touch intro, sound prompt, main menu and its sub-menus
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest {

	static GameScreen title;
	static MenuModel menu;

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start(false);
		title = (GameScreen)GameRunner.top();
		menu = (MenuModel)GameRunner.get(title, "menuModel");
	}

	// a save in slot 2, then the game made anew as GameCanvas.reset does
	private static void restartWithASave() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The record is a long, then an int and then a UTF string; the int shows as slot 2's value
		// and the string as its message.
		out.writeLong(5);
		out.writeInt(42);
		out.writeUTF("第二章");
		byte[] data = bytes.toByteArray();
		for(int i = 0; i < data.length; ++i) {
			// Each byte is XORed with the key byte at i % 4, so byte 5 uses key byte 1.
			data[i] ^= "Hime".getBytes()[i % 4];
		}
		ResourceLoader.write(data, "record2", true);
		// reset builds a new game; awaitGame refreshes GameRunner.canvas and game before the scene
		// is read.
		GameRunner.canvas.reset();
		GameRunner.awaitGame();
		title = (GameScreen)GameRunner.top();
		menu = (MenuModel)GameRunner.get(title, "menuModel");
	}

	// back to the main menu after each sub-menu
	private static void backToMain() throws Exception {
		// The cursor is the menu depth, so BACK is pressed until it is 0.
		while(menu.cursor > 0) {
			GameRunner.key(GameRunner.BACK);
		}
	}

	@Test
	public void a_touchIntroThenSoundPromptLeadToTheMainMenu() throws Exception {
		// A touch at (200, 300) falls in the back area, so introStep stays 0; a touch at (20, 300)
		// moves it on.
		GameRunner.canvas.pointerPressed(200, 300);   // back area: not yet
		GameRunner.canvas.pointerReleased(200, 300);
		GameRunner.frames(2);
		assertEquals(0, GameRunner.getInt(title, "introStep"));
		GameRunner.canvas.pointerPressed(20, 300);
		GameRunner.canvas.pointerReleased(20, 300);
		assertTrue(GameRunner.waitFor(GameScreen.class, "introStep", 1));
		GameRunner.canvas.pointerPressed(200, 300);
		GameRunner.canvas.pointerReleased(200, 300);
		assertTrue(GameRunner.waitFor(GameScreen.class, "introDone", true));
		assertFalse(GameScreen.soundChosen);
		GameRunner.key(GameRunner.CONFIRM);   // sound on
		assertTrue(GameScreen.soundChosen);
		assertTrue(GameCanvas.volume > 0);
		// After the sound prompt, the main menu's selection starts on id 1, new game.
		assertEquals(1, Config.menuIds[menu.get(0, 1)]);
	}

	@Test
	public void b_continueShowsTheSlotsAndTheSavedInfo() throws Exception {
		restartWithASave();
		// With a save present, the main menu's selection starts on id 2, continue.
		assertEquals(2, Config.menuIds[menu.get(0, 1)]);   // the menu remembers "continue"
		GameRunner.openMenuItem(2);
		assertTrue(GameRunner.waitFor(menu, "cursor", 1));
		assertEquals(1, menu.get(menu.cursor, 0));
		// optionItems index 1 is slot 2, filled from record2.
		MenuItem slot2 = (MenuItem)((java.util.Vector)GameRunner.get(title, "optionItems")).elementAt(1);
		assertEquals(42, slot2.value);
		GameRunner.key(GameRunner.DOWN);
		GameRunner.key(GameRunner.CONFIRM);
		GameRunner.closeMessage("第二章");
		backToMain();
	}

	@Test
	public void c_soundLevelsSetTheVolumeAndStay() throws Exception {
		GameRunner.openMenuItem(3);
		assertTrue(GameRunner.waitFor(menu, "cursor", 1));
		assertEquals(3, menu.get(menu.cursor, 0));
		assertEquals(GameCanvas.volume, menu.get(menu.cursor, 1));
		// The number of presses depends on the current volume, so the selection ends on the same
		// level whatever the volume was.
		GameRunner.keys(GameRunner.DOWN, 3 - GameCanvas.volume);   // wraps to level 0
		GameRunner.key(GameRunner.CONFIRM);
		assertTrue(GameRunner.waitFor(GameCanvas.class, "volume", 0));
		assertEquals(3, menu.get(menu.cursor, 0));
		backToMain();
		// musicSupport 0 makes the sound item refuse with a message and leave the cursor at 0; it
		// is set back to 1 right after, so later tests see music support again.
		GameConfig.musicSupport = 0;   // a phone without music
		GameRunner.openMenuItem(3);
		GameConfig.musicSupport = 1;
		assertEquals(0, menu.cursor);
		assertEquals("不支持音乐", GameRunner.get(GameRunner.game, "message"));
		GameRunner.key(GameRunner.CONFIRM);
	}

	// the page of the item scrolls while down is held; confirm stays on it, back leaves
	private static void assertPageScrolls(int item, int page, String offset) throws Exception {
		GameRunner.openMenuItem(item);
		assertTrue(GameRunner.waitFor(menu, "cursor", 1));
		assertEquals(page, menu.get(menu.cursor, 0));
		GameRunner.canvas.keyPressed(GameRunner.DOWN);
		// Holding DOWN for 12 frames scrolls the page, which turns the offset negative.
		GameRunner.frames(12);   // held for 12 frames
		GameRunner.canvas.keyReleased(GameRunner.DOWN);
		assertTrue(GameRunner.getInt(title, offset) < 0);
		// CONFIRM keeps the page open; only BACK returns the cursor to 0.
		GameRunner.key(GameRunner.CONFIRM);
		assertEquals(page, menu.get(menu.cursor, 0));
		GameRunner.key(GameRunner.BACK);
		assertEquals(0, menu.cursor);
	}

	@Test
	public void d_helpPageScrolls() throws Exception {
		assertPageScrolls(9, 2, "scrollOffset");
	}

	@Test
	public void e_aboutPageScrolls() throws Exception {
		assertPageScrolls(14, 5, "infoScrollOffset");
	}

	@Test
	public void f_connectionModeIsKeptInTheSettings() throws Exception {
		GameRunner.openMenuItem(13);
		assertTrue(GameRunner.waitFor(menu, "cursor", 1));
		assertEquals(4, menu.get(menu.cursor, 0));
		// The first option clears useProxy and the second sets it.
		GameRunner.key(GameRunner.CONFIRM);   // 直连
		assertFalse(GameCanvas.useProxy);
		GameRunner.key(GameRunner.DOWN);
		GameRunner.key(GameRunner.CONFIRM);   // 代理
		assertTrue(GameCanvas.useProxy);
		backToMain();
	}

	@Test
	public void g_newGameOpensTheFishingGame() throws Exception {
		GameRunner.openMenuItem(1);
		assertTrue(GameRunner.waitFor(FishingGame.class));
		// A new game starts at level 0 with long 0 in SaveData and creates record0.
		assertEquals(0, FishingGame.level);
		assertEquals(0, SaveData.getLong(0));
		assertNotNull(ResourceLoader.findRecord("record0"));
	}
}

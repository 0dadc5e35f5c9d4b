/*
 * Opens the gallery, main menu item 12, once and steps down its list one entry per test, in name
 * order. Entry 0 shows its image and then fades back to the list. Entry 1 answers with a message
 * because its story point is not reached. Entry 2 goes through PurchaseScreen, where Billing.pay
 * returns only the flag that setPaid sets, so the entry opens only after d_ sets it to true.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import billing.Billing;

// the gallery: a viewable image, one not reached in the story, a locked one behind the purchase
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GalleryTest {

	static MenuModel menu;

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start(false);
		GameRunner.toMainMenu();
		menu = (MenuModel)GameRunner.get(GameRunner.top(), "menuModel");
		GameRunner.openMenuItem(12);
	}

	@Test
	public void a_viewableImageShowsThenBlackThenTheList() throws Exception {
		// A cursor of 1 means the sub-menu is open, and get(cursor, 0) = 6 names the gallery page.
		assertTrue(GameRunner.waitFor(menu, "cursor", 1));
		assertEquals(6, menu.get(menu.cursor, 0));
		GameRunner.key(GameRunner.CONFIRM);
		assertNotNull(GameRunner.get(GameRunner.game, "image"));
		// Progress.level stays at 2 or more while the image is on screen.
		assertTrue(Progress.level >= 2);
		assertTrue(GameRunner.waitFor(new GameRunner.Until() {
			boolean reached() throws Exception {
				String[] command = (String[])GameRunner.get(GameRunner.game, "command");
				return command != null && command[0].equals("black");
			}
		}));
		// The "black" command ends the showing; Progress.level falls back to 0, the image is
		// cleared, and the gallery page is open again.
		assertTrue(GameRunner.waitFor(Progress.class, "level", 0));
		assertNull(GameRunner.get(GameRunner.game, "image"));
		assertEquals(6, menu.get(menu.cursor, 0));
	}

	@Test
	public void b_imageNotReachedShowsTheMessage() throws Exception {
		GameRunner.key(GameRunner.DOWN);
		GameRunner.key(GameRunner.CONFIRM);
		GameRunner.closeMessage("还未通过剧情无法查看");
	}

	@Test
	public void c_lockedImageStaysLockedWhenUnpaid() throws Exception {
		GameRunner.key(GameRunner.DOWN);
		GameRunner.key(GameRunner.CONFIRM);
		assertTrue(GameRunner.waitFor(PurchaseScreen.class));
		GameRunner.key(GameRunner.CONFIRM);
		assertTrue(GameRunner.waitFor(GameScreen.class));
		// unlocked[2] = 2 marks the entry as still locked after the unpaid purchase, and its label
		// stays STR_EMPTY.
		assertEquals(2, SpriteBank.unlocked[2]);
		Vector list = (Vector)GameRunner.get(GameRunner.top(), "listItems");
		assertEquals(SpriteBank.getString(SpriteBank.STR_EMPTY), ((MenuItem)list.elementAt(2)).label);
	}

	@Test
	public void d_lockedImageOpensWhenPaid() throws Exception {
		Billing.setPaid(true);
		// The cursor is still on entry 2, so CONFIRM repeats the purchase, this time paid.
		GameRunner.key(GameRunner.CONFIRM);
		assertTrue(GameRunner.waitFor(PurchaseScreen.class));
		GameRunner.key(GameRunner.CONFIRM);
		assertTrue(GameRunner.waitFor(GameScreen.class));
		// unlocked[2] = 1 marks the entry as open, and its list label becomes stageNames[2].
		assertEquals(1, SpriteBank.unlocked[2]);
		Vector list = (Vector)GameRunner.get(GameRunner.top(), "listItems");
		assertEquals(SpriteBank.stageNames[2], ((MenuItem)list.elementAt(2)).label);
	}
}

/*
 * Runs one shared game through four tests in name order (a to d), each starting on the title
 * screen that the previous test left. Keys are sent and frames are stepped through GameRunner, and
 * the tests assert on scene fields read by name.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// with the JAD property cmcc: the splash with its sound question, the more-games and exit prompts
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CmccTest {

	@BeforeClass
	public static void start() throws Exception {
		// The game starts once for the whole class, so the menu and sound state carry over from
		// one test to the next.
		GameRunner.start(true);
	}

	@Test
	public void a_splashAsksForSoundThenOpensTheTitle() throws Exception {
		SplashScreen splash = (SplashScreen)GameRunner.top();
		GameRunner.key(GameRunner.CONFIRM);   // too early: the question is not shown yet
		assertEquals(Boolean.TRUE, GameRunner.get(splash, "introPhase"));
		assertTrue(GameRunner.waitFor(splash, "promptShown", true));   // the question is shown
		GameRunner.frames(2);
		assertEquals(Boolean.TRUE, GameRunner.get(splash, "introPhase"));   // the early key did not answer it
		GameRunner.key(GameRunner.CONFIRM);   // 是
		assertEquals(Boolean.TRUE, GameRunner.get(splash, "menuPhase"));
		assertTrue(GameCanvas.volume > 0);
		assertTrue(GameScreen.soundChosen);
		assertTrue(GameRunner.waitFor(GameScreen.class));
		GameRunner.key(GameRunner.CONFIRM);   // touch intro
		// BACK at the root returns 3 but leaves cursor at 0, as MenuModel.poll does.
		GameRunner.key(GameRunner.BACK);
		assertEquals(0, ((MenuModel)GameRunner.get(GameRunner.top(), "menuModel")).cursor);
	}

	@Test
	public void b_moreGamesNoReturnsToTheTitle() throws Exception {
		// 10 is the more-games id in Config's menu; that item exists only while Config.linkTarget
		// is non-null.
		GameRunner.openMenuItem(10);
		assertTrue(GameRunner.waitFor(ExitPrompt.class));
		ExitPrompt prompt = (ExitPrompt)GameRunner.top();
		assertEquals(3, GameRunner.getInt(prompt, "state"));
		GameRunner.key(GameRunner.BACK);
		assertTrue(GameRunner.waitFor(GameScreen.class));
	}

	@Test
	public void c_exitNoReturnsToTheTitle() throws Exception {
		// 11 is the exit id in Config's menu.
		GameRunner.openMenuItem(11);
		assertTrue(GameRunner.waitFor(ExitPrompt.class));
		assertEquals(1, GameRunner.getInt(GameRunner.top(), "state"));
		GameRunner.key(GameRunner.BACK);
		assertTrue(GameRunner.waitFor(GameScreen.class));
	}

	@Test
	public void d_exitYesShowsTheLastPageThenQuits() throws Exception {
		GameRunner.openMenuItem(11);
		assertTrue(GameRunner.waitFor(ExitPrompt.class));
		ExitPrompt prompt = (ExitPrompt)GameRunner.top();
		GameRunner.key(GameRunner.CONFIRM);
		assertEquals(2, GameRunner.getInt(prompt, "state"));
		GameRunner.key(GameRunner.CONFIRM);   // opens cmccURL, then quits
		// This test sorts last because it ends the game loop.
		assertTrue(GameRunner.waitFor(GameRunner.canvas, "running", false));
	}
}

/*
 * Starts the game once and checks the device values that GameConfig holds for the emulator's 240 ×
 * 320 screen, then pause and resume.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

// the start: MIDlet, device.bin, the first scene, pause and resume, the settings record
public class StartTest {

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start(false);
	}

	@Test
	public void startsAtTheTitleWithTheDeviceLoaded() throws Exception {
		assertEquals(240, GameConfig.screenW);
		assertEquals(320, GameConfig.screenH);
		assertEquals(-6, GameConfig.softKeyLeft);
		assertTrue(GameConfig.musicSupport > 0);
		assertTrue(GameRunner.waitFor(GameScreen.class));
	}

	@Test
	public void hidingPausesAndFireResumes() throws Exception {
		GameRunner.canvas.hideNotify();
		// hideNotify puts the canvas in state 2, paused.
		assertEquals(2, GameRunner.getInt(GameRunner.canvas, "state"));
		GameRunner.canvas.showNotify();
		GameRunner.key(GameRunner.CONFIRM);
		// CONFIRM does not end the pause; only FIRE brings the state back to 0.
		assertEquals(2, GameRunner.getInt(GameRunner.canvas, "state"));
		GameRunner.key(GameRunner.FIRE);
		assertTrue(GameRunner.waitFor(GameRunner.canvas, "state", 0));
	}
}

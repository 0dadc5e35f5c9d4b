package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import engine.GameMIDlet;

// the phone ends the MIDlet: the game loop stops and the settings are kept
public class DestroyTest {

	@Test
	public void destroyEndsTheLoopAndWritesTheSettings() throws Exception {
		GameRunner.start(false);
		// Set just before destroy, so config[0] can only match if destroyApp writes the settings.
		GameCanvas.volume = 1;
		((GameMIDlet)GameRunner.get(GameRunner.canvas, "midlet")).destroyApp(true);
		assertTrue(GameRunner.waitFor(GameRunner.canvas, "running", false));
		assertEquals(1, ResourceLoader.read("config")[0]);
	}
}

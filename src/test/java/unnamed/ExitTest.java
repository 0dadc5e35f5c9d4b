package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

// without the cmcc property the exit item quits at once and writes the settings
public class ExitTest {

	@Test
	public void exitQuitsAndWritesTheSettings() throws Exception {
		GameRunner.start(false);
		// No settings record exists yet, so a record found later can only come from quitting.
		assertNull(ResourceLoader.read("config"));
		GameRunner.toMainMenu();
		GameRunner.openMenuItem(11);
		// the settings are written last as the game quits
		assertTrue(GameRunner.waitFor(new GameRunner.Until() {
			boolean reached() {
				return ResourceLoader.read("config") != null;
			}
		}));
		// The record is looked for first, then the loop is checked as stopped.
		assertEquals(Boolean.FALSE, GameRunner.get(GameRunner.canvas, "running"));
		byte[] config = ResourceLoader.read("config");
		assertEquals(GameCanvas.volume, config[0]);
	}
}

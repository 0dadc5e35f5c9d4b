package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

// more games, yes: the address is opened and the game quits
public class MoreGamesTest {

	@Test
	public void yesOpensTheAddressAndQuits() throws Exception {
		GameRunner.start(false);
		GameRunner.toMainMenu();
		// Item 10 opens the prompt in state 3.
		GameRunner.openMenuItem(10);
		assertTrue(GameRunner.waitFor(ExitPrompt.class));
		assertEquals(3, GameRunner.getInt(GameRunner.top(), "state"));
		// Yes opens the address, then the loop ends.
		GameRunner.key(GameRunner.CONFIRM);
		assertTrue(GameRunner.waitFor(GameRunner.canvas, "running", false));
	}
}

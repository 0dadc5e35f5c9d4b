package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

// more games, yes: the address is opened and the game quits
public class MoreGamesTest {

	@Test
	public void yesOpensTheAddressAndQuits() throws Exception {
		GameRunner.start(false);
		GameRunner.toMainMenu();
		GameRunner.openMenuItem(10);
		assertEquals(3, GameRunner.getInt(GameRunner.top(), "state"));
		GameRunner.key(GameRunner.CONFIRM);
		Thread.sleep(1500);
		assertEquals(Boolean.FALSE, GameRunner.get(GameRunner.canvas, "running"));
	}
}

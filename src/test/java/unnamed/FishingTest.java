/*
 * Plays the fishing game that main menu item 1 opens. The tests run in name order and share one
 * game, so each starts from where the last one left it, mostly at state 6, the bait menu. start
 * reaches the game once. state and bait read the game through reflection and SpriteBank. strike
 * drives one cast, bite and strike by writing the game's timer directly instead of waiting it out.
 * From c_ on, only the first fish is left in the pond.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the fishing game as "new game" opens it: bait menu, casting, waiting, striking and its outcomes
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FishingTest {

	static FishingGame fishing;

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start(false);
		GameRunner.toMainMenu();
		GameRunner.openMenuItem(1);
		assertTrue(GameRunner.waitFor(FishingGame.class));
		fishing = (FishingGame)GameRunner.top();
		// Keys sent during the fade-in would be lost, so the tests begin only once transitionTimer
		// is back at 0.
		assertTrue(GameRunner.waitFor(GameRunner.game, "transitionTimer", 0));   // the fade-in
	}

	private static int state() throws Exception {
		return GameRunner.getInt(fishing, "state");
	}

	private static Bait bait(int id) {
		Vector items = new Vector();
		SpriteBank.collect(new int[]{id}, items);
		// collect adds one entry for each id given, so element 0 is the bait with this id, and its
		// count is the live stock.
		return (Bait)items.elementAt(0);
	}

	// casts the first bait, waits for the bite and strikes in time at the one fish left in the pond
	private static int strike(int fishLevel, int rate) throws Exception {
		Vector fishes = (Vector)GameRunner.get(fishing, "fishes");
		SpriteSlot fish = (SpriteSlot)fishes.elementAt(0);
		fish.tier = fishLevel;
		fish.catchRate = rate;
		GameRunner.key(GameRunner.CONFIRM);
		// A timer of 100000 ends the wait without real time passing, and the loop then moves to
		// state 4, the bite.
		GameRunner.set(fishing, "timer", new Integer(100000));
		assertTrue(GameRunner.waitFor(fishing, "state", 4));   // the bite
		// A timer of tileSize + 4 makes the strike land in time, so the outcome turns on the
		// fish's tier and catchRate alone.
		GameRunner.set(fishing, "timer", new Integer(GameConfig.tileSize + 4));
		GameRunner.key(GameRunner.CONFIRM);
		// The outcome opens a modal message that holds Lock.locked, so resultCode is read while it
		// is open.
		assertTrue(GameRunner.waitFor(Lock.class, "locked", true));
		int result = GameRunner.getInt(fishing, "resultCode");
		GameRunner.key(GameRunner.CONFIRM);
		assertFalse(Lock.locked);
		// Closing the message returns the game to state 6, ready for the next cast.
		assertTrue(GameRunner.waitFor(fishing, "state", 6));
		return result;
	}

	@Test
	public void a_entersWithThePondTheFishAndTheBaitsInStock() throws Exception {
		assertEquals(4, GameRunner.getInt(fishing, "fishCount"));
		// The pond map holds 13 × 16 tiles, one byte each.
		assertEquals(13 * 16, ((byte[])GameRunner.get(fishing, "mapTiles")).length);
		assertEquals(3, ((Vector)GameRunner.get(fishing, "baits")).size());
		assertEquals(6, state());
		assertEquals("鲫鱼", ((SpriteSlot)((Vector)GameRunner.get(fishing, "fishes")).elementAt(0)).name);
	}

	@Test
	public void b_castingUsesABaitAndBackPullsTheHookOut() throws Exception {
		// DOWN selects the second bait; casting it leaves 2 of bait 126 and counts one use in
		// feedUsed.
		GameRunner.key(GameRunner.DOWN);
		GameRunner.key(GameRunner.CONFIRM);
		assertEquals(2, bait(126).count);
		assertEquals(1, GameRunner.getInt(fishing, "feedUsed"));
		assertEquals(1, state());
		GameRunner.key(GameRunner.BACK);
		assertEquals(6, state());
		// BACK during the cast returns to the bait menu with the hook in state 2; UP then puts the
		// cursor back on the first bait.
		assertEquals(2, ((Hook)GameRunner.get(fishing, "hook")).state);
		GameRunner.key(GameRunner.UP);
	}

	@Test
	public void c_strikeTooEarlyScaresTheFish() throws Exception {
		// only the first fish stays in the pond; removed once the game's loops count one
		Vector fishes = (Vector)GameRunner.get(fishing, "fishes");
		// fishCount is cut first, and one frame lets the game's loops count one fish before the
		// extra Vector entries are removed.
		GameRunner.set(fishing, "fishCount", new Integer(1));
		GameRunner.frames(1);
		while(fishes.size() > 1) {
			fishes.removeElementAt(1);
		}
		GameRunner.key(GameRunner.CONFIRM);
		GameRunner.set(fishing, "timer", new Integer(100000));
		assertTrue(GameRunner.waitFor(fishing, "state", 4));
		// Striking in state 4, before the timer reaches the strike window, gives resultCode 5.
		GameRunner.key(GameRunner.CONFIRM);
		assertEquals(5, GameRunner.getInt(fishing, "resultCode"));
		assertTrue(GameRunner.waitFor(Lock.class, "locked", true));
		GameRunner.key(GameRunner.CONFIRM);
		assertTrue(GameRunner.waitFor(fishing, "state", 6));
	}

	@Test
	public void d_strikeInTimeCatchesOrLosesTheFishByLevelAndRate() throws Exception {
		// Tier 1 at rate 100 gives resultCode 3, a catch; catchCount becomes 1 and bait 130 then
		// holds 1.
		assertEquals(3, strike(1, 100));
		assertEquals(1, GameRunner.getInt(fishing, "catchCount"));
		assertEquals(1, bait(130).count);
		assertEquals(1, strike(1, 0));      // escapes
		assertEquals(6, strike(2, 100));    // above the worm's level: despises it
	}

	@Test
	public void e_noStrikeLosesTheBait() throws Exception {
		// Casting and never striking lets the bite run out, which gives resultCode 4.
		GameRunner.key(GameRunner.CONFIRM);
		GameRunner.set(fishing, "timer", new Integer(100000));
		assertTrue(GameRunner.waitFor(Lock.class, "locked", true));   // the bite comes, no strike
		assertEquals(4, GameRunner.getInt(fishing, "resultCode"));
		GameRunner.key(GameRunner.CONFIRM);
		assertFalse(Lock.locked);
	}

	@Test
	public void f_backLeavesToTheTitle() throws Exception {
		GameRunner.key(GameRunner.BACK);
		assertTrue(GameRunner.waitFor(GameScreen.class));
	}

	@Test
	public void g_withoutBaitTheGameSaysSoAndReturns() throws Exception {
		// All four bait ids 125 to 128 are emptied, so opening the game again finds nothing to
		// cast.
		Vector items = new Vector();
		SpriteBank.collect(new int[]{125, 126, 127, 128}, items);
		for(int i = 0; i < items.size(); ++i) {
			((Bait)items.elementAt(i)).count = 0;
		}
		GameRunner.openMenuItem(1);
		assertTrue(GameRunner.waitFor(Lock.class, "locked", true));
		// indexOf > 0 requires the no-bait text to appear after the start of the message, not at
		// its first character.
		assertTrue(((String)GameRunner.get(GameRunner.game, "message")).indexOf("没有鱼饵") > 0);
		assertTrue(GameRunner.waitFor(GameScreen.class));
	}
}

package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// the parts with no scene of their own: Actor on its Stage, WanderBehavior, SpawnPoint
public class PartsTest {

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start(false);
	}

	// calls advance until the actor is idle again; returns how many calls that took
	private static int animate(Actor actor, int state) {
		actor.setState(state);
		// The count includes the call on which advance returns true.
		int calls = 1;
		while(!actor.advance()) {
			++calls;
		}
		return calls;
	}

	@Test
	public void animationsRunTheirLengthThenTheActorIsIdle() {
		Stage stage = new Stage();
		Actor actor = new Actor(stage);
		assertEquals(10, animate(actor, 1));   // bounce
		assertEquals(8, animate(actor, 2));    // zigzag
		assertEquals(13, animate(actor, 3));   // dash
		assertEquals(8, animate(actor, 4));    // wait
		assertEquals(15, animate(actor, 5));   // badge drop, no left badge: lands at once
		stage.leftBadge = 2;
		stage.rightBadge = 3;
		// With both badges set, the drop runs twice and takes 29 calls instead of 15.
		assertEquals(29, animate(actor, 5));   // both badges: drops twice
	}

	@Test
	public void renderDrawsTheStageSpriteAtTheActor() throws Exception {
		Stage stage = new Stage();
		stage.spriteId = 1152;
		Actor actor = new Actor(stage);
		actor.setPosition(100, 100);
		Image image = Image.createImage(240, 320);
		actor.render(image.getGraphics());
		int[] pixel = new int[1];
		// The pixel 10 above the actor's position must be the sprite's colour.
		image.getRGB(pixel, 0, 1, 100, 90, 1, 1);
		assertEquals(0xff4040, pixel[0] & 0xffffff);
	}

	@Test
	public void wanderingStaysWithinRangeOfTheTarget() {
		Stage stage = new Stage();
		Actor actor = new Actor(stage);
		WanderBehavior wander = new WanderBehavior(GameRunner.game);
		actor.range = 2;
		actor.setPosition(50, 50);
		actor.targetX = 50;
		actor.targetY = 50;
		for(int i = 0; i < 40; ++i) {
			// Reset to 4 each round, so pickDirection always picks a walking direction.
			actor.direction = 4;
			wander.pickDirection(actor);
			assertTrue(actor.direction < 4);
			assertTrue(actor.distance <= 2);
			if(actor.direction % 2 == 0) {
				// For even directions, the actor is flipped exactly when the direction is 0.
				assertEquals(actor.direction == 0, stage.flipped);   // faces where it walks
			}
		}
		wander.pickDirection(actor);   // from walking to standing: a double pause
		assertEquals(4, actor.direction);
		// The pause after walking is even and at least 2.
		assertTrue(actor.distance >= 2 && actor.distance % 2 == 0);
	}

	@Test
	public void spawnPointsFallInTheirQuarter() {
		for(int q = 0; q < 4; ++q) {
			// A null owner is enough for the constructor.
			SpawnPoint p = new SpawnPoint(null, q);
			assertEquals(q % 2 == 1, p.x >= GameConfig.screenW / 2);
			assertEquals(q >= 2, p.y >= GameConfig.screenH / 2);
			assertNotNull(p.sprite);
		}
	}
}

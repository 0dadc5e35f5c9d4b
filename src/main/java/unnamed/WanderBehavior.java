/*
 * Alternates an actor between direction 4, used as a pause with doubled distance and state 0, and
 * a random direction with state 1. Moves get a random distance and are shortened so the end stays
 * within range of the target on that axis.
 */
package unnamed;

// wander behavior
public final class WanderBehavior extends Behavior {
	
	public WanderBehavior(Game game) {
		super(game);
	}

	public final void pickDirection(Actor actor) {
		actor.direction = (byte)(actor.direction == 4 ? ResourceLoader.randomBelow(4) : 4);
		actor.turning = true;
		actor.distance = (byte)(ResourceLoader.randomBelow(4) + 1);
		if(actor.direction == 4) {
			actor.distance <<= 1;
			actor.setState((byte)0);
			return;
		}
		actor.face(actor.direction);
		// clamp the distance so the actor stays within its range
		int limit;
		if(actor.direction != 1 && actor.direction != 3) {
			int dir = actor.direction == 0 ? -1 : 1;
			limit = actor.range - Math.abs(actor.posX + dir * actor.distance - actor.targetX);
		}
		else {
			int dir = actor.direction == 1 ? 1 : -1;
			limit = actor.range - Math.abs(actor.posY + dir * actor.distance - actor.targetY);
		}
		// For example, range 3, offset 2 and distance 3 give limit -2, so the distance drops to 1.
		if(limit < 0) {
			actor.distance += limit;
		}
		actor.setState((byte)1);
	}
}

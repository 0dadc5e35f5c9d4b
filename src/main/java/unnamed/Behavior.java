package unnamed;

// a behaviour that moves actors of the game
abstract class Behavior {

	protected Game game;

	public Behavior(Game game) {
		this.game = game;
	}
}

/*
 * Holds per-slot data tied to its owning FishingGame. The constructor starts frameOrder as the
 * sequence 0 to 7.
 */
package unnamed;

final class SpriteSlot {
	String name;
	int kind;
	int catchRate;
	int tileX;
	int tileY;
	int frame;
	int tick;
	public int tier;
	int[] frameOrder;
	int x;
	int y;
	int direction;
	int itemId;
	byte mode;
	Sprite sprite;
	final FishingGame owner;

	public SpriteSlot(FishingGame game) {
		this.owner = game;
		this.frameOrder = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
	}
}

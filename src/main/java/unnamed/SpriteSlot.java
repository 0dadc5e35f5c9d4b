package unnamed;

final class SpriteSlot {
	String name;
	int originX;
	int originY;
	int offsetX;
	int offsetY;
	int width;
	int height;
	public int index;
	int[] frameOrder;
	int frameIndex;
	int frameTime;
	int frameCount;
	int delay;
	byte mode;
	Sprite sprite;
	final FishingGame owner;

	public SpriteSlot(FishingGame game) {
		this.owner = game;
		this.frameOrder = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
	}
}

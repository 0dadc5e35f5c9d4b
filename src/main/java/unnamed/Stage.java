package unnamed;

// what an Actor is drawn on: its facing, its badges and its sprite
final class Stage {
	boolean flipped;
	boolean ducking;
	int leftBadge;
	int rightBadge;
	int spriteId;
}

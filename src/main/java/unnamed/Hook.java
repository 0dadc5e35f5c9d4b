package unnamed;

// the hook in the pond: state 1 in the water, 2 pulled out; a better bait gives a bonus to the catch
final class Hook {
	byte state = 1;
	int timer;
	Sprite sprite = SpriteBank.getSprite(1153);
	int x;
	int y;
	int tier;
	int bonus;

	Hook(FishingGame game, int baitId, int tier) {
		this.tier = tier;
		this.bonus = (baitId - 125) * 10;
		this.x = (GameConfig.screenW - sprite.getFrameWidth()) / 2;
		this.y = (GameConfig.screenH - sprite.getFrameHeight()) / 2;
	}
}

/*
 * Picks a random screen position inside one of four screen quadrants chosen by the caller. Each
 * instance also fetches sprite 6108 from SpriteBank.
 */
package unnamed;

final class SpawnPoint {
    Sprite sprite = SpriteBank.loadSprite(6108);
    int x;
    int y;
    int quadrant;

    public SpawnPoint(Level level, int quadrant) {
        this.quadrant = quadrant;
        // Quadrant 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right, each half of
        // screenW by half of screenH. Any other value leaves x and y at 0.
        switch (this.quadrant) {
            case 0:
                this.x = ResourceLoader.randomInRange(0, GameConfig.screenW / 2);
                this.y = ResourceLoader.randomInRange(0, GameConfig.screenH / 2);
                break;
            case 1:
                this.x = ResourceLoader.randomInRange(GameConfig.screenW / 2, GameConfig.screenW);
                this.y = ResourceLoader.randomInRange(0, GameConfig.screenH / 2);
                break;
            case 2:
                this.x = ResourceLoader.randomInRange(0, GameConfig.screenW / 2);
                this.y = ResourceLoader.randomInRange(GameConfig.screenH / 2, GameConfig.screenH);
                break;
            case 3:
                this.x = ResourceLoader.randomInRange(GameConfig.screenW / 2, GameConfig.screenW);
                this.y = ResourceLoader.randomInRange(GameConfig.screenH / 2, GameConfig.screenH);
                break;
        }
    }
}

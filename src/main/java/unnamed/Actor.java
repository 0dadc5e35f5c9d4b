/*
 * Drives one on-screen figure whose looks come from a shared Stage. advance runs a per-tick
 * animation state machine that fills a horizontal jitter dx or a vertical jumpOffset from small
 * tables. render draws the stage's sprite frame for the current motion mode, plus badge overlays
 * for states 4 and 5. Both methods read stage.flipped to mirror offsets, and within this class
 * only face writes it. Callers pick a state with setState and then call advance once per tick
 * until it returns true. render uses the dx, animState, jumpOffset and landed values that advance
 * leaves behind.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Actor {

	private Stage stage;

	public int motion;
	public boolean visible;
	public int posX;
	public int posY;
	public int baseX;
	public int baseY;
	public int renderX;
	public int renderY;
	public int stepIndex;
	public int speed;
	public byte direction;   // 0 left, 1 down, 2 right, 3 up, 4 standing
	public boolean turning;
	public byte distance;
	public int range;        // how far from its target the actor may wander
	public int targetX;
	public int targetY;

	private int dx;
	private int dy;

	/**
	 * Vertical lift for the badge overlays, taken from dropTable in state 5. setState does not
	 * reset it; only setPosition does.
	 */
	private int jumpOffset;
	private int animState;
	private int animFrame;
	private int fadeCount;
	/**
	 * Render counter that cycles through 1..20 and then 0, used to pick the idle frame.
	 */
	private int frameTick;
	/**
	 * In state 5, false while the left badge shows and true once the right badge is showing.
	 */
	private boolean landed;

	/**
	 * Per-frame dx values for states 1 and 2. They are mirrored when the stage is flipped and end
	 * on zeros so the figure settles back in place.
	 */
	private static byte[] bounceTable = { 3, -2, 2, -1, 1, 0, 0, 0, 0 };
	private static byte[] zigzagTable = { 1, -1, 1, -1, 1, -1, 0 };
	private static byte[] dropTable = { 0, -7, -12, -13, -10, 0, -3, -5, -3, 0, 0, 0, 0, 0 };
	/**
	 * Per-step values for motion 1, indexed by stepIndex. Past the end the value reads as 0.
	 */
	private static byte[] hopTable = { 0, -4, -2, -1, 0, 0, 0, 0, 4, 2, 0, 0, 0, 0 };

	public Actor(Stage stage) {
		this.visible = true;
		this.motion = 0;
		this.frameTick = 0;
		this.stage = stage;
	}

	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
		this.dx = 0;
		this.dy = 0;
		this.jumpOffset = 0;
	}

	// faces left or right; up and down keep the facing
	public final void face(int dir) {
		if (dir == 0 || dir == 2) {
			this.stage.flipped = dir == 0;
		}
	}

	/**
	 * Restarts at frame 0 and clears dx, dy and landed, so a new state never inherits the previous
	 * jitter.
	 */
	public final void setState(int state) {
		this.animState = state;
		this.animFrame = 0;
		this.dx = 0;
		this.dy = 0;
		this.landed = false;
	}

	/**
	 * Returns true whenever the state is 0 after this tick, including the tick on which a finished
	 * state falls back to 0. animFrame is incremented even after that reset, so it ends at 1.
	 */
	public final boolean advance() {
		switch (this.animState) {
		case 0:
			this.dx = 0;
			this.dy = 0;
			break;
		case 1:
			if (this.animFrame < bounceTable.length) {
				this.dx = bounceTable[this.animFrame];
				this.dx = this.stage.flipped ? -this.dx : this.dx;
				this.dy = 0;
			} else {
				setState(0);
			}
			break;
		case 2:
			if (this.animFrame < zigzagTable.length) {
				this.dx = zigzagTable[this.animFrame];
				this.dx = this.stage.flipped ? -this.dx : this.dx;
				this.dy = 0;
			} else {
				setState(0);
			}
			break;
		case 3:
			// Frames 0-3 hold still and frames 4-11 shift 26 pixels toward the facing side. Frame
			// 12 ends the state.
			if (this.animFrame < 12) {
				this.dx = this.animFrame > 3 ? (this.stage.flipped ? -26 : 26) : 0;
				this.dy = 0;
			} else {
				setState(0);
			}
			break;
		case 4:
			if (this.animFrame < 7) {
				this.dx = 0;
				this.dy = 0;
			} else {
				setState(0);
			}
			break;
		case 5:
			if (this.animFrame < dropTable.length) {
				if (this.stage.leftBadge == 0 && this.animFrame == 0) {
					this.landed = true;
				}
				this.jumpOffset = dropTable[this.animFrame];
			} else if (!this.landed && this.stage.rightBadge != 0) {
				this.landed = true;
				this.animFrame = 0;
			} else {
				setState(0);
			}
			break;
		}
		this.animFrame++;
		if (this.animState == 0) {
			return true;
		}
		return false;
	}

	public final void render(Graphics g) {
		// Fade-out: counts 1, 2, 4, 5, 7 and 8 draw, 3 and 6 are skipped, and after 8 nothing is
		// drawn.
		if (!this.visible && this.stage.flipped) {
			if (this.fadeCount > 7) {
				return;
			}
			this.fadeCount++;
			// blink while disappearing: skip every third frame
			if (this.fadeCount % 3 == 0) {
				return;
			}
		}
		int lift = this.stage.flipped ? 0 : 5;
		int speedOff = 0;
		int flipOff = 0;
		int baseFrame = 0;
		int offsetX = 0;
		int offsetY = 0;
		int jumpOff = 0;
		Sprite spr = SpriteBank.getSprite(this.stage.spriteId);
		int w = spr.getFrameWidth();
		int h = spr.getFrameHeight();
		this.frameTick++;
		this.frameTick = this.frameTick > 20 ? 0 : this.frameTick;
		switch (this.motion) {
		case 0:
			this.baseX = 0;
			this.baseY = 0;
			if (!this.stage.flipped && this.stage.ducking) {
				baseFrame = 3;
			} else {
				// Speed decays by 2 per render and is floored at 0. For example, 5 becomes 3, then
				// 1, then 0.
				this.speed = this.speed - 2 >= 0 ? this.speed - 2 : 0;
				if (this.stage.flipped) {
					speedOff = this.speed;
					baseFrame = 0;
				} else {
					speedOff = -this.speed;
					baseFrame = this.frameTick < 10 ? 0 : 1;
					if (this.animState == 1 || this.animState == 2) {
						baseFrame = 2;
					}
				}
			}
			offsetX = this.posX + this.dx - w / 2;
			offsetY = this.posY - h;
			break;
		case 1:
			jumpOff = this.stepIndex < hopTable.length ? hopTable[this.stepIndex] : 0;
			if (this.stepIndex > 3 && this.stepIndex <= 7 && !this.stage.flipped) {
				baseFrame = 1;
			} else {
				baseFrame = 0;
			}
			if (this.stage.flipped) {
				flipOff = -jumpOff;
			} else {
				flipOff = 0;
				baseFrame = 0;
			}
			// baseX accumulates the hop only when flipped, so the figure drifts by the sum of the
			// negated table values.
			this.baseX = this.baseX + flipOff;
			this.stepIndex++;
			offsetX = this.baseX + this.dx - w / 2;
			offsetY = this.baseY - h;
			break;
		case 2:
		case 3:
		case 4:
			offsetX = this.baseX + this.dx - w / 2;
			offsetY = this.baseY - h;
			break;
		}
		spr.drawFrame(g, baseFrame, offsetX + speedOff, offsetY + lift);
		switch (this.animState) {
		case 4:
			Sprite badge;
			// The badge is centred on posX and sits 7 pixels above posY plus jumpOffset.
			if ((badge = SpriteBank.getSprite(6105)) != null) {
				badge.draw(g, this.posX - badge.getFrameWidth() / 2,
						this.posY + this.jumpOffset - 7 - badge.getFrameHeight());
			}
			break;
		case 5:
			if (this.stage.leftBadge != 0 || this.stage.rightBadge != 0) {
				if (!this.landed) {
					spr = SpriteBank.getSprite(this.stage.leftBadge > 0 ? 6055 : 6054);
					TextRenderer.drawNumber(this.stage.leftBadge, 1, spr, g, this.posX,
							this.posY + this.jumpOffset - 7);
				} else {
					spr = SpriteBank.getSprite(this.stage.rightBadge > 0 ? 6057 : 6056);
					TextRenderer.drawNumber(this.stage.rightBadge, 1, spr, g, this.posX,
							this.posY + this.jumpOffset - 7);
				}
			}
			break;
		}
	}
}

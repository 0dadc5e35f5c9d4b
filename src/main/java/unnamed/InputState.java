package unnamed;

import javax.microedition.lcdui.Graphics;

// keys and touches as actions: 0 confirm, 1 back, 2 up, 3 down, 4 left, 5 right, 6 fire, 7 second back
public final class InputState {

	private static byte pending = -1;   // the last action pressed, until consumed
	private static int held;            // actions held down
	private static int hits;            // actions pressed since the last clear
	private static int touched = -1;    // the soft area held on a touch screen

	private static int action(int code) {
		if(code == GameConfig.softKeyLeft) {
			return 0;
		}
		if(code == GameConfig.softKeyRight) {
			return 1;
		}
		if(code == GameConfig.keyUp || code == GameConfig.digitCodes[2]) {
			return 2;
		}
		if(code == GameConfig.keyDown || code == GameConfig.digitCodes[8]) {
			return 3;
		}
		if(code == GameConfig.keyLeft || code == GameConfig.digitCodes[4]) {
			return 4;
		}
		if(code == GameConfig.keyRight || code == GameConfig.digitCodes[6]) {
			return 5;
		}
		if(code == GameConfig.keyFire || code == GameConfig.digitCodes[5]) {
			return 6;
		}
		return code == -8 ? 7 : -1;
	}

	private static void set(int a, boolean pressed) {
		if(a < 0) {
			return;
		}
		if(pressed) {
			pending = (byte)a;
			held |= 1 << a;
			hits |= 1 << a;
		} else {
			held &= ~(1 << a);
		}
	}

	public static void pollKey(boolean pressed, int code) {
		set(action(code), pressed);
	}

	// on touch screens the bottom-left area confirms and the bottom-right area goes back
	public static void pollPointer(int x, int y, boolean pressed) {
		if(pressed) {
			touched = y < GameConfig.screenH - 61 ? -1 : x < GameConfig.screenW / 2 ? 0 : 1;
			set(touched, true);
		} else {
			set(touched, false);
			touched = -1;
		}
	}

	public static byte poll() {
		return pending;
	}

	public static void consume() {
		if(pending >= 0) {
			hits &= ~(1 << pending);
		}
		pending = -1;
	}

	public static boolean isPressed(int a) {
		return ((held | hits) & 1 << a) != 0;
	}

	public static void clear() {
		pending = -1;
		hits = 0;
	}

	public static void reset() {
		clear();
		held = 0;
		touched = -1;
	}

	// frames the touch area held down
	public static void drawOverlay(Graphics g) {
		if(touched >= 0) {
			g.setColor(0xffffff);
			g.drawRect(touched == 0 ? 1 : GameConfig.screenW / 2 + 10, GameConfig.screenH - 61, GameConfig.screenW / 2 - 11, 59);
		}
	}
}

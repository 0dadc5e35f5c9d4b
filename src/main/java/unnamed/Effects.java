package unnamed;

import javax.microedition.lcdui.Graphics;

// screen effects: the black shade of the fade-in
final class Effects {

	private static int[] shade;

	static void init() {
		shade = new int[GameConfig.screenW];
	}

	// darkens the whole screen; alpha 255 is black
	static void fade(Graphics g, int alpha) {
		for(int i = 0; i < shade.length; ++i) {
			shade[i] = alpha << 24;
		}
		for(int y = 0; y < GameConfig.screenH; ++y) {
			g.drawRGB(shade, 0, shade.length, 0, y, shade.length, 1, true);
		}
	}
}

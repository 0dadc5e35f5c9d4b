package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// text with its markup ('|' breaks a line, '(' ... ')' is highlighted), boxes and the off-screen background
public final class TextRenderer {

	public static Graphics graphics;   // of the off-screen background image
	private static Image background;

	public static void reset() {
		if(background == null) {
			background = Image.createImage(GameConfig.screenW, GameConfig.screenH);
			graphics = background.getGraphics();
		}
		graphics.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
	}

	// the background image drawn at (x, y), clipped to the rectangle (clipX, clipY, w, h)
	public static void drawBackgroundRect(Graphics g, int x, int y, int clipX, int clipY, int w, int h) {
		if(background != null) {
			g.setClip(clipX, clipY, w, h);
			g.drawImage(background, x, y, 0);
			g.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
		}
	}

	// the area of the menus: from y down; opaque copies the background there first
	public static void drawBackground(Graphics g, int y, boolean opaque) {
		g.setClip(0, y, GameConfig.screenW, GameConfig.screenH - y);
		if(opaque && background != null) {
			g.drawImage(background, 0, 0, 0);
		}
	}

	// tiles of `tiles` (16 px) from the map rows into the background image at (dx, dy)
	public static void drawMap(Sprite tiles, byte[] map, int sx, int sy, int stride, int dx, int dy, int w, int h) {
		for(int row = 0; row < h; ++row) {
			for(int col = 0; col < w; ++col) {
				tiles.drawFrame(graphics, map[(sy + row) * stride + sx + col], dx + (col << 4), dy + (row << 4));
			}
		}
	}

	public static void drawText(Graphics g, String text, int x, int y, boolean style) {
		drawText(text, 0, 0, 0, g, x, y, style);
	}

	// draws the lines from firstLine on (maxLines of them, 0 = all) wrapped to width (0 = no wrap); returns the line count
	public static int drawText(String text, int width, int firstLine, int maxLines, Graphics g, int x, int y, boolean style) {
		Font font = g.getFont();
		int color = g.getColor();
		boolean highlight = false;
		int line = 0;
		int cx = x;
		for(int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if(c == '(' || c == ')') {
				highlight = c == '(';
				continue;
			}
			int cw = font.charWidth(c) + GameConfig.charSpacing;
			if(c == '|' || width > 0 && cx > x && cx + cw > x + width) {
				++line;
				cx = x;
				if(c == '|') {
					continue;
				}
			}
			int row = line - firstLine;
			if(row >= 0 && (maxLines <= 0 || row < maxLines)) {
				int cy = y + row * GameConfig.lineSpacing + GameConfig.padding;
				int fg = highlight ? 0xffcc00 : color;
				if(style) {
					// outlined in the opposite colour
					g.setColor(~fg & 0xffffff);
					for(int d = 0; d < 4; ++d) {
						g.drawChar(c, cx + (d == 0 ? -1 : d == 1 ? 1 : 0), cy + (d == 2 ? -1 : d == 3 ? 1 : 0), 0);
					}
				}
				g.setColor(fg);
				g.drawChar(c, cx, cy, 0);
			}
			cx += cw;
		}
		g.setColor(color);
		return line + 1;
	}

	public static int measureText(String text) {
		Font font = GameConfig.font != null ? GameConfig.font : Font.getDefaultFont();
		int w = 0;
		for(int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if(c != '(' && c != ')' && c != '|') {
				w += font.charWidth(c) + GameConfig.charSpacing;
			}
		}
		return w;
	}

	public static void fillBox(Graphics g, int x, int y, int w, int h, int style) {
		g.setColor(Palette.entries[2 + (style & 1)]);
		g.fillRect(x, y, w, h);
	}

	public static void drawBox(Graphics g, int x, int y, int w, int h, int style) {
		g.setColor(Palette.entries[style & 1]);
		g.drawRect(x, y, w, h);
	}

	public static void drawBorder(Graphics g, int x, int y, int w, int h, int style) {
		drawBox(g, x, y, w - 1, h - 1, style);
		drawBox(g, x + 1, y + 1, w - 3, h - 3, style + 1);
	}

	public static void drawPanel(Graphics g, int x, int y, int w, int h, int style) {
		fillBox(g, x, y, w, h, style);
		drawBorder(g, x, y, w, h, 0);
	}

	public static void drawScrollBar(Graphics g, int x, int y, int h, int pos, int visible, int total) {
		g.setColor(Palette.entries[0]);
		g.fillRect(x - 1, y, 3, h);
		if(total > visible) {
			g.setColor(Palette.entries[1]);
			g.fillRect(x - 1, y + h * pos / total, 3, Math.max(4, h * visible / total));
		}
	}

	// the soft key labels above y: confirm on the confirm key's side, back on the other
	public static void drawSoftkeys(Graphics g, int y) {
		int ty = y - GameConfig.lineSpacing - 2;
		int right = GameConfig.screenW - 2 - measureText("返回");
		g.setColor(0xffffff);
		drawText(g, "确定", GameConfig.swapSoftKeys ? 2 : right, ty, GameConfig.textStyle);
		drawText(g, "返回", GameConfig.swapSoftKeys ? right : 2, ty, GameConfig.textStyle);
	}

	// value with at least `digits` digits from the digit frames 0-9 of `sprite`, centred on x, bottom at y
	public static void drawNumber(int value, int digits, Sprite sprite, Graphics g, int x, int y) {
		String text = String.valueOf(Math.abs(value));
		while(text.length() < digits) {
			text = "0" + text;
		}
		int w = sprite.getFrameWidth();
		int left = x - text.length() * w / 2;
		for(int i = 0; i < text.length(); ++i) {
			sprite.drawFrame(g, text.charAt(i) - '0', left + i * w, y - sprite.getFrameHeight());
		}
	}

	// the whole screen is the game's area
	public static void begin(Graphics g) {
		g.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
	}

	public static void endFrame(Graphics g) {
		begin(g);
	}

	// back to the screen's origin and full clip when the frame is done
	public static void flush(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		begin(g);
	}
}

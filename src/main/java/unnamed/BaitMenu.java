/*
 * Draws a centred panel that lists the baits handed to setItems, one row each. Each row has the
 * bait's name on the left and its count right-aligned. The selected row gets a filled bar and
 * yellow text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the fishing game's list of baits in stock with their counts
final class BaitMenu {
	final FishingGame owner;
	Vector items = new Vector();
	int selected;
	int count;

	BaitMenu(FishingGame owner) {
		this.owner = owner;
	}

	void setItems(Vector baits) {
		items = baits;
		count = baits.size();
		selected = 0;
	}

	void draw(Graphics g) {
		int w = 10 * GameConfig.charWidth;
		// The height is one line per bait plus an 8 px margin; for example, 3 baits with a
		// lineSpacing of 16 give 56.
		int h = count * GameConfig.lineSpacing + 8;
		int x = (GameConfig.screenW - w) / 2;
		int y = (GameConfig.screenH - h) / 2;
		TextRenderer.drawPanel(g, x, y, w, h, 0);
		for(int i = 0; i < count; ++i) {
			Bait b = (Bait)items.elementAt(i);
			int ty = y + 4 + i * GameConfig.lineSpacing;
			if(i == selected) {
				TextRenderer.fillBox(g, x + 3, ty - 1, w - 6, GameConfig.lineSpacing, 1);
			}
			g.setColor(i == selected ? 0xffff00 : 0xffffff);
			TextRenderer.drawText(g, b.name, x + 6, ty + 1, GameConfig.textStyle);
			String n = "x" + b.count;
			// Right-aligns the count 6 px inside the panel's right edge by subtracting its
			// measured width from that edge.
			TextRenderer.drawText(g, n, x + w - 6 - TextRenderer.measureText(n), ty + 1, GameConfig.textStyle);
		}
	}
}

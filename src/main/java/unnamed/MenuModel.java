/*
 * Keeps a stack of menus: stack[0..cursor] holds menu indices, and each menu remembers its own
 * selection across opens. poll reads at most one input action per frame and moves the selection
 * cyclically, backs out one level, or records the confirmed item; that item's submenu is pushed
 * only on the next poll, so the scene can set dirty in between to stop it. paint draws each level
 * the scene allows and lets the scene take over cells, items and labels.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// a stack of menus; layout of a menu: {y, rows, -, -, panel, x, width, extra width} (-1 = centred, fitted)
public final class MenuModel {

	private Vector[] menus;
	private int[][] layouts;
	/**
	 * stack[0] is never written, so it stays 0 and menu 0 is always the root.
	 */
	private int[] stack = new int[8];
	private int[] selected;
	private MenuItem chosen;       // confirmed last frame: its menu opens now unless dirty
	public int cursor;             // depth of the open menu
	public int dirty;
	public int menuY;
	public int menuHeight;

	public MenuModel(Vector[] menus, int[][] layouts) {
		this.menus = menus;
		this.layouts = layouts;
		this.selected = new int[menus.length];
	}

	public final int get(int level, int what) {
		// With what 0 this gives the menu index at that depth; with any other value it gives the
		// selected item index in that menu.
		return what == 0 ? stack[level] : selected[stack[level]];
	}

	public final void set(int menu, int index) {
		int size = menus[menu].size();
		// Wraps out-of-range indices, so size 4 and index 6 give 2; a negative index or an empty
		// menu gives 0.
		selected[menu] = index < 0 || size == 0 ? 0 : index % size;
	}

	// this frame's result: < 2 nothing chosen, 2 an item confirmed, 3 backed out
	public final int poll() {
		// Only a positive kind pushes a submenu; kinds 0 and -1 never do, so backing out is left
		// to the scene.
		if(chosen != null && dirty == 0 && chosen.kind > 0) {
			stack[++cursor] = chosen.kind;
		}
		chosen = null;
		// dirty is cleared on every poll, so a cancelled push lasts for a single frame only.
		dirty = 0;
		int menu = stack[cursor];
		int size = menus[menu].size();
		byte action = InputState.poll();
		if(action >= 0) {
			InputState.consume();
		}
		switch(action) {
		case 0:
		case 6:
			if(size > 0) {
				chosen = (MenuItem)menus[menu].elementAt(selected[menu]);
				return 2;
			}
			return 0;
		case 1:
		case 7:
			// Backing out at the root still returns 3, which lets the scene leave the menu itself.
			if(cursor > 0) {
				--cursor;
			}
			return 3;
		case 2:
		case 4:
			if(size > 0) {
				// Adding size - 1 instead of subtracting 1 keeps the operand non-negative: with
				// size 3, index 0 becomes 2.
				selected[menu] = (selected[menu] + size - 1) % size;
			}
			return 1;
		case 3:
		case 5:
			if(size > 0) {
				selected[menu] = (selected[menu] + 1) % size;
			}
			return 1;
		}
		return 0;
	}

	public final void paint(GameScene scene, Graphics g) {
		for(int level = 0; level <= cursor; ++level) {
			if(scene.showsLevel(level)) {
				paintMenu(scene, g, level);
				scene.drawExtra(g, level);
			}
		}
	}

	private void paintMenu(GameScene scene, Graphics g, int level) {
		int menu = stack[level];
		int[] layout = layouts[menu];
		Vector items = menus[menu];
		int rows = Math.min(layout[1], items.size());
		int width = layout[6];
		if(width < 0) {
			// width starts at the negative layout value, so the first max takes the widest label.
			for(int i = 0; i < items.size(); ++i) {
				width = Math.max(width, TextRenderer.measureText(((MenuItem)items.elementAt(i)).label));
			}
			// The 16 gives 8 px margins on each side, matching the label at x + 8 and the value at
			// width - 8.
			width += layout[7] + 16;
		}
		int x = layout[5] < 0 ? (GameConfig.screenW - width) / 2 : layout[5];
		menuY = layout[0];
		menuHeight = rows * GameConfig.lineSpacing + 8;
		if(layout[4] != 0) {
			TextRenderer.drawPanel(g, x, menuY, width, menuHeight, 0);
		}
		// Centres a window of rows on the selection, clamped to the list: with 10 items and 5
		// rows, selection 8 gives first 5 and selection 1 gives first 0.
		int first = Math.max(0, Math.min(selected[menu] - rows / 2, items.size() - rows));
		for(int row = 0; row < rows; ++row) {
			int index = first + row;
			MenuItem item = (MenuItem)items.elementAt(index);
			int y = menuY + 4 + row * GameConfig.lineSpacing;
			// When drawCell returns true, drawLabel is skipped as well.
			if(scene.drawCell(g, level, item)) {
				continue;
			}
			if(!scene.drawItem(g, level, item, x, y, width)) {
				if(index == selected[menu]) {
					TextRenderer.fillBox(g, x + 4, y - 1, width - 8, GameConfig.lineSpacing, 1);
				}
				g.setColor(index == selected[menu] ? 0xffff00 : 0xffffff);
				TextRenderer.drawText(g, item.label, x + 8, y + 1, GameConfig.textStyle);
				if(item.extras[3] > 0) {
					String value = String.valueOf(item.value);
					TextRenderer.drawText(g, value, x + width - 8 - TextRenderer.measureText(value), y + 1, GameConfig.textStyle);
				}
			}
			scene.drawLabel(g, level, item, x, y);
		}
	}
}

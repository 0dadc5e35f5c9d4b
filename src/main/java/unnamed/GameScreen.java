/*
 * Runs the title scene in three stages, chosen each frame: a two-step touch tutorial, then a sound
 * on/off prompt, then the main menu with its sub-menus. The tutorial runs only on touch devices
 * without soft keys, and the sound prompt shows until soundChosen is set. update reads input
 * through soundMenu or menuModel and acts on the entry under the cursor. paint draws the same
 * stage and hands some menu pages to drawExtra. onVisibilityChanged resets music, the credit
 * animation and per-visit flags when the scene appears, and frees sprites when it leaves.
 * introDone, introStep and soundChosen are static, so they outlive any single GameScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// title screen: sound prompt, main menu and its sub-menus
public final class GameScreen extends GameScene {
	
	private Vector menuItems = new Vector();   // main menu options
	private Vector optionItems = new Vector();
	private Vector startItems = new Vector();
	private Vector helpItems = new Vector();
	private Vector modeItems = new Vector();
	private Vector listItems = new Vector();   // unlockable image list
	/**
	 * Like startItems, it holds only the shared backItem, added in the constructor.
	 */
	private Vector rootItems = new Vector();

	/**
	 * One instance is added to both startItems and rootItems, so a change to its fields shows in
	 * both lists.
	 */
	private final MenuItem backItem  = new MenuItem(SpriteBank.getString(SpriteBank.STR_BACK),  SpriteBank.getString(SpriteBank.STR_BACK), -1);
	/**
	 * Shared placeholder that rebuildStageList adds for every stage in unlock state 0 or 2, so the
	 * same instance can appear many times.
	 */
	private final MenuItem emptyItem = new MenuItem(SpriteBank.getString(SpriteBank.STR_EMPTY), SpriteBank.getString(SpriteBank.STR_BACK), -1);

	/**
	 * Rows that fit below a 20-pixel margin, capped at 7. For example, screenH 320 with
	 * lineSpacing 20 gives 300/20 = 15, which is capped to 7, while screenH 120 gives 5.
	 */
	private int visibleRows = (GameConfig.screenH - 20) / GameConfig.lineSpacing > 7 ? 7 : (GameConfig.screenH - 20) / GameConfig.lineSpacing;
	/**
	 * Each int row pairs by position with a vector in this array. The second value matches the
	 * item count of the fixed lists (3 options, 3 help entries, 2 modes), and the last row uses
	 * visibleRows for the stage list.
	 */
	private MenuModel menuModel = new MenuModel(new Vector[]{menuItems, optionItems, startItems, helpItems, modeItems, rootItems, listItems}, new int[][]{
		{104, 1, 0, 1, 0, -1, -1, 0},
		{104, 3, 0, 1, 0, -1, -1, 53},
		{120, 1, 0, 1, 1, -1, -1, 0},
		{48, 3, 0, 1, 1, -1, -1, 21},
		{48, 2, 0, 1, 1, -1, -1, 21},
		{120, 1, 0, 1, 1, -1, -1, 0},
		{140, visibleRows, 0, 1, 0, -1, -1, 21}
	});
	
	private String helpText = Config.helpText; // text shown on the help page
	private int holdCounter = 0;              // key-repeat counter for scrolling
	private int scrollOffset;                 // vertical scroll offset
	private int scrollDir;                    // scroll direction
	/**
	 * Set to 1 when main-menu id 9 is chosen and to 2 while scrolling; drawExtra sets it to 1 and
	 * counts it down on each help-page paint.
	 */
	private int scrollHint;
	private Vector soundItems = new Vector(); // sound on/off options
	/**
	 * Single-level menu for the sound prompt; the second value 2 matches its two sound items.
	 */
	private MenuModel soundMenu = new MenuModel(new Vector[]{soundItems}, new int[][]{{80, 2, 0, 1, 1, -1, -1, 21}});
	
	/**
	 * Frame counter advanced by update and reset when the scene is shown; paint uses it for
	 * blinking prompts and sprite animation frames.
	 */
	private int tick;
	public static boolean soundChosen = false;   // true once the sound prompt has been answered
	/**
	 * Set after an image preview is pushed, so a repeat confirm on an unlocked entry does not push
	 * it again; cleared each time the scene is shown.
	 */
	private boolean previewShown = false;
	
	/**
	 * Static, so the touch tutorial is shown only until it has been completed once, across all
	 * GameScreen instances.
	 */
	private static boolean introDone = false;
	private static int introStep = 0;
	/**
	 * Fifteen values read as five triples; only the first two of each triple are copied into
	 * frameCoords.
	 */
	private static final short[] introOffsets = {351, 163, -10, 414, 164, -14, 390, 182, -8, 463, 183, -13, 408, 194, -10};
	private short[] frameCoords; // x, y pairs taken from introOffsets
	
	/**
	 * -1 waits, 0 slides the image up, 1 bounces it, 2 holds it with animated sprites; only paint
	 * advances it.
	 */
	private byte creditPhase;
	private int creditY;        // y position of the scrolling image
	/**
	 * Counts frames spent in phase 1 and selects the bounce step.
	 */
	private int creditStep;
	private int creditFrames;   // counts frames before the image starts moving
	/**
	 * Help-page scrolling has its own offset, direction, hold-counter and hint fields. These four
	 * are the separate copies for the info page (type 5), so each page keeps its own position.
	 */
	private int infoScrollOffset;
	private int infoScrollDir;
	private int infoHoldCounter;
	private int infoScrollHint;
	/**
	 * Set when an entry waits on openWith; update then polls screenManager.isDone before reading
	 * confirmed.
	 */
	private boolean pendingPreview = false;
	
	public GameScreen(Game g) {
		super(g);
		ResourceLoader.fill(menuItems, Config.menuLabels, null, Config.menuExtras);
		// Main-menu entries whose Config.menuIds value is 12 get kind 6. menuIds must not be
		// longer than menuItems, or elementAt throws.
		for(int i = 0; i < Config.menuIds.length; ++i) {
			MenuItem m = (MenuItem)menuItems.elementAt(i);
			switch(Config.menuIds[i]) {
			case 12:
				m.kind = 6;
				break;
			}
		}
		ResourceLoader.fill(optionItems, new String[]{SpriteBank.getString(SpriteBank.STR_OPT_1), SpriteBank.getString(SpriteBank.STR_OPT_2), SpriteBank.getString(SpriteBank.STR_OPT_3)}, null, null);
		// SaveData slots 1 to 3 back the three option items. A slot whose long is positive puts
		// its int into the item value and sets extras[3] to 10.
		for(int i = 0; i < 3; ++i) {
			MenuItem m = (MenuItem)optionItems.elementAt(i);
			if(SaveData.getLong(i + 1) > 0) {
				m.value = SaveData.getInt(i + 1);
				m.extras[3] = 10;
			}
		}
		
		// kind -1 is set on the shared backItem before it enters both lists.
		backItem.kind = -1;
		startItems.addElement(backItem);
		rootItems.addElement(backItem);
		ResourceLoader.fill(helpItems, new String[]{SpriteBank.getString(SpriteBank.STR_HELP_1), SpriteBank.getString(SpriteBank.STR_HELP_2), SpriteBank.getString(SpriteBank.STR_HELP_3)}, null, null);
		ResourceLoader.fill(modeItems, new String[]{"直连", "代理"}, null, null);
		// soundItems and the initial sound cursor are filled only when the canvas lacks this
		// property; otherwise soundItems stays empty.
		if(g.canvas.getProperty("cmcc") == null) {
			ResourceLoader.fill(soundItems, new String[]{"开启声音", "关闭声音"}, null, null);
			// t selects the second sound item when volume is already 0 and the first otherwise.
			// update reads the same slot back with get(0, 1).
			int t = GameCanvas.volume == 0 ? 1 : 0;
			soundMenu.set(0, t);
		}
	}
	
	/**
	 * true when the scene appears and false when it leaves. The true branch prepares music,
	 * sprites and the credit animation; the false branch frees them.
	 */
	public final void onVisibilityChanged(boolean shown) {
		if(shown) {
			if(ResourceLoader.findRecord("record1") != null || ResourceLoader.findRecord("record2") != null || ResourceLoader.findRecord("record3") != null) {
				menuModel.set(0, 1);
			}
			InputState.clear();
			tick = 0;
			previewShown = false;
			// Music starts here only after the sound prompt has been answered; until then update
			// starts it once a choice is made.
			if(GameScreen.soundChosen) {
				MusicPlayer.play("19.mid", -1);
			}
			TextRenderer.reset();
			// Sprite 6106 is drawn into TextRenderer's shared graphics right after reset and
			// released at once.
			Graphics g = TextRenderer.graphics;
			SpriteBank.getSprite(6106).drawFrame(g, 0, 0, 0);
			SpriteBank.release(6106);
			// creditY = bottom of screen + image height - 5
			creditY = SpriteBank.getSprite(6109).getFrameHeight() - 5 + GameConfig.screenH;
			creditPhase = -1; // wait before scrolling in
			creditStep = 0;
			creditFrames = 0;
			frameCoords = new short[10]; // five x, y pairs
			// Pair i takes introOffsets[3i] and introOffsets[3i + 1]; for example, pair 1 gets 414
			// and 164. The third value of each triple is skipped.
			for(int i = 0; i < 5; ++i) {
				frameCoords[i << 1] = introOffsets[i * 3];
				frameCoords[(i << 1) + 1] = introOffsets[i * 3 + 1];
			}
			System.gc();
		}
		else {
			// Leaving drops frameCoords, the music and the stage list, and releases the listed
			// sprites; 6109 and 6110 are not released here.
			frameCoords = null;
			MusicPlayer.release();
			listItems.removeAllElements();
			SpriteBank.release(6106);
			SpriteBank.release(6105);
			SpriteBank.release(6063);
			SpriteBank.release(6064);
			SpriteBank.release(6065);
			SpriteBank.release(6066);
			SpriteBank.release(6062);
			System.gc();
		}
	}

	/**
	 * Runs one frame of the active stage, checked in the same order as paint: tutorial, sound
	 * prompt, then menu. The sound and menu stages act only while screenManager.ready() is true.
	 */
	public final void update() {
		++tick;
		// The tutorial needs input 0 and then input 1. Input is cleared after each step so one
		// press cannot complete both.
		if(!introDone && GameConfig.touchScreen && !GameConfig.hasSoftKeys) {
			switch(introStep) {
			case 0:
				if(InputState.isPressed(0)) {
					InputState.clear();
					++introStep;
				}
				break;
			case 1:
				if(InputState.isPressed(1)) {
					InputState.clear();
					++introStep;
					introDone = true;
				}
				break;
			}
		}
		else if(!GameScreen.soundChosen) {
			// when first playing, show sound menu
			if(screenManager.ready()) {
				// poll results below 2 leave the choice open. Result 2 with on == 0 turns sound on
				// and raises a zero volume to 1. Any other result of 2 or more mutes.
				int result = soundMenu.poll();
				int on = soundMenu.get(0, (byte)1);
				if(result < 2) {
					// nothing chosen yet
				}
				else if(result == 2 && on == 0) {
					if(GameCanvas.volume == 0) {
						GameCanvas.volume = 1;
					}
					// Volume levels are scaled by 33 for MusicPlayer, so level 1 becomes 33 and
					// level 3 becomes 99.
					MusicPlayer.setVolume(GameCanvas.volume * 33);
				}
				else {
					MusicPlayer.setVolume(0);
					GameCanvas.volume = 0;
				}
				// Once any choice is made the prompt does not return, because soundChosen is
				// static.
				if(result >= 2) {
					GameScreen.soundChosen = true;
					MusicPlayer.play("19.mid", -1);
					InputState.clear();
				}
			}
		}
		else if(screenManager.ready()) {
			// type and param of the entry under the cursor pick the action below; most actions
			// fire only when poll returns 2.
			int result = menuModel.poll();
			int onIndex = menuModel.cursor;
			int type = menuModel.get(onIndex, (byte)0);
			int param = menuModel.get(onIndex, (byte)1);
			switch(type) {
			case 0: // main menu
				if(result == 2) {
					// Dispatch uses Config.menuIds[param], not param, so reordering menuLabels
					// means reordering menuIds to match.
					switch(Config.menuIds[param]) {
					case 1:
						{
							// Id 1 resets SaveData to 0 before pushing a trigger command with
							// argument 0.
							SaveData.set(0L);
							screenManager.push(new String[]{"trigger", "0"}, false);
						}
						break;
					case 2:
						{
							// Id 2 sets level 1 to the saved long minus one, so a saved 3 selects
							// index 2 and a saved 0 gives -1.
							menuModel.set(1, (int)SaveData.getLong(0) - 1);
						}
						break;
					case 3:
						{
							// Id 3 sets level 3 to the current volume only when musicSupport is
							// positive; otherwise it shows a dialog and marks the menu dirty.
							if(GameConfig.musicSupport > 0) {
								menuModel.set(3, GameCanvas.volume);
							}
							else {
								screenManager.showDialog(-1, 0, "不支持音乐", null, true);
								menuModel.dirty = 1;
							}
						}
						break;
					// Ids 9 and 14 only prime the hint counters of the help and info pages, which
					// drawExtra draws.
					case 9:
						scrollHint = 1;
						break;
					case 10:
						if(Config.linkTarget != null) {
							screenManager.switchScene(0, 12);
						}
						break;
					case 11:
						// Id 11 quits outright when the canvas property is absent and otherwise
						// switches to scene 11.
						if(screenManager.canvas.getProperty("cmcc") == null) {
							screenManager.quit();
						}
						else {
							screenManager.switchScene(0, 11);
						}
						break;
					case 12:
						rebuildStageList();
						break;
					case 14:
						infoScrollHint = 1;
						break;
					}
				}
				break;
			case 1: // show option info
				if(result == 2) {
					// Option entries read the string in SaveData slot param + 1, the same slots
					// the constructor loads; when it is null, nothing is shown.
					String info = SaveData.readString(param + 1, null);
					if(info != null) {
						screenManager.showDialog(-1, 0, info, null, true);
					}
				}
				break;
			case 2: // scroll help text
				// Input 2 scrolls back toward the top and input 3 scrolls down. A press with
				// holdCounter 0 sets 3, and the increment below makes it 4, so drawExtra scrolls
				// one line and resets the counter to 1. On the next update the counter is not 0,
				// so scrollDir becomes 0 and the counter returns to 0, which lets the frame after
				// that scroll again.
				if(InputState.isPressed(2) && holdCounter == 0) {
					scrollDir = 1;
					holdCounter = 3;
				}
				else if(InputState.isPressed(3) && holdCounter == 0) {
					scrollDir = -1;
					holdCounter = 3;
				}
				else {
					scrollDir = 0;
				}
				if(scrollDir != 0) {
					++holdCounter;
					scrollHint = 2;
				}
				else {
					holdCounter = 0;
				}
				if(result == 2) {
					menuModel.dirty = 1;
				}
				break;
			case 3: // set volume
				if(result == 2) {
					// param is the chosen level: it is stored in GameCanvas.volume, passed to
					// MusicPlayer times 33, and the title tune restarts.
					MusicPlayer.setVolume(param * 33);
					MusicPlayer.play("19.mid", -1);
					GameCanvas.volume = param;
					menuModel.dirty = 1;
				}
				break;
			case 4: // set connection mode
				if(result == 2) {
					// Any non-zero param enables useProxy, so the item at index 1 selects it.
					GameCanvas.useProxy = param != 0;
					menuModel.dirty = 1;
				}
				break;
			case 5: // scroll info text
				// Same key-repeat scheme as the help page, using the info counters so the two
				// pages scroll independently.
				if(InputState.isPressed(2) && infoHoldCounter == 0) {
					infoScrollDir = 1;
					infoHoldCounter = 3;
				}
				else if(InputState.isPressed(3) && infoHoldCounter == 0) {
					infoScrollDir = -1;
					infoHoldCounter = 3;
				}
				else {
					infoScrollDir = 0;
				}
				if(infoScrollDir != 0) {
					++infoHoldCounter;
					infoScrollHint = 2;
				}
				else {
					infoHoldCounter = 0;
				}
				if(result == 2) {
					menuModel.dirty = 1;
				}
				break;
			case 6: // image preview
				if(result == 2) {
					// Unlock state 1 pushes image, black and image commands for ids[param];
					// previewShown stops a second confirm from pushing them twice. The early
					// return skips the pendingPreview check for this frame.
					if(SpriteBank.unlocked[param] == 1 && !previewShown) {
						screenManager.push(new String[]{"image", String.valueOf(SpriteBank.ids[param]), "200", "0", "0", "0"}, false);
						screenManager.push(new String[]{"black", "200"}, false);
						screenManager.push(new String[]{"image"}, false);
						previewShown = true;
						return;
					}
					else if(SpriteBank.unlocked[param] == 2) {
						if(SpriteBank.unlockAll) {
							SpriteBank.unlocked[param] = 1;
							screenManager.push(new String[]{"image", String.valueOf(SpriteBank.ids[param]), "200", "0", "0", "0"}, false);
							screenManager.push(new String[]{"black", "200"}, false);
							screenManager.push(new String[]{"image"}, false);
							previewShown = true;
							return;
						}
						else {
							screenManager.openWith(9, new int[]{0});
							pendingPreview = true;
							return;
						}
					}
					else if(SpriteBank.unlocked[param] == 0) {
						screenManager.showDialog(-1, 0, "还未通过剧情无法查看", null, false);
						return;
					}
					else if(previewShown && Progress.level > 0) {
						Progress.level = 1;
						previewShown = false;
						return;
					}
					else {
						if(Progress.level == 0) {
							previewShown = false;
						}
						if(SpriteBank.unlockAll) {
							screenManager.push(new String[]{"cost", "9"}, true);
						}
					}
				}
				break;
			}
			// Checked every menu frame until screenManager reports done. A confirmed answer sets
			// the current param's entry to state 1, and the list is rebuilt so its name replaces
			// the placeholder.
			if(pendingPreview && screenManager.isDone()) {
				if(screenManager.confirmed) {
					SpriteBank.unlocked[param] = 1;
				}
				pendingPreview = false;
				rebuildStageList();
			}
		}
	}
	
	/**
	 * Adds one entry per stage name in index order. State 1 gets a new item with the stage name,
	 * states 0 and 2 share emptyItem, and any other state adds no entry.
	 */
	private void rebuildStageList() {
		listItems.removeAllElements();
		int max = SpriteBank.stageNames.length;
		for(int i = 0; i < max; ++i) {
			if(SpriteBank.unlocked[i] == 1) {
				MenuItem m = new MenuItem(SpriteBank.stageNames[i], SpriteBank.getString(SpriteBank.STR_BACK), -1);
				listItems.addElement(m);
			}
			else if(SpriteBank.unlocked[i] == 0) {
				listItems.addElement(emptyItem);
			}
			else if(SpriteBank.unlocked[i] == 2) {
				listItems.addElement(emptyItem);
			}
		}
	}

	/**
	 * Clears to black, then draws the stage that update is running: tutorial panels, the sound
	 * prompt, or the credit animation under the main menu.
	 */
	public final void paint(Graphics g) {
		g.setColor(0);
		g.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
		g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
		// Each tutorial step highlights the bottom half it asks for, left for step 0 and right for
		// step 1. The request line is hidden on every tick that is a multiple of 5.
		if(!introDone && GameConfig.touchScreen && !GameConfig.hasSoftKeys) {
			String prompt = "游戏中操作统一如下";
			switch(introStep) {
			case 0:
				{
					g.setColor(0);
					g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
					int pw = TextRenderer.measureText(prompt);
					TextRenderer.drawText(prompt, 240, 0, 99, g, (GameConfig.screenW - pw) / 2, 10, GameConfig.textStyle);
					if(tick % 5 != 0) {
						prompt = "请点击(确定)继续";
						TextRenderer.drawText(prompt, 240, 0, 0, g, (GameConfig.screenW - TextRenderer.measureText(prompt)) / 2, 80, GameConfig.textStyle);
					}
					g.setColor(0xcccccc);
					// On a 240-pixel-wide screen the left box covers x 1 to 110, and the step-1
					// box starts at 130, leaving a 20-pixel gap.
					g.fillRect(1, GameConfig.screenH - 61, GameConfig.screenW / 2 - 10, 60);
					g.setColor(0);
					prompt = "(左下)区域为(确定)";
					TextRenderer.drawText(prompt, 96, 0, 99, g, 10, 270, GameConfig.textStyle);
				}
				break;
			case 1:
				{
					g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
					int pw = TextRenderer.measureText(prompt);
					TextRenderer.drawText(prompt, 240, 0, 99, g, (GameConfig.screenW - pw) / 2, 10, GameConfig.textStyle);
					if(tick % 5 != 0) {
						prompt = "请点击(取消)继续";
						TextRenderer.drawText(prompt, 240, 0, 99, g, (GameConfig.screenW - TextRenderer.measureText(prompt)) / 2, 80, GameConfig.textStyle);
					}
					g.setColor(0xcccccc);
					g.fillRect(GameConfig.screenW / 2 + 10, GameConfig.screenH - 61, GameConfig.screenW / 2 - 11, 60);
					g.setColor(0);
					prompt = "(右下)区域为(取消)";
					TextRenderer.drawText(prompt, 96, 0, 99, g, GameConfig.screenW / 2 + 12, 270, GameConfig.textStyle);
				}
				break;
			}
		}
		else if(!GameScreen.soundChosen) {
			TextRenderer.drawBackground(g, 0, false);
			soundMenu.paint(this, g);
			TextRenderer.endFrame(g);
			// Touch devices without soft keys also get the left box. In both branches the hint
			// blinks off every tenth tick and sits 60 pixels below the sound menu.
			if(GameConfig.touchScreen && !GameConfig.hasSoftKeys) {
				g.setColor(0xffffff);
				String prompt = SpriteBank.getString(SpriteBank.STR_HINT);
				if(tick % 10 != 0) {
					TextRenderer.drawText(prompt, 0, 0, 0, g, (GameConfig.screenW - TextRenderer.measureText(prompt)) / 2, soundMenu.menuY + soundMenu.menuHeight + 60, GameConfig.textStyle);
				}
				g.setColor(0xcccccc);
				g.fillRect(1, GameConfig.screenH - 61, GameConfig.screenW / 2 - 10, 60);
				g.setColor(0);
				prompt = "(确定)";
				TextRenderer.drawText(prompt, 96, 0, 99, g, 10, 270, GameConfig.textStyle);
			}
			else {
				g.setColor(0xffffff);
				String prompt = SpriteBank.getString(SpriteBank.STR_HINT);
				if(tick % 10 != 0) {
					TextRenderer.drawText(prompt, 0, 0, 0, g, (GameConfig.screenW - TextRenderer.measureText(prompt)) / 2, soundMenu.menuY + soundMenu.menuHeight + 60, GameConfig.textStyle);
				}
			}
		}
		else {
			TextRenderer.drawBackgroundRect(g, 0, 0, 0, 0, GameConfig.screenW, GameConfig.screenH);
			Sprite credit  = SpriteBank.getSprite(6109);
			Sprite heart   = SpriteBank.getSprite(6110);
			// creditFrames is reset when the scene is shown and counts every paint, so the slide
			// starts on the 20th frame.
			++creditFrames;
			if(creditFrames == 20) {
				creditPhase = 0;
			}
			if(creditPhase == 0) {
				// The image rises 15 pixels a frame until it is more than 30 pixels above bottom
				// alignment. On a 320 screen with a 100-pixel image it starts at 415 and stops
				// once creditY falls below 190, which happens at 175.
				creditY -= 15;
				credit.draw(g, (GameConfig.screenW - credit.getFrameWidth()) / 2, creditY);
				if(creditY < GameConfig.screenH - credit.getFrameHeight() - 30) {
					creditPhase = 1;
				}
			}
			else if(creditPhase == 1) {
				credit.draw(g, (GameConfig.screenW - credit.getFrameWidth()) / 2, creditY);
				// Steps 0 and 3 move down 10, steps 1 and 4 move up 10, and step 2 does nothing.
				// Step 5 ends the phase, so the image bounces twice and returns to where it
				// started.
				if(creditStep % 3 == 0) {
					creditY += 10;
				}
				else if(creditStep % 3 == 1) {
					creditY -= 10;
				}
				else if(creditStep % 3 == 2 && creditStep > 2) {
					creditPhase = 2;
				}
				++creditStep;
			}
			else if(creditPhase == 2) {
				credit.draw(g, (GameConfig.screenW - credit.getFrameWidth()) / 2, creditY);
				// Four copies of sprite 6110 cycle through 3 frames every 6 ticks, each with a
				// different tick offset so they change frame at different times. They are placed
				// relative to creditY, so they follow the image.
				heart.drawFrame(g, (tick / 6) % 3, 140, creditY + 28);
				heart.drawFrame(g, (tick + 2) / 6 % 3, 140, creditY + 58);
				heart.drawFrame(g, (tick + 1) / 6 % 3, 97, creditY + 46);
				heart.drawFrame(g, (tick + 3) / 6 % 3, 60, creditY + 52);
			}
			TextRenderer.drawBackground(g, 0, false);
			menuModel.paint(this, g);
			TextRenderer.endFrame(g);
			// Soft keys are drawn only when menuModel.cursor is not 0.
			if(menuModel.cursor != 0) {
				TextRenderer.drawSoftkeys(g, GameConfig.screenH);
			}
		}
	}
	
	/**
	 * Draws the entry at onIndex and returns true when it handled it; types without a case return
	 * false. Nothing is drawn before the sound prompt is answered.
	 */
	public final boolean drawExtra(Graphics g, int onIndex) {
		if(!GameScreen.soundChosen) {
			return false;
		}
		switch(menuModel.get(onIndex, (byte)0)) {
		case 0: // menu item picture with arrows
			{
				// The picture always uses level 0's param, whatever onIndex is, mapped to a frame
				// through Config.menuFrames. The arrows on both sides alternate frames every 4
				// ticks.
				int param = menuModel.get(0, (byte)1);
				Sprite cursor = SpriteBank.getSprite(6062);
				// x is a quarter of the free width plus 9; for example, a 240-pixel screen and an
				// 80-pixel frame give 49.
				int x = (GameConfig.screenW - cursor.getFrameWidth()) / 4 + 9;
				int y = GameConfig.screenH - 80;
				cursor.drawFrame(g, Config.menuFrames[param], x, y);
				Sprite arrow = SpriteBank.getSprite(6105);
				arrow.drawFrame(g, (this.tick / 4) % 2, x - arrow.getFrameWidth(), y);
				arrow.drawFrame(g, (this.tick / 4) % 2, x + cursor.getFrameWidth(), y);
				return true;
			}
		case 2: // help text
			{
				// When centred, the origin is moved back to the screen corner for this full-screen
				// page and restored before returning, so later drawing keeps its offset.
				if(GameConfig.centred) {
					g.translate(-GameConfig.offsetX, -GameConfig.offsetY);
				}
				int width = GameConfig.screenW;
				int height = GameConfig.screenH;
				// Lines that fit after a 10-pixel margin; for example, 320 pixels high with
				// 20-pixel lines gives 15.
				int visibleLines = (height - 10) / GameConfig.lineSpacing;
				this.scrollHint = 1;
				g.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
				g.setColor(0x000000);
				g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
				TextRenderer.drawPanel(g, 0, 0, GameConfig.screenW, GameConfig.screenH, 1);
				TextRenderer.drawBorder(g, 0, 0, GameConfig.screenW, GameConfig.screenH, 0);
				// drawText is given -scrollOffset as its first line and returns the total line
				// count, which the clamp and scroll bar need.
				int lineCount = TextRenderer.drawText(this.helpText, width - 20, -this.scrollOffset, visibleLines, g, 5, 5, GameConfig.textStyle);
				if(this.holdCounter > 3) {
					this.scrollOffset += this.scrollDir;
					// scrollOffset stays between visibleLines - lineCount and 0, so 40 lines on a
					// 15-line page allow -25 to 0. If the text fits, the lower bound is positive
					// and the second clamp pins the offset to 0.
					if(this.scrollOffset < visibleLines - lineCount) {
						this.scrollOffset = visibleLines - lineCount;
					}
					if(this.scrollOffset > 0) {
						this.scrollOffset = 0;
					}
					// Resetting to 1 makes the counter climb past 3 again before the next scroll
					// step.
					this.holdCounter = 1;
				}
				TextRenderer.drawScrollBar(g, width - 5, 3, height - 6, -this.scrollOffset, visibleLines, lineCount);
				if(this.scrollHint > 0) {
					this.scrollHint--;
				}
				if(GameConfig.centred) {
					g.translate(GameConfig.offsetX, GameConfig.offsetY);
				}
				return true;
			}
		case 5: // info text
			{
				if(GameConfig.centred) {
					g.translate(-GameConfig.offsetX, -GameConfig.offsetY);
				}
				int width = GameConfig.screenW;
				int height = GameConfig.screenH;
				int visibleLines = (height - 10) / GameConfig.lineSpacing;
				this.infoScrollHint = 1;
				g.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
				g.setColor(0x000000);
				g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
				TextRenderer.drawPanel(g, 0, 0, GameConfig.screenW, GameConfig.screenH, 1);
				TextRenderer.drawBorder(g, 0, 0, GameConfig.screenW, GameConfig.screenH, 0);
				// Same layout and clamping as the help page, using Config.infoText and the info
				// counters.
				int lineCount = TextRenderer.drawText(Config.infoText, width - 20, -this.infoScrollOffset, visibleLines, g, 5, 5, GameConfig.textStyle);
				if(this.infoHoldCounter > 3) {
					this.infoScrollOffset += this.infoScrollDir;
					if(this.infoScrollOffset < visibleLines - lineCount) {
						this.infoScrollOffset = visibleLines - lineCount;
					}
					if(this.infoScrollOffset > 0) {
						this.infoScrollOffset = 0;
					}
					infoHoldCounter = 1;
				}
				TextRenderer.drawScrollBar(g, width - 5, 3, height - 6, -this.infoScrollOffset, visibleLines, lineCount);
				if(this.infoScrollHint > 0) {
					this.infoScrollHint--;
				}
				if(GameConfig.centred) {
					g.translate(GameConfig.offsetX, GameConfig.offsetY);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * True for level 0 and for the level at the cursor; every other level reports false.
	 */
	public final boolean showsLevel(int level) {
		return level == 0 || level == menuModel.cursor;
	}
}

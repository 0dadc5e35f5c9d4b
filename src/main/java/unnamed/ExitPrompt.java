/*
 * Shows one of three exit screens and acts on a single key per frame. Type 0 loads two images and
 * opens on a text confirmation (state 1); key 0 there moves to an image screen (state 2). Type 1
 * opens directly on a two-line text screen (state 3). Any other type leaves the state at 0, where
 * nothing is drawn or acted on. Each update polls one key, then either changes state, returns via
 * switchScene(0, 1), or quits, and always clears input afterwards. swapSoftKeys decides which
 * bottom corner holds each answer.
 */
package unnamed;

import engine.GameMIDlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ExitPrompt extends GameScene {

	private byte state;
	private Image lastImage;
	private Image softKeyImage;

	public ExitPrompt(Game game, int type) {
		super(game);
		try {
			switch (type) {
			case 0:
				this.lastImage = Image.createImage("/cmcc/last.png");
				this.softKeyImage = Image.createImage("/cmcc/soft.png");
				// This is set only after both images load, so an IOException leaves the state at
				// 0.
				this.state = 1;
				break;
			case 1:
				this.state = 3;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		switch (this.state) {
		case 1:
			g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
			g.setColor(16777215);
			// Subtracting two character widths from the centre centres a four-character string.
			TextRenderer.drawText(g, "\u786e\u8ba4\u9000\u51fa", GameConfig.screenW / 2 - (GameConfig.charWidth << 1),
					(GameConfig.screenH / 2) - GameConfig.lineHeight / 2, GameConfig.textStyle);
			// The two answers trade corners so that each one sits over the soft key configured for
			// it.
			if (GameConfig.swapSoftKeys) {
				TextRenderer.drawText(g, "\u662f", GameConfig.charWidth + 2,
						(GameConfig.screenH - GameConfig.lineHeight / 2 * 3) - 2, GameConfig.textStyle);
				TextRenderer.drawText(g, "\u5426", GameConfig.screenW - (GameConfig.charWidth << 1),
						(GameConfig.screenH - GameConfig.lineHeight / 2 * 3) - 2, GameConfig.textStyle);
			} else {
				TextRenderer.drawText(g, "\u662f", GameConfig.screenW - (GameConfig.charWidth << 1),
						(GameConfig.screenH - GameConfig.lineHeight / 2 * 3) - 2, GameConfig.textStyle);
				TextRenderer.drawText(g, "\u5426", GameConfig.charWidth + 2,
						(GameConfig.screenH - GameConfig.lineHeight / 2 * 3) - 2, GameConfig.textStyle);
			}
			g.setColor(0);
			break;
		case 2:
			g.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
			g.setColor(0);
			g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
			g.setColor(16777215);
			g.drawImage(this.lastImage, GameConfig.screenW / 2 - this.lastImage.getWidth() / 2,
					GameConfig.screenH / 2 - this.lastImage.getHeight() / 2, 0);
			if (GameConfig.swapSoftKeys) {
				// The soft-key image is read as four stacked quarter-height rows. The clip window
				// is the bottom quarter of the screen, so drawing the image at screenH - 3h/4
				// shows its third row and drawing it at screenH - h shows its fourth. For example,
				// with h = 40 the window spans screenH-10..screenH, and an image drawn at
				// screenH-30 shows its rows 20..30.
				g.setClip(0, GameConfig.screenH - this.softKeyImage.getHeight() / 4, this.softKeyImage.getWidth(),
						this.softKeyImage.getHeight() / 4);
				g.drawImage(this.softKeyImage, 0, GameConfig.screenH - this.softKeyImage.getHeight() / 4 * 3, 0);
				g.setClip(GameConfig.screenW - this.softKeyImage.getWidth(),
						GameConfig.screenH - this.softKeyImage.getHeight() / 4, this.softKeyImage.getWidth(),
						this.softKeyImage.getHeight() / 4);
				g.drawImage(this.softKeyImage, GameConfig.screenW - this.softKeyImage.getWidth(),
						GameConfig.screenH - this.softKeyImage.getHeight(), 0);
			} else {
				g.setClip(0, GameConfig.screenH - this.softKeyImage.getHeight() / 4, this.softKeyImage.getWidth(),
						this.softKeyImage.getHeight() / 4);
				g.drawImage(this.softKeyImage, 0, GameConfig.screenH - this.softKeyImage.getHeight(), 0);
				g.setClip(GameConfig.screenW - this.softKeyImage.getWidth(),
						GameConfig.screenH - this.softKeyImage.getHeight() / 4, this.softKeyImage.getWidth(),
						this.softKeyImage.getHeight() / 4);
				g.drawImage(this.softKeyImage, GameConfig.screenW - this.softKeyImage.getWidth(),
						GameConfig.screenH - this.softKeyImage.getHeight() / 4 * 3, 0);
			}
			g.setColor(0);
			break;
		case 3:
			g.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
			g.setColor(0);
			g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
			g.setColor(16777215);
			// Both lines start three character widths left of centre, which centres six
			// characters. The second line is placed lineSpacing + 2 lower.
			TextRenderer.drawText(g, "\u662f\u5426\u9000\u51fa\u6e38\u620f", GameConfig.screenW / 2 - 3 * GameConfig.charWidth,
					GameConfig.screenH / 2, GameConfig.textStyle);
			TextRenderer.drawText(g, "\u5e76\u8fde\u63a5\u7f51\u7edc\uff1f", GameConfig.screenW / 2 - 3 * GameConfig.charWidth,
					GameConfig.screenH / 2 + GameConfig.lineSpacing + 2, GameConfig.textStyle);
			if (GameConfig.swapSoftKeys) {
				TextRenderer.drawText(g, "\u662f", GameConfig.charWidth,
						GameConfig.screenH - GameConfig.lineHeight - 2, GameConfig.textStyle);
				TextRenderer.drawText(g, "\u5426", GameConfig.screenW - 2 * GameConfig.charWidth,
						GameConfig.screenH - GameConfig.lineHeight - 2, GameConfig.textStyle);
			} else {
				TextRenderer.drawText(g, "\u5426", GameConfig.charWidth,
						GameConfig.screenH - GameConfig.lineHeight - 2, GameConfig.textStyle);
				TextRenderer.drawText(g, "\u662f", GameConfig.screenW - 2 * GameConfig.charWidth,
						GameConfig.screenH - GameConfig.lineHeight - 2, GameConfig.textStyle);
			}
			g.setColor(0);
			break;
		}
	}

	public final void update() {
		byte key = InputState.poll();
		switch (this.state) {
		case 1:
			if (key == 0) {
				this.state = 2;
			} else if (key == 1) {
				screenManager.switchScene(0, 1);
			}
			break;
		case 2:
			if (key == 0) {
				// When the canvas supplies the property, its URL is opened and the scene pauses a
				// second before quitting. Without it, key 0 quits directly.
				if (screenManager.canvas.getProperty("cmccURL") != null) {
					GameMIDlet.openUrl(screenManager.canvas.getProperty("cmccURL"));
					try {
						Thread.sleep(1000L);
					} catch (Exception e) {
					}
					screenManager.quit();
				} else {
					screenManager.quit();
				}
			} else if (key == 1) {
				screenManager.quit();
			}
			break;
		case 3:
			if (key == 0) {
				// Unlike state 2, a missing link returns to scene 0 instead of quitting.
				if (Config.linkTarget != null) {
					GameMIDlet.openUrl(Config.linkTarget);
					try {
						Thread.sleep(1000L);
					} catch (Exception e) {
					}
					screenManager.quit();
				} else {
					screenManager.switchScene(0, 1);
				}
			} else if (key == 1) {
				screenManager.switchScene(0, 1);
			}
			break;
		}
		// Runs for every state, including 0, so each polled key is consumed on the frame it was
		// read.
		InputState.clear();
	}
}

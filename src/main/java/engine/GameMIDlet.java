package engine;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.MusicPlayer;

/**
 * Kept static so openUrl can reach the running MIDlet from code that holds no reference to it.
 */
public class GameMIDlet extends MIDlet {

	private static GameMIDlet instance;

	private GameCanvas canvas;

	public GameMIDlet() {
		instance = this;
	}

	protected void startApp() {
		// Only the first startApp builds the canvas. Every later call follows a pauseApp, so it
		// only resumes.
		if(canvas == null) {
			// MicroEmulator calls showNotify before it makes the canvas current, and the canvas repaints
			// there: a blank screen is shown first so that a current screen exists
			Display.getDisplay(this).setCurrent(new Form(""));
			canvas = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(canvas);
		} else {
			canvas.showNotify();   // back from the pause
		}
	}

	// paused by the phone (a call, the window minimised): the canvas shows its pause screen
	protected void pauseApp() {
		if(canvas != null) {
			canvas.hideNotify();
		}
	}

	// ended by the phone or by the game itself: the game loop stops and the settings are written
	public void destroyApp(boolean unconditional) {
		if(canvas != null) {
			canvas.exit();
		}
		// Released even when no canvas was ever made.
		MusicPlayer.release();
	}

	// opens an address in the phone's browser through the running MIDlet
	public static void openUrl(String url) {
		try {
			// A failed platform request is dropped, and the caller goes on as if it had been made.
			instance.platformRequest(url);
		} catch(Exception e) {
		}
	}
}

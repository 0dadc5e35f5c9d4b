package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import static org.junit.Assert.*;

import org.microemu.app.Headless;

// starts the game once in this JVM, in MicroEmulator's headless host, and plays it through GameCanvas
final class GameRunner {

	/**
	 * Key codes as the canvas receives them. The soft keys are -6 and -7, and StartTest checks
	 * softKeyLeft is -6.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, CONFIRM = -6, BACK = -7;

	static final long BOUND = 60000;   // ms that a test waits for a state at most

	static GameCanvas canvas;
	static Game game;

	// starts the MIDlet; with cmcc the JAD properties cmcc and cmccURL are set
	static void start(boolean cmcc) throws Exception {
		final String[] args;
		if(cmcc) {
			File jad = File.createTempFile("game", ".jad");
			jad.deleteOnExit();
			FileWriter w = new FileWriter(jad);
			// The JAD gives the properties cmcc and cmccURL, which Game and ExitPrompt read.
			w.write("MIDlet-1: Game,,engine.GameMIDlet\ncmcc: 1\ncmccURL: http://localhost/\n");
			w.close();
			// A memory record store and a 240 by 320 screen, which StartTest checks.
			args = new String[]{"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320",
					"--propertiesjad", jad.getPath(), "engine.GameMIDlet"};
		} else {
			args = new String[]{"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320", "engine.GameMIDlet"};
		}
		Thread t = new Thread() {
			public void run() {
				Headless.main(args);
			}
		};
		// A daemon thread, so the JVM can exit with the emulator still running.
		t.setDaemon(true);
		t.start();
		awaitGame();
	}

	// waits for the game that the canvas makes and the frame that shows its first scene
	static void awaitGame() throws Exception {
		assertTrue(waitFor(new Until() {
			boolean reached() throws Exception {
				canvas = (GameCanvas)get(GameCanvas.class, null, "instance");
				game = canvas == null ? null : (Game)get(canvas, "game");
				return game != null && top() != null;
			}
		}));
	}

	static Object get(Object o, String name) throws Exception {
		return get(o.getClass(), o, name);
	}

	static Object get(Class c, Object o, String name) throws Exception {
		// Walks up the superclasses for fields declared in a parent such as GameScene. It throws
		// NoSuchFieldException once Object is passed.
		for(; ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch(NoSuchFieldException e) {
				if(c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	static void set(Object o, String name, Object value) throws Exception {
		// Unlike get, this looks only in the object's own class.
		Class c = o.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static int getInt(Object o, String name) throws Exception {
		return ((Number)get(o, name)).intValue();
	}

	// lets steps of the game's loop pass: GameCanvas counts two a frame (after the update and after the
	// paint), modulo fps * gcSeconds; stops when the loop has ended or after BOUND
	private static void steps(int n) throws Exception {
		int period = GameConfig.frameRate * GameConfig.gcSeconds;
		int last = getInt(canvas, "frameCount");
		long end = System.currentTimeMillis() + BOUND;
		while(n > 0 && Boolean.TRUE.equals(get(canvas, "running")) && System.currentTimeMillis() < end) {
			Thread.sleep(1);
			int count = getInt(canvas, "frameCount");
			// frameCount wraps at period. The modulo still counts steps across the wrap: with
			// period 600, last 598 and count 2, it counts 4.
			n -= (count - last + period) % period;
			last = count;
		}
	}

	// lets n whole frames that the game really runs pass
	static void frames(int n) throws Exception {
		// Two steps a frame, plus one more frame for the frame already under way.
		steps(2 * n + 2);
	}

	// a key pressed and released, each for two frames that the game runs
	static void key(int code) throws Exception {
		canvas.keyPressed(code);
		frames(2);
		canvas.keyReleased(code);
		frames(2);
	}

	static void keys(int code, int times) throws Exception {
		for(int i = 0; i < times; ++i) {
			key(code);
		}
	}

	// the scene on top
	static GameScene top() throws Exception {
		GameScene[] layers = (GameScene[])get(game, "layers");
		return layers[1] != null ? layers[1] : layers[0];
	}

	// a state of the running game that a test waits for
	static abstract class Until {
		abstract boolean reached() throws Exception;
	}

	// polls until the state is reached, then lets the frame that reached it end; false if it is not
	// reached within BOUND
	static boolean waitFor(Until until) throws Exception {
		long end = System.currentTimeMillis() + BOUND;
		// Polled every 5 ms until reached or BOUND is over.
		while(!until.reached()) {
			if(System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(5);
		}
		// Lets the step that reached the state end before the test reads more.
		steps(1);
		return true;
	}

	// the scene is on top and shown
	static boolean waitFor(final Class scene) throws Exception {
		return waitFor(new Until() {
			boolean reached() throws Exception {
				return top() != null && top().getClass() == scene;
			}
		});
	}

	// the field of o (a class for a static field) holds value
	static boolean waitFor(final Object o, final String name, final Object value) throws Exception {
		return waitFor(new Until() {
			boolean reached() throws Exception {
				Object v = o instanceof Class ? get((Class)o, null, name) : get(o, name);
				// Compared as strings, so a value of 5 matches whether it was passed as an Integer
				// or a Long.
				return String.valueOf(v).equals(String.valueOf(value));
			}
		});
	}

	// the modal message is open with this text; confirm closes it
	static void closeMessage(String text) throws Exception {
		assertTrue(waitFor(Lock.class, "locked", true));
		assertEquals(text, get(game, "message"));
		key(CONFIRM);
		assertFalse(Lock.locked);
	}

	// through the touch intro and the sound prompt (sound on) to the main menu
	static void toMainMenu() throws Exception {
		key(CONFIRM);
		key(BACK);
		key(CONFIRM);
	}

	// moves the main menu to the item with this id and confirms it
	static void openMenuItem(int id) throws Exception {
		MenuModel menu = (MenuModel)get(top(), "menuModel");
		// At most menuIds.length presses, so an absent id cannot loop forever. Confirm is pressed
		// either way.
		for(int i = 0; Config.menuIds[menu.get(0, 1)] != id && i < Config.menuIds.length; ++i) {
			key(DOWN);
		}
		key(CONFIRM);
	}
}

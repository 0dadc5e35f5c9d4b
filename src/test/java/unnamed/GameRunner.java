package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import static org.junit.Assert.*;

import org.microemu.app.Headless;

// starts the game once in this JVM, in MicroEmulator's headless host, and plays it through GameCanvas
final class GameRunner {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, CONFIRM = -6, BACK = -7;

	static GameCanvas canvas;
	static Game game;

	// starts the MIDlet; with cmcc the JAD properties cmcc and cmccURL are set
	static void start(boolean cmcc) throws Exception {
		final String[] args;
		if(cmcc) {
			File jad = File.createTempFile("game", ".jad");
			jad.deleteOnExit();
			FileWriter w = new FileWriter(jad);
			w.write("MIDlet-1: Game,,engine.GameMIDlet\ncmcc: 1\ncmccURL: http://localhost/\n");
			w.close();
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
		t.setDaemon(true);
		t.start();
		for(int i = 0; i < 200 && game == null; ++i) {
			Thread.sleep(50);
			canvas = (GameCanvas)get(GameCanvas.class, null, "instance");
			game = canvas == null ? null : (Game)get(canvas, "scene");
		}
		frames(3);
	}

	static Object get(Object o, String name) throws Exception {
		return get(o.getClass(), o, name);
	}

	static Object get(Class c, Object o, String name) throws Exception {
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
		Class c = o.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static int getInt(Object o, String name) throws Exception {
		return ((Number)get(o, name)).intValue();
	}

	static void frames(int n) throws InterruptedException {
		Thread.sleep(n * 1000 / GameConfig.frameRate + 20);
	}

	// a key pressed and released, each held for about two frames
	static void key(int code) throws InterruptedException {
		canvas.keyPressed(code);
		frames(2);
		canvas.keyReleased(code);
		frames(2);
	}

	static void keys(int code, int times) throws InterruptedException {
		for(int i = 0; i < times; ++i) {
			key(code);
		}
	}

	// the scene on top
	static GameScene top() throws Exception {
		GameScene[] layers = (GameScene[])get(game, "layers");
		return layers[1] != null ? layers[1] : layers[0];
	}

	static boolean waitFor(Class scene, int maxFrames) throws Exception {
		for(int i = 0; i < maxFrames && (top() == null || top().getClass() != scene); ++i) {
			frames(1);
		}
		return top() != null && top().getClass() == scene;
	}

	// the modal message is open with this text; confirm closes it
	static void closeMessage(String text) throws Exception {
		assertTrue(Lock.locked);
		assertEquals(text, get(game, "message"));
		key(CONFIRM);
		assertFalse(Lock.locked);
	}

	// through the touch intro and the sound prompt (sound on) to the main menu
	static void toMainMenu() throws Exception {
		key(CONFIRM);
		key(BACK);
		key(CONFIRM);
		frames(2);
	}

	// moves the main menu to the item with this id and confirms it
	static void openMenuItem(int id) throws Exception {
		MenuModel menu = (MenuModel)get(top(), "menuModel");
		for(int i = 0; Config.menuIds[menu.get(0, 1)] != id && i < Config.menuIds.length; ++i) {
			key(DOWN);
		}
		key(CONFIRM);
		frames(2);
	}
}

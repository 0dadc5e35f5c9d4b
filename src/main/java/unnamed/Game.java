package unnamed;

import javax.microedition.lcdui.Graphics;

import billing.Billing;

// the scene manager: a scene on layer 0 and one opened over it on layer 1, the command queue,
// the modal message and the fade-in
public final class Game {

	/**
	 * Fade length in frames. The overlay alpha is 255 * timer / 8, so timer 8 gives 255, 4 gives
	 * 127 and 1 gives 31.
	 */
	private static final int FADE_FRAMES = 8;

	public GameCanvas canvas;
	public int transitionTimer;     // > 0 while the fade runs
	public boolean confirmed;       // the purchase opened with openWith went through
	int[] args;                     // of the scene opened with openWith

	/**
	 * Indexed by scene id. Only ids 0, 1, 4, 9, 11 and 12 are filled.
	 */
	private GameScene[] scenes = new GameScene[13];
	private GameScene[] layers = new GameScene[2];
	/**
	 * Held until the start of the next update, so a scene that asks for a switch still finishes
	 * its own frame.
	 */
	private int nextLayer = -1;     // the scene switch asked for, done at the start of the next frame
	private int nextId;
	private RingBuffer commands = new RingBuffer(16);
	private String[] command;       // the command running
	private int commandTimer;
	private Sprite image;           // shown full screen by the command "image"
	private int imageX;
	private int imageY;
	private String message;
	private int messageX;
	private int messageY;
	private boolean messageStyle;

	public Game(GameCanvas canvas) {
		this.canvas = canvas;
		scenes[0] = new SplashScreen(this);
		scenes[1] = new GameScreen(this);
		scenes[4] = new FishingGame(this);
		scenes[9] = new PurchaseScreen(this);
		scenes[11] = new ExitPrompt(this, 0);
		scenes[12] = new ExitPrompt(this, 1);
		// The first scene is the splash when the JAD property cmcc is set, and scene 1 otherwise.
		switchScene(0, canvas.getProperty("cmcc") != null ? 0 : 1);
	}

	// from the next frame on, scene id is shown on the layer, which is closed with the ones above it; id -1 only closes
	public final void switchScene(int layer, int id) {
		nextLayer = layer;
		nextId = id;
	}

	private void applySwitch() {
		// Closes from the top layer down to the one asked for, so replacing layer 0 also closes
		// any scene opened over it.
		for(int i = layers.length - 1; i >= nextLayer; --i) {
			GameScene s = layers[i];
			layers[i] = null;
			if(s != null) {
				s.setVisible(false, i);
			}
		}
		// An id of -1 only closes.
		if(nextId >= 0) {
			layers[nextLayer] = scenes[nextId];
			scenes[nextId].setVisible(true, nextLayer);
		}
		nextLayer = -1;
	}

	public final void openWith(int id, int[] args) {
		this.args = args;
		confirmed = false;
		switchScene(1, id);
	}

	public final boolean isDone() {
		// A pending switch counts as not done, even one that would only close layer 1.
		return layers[1] == null && nextLayer < 0;
	}

	// quits: the settings are written and the loop ends
	public final void quit() {
		canvas.exit();
	}

	// a modal message at (x, y), -1 centred; confirm closes it
	public final void showDialog(int x, int y, String text, String title, boolean style) {
		// Title and text are joined into one string with "|".
		message = title == null ? text : title + "|" + text;
		messageX = x;
		messageY = y;
		messageStyle = style;
		Lock.locked = true;
		// Input is cleared here, so only a key given after the message opens reaches the confirm
		// check in update.
		InputState.clear();
	}

	public final void transition(String[] effect, boolean wait) {
		if(effect[0].equals("fadein")) {
			// Only the effect named fadein starts anything.
			transitionTimer = FADE_FRAMES;
		}
	}

	public final void push(String[] command, boolean now) {
		commands.addToTail(command);
		// Counted at once, so ready() is false in the same frame. runCommands then sets the level
		// to queued plus running.
		++Progress.level;
	}

	// no fade, message or command pending
	public final boolean ready() {
		return transitionTimer == 0 && !Lock.locked && Progress.level == 0;
	}

	public final void update() {
		if(nextLayer >= 0) {
			applySwitch();
		}
		if(transitionTimer > 0) {
			--transitionTimer;
		}
		if(Lock.locked) {
			byte key = InputState.poll();
			// Only keys 0 and 6 close the message. Any other key is left unconsumed.
			if(key == 0 || key == 6) {
				InputState.consume();
				message = null;
				Lock.locked = false;
			}
		}
		// Commands keep running while a message is open.
		runCommands();
		(layers[1] != null ? layers[1] : layers[0]).update();
	}

	private void runCommands() {
		// One command at a time: the next one starts only after the running one's timer runs out.
		if(command == null && commands.index > 0) {
			command = (String[])commands.removeFromHead();
			commandTimer = 0;
			String name = command[0];
			if(name.equals("trigger")) {
				FishingGame.level = Integer.parseInt(command[1]);
				switchScene(0, 4);
			} else if(name.equals("image")) {
				// An image command with no index clears the image. Otherwise the image stays drawn
				// after its timer ends, until the next image command.
				image = command.length > 1 ? SpriteBank.loadSprite(Integer.parseInt(command[1])) : null;
				if(image != null) {
					commandTimer = Integer.parseInt(command[2]);
					imageX = Integer.parseInt(command[3]);
					imageY = Integer.parseInt(command[4]);
				}
			} else if(name.equals("black")) {
				commandTimer = Integer.parseInt(command[1]);
			} else if(name.equals("cost")) {
				Billing.pay(Integer.parseInt(command[1]));
			}
		}
		// The decrement counts the first frame too. A timer of 3 ends on the third call, and
		// commands with a timer of 0 end in the frame they start.
		if(command != null && --commandTimer <= 0) {
			command = null;
		}
		// Rebuilt from the queue each frame. Two queued plus one running gives 3.
		Progress.level = commands.index + (command != null ? 1 : 0);
	}

	public final void paint(Graphics g) {
		for(int i = 0; i < layers.length; ++i) {
			if(layers[i] != null) {
				layers[i].paint(g);
			}
		}
		// Reset to the whole screen, since a scene may leave a smaller clip set.
		g.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
		if(image != null) {
			image.draw(g, imageX, imageY);
		}
		// Black covers the scenes and the image while it runs. The message and the fade are still
		// drawn over it.
		if(command != null && command[0].equals("black")) {
			g.setColor(0);
			g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);
		}
		if(message != null) {
			int w = GameConfig.screenW - 20;
			// The returned line count sizes the panel: 3 lines give 3 * lineSpacing + 16.
			int lines = TextRenderer.drawText(message, w - 16, 999, 1, g, 0, 0, messageStyle);
			int h = lines * GameConfig.lineSpacing + 16;
			// The panel is screenW - 20 wide, so on a 240 wide screen the centred x is 10.
			int x = messageX < 0 ? (GameConfig.screenW - w) / 2 : messageX;
			int y = messageY < 0 ? (GameConfig.screenH - h) / 2 : messageY;
			TextRenderer.drawPanel(g, x, y, w, h, 0);
			g.setColor(0xffffff);
			TextRenderer.drawText(message, w - 16, 0, 0, g, x + 8, y + 8, messageStyle);
		}
		if(transitionTimer > 0) {
			Effects.fade(g, 255 * transitionTimer / FADE_FRAMES);
		}
	}
}

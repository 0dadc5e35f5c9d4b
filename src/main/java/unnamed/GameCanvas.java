/*
 * Full-screen canvas that owns the game thread. The constructor loads settings and starts run(),
 * which each tick either updates the Game (state 0) or waits for the resume key (state 2), then
 * forces a repaint and sleeps out the rest of the frame budget. paint draws the current state
 * straight to the screen, or, when doublePixels is set, into an offscreen buffer that it then
 * enlarges two times in each direction. hideNotify moves the canvas to the paused state and stops
 * music. exit() ends the loop and saves the two settings bytes that the constructor reads back at
 * the next start.
 */
package unnamed;

import engine.GameMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Sound level step, stored as the first byte of the saved "config" record. MusicPlayer
     * receives it multiplied by 40 here, so the default 2 gives level 80.
     */
    public static int volume = 2;
    /**
     * Stored as the second config byte, 1 for true and 0 for false.
     */
    public static boolean useProxy = true;
    public static boolean sfxEnabled = false;

    /**
     * Holds the single allowed instance; a second construction throws.
     */
    private static GameCanvas instance = null;

    private GameMIDlet midlet;

    private Game game;

    private boolean running;
    private boolean hidden = false;

    /**
     * Screen state: 0 updates and draws the Game, 1 draws a loading line, and 2 draws the pause
     * screen and waits for the resume key. The initial -1 matches no case in run() or paint, so
     * nothing is drawn until the constructor sets 0.
     */
    private byte state = -1;

    /**
     * Counts frames toward a forced garbage collection every fps * gcSeconds frames. Both run()
     * and paint advance it.
     */
    private int frameCount;
    private int fps = 1;

    /**
     * Used only with doublePixels. buffer receives the drawing at screenW x screenH, bufferPixels
     * holds its ARGB copy, and scaledPixels holds the enlarged copy with four entries per source
     * pixel.
     */
    private Image buffer;
    private int[] bufferPixels;
    private int[] scaledPixels;

    private Graphics bufferGraphics;
    private Graphics screenGraphics;

    private Sprite overlay;

    public GameCanvas(GameMIDlet midlet) {
        if (instance != null) {
            throw new RuntimeException();
        }
        instance = this;

        this.midlet = midlet;

        setFullScreenMode(true);

        this.running = true;

        SpriteBank.init();

        byte[] seed = "Hime".getBytes();
        Config.setSeed(seed);
        Config.setData(seed);
        Config.init();

        Platform.init(midlet);

        // A missing record keeps the defaults. Otherwise byte 0 is the volume step, and any
        // nonzero byte 1 sets useProxy.
        byte[] data = ResourceLoader.read("config");
        if (data != null) {
            volume = data[0];
            useProxy = data[1] != 0;
        }

        MusicPlayer.setVolume(volume * 40);

        Effects.init();

        // state and fps are set before the thread starts, so its first tick already runs the game
        // at the configured rate.
        state = 0;

        this.fps = GameConfig.frameRate;
        Thread thread = new Thread(this);
        thread.start();
        // The overlay sprite is looked up by overlayId plus 6000. paint draws its frame 0 at the
        // top edge and frame 1 at the bottom edge.
        if (GameConfig.hasOverlay) {
            this.overlay = SpriteBank.loadSprite(GameConfig.overlayId + 6000);
        }
    }

    protected final void pointerPressed(int x, int y) {
        InputState.pollPointer(x, y, true);
    }

    protected final void pointerReleased(int x, int y) {
        InputState.pollPointer(x, y, false);
    }

    /**
     * Key events are dropped while hidden, and hideNotify also resets input, so no key stays held
     * across a pause.
     */
    public final void keyPressed(int keyCode) {
        if (!hidden) {
            InputState.pollKey(true, keyCode);
        }
    }

    public final void keyReleased(int keyCode) {
        if (!hidden) {
            InputState.pollKey(false, keyCode);
        }
    }

    /**
     * Marks the canvas hidden so run() idles, clears input, pauses music and switches to the pause
     * screen, which then needs the resume key to continue.
     */
    public final void hideNotify() {
        hidden = true;
        InputState.reset();
        MusicPlayer.pause();
        setState((byte) 2);
    }

    /**
     * Only repaints; the game stays paused until run() sees the resume key in state 2.
     */
    public final void showNotify() {
        hidden = false;
        repaint();
        serviceRepaints();
    }

    /**
     * Game loop on its own thread. While hidden it only sleeps 100 ms at a time, without updating
     * or drawing. An exception thrown out of the loop ends it the same way exit() does, by
     * notifying and destroying the MIDlet.
     */
    public final void run() {
        try {
            while (running) {
                if (!hidden) {
                    long startTime = System.currentTimeMillis();

                    switch (state) {
                        case 0:
                            // The Game is created lazily, so after reset() drops it a new one is
                            // built on the next state-0 tick.
                            if (this.game == null) {
                                this.game = new Game(this);
                            }

                            this.game.update();
                            break;
                        case 1:
                            break;
                        case 2:
                            // Input is cleared before resuming so the same key press is not seen
                            // again by the game. The current track is restarted before returning
                            // to state 0.
                            if (InputState.isPressed(6)) {
                                InputState.reset();
                                MusicPlayer.replay();
                                setState((byte) 0);
                            }
                            break;
                    }

                    // serviceRepaints waits until paint has run, so each tick's update is drawn
                    // before the next one begins.
                    repaint();
                    serviceRepaints();

                    if (++frameCount == fps * GameConfig.gcSeconds) {
                        frameCount = 0;
                        System.gc();
                    }

                    long elapsed = System.currentTimeMillis() - startTime;
                    // The frame budget is 1000 / fps ms, and the sleep is shortened by 7 ms.
                    // Example: fps 20 gives 50 ms; a 30 ms tick leaves 20 and sleeps 13, while a
                    // tick of 43 ms or more does not sleep at all.
                    long remaining = 1000 / fps - elapsed;
                    if (remaining - 7L > 0L) {
                        try {
                            Thread.sleep(remaining - 7L);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        Thread.sleep(100L);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }

        this.midlet.notifyDestroyed();
        this.midlet.destroyApp(true);
    }

    /**
     * With doublePixels set, g is swapped for the buffer's Graphics. Every state below then draws
     * at game resolution, and the result is enlarged before it reaches the screen.
     */
    protected final void paint(Graphics g) {
        g.setFont(GameConfig.font);

        if (GameConfig.doublePixels) {
            // Created on the first paint and reused afterwards.
            if (this.buffer == null) {
                this.buffer = Image.createImage(GameConfig.screenW, GameConfig.screenH);
                this.bufferPixels = new int[GameConfig.screenW * GameConfig.screenH];
                this.scaledPixels = new int[(GameConfig.screenW << 1) * GameConfig.screenH << 1];
                this.bufferGraphics = this.buffer.getGraphics();
            }

            this.bufferGraphics.setFont(GameConfig.font);
            this.screenGraphics = g;
            g = this.bufferGraphics;
        } else if (GameConfig.hasSound) {
            TextRenderer.begin(g);
        }

        switch (this.state) {
            case 0:
                if (this.game != null) {
                    this.game.paint(g);
                }
                break;
            case 1:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);

                g.setColor(16777215);
                // The text is placed three character widths plus 10 px from the right edge, just
                // above the bottom.
                g.drawString("读取中", GameConfig.screenW - GameConfig.charWidth * 3 - 10,
                        GameConfig.screenH - GameConfig.lineSpacing + GameConfig.padding - 3, 0);
                break;
            case 2:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);

                g.setColor(16777215);

                // Centers the two pause lines vertically. With screenH 208, lineSpacing 16 and
                // padding 2, y = (208 - 32) / 2 + 2 = 90, and the hint goes on the next line at
                // 106.
                int y = (GameConfig.screenH - 2 * GameConfig.lineSpacing) / 2 + GameConfig.padding;
                int hintWidth = TextRenderer.measureText(SpriteBank.getString(SpriteBank.hintKey));

                if (this.game != null) {
                    // The title is centered as four characters of charWidth; for example, screenW
                    // 176 and charWidth 12 give x = (176 - 48) / 2 = 64. The hint line is centered
                    // by its measured width instead.
                    TextRenderer.drawText(SpriteBank.getString(SpriteBank.titleKey), 0, 0, 1, g,
                            (GameConfig.screenW - (GameConfig.charWidth << 2)) / 2, y, GameConfig.textStyle);
                    TextRenderer.drawText(SpriteBank.getString(SpriteBank.hintKey), 0, 0, 1, g,
                            (GameConfig.screenW - hintWidth) / 2, y + GameConfig.lineSpacing, GameConfig.textStyle);
                }
                break;
        }

        if (GameConfig.doublePixels) {
            this.buffer.getRGB(this.bufferPixels, 0, GameConfig.screenW, 0, 0, GameConfig.screenW, GameConfig.screenH);

            // Double every pixel horizontally and vertically into the scaled buffer
            int dstOffset = 0;
            int srcOffset = 0;
            for (int row = 0; row < GameConfig.screenH; row++) {
                int dst = dstOffset;
                // dstBelow starts one output row further on, so each source pixel fills a 2x2
                // block. With screenW 176 and scale 2, source row 0 fills output indices 0 to 351
                // and 352 to 703, and dstOffset then moves on by 704 to the next pair of rows.
                int dstBelow = dstOffset + GameConfig.screenW * GameConfig.scale;

                for (int col = 0; col < GameConfig.screenW; col++) {
                    int color = this.bufferPixels[srcOffset + col];

                    this.scaledPixels[dst++] = color;
                    this.scaledPixels[dst++] = color;
                    this.scaledPixels[dstBelow++] = color;
                    this.scaledPixels[dstBelow++] = color;
                }

                dstOffset += GameConfig.screenW * GameConfig.scale << 1;
                srcOffset += GameConfig.screenW;
            }

            // The enlarged image is drawn at the clipLeft, clipTop offset. This translation also
            // applies to flush, the overlay and the input overlay drawn below.
            this.screenGraphics.translate(GameConfig.clipLeft, GameConfig.clipTop);
            this.screenGraphics.drawRGB(this.scaledPixels, 0, GameConfig.screenW * GameConfig.scale, 0, 0,
                    GameConfig.screenW * GameConfig.scale, GameConfig.screenH * GameConfig.scale, false);

            g = this.screenGraphics;
        }

        // Runs after scaling with the screen Graphics, so whatever flush draws is not enlarged.
        TextRenderer.flush(g);

        if (GameConfig.hasOverlay) {
            this.overlay.drawFrame(g, 0, 0, 0);
            // Frame 1 is aligned to the bottom of displayH by subtracting its frame height.
            this.overlay.drawFrame(g, 1, 0, GameConfig.displayH - this.overlay.getFrameHeight());
        }

        InputState.drawOverlay(g);

        if (++frameCount == fps * GameConfig.gcSeconds) {
            frameCount = 0;
            System.gc();
        }
    }

    /**
     * Switches state and paints it at once; serviceRepaints waits for that paint to finish.
     */
    public final void setState(byte newState) {
        this.state = newState;
        repaint();
        serviceRepaints();
    }

    /**
     * Drops the sprites and the Game. run() then rebuilds the Game lazily in state 0.
     */
    public final void reset() {
        SpriteBank.clear();
        this.game = null;
        System.gc();
    }

    /**
     * Ends the loop after its current tick, after which run() destroys the MIDlet. The settings
     * are written as two bytes in the same layout the constructor reads.
     */
    public final void exit() {
        this.running = false;

        byte[] data = new byte[]{(byte) volume, useProxy ? (byte) 1 : 0};
        ResourceLoader.write(data, "config", true);
    }

    public final String getProperty(String key) {
        return this.midlet.getAppProperty(key);
    }
}

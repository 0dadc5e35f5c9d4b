/*
 * Startup sequence in two phases, driven by paint and update on each tick. The intro phase shows
 * two images and, after 20 ticks, a sound question with soft-key labels. Once that prompt has been
 * drawn, an InputState.poll result of 0 turns sound on and plays a one-shot MIDI jingle, while 1
 * mutes music. Either answer starts the menu phase: a title image for about 20 ticks, then three
 * columns of images that flicker, blink and settle. After more than 100 ticks the jingle is closed
 * and switchScene(0, 1) is called. Images are loaded on show and dropped on hide.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SplashScreen extends GameScene {
    private Image[] images;
    private String imagePath;
    private String[] imageNames;
    /**
     * Ticks counted in the menu phase; above 20 the title is hidden, and above 100 the scene
     * switches.
     */
    private int elapsed;
    /**
     * Ticks in the intro phase; the sound question appears once this passes 20.
     */
    private int introTimer;
    /**
     * Each column's position in frameSequence. The columns start apart (34, 20, 0), so they settle
     * one after another.
     */
    private int centerIndex;
    private int leftIndex;
    private int rightIndex;
    private boolean introPhase;
    private boolean menuPhase;
    /**
     * A column stays active until its index reaches the last frameSequence entry; after that,
     * paint draws its resting image instead.
     */
    private boolean centerActive;
    private boolean leftActive;
    private boolean rightActive;
    /**
     * While set, the menu phase shows only the title image, and the column indices do not advance.
     */
    private boolean titleShown;
    /**
     * Set by paint once the sound question has been drawn; update reads input only while this is
     * set.
     */
    private boolean promptShown;
    /**
     * Holds 51 entries: 0 to 40 alternate images 7 and 6, 41 to 47 alternate image 8 with blanks,
     * and 48 to 50 are y centers.
     */
    private int[] frameSequence;
    private Player player;

    public SplashScreen(Game owner) {
        super(owner);

        this.images = new Image[11];
        this.imagePath = "/cmcc/";
        this.imageNames = new String[]{
                "cmcc.png", "logo.png", "sound.png", "soft.png",
                "bg.png", "title.png", "m0.png", "m1.png", "m2.png",
                "cp.png", "sp.png"
        };
        this.introTimer = 0;
        this.centerIndex = 0;
        this.leftIndex = 0;
        this.rightIndex = 0;
        // Image indices for the animation frames (-1 = blank), followed by the final y positions
        this.frameSequence = new int[]{
                7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6,
                7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6,
                7, 8, -1, 8, -1, 8, -1, 8, GameConfig.screenH / 2 + 5,
                GameConfig.screenH / 2 + 2, GameConfig.screenH / 2
        };
        this.player = null;
    }

    /**
     * On show, loads all eleven images and resets both phases, the prompt and title flags, and the
     * staggered column starts. A failed load is printed and leaves that slot null. On hide, the
     * image references are dropped. elapsed is reset in both cases.
     */
    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            for (int i = 0; i < this.images.length; i++) {
                try {
                    this.images[i] = Image.createImage(this.imagePath + this.imageNames[i]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            this.introPhase = true;
            this.menuPhase = false;
            this.centerActive = true;
            this.leftActive = true;
            this.rightActive = true;
            this.promptShown = false;
            this.titleShown = false;
            // The animation starts once elapsed passes 20. From then, the center column reaches
            // the last entry (50) after 16 ticks, the left after 30 and the right after 50.
            this.centerIndex = 34;
            this.leftIndex = 20;
            this.rightIndex = 0;
        } else {
            for (int i = 0; i < this.images.length; i++) {
                if (this.images[i] != null) {
                    this.images[i] = null;
                }
            }
        }

        this.elapsed = 0;
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, GameConfig.screenW, GameConfig.screenH);
        g.setColor(0);
        g.fillRect(0, 0, GameConfig.screenW, GameConfig.screenH);

        // Image 1 sits just above the screen middle and image 0 just below it, each 10 px away.
        if (this.introPhase) {
            g.drawImage(this.images[1], (GameConfig.screenW - this.images[1].getWidth()) / 2,
                    GameConfig.screenH / 2 - this.images[1].getHeight() - 10, 0);
            g.drawImage(this.images[0], (GameConfig.screenW - this.images[0].getWidth()) / 2,
                    GameConfig.screenH / 2 + 10, 0);

            if (this.introTimer > 20) {
                // Image 2 is centered near the bottom, positioned using half of image 3's height.
                g.drawImage(this.images[2], (GameConfig.screenW - this.images[2].getWidth()) / 2,
                        GameConfig.screenH - this.images[3].getHeight() / 2 - 4, 0);
                // Image 3 holds stacked labels, each a quarter of its height, and each corner is
                // clipped to a quarter-height band at the bottom. The draw offset picks which
                // quarter shows: drawing at screenH - q shows the top quarter, and drawing at
                // screenH - 2q shows the second. swapSoftKeys swaps which label goes in the left
                // corner and which in the right.
                g.setClip(0, GameConfig.screenH - this.images[3].getHeight() / 4, this.images[3].getWidth(),
                        this.images[3].getHeight() / 4);

                if (GameConfig.swapSoftKeys) {
                    g.setClip(0, GameConfig.screenH - this.images[3].getHeight() / 4, this.images[3].getWidth(),
                            this.images[3].getHeight() / 4);
                    g.drawImage(this.images[3], 0, GameConfig.screenH - this.images[3].getHeight() / 4, 0);
                    g.setClip(GameConfig.screenW - this.images[3].getWidth(),
                            GameConfig.screenH - this.images[3].getHeight() / 4, this.images[3].getWidth(),
                            this.images[3].getHeight() / 4);
                    g.drawImage(this.images[3], GameConfig.screenW - this.images[3].getWidth(),
                            GameConfig.screenH - (this.images[3].getHeight() / 4 << 1), 0);
                } else {
                    g.setClip(0, GameConfig.screenH - this.images[3].getHeight() / 4, this.images[3].getWidth(),
                            this.images[3].getHeight() / 4);
                    g.drawImage(this.images[3], 0, GameConfig.screenH - (this.images[3].getHeight() / 4 << 1), 0);
                    g.setClip(GameConfig.screenW - this.images[3].getWidth(),
                            GameConfig.screenH - this.images[3].getHeight() / 4, this.images[3].getWidth(),
                            this.images[3].getHeight() / 4);
                    g.drawImage(this.images[3], GameConfig.screenW - this.images[3].getWidth(),
                            GameConfig.screenH - this.images[3].getHeight() / 4, 0);
                }

                // Because this is set here, input is accepted only after the question has been
                // painted at least once.
                this.promptShown = true;
            }
        }

        // Image 4 is the backdrop, centered 8 px below the middle.
        if (this.menuPhase) {
            g.drawImage(this.images[4], (GameConfig.screenW - this.images[4].getWidth()) / 2,
                    GameConfig.screenH / 2 - this.images[4].getHeight() / 2 + 8, 0);

            if (this.titleShown) {
                g.drawImage(this.images[5], GameConfig.screenW / 2 - this.images[5].getWidth() / 2,
                        GameConfig.screenH / 2 - this.images[5].getHeight() / 2, 0);
            } else {
                if (this.centerActive) {
                    // Entries 0 to 40 always name an image. Entries 41 to 47 may be -1, which
                    // draws nothing for that tick and produces the blink. From 48 on, the entry is
                    // the y center for the resting image 0.
                    if (this.centerIndex < 41) {
                        g.drawImage(this.images[this.frameSequence[this.centerIndex]],
                                GameConfig.screenW / 2 - this.images[this.frameSequence[this.centerIndex]].getWidth() / 2,
                                GameConfig.screenH / 2 - this.images[this.frameSequence[this.centerIndex]].getHeight() / 2, 0);
                    } else if (this.centerIndex < 48) {
                        if (this.frameSequence[this.centerIndex] != -1) {
                            g.drawImage(this.images[this.frameSequence[this.centerIndex]],
                                    GameConfig.screenW / 2 - this.images[this.frameSequence[this.centerIndex]].getWidth() / 2,
                                    GameConfig.screenH / 2 - this.images[this.frameSequence[this.centerIndex]].getHeight() / 2, 0);
                        }
                    } else {
                        g.drawImage(this.images[0], GameConfig.screenW / 2 - this.images[0].getWidth() / 2,
                                this.frameSequence[this.centerIndex] - this.images[0].getHeight() / 2, 0);
                    }

                    // At the last entry (50) the column stops, and the static image drawn below
                    // takes over at the exact center. The index returns to 0 but is not drawn from
                    // again until onVisibilityChanged reactivates the column.
                    if (this.centerIndex == this.frameSequence.length - 1) {
                        this.centerActive = false;
                        this.centerIndex = 0;
                    }
                }

                // Same sequence as the center column, 52 px to the left, settling as image 10.
                if (this.leftActive) {
                    if (this.leftIndex < 41) {
                        g.drawImage(this.images[this.frameSequence[this.leftIndex]],
                                GameConfig.screenW / 2 - this.images[this.frameSequence[this.leftIndex]].getWidth() / 2 - 52,
                                GameConfig.screenH / 2 - this.images[this.frameSequence[this.leftIndex]].getHeight() / 2, 0);
                    } else if (this.leftIndex < 48) {
                        if (this.frameSequence[this.leftIndex] != -1) {
                            g.drawImage(this.images[this.frameSequence[this.leftIndex]],
                                    GameConfig.screenW / 2 - this.images[this.frameSequence[this.leftIndex]].getWidth() / 2 - 52,
                                    GameConfig.screenH / 2 - this.images[this.frameSequence[this.leftIndex]].getHeight() / 2, 0);
                        }
                    } else {
                        g.drawImage(this.images[10], GameConfig.screenW / 2 - this.images[10].getWidth() / 2 - 52,
                                this.frameSequence[this.leftIndex] - this.images[10].getHeight() / 2, 0);
                    }

                    if (this.leftIndex == this.frameSequence.length - 1) {
                        this.leftActive = false;
                        this.leftIndex = 0;
                    }
                }

                // Same sequence, 52 px to the right, settling as image 9.
                if (this.rightActive) {
                    if (this.rightIndex < 41) {
                        g.drawImage(this.images[this.frameSequence[this.rightIndex]],
                                GameConfig.screenW / 2 - this.images[this.frameSequence[this.rightIndex]].getWidth() / 2 + 52,
                                GameConfig.screenH / 2 - this.images[this.frameSequence[this.rightIndex]].getHeight() / 2, 0);
                    } else if (this.rightIndex < 48) {
                        if (this.frameSequence[this.rightIndex] != -1) {
                            g.drawImage(this.images[this.frameSequence[this.rightIndex]],
                                    GameConfig.screenW / 2 - this.images[this.frameSequence[this.rightIndex]].getWidth() / 2 + 52,
                                    GameConfig.screenH / 2 - this.images[this.frameSequence[this.rightIndex]].getHeight() / 2, 0);
                        }
                    } else {
                        g.drawImage(this.images[9], GameConfig.screenW / 2 - this.images[9].getWidth() / 2 + 52,
                                this.frameSequence[this.rightIndex] - this.images[9].getHeight() / 2, 0);
                    }

                    if (this.rightIndex == this.frameSequence.length - 1) {
                        this.rightActive = false;
                        this.rightIndex = 0;
                    }
                }

                // Stopped columns are drawn at rest on the middle row, at -52, 0 and +52 px from
                // the center.
                if (!this.leftActive) {
                    g.drawImage(this.images[10], GameConfig.screenW / 2 - this.images[10].getWidth() / 2 - 52,
                            GameConfig.screenH / 2 - this.images[10].getHeight() / 2, 0);
                }

                if (!this.centerActive) {
                    g.drawImage(this.images[0], GameConfig.screenW / 2 - this.images[0].getWidth() / 2,
                            GameConfig.screenH / 2 - this.images[0].getHeight() / 2, 0);
                }

                if (!this.rightActive) {
                    g.drawImage(this.images[9], GameConfig.screenW / 2 - this.images[9].getWidth() / 2 + 52,
                            GameConfig.screenH / 2 - this.images[9].getHeight() / 2, 0);
                }
            }
        }
    }

    public final void update() {
        if (this.introPhase) {
            this.introTimer++;
        }

        // promptShown is cleared on every menu tick, so input is no longer read once the choice
        // has been made.
        if (this.menuPhase) {
            this.promptShown = false;
            this.elapsed++;

            if (!this.titleShown) {
                this.centerIndex++;
                this.leftIndex++;
                this.rightIndex++;
            }
        }

        if (this.promptShown) {
            byte action;
            // A poll result of 0 chooses sound on and 1 chooses sound off; other values are
            // ignored. The result is read once per tick and kept for both checks.
            if ((action = InputState.poll()) == 0) {
                this.introPhase = false;
                this.menuPhase = true;
                this.titleShown = true;

                // The jingle is a MIDI resource played once at level 100. Errors while loading are
                // ignored, and if start fails the reference is dropped, so the choice goes through
                // either way.
                try {
                    this.player = Manager.createPlayer("/cmcc/sound.mid".getClass().getResourceAsStream("/cmcc/sound.mid"), "audio/midi");
                    this.player.realize();
                    VolumeControl vc = (VolumeControl) this.player.getControl("VolumeControl");
                    vc.setLevel(100);
                    this.player.setLoopCount(1);
                } catch (Exception e) {
                }

                if (this.player != null && this.player.getState() != Player.STARTED) {
                    try {
                        this.player.start();
                    } catch (Exception e) {
                        this.player = null;
                    }
                }

                // Turning sound on forces at least step 1, so music gets level 33 or more; for
                // example, step 2 gives 66.
                if (GameCanvas.volume == 0) {
                    GameCanvas.volume = 1;
                }

                MusicPlayer.setVolume(GameCanvas.volume * 33);
                GameScreen.soundChosen = true;
            }

            if (action == 1) {
                this.introPhase = false;
                this.menuPhase = true;
                this.titleShown = true;
                // Muting sets the music level to 0, which releases MusicPlayer's Player, and
                // stores step 0 in GameCanvas.volume, which exit() saves.
                MusicPlayer.setVolume(0);
                GameCanvas.volume = 0;
                GameScreen.soundChosen = true;
            }
        } else {
            InputState.clear();   // a key pressed before the sound question is shown does not answer it
        }

        // After more than 100 menu ticks, the jingle player is closed before switchScene(0, 1) is
        // called.
        if (this.elapsed > 100) {
            if (this.player != null) {
                try {
                    this.player.close();
                } catch (Exception e) {
                    this.player = null;
                }
            }

            screenManager.switchScene(0, 1);
        }

        // Ends the title display after 20 ticks, so the column indices start advancing on the next
        // update.
        if (this.elapsed > 20) {
            this.titleShown = false;
        }
    }
}

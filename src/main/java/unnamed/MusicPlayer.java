/*
 * Plays one MIDI track from /audio/ through a single shared Player, remembering the track's name
 * and loop count so it can be resumed or restarted later. setVolume chooses between adjusting the
 * live Player, starting the remembered track and releasing the Player. Every public method does
 * nothing when GameConfig.musicSupport is not positive.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
    private static Player player;
    /**
     * Kept even when volume is 0, so a later nonzero setVolume can start the same track.
     */
    private static String currentMusic;
    private static int loopCount;

    /**
     * Level passed to VolumeControl; 0 means muted, with no Player held.
     */
    private static int volume = 100;

    /**
     * Raising from a nonzero level adjusts the live Player, or starts the remembered track if
     * there is none. Raising from 0 starts the track, and a level of 0 or below releases the
     * Player. If anything throws, the level is still stored and a positive one retries playback.
     */
    public static void setVolume(int newVolume) {
        if (GameConfig.musicSupport > 0) {
            try {
                if (newVolume > 0) {
                    if (volume > 0) {
                        volume = newVolume;
                        if (player != null) {
                            VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
                            volumeControl.setLevel(newVolume);
                        } else {
                            play(currentMusic, -1);
                        }
                    } else {
                        volume = newVolume;
                        play(currentMusic, -1);
                    }
                } else {
                    volume = newVolume;
                    release();
                }
            } catch (Exception e) {
                volume = newVolume;
                if (newVolume > 0) {
                    play(currentMusic, -1);
                }
            }
        }
    }

    public static void play(String musicName, int loops) {
        if (GameConfig.musicSupport > 0) {
            // The same track and loop count with a live Player only restarts it, so a paused track
            // resumes instead of reloading.
            if (currentMusic != null && player != null && currentMusic.equals(musicName) && loopCount == loops) {
                startPlayer();
            } else {
                if (musicName == null) {
                    return;
                }

                if (player != null) {
                    release();
                }

                // Name and loops are recorded before the volume check, so a request made while
                // muted is still played once volume rises.
                currentMusic = musicName;
                loopCount = loops;

                if (volume == 0) {
                    return;
                }

                try {
                    // Loads /audio/<name> as MIDI. Any failure clears both the name and the
                    // Player, so the next play call loads from scratch.
                    InputStream is = musicName.getClass().getResourceAsStream("/audio/" + musicName);
                    player = Manager.createPlayer(is, "audio/midi");
                    player.realize();

                    VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
                    volumeControl.setLevel(volume);
                    // Under MMAPI, a loop count of -1 repeats without end.
                    player.setLoopCount(loops);
                    startPlayer();
                } catch (Exception e) {
                    currentMusic = null;
                    player = null;
                }
            }
        }
    }

    /**
     * Starts the Player only if it is not already STARTED; a failing start drops the Player
     * reference.
     */
    private static void startPlayer() {
        if (GameConfig.musicSupport > 0 && player != null) {
            if (player.getState() != Player.STARTED) {
                try {
                    player.start();
                } catch (Exception e) {
                    player = null;
                }
            }
        }
    }

    public static void release() {
        if (GameConfig.musicSupport > 0) {
            if (player != null) {
                player.close();
            }

            player = null;
            System.gc();
        }
    }

    /**
     * Stops without closing, so startPlayer can restart the same Player later.
     */
    public static void pause() {
        if (GameConfig.musicSupport > 0 && player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                player = null;
            }
        }
    }

    /**
     * Always asks for endless looping, so a track started with another loop count is reloaded
     * rather than resumed.
     */
    public static void replay() {
        play(currentMusic, -1);
    }

    public static String getCurrentMusic() {
        return currentMusic;
    }
}

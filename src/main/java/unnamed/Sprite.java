/*
 * Wraps one Image as a grid of equal frames. The constructor reads the encoded image into the
 * shared ResourceLoader.buffer, divides its size by the column and row counts, and buildFrameTable
 * stores each frame's source corner in row-major order. Every draw sets a clip to reveal part of
 * the image and then restores the caller's clip from the static savedClip array, which all sprites
 * share.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
    private Image image;

    private int frameWidth;

    private int frameHeight;

    private short[] srcX;

    private short[] srcY;

    private static int[] savedClip = new int[4];

    /**
     * For example, a 64x32 image with 16x16 frames gives 4 columns and 2 rows, and frame 5 has its
     * corner at (16, 16).
     */
    private void buildFrameTable() {
        int cols = this.image.getWidth() / this.frameWidth;
        int rows = this.image.getHeight() / this.frameHeight;
        this.srcX = new short[cols * rows];
        this.srcY = new short[cols * rows];
        int idx = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                this.srcX[idx] = (short)(col * this.frameWidth);
                this.srcY[idx] = (short)(row * this.frameHeight);
                idx++;
            }
        }
    }

    public Sprite(DataInputStream in, int count, int col, int row) {
        this.image = readImage(in, -1);
        this.frameWidth = this.image.getWidth() / col;
        this.frameHeight = this.image.getHeight() / row;
        buildFrameTable();
    }

    /**
     * A non-positive max reads up to the whole buffer in one read call. The returned count becomes
     * the image length, and any read error becomes a RuntimeException.
     */
    private static Image readImage(DataInputStream in, int max) {
        int bytesRead;
        try {
            if (max > 0) {
                bytesRead = in.read(ResourceLoader.buffer, 0, max);
            } else {
                bytesRead = in.read(ResourceLoader.buffer);
            }
        } catch (Exception e) {
            throw new RuntimeException();
        }
        return Image.createImage(ResourceLoader.buffer, 0, bytesRead);
    }

    public final int getFrameWidth() {
        return this.frameWidth;
    }

    public final int getFrameHeight() {
        return this.frameHeight;
    }

    public final void draw(Graphics g, int x, int y) {
        drawFrame(g, 0, x, y);
    }

    public final void drawFrame(Graphics g, int frame, int x, int y) {
        drawFrameClip(g, frame, x, y, 0, 0, this.frameWidth, this.frameHeight);
    }

    public final void drawClipped(Graphics g, int x, int y, int w, int h) {
        saveClip(g);
        g.setClip(x, y, w, h);
        g.drawImage(this.image, x, y, 0);
        restoreClip(g);
    }

    public final void drawTile(Graphics g, int x, int y, int sx, int sy, int w, int h) {
        drawFrameClip(g, 0, x, y, sx, sy, w, h);
    }

    /**
     * The image is shifted so the frame's corner lands on (x, y), and the clip opens at x+sx,
     * y+sy. A sub-rectangle therefore appears at its in-frame position. For example, sx 4 and w 8
     * on a 16-wide frame clip columns x+4..x+12.
     */
    public final void drawFrameClip(Graphics g, int frame, int x, int y, int sx, int sy, int w, int h) {
        int clipX = Math.max(x, x + sx);
        int clipY = Math.max(y, y + sy);
        int clipW = Math.min(this.frameWidth - sx, w);
        int clipH = Math.min(this.frameHeight - sy, h);
        saveClip(g);
        g.setClip(clipX, clipY, clipW, clipH);
        g.drawImage(this.image, x - this.srcX[frame], y - this.srcY[frame], 0);
        restoreClip(g);
    }

    /**
     * The single static slot holds one saved clip, so a nested save would overwrite the outer one.
     */
    private static void saveClip(Graphics g) {
        savedClip[0] = g.getClipX();
        savedClip[1] = g.getClipY();
        savedClip[2] = g.getClipWidth();
        savedClip[3] = g.getClipHeight();
    }

    private static void restoreClip(Graphics g) {
        g.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
    }
}

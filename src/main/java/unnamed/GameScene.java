/*
 * Base for screens owned by a Game. Subclasses supply update and paint and may override the
 * drawing and visibility hooks, whose defaults do nothing or return false, except showsLevel,
 * which returns true. setVisible reports only real visibility changes to onVisibilityChanged, but
 * always stores the layer and requests garbage collection.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameScene {

    public Game screenManager;
    public boolean             active  = true;
    boolean                    visible;
    public int                 layer;

    public GameScene( Game screenManager ) {
        this.screenManager = screenManager;
    }

    /**
     * Calling with the same visibility twice only updates layer, so setup in onVisibilityChanged
     * runs once per change.
     */
    public final void setVisible( boolean visible, int layer ) {
        if (this.visible != visible) {
            this.visible = visible;
            this.onVisibilityChanged( visible );
        }

        this.layer = layer;
        System.gc();
    }

    public void onVisibilityChanged( boolean visible ) {
    }

    public abstract void update();

    public abstract void paint( Graphics graphics );

    public boolean showsLevel( int level ) {
        return true;
    }

    public boolean drawExtra( Graphics graphics, int index ) {
        return false;
    }

    public boolean drawItem( Graphics graphics, int index, MenuItem cell, int x, int y, int width ) {
        return false;
    }

    public void drawLabel( Graphics graphics, int index, MenuItem cell, int x, int y ) {
    }

    public boolean drawCell( Graphics graphics, int index, MenuItem cell ) {
        return false;
    }
}

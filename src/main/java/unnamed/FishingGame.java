/*
 * Runs a fishing minigame scene. When shown, it reads a map id per level and fish spawn rows from
 * fishcfg.bin, loads that level's tile map, gathers the baits in stock and places one swimming
 * fish per spawn row. update drives the state machine held in state: the bait menu (6) builds a
 * Hook and casts (1), a random wait opens a bite window (4), and the key timing plus the fish tier
 * and catch rate set resultCode for the result state (2). The result state then returns to the
 * menu or leaves through state 5. paint draws the pond, the counters, the fishes and a per-state
 * overlay, and opens the result dialog once per result. The static level must hold a valid index
 * before the scene is shown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class FishingGame extends GameScene {

    /**
     * Current step. 6 is the bait menu, 1 is the line cast, 4 is the bite window, 2 shows a result
     * and 5 leaves the scene. State 3 only draws labels and moves to 5 once hook is null.
     */
    private byte               state;
    /**
     * Set after loading so that the first paint draws the tile map once.
     */
    private boolean            mapLoaded;
    private byte[]             mapTiles;
    /**
     * Map size in 16-pixel tiles. Each fish reads it through its owner to work out the pond
     * bounds.
     */
    int mapWidth;
    int mapHeight;
    private static String      mapId;
    private Vector             fishes           = new Vector();
    private int                fishCount        = 0;
    private int                catchCount       = 0;
    private Hook               hook;
    private Vector             baits;
    private String             message;
    private BaitMenu           baitMenu;
    private String             fishName;
    /**
     * Set with each new result so that paint opens the dialog only once and then clears it.
     */
    private boolean            messagePending;
    private int                feedUsed;
    private Sprite             biteSprite;
    public static int          level;
    /**
     * One row per level, holding only the map id, indexed by level.
     */
    private int[][]            fishTable;
    /**
     * Per level, one 9-int row per fish. Column 0 is the sprite kind, columns 4 and 5 the tile
     * position, 6 the item id, 7 the catch rate and 8 the tier.
     */
    private int[][][]          spawnTable;
    /**
     * Tick counter shared by the wait in state 1, the bite window in state 4 and the bite
     * animation in paint. It is reset on each state change that uses it.
     */
    private int                timer;
    private String             previousMusic;
    /**
     * While positive, update only counts it down and paint skips the state overlays.
     */
    private int                delayTicks;
    /**
     * Outcome shown in state 2. 3 is a catch, 1 means the fish escaped, 4 means the bait was
     * taken, 5 means the strike was too early, 6 means the fish tier is above the hook, and 2
     * leaves the scene.
     */
    private int                resultCode;

    public FishingGame( Game game ) {
        super( game );
        // level is static, so constructing a scene resets it and the caller must set it before
        // showing.
        level = -1;
        this.active = true;
        this.message = "";
        this.delayTicks = 0;
        this.resultCode = 0;
        this.feedUsed = 0;
        this.timer = 0;
    }

    @Override
    public final void onVisibilityChanged( boolean visible ) {
        if (visible) {
            // Remembered so that hiding the scene can resume the same track.
            this.previousMusic = MusicPlayer.getCurrentMusic();
            MusicPlayer.release();
            ResourceLoader.open( "/", "fishcfg.bin" );
            DataInputStream input = ResourceLoader.input;

            try {
                // The config is copied into a 4096-byte buffer with a single read and parsed from
                // memory. Its layout is a byte level count, one skipped int and one map id per
                // level, then a table count and, per table, a row count followed by nine ints per
                // row.
                byte[] buffer = new byte[ 4096 ];
                input.read( buffer );
                DataInputStream stream = new DataInputStream( new ByteArrayInputStream( buffer ) );
                byte levelCount = stream.readByte();
                stream.readInt();
                this.fishTable = new int[ levelCount ][ 1 ];

                for (int i = 0; i < levelCount; ++i) {
                    this.fishTable[ i ][ 0 ] = stream.readInt();
                }

                int tableCount = stream.readInt();
                this.spawnTable = new int[ tableCount ][][];

                for (int i = 0; i < tableCount; ++i) {
                    int rowCount = stream.readInt();
                    this.spawnTable[ i ] = new int[ rowCount ][ 9 ];

                    for (int row = 0; row < rowCount; ++row) {
                        for (int column = 0; column < 9; ++column) {
                            this.spawnTable[ i ][ row ][ column ] = stream.readInt();
                        }
                    }
                }
            } catch (IOException e) {
            }

            ResourceLoader.close();
            // Throws if level is still -1 or past the level count, so level must be set before the
            // scene becomes visible.
            mapId = String.valueOf( this.fishTable[ level ][ 0 ] );
            ResourceLoader.open( "/mapdata/", mapId + ".map" );
            DataInputStream mapInput = ResourceLoader.input;

            try {
                this.mapWidth = mapInput.readInt();
                this.mapHeight = mapInput.readInt();
                // Map layout: width and height as ints, one skipped byte, then width*height tile
                // bytes.
                mapInput.readByte();
                this.mapTiles = new byte[ this.mapWidth * this.mapHeight ];
                mapInput.readFully( this.mapTiles, 0, this.mapWidth * this.mapHeight );
            } catch (Exception e) {
            }

            ResourceLoader.close();
            System.gc();
            this.mapLoaded = true;
            this.baits = new Vector();
            Vector items = new Vector();
            SpriteBank.collect( null, items );

            // only the four bait items that are still in stock
            for (int i = 0; i < items.size(); ++i) {
                // Ids 125 to 128 are distinct, so each matching item is added at most once, in
                // inventory order. A count of zero excludes it.
                if (((Bait) items.elementAt( i )).id == 125 && ((Bait) items.elementAt( i )).count != 0) {
                    this.baits.addElement( items.elementAt( i ) );
                }

                if (((Bait) items.elementAt( i )).id == 126 && ((Bait) items.elementAt( i )).count != 0) {
                    this.baits.addElement( items.elementAt( i ) );
                }

                if (((Bait) items.elementAt( i )).id == 127 && ((Bait) items.elementAt( i )).count != 0) {
                    this.baits.addElement( items.elementAt( i ) );
                }

                if (((Bait) items.elementAt( i )).id == 128 && ((Bait) items.elementAt( i )).count != 0) {
                    this.baits.addElement( items.elementAt( i ) );
                }
            }

            // An empty list makes paint draw nothing and makes update end the scene from state 6.
            this.baitMenu = new BaitMenu( this );
            this.baitMenu.setItems( this.baits );
            this.biteSprite = SpriteBank.getSprite( 1152 );
            // One fish per spawn row of this level. fishCount bounds the draw and move loops.
            this.fishCount = this.spawnTable[ level ].length;
            this.catchCount = 0;

            for (int i = 0; i < this.fishCount; ++i) {
                SpriteSlot fish = new SpriteSlot( this );
                int[] row = this.spawnTable[ level ][ i ];
                fish.name = SpriteBank.getFishInfo( row[ 6 ] ).name;
                fish.kind = row[ 0 ];
                fish.catchRate = row[ 7 ];
                fish.tileX = row[ 4 ];
                fish.tileY = row[ 5 ];
                fish.itemId = row[ 6 ];
                // tile position converted to pixels, relative to the centred map
                fish.x = ( fish.tileX << 4 ) + ( GameConfig.screenW - ( fish.owner.mapWidth << 4 ) ) / 2;
                // Example: a 176x208 screen and an 8x10 map give an x offset of (176-128)/2=24 and
                // a y offset of (208-16-160)/2+16=32, so tile (3,2) starts at pixel (72,64). The
                // same offsets are paint's originX and originY.
                fish.y = ( fish.tileY << 4 ) + ( GameConfig.screenH - 16 - ( fish.owner.mapHeight << 4 ) ) / 2 + 16;
                fish.sprite = SpriteBank.getSprite( fish.kind + 1000 );
                fish.mode = 1;
                // Direction 0 is up, 1 right, 2 down and 3 left, as update applies them.
                fish.direction = ResourceLoader.randomBelow( 100 ) % 4;
                fish.tier = row[ 8 ];
                this.fishes.addElement( fish );
            }

            this.state = 6;
            MusicPlayer.play( "14.mid", -1 );
            screenManager.transition( new String[] { "fadein" }, true );
        } else {
            // Hiding drops per-visit data and resets level to -1, so the next show needs a fresh
            // level.
            this.mapTiles = null;
            this.state = 0;
            this.fishes.removeAllElements();
            this.hook = null;
            this.baitMenu.items.removeAllElements();
            level = -1;
            this.feedUsed = 0;
            this.biteSprite = null;
            System.gc();
            if (this.previousMusic != null) {
                MusicPlayer.play( this.previousMusic, -1 );
            } else {
                MusicPlayer.release();
            }
        }
    }

    /**
     * Picks one of two frames per direction from frameOrder, alternating every 3 ticks, and
     * centres the sprite on the fish's 16-pixel tile. Example: direction 2 at tick 7 gives index 4
     * + (7/3)%2 = 4.
     */
    private void drawFishes( Graphics graphics ) {
        for (int i = 0; i < this.fishCount; i++) {
            SpriteSlot fish = (SpriteSlot) this.fishes.elementAt( i );
            fish.frame = fish.frameOrder[ ( fish.direction << 1 ) + fish.tick / 3 % 2 ];
            fish.sprite.drawFrame( graphics, fish.frame, fish.x - fish.sprite.getFrameWidth() / 2 + 8, fish.y - fish.sprite.getFrameHeight() / 2 + 8 );
        }
    }

    /**
     * In hook state 1 the sprite alternates frames 0 and 1 every 3 hook ticks, state 2 shows frame
     * 0, and any other state draws nothing.
     */
    private void drawHook( Graphics graphics ) {
        if (this.hook != null) {
            Hook current = this.hook;
            switch (current.state) {
                case 1:
                    current.sprite.drawFrame( graphics, current.timer / 3 % 2, current.x, current.y );
                    return;
                case 2:
                    current.sprite.drawFrame( graphics, 0, current.x, current.y );
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void paint( Graphics graphics ) {
        // Nothing is drawn without baits. Update's menu state then shows the no-bait dialog and
        // leaves.
        if (this.baits.size() == 0) {
            return;
        }

        int color = graphics.getColor();
        graphics.setColor( 1520205 );
        graphics.setClip( 0, 0, GameConfig.screenW, GameConfig.screenH );
        graphics.fillRect( 0, 0, GameConfig.screenW, GameConfig.screenH );
        graphics.setColor( color );
        int originX = ( GameConfig.screenW - ( this.mapWidth << 4 ) ) / 2;
        int originY = ( GameConfig.screenH - 16 - ( this.mapHeight << 4 ) ) / 2 + 16;
        graphics.setColor( 1520205 );
        graphics.setClip( 0, 0, GameConfig.screenW, GameConfig.screenH );
        graphics.fillRect( 0, 0, GameConfig.screenW, GameConfig.screenH );
        // the map image is rendered once after loading
        if (this.mapLoaded) {
            // The flag is cleared before the sprite is fetched, so a missing tile sprite is not
            // retried on later frames.
            this.mapLoaded = false;
            Sprite tiles;
            if ((tiles = SpriteBank.getSprite( 2011 )) != null) {
                TextRenderer.graphics.setColor( 1520205 );
                TextRenderer.graphics.fillRect( 0, 0, GameConfig.screenW, GameConfig.screenH );
                TextRenderer.drawMap( tiles, this.mapTiles, 0, 0, this.mapWidth, 0, 0, this.mapWidth, this.mapHeight );
            }
        }

        graphics.setClip( 0, 0, GameConfig.screenW, GameConfig.screenH );
        TextRenderer.drawBackgroundRect( graphics, originX, originY, originX, originY, GameConfig.screenW, GameConfig.screenH );
        TextRenderer.fillBox( graphics, 1, 1, GameConfig.screenW - 2, GameConfig.lineSpacing, 0 );
        TextRenderer.drawBox( graphics, 0, 0, GameConfig.screenW - 2, GameConfig.lineSpacing + 3, 0 );
        graphics.setColor( 16777215 );
        TextRenderer.drawText( graphics, "成功钓起：" + this.catchCount, 4, 1, GameConfig.textStyle );
        String feedText = "所用鱼饵：" + this.feedUsed;
        // Right-aligned by text length. With a 176-pixel screen, charWidth 12 and a 6-character
        // string, x = 176-8-72 = 96.
        TextRenderer.drawText( graphics, feedText, GameConfig.screenW - 8 - feedText.length() * GameConfig.charWidth, 1, GameConfig.textStyle );
        drawFishes( graphics );
        // During a delay only the pond, the counters and the fishes appear.
        if (this.delayTicks > 0) {
            return;
        }

        switch (this.state) {
            case 1: {
                drawHook( graphics );
                int savedColor = graphics.getColor();
                graphics.setColor( 16777215 );
                // swapSoftKeys swaps the side each two-character label is drawn on. The right-hand
                // x leaves room for two characters.
                if (GameConfig.swapSoftKeys) {
                    TextRenderer.drawText( graphics, "放弃", GameConfig.screenW - 2 - ( GameConfig.charWidth << 1 ), GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                } else {
                    TextRenderer.drawText( graphics, "放弃", 2, GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                }

                graphics.setColor( savedColor );
                break;
            }
            case 3: {
                drawHook( graphics );
                int savedColor = graphics.getColor();
                graphics.setColor( 16777215 );
                if (GameConfig.swapSoftKeys) {
                    TextRenderer.drawText( graphics, "放下", 2, GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                    TextRenderer.drawText( graphics, "重选", GameConfig.screenW - 2 - ( GameConfig.charWidth << 1 ), GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                } else {
                    TextRenderer.drawText( graphics, "重选", 2, GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                    TextRenderer.drawText( graphics, "放下", GameConfig.screenW - 2 - ( GameConfig.charWidth << 1 ), GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                }

                graphics.setColor( savedColor );
                break;
            }
            case 4:
                // Bite animation: frames 0-1 for the first tileSize ticks, frames 2-3 up to twice
                // that, then nothing while update still accepts a late press.
                if (this.timer < GameConfig.tileSize) {
                    this.biteSprite.drawFrame( graphics, this.timer / 4 % 2, GameConfig.screenW / 2 - this.biteSprite.getFrameWidth() / 2, GameConfig.screenH / 2 - this.biteSprite.getFrameHeight() / 2 );
                } else if (this.timer < GameConfig.tileSize << 1) {
                    this.biteSprite.drawFrame( graphics, this.timer / 4 % 2 + 2, GameConfig.screenW / 2 - this.biteSprite.getFrameWidth() / 2, GameConfig.screenH / 2 - this.biteSprite.getFrameHeight() / 2 );
                }
                break;
            case 6: {
                if (this.baits.size() > 0) {
                    this.baitMenu.draw( graphics );
                }

                int savedColor = graphics.getColor();
                graphics.setColor( 16777215 );
                if (GameConfig.swapSoftKeys) {
                    TextRenderer.drawText( graphics, "选择", 2, GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                    TextRenderer.drawText( graphics, "退出", GameConfig.screenW - 2 - ( GameConfig.charWidth << 1 ), GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                } else {
                    TextRenderer.drawText( graphics, "退出", 2, GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                    TextRenderer.drawText( graphics, "选择", GameConfig.screenW - 2 - ( GameConfig.charWidth << 1 ), GameConfig.screenH - GameConfig.lineSpacing - 2, GameConfig.textStyle );
                }

                graphics.setColor( savedColor );
                break;
            }
            case 2:
                // The text is rebuilt on every frame in this state but shown only on the frame
                // where messagePending is set. For result 4, only that frame's random choice
                // reaches the player.
                if (this.resultCode == 3) {
                    this.message = ")恭喜你，钓到了:|(" + this.fishName + ")";
                } else if (this.resultCode == 4) {
                    int roll = ResourceLoader.randomBelow( 100 );
                    this.message = roll < 25
                            ? ")鱼偷偷吃掉你的鱼饵，并大摇大摆的游走了。(钓鱼失败！"
                            : roll < 50
                            ? ")鱼盯了一眼鱼饵，毫无兴趣的离开了。(钓鱼失败！"
                            : roll < 75
                            ? "鱼钩上只留下一些吃剩了的余料，看来鱼也要挑食的…"
                            : ")鱼看着你的鱼饵，欲张嘴却又犹豫了…(钓鱼失败！";
                } else if (this.resultCode == 2) {
                    this.message = "游戏结束";
                } else if (this.resultCode == 5) {
                    this.message = ")不要心急嘛，下手太快了，鱼儿都被你吓跑了。";
                } else if (this.resultCode == 1) {
                    this.message = ResourceLoader.randomBelow( 100 ) < 50 ? ")鱼奋力反抗，摆脱鱼钩逃走了…" : "鱼巧妙的一个翻身，华丽的躲过了你的拉杆！";
                } else if (this.resultCode == 6) {
                    this.message = ")这条鱼很嚣张，看不起你的鱼饵，唉。。。";
                }
                break;
            default:
                break;
        }

        // Shows the result once, then clears message and the flag so later frames do not reopen
        // the dialog.
        if (!this.message.equals( "" ) && this.messagePending) {
            this.screenManager.showDialog( -1, -1, this.message, null, false );
            this.message = "";
            this.messagePending = false;
        }
    }

    @Override
    public final void update() {
        // Everything, fish motion included, pauses while a screen transition runs.
        if (this.screenManager.transitionTimer > 0) {
            return;
        }
        if (this.delayTicks > 0) {
            --this.delayTicks;
            return;
        }
        // While casting, keys 1 or 7 give up. The hook is marked and the scene returns to the bait
        // menu with timer reset. Any other key leaves the hook waiting.
        if (this.hook != null && this.state == 1) {
            Hook activeHook = this.hook;
            activeHook.timer++;
            byte key = InputState.poll();
            int hookResult;
            switch (activeHook.state) {
                case 1:
                    if (key != 7 && key != 1) {
                        hookResult = 1;
                        break;
                    }
                    InputState.consume();
                    activeHook.state = 2;
                    hookResult = 2;
                    break;
                default:
                    hookResult = -1;
                    break;
            }

            if (hookResult == 1) {
                this.state = 1;
            } else if (hookResult == 2) {
                this.state = 6;
                this.timer = 0;
            }
        }

        // fish swim around and turn back at the edges of the pond
        for (int i = 0; i < this.fishCount; ++i) {
            SpriteSlot fish = (SpriteSlot) this.fishes.elementAt( i );
            fish.tick++;
            switch (fish.mode) {
                case 1: {
                    fish.sprite = SpriteBank.getSprite( fish.kind + 1000 );
                    switch (fish.direction) {
                        case 0:
                            fish.y -= 2;
                            break;
                        case 1:
                            fish.x += 2;
                            break;
                        case 2:
                            fish.y += 2;
                            break;
                        case 3:
                            fish.x -= 2;
                            break;
                        default:
                            break;
                    }

                    // Each tick has a 10% chance to pick a new direction. Rolls below 25 go left,
                    // 26-49 go up, 51-74 go right, and the rest go down, including exactly 25 and
                    // 50.
                    if (ResourceLoader.randomBelow( 100 ) < 10) {
                        int roll = ResourceLoader.randomBelow( 100 );
                        fish.direction = roll < 25 ? 3 : roll < 50 && roll > 25 ? 0 : roll > 50 && roll < 75 ? 1 : 2;
                    }

                    // Bounds come from whole-tile margins. With a 176-pixel screen and an 8-tile
                    // map the margin is (11-8)/2=1 tile, so the right limit is 176-16-16=144 and
                    // the left limit is 32. At an edge the fish steps back 2 px and rerolls among
                    // the other three directions, never toward that wall.
                    if (fish.x + fish.sprite.getFrameWidth() >= GameConfig.screenW - ( ( GameConfig.screenW / 16 - fish.owner.mapWidth ) / 2 << 4 ) - 16) {
                        fish.x -= 2;
                        int roll = ResourceLoader.randomBelow( 75 );
                        fish.direction = roll < 25 ? 3 : roll < 50 && roll > 25 ? 0 : 2;
                    }

                    if (fish.x < 16 + ( ( GameConfig.screenW / 16 - fish.owner.mapWidth ) / 2 << 4 )) {
                        fish.x += 2;
                        int roll = ResourceLoader.randomBelow( 75 );
                        fish.direction = roll < 25 ? 1 : roll < 50 && roll > 25 ? 0 : 2;
                    }

                    if (fish.y < 32 + ( ( GameConfig.screenH / 16 - fish.owner.mapHeight ) / 2 << 4 )) {
                        fish.y += 2;
                        int roll = ResourceLoader.randomBelow( 75 );
                        fish.direction = roll < 25 ? 3 : roll < 50 && roll > 25 ? 1 : 2;
                    }

                    if (fish.y + fish.sprite.getFrameHeight() >= GameConfig.screenH - 16 - ( ( GameConfig.screenH / 16 - fish.owner.mapHeight ) / 2 << 4 )) {
                        fish.y -= 2;
                        int roll = ResourceLoader.randomBelow( 75 );
                        fish.direction = roll < 25 ? 3 : roll < 50 && roll > 25 ? 0 : 1;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        switch (this.state) {
            case 1:
                // The wait limit is redrawn on every tick as tileSize times a value from
                // randomInRange(6,12). Once timer passes it, the bite window opens with timer
                // reset.
                if (this.timer++ > GameConfig.tileSize * ResourceLoader.randomInRange( 6, 12 )) {
                    this.timer = 0;
                    this.state = 4;
                    return;
                }
                break;
            case 3:
                // State 3 waits for hook to be cleared, then leaves the scene.
                if (this.hook == null) {
                    this.state = 5;
                    return;
                }
                break;
            case 2:
                // Result handling waits until Lock.locked clears. Every result except 2 returns to
                // the bait menu, and 2 leaves.
                if (Lock.locked) {
                    return;
                }
                if (this.resultCode == 3) {
                    this.state = 6;
                    return;
                }
                if (this.resultCode == 1) {
                    this.state = 6;
                    return;
                }
                if (this.resultCode == 4) {
                    this.state = 6;
                    return;
                }
                if (this.resultCode == 5) {
                    this.state = 6;
                    return;
                }
                if (this.resultCode == 6) {
                    this.state = 6;
                    return;
                }
                if (this.resultCode == 2) {
                    this.state = 5;
                }
                return;
            case 4: {
                ++this.timer;
                byte key;
                // Keys 0 and 6 strike. Any other key loses the bait (result 4) after 2*tileSize
                // ticks and is ignored before that.
                if ((key = InputState.poll()) != 0 && key != 6) {
                    if (this.timer > GameConfig.tileSize << 1) {
                        this.timer = 0;
                        this.state = 2;
                        this.resultCode = 4;
                        this.messagePending = true;
                        return;
                    }
                    break;
                }
                // A strike within the first tileSize ticks is too early (result 5). Between
                // tileSize and twice that it tests a random fish, and later strikes are only
                // consumed.
                if (this.timer <= GameConfig.tileSize) {
                    this.timer = 0;
                    this.resultCode = 5;
                    this.state = 2;
                    this.messagePending = true;
                } else if (this.timer > GameConfig.tileSize && this.timer <= GameConfig.tileSize << 1) {
                    this.timer = 0;
                    SpriteSlot fish = (SpriteSlot) this.fishes.elementAt( ResourceLoader.randomInRange( 0, this.fishes.size() ) );
                    // A fish whose tier is above the hook's gives result 6. Otherwise the fish is
                    // caught when catchRate plus the hook bonus beats a random value; for example,
                    // 40+10=50 wins when randomInRange(0,100) returns less than 50.
                    if (fish.tier <= this.hook.tier) {
                        if (fish.catchRate + this.hook.bonus > ResourceLoader.randomInRange( 0, 100 )) {
                            this.state = 2;
                            this.resultCode = 3;
                            this.fishName = fish.name;
                            this.messagePending = true;
                            // A catch raises the counter and records one unit of the fish's item
                            // id.
                            ++this.catchCount;
                            SpriteBank.record( fish.itemId, 1 );
                            return;
                        }
                        this.state = 2;
                        this.resultCode = 1;
                        this.messagePending = true;
                        return;
                    }
                    this.state = 2;
                    this.resultCode = 6;
                    this.messagePending = true;
                    return;
                }
                InputState.consume();
                return;
            }
            case 5:
                this.screenManager.switchScene( 0, 1 );
                return;
            case 6: {
                BaitMenu menu = this.baitMenu;
                Object chosen;
                // Keys 0 and 6 pick the highlighted bait if it still has stock, and 1 and 7 leave
                // the scene. Keys 2 and 3 move the highlight, wrapping over menu.count entries.
                // Keys are read before the empty check below.
                switch (InputState.poll()) {
                    case 0:
                    case 6:
                        InputState.consume();
                        if (menu.items.size() != 0 && ((Bait) menu.items.elementAt( menu.selected )).count > 0) {
                            chosen = menu.items.elementAt( menu.selected );
                            break;
                        }
                        chosen = null;
                        break;
                    case 1:
                    case 7:
                        InputState.consume();
                        menu.owner.screenManager.switchScene( 0, 1 );
                        chosen = null;
                        break;
                    case 2:
                        InputState.consume();
                        menu.selected--;
                        if (menu.selected < 0) {
                            menu.selected = menu.count - 1;
                        }
                        chosen = null;
                        break;
                    case 3:
                        InputState.consume();
                        menu.selected++;
                        if (menu.selected == menu.count) {
                            menu.selected = 0;
                        }
                        chosen = null;
                        break;
                    default:
                        chosen = null;
                        break;
                }

                if (this.baits.size() > 0) {
                    if (chosen != null) {
                        Bait bait = (Bait) chosen;
                        // Casting spends one bait and builds the Hook from its id and the last
                        // entry of levels. feedUsed counts the baits spent this visit.
                        bait.count--;
                        this.hook = new Hook( this, bait.id, bait.levels[ bait.levels.length - 1 ] );
                        this.feedUsed++;
                        this.state = 1;
                        return;
                    }
                    break;
                }
                // With no bait at all the scene explains why and exits.
                this.screenManager.showDialog( -1, -1, ")道具中没有鱼饵，无法进行此游戏，您可以直接在购买菜单中购买(鱼饵大餐。", null, false );
                this.state = 5;
                return;
            }
            default:
                break;
        }
    }
}

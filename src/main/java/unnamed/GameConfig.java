/*
 * Static device settings filled once by load from the resource device.bin, read in a fixed binary
 * field order that must match the file. readHeader reads the key map, the soft-key layout and
 * collision boxes first. load then reads display, clip, font and option fields, derives screen
 * size, centring offsets, line spacing and the gc interval. If the file cannot be opened, a
 * RuntimeException is thrown. Any read error is swallowed, so fields after the failure keep their
 * previous or default values, while the resource is still closed and a GC requested.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public final class GameConfig {

	public static int mapGroups;
	public static int[] digitCodes;
	public static int keyUp;
	public static int keyDown;
	public static int keyLeft;
	public static int keyRight;
	public static int keyFire;
	public static int softKeyLeft;
	public static int softKeyRight;
	public static int leftSoftMode;
	public static int rightSoftMode;
	public static boolean swapSoftKeys;
	public static short[] collisionBoxes;
	public static boolean touchScreen;
	public static boolean hasSoftKeys;
	public static short shakeX;
	public static short shakeY;
	public static boolean hasSound;
	public static boolean centred;
	public static int gameCode;
	public static int displayH;
	public static int imageW;
	public static int imageH;
	public static int screenW;
	public static int screenH;
	public static int clipLeft;
	public static int clipTop;
	public static int clipRight;
	public static int clipBottom;
	public static int tileSize;
	public static Font font = null;
	public static int lineHeight;
	public static int charSpacing;
	public static int charWidth;
	public static int musicSupport;
	public static boolean textStyle;
	public static byte gcSeconds;
	public static int lineSpacing;
	public static int padding;
	public static boolean hasOverlay;
	public static int overlayId;
	public static int pauseFrames = 5;
	public static boolean doublePixels;
	public static int vibrateLength;
	public static int offsetX;
	public static int offsetY;
	public static int frameRate = 15;
	public static int scale = 2;  // pixel doubling: every pixel drawn 2 x 2

	private static boolean altPalette;
	private static boolean shortGc;
	private static int keyOne;
	private static int keyTwo;

	public static void load() {
		if (!ResourceLoader.open("/", "device.bin")) {
			throw new RuntimeException();
		}
		DataInputStream stream = ResourceLoader.input;
		try {
			// A leading int is read and discarded to keep the read position aligned.
			stream.readInt();
			GameConfig.readHeader(stream);
			hasSound = stream.readBoolean();
			centred = stream.readBoolean();
			gameCode = stream.readInt();
			displayH = stream.readInt();
			imageW = stream.readInt();
			imageH = stream.readInt();
			clipLeft = stream.readInt();
			clipTop = stream.readInt();
			clipRight = stream.readInt();
			clipBottom = stream.readInt();
			// Screen size comes from the clip bounds and the image is centred within it. For
			// example, clip 0..240 with imageW 176 gives screenW 240 and offsetX 32.
			screenW = clipRight - clipLeft;
			screenH = clipBottom - clipTop;
			offsetX = (screenW - imageW) / 2;
			offsetY = (screenH - imageH) / 2;
			// Font codes 1-3 select large, medium or small system fonts. Any other code leaves
			// font unchanged (null unless set before).
			switch (stream.readByte()) {
			case 1:
				font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
				break;
			case 2:
				font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
				break;
			case 3:
				font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				break;
			default:
				break;
			}
			charSpacing = stream.readByte();
			lineHeight = stream.readByte();
			charWidth = stream.readByte();
			// The gap between lines is three pixels more than the line height, so lineHeight 12
			// gives lineSpacing 15.
			lineSpacing = lineHeight + 3;
			padding = stream.readByte();
			musicSupport = stream.readByte();
			// These two flags are stored inverted in the file.
			altPalette = !stream.readBoolean();
			shortGc = !stream.readBoolean();
			textStyle = stream.readBoolean();
			doublePixels = stream.readBoolean();
			vibrateLength = stream.readUnsignedByte();
			hasOverlay = stream.readBoolean();
			overlayId = stream.readInt();
			// Two shorts are skipped to keep the stream aligned.
			stream.readShort();
			stream.readShort();
			tileSize = 16;
			// tileSize is 16 on both paths. The only effect of altPalette is copying palette entry
			// 3 over entry 2.
			if (altPalette) {
				Palette.entries[2] = Palette.entries[3];
				tileSize = 16;
			}
			gcSeconds = (byte) (shortGc ? 5 : 10);
		} catch (Exception e) {
		}
		ResourceLoader.close();
		System.gc();
	}

	/**
	 * Reads the key section. A non-positive second byte selects the built-in digit codes;
	 * otherwise mapGroups * 10 unsigned bytes follow, sized by the first byte. For example,
	 * mapGroups 2 reads 20 codes.
	 */
	private static void readHeader(DataInputStream stream) throws IOException {
		mapGroups = stream.readByte();
		int digitGroups;
		if ((digitGroups = stream.readByte()) <= 0) {
			// no key map in the file: fall back to the ASCII codes of '0'..'9'
			mapGroups = 1;
			digitCodes = new int[mapGroups * 10];
			digitCodes[0] = 48;
			digitCodes[1] = 49;
			digitCodes[2] = 50;
			digitCodes[3] = 51;
			digitCodes[4] = 52;
			digitCodes[5] = 53;
			digitCodes[6] = 54;
			digitCodes[7] = 55;
			digitCodes[8] = 56;
			digitCodes[9] = 57;
		} else {
			digitCodes = new int[mapGroups * 10];
			for (int i = 0; i < mapGroups * 10; i++) {
				digitCodes[i] = stream.readUnsignedByte();
			}
		}
		keyUp = stream.readByte();
		keyDown = stream.readByte();
		keyLeft = stream.readByte();
		keyRight = stream.readByte();
		keyFire = stream.readByte();
		keyOne = stream.readByte();
		keyTwo = stream.readByte();
		// The swap flag decides which raw key acts as the left soft key. The mode values 1 and 3
		// travel with their keys.
		if (swapSoftKeys = stream.readBoolean()) {
			softKeyLeft = keyOne;
			softKeyRight = keyTwo;
			leftSoftMode = 1;
			rightSoftMode = 3;
		} else {
			softKeyLeft = keyTwo;
			softKeyRight = keyOne;
			leftSoftMode = 3;
			rightSoftMode = 1;
		}
		touchScreen = stream.readBoolean();
		hasSoftKeys = stream.readBoolean();
		shakeX = stream.readShort();
		shakeY = stream.readShort();
		int entryCount;
		// Each entry is five shorts stored back to back, so 3 entries fill 15 slots and entry i
		// occupies i*5..i*5+4. A count of 0 leaves collisionBoxes unchanged.
		if ((entryCount = stream.readUnsignedByte()) > 0) {
			collisionBoxes = new short[entryCount * 5];
			for (int i = 0; i < entryCount; i++) {
				collisionBoxes[i * 5] = stream.readShort();
				collisionBoxes[i * 5 + 1] = stream.readShort();
				collisionBoxes[i * 5 + 2] = stream.readShort();
				collisionBoxes[i * 5 + 3] = stream.readShort();
				collisionBoxes[i * 5 + 4] = stream.readShort();
			}
		}
	}
}

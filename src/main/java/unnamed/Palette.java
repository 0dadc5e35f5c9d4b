package unnamed;

// frame and panel colours of the text boxes: 0 outer frame, 1 inner frame, 2 panel, 3 second panel
final class Palette {
	static int[] entries = {0x402010, 0xe0c080, 0x203858, 0x384868};
}

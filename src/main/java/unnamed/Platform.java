package unnamed;

import javax.microedition.midlet.MIDlet;

// start-up of the device layer: reads the device description before the first frame
final class Platform {

	static void init(MIDlet midlet) {
		GameConfig.load();
	}
}

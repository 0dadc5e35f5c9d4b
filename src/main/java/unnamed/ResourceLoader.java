package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

// resources, records, random numbers and menu items shared by every scene
public final class ResourceLoader {

	public static DataInputStream input;
	public static byte[] buffer = new byte[64 * 1024];   // image bytes read by Sprite
	static Random rng = new Random();

	public static boolean open(String path, String name) {
		InputStream in = ResourceLoader.class.getResourceAsStream(path + name);
		input = in == null ? null : new DataInputStream(in);
		return in != null;
	}

	public static void close() {
		try {
			input.close();
		} catch(Exception e) {
		}
		input = null;
	}

	// the first record of the record store `name`, or null
	public static byte[] read(String name) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, false);
			return rs.getRecord(1);
		} catch(Exception e) {
			return null;
		} finally {
			try {
				rs.closeRecordStore();
			} catch(Exception e) {
			}
		}
	}

	public static void write(byte[] data, String name, boolean replace) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			if(rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else if(replace) {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch(Exception e) {
		}
	}

	// the name of the record store if it exists, else null
	public static String findRecord(String name) {
		String[] names = RecordStore.listRecordStores();
		for(int i = 0; names != null && i < names.length; ++i) {
			if(names[i].equals(name)) {
				return name;
			}
		}
		return null;
	}

	// in [0, n)
	public static int randomBelow(int n) {
		return (rng.nextInt() >>> 1) % n;
	}

	// in [a, b)
	public static int randomInRange(int a, int b) {
		return a + randomBelow(b - a);
	}

	// one MenuItem per label; each takes its hint and a copy of its extras (extras[0] is the menu it opens)
	public static void fill(Vector items, String[] labels, String[] hints, int[][] extras) {
		for(int i = 0; i < labels.length; ++i) {
			MenuItem m = new MenuItem(labels[i], hints == null ? null : hints[i], extras == null ? 0 : extras[i][0]);
			if(extras != null) {
				System.arraycopy(extras[i], 0, m.extras, 0, extras[i].length);
			}
			items.addElement(m);
		}
	}
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// save slots 1..3 are the records "record1".."record3" (a long, an int, a text); slot 0 holds the last slot used.
// Records are scrambled with the data key of Config.
public final class SaveData {

	private static void scramble(byte[] data) {
		for(int i = 0; i < data.length; ++i) {
			data[i] ^= Config.dataKey[i % Config.dataKey.length];
		}
	}

	private static DataInputStream open(int slot) {
		byte[] data = ResourceLoader.read("record" + slot);
		if(data == null) {
			return null;
		}
		scramble(data);
		return new DataInputStream(new ByteBufferStream(data));
	}

	public static long getLong(int slot) {
		try {
			return open(slot).readLong();
		} catch(Exception e) {
			return 0;
		}
	}

	public static int getInt(int slot) {
		try {
			DataInputStream in = open(slot);
			in.readLong();
			return in.readInt();
		} catch(Exception e) {
			return 0;
		}
	}

	public static String readString(int slot, String fallback) {
		try {
			DataInputStream in = open(slot);
			in.readLong();
			in.readInt();
			return in.readUTF();
		} catch(Exception e) {
			return fallback;
		}
	}

	// writes slot 0
	public static void set(long value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeLong(value);
			byte[] data = bytes.toByteArray();
			scramble(data);
			ResourceLoader.write(data, "record0", true);
		} catch(Exception e) {
		}
	}
}

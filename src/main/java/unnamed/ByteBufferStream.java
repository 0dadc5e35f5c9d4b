/*
 * A ByteArrayInputStream over the given array, adding no behavior of its own.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public final class ByteBufferStream extends ByteArrayInputStream {

	public ByteBufferStream(byte[] buf) {
		super(buf);
	}
}

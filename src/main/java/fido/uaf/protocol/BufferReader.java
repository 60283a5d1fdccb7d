/*
 * Wraps a byte array so parsers can take exact-length slices; any out-of-range request ends as an
 * AssertionError, not an IOException.
 */
package fido.uaf.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class BufferReader extends DataInputStream {

	public BufferReader(byte[] data) {
		super(new ByteArrayInputStream(data));
	}
	
	public byte[] readBytes(int length) {
		byte[] result;
		try {
			// Checking before allocating keeps a bad length from creating an oversized array.
			if (length < 0 || length > available()) {
				throw new IOException("Requested " + length + " bytes beyond end of buffer");
			}
			result = new byte[length];
			readFully(result);
		} catch (IOException e) {
			throw new AssertionError();
		}
		return result;
	}
	
	public byte[] readRemaining() {
		try {
			byte[] result = new byte[available()];
			readFully(result);
			return result;
		} catch (IOException e) {
			throw new AssertionError();
		}
	}
}

package fido.uaf.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Little-endian integers as the UAF TLV encoding writes them: tags and lengths in two bytes,
 * counters in four.
 */
public class IntBytes {

	public static byte[] toBytes(int value) {
		return toShortBytes(value);
	}

	public static byte[] toShortBytes(int value) {
		return new byte[] { (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF) };
	}

	public static byte[] toFourBytes(int value) {
		return new byte[] { (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF),
				(byte) ((value >> 16) & 0xFF), (byte) ((value >> 24) & 0xFF) };
	}

	public static byte[] toIntBytes(int value) {
		return toFourBytes(value);
	}

	public static int read(DataInputStream in) throws IOException {
		int low = in.readUnsignedByte();
		int high = in.readUnsignedByte();
		return low | (high << 8);
	}
}

package app.event.info;

/**
 * A screenshot's compressed bytes. The array may be longer than the image; length counts the
 * bytes that belong to it.
 */
public class VisualPayload {
    public final byte[] bytes;
    public final int length;

    public VisualPayload(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getLength() {
        return length;
    }

    public int getSize() {
        return length;
    }
}

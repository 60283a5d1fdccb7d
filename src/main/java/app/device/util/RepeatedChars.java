package app.device.util;

/**
 * A text of one character repeated, such as the '*' that stand for a masked text.
 */
public class RepeatedChars implements CharSequence {
    public final int repeatCount;
    public final char character;

    public RepeatedChars(int repeatCount, char character) {
        this.repeatCount = repeatCount;
        this.character = character;
    }

    @Override
    public int length() {
        return repeatCount;
    }

    @Override
    public char charAt(int index) {
        if (index < 0 || index >= repeatCount) {
            throw new IndexOutOfBoundsException("index " + index + " of " + repeatCount);
        }
        return character;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new RepeatedChars(end - start, character);
    }

    @Override
    public String toString() {
        char[] chars = new char[repeatCount];
        java.util.Arrays.fill(chars, character);
        return new String(chars);
    }
}

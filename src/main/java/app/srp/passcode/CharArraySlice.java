/*
 * A read-only CharSequence view over the range from start (inclusive) to end (exclusive) of a char
 * array. It keeps a reference to the array instead of copying it, so characters stay out of any
 * String until toString is called.
 */
package app.srp.passcode;

public class CharArraySlice implements CharSequence {
    private final char[] chars;
    private final int start;
    private final int end;

    public CharArraySlice(char[] chars) {
        this(chars, 0, chars.length);
    }

    /**
     * Checks that the range is ordered and lies within the array, so every later access can offset
     * by start without further array checks.
     */
    public CharArraySlice(char[] chars, int start, int end) {
        if (end < start)
            throw new IndexOutOfBoundsException("End " + end + " is less than start " + start);
        if (start < 0 || start > chars.length)
            throw new IndexOutOfBoundsException("Start " + start + " is out of bounds.");
        if (end < 0 || end > chars.length)
            throw new IndexOutOfBoundsException("End " + end + " is out of bounds.");

        this.chars = chars;
        this.start = start;
        this.end = end;
    }

    @Override
    public char charAt(int index) {
        // index is relative to the start of this slice
        if (index < 0 || index >= length())
            throw new IndexOutOfBoundsException("Index " + index + " is out of bounds.");
        return chars[start + index];
    }

    @Override
    public int length() {
        return this.end - this.start;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Offsets are relative to this slice, and the new slice shares the same array. For
        // example, a slice starting at 3 with subSequence(1, 4) covers array indices 4 to 6.
        return new CharArraySlice(this.chars, this.start + start, this.start + end);
    }

    @Override
    public String toString() {
        // Copies the slice's characters into a new String.
        return new String(chars, start, length());
    }
}

/*
 * Helpers for character data kept in char arrays or CharSequences rather than Strings, plus a
 * comma-list lookup.
 */
package app.auth.ui;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class Utf8Encoder {

    public static byte[] encodeUtf8(char[] src) {
        if (src == null) {
            return null;
        }

        CharBuffer charBuffer = CharBuffer.wrap(src);
        ByteBuffer byteBuffer = Charset.forName("UTF-8").encode(charBuffer);
        // The encoder's backing array can be longer than the encoded bytes, so only the range from
        // position to limit is copied.
        byte[] result = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
        // After the copy, the returned array is the only place the encoded bytes remain.
        Arrays.fill(byteBuffer.array(), (byte) 0); // clear buffer
        return result;
    }

    /**
     * Two nulls count as equal, and a single null counts as unequal. Otherwise the sequences are
     * compared char by char, stopping at the first difference.
     */
    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == null && cs2 == null) {
            return true;

        } else if (cs1 == null || cs2 == null) {
            return false;
        }

        if (cs1.length() != cs2.length()) {
            return false;
        }

        for (int i = 0; i < cs1.length(); i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Items are matched exactly and not trimmed, so in the list a, b the id b fails because of the
     * leading space. A null or empty list gives false.
     */
    public static boolean isTokenInList(String list, String id) {
        if (list != null && list.length() > 0) {
            String[] values = list.split(",");
            for (String value : values) {
                if (value.equals(id)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Copies the chars one at a time, so the content is never turned into a String.
     */
    public static char[] toCharArray(CharSequence sequence) {
        char[] result = new char[sequence.length()];
        for (int i = 0; i < sequence.length(); i++) {
            result[i] = sequence.charAt(i);
        }

        return result;
    }
}

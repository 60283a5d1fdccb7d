/*
 * Byte-array search helpers, plus null-or-empty checks for every array type and a first-element
 * accessor for collections. indexOfRange does the actual scanning: contains, indexOf and
 * indexOfFrom each call it with a different window, and containsAny runs contains once per
 * pattern. matchesAll compares patterns at fixed positions instead of searching. Bad inputs to
 * containsAny and matchesAll are logged and answered with false rather than an exception.
 */
package app.device.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public final class ByteUtils {

    public final static Logger LOG = LoggerFactory.getLogger(ByteUtils.class);

    /**
     * Returns true when any pattern starts inside source[sourceOffen, sourceOffen + sourceLen). A
     * null or empty collection, a negative offset or length, or a window past the end of source is
     * logged and gives false.
     */
    public static boolean containsAny(Collection<byte[]> collection, byte[] source, int sourceOffen, int sourceLen) {

        boolean validateIput = collection != null && collection.size() != 0 && source != null && source.length >= sourceOffen + sourceLen && sourceOffen >= 0 && sourceLen >= 0;
        if (!validateIput) {
            LOG.log('e', "wrong inputs, collection=%s, offset=%d, length=%d, source=%s", collection, sourceOffen, sourceLen, LOG.toString(source));
            return false;
        }

        for (byte[] search : collection) {
            if (contains(source, search, sourceOffen, sourceLen)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries each start position i from offset up to but not including end. A match may extend
     * beyond end as long as it stays inside source. For example, source {1,2,3} with search {2,3},
     * offset 0 and end 2 returns 1.
     */
    public static int indexOfRange(byte[] source, byte[] search, int offset, int end) {

        // Empty arrays, or a pattern longer than source, can never match, so the method returns -1
        // without scanning.
        if (source.length == 0 || search.length == 0 || search.length > source.length) {
            return -1;
        }

        for (int i = offset; i < end; i++) {
            if (source[i] == search[0]) {
                int j = 0;
                for (; j < search.length; j++) {
                    // The length check stops a comparison that would read past source. It breaks
                    // early, leaving j below search.length, so that start position is rejected.
                    if (!(source.length > i + j && search[j] == source[i + j]))
                        break;
                }
                if (j == search.length) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * indexLength is a count, so it is turned into the exclusive end that indexOfRange expects.
     * For example, start 2 with length 3 scans starts 2 to 4.
     */
    public static boolean contains(byte[] source, byte[] search, int indexStart, int indexLength) {
        return indexOfRange(source, search, indexStart, indexLength + indexStart) >= 0;
    }

    public static int indexOf(byte[] source, byte[] search) {
        return indexOfRange(source, search, 0, source.length);
    }

    public static int indexOfFrom(byte[] source, byte[] search, int offset) {
        return indexOfRange(source, search, offset, source.length);
    }

    /**
     * Returns null for an empty collection. A List uses get(0); any other collection returns
     * whatever its iterator yields first.
     */
    public static <T> T getFirst(Collection<T> collection) {
        if (collection.isEmpty()) {
            return null;
        }
        if (collection instanceof List) {
            return ((List<T>) collection).get(0);
        }
        return collection.iterator().next();
    }

    public static boolean isNullOrEmpty(boolean[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isNullOrEmpty(byte[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isNullOrEmpty(char[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isNullOrEmpty(double[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isNullOrEmpty(float[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isNullOrEmpty(int[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isNullOrEmpty(long[] arr) {
        return arr == null || arr.length == 0;
    }

    public static <T> boolean isNullOrEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isNullOrEmpty(short[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * For each i below size, checks that the i-th pattern in the collection's iteration order
     * equals content starting at indexStart[i]. Only the first indexLength[i] bytes of each
     * pattern are compared.
     */
    public static boolean matchesAll(Collection<byte[]> search, byte[] content, int[] indexStart, int[] indexLength, int size) {

        boolean validateIput = search != null && search.size() != 0 && content != null && indexStart.length >= size && indexLength.length >= size;
        if (!validateIput) {
            LOG.log('e', "wrong inputs, collection=%s, indexStart=%s, indexLength=%s, content=%s", search, indexStart, indexLength, LOG.toString(content));
            return false;
        }
        // The pattern count must equal size exactly, so that each pattern pairs with exactly one
        // window.
        if (search.size() != size) {
            return false;
        }

        Iterator<byte[]> searchIterator = search.iterator();
        for (int i = 0; i < size; i++) {
            byte[] currSearch = searchIterator.next();
            // A window that ends past content is logged and treated as a mismatch.
            if (content.length < indexStart[i] + indexLength[i]) {
                LOG.log('e', "wrong input i=%d, content.length=%d, indexStart=%d, indexLength=%d", i, content.length, indexStart[i], indexLength[i]);
                return false;
            }
            for (int j = 0; j < indexLength[i]; j++) {
                if (currSearch[j] != content[indexStart[i] + j]) {
                    return false;
                }
            }
        }
        return true;
    }
}

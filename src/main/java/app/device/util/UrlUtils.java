package app.device.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.logging2.LoggerFactory;
import app.logging2.Logger;

/**
 * Helpers for URLs, query strings and byte-encoded parameters.
 */
public class UrlUtils {

    //region Members
    public static final Logger LOG = LoggerFactory.getLogger(UrlUtils.class);
    public static final String PARAM_SEPARATOR = "&";
    public static final String KEY_VALUE_SEPARATOR = "=";
    public static final String EMPTY = "";
    public static final byte[] AMPERSAND_BYTES = new byte[] { '&' };
    /**
     * For UTF-8 the display name is "UTF-8", which is the charset name URLDecoder.decode accepts.
     */
    public static final String ENCODING = Charset.forName("UTF-8").displayName();
    //endregion

    //region methods

    public static String joinPath(String baseUrl, String path) {
        if ( baseUrl != null && path != null ) {
            // Always inserts one slash, so a baseUrl ending in "/" yields "//". A null path
            // returns baseUrl alone.
            return baseUrl + "/" + path;
        }
        else if (baseUrl != null) {
            return baseUrl;
        }
        else {
            return null;
        }
    }
    /**
     * Parse and return a map of query parameters for the url.
     */
    public static Map<String, String> parseQueryParams(String url) {

        Map<String, String> queryParams = new LinkedHashMap<>();

        if (TextUtils.isEmpty(url)) {
            return queryParams;
        }

        int queIdx = url.indexOf('?');
        // Any '?' cuts the prefix, including a leading one. For "?a=1" the key becomes "a".
        if (queIdx >= 0) {
            url = url.substring(queIdx + 1);
        }

        // Input with no '=' at all, such as a bare path, yields an empty map.
        if (!url.contains(KEY_VALUE_SEPARATOR)) {
            return queryParams;
        }

        String[] splitParams = url.split(PARAM_SEPARATOR);
        for (String kvPair : splitParams) {
            // A pair with no value, an empty side or a second '=' (e.g. "a=b=c") is skipped.
            // Decoding happens after the split, so "%3D" in a value stays in it as '='.
            String[] kv = kvPair.split(KEY_VALUE_SEPARATOR);
            try {
                if (kv.length ==2 && !TextUtils.isEmpty(kv[0]) && !TextUtils.isEmpty(kv[1]))  {
                    kv[0] = kv[0].replace(PARAM_SEPARATOR, EMPTY);
                    kv[1] = kv[1].replace(PARAM_SEPARATOR, EMPTY);
                    if (!TextUtils.isEmpty(kv[0]) && !TextUtils.isEmpty(kv[1])) {
                        // A repeated key keeps its first position in the LinkedHashMap but takes
                        // the last value.
                        queryParams.put(URLDecoder.decode(kv[0], ENCODING), URLDecoder.decode(kv[1], ENCODING));
                    }
                }
            }
            catch (Exception ex) {
                // A malformed escape such as "%zz" makes decode throw; only that pair is dropped.
                LOG.log('e', "failed to parse pair=%s", ex, kvPair);
            }
        }
        return queryParams;
    }


    /**
     * Extract all bytes after the given index until the next '&' or end of array.
     *
     * @param haystack byte array to search within
     * @param index    start index to search from
     * @return the bytes after {@code index} up to the next '&' or the end of the array.
     */
    public static byte[] substringAfterAmpersand(byte[] haystack, int index) {
        // Requires at least one byte after index. With length 4 and index 2, 4 > 3 holds, so a
        // one-byte value at the very end is returned.
        if (haystack != null && haystack.length > index + 1) {

            int next = ByteUtils.indexOfFrom(haystack, AMPERSAND_BYTES, index);

            if (next == -1) {
                next = haystack.length;
            }

            if (next > index) {
               // The copy starts at index + 1, so the byte at index itself is skipped.
               return Arrays.copyOfRange(haystack, index + 1, next);
            }
        }
        return new byte[0];
    }

    /**
     * Returns the value following {@code markerBytes}, cut to at most {@code maxValueLength} bytes.
     */
    public static byte[] extractAfterMarker(byte[] bytes, byte[] markerBytes, int maxValueLength) {

        int marerPos = ByteUtils.indexOf(bytes, markerBytes);
        int markerEnd = marerPos + markerBytes.length;

        // When the marker is absent, its position is -1 and markerEnd is meaningless; the position
        // check guards against that.
        if ((marerPos >= 0) && (markerEnd < bytes.length)) {

            // The byte at markerEnd is skipped. With marker "id" in "id=42&x", markerEnd 2 points
            // at '=', and the value is "42".
            byte[] result = substringAfterAmpersand(bytes, markerEnd);
            if (result.length > 0){
                // Longer values are cut to the first maxValueLength bytes. A negative
                // maxValueLength makes copyOfRange throw.
                if (result.length > maxValueLength) {
                    return Arrays.copyOfRange(result, 0, maxValueLength);
                } else {
                    return result;
                }
            }
        }

        return new byte[0];
    }


    public static boolean isValidUrl(final String url){

        return URLUtil.isValidUrl(url);
    }

    //endregion
}

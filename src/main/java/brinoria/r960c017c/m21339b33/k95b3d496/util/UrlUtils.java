package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.webkit.URLUtil;

/**
 * Addresses of the conversation's pictures: a bare host gets the https scheme.
 */
public class UrlUtils {
    public static String resolveUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.trim();
        return URLUtil.isValidUrl(url) ? url : "https://" + url;
    }
}

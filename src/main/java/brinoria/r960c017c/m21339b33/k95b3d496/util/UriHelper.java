package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import analytics.events2.ErrorLogger;

/**
 * Opens what a URI points at: null when it can't be read.
 */
public class UriHelper {
    public static InputStream openStream(Context context, Uri uri) {
        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (IOException | RuntimeException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}

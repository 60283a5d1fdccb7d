package analytics.events2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import app.message.model.Message2;

/**
 * Files that the user attaches: their names as the content provider tells them.
 */
public class FileHelper {
    /**
     * The display name of a picked item, or the last part of its path when the provider has none.
     */
    public static String getFileName(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                ErrorLogger.log(e);
            }
        }
        return name != null ? name : uri.getLastPathSegment();
    }

    public static long getFileSize(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getLong(index);
                }
            }
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
        return 0;
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatShortFileSize(context, size);
    }

    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String type = context.getContentResolver().getType(uri);
        return type != null ? type : getMimeType(getFileName(context, uri));
    }

    /**
     * The type that a file name's extension tells.
     */
    public static String getMimeType(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return null;
        }
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Hands a file of the conversation to the app that opens its address.
     */
    public static void open(Context context, String url) {
        IntentLauncher.openLink(context, url);
    }

    public static void downloadFile(Context context, String url) {
        open(context, url);
    }
}

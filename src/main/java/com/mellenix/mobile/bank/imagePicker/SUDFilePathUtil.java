/*
 * Static helpers that turn Android URIs into file paths, display names and byte arrays, and that
 * manage the app's external pictures directory used for camera captures. getRealPath dispatches on
 * the URI's document authority and scheme, using DocumentsContract ids and queries of the _data
 * column. getFileNameFromURI, getLocalAppPath and deleteImageCopy read a static context that
 * setApplicationContext must set first; ImagePickerModule's constructor does this. getRealPath and
 * getBytesFromURI use the context passed in for their own queries, though the downloads branch of
 * getRealPath also calls getFileNameFromURI.
 */
package com.mellenix.mobile.bank.imagePicker;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.network.Logger;

public class SUDFilePathUtil {
    private static final String TAG = "SUDFilePathUtil";

    /**
     * Type prefixes of media document ids, such as image in image:42.
     */
    private static final String IMAGE = "image";
    private static final String VIDEO = "video";
    private static final String AUDIO = "audio";
    /**
     * Authorities of the system document providers that get their own handling in
     * getRealPathAboveAPI19.
     */
    private static final String DOC_EXTERNAL_STORAGE_AUT = "com.android.externalstorage.documents";
    private static final String DOC_MEDIA_DOWLOAD_AUT = "com.android.providers.media.documents";
    private static final String DOC_PUBLUC_DOWLOAD_AUT = "com.android.providers.downloads.documents";
    /**
     * For these Drive authorities the last path segment is returned in place of a local path.
     */
    private static final String GOOGLE_DRIVE = "com.google.android.apps.docs.storage";
    private static final String GOOGLE_DRIVE_LEGACY = "com.google.android.apps.docs.storage.legacy";

    /**
     * A numeric download id is appended to this base as a last segment, so id 17 gives a URI
     * ending in /17.
     */
    private static final String DOWNLOADS_CONTENT_URI = "content://downloads/public_downloads";

    private static final String IMAGE_BASE_FOLDER = "/Android/data/";
    private static final String IMAGE_FOLDER = "/Files/Compressed";

    /**
     * Set through setApplicationContext; until then getFileNameFromURI on a content URI,
     * getLocalAppPath and deleteImageCopy throw NullPointerException.
     */
    private static ReactApplicationContext applicationContext;

    public static void setApplicationContext(ReactApplicationContext applicationContext) {
        SUDFilePathUtil.applicationContext = applicationContext;
    }

    /**
     * Returns null when no branch of the lookup finds a path.
     */
    public static String getRealPath(Context context, Uri uri) {
        return getRealPathAboveAPI19(context, uri);
    }

    /**
     * DocumentsContract exists from API 19, so the lint suppression covers its calls.
     */
    @SuppressLint("NewApi")
    private static String getRealPathAboveAPI19(Context context, Uri uri) {
        String filePath = null;

        /*  DocumentProvider */
        if (DocumentsContract.isDocumentUri(context, uri)) {

            /*  ExternalStorageProvider */
            if (isExternalStorageDocument(uri)) {
                // Ids have the form volume:relative path, so primary:DCIM/a.jpg gives the external
                // storage root plus /DCIM/a.jpg. The volume part is dropped, and an id without a
                // colon makes split[1] throw.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");

                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1];
                return filePath;
            }

            /*  DownloadsProvider */
            else if (isDownloadsDocument(uri)) {

                try {
                    // When the provider reports a display name and a file of that name exists in
                    // the public Download folder, that path is returned.
                    String fileName = getFileNameFromURI(uri);
                    String downloadPath = fileName != null ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + fileName : null;
                    if (downloadPath != null && new File(downloadPath).exists()) {
                        return downloadPath;
                    } else {
                        final String id = DocumentsContract.getDocumentId(uri);
                        if (!TextUtils.isEmpty(id)) {
                            // A raw: id carries the file path itself, so raw:/storage/x.pdf
                            // returns /storage/x.pdf.
                            if (id.startsWith("raw:")) {
                                return id.replaceFirst("raw:", "");
                            }

                            // Other ids must be numeric. Long.valueOf throws NumberFormatException
                            // otherwise; the catch logs it, and the method falls through to return
                            // null.
                            final Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse(DOWNLOADS_CONTENT_URI), Long.valueOf(id));
                            return getDataColumn(context, contentUri, null, null);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage().toString());
                }
            }

            /*  MediaProvider */
            else if (isMediaDocument(uri)) {
                // Ids have the form type:row, so image:42 queries the images table with _id = 42.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;

                if (IMAGE.equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (VIDEO.equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (AUDIO.equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Types other than image, video or audio are looked up in the internal Files
                    // table.
                    contentUri = MediaStore.Files.getContentUri("internal");
                }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};

                return getDataColumn(context, contentUri, selection, selectionArgs);
            }

            /*  MediaStore (and general) */
            else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Drive content has no local _data path to query.
                if (isGoogleDrive(uri)) {
                    return uri.getLastPathSegment();
                }
                return getDataColumn(context, uri, null, null);
            }

            /*  File */
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }

        } else {
            /*  MediaStore (and general) */
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (isGoogleDrive(uri)) {
                    return uri.getLastPathSegment();
                }
                return getDataColumn(context, uri, null, null);
            }

            /*  File */
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // Still null here after a failed downloads lookup or when the scheme is neither content
        // nor file.
        return filePath;
    }

    /**
     * @return The value of the _data column, which is typically a file path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        // Returns _data from the first row, or null when there is no cursor or no row.
        // getColumnIndexOrThrow throws if the provider lacks that column, and the cursor is closed
        // on every path.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return DOC_EXTERNAL_STORAGE_AUT.equals(uri.getAuthority());
    }

    /**
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return DOC_PUBLUC_DOWLOAD_AUT.equals(uri.getAuthority());
    }

    /**
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return DOC_MEDIA_DOWLOAD_AUT.equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check
     * @return True if the Uri is for Google Drive files
     */
    public static boolean isGoogleDrive(Uri uri) {
        return GOOGLE_DRIVE.equals(uri.getAuthority()) ||
                GOOGLE_DRIVE_LEGACY.equals(uri.getAuthority());
    }

    public static String getFileNameFromURI(Uri uri) {
        String result;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = applicationContext.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                } else {
                    result = null;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            result = uri.toString();
            result = Uri.decode(result.substring(result.lastIndexOf("/") + 1));

        } else {
            result = new File(uri.toString()).getName();
        }

        return result;
    }

    /**
     * @return a new file path for a captured image in the app's pictures directory
     */

    public static String getLocalAppPath() {
        // Creates the pictures directory if it is missing and returns a fresh IMG_<current
        // millis>.jpg path inside it. Two calls in the same millisecond return the same path.
        File path = getApplicationDataDirectory();
        if (!path.exists()) {
            path.mkdirs();
        }

        String fileName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        return path.getAbsolutePath() + "/" + fileName;
    }

    /**
     * Deletes each entry directly inside the pictures directory, camera captures included;
     * File.delete leaves any non-empty subdirectory in place.
     */
    public static void deleteImageCopy() {
        File imageDirectry = getApplicationDataDirectory();
        if (imageDirectry.exists() && imageDirectry.isDirectory() && imageDirectry.list() != null) {
            String[] files = imageDirectry.list();
            for (int i = 0; i < files.length; i++) {
                (new File(imageDirectry, files[i])).delete();
            }
        }
    }

    private static File getApplicationDataDirectory() {
        // An app-specific external directory, which needs no storage permission from API 19.
        return applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Reads a URI fully into a byte array. On any failure the error is only logged, and the method
     * returns an empty array.
     */
    public static byte[] getBytesFromURI(Context context, Uri uri){
        String uriString = uri.toString();
        File myFile = new File(uriString);
        String displayName = null;
        // Replaced only after a complete read, so every failure returns a zero-length array.
        byte[] bytes = new byte[0];
        InputStream is = null;
        try{
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }else{
                        displayName = "";
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                is= context.getContentResolver().openInputStream(uri);
            } else if (uriString.startsWith("file://")) {
                displayName = myFile.getName();
                is = context.getContentResolver().openInputStream(uri);
            } else {
                displayName = myFile.getName();
                is = new FileInputStream(myFile);
            }

            // available() gives an initial size hint. The loop then reads until the stream ends.
            int bytesAvailable = is.available();
            // available() may be zero or only an estimate; the loop below still reads until the
            // stream ends.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(bytesAvailable, 0));
            byte[] chunk = new byte[8192];
            int read,readbytes = 0;
            while((read = is.read(chunk)) >= 0) {
                buffer.write(chunk, 0, read);
                readbytes += read;

            }
            // Reading fewer bytes than first reported, such as 4096 of 8192, throws; the catch
            // logs it and the empty array is returned.
            if(readbytes<bytesAvailable){
                throw new IOException("Could not completely read file "+ displayName);
            }
            bytes = buffer.toByteArray();
            is.close();
        }catch(Exception ex){
            Logger.e(TAG, ex.getMessage().toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bytes;
    }

}

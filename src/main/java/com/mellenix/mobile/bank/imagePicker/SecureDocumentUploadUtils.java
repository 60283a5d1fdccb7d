package com.mellenix.mobile.bank.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reads, shrinks and turns the images and documents picked for a secure upload.
 */
public class SecureDocumentUploadUtils {
    private static final int MAX_SIDE = 1600;
    private static final List<String> ACCEPTED = Arrays.asList("pdf", "doc", "docx", "jpg", "jpeg", "png");

    /** The file's bytes, as SUDFilePathUtil reads them. */
    public static byte[] convertInToByte(Context context, Uri uri) {
        return SUDFilePathUtil.getBytesFromURI(context, uri);
    }

    /** The text after the name's last dot, lower case; "" when it has none. */
    public static String getFileExtention(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) return "";
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }

    public static boolean isFileAcceptable(String fileName) {
        return ACCEPTED.contains(getFileExtention(fileName));
    }

    /** Writes a JPEG of the image at most MAX_SIDE pixels a side beside it and gives its path. */
    public static String compressImage(String imagePath) {
        Bitmap bitmap = scaled(BitmapFactory.decodeFile(imagePath));
        File out = new File(imagePath + "_compressed.jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return imagePath;
        }
        return out.getAbsolutePath();
    }

    public static Bitmap getImageResized(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return scaled(BitmapFactory.decodeStream(in));
        }
    }

    /** Turns the image upright as its EXIF orientation says. */
    public static Bitmap imageOrientationToPortrait(Bitmap bitmap, Context context, Uri uri) throws IOException {
        int degrees = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        }
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap scaled(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_SIDE) return bitmap;
        float scale = (float) MAX_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}

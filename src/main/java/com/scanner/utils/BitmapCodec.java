package com.scanner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * JPEG encoding and decoding of captured images, and the MIBI data they carry in a JPEG comment.
 */
public class BitmapCodec {

    public static Bitmap decodeJpeg(byte[] jpeg) {
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static byte[] encodeJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        return output.toByteArray();
    }

    /**
     * The JPEG with a comment segment holding the MIBI data right after its start marker; bytes
     * that are no JPEG come back unchanged.
     */
    public byte[] addMibiData(byte[] jpeg, String mibiData) {
        byte[] comment = mibiData.getBytes(StandardCharsets.UTF_8);
        if (jpeg.length < 2 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8 || comment.length > 65533) {
            return jpeg;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(jpeg.length + comment.length + 4);
        output.write(jpeg, 0, 2);
        output.write(0xFF);
        output.write(0xFE);
        output.write((comment.length + 2) >> 8);
        output.write((comment.length + 2) & 0xff);
        output.write(comment, 0, comment.length);
        output.write(jpeg, 2, jpeg.length - 2);
        return output.toByteArray();
    }

    /**
     * Keeps a copy of the picture in the temporary folder, only when allowed.
     */
    public boolean saveJpegIfAllowed(byte[] jpeg, boolean allowed) {
        if (!allowed) {
            return false;
        }
        try (FileOutputStream output = new FileOutputStream(File.createTempFile("capture", ".jpg"))) {
            output.write(jpeg);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

package com.lanlazo.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for loading images from assets
 */
public class ImageLoader {

    public static final String TAG = ImageLoader.class.getName();

    /**
     * Loads the bitmap at the given {@code path} in the assets of the {@code context}
     * @return Returns the Bitmap at the given {@code path}
     */
    public static Bitmap loadBitmapFromAssets(Context context, String path) {
        Bitmap result;
        try (InputStream stream = context.getAssets().open(path)) {
            result = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Loads the raw image data at the given {@code path} in the assets of the {@code context}
     * @return the byte array of the raw image data
     */
    public static byte[] loadYUVFromAssets(Context context, String path) {

        byte[] result = null;
        InputStream is = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            is = context.getAssets().open(path);

            int reads;
            // Buffer of 16384 bytes (16 KB). A read may fill less than this, so only the bytes
            // actually read are written.
            byte[] data = new byte[16384];

            while ((reads = is.read(data, 0, data.length)) != -1) {
                bos.write(data, 0, reads);
            }

            result = bos.toByteArray();
        }
        catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        finally {
            // is is still null if open failed, hence the check before closing.
            try {
                bos.close();
                if(is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}

/*
 * Downloads images off the calling thread, trying the shared media image cache first and storing
 * fresh downloads back into it. loadImage queues work on a single background thread, so requests
 * run one at a time in submission order. fetchImage does the cache lookup, the download and the
 * listener callback. Downloads are scaled down by a power-of-two sample size computed from the
 * image's bounds and the requested dimensions, which costs one extra request per download.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import app.strings.StringDecoder;

import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.MediaManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * A single thread means one slow download delays every request queued behind it.
     */
    private static final Executor LOAD_EXECUTOR = Executors.newSingleThreadExecutor();

    public static void loadImage(final String url,
                                 final Point requiredDimensions,
                                 final MediaManager.ImageLoadListener onImageLoadTask)
    {

        LOAD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ImageLoader.fetchImage(url, requiredDimensions, onImageLoadTask);
            }
        });
    }

    /**
     * Runs on the caller's thread; through loadImage that is the loader thread, so listener
     * callbacks arrive there too. The listener gets imageLoaded with a non-null bitmap or
     * imageLoadFailed, and a null listener is allowed.
     */
    public static void fetchImage(String url, Point requiredDimension, MediaManager.ImageLoadListener imageLoadTask) {

        Logger.d("MediaManager", StringDecoder.decode("3859") + url);

        // attempt to acquire image from cache
        Bitmap image = MediaManager.getImageCache().getImage(url, false);

        if (image == null) {
            Logger.d("MediaManager", "Loader couldn't find stored image in cache for  " + url);

            // Without dimensions both become -1, which disables downsampling in
            // calculateInSampleSize.
            int w = requiredDimension != null ? requiredDimension.x : -1;
            int h = requiredDimension != null ? requiredDimension.y : -1;

            image = ImageLoader.getBitmapFromURL(url, w, h);

            // cache image
            MediaManager.getImageCache().storeImage(url, image, false);

            Logger.d("MediaManager", "Image downloaded from " + url);

        } else {
            Logger.d("MediaManager", "Loader found stored image in cache for " + url);
        }

        if (imageLoadTask != null) {
            if (image != null) {
                imageLoadTask.imageLoaded(url, image);
            } else {
                imageLoadTask.imageLoadFailed(url);
            }
        }
    }

    /**
     * Opens two connections to the URL: the first, inside calculateInSampleSize, reads only the
     * bounds, and the second downloads and decodes with that sample size. An IOException from
     * either request yields null, and so does a stream BitmapFactory cannot decode.
     */
    private static Bitmap getBitmapFromURL(String url, int w, int h) {
        try {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = calculateInSampleSize(url, w, h);
            opts.inJustDecodeBounds = false;

            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(input, null, opts);
            } finally {
                // The stream and connection are closed even when decoding throws.
                input.close();
                connection.disconnect();
            }

            Logger.d("MediaManager", "Downloaded image: " + bitmap);
            return bitmap;
        } catch (IOException e) {
            Logger.e("MediaManager", "Failed to download image from " + url, e);
            return null;
        }
    }

    /**
     * Returns 1 unless both dimensions are given. The image's sides are matched to the requested
     * orientation: for a portrait request the longer side is treated as height, otherwise as
     * width. The sample then doubles while both halved sides divided by it still exceed the
     * request. Example: a 4000x3000 image with a request 800 wide and 600 high gives height 3000
     * and width 4000. The halves 1500 and 2000 pass at sample 1 and 2 but fail at 4, since 375 is
     * not over 600, so 4 is returned and decoding yields about 1000x750.
     */
    private static int calculateInSampleSize(String url, int reqWidth, int reqHeight) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);
        connection.connect();
        InputStream input = connection.getInputStream();

        // decode only the bounds to learn the raw image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
            connection.disconnect();
        }

        // If the bounds could not be read, BitmapFactory leaves outWidth and outHeight at -1, so
        // neither exceeds the request and the result stays 1.
        int inSampleSize = 1;

        if (reqHeight != -1 && reqWidth != -1) {

            int normalizedHeight;
            int normalizedWidth;

            // A square request takes the else branch, so the longer image side is compared with
            // the width.
            if (reqHeight > reqWidth) {
                normalizedHeight = Math.max(options.outHeight, options.outWidth);
                normalizedWidth = Math.min(options.outHeight, options.outWidth);

            } else {
                normalizedHeight = Math.min(options.outHeight, options.outWidth);
                normalizedWidth = Math.max(options.outHeight, options.outWidth);
            }

            if (normalizedHeight > reqHeight || normalizedWidth > reqWidth) {

                final int halfHeight = normalizedHeight / 2;
                final int halfWidth = normalizedWidth / 2;

                // Only powers of two are produced; the loop stops as soon as either side would
                // fall to or below its requested size.
                while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }

}

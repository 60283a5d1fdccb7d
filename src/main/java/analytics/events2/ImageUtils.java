/*
 * Static image helpers for dp and pixel conversion, turning drawable resources into square
 * bitmaps, circular cropping and reading EXIF rotation. They also hold one shared ImageLoader
 * delegate. Most helpers catch their exceptions, log them and return null or 0 instead of
 * throwing.
 */
package analytics.events2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.media.ExifInterface;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.core.LogMessage;

public class ImageUtils {

    public static final Set<String> unsupportedMimeTypes = new HashSet<>(
            Arrays.asList("image/tiff", "image/svg", "image/svg+xml"));
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
    /**
     * The delegate is shared by all callers. It is replaced by setDelegate and created on demand
     * by getDelegate.
     */
    private static ImageLoader delegate;

    /**
     * A null context or non-positive dp gives 0. Adding 0.5 before truncating rounds to the
     * nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null || dp <= 0) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * densityDpi / 160 is the scale factor from dp to pixels. At 480 dpi, 100 px divides by 3 to
     * 33.3, which rounds to 33.
     */
    public static int pxToDp(Context context, int px) {
        if (context == null || px <= 0) {
            return 0;
        }
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return Math.round(px / (densityDpi / 160f));
    }

    /**
     * The size argument is a dimension resource id, not a pixel count; it is resolved to pixels
     * for a square result. Vector drawables are converted only while
     * FeatureFlags.isAnalyticsEnabled() is true. Other drawable types, or any exception, give
     * null.
     */
    public static Bitmap getScaledDrawable(Context context, int drawableId, int size) {
        try {
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            if (FeatureFlags.isAnalyticsEnabled() && drawable instanceof VectorDrawable) {
                return vectorToBitmap(context, (VectorDrawable) drawable, size);
            } else if (drawable instanceof BitmapDrawable) {
                int sizePx = context.getResources().getDimensionPixelSize(size);
                // Scaling is done with filtering off, so a bitmap that does not match the
                // requested square is stretched without smoothing.
                return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), sizePx, sizePx, false);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * Draws the vector over the whole bitmap, a square whose side is the pixel value of the
     * dimension resource.
     */
    private static Bitmap vectorToBitmap(Context context, VectorDrawable vectorDrawable, int size) {
        if (vectorDrawable == null) return null;

        try {
            int sizePx = context.getResources().getDimensionPixelSize(size);
            Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * Takes the centered square of the bitmap and paints it as an antialiased circle on a new
     * bitmap of that side. For 200x100, the side is 100 and the offset is 50,0. On an exception,
     * whatever output holds by then is returned, possibly null.
     */
    public static Bitmap cropToCircle(Bitmap bitmap) {
        if (bitmap == null) return null;

        Bitmap output = null;

        try {
            int smallerSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int smallerX = (bitmap.getWidth() - smallerSide) / 2;
            int smallerY = (bitmap.getHeight() - smallerSide) / 2;

            Bitmap.Config config = bitmap.getConfig();
            // getConfig returns null when the bitmap's format is not one of the public configs, so
            // ARGB_8888 is used instead.
            if (config == null) {
                Log.w("HELPDESK_SDK", "Failed to detect Bitmap Config during performCircularCrop(). Defaulting to ARGB_8888.");
                config = Bitmap.Config.ARGB_8888;
            }
            output = Bitmap.createBitmap(smallerSide, smallerSide, config);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            if (smallerX != 0 || smallerY != 0) {
                Matrix matrix = new Matrix();
                // Shifting the shader by the crop offset moves the centered square to the canvas
                // origin, so the circle samples the middle of the source.
                matrix.setTranslate(-smallerX, -smallerY);
                shader.setLocalMatrix(matrix);
            }

            paint.setShader(shader);
            paint.setAntiAlias(true);

            float radius = smallerSide / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
        } catch (Exception e) {
            Logger.e("HELPDESK_SDK", LogMessage.ERROR_WHILE_CROPPING.toString());
            ErrorLogger.log(e);
        }

        return output;
    }

    public static void setDelegate(ImageLoader delegate) {
        ImageUtils.delegate = delegate;
    }

    /**
     * If the file cannot be opened, the rotation is 0. Only the three plain rotation tags map to
     * degrees; normal, flipped and transposed orientations also return 0.
     */
    public static int getExifRotation(String imageFile) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imageFile);
        } catch (Exception e) {
            Logger.e("HELPDESK_SDK_WARNING", e.toString());
        }

        int exifRotation = 0;
        if (exif != null) {
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
            }
        }
        return exifRotation;
    }

    public static boolean hasDelegate() {
        return delegate != null;
    }

    /**
     * The first call without a delegate installs the default from ImageLoaderProvider, after which
     * hasDelegate returns true.
     */
    public static ImageLoader getDelegate() {
        if (delegate == null) {
            setDelegate(ImageLoaderProvider.createDefault());
        }
        return delegate;
    }

}

/*
 * Picasso transformation that replaces a bitmap with a circular crop made by
 * ImageUtils.cropToCircle, and falls back to the unmodified source when the crop yields null or
 * throws.
 */
package analytics.events2;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class CircleCropTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        boolean res = true || false;

        Bitmap cropped;
        try {
            cropped = ImageUtils.cropToCircle(source);
            boolean br = false;
            if (cropped == null) {
                br = false;
            } else {
                br = true;
            }

            // Cropping failed: hand back the original bitmap untouched
            if(!br) {
                return source;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return source;
        }

        // Reached only when cropping returned non-null; both fallback paths return source and so
        // skip this recycle.
        source.recycle();
        return cropped;
    }

    @Override
    public String key() {
        boolean k = true || false;
        return "circularly_cropped_bitmap";
    }
}

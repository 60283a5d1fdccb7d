/*
 * Fits image views inside a box taken from the display size when the sizer is built.
 * computeFitSize scales an image's pixel dimensions into that box while keeping the aspect ratio.
 * applySize writes the resulting Point into the view's layout params.
 */
package analytics.events2;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ImageSizer {
    private final int maxWidth;
    private final int maxHeight;

    public ImageSizer(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int deviceWidth = metrics.widthPixels;
        final int deviceHeight = metrics.heightPixels;
        // With a 1080x1920 display, maxWidth is 756 and maxHeight is 1248. These limits are fixed
        // at construction and not refreshed on rotation.
        maxWidth = (int)(deviceWidth * 0.7f);
        maxHeight = (int)(deviceHeight * 0.65f);
    }

    public void applySize(final View view, final Point size) {
        // The view must already have layout params, because they are modified in place and set
        // back.
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size.x;
        params.height = size.y;
        view.setLayoutParams(params);
    }

    public Point computeFitSize(final int width, final int height) {
        final float ratio = width / (float) height;

        final boolean isPortrait = height > width;
        int resultWidth;
        int resultHeight;

        // A portrait image first fills maxHeight and is then shrunk to maxWidth if it is too wide.
        // For 1000x2000, the ratio is 0.5, giving 624x1248, which fits.
        if (isPortrait) {

            resultHeight = maxHeight;
            resultWidth = (int) (resultHeight * ratio);

            if (resultWidth > maxWidth) {

                resultWidth = maxWidth;
                resultHeight = (int) (resultWidth / ratio);
            }
        } else {

            // Landscape and square images always take maxWidth, and the height follows the ratio
            // with no check against maxHeight. For 2000x1000, the result is 756x378.
            resultWidth = maxWidth;
            resultHeight = (int) (resultWidth / ratio);
        }

        final Point result = new Point();
        result.x = resultWidth;
        result.y = resultHeight;
        return result;
    }
}

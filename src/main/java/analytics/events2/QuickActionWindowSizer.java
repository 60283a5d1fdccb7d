/*
 * Sizes the slash-command quick action window from a SlashFilterAdapter and the screen.
 * getMaxHeight measures the first row and multiplies its height by the number of displayed items,
 * capped at 31% of screen height in portrait or of screen width in landscape. It falls back to
 * WRAP_CONTENT for a null adapter or any exception. Width and side offset come from the screen
 * size and layout direction alone.
 */
package analytics.events2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.views.ContainerLayout;
import app.adapter.SlashFilterAdapter;

public class QuickActionWindowSizer {

    private final Context context;
    private SlashFilterAdapter adapter;
    private final int unspecifiedWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private final int unspecifiedHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private final ViewGroup parent;

    public QuickActionWindowSizer(Context context, SlashFilterAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.parent = new ContainerLayout(context, 0);
    }

    /**
     * Directions are the reverse of ListPopupSizer: left-to-right returns 25, while RTL returns a
     * negative offset, e.g. contentWidth 300 gives -205.
     */
    public int getSideOffset(int contentWidth) {
        if (!DisplayUtils.isRtlLayout(context)) {
            return 25;
        } else {
            int screenHorizontalOffset = -(contentWidth - 95);
            return screenHorizontalOffset;
        }
    }

    public int getMaxHeight() {
        int orientation = DisplayUtils.getOrientation(context);

        if (adapter == null)
            return ViewGroup.LayoutParams.WRAP_CONTENT;

        int heightLimit, itemHeight, totalItems;

        try {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Integer division happens before the multiply. A height of 2001 gives 1000 * 0.62
                // = 620.
                heightLimit = (int) (DisplayUtils.getScreenHeight(context) / 2 * 0.62);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                heightLimit = (int) (DisplayUtils.getScreenWidth(context) / 2 * 0.62);
            } else {
                // With a limit of 0, the method returns 0 for any list.
                heightLimit = 0;
            }

            // Only the first row is measured, and every displayed item is assumed to be that tall.
            // Any failure while measuring lands in the catch and yields WRAP_CONTENT.
            View view = adapter.getView(0, null, parent);
            view.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);
            totalItems = adapter.displayedItems.size();
            itemHeight = view.getMeasuredHeight();

            // For example, rows 100 high and 8 displayed items give 800, which exceeds 620, so 620
            // is returned.
            int totalHeight = itemHeight * totalItems;
            if (totalHeight > heightLimit)
                return heightLimit;
            else
                return totalHeight;
        } catch (Exception e) {
            Log.e("FRESHCHAT_WARNING", "Error with calculating quick action slash command window height: " + e);
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Portrait subtracts a fixed 66 px from the screen width. Otherwise 80% of the width is used,
     * so 2000 gives 1600.
     */
    public int getMaxWidth() {
        if (DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            return DisplayUtils.getScreenWidth(context) - 66;
        } else {
            return (int) (DisplayUtils.getScreenWidth(context) - (DisplayUtils.getScreenWidth(context) * 0.20));
        }
    }
}

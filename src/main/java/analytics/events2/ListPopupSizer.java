/*
 * Sizes a list popup from its adapter and the screen. Rows are measured with unspecified specs
 * inside a throwaway ContainerLayout parent. Width is the widest row, raised to a minimum of a
 * third of the screen and clamped at 80% of screen width. Height is capped at 65% or 70% of screen
 * height once an estimate from the item count exceeds that. The side offset depends on layout
 * direction.
 */
package analytics.events2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.views.ContainerLayout;

public class ListPopupSizer {
    private final Context context;
    private final ListAdapter adapter;
    private final ViewGroup parent;
    final int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    public ListPopupSizer(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.parent = new ContainerLayout(context, 0);
    }

    /**
     * The estimate is 140 per item, not a measured row height. For example, 10 items give 1400; on
     * a portrait screen 2000 high the cap is 1300, so 1300 is returned, while 5 items (700) return
     * contentHeight unchanged. With a null or empty adapter the input is returned as is.
     */
    public int getCappedHeight(int contentHeight) {
        if (adapter == null || adapter.isEmpty())
            return contentHeight;

        View view = adapter.getView(0, null, parent);
        view.measure(unspecifiedSpec, unspecifiedSpec);
        int height = adapter.getCount() * 140;

        int maxHeightAllowed = 0;
        int orientation = DisplayUtils.getOrientation(context);

        // Orientations other than portrait and landscape leave the limit at 0, so any non-empty
        // adapter gets 0.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { //Portrait
            maxHeightAllowed = (int) (DisplayUtils.getScreenHeight(context) * 0.65);
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {  //Landscape
                maxHeightAllowed = (int) (DisplayUtils.getScreenHeight(context) * 0.70);
            }
        }

        if (height > maxHeightAllowed)
            return maxHeightAllowed;

        return contentHeight;
    }

    /**
     * RTL layouts get +20. Otherwise the offset is negative: contentWidth 300 gives -(300 - 95) =
     * -205.
     */
    public int getSideOffset(int contentWidth) {
        int minOffsetX = 0;
        if (DisplayUtils.isRtlLayout(context)) {
            minOffsetX += 20;
            return minOffsetX;
        } else {
            minOffsetX -= (contentWidth - 95);
            return minOffsetX;
        }
    }

    public int getContentWidth() {
        int orientation = DisplayUtils.getOrientation(context);
        int maxAllowedWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.80);
        int minAllowedWidth;
        View view = null;

        // Outside portrait the minimum comes from screen height, which is then the shorter side.
        // For example, in portrait at width 1080 the minimum is 356 and the maximum 864.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            minAllowedWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.33);
        } else {
            minAllowedWidth = (int) (DisplayUtils.getScreenHeight(context) * 0.33);
        }

        int contentWidth = minAllowedWidth;
        if (adapter != null) {
            // The previous row view is passed back as convertView, so the adapter can reuse one
            // view while each row is measured.
            for (int count = 0; count < adapter.getCount(); count++) {
                view = adapter.getView(count, view, parent);
                view.measure(unspecifiedSpec, unspecifiedSpec);
                int measuredWidth = view.getMeasuredWidth();
                if (measuredWidth > contentWidth) {
                    contentWidth = measuredWidth;
                }
            }
        }

        // A widest row of 1000 on that 1080 screen returns 864. Any width at or above the maximum
        // returns the maximum.
        if (contentWidth < maxAllowedWidth) {
            return contentWidth;
        } else
            return maxAllowedWidth;
    }
}

// Stand-in for the Wearable Support library's GridViewPager (Google's wearable support library is
// not served by Maven Central): shows one page of its adapter at a time; setCurrentItem moves to a
// page and tells the listener, as a swipe would.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private GridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentRow;
    private int currentColumn;
    private Object currentPage;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(GridPagerAdapter adapter) {
        this.adapter = adapter;
        currentPage = null;
        removeAllViews();
        if (adapter != null && adapter.getRowCount() > 0) show(0, 0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int row, int column) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount() || column < 0 || column >= adapter.getColumnCount(row)) return;
        if (listener != null) {
            listener.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
            listener.onPageScrolled(row, column, 0f, 0f, 0, 0);
        }
        show(row, column);
        if (listener != null) {
            // The library hands the row and column in this order.
            listener.onPageSelected(row, column);
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    private void show(int row, int column) {
        if (currentPage != null) adapter.destroyItem(this, currentRow, currentColumn, currentPage);
        currentRow = row;
        currentColumn = column;
        currentPage = adapter.instantiateItem(this, row, column);
    }
}

package chat.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CalendarMessage;

/**
 * Space between the rows of the slot list, less as more slots share a line.
 */
public class TimeslotSpacingDecoration extends RecyclerView.ItemDecoration {
    private final CalendarMessage adapter;

    public TimeslotSpacingDecoration(CalendarMessage adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = (int) (view.getResources().getDisplayMetrics().density * 16 / Math.max(1, adapter.getSpanCount()));
        outRect.set(0, space / 2, 0, space / 2);
    }
}

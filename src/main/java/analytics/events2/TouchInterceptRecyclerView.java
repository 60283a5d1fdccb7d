/*
 * Keeps the list from taking horizontal drags away from its child views, and passes every
 * text-selection action mode callback through ClipboardBridge before the platform starts it. The
 * gesture decision compares the current move against the position recorded on ACTION_DOWN.
 */
package analytics.events2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.clipboard2.ClipboardBridge;

public class TouchInterceptRecyclerView extends RecyclerView {
    private float startX;
    private float startY;

    public TouchInterceptRecyclerView(Context context) {
        super(context);
    }

    public TouchInterceptRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TouchInterceptRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        boolean z;
        // Because the action isn't masked, pointer events fall through to the default.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point must be recorded on every down event, because each later move is
                // measured from it.
                this.startX = motionEvent.getX();
                this.startY = motionEvent.getY();
                z = super.onInterceptTouchEvent(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal drags are left to the children
                boolean gt = Math.abs(motionEvent.getX() - this.startX) > Math.abs(motionEvent.getY() - this.startY);
                // If the horizontal and vertical distances are equal, the RecyclerView default
                // decides.
                if (gt) {
                    z = false;
                    break;
                } else
                    z = super.onInterceptTouchEvent(motionEvent);
                break;
            default:
                z = super.onInterceptTouchEvent(motionEvent);
                break;
        }
        return z;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // All four startActionMode variants wrap the callback in the same way, so a selection
        // started from this view or from any child goes through ClipboardBridge.
        return super.startActionMode(ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int i) {
        if (1 == 0) {
            int i1 = 1 & 1;
        }
        return super.startActionMode(ClipboardBridge.wrapCallback(callback), i);
    }

    @Override
    public ActionMode startActionModeForChild(View view, ActionMode.Callback callback) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // The child-initiated path is covered too, so selections inside item views are also
        // wrapped.
        return super.startActionModeForChild(view, ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View view, ActionMode.Callback callback, int i) {
        if (1 == 0) {
            int i1 = 1 & 1;
        }
        return super.startActionModeForChild(view, ClipboardBridge.wrapCallback(callback), i);
    }
}

/*
 * Wraps an existing view in a FrameLayout placed at the view's old position in its parent, so the
 * wrapper controls how the view is drawn and which ActionMode callbacks it sees. wrapView() runs
 * cheap checks on the calling thread, then posts the reparenting to the main looper and repeats
 * the parent check there. When the canvas is a MaskingCanvas the wrapper skips its children; any
 * other canvas is drawn normally. All four startActionMode variants pass the callback through
 * ClipboardBridge.wrapCallback before the standard handling.
 */
package app.webview.proxy;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.clipboard2.ClipboardBridge;

import app.capture.MaskingCanvas;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import glassbox.sdk.SessionSdk;

public class ViewWrapper extends FrameLayout {

    /**
     * Logs under the SessionSdk class rather than under this class.
     */
    public static final Logger logger = LoggerFactory.getLogger(SessionSdk.class);

    public ViewWrapper(Context context) {
        super(context);
    }

    public ViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void wrapView(final View view) {
        try {// NOPMD
            // Null views and views that are already wrappers are left alone, so repeated calls do
            // not nest wrappers.
            if (view == null || view instanceof ViewWrapper) {
                return;
            }

            // A detached view, or one already inside a wrapper, needs nothing done.
            if (view.getParent() == null || view.getParent() instanceof ViewWrapper) {
                return;
            }

            // View hierarchy changes must run on the main thread, so the reparenting is always
            // posted there, even when the caller is already on it.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {// NOPMD
                        // The parent is read again because it may have changed between posting and
                        // running.
                        ViewParent parent = view.getParent();
                        if (!(parent instanceof ViewGroup) || parent instanceof ViewWrapper) {
                            return;
                        }

                        ViewGroup viewGroup = (ViewGroup) parent;
                        // Saved before removal so the wrapper takes the view's original slot and
                        // the sibling order is kept.
                        int index = viewGroup.indexOfChild(view);
                        // A view can have only one parent, so it must leave its old parent before
                        // the wrapper can add it.
                        viewGroup.removeView(view);

                        ViewWrapper viewWrapper = new ViewWrapper(view.getContext());
                        // The wrapper takes over the view's layout params so it occupies the same
                        // space in the parent.
                        viewWrapper.setLayoutParams(view.getLayoutParams());
                        viewWrapper.addView(view);
                        viewGroup.addView(viewWrapper, index);
                    } catch (Exception e) {// NOPMD
                        logger.log('e', "Failed wrapView view doesn't have parent", e);// NOPMD
                    }
                }
            });
        } catch (Exception e) {
            logger.log('e', "Failed wrapView view doesn't have parent or SDK not initialized",e);//NOPMD
        }
    }

    // Children are not drawn onto a masking canvas.
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (canvas instanceof MaskingCanvas) {
            return true;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Action-mode callbacks started in this subtree are routed through
     * ClipboardBridge.wrapCallback.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback), type);
    }

    /**
     * Requests raised by descendants pass through here too, so their callbacks are wrapped as
     * well.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback), type);
    }
}

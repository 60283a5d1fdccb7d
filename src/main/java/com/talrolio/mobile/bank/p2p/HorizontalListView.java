package com.talrolio.mobile.bank.p2p;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontally scrolling adapter view that keeps as children only the items overlapping its width.
 * Items that scroll past either edge are recycled. Gesture callbacks and layout both write the
 * scroll state under the instance lock.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public boolean enabled = true;

    protected ListAdapter adapter;
    protected int currentX;
    protected int displayedOffset;                            // horizontal scroll offset that is currently laid out, i.e. how many pixels have been scrolled so far.
    protected Scroller scroller;          // handles the physics based fling scrolling.
    private GestureDetector gestureDetector; // this object accepts our touch input as MotionEvents and decides what to do with them using a Listener that will be set below.
    private int leftIndex = -1;                 // 1 below the leftmost visible view.
    private int rightIndex = 0;               // 1 past the rightmost visible view.
    private int maxX = Integer.MAX_VALUE;   // at this point, we stop scrolling the view because presumably all views are displayed. Needs to be set.
    private int leftEdge = 0;               // location of the left side of the left most view.
    private Queue<View> recycledViews = new LinkedList<View>();                // Queue to use to recycle the junas.

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(final MotionEvent e) {                            // when they first touch the screen, we can immediately let the scroller view know, it could be some scrolling on the way.
            return HorizontalListView.this.onDownEvent(e);
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {  // if the user flings, it starts the scroller.
            return HorizontalListView.this.onFlingEvent(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) { // when the user drags, move the current scroll position over.
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, so adding it advances toward
                // later items. onLayout clamps the result to [0, maxX].
                HorizontalListView.this.currentX += (int) distanceX;
            }
            requestLayout();
            return true;
        }
    };

    public HorizontalListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    private synchronized void reset() {
        this.leftIndex = -1;
        this.rightIndex = 0;
        this.leftEdge = 0;
        this.displayedOffset = 0;
        this.currentX = 0;
        this.maxX = Integer.MAX_VALUE;
        this.scroller = new Scroller(getContext());
        this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
    }

    @Override
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    // selection is not supported
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.adapter = adapter;
        // A null adapter is not accepted: registering the observer on it throws
        // NullPointerException.
        this.adapter.registerDataSetObserver(this.dataSetObserver);
        resetLayout();
    }

    boolean dataChanged = false;
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                HorizontalListView.this.dataChanged = true;
            }
            invalidate();                                //causes a redrawing so we get to onLayout
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            resetLayout();
            invalidate();
            requestLayout();
        }
    };

    final synchronized void resetLayout() {
        reset();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(final int position) {}

    private void addChildInLayout(final View juna, final int junaPosition) {
        LayoutParams params = juna.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(juna, junaPosition, params, true);
        // Children are measured at most as large as this view, so a child never reports a width
        // above getWidth().
        juna.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.adapter == null) {
            return;
        }

        if (this.dataChanged) {
            // Children are rebuilt from index 0, but the offset already on screen is kept so the
            // list does not jump back to the start. It is saved first because reset() zeroes
            // displayedOffset.
            final int oldCurrentX = this.displayedOffset;
            reset();
            removeAllViewsInLayout();
            this.currentX = oldCurrentX;
            this.dataChanged = false;
        }

        // This returns true only while a fling is running, and advances it to the current frame.
        if (this.scroller.computeScrollOffset()) { // advance a running fling.
            this.currentX = this.scroller.getCurrX();
        }

        // Clamping to [0, maxX] also stops a fling that runs past either end. maxX stays
        // Integer.MAX_VALUE until the last adapter item has been measured.
        if (this.currentX <= 0) {
            this.currentX = 0;
            this.scroller.forceFinished(true);
        }
        if (this.currentX >= this.maxX) {
            this.currentX = this.maxX;
            this.scroller.forceFinished(true);
        }

        // dx is how far children move in this pass. With displayedOffset 100 and currentX 130, dx
        // is -30 and every child shifts 30px left.
        int dx = this.displayedOffset - this.currentX;

        // Removal and filling both test the old child edges shifted by dx, so they must run before
        // positionChildren applies dx to leftEdge.
        removeOffscreenViews(dx);
        fillSides(dx);
        positionChildren(dx);

        this.displayedOffset = this.currentX;

        // While a fling is still running, another layout is posted so the next frame advances it.
        if (!this.scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillSides(final int dx) {
        View rightViewHold = getChildAt(getChildCount() - 1);// gets the current rightmost view.

        // With no children, both fills start from x 0.
        fillRight(rightViewHold != null ? rightViewHold.getRight() : 0, dx);

        View leftViewHold = getChildAt(0);
        fillLeft(leftViewHold != null ? leftViewHold.getLeft() : 0, dx);
    }

    private void fillRight(int rightEdgeIndex, final int dx) {
        while (rightEdgeIndex + dx < getWidth() && this.rightIndex < this.adapter.getCount()) { // check if there is room to the right.
            // poll returns null on an empty queue, so the adapter then creates a new view.
            final View juna = this.adapter.getView(this.rightIndex, this.recycledViews.poll(), this); // get the view from the adapter.

            addChildInLayout(juna, -1); // add the view to the layout in the right most part.

            rightEdgeIndex += juna.getMeasuredWidth(); // keep moving the the right most part incase the view was big

            if (this.rightIndex == this.adapter.getCount() - 1) { // if the view is the last in the adapter then maxX is set here.
                // maxX is the offset at which the last item's right edge meets this view's right
                // edge. For example, offset 0, right edge 900 and width 600 give 300. Content
                // narrower than the view gives a negative value, which is clamped to 0 below.
                this.maxX = this.displayedOffset + rightEdgeIndex - getWidth();
            }
            if (this.maxX < 0) {
                this.maxX = 0;
            }

            this.rightIndex++;
        }
    }

    private void fillLeft(int leftEdgeIndex, final int dx) {
        // leftIndex stops at -1, which means item 0 is already shown.
        while (leftEdgeIndex + dx > 0 && this.leftIndex >= 0) {
            final View juna = this.adapter.getView(this.leftIndex, this.recycledViews.poll(), this);
            addChildInLayout(juna, 0);
            leftEdgeIndex -= juna.getMeasuredWidth();
            this.leftIndex--;
            this.leftEdge -= juna.getMeasuredWidth();
        }
    }

    /**
     * Views whose right edge would lie at or left of 0 after the shift are recycled, and leftEdge
     * advances by their width. Views starting at or past the right edge are recycled the same way.
     */
    private void removeOffscreenViews(final int dx) {
        View juna = getChildAt(0);
        while (juna != null && juna.getRight() + dx <= 0) {

            this.leftEdge += juna.getMeasuredWidth();

            this.recycledViews.offer(juna);

            removeViewInLayout(juna); // now remove the view from the display but it is still in memory to be recycled if needed.

            this.leftIndex++;
            juna = getChildAt(0);

        }

        juna = getChildAt(getChildCount() - 1);
        while (juna != null && juna.getLeft() + dx >= getWidth()) {
            this.recycledViews.offer(juna);
            removeViewInLayout(juna);
            this.rightIndex--;
            juna = getChildAt(getChildCount() - 1);

        }
    }

    private void positionChildren(final int dx) {
        if (getChildCount() > 0) {
            // leftEdge becomes the left coordinate of child 0 after the shift. The other children
            // follow contiguously, each also pushed by its right padding.
            this.leftEdge += dx;
            int leftOffset = this.leftEdge;
            for (int i = 0; i < getChildCount(); i++) {
                final View juna = getChildAt(i);
                final int junaWidth = juna.getMeasuredWidth();
                juna.layout(leftOffset, 0, leftOffset + junaWidth, juna.getMeasuredHeight());
                leftOffset += junaWidth + juna.getPaddingRight();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // pushes the touch event into the gesture detector as well, which decides whether it is a down, scroll or fling
        // and calls the listener above accordingly.
        return super.dispatchTouchEvent(event) | this.gestureDetector.onTouchEvent(event);
    }

    protected boolean onFlingEvent(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        synchronized (this) {
            // Velocity is negated because a leftward fling (negative velocityX) must increase
            // currentX. The fling is bounded to [0, maxX].
            this.scroller.fling(this.currentX, 0, (int) -velocityX, 0, 0, this.maxX, 0, 0);
        }
        requestLayout();

        return true;
    }

    protected boolean onDownEvent(final MotionEvent e) {
        // A touch down halts any running fling at once.
        this.scroller.forceFinished(true);
        return true;
    }

}

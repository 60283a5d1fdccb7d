package com.talrolio.mobile.bank.account.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to the gesture detectors and drags the image.
 */
class ViewCheckTouchImageView$PrivateOnTouchListener implements View.OnTouchListener {

    // Remember last point position for dragging
    private PointF last = new PointF();
    final ViewCheckTouchImageView outerView;

    ViewCheckTouchImageView$PrivateOnTouchListener(final ViewCheckTouchImageView netviewTouchImageView) {
        this.outerView = netviewTouchImageView;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // The scale detector runs first so onScaleBegin can switch the state to ZOOM before the
        // drag branch below is checked; while zooming, the drag code is skipped.
        outerView.scaleDetector.onTouchEvent(event);
        outerView.gestureDetector.onTouchEvent(event);
        final PointF curr = new PointF(event.getX(), event.getY());

        // Only NONE, DRAG and FLING react to single-finger events; ZOOM and ANIMATE_ZOOM leave the
        // matrix to the scale and animation code.
        if (outerView.state == ViewCheckTouchImageView$State.NONE
                || outerView.state == ViewCheckTouchImageView$State.DRAG
                || outerView.state == ViewCheckTouchImageView$State.FLING) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(curr);
                    if (outerView.touchDownListener != null) {
                        outerView.touchDownListener.onTouchDown();
                    }
                    outerView.setState(ViewCheckTouchImageView$State.DRAG);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (outerView.state == ViewCheckTouchImageView$State.DRAG) {
                        // The move is measured from the last applied point, e.g. last (100, 200)
                        // and curr (130, 190) give deltas of 30 and -10.
                        float deltaX = curr.x - last.x;
                        float deltaY = curr.y - last.y;
                        float fixTransX = outerView.fixDragTranslation(deltaX, outerView.viewWidth,
                                outerView.getImageWidth());
                        float fixTransY = outerView.fixDragTranslation(deltaY, outerView.viewHeight,
                                outerView.getImageHeight());
                        outerView.matrix.postTranslate(fixTransX, fixTransY);
                        outerView.fixTranslation();
                        // Updated only after translating, so the next move is measured from this
                        // point.
                        last.set(curr.x, curr.y);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                // Lifting a finger ends the drag; moves are ignored until the next ACTION_DOWN
                // sets DRAG again.
                case MotionEvent.ACTION_POINTER_UP:
                    outerView.setState(ViewCheckTouchImageView$State.NONE);
                    break;
            }
        }

        // Applied on every event, including ZOOM, so scale changes made by onScale also become
        // visible.
        outerView.setImageMatrix(outerView.matrix);

        // user's listener
        if (outerView.userTouchListener != null) {
            outerView.userTouchListener.onTouch(v, event);
        }

        if (outerView.imageChangeListener != null) {
            outerView.imageChangeListener.onImageChanged();
        }

        // Always true, so the view keeps receiving the MOVE and UP events that follow ACTION_DOWN.
        return true; // indicate event was handled
    }
}

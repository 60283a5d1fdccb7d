package com.talrolio.mobile.bank.account.ui;

import android.view.ScaleGestureDetector;

/**
 * Scales the image on pinch and animates back into the zoom bounds when the pinch ends.
 */
class ViewCheckTouchImageView$ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ViewCheckTouchImageView outerView;

    ViewCheckTouchImageView$ScaleListener(final ViewCheckTouchImageView netviewTouchImageView) {
        this.outerView = netviewTouchImageView;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        outerView.setState(ViewCheckTouchImageView$State.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        // Zoom may pass minZoom or maxZoom during the pinch; onScaleEnd brings it back afterwards.
        outerView.scaleImage(detector.getScaleFactor(), detector.getFocusX(),
                detector.getFocusY(), true);
        if (outerView.imageChangeListener != null) {
            outerView.imageChangeListener.onImageChanged();
        }
        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        outerView.setState(ViewCheckTouchImageView$State.NONE);
        boolean animateToZoomBoundary = false;
        // With maxZoom 3 and currentZoom 3.4, this becomes 3 and an animation is started; inside
        // the bounds, nothing animates.
        float targetZoom = outerView.currentZoom;
        if (outerView.currentZoom > outerView.maxZoom) {
            targetZoom = outerView.maxZoom;
            animateToZoomBoundary = true;

        } else if (outerView.currentZoom < outerView.minZoom) {
            targetZoom = outerView.minZoom;
            animateToZoomBoundary = true;
        }

        if (animateToZoomBoundary) {
            // The animation is centred on the middle of the view, not on the last pinch focus.
            final ViewCheckTouchImageView$DoubleTapZoom doubleTap = new ViewCheckTouchImageView$DoubleTapZoom(outerView,
                    targetZoom, outerView.viewWidth / 2, outerView.viewHeight / 2, true);
            outerView.compatPostOnAnimation(doubleTap);
        }
    }
}

package com.talrolio.mobile.bank.account.ui;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Zooms the image to a target zoom around a focus point, over a short animation, one frame at a
 * time.
 */
class ViewCheckTouchImageView$DoubleTapZoom implements Runnable {

	private static final float DURATION = 300;

	final ViewCheckTouchImageView outerView;
	private final float startZoom;
	private final float targetZoom;
	private final float focusX;
	private final float focusY;
	private final boolean stretchImageToSuper;
	private final long startTime = System.currentTimeMillis();
	private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

	ViewCheckTouchImageView$DoubleTapZoom(final ViewCheckTouchImageView view, final float targetZoom, final float focusX,
			final float focusY, final boolean stretchImageToSuper) {
		this.outerView = view;
		this.startZoom = view.currentZoom;
		this.targetZoom = targetZoom;
		this.focusX = focusX;
		this.focusY = focusY;
		this.stretchImageToSuper = stretchImageToSuper;
		view.setState(ViewCheckTouchImageView$State.ANIMATE_ZOOM);
	}

	@Override
	public void run() {
		final float t = interpolator.getInterpolation(Math.min(1f, (System.currentTimeMillis() - startTime) / DURATION));
		final float zoom = startZoom + t * (targetZoom - startZoom);
		outerView.scaleImage(zoom / outerView.currentZoom, focusX, focusY, stretchImageToSuper);
		outerView.setImageMatrix(outerView.matrix);
		if (outerView.imageChangeListener != null) {
			outerView.imageChangeListener.onImageChanged();
		}
		if (t < 1f) {
			outerView.compatPostOnAnimation(this);
		} else {
			outerView.setState(ViewCheckTouchImageView$State.NONE);
		}
	}
}

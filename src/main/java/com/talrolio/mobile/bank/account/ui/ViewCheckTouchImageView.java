package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image of a check that can be pinched to zoom, dragged while zoomed and zoomed by a double
 * tap (its listeners: ViewCheckTouchImageView$PrivateOnTouchListener, $ScaleListener and the
 * animation $DoubleTapZoom). The image first fits the view; zoom 1 is that size.
 */
public class ViewCheckTouchImageView extends ImageView {

	/** Told when a finger goes down on the image. */
	public interface OnTouchDownListener {
		void onTouchDown();
	}

	/** Told when the image is moved or zoomed. */
	public interface OnImageChangeListener {
		void onImageChanged();
	}

	final Matrix matrix = new Matrix();
	final ScaleGestureDetector scaleDetector;
	final GestureDetector gestureDetector;
	ViewCheckTouchImageView$State state = ViewCheckTouchImageView$State.NONE;

	float currentZoom = 1f;
	float minZoom = 1f;
	float maxZoom = 3f;
	int viewWidth;
	int viewHeight;

	/** The image's size when it fits the view (zoom 1). */
	private float fitWidth;
	private float fitHeight;

	OnTouchDownListener touchDownListener;
	OnTouchListener userTouchListener;
	OnImageChangeListener imageChangeListener;

	public ViewCheckTouchImageView(final Context context) {
		this(context, null);
	}

	public ViewCheckTouchImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new ViewCheckTouchImageView$ScaleListener(this));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(final MotionEvent e) {
				if (state != ViewCheckTouchImageView$State.NONE) {
					return false;
				}
				final float target = currentZoom == minZoom ? maxZoom : minZoom;
				compatPostOnAnimation(new ViewCheckTouchImageView$DoubleTapZoom(ViewCheckTouchImageView.this, target,
						e.getX(), e.getY(), false));
				return true;
			}
		});
		setScaleType(ScaleType.MATRIX);
		super.setOnTouchListener(new ViewCheckTouchImageView$PrivateOnTouchListener(this));
	}

	@Override
	public void setOnTouchListener(final OnTouchListener listener) {
		userTouchListener = listener;
	}

	public void setMaxZoom(final float max) {
		maxZoom = max;
	}

	void setState(final ViewCheckTouchImageView$State state) {
		this.state = state;
	}

	float getImageWidth() {
		return fitWidth * currentZoom;
	}

	float getImageHeight() {
		return fitHeight * currentZoom;
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImageToView();
	}

	@Override
	protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		viewWidth = width;
		viewHeight = height;
		fitImageToView();
	}

	/** The image at zoom 1: scaled to fit the view and centred in it. */
	private void fitImageToView() {
		final Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| viewWidth == 0 || viewHeight == 0) {
			return;
		}
		final float width = drawable.getIntrinsicWidth();
		final float height = drawable.getIntrinsicHeight();
		final float scale = Math.min(viewWidth / width, viewHeight / height);
		fitWidth = width * scale;
		fitHeight = height * scale;
		currentZoom = 1f;
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
		setImageMatrix(matrix);
	}

	/**
	 * Zooms by the factor around the focus; unless stretching is allowed, the zoom stays within
	 * its bounds.
	 */
	void scaleImage(final double deltaScale, final float focusX, final float focusY, final boolean stretchImageToSuper) {
		float delta = (float) deltaScale;
		final float lower = stretchImageToSuper ? minZoom * 0.75f : minZoom;
		final float upper = stretchImageToSuper ? maxZoom * 1.25f : maxZoom;
		final float original = currentZoom;
		currentZoom *= delta;
		if (currentZoom > upper) {
			currentZoom = upper;
			delta = upper / original;
		} else if (currentZoom < lower) {
			currentZoom = lower;
			delta = lower / original;
		}
		matrix.postScale(delta, delta, focusX, focusY);
		fixTranslation();
	}

	/** Keeps the image on the view: centred where smaller than it, its edges at the view's where larger. */
	void fixTranslation() {
		final float[] values = new float[9];
		matrix.getValues(values);
		final float fixX = fixTranslation(values[Matrix.MTRANS_X], viewWidth, getImageWidth());
		final float fixY = fixTranslation(values[Matrix.MTRANS_Y], viewHeight, getImageHeight());
		if (fixX != 0 || fixY != 0) {
			matrix.postTranslate(fixX, fixY);
		}
	}

	private static float fixTranslation(final float translation, final float viewSize, final float contentSize) {
		final float min;
		final float max;
		if (contentSize <= viewSize) {
			min = 0;
			max = viewSize - contentSize;
		} else {
			min = viewSize - contentSize;
			max = 0;
		}
		if (translation < min) {
			return min - translation;
		}
		if (translation > max) {
			return max - translation;
		}
		return 0;
	}

	/** @return the drag to apply: none while the image fits in the view that way */
	float fixDragTranslation(final float delta, final float viewSize, final float contentSize) {
		return contentSize <= viewSize ? 0 : delta;
	}

	/** Runs the step on the next animation frame. */
	void compatPostOnAnimation(final Runnable step) {
		postOnAnimation(step);
	}
}

package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * An image of a check that can be pinched to zoom, dragged while zoomed and zoomed by a double
 * tap (its listeners: PrivateOnTouchListener, ScaleListener and the
 * animation DoubleTapZoom). The image first fits the view; zoom 1 is that size.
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
	State state = State.NONE;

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
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(final MotionEvent e) {
				if (state != State.NONE) {
					return false;
				}
				final float target = currentZoom == minZoom ? maxZoom : minZoom;
				compatPostOnAnimation(new DoubleTapZoom(ViewCheckTouchImageView.this, target,
						e.getX(), e.getY(), false));
				return true;
			}
		});
		setScaleType(ScaleType.MATRIX);
		super.setOnTouchListener(new PrivateOnTouchListener(this));
	}

	@Override
	public void setOnTouchListener(final OnTouchListener listener) {
		userTouchListener = listener;
	}

	public void setMaxZoom(final float max) {
		maxZoom = max;
	}

	void setState(final State state) {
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

	/**
	 * Touch modes of the view. Drags are applied only in DRAG.
	 */
	enum State {
		NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
	}

	/**
	 * Holds a zoom scale, its focus point and the scale type.
	 */
	static class ZoomVariables
	{
		/**
		 * Plain mutable holder for one zoom setting. The constructor stores its arguments as given,
		 * with no range or null checks.
		 */
		public float scale;
		public float focusX;
		public float focusY;
		public ImageView.ScaleType scaleType;
		final ViewCheckTouchImageView outerView;

		public ZoomVariables( final ViewCheckTouchImageView netviewTouchImageView, 
										  final float scale,
										  final float focusX, 
										  final float focusY, 
										  final ImageView.ScaleType scaleType )
		{
			this.outerView = netviewTouchImageView;
			this.scale = scale;
			this.focusX = focusX;
			this.focusY = focusY;
			this.scaleType = scaleType;
		}
	}

	/**
	 * Zooms the image to a target zoom around a focus point, over a short animation, one frame at a
	 * time.
	 */
	static class DoubleTapZoom implements Runnable {

		private static final float DURATION = 300;

		final ViewCheckTouchImageView outerView;
		private final float startZoom;
		private final float targetZoom;
		private final float focusX;
		private final float focusY;
		private final boolean stretchImageToSuper;
		private final long startTime = System.currentTimeMillis();
		private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

		DoubleTapZoom(final ViewCheckTouchImageView view, final float targetZoom, final float focusX,
				final float focusY, final boolean stretchImageToSuper) {
			this.outerView = view;
			this.startZoom = view.currentZoom;
			this.targetZoom = targetZoom;
			this.focusX = focusX;
			this.focusY = focusY;
			this.stretchImageToSuper = stretchImageToSuper;
			view.setState(State.ANIMATE_ZOOM);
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
				outerView.setState(State.NONE);
			}
		}
	}

	/**
	 * Scales the image on pinch and animates back into the zoom bounds when the pinch ends.
	 */
	static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		final ViewCheckTouchImageView outerView;

		ScaleListener(final ViewCheckTouchImageView netviewTouchImageView) {
			this.outerView = netviewTouchImageView;
		}

		@Override
		public boolean onScaleBegin(final ScaleGestureDetector detector) {
			outerView.setState(State.ZOOM);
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
			outerView.setState(State.NONE);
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
				final DoubleTapZoom doubleTap = new DoubleTapZoom(outerView,
						targetZoom, outerView.viewWidth / 2, outerView.viewHeight / 2, true);
				outerView.compatPostOnAnimation(doubleTap);
			}
		}
	}

	/**
	 * Forwards touch events to the gesture detectors and drags the image.
	 */
	static class PrivateOnTouchListener implements View.OnTouchListener {

		// Remember last point position for dragging
		private PointF last = new PointF();
		final ViewCheckTouchImageView outerView;

		PrivateOnTouchListener(final ViewCheckTouchImageView netviewTouchImageView) {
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
			if (outerView.state == State.NONE
					|| outerView.state == State.DRAG
					|| outerView.state == State.FLING) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						last.set(curr);
						if (outerView.touchDownListener != null) {
							outerView.touchDownListener.onTouchDown();
						}
						outerView.setState(State.DRAG);
						break;

					case MotionEvent.ACTION_MOVE:
						if (outerView.state == State.DRAG) {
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
						outerView.setState(State.NONE);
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
}

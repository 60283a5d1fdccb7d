package com.talrolio.mobile.bank.p2p;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A contact's picture in a circle, with a ring of the given stroke width around it.
 */
public class P2PCircleImageView extends ImageView {

	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();

	public P2PCircleImageView(final Context context) {
		super(context);
		setupPaint();
	}

	public P2PCircleImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupPaint();
	}

	private void setupPaint() {
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.LTGRAY);
		strokePaint.setStrokeWidth(0f);
	}

	/** The ring's width in pixels; 0 draws no ring. */
	public void setStrokeWidth(final float width) {
		strokePaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final float radius = Math.min(getWidth(), getHeight()) / 2f;
		final float centreX = getWidth() / 2f;
		final float centreY = getHeight() / 2f;
		clip.reset();
		clip.addCircle(centreX, centreY, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (strokePaint.getStrokeWidth() > 0) {
			canvas.drawCircle(centreX, centreY, radius - strokePaint.getStrokeWidth() / 2f, strokePaint);
		}
	}
}

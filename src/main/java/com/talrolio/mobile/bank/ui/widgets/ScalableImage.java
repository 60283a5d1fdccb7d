package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown as the view's background (a check's photo) that keeps its proportions: the
 * view takes the width it is given and the height that the background's aspect ratio asks for.
 */
public class ScalableImage extends ImageView {

	public ScalableImage(final Context context) {
		super(context);
	}

	public ScalableImage(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ScalableImage(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final Drawable background = getBackground();
		if (background == null || background.getIntrinsicWidth() <= 0 || background.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = width * background.getIntrinsicHeight() / background.getIntrinsicWidth();
		setMeasuredDimension(width, height);
	}
}

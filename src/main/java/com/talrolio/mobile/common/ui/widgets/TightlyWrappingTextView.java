package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose width shrinks to its widest line once the text wraps, instead of keeping the
 * whole width it was offered, so that what stands beside it follows the text closely.
 */
public class TightlyWrappingTextView extends TextView {

	public TightlyWrappingTextView(final Context context) {
		super(context);
	}

	public TightlyWrappingTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public TightlyWrappingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final Layout layout = getLayout();
		if (layout == null || layout.getLineCount() < 2) {
			return;
		}
		float widest = 0;
		for (int line = 0; line < layout.getLineCount(); line++) {
			widest = Math.max(widest, layout.getLineWidth(line));
		}
		final int width = (int) Math.ceil(widest) + getCompoundPaddingLeft() + getCompoundPaddingRight();
		if (width < getMeasuredWidth()) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
		}
	}
}

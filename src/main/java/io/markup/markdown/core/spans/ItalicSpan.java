/*
 * Fakes italics by skewing glyphs horizontally by -0.25, applied both when measuring and when
 * drawing so text width and rendering agree.
 */
package io.markup.markdown.core.spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class ItalicSpan extends MetricAffectingSpan {

	private static final float SKEW_X = -0.25f;

	@Override
	public void updateMeasureState(TextPaint textPaint) {
		textPaint.setTextSkewX(SKEW_X);
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		textPaint.setTextSkewX(SKEW_X);
	}
}

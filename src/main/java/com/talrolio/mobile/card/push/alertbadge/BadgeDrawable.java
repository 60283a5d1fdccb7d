/*
 * Draws a notification-count badge: a filled orange circle near the top-right of the drawable's
 * bounds, with the count centred in bold white text. setCount stores the count as text, shows the
 * badge only for positive counts and asks for a redraw. draw then shortens text longer than two
 * characters to "99+" before measuring and painting it.
 */
package com.talrolio.mobile.card.push.alertbadge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.talrolio.mobile.card.R;

public class BadgeDrawable extends Drawable {
	private Paint circlePaint;
	private Paint textPaint;
	private Rect textBounds = new Rect();
	private float textSize;
	private String text = "0";
	private boolean visible = false;
	private Context context;
	final String maxLabel="99";
	final String plusLabel="+";
	public BadgeDrawable(Context context) {
		// The text size and (in draw) the radius both come from dimension resources, so they scale
		// with screen density.
		textSize = context.getResources().getDimension(R.dimen.badge_text_size);
		this.context=context;
		circlePaint = new Paint();
		circlePaint.setColor(Color.parseColor("#FD6C04"));
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
	}

	@Override
	public void draw(Canvas canvas) {
		if (visible) {
			Rect bounds = getBounds();
			float width = bounds.right - bounds.left;
			float height = bounds.bottom - bounds.top;
			float radius =context.getResources().getDimension(R.dimen.badge_radius);
			
			// The centre sits a quarter-radius in from the right edge and a third-radius down from
			// the top: width 48 and radius 12 give centre (44, 5), so the circle runs past the top
			// and right of the bounds.
			float centreX = width - (radius/4)-1;
			float centreY = (radius/3)+1;
			canvas.drawCircle(centreX, centreY, radius, circlePaint);
			
			// counts above the maximum are shown as "99+"
			if((text.length()) > maxLabel.length() && !text.contains("+")) {
				
					// With count 150 the text "150" has length 3, more than 2, so it becomes
					// "99+". The "+" check stops later draws from rewriting it again, since "99+"
					// also has length 3.
					text= maxLabel;
					text=text.concat(plusLabel);
			}
		
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			// drawText takes a baseline y, so half the measured text height is added to centre the
			// glyphs on centreY: height 10 and centreY 5 give a baseline of 10.
			float textY = centreY + (textBounds.bottom - textBounds.top) / 2.0f;
			canvas.drawText(text, centreX, textY, textPaint);
		}
	}

	public void setCount(int count) {
		text = Integer.toString(count);
		// Zero or negative counts hide the badge, but the text is still replaced.
		visible = (count > 0);
		invalidateSelf();
	}

	/**
	 * Alpha and colour filters have no effect on either paint.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}

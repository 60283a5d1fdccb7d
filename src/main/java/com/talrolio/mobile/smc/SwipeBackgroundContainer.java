/*
 * Frame layout that paints the text behind a swiped row. In the tap state it draws grey text,
 * either a cancel hint or a deleted notice. In any other state it fills with orange and draws
 * white undo and deleted labels. Callers set the state field and the confirm flag, and drawing
 * reads them.
 */
package com.talrolio.mobile.smc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class SwipeBackgroundContainer extends FrameLayout {

	private boolean showDeleteConfirm;
	public final int tapState = 1;
	public final int undoState = 2;
	/**
	 * Starts in the tap state; any value other than tapState draws the undo layout.
	 */
	public int state = tapState;

	private String tapToCancelText;
	private String messageDeletedText;
	private String undoText;

	public SwipeBackgroundContainer(Context context) {
		super(context);
		showDeleteConfirm = false;

		loadStrings(context);
	}

	public SwipeBackgroundContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		showDeleteConfirm = false;

		loadStrings(context);
	}

	public SwipeBackgroundContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		showDeleteConfirm = false;

		loadStrings(context);
	}

	/**
	 * Called from every constructor, so the labels are resolved once rather than on each draw.
	 */
	public void loadStrings(final Context context) {
		final Resources resources = context.getResources();
		tapToCancelText = resources.getString(R.string.tap_to_cancel);
		messageDeletedText = resources.getString(R.string.message_deleted);
		undoText = resources.getString(R.string.undo_String);
	}

	private int dpToPx(final int dp) {
		final float density = DiscoverActivityManager.getActiveActivity()
				.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds the result. At density 1.75, 15 dp is 26.25, plus
		// 0.5 gives 26.75, which truncates to 26.
		return (int) (dp * density + 0.5f);
	}

	private int dpToPxRounded(final int dp) {
		final float density = DiscoverActivityManager.getActiveActivity()
				.getResources().getDisplayMetrics().density;
		// Same rounding as dpToPx, but the sum is computed as a double before truncation.
		return (int) (dp * density + 0.5);
	}

	public void setShowDeleteConfirm(final boolean showDeleteConfirm) {
		this.showDeleteConfirm = showDeleteConfirm;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.save();

		final Paint textPaint = new Paint();

		textPaint.setStyle(Style.FILL);
		textPaint.setColor(Color.GRAY);
		int textSize = dpToPx(18);
		textPaint.setTextSize(textSize);

		if (state == tapState) {
			String txt;
			float location;
			// The deleted notice centres at half the width; the cancel hint centres at 70 percent.
			if (showDeleteConfirm) {
				txt = messageDeletedText;
				location = 0.5f;
			} else {
				txt = tapToCancelText;
				location = 0.7f;
			}

			// Half the text width is subtracted so the text centres on the chosen x. The y adds
			// half the text size to roughly centre the text vertically.
			final float textWidth = textPaint.measureText(txt) / (float) 2;
			canvas.drawText(txt, location * getWidth() - textWidth, getHeight()
					/ 2 + textSize / (float) 2, textPaint);
		} else {

			canvas.drawColor(getResources().getColor(
					R.color.action_button_orange));

			textPaint.setColor(getResources().getColor(R.color.white));

			// Undo Text
			canvas.drawText(undoText,
					(0.85f * getWidth()) - dpToPxRounded(15),
					getHeight() / 2 + textSize / (float) 2, textPaint);

			// Alert Deleted Text
			canvas.drawText("Alert has been deleted.", dpToPxRounded(15),
					getHeight() / 2 + textSize / (float) 2, textPaint);
		}

		canvas.restore();
	}
}

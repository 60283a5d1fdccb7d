/*
 * Restyles the platform SearchView by finding its internal child views through framework id names,
 * recoloring the text, replacing icons and the plate background, and then rearranging the edit
 * frame. Both constructors run initViews after the superclass has built its children, because
 * every lookup depends on them. After initViews, searchEditFrame holds a new leading icon, the
 * search plate and the close button, in that child order. setQueryHint writes to the found text
 * field once it exists.
 */
package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

public class CustomSearchView extends SearchView {
	/**
	 * These fields stay null until initViews assigns them, including during the superclass
	 * constructor.
	 */
	public TextView searchSrcText;
	public ImageView searchButton, leadingIcon, closeButton;
	public LinearLayout searchPlate, searchEditFrame, submitArea;

	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CustomSearchView(Context context) {
		super(context);
		initViews();
	}

	@Override
	public void setQueryHint(CharSequence hint) {
		// Sets the hint on the inner text field directly rather than through SearchView;
		// searchSrcText is only assigned in initViews, so earlier calls go through SearchView.
		if (searchSrcText == null) {
			super.setQueryHint(hint);
			return;
		}
		searchSrcText.setHint(hint);
	}

	private void initViews() {
		// getIdentifier resolves each fully qualified framework name, and returns 0 when a name is
		// not found; initViews then expects all six views to be present.
		final int searchSrcTextId = this.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		final int searchPlateId = this.getContext().getResources()
				.getIdentifier("android:id/search_plate", null, null);
		final int submitAreaId = this.getContext().getResources()
				.getIdentifier("android:id/submit_area", null, null);
		final int closeButtonId = this.getContext().getResources()
				.getIdentifier("android:id/search_close_btn", null, null);
		final int searchButtonId = this.getContext().getResources()
				.getIdentifier("android:id/search_button", null, null);
		final int searchEditFrameId = this.getContext().getResources()
				.getIdentifier("android:id/search_edit_frame", null, null);
		// Get the initial views
		searchSrcText = (TextView) findViewById(searchSrcTextId);
		searchButton = (ImageView) findViewById(searchButtonId);
		closeButton = (ImageView) findViewById(closeButtonId);
		searchEditFrame = (LinearLayout) findViewById(searchEditFrameId);
		searchPlate = (LinearLayout) findViewById(searchPlateId);
		submitArea = (LinearLayout) findViewById(submitAreaId);

		// Create new views

		leadingIcon = new ImageView(this.getContext());

		searchSrcText.setTextColor(this.getResources().getColor(R.color.field_copy));

		// Set drawable resources
		searchButton.setImageResource(R.drawable.mop_search_orange_img);
		leadingIcon.setImageResource(R.drawable.mop_search_orange_img);
		closeButton.setImageResource(R.drawable.close);
		searchPlate.setBackgroundResource(R.drawable.card_textfield_search);

		// Convert DP values to pixels

		float additionalMarginLeftIcon = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16,  this.getResources().getDisplayMetrics());
		// The dp values become pixels through the display density; at density 1.5, 16 dp becomes
		// 24.0 and 8 dp becomes 12.0.
		float additionalMarginRightIcon = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16,  this.getResources().getDisplayMetrics());
		float additionalMarginLeftCloseIcon = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, this.getResources().getDisplayMetrics());
		float additionalMarginRightEditFrameIcon = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, this.getResources().getDisplayMetrics());

		// Add left and right margins to custom elements:

		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The int cast truncates, so a margin of 10.5 px becomes 10.
		params.leftMargin = (int) additionalMarginLeftIcon;
		params.rightMargin = (int) additionalMarginRightIcon;
		params.gravity = Gravity.CENTER_VERTICAL;
		leadingIcon.setLayoutParams(params);

		// LayoutParams here is the LinearLayout type that SearchView inherits; MATCH_PARENT widens
		// the edit frame, and its 8 dp right margin separates it from the items that follow.
		LayoutParams editFrameParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		editFrameParams.rightMargin = (int) additionalMarginRightEditFrameIcon;
		searchEditFrame.setLayoutParams(editFrameParams);

		LayoutParams closeButtonParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		closeButtonParams.leftMargin = (int) additionalMarginLeftCloseIcon;
		closeButtonParams.gravity = Gravity.CENTER_VERTICAL;

		// Remove the Views from their Parents

		((ViewGroup) closeButton.getParent()).removeView(closeButton);
		((ViewGroup) searchPlate.getParent()).removeView(searchPlate);

		// Re-add the Views to their New Parents
		searchEditFrame.addView(leadingIcon, params);
		// Without explicit params, the plate keeps the layout params it carried from its former
		// parent.
		searchEditFrame.addView(searchPlate);
		searchEditFrame.addView(closeButton, closeButtonParams);
	}
}

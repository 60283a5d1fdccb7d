package com.talrolio.mobile.card.mop1d.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.Utils;

/**
 * Pop up view to notify user that no offers are saved yet.
 */
public class NoSavedOfferPopUpView extends LinearLayout {

	private Context context;
	private View anchorView;
	private LinearLayout popupLayout;
	private TextView noSavedOffersText;
	private int xOffset;
	private int yOffset;
	private int popupWidth;
	private int popupHeight;
	PopupWindow popupWindow;

	/**
	 * Constructor for pop up
	 * 
	 * @param context
	 *            context used to inflate and position the pop up
	 * @param anchorView
	 *            view the pop up is shown at by {@link #show()}
	 */
	public NoSavedOfferPopUpView(Context context, View anchorView) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		initViews();
	}

	/* init all the views which go on the popup layout */
	private void initViews() {
		popupLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.no_saved_offers_popup,
						(ViewGroup) findViewById(R.id.no_offers_popup));

		// text view which has the pop up text
		noSavedOffersText = (TextView) popupLayout
				.findViewById(R.id.no_saved_offers);

		SpannableString spannableString = new SpannableString(
				noSavedOffersText.getText());
		Drawable brokenImg = getResources().getDrawable(
				R.drawable.mop_saved_img);
		// ImageSpan sizes the image from these bounds, and an unset bounds rectangle is empty.
		brokenImg.setBounds(0, 0, brokenImg.getIntrinsicWidth(),
				brokenImg.getIntrinsicHeight());

		// The ImageSpan draws the image in place of the one character at index 4 (range 4 to 5).
		// The text must be at least 5 characters long, or setSpan throws.
		spannableString
				.setSpan(new ImageSpan(brokenImg, ImageSpan.ALIGN_BASELINE), 4,
						5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		noSavedOffersText.setText(spannableString);
	}

	public void show() {
		showAt(anchorView);
	}

	/**
	 * Position the pop up window at a particular view
	 * 
	 * @param anchorView
	 */
	public void showAt(View anchorView) {

		/**
		 * Rect object holds Coordinates of the anchorView
		 */
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchorView.getWidth(), location[1] + anchorView.getHeight());

		dismiss();

		// screen width
		int screenWidth = getScreenWidth(context);

		/**
		 * Depending on the design tablet popup requires different layout so we
		 * check for that
		 */
		if (Utils.isTablet(context)) {
			/**
			 * xOffset for dialog box is calculated on the top right of the
			 * anchor view
			 */
			xOffset = (int) ((anchorView.getMeasuredWidth() + anchorView
							.getX()) + 0.5f);

			/**
			 * yOffset for the dialog box is the bottom of the anchor view
			 */
			yOffset = anchorRect.bottom;
			// Every call builds a new PopupWindow and replaces the field, so dismiss() and the
			// timed dismiss only reach the most recent window.
			popupWindow = new PopupWindow(popupLayout,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
		} else {

			popupWidth = (int) context.getResources().getDimension(
					R.dimen.no_saved_pop_up_layout_width);
			popupHeight = (int) context.getResources().getDimension(
					R.dimen.no_saved_pop_up_layout_height);

			/**
			 * For phone, xOffset defaults to the pop up centered on the screen
			 */
			xOffset = (screenWidth - popupWidth) / 2;
			int padding;
			int plusx;
			// If the orientation is neither portrait nor landscape, the centered xOffset set above
			// is kept.
			int orientation = context.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				padding = (int) context.getResources().getDimension(
						R.dimen.drawable_padding)
						+ (int) context.getResources().getDimension(
								R.dimen.mopSavedOffer_padding_right);
				plusx = (int) (3 * context.getResources().getDisplayMetrics().density);
				// This right-aligns the pop up inside the padding. For example, screen 1080,
				// padding 40, width 600 and density 3 give plusx 9 and xOffset 1080 - 40 - 600 - 9
				// = 431.
				xOffset = screenWidth - padding - popupWidth - plusx;
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				padding = (int) context.getResources().getDimension(
						R.dimen.drawable_padding_land)
						+ (int) context.getResources().getDimension(
								R.dimen.mopSavedOffer_padding_right_land);

				plusx = (int) (28 * context.getResources().getDisplayMetrics().density);
				xOffset = screenWidth - padding - popupWidth - plusx;

			}

			// getTop() is relative to the anchor's parent, but yOffset uses screen coordinates. If
			// the pop up is taller than that gap, it goes below the anchor; otherwise it sits
			// directly above it.
			if (popupHeight > anchorView.getTop()) {
				yOffset = anchorRect.bottom;
			} else {
				yOffset = anchorRect.top - popupHeight;
			}

			// Unlike the tablet branch, the phone size is fixed from dimension resources. The last
			// argument makes the window focusable.
			popupWindow = new PopupWindow(popupLayout, popupWidth, popupHeight,
					true);
		}

		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// Returning false passes every touch on to the window's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Gravity 0 means x and y are offsets from the top-left of the screen. The window is
		// nudged 2 px left and 4 px up.
		popupWindow.showAtLocation(anchorView, 0, xOffset - 2, yOffset - 4);

		/**
		 * Pop up gets dismissed after 5s
		 */
		popupLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				// This reads the popupWindow field when it runs, 5000 ms after showing. If showAt
				// ran again in between, the newer window is the one dismissed.
				popupWindow.dismiss();
			}
		}, 5000);

	}

	/**
	 * Get screen width
	 * 
	 * @param context
	 * @return screen width in pixels
	 */
	@SuppressLint("NewApi")
	public int getScreenWidth(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();
		Display display = wm.getDefaultDisplay();
		int realx = 0, realy = 0;

		// Only the width is returned to the caller.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			realx = display.getWidth();
			realy = display.getHeight();
		} else {
			Point realSize = new Point();
			display.getSize(realSize);
			realx = realSize.x;
			realy = realSize.y;
		}

		return realx;
	}

	/**
	 * Dismiss pop up
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}

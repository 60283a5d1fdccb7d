package com.talrolio.mobile.common.onboardwiz.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

/**
 * A message banner at the top of a screen: an error (status 0) or a notice (status 1), shown in
 * the screen's banner_container (or atop the given view) and read out by accessibility. One
 * banner shows at a time: a new one takes the place of the one before.
 */
public class BannerMessage {

	public static final int STATUS_ERROR = 0;

	public static final int STATUS_INFO = 1;

	/** The banner's side padding, in dp. */
	protected static int paddingSmall = 8;

	private static BannerMessage currentBanner;

	private final View view;

	private final TextView text;

	/** The banner's margins in its container, in dp (a banner made with createBanner). */
	public int leftMargin;
	public int rightMargin;
	public int topMargin;

	private Context preparedContext;
	private View preparedParent;
	private String preparedMessage;
	private int preparedStatus;

	public BannerMessage(final Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.banner_message, null);
		text = (TextView) view.findViewById(R.id.banner_text);
		setStatus(STATUS_ERROR);
	}

	/** @return the banner showing now, or null */
	public static BannerMessage getCurrentBanner() {
		return currentBanner;
	}

	/** Shows the message in the view's banner container (the view itself when it has none). */
	public BannerMessage show(final Context context, final View parentView, final String message, final int status) {
		setStatus(status);
		setMessage(message);
		if (currentBanner != null) {
			currentBanner.dismiss();
		}
		View container = parentView.findViewById(R.id.banner_container);
		if (!(container instanceof ViewGroup)) {
			container = parentView;
		}
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (container instanceof ViewGroup) {
			((ViewGroup) container).addView(view, 0,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			container.setVisibility(View.VISIBLE);
		}
		updatePadding();
		currentBanner = this;
		return this;
	}

	/** The same with the message's string resource. */
	public BannerMessage show(final Context context, final View parentView, final int messageId, final int status) {
		return show(context, parentView, context.getString(messageId), status);
	}

	public void setMessage(final String message) {
		text.setText(message);
	}

	/** Errors show on red, notices on green. */
	public void setStatus(final int status) {
		view.setBackgroundColor(view.getResources().getColor(
				status == STATUS_ERROR ? R.color.onboard_bannr_error_color : R.color.banner_info_color));
	}

	public View getView() {
		return view;
	}

	public View getBannerView() {
		return view;
	}

	/** Lays the banner out again with its padding (after the screen around it changed). */
	public void updatePadding() {
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingSmall,
				view.getResources().getDisplayMetrics());
		view.setPadding(padding, padding, padding, padding);
	}

	/** Accessibility reads the message out. */
	public void announceMessage() {
		view.announceForAccessibility(text.getText());
	}

	public void dismiss() {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (currentBanner == this) {
			currentBanner = null;
		}
	}

	/** Makes the banner for the view without showing it (show() shows it with the margins set). */
	public BannerMessage createBanner(final Context context, final View parentView, final String message,
			final int status) {
		preparedContext = context;
		preparedParent = parentView;
		preparedMessage = message;
		preparedStatus = status;
		setStatus(status);
		setMessage(message);
		return this;
	}

	/** Shows the banner made with createBanner. */
	public void show() {
		show(preparedContext, preparedParent, preparedMessage, preparedStatus);
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.setMargins(dp(leftMargin), dp(topMargin), dp(rightMargin), params.bottomMargin);
			view.setLayoutParams(params);
		}
		announceMessage();
	}

	public void hide() {
		dismiss();
	}

	/** @return VISIBLE while the banner shows, GONE otherwise */
	public int getBannerVisibility() {
		return view.getParent() != null ? View.VISIBLE : View.GONE;
	}

	/** Told when a banner that closes by itself has closed. */
	public interface TimeOutListener {
		void onTimeOut();
	}

	private int dp(final int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
	}
}

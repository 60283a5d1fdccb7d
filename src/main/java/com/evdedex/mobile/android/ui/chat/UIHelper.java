/*
 * Static helpers for chat UI: rounded and branded background drawables, pattern checks for card
 * numbers, emails and digit strings, and a branded toast. Styling comes from BrandingHandler keys,
 * and blank or nonpositive values leave the platform default in place.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.chat.BrandingHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIHelper {

	/**
	 * Matches card numbers only as unbroken digit runs; numbers written with spaces or dashes do
	 * not match.
	 */
	static Pattern cardNumberPattern = Pattern
			.compile("(?:4[0-9]{12}(?:[0-9]{3})?|5[1-5][0-9]{14}|6(?:011|5[0-9][0-9])[0-9]{12}|3[47][0-9]{13}|3(?:0[0-5]|[68][0-9])[0-9]{11}|(?:2131|1800|35\\d{3})\\d{11})");
	static Pattern emailPattern = Pattern
			.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
	/**
	 * Anchored at both ends, so the whole string must be digits; an empty string also matches.
	 */
	static Pattern digitsPattern = Pattern.compile("^[0-9]*$");

	/**
	 * i is the fill color; the corner radius of 18 is in pixels.
	 */
	public static GradientDrawable createRoundedDrawable(int i) {
		GradientDrawable gradDrawable = new GradientDrawable();
		gradDrawable.setCornerRadius(18f);
		gradDrawable.setColor(i);
		return gradDrawable;
	}

	/**
	 * Every match is replaced by one string made from the first match with each digit turned into
	 * '*', e.g. a 16-digit number becomes 16 asterisks; text without a match comes back unchanged.
	 */
	public static String maskCardNumbers(String textToMask) {
		Matcher matcher = cardNumberPattern.matcher(textToMask);

		if (matcher.find()) {
			String cardNumber = matcher.group();
			String replacement = cardNumber.replaceAll("\\d", "*");

			textToMask = matcher.replaceAll(replacement);
		}
		return textToMask;
	}

	/**
	 * find searches anywhere in the text, so an address inside a longer message counts.
	 */
	public static boolean isEmail(String textToCheck) {
		boolean matchFound = false;
		Matcher matcher = emailPattern.matcher(textToCheck);

		if (matcher.find())
			matchFound = true;

		return matchFound;
	}

	public static boolean isDigits(String textToCheck) {
		boolean matchFound = false;
		Matcher matcher = digitsPattern.matcher(textToCheck);

		if (matcher.find())
			matchFound = true;

		return matchFound;
	}

	/**
	 * Both gradient colors must be branded for the horizontal edge-middle-middle-edge gradient;
	 * otherwise a solid branded color is used. An alpha of -1 leaves the drawable's alpha
	 * untouched.
	 */
	public static GradientDrawable createBackgroundGradient() {
		GradientDrawable drawable = null;
		String gradientEdge = BrandingHandler
				.getString("chat_background.background.gradient.edge");
		String gradientMiddle = BrandingHandler
				.getString("chat_background.background.gradient.middle");
		int bgAlpha = BrandingHandler.getInt("chat_background.background.alpha");

		if (!gradientEdge.isEmpty() && !gradientMiddle.isEmpty()) {
			int colorEdge = Color.parseColor(gradientEdge);
			int colorMiddle = Color.parseColor(gradientMiddle);
			drawable = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
							colorEdge, colorMiddle, colorMiddle, colorEdge });
		} else {
			drawable = new GradientDrawable();
			String bgColor = BrandingHandler
					.getString("chat_background.background.color");
			drawable.setColor(Color.parseColor(bgColor));
		}

		if (bgAlpha != -1)
			drawable.setAlpha(bgAlpha);

		return drawable;
	}

	/**
	 * Built and shown on the UI thread so any thread can call it; a prefix p reads keys such as
	 * p.validation_alert.font.color.
	 */
	public static void showToast(final Activity activity, final String message,
			final String branding_prefix, final int duration) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

				String toast_bg_color = BrandingHandler.getString(
						branding_prefix + ".validation_alert.background.color"
								);
				
				View toast_view = toast.getView();
				if (!ServiceHelper.isBlank(toast_bg_color)) {
					toast_view
							.setBackgroundColor(Color.parseColor(toast_bg_color));
				}
				
				
				TextView tv = (TextView) toast_view.findViewById(
						android.R.id.message
						);
				
				String toast_color = BrandingHandler.getString(
						branding_prefix + ".validation_alert.font.color"
						);
				if (!ServiceHelper.isBlank(toast_color)) {
					tv.setTextColor(Color.parseColor(toast_color));
				}
				
				
				

				int toast_font_size = BrandingHandler
						.getInt(branding_prefix + ".validation_alert.font.size");
				// Zero or less keeps the default size; positive values are applied in sp.
				if (toast_font_size>0){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, toast_font_size);
				}
						

				
				toast.show();
			}
		});
	}

}

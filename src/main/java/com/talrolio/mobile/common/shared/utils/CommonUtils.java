package com.talrolio.mobile.common.shared.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.Utils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers shared by the card and bank apps: text checks and formatting, views, assets, JSON and
 * the app's version and environment settings.
 */
public final class CommonUtils {

	/** The environment's name, sent as the "env" query parameter when set (the environment screen). */
	public static String environmentName = "";

	/** Set when the app serves its responses from local assets (MockClient) instead of a server. */
	public static boolean isOfflineMode = false;

	/** The single sign-on server's address, when the card URL changer names one. */
	public static String ssoUrl;

	private CommonUtils() {
	}

	public static boolean isNullOrEmpty(final String value) {
		return value == null || value.length() == 0;
	}

	/** @return the app's version name, as the request headers send it */
	public static String getApplicationVersion() {
		return Utils.getVersionName(DiscoverApplication.getAppContext());
	}

	public static String getAppVersion() {
		return getApplicationVersion();
	}

	/** @return the text of an asset file, or null when it can't be read */
	public static String readAssetFile(final Context context, final String fileName) {
		try {
			final InputStream in = context.getAssets().open(fileName);
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (final IOException e) {
			return null;
		}
	}

	public static Object fromJson(final String json, final Class<?> type) {
		return new Gson().fromJson(json, type);
	}

	/** @return true where the app shows its phone layouts (anything but a tablet) */
	public static boolean isPhoneLayout(final Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void openUrl(final String url, final Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Opens the dialler with the number, whatever formatting it is written with. */
	public static void dialNumber(final String number, final Context context) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replaceAll("[^0-9+]", ""))));
	}

	public static void showView(final View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hideView(final View view) {
		view.setVisibility(View.GONE);
	}

	/** @return the amount's digits, its decimal point and dollar sign, without separators or spaces */
	public static String sanitizeAmount(final String amount) {
		return amount.replaceAll("[^0-9.$]", "");
	}

	/** @return the text's letters and digits alone */
	public static String cleanText(final String text) {
		return text.replaceAll("[^A-Za-z0-9]", "");
	}

	public static String getDashlessString(final String text) {
		return text.replace("-", "");
	}

	/**
	 * Makes the links of a text view's text tappable; with linkifyPhoneNumbers its phone numbers
	 * become links too, beside the links the text already holds.
	 */
	public static void setupTextLinks(final Context context, final TextView textView,
			final boolean linkifyPhoneNumbers) {
		if (linkifyPhoneNumbers) {
			Linkify.addLinks(textView, Patterns.PHONE, "tel:");
		}
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}

package com.talrolio.mobile.common.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.appmessaging.helper.AppLevelMessageTracker;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

	/** Set by the bank's test start, which signs in without the sign-in screen. */
	public static boolean isTestMode = false;

	/** Lets the card's drawer open without the redirect to sign-in (test starts). */
	public static boolean skipLoginRedirect = false;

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

	/** @return the words of the text with their first letter upper case ("JOHN q. smith" gives "John Q. Smith") */
	public static String toTitleCase(final String text) {
		if (text == null) {
			return null;
		}
		final StringBuilder result = new StringBuilder(text.length());
		boolean wordStart = true;
		for (final char c : text.toCharArray()) {
			result.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			wordStart = Character.isWhitespace(c);
		}
		return result.toString();
	}

	/** Sets the label's text from the string resource and shows it. */
	public static void setTextAndShow(final TextView label, final int stringId, final Context context) {
		label.setText(context.getString(stringId));
		label.setVisibility(View.VISIBLE);
	}

	/** Prepares a screen as it starts: a phone layout stays upright. */
	public static void setupActivity(final Activity activity) {
		if (activity != null && isPhoneLayout(activity)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/** Makes a view's tiled background repeat again (a bitmap background can lose its tile mode). */
	public static void fixBackgroundRepeat(final View view) {
		if (view == null) {
			return;
		}
		final Drawable background = view.getBackground();
		if (background instanceof BitmapDrawable) {
			final BitmapDrawable bitmap = (BitmapDrawable) background;
			bitmap.mutate();
			bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
	}

	/** Hides the soft keyboard of the screen in front. */
	public static void hideKeyboard() {
		hideKeyboard(DiscoverActivityManager.getActiveActivity());
	}

	public static void hideKeyboard(final Activity activity) {
		if (activity == null || activity.getCurrentFocus() == null) {
			return;
		}
		final InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	/** Dismisses the dialog of the screen in front, however long it was to stay. */
	public static void dismissCustomAlertInfinite() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof AlertDialogParent) {
			((AlertDialogParent) activity).closeDialog();
		}
	}

	public static void scrollToTop(final ScrollView scrollView) {
		scrollView.scrollTo(0, 0);
	}

	/** @return the text's digits alone */
	public static String stripNonDigits(final String text) {
		return text.replaceAll("[^0-9]", "");
	}

	public static String removeSpaces(final String text) {
		return text.replace(" ", "");
	}

	/** @return the user's entry without the spaces around it */
	public static String sanitizeInput(final String input) {
		return input == null ? null : input.trim();
	}

	/** @return a formatted amount as plain digits and a point ("$1,234.50" gives "1234.50") */
	public static String unformatAmount(final String amount) {
		return amount.replaceAll("[^0-9.]", "");
	}

	/** @return a typed amount in cents, 0 when it isn't one */
	public static int parseAmount(final String amount) {
		try {
			return (int) Math.round(Double.parseDouble(unformatAmount(amount)) * 100);
		} catch (final NumberFormatException e) {
			return 0;
		}
	}

	/** @return the date of the month (Calendar's, from 0), day and year in the pattern */
	public static String formatDate(final String pattern, final int month, final int day, final int year) {
		final Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
	}

	/** @return now, as the feedback link sends it */
	public static String getTimeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	public static boolean isNetworkAvailable(final Context context) {
		final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** @return whether the device can place a phone call */
	public static boolean isPhoneCallSupported(final Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/** @return whether the app is a debuggable build */
	public static boolean isDebugMode() {
		return (DiscoverApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** @throws NullPointerException with the message when the value is null */
	public static void checkNotNull(final Object value, final String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
	}

	/** @return the screen in front when it tracks the app's messages on its menu, else null */
	public static AppLevelMessageTracker getMessageTracker() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		return activity instanceof AppLevelMessageTracker ? (AppLevelMessageTracker) activity : null;
	}

	/**
	 * Shows a feature's image as downloaded into its folder (FileDownloader), or the given bitmap
	 * while the download hasn't come.
	 */
	public static void setImageFromDirectory(final android.widget.ImageView view,
			final com.talrolio.mobile.common.shared.utils.image.ImageDir.DIR_ENUM directory, final String fileName,
			final android.graphics.Bitmap defaultBitmap) {
		final android.graphics.Bitmap downloaded = com.talrolio.mobile.common.shared.utils.image.FileDownloader
				.getInstance().loadBitmap(directory, fileName);
		view.setImageBitmap(downloaded != null ? downloaded : defaultBitmap);
	}

	/** @return where the card server keeps a feature's images, such as http://host/images/raf/ */
	public static String getImageBaseUrl(final Context context,
			final com.talrolio.mobile.common.shared.utils.image.ImageDir.DIR_ENUM directory) {
		return com.talrolio.mobile.common.facade.FacadeFactory.getCardFacade().getCardBaseUrl() + "/images/"
				+ directory.name().toLowerCase(java.util.Locale.US) + "/";
	}

	/** @return where the card server keeps a feature's other files */
	public static String getFileBaseUrl(final Context context,
			final com.talrolio.mobile.common.shared.utils.image.ImageDir.DIR_ENUM directory) {
		return com.talrolio.mobile.common.facade.FacadeFactory.getCardFacade().getCardBaseUrl() + "/files/"
				+ directory.name().toLowerCase(java.util.Locale.US) + "/";
	}
}

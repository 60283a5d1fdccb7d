/*
 * Downloads density- and orientation-specific images for what's-new and reminder screens and keeps
 * them in the shared CardShareDataStore. On a call to downloadImage, isCached is checked first. On
 * a miss, the URL is built from CardUrlManager's current host, a base-path string resource and a
 * relative path from buildHandsetPath or buildTabletPath. The bitmap is then fetched and decoded
 * on an AsyncTask and stored under that same relative path. getCachedBitmap later rebuilds the
 * path to read the bitmap back, so every place that builds a path must pick the same builder,
 * which each does by branching on Utils.isTablet. Results reach the callback when the task posts
 * back, or at once when there is nothing to fetch.
 */
package com.talrolio.mobile.card.whatsnew.reminder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Keeps no bitmaps itself; all storage and lookup go through
 * CardShareDataStore.getInstance(context). An instance can start several downloads, and they all
 * write and read the one failed field.
 */
public class CardImageDownloader {

	/**
	 * Lowercase density folders, the first segment of every path from buildHandsetPath; low
	 * density shares mdpi/ with medium.
	 */
	private final String mdpiDir = "mdpi/";
	private final String hdpiDir = "hdpi/";
	private final String xhdpiDir = "xhdpi/";
	private final String xxhdpiDir = "xxhdpi/";
	private final String xxxhdpiDir = "xxxhdpi/";
	/**
	 * Uppercase density folders, the first segment of every path from buildTabletPath; DENSITY_TV
	 * is mapped to HDPI/ there.
	 */
	private final String upperMdpiDir = "MDPI/";
	private final String upperHdpiDir = "HDPI/";
	private final String upperXhdpiDir = "XHDPI/";
	private final String upperXxhdpiDir = "XXHDPI/";
	private final String upperXxxhdpiDir = "XXXHDPI/";
	/**
	 * Orientation folders buildHandsetPath uses for every key except smc and tFlag, which use the
	 * Portrait/smc style folders below instead.
	 */
	private final String portraitDir = "portrait/";
	private final String landscapeDir = "landscape/";
	/**
	 * Capitalised orientation folders that buildTabletPath joins directly to a file name, as in
	 * Portrait/cli-new.
	 */
	private final String capPortraitDir = "Portrait/";
	private final String capLandscapeDir = "Landscape/";
	private final String portraitSmcDir = "Portrait/smc";
	private final String landscapeSmcDir = "Landscape/smc";
	private final String portraitTflagDir = "Portrait/tflag";
	private final String landscapeTflagDir = "Landscape/tflag";
	/**
	 * Suffixes placed after the file name and before pngSuffix; imgSuffix is only added by
	 * buildHandsetPath.
	 */
	private final String cbbSuffix = "-cbb";
	private final String corpSuffix = "-corp";
	private final String milesSuffix = "-miles";
	private final String nonrewardsSuffix = "-nonrewards";
	private final String pngSuffix = ".png";
	private final String imgSuffix = "-img";
	final String logTag = CardImageDownloader.class.getSimpleName();
	/**
	 * Folder-plus-name segments for buildTabletPath; each already ends in the image name, so only
	 * pngSuffix follows.
	 */
	private final String portraitMopDir = "Portrait/Mop";
	private final String landscapeMopDir = "Landscape/Mop";
	private final String portraitQvWidgetDir = "Portrait/QV_Widget";
	private final String landscapeQvWidgetDir = "Landscape/QV_Widget";
	private final String portraitPasscodeNewDir = "Portrait/passcode-new";
	private final String landscapePasscodeNewDir = "Landscape/passcode-new";
	private final String portraitManagebankDir = "Portrait/Managebank";
	private final String landscapeManagebankDir = "Landscape/Managebank";
	private final String portraitQuickviewDir = "portrait/quickview";
	private final String landscapeQuickviewDir = "landscape/quickview";
	private final String portraitQuickviewAltDir = "portrait/quickview";
	private final String landscapeQuickviewAltDir = "landscape/quickview";
	private final String portraitManagepaymentsDir = "Portrait/Managepayments";
	private final String landscapeManagepaymentsDir = "Landscape/Managepayments";
	private final String portraitManagecardsDir = "Portrait/Managecards";
	private final String landscapeManagecardsDir = "Landscape/Managecards";
	private final String portraitCliDir = "portrait/cli";
	private final String landscapeCliDir = "landscape/cli";
	private final String portraitMop1dDir = "Portrait/MOP1D";
	private final String landscapeMop1dDir = "Landscape/MOP1D";
	private final String portraitZeroDollarDir = "Portrait/ZERO_DOLLAR";
	private final String landscapeZeroDollarDir = "Landscape/ZERO_DOLLAR";
	private final String portraitFicoDir = "Portrait/FICO";
	private final String landscapeFicoDir = "Landscape/FICO";
	private final String landscapePasscodeDir = "landscape/passcode";
	private final String portraitPasscodeDir = "portrait/passcode";

	private final String cbbUnderscoreSuffix = "_cbb";
	private final String nonrewardsUnderscoreSuffix = "_nonrewards";
	private final String milesUnderscoreSuffix = "_miles";

	/**
	 * Written by the background task and read in onPostExecute; reset at the start of each load,
	 * so it reflects the most recent task to run.
	 */
	boolean failed = false;
	/**
	 * Must be an Activity, since both path builders cast it to reach the window manager's display
	 * metrics.
	 */
	Context context;
	CardImageDownloaderCallback callback;

	/**
	 * Stores both references unchanged; nothing is validated here, and the Activity requirement
	 * only shows up when a path is first built.
	 */
	public CardImageDownloader(final Context context,
			final CardImageDownloaderCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/** Downloads the image (named by the caller) for the screen's present orientation. */
	public void startDownload(final String serverURL, final String imageName) {
		// Passes the configuration's current orientation, so the path is fixed at call time
		// instead of being resolved inside the builders through -1.
		downloadImage(serverURL, context.getResources().getConfiguration().orientation);
	}

	/**
	 * Downloads the image for the given key and orientation unless it is
	 * already cached, then notifies the callback.
	 */
	public void downloadImage(final String serverURL,
			final int orientationAtRuntime) {
		// A null key fetches nothing and reports onSuccess straight away (see below), the same
		// signal as a completed download.
		if (serverURL != null) {
			// A cache hit calls onSuccess synchronously on the caller's thread before this method
			// returns, whereas a miss reports later from onPostExecute.
			if (!isCached(serverURL, orientationAtRuntime)) {

				// The full URL is host, then base path resource, then relative path; only the
				// relative part becomes the cache key, so the host never enters it.
				final String hostURL = CardUrlManager.getCurrentUrl();
				final StringBuffer buffer = new StringBuffer();
				buffer.append(hostURL);

				// These six exact, case-sensitive keys take the reminder base path; every other
				// key takes the what's-new base path.
				if ("passcode-new".equals(serverURL)
						|| "quickview-new".equals(serverURL)
						|| "cli-new".equals(serverURL) || "androidpay-".equals(serverURL)
						|| "SamsungPay_".equals(serverURL)
						|| "fingerprint_setup_img".equals(serverURL)) {
					// Utils.isTablet decides both the base resource and the path builder. True
					// selects the handset resource and buildHandsetPath, false the tablet resource
					// and buildTabletPath. isCached, loadImage and getCachedBitmap branch the same
					// way, which keeps the stored key and the looked-up key identical.
					if (Utils.isTablet(context)) {
						buffer.append(context
								.getString(R.string.card_whats_new_reminder_base_url_handset));
					} else
						buffer.append(context
								.getString(R.string.card_whats_new_reminder_base_url_tablet));
				} else {
					if (Utils.isTablet(context)) {
						buffer.append(context
								.getString(R.string.card_whats_new_base_url_handset));
					} else
						buffer.append(context
								.getString(R.string.card_whats_new_base_url_tablet));
				}

				// Worked example on the true branch: "cli-new" at DENSITY_XHIGH in portrait yields
				// "xhdpi/portrait/cli-new.png" after the reminder base path.
				if (Utils.isTablet(context)) {
					buffer.append(buildHandsetPath(serverURL,
							orientationAtRuntime));
				} else
					buffer.append(buildTabletPath(serverURL,
							orientationAtRuntime));

				final String url = buffer.toString();

				Log.i(logTag, "image download >> " + url);
				// doInBackground runs on a worker thread and onPostExecute on the main thread.
				// execute() is called with no arguments, so args is empty and unused.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(final Void... args) {
						return loadImage(args);
					}

					@Override
					protected void onPostExecute(final Void v) {
						notifyResult(v);
					}

					// Resets the shared flag first, because it belongs to the outer instance and
					// may still hold an earlier task's failure.
					protected Void loadImage(final Void... args) {
						failed = false;
						try {
							// Network I/O happens here on the worker thread; doing it on the main
							// thread would throw NetworkOnMainThreadException on current Android.
							final Bitmap bMapScaled = fetchBitmap(url);

							// A null bitmap means the response did not decode as an image; it
							// counts as failure and nothing is stored.
							if (bMapScaled != null) {
								// The cache key is rebuilt with the same builder and arguments
								// used for the URL, so it matches what isCached and
								// getCachedBitmap compute for this key and orientation.
								if (Utils.isTablet(context)) {
									storeBitmap(buildHandsetPath(serverURL,
											orientationAtRuntime), bMapScaled);
								} else
									storeBitmap(buildTabletPath(serverURL,
											orientationAtRuntime), bMapScaled);
							} else {
								failed = true;
								com.talrolio.mobile.card.common.utils.Utils.log(logTag, " Throw onError()");
							}
						} catch (IOException e) {
							com.talrolio.mobile.card.common.utils.Utils.logError(logTag, " Exception " + e.getMessage(), e);
							failed = true;
						} catch (Exception e) {
							com.talrolio.mobile.card.common.utils.Utils.logError(logTag, " Exception " + e.getMessage(), e);
							failed = true;
						}
						// The Void result is always null; success or failure travels to
						// onPostExecute through the failed field instead.
						return null;
					}

					// Runs on the main thread once loading ends, so callback implementations may
					// touch views directly.
					protected void notifyResult(final Void v) {
						if (failed) {
							callback.onError();
						} else {
							callback.onSuccess();
						}
					}

				}.execute();

			} else {
				callback.onSuccess();
			}
		} else {
			callback.onSuccess();
		}
	}

	/**
	 * Stores a {@link Bitmap} in the shared in-memory data store.
	 */
	public void storeBitmap(final String cacheKey, final Bitmap bitmap) {
		// The key is the relative path from one of the builders, never the full URL, so lookups
		// must use the same builder and orientation.
		CardShareDataStore.getInstance(context).putValue(cacheKey, bitmap);
	}

	/**
	 * Checks whether the image for the given key and orientation is already
	 * in the shared in-memory data store.
	 */
	public boolean isCached(final String cacheKey,
			final int orientationAtRuntime) {

		// Starts false, so a store whose cache map is null reports not cached and downloadImage
		// goes on to fetch.
		boolean cached = false;
		final CardShareDataStore shared = CardShareDataStore.getInstance(context);

		// Same builder choice as downloadImage and getCachedBitmap; with the other builder, a
		// stored bitmap would be reported missing.
		if (Utils.isTablet(context)) {
			if (shared.getCache() != null) {
				cached = shared.getCache().containsKey(
						buildHandsetPath(cacheKey, orientationAtRuntime));
			}
		} else {
			if (shared.getCache() != null) {
				cached = shared.getCache().containsKey(
						buildTabletPath(cacheKey, orientationAtRuntime));
			}
		}

		return cached;
	}

	/**
	 * Opens the connection with URL.openConnection's defaults and sets no timeouts. The caller
	 * owns the returned stream and must close it, as fetchBitmap does.
	 */
	private InputStream openStream(final String url) throws IOException {
		final URLConnection ucon = new URL(url).openConnection();
		final InputStream is = ucon.getInputStream();
		return is;
	}

	/**
	 * Blocks on the network and decoding, so it belongs off the main thread, as loadImage calls
	 * it. Returns null when the response cannot be decoded.
	 */
	public Bitmap fetchBitmap(final String path) throws IOException {
		Log.d("Tovrani", path);
		// If the connection fails, openStream throws before any stream exists, and the IOException
		// propagates to the caller.
		final InputStream is = openStream(path);
		final Bitmap bmp;
		try {
			// BitmapFactory.decodeStream returns null for undecodable data instead of throwing;
			// the finally block closes the stream whether decoding returns or throws.
			bmp = BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
		System.out.println("Print the url from the server-------------------"
				+ path);

		return bmp;
	}

	/**
	 * Build the path based on the density of the device
	 */
	final String buildHandsetPath(String serverURL,
			final int orientationAtRuntime) {
		// Builds density folder, then orientation folder, then a file name picked by key, ending
		// ".png" or "-img.png". Keys are compared ignoring case. Example: "smc" at DENSITY_HIGH in
		// landscape gives "hdpi/Landscape/smc-img.png".
		StringBuffer buffer = null;
		buffer = new StringBuffer();
		DisplayMetrics displaymetrics;
		// The cast below throws ClassCastException unless context is an Activity.
		displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);

		// For these four keys the density switch includes DENSITY_XXXHIGH to xxxhdpi/. The switch
		// for all other keys has no such case, so on such a screen they get xhdpi/, as does any
		// unlisted density such as DENSITY_TV.
		if (serverURL.equalsIgnoreCase("passcode-new")
				|| serverURL.equalsIgnoreCase("quickview-new")
				|| serverURL.equalsIgnoreCase("cli-new")
				|| serverURL.equalsIgnoreCase("fingerprint_setup_img")) {
			switch (displaymetrics.densityDpi) {

			case DisplayMetrics.DENSITY_MEDIUM:
				buffer.append(mdpiDir);
				break;
			case DisplayMetrics.DENSITY_LOW:
				buffer.append(mdpiDir);
				break;

			case DisplayMetrics.DENSITY_HIGH:
				buffer.append(hdpiDir);
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				buffer.append(xhdpiDir);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				buffer.append(xxhdpiDir);
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				buffer.append(xxxhdpiDir);
				break;

			default:
				buffer.append(xhdpiDir);

			}
		}

		else {
			switch (displaymetrics.densityDpi) {

			case DisplayMetrics.DENSITY_MEDIUM:
				buffer.append(mdpiDir);
				break;
			case DisplayMetrics.DENSITY_LOW:
				buffer.append(mdpiDir);
				break;

			case DisplayMetrics.DENSITY_HIGH:
				buffer.append(hdpiDir);
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				buffer.append(xhdpiDir);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				buffer.append(xxhdpiDir);
				break;

			default:
				buffer.append(xhdpiDir); // For fallback

			}
		}
		// An orientationAtRuntime of -1 means the current configuration orientation is used.
		// Anything other than landscape, including undefined, picks the portrait folder; the same
		// rule repeats in the next two branches.
		if (serverURL.equalsIgnoreCase("smc")) {
			int curOrientation = orientationAtRuntime;
			if (orientationAtRuntime == -1) {
				curOrientation = context.getResources().getConfiguration().orientation;
			}
			switch (curOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				buffer.append(landscapeSmcDir);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				buffer.append(portraitSmcDir);
				break;
			default:
				buffer.append(portraitSmcDir);
			}

		}

		else if (serverURL.equalsIgnoreCase("tFlag")) {
			int curOrientation = orientationAtRuntime;
			if (orientationAtRuntime == -1) {
				curOrientation = context.getResources().getConfiguration().orientation;
			}
			switch (curOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				buffer.append(landscapeTflagDir);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				buffer.append(portraitTflagDir);
				break;
			default:
				buffer.append(portraitTflagDir);
			}

		}

		else {
			int curOrientation = orientationAtRuntime;
			if (orientationAtRuntime == -1) {
				curOrientation = context.getResources().getConfiguration().orientation;
			}

			switch (curOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				buffer.append(landscapeDir);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				buffer.append(portraitDir);
				break;
			default:
				buffer.append(portraitDir);
			}
		}

		// cli-new, fingerprint_setup_img and passcode-new return here. Example: "passcode-new" at
		// DENSITY_XXHIGH, -1, device in landscape gives "xxhdpi/landscape/passcode-new.png".
		if (serverURL.equalsIgnoreCase("cli-new")) {
			buffer.append("cli-new");
			buffer = buffer.append(pngSuffix);
			return buffer.toString();
		}

		else if (serverURL.equalsIgnoreCase("fingerprint_setup_img")) {
			buffer.append("fingerprint_setup_img");
			buffer = buffer.append(pngSuffix);
			return buffer.toString();
		}

		else if (serverURL.equalsIgnoreCase("passcode-new")) {
			buffer.append("passcode-new");
			buffer = buffer.append(pngSuffix);
			return buffer.toString();
		}

		else if (serverURL.equalsIgnoreCase("quickview-new")) {
			buffer.append("quickview-new");

			// Reads AccountDetails stored under the account_details string. Reward type
			// "cashbackbonus" adds -cbb, "NOR" -corp and "MILES" -miles, ignoring case. A missing
			// AccountDetails also gives -miles, and any other type adds no suffix. Example:
			// "xhdpi/portrait/quickview-new-cbb.png".
			final AccountDetails accountDetails = (AccountDetails) CardShareDataStore
					.getInstance(context).getValue(
							context.getString(R.string.account_details));
			if (accountDetails != null) {
				final String type = accountDetails.rewardType;
				if (type.equalsIgnoreCase("cashbackbonus")) {
					buffer.append(cbbSuffix);
				} else if (type.equalsIgnoreCase("NOR")) {
					buffer.append(corpSuffix);
				} else if (type.equalsIgnoreCase("MILES")) {
					buffer.append(milesSuffix);
				}
			} else {
				buffer.append(milesSuffix);

			}

		}

		else if (serverURL.equalsIgnoreCase("androidpay-")) {
			// The product name from WalletUtils follows the prefix with no separator, so the name
			// is "androidpay-" plus that name plus ".png".
			buffer.append("androidpay-");
			buffer.append(WalletUtils.getProductName(context));
		} else if (serverURL.equalsIgnoreCase("SamsungPay_")) {
			buffer.append("SamsungPay_");
			buffer.append(WalletUtils.getProductName(context));
		}
		// Of these six keys, only quickview-new, androidpay- and SamsungPay_ can reach this point,
		// since the other three returned above. They end in ".png", and every other key ends in
		// "-img.png".
		if (serverURL.equalsIgnoreCase("passcode-new")
				|| serverURL.equalsIgnoreCase("quickview-new")
				|| serverURL.equalsIgnoreCase("cli-new")
				|| serverURL.equalsIgnoreCase("androidpay-")
				|| serverURL.equalsIgnoreCase("SamsungPay_")
				|| serverURL.equalsIgnoreCase("fingerprint_setup_img")) {

			buffer = buffer.append(pngSuffix);
		} else {
			buffer = buffer.append(imgSuffix);
			buffer = buffer.append(pngSuffix);
		}

		return buffer.toString();
	}

	/**
	 * Build the path based on the density of the device
	 */
	final String buildTabletPath(final String serverURL,
			final int orientationAtRuntime) {
		// Builds uppercase density folder, then a capitalised orientation folder that already
		// holds the file name for each matched key, then an optional suffix, then ".png". Example:
		// "Managecards" at DENSITY_XXHIGH in landscape gives "XXHDPI/Landscape/Managecards.png".
		final StringBuffer buffer = new StringBuffer();
		DisplayMetrics displaymetrics;
		// As in buildHandsetPath, context must be an Activity or the cast throws
		// ClassCastException.
		displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);

		if (serverURL != null) {
			// Unlike the handset builder, every key gets the XXXHDPI/ case and DENSITY_TV maps to
			// HDPI/; other unlisted densities fall to XHDPI/.
			switch (displaymetrics.densityDpi) {

			case DisplayMetrics.DENSITY_MEDIUM:
				buffer.append(upperMdpiDir);
				break;
			case DisplayMetrics.DENSITY_LOW:
				buffer.append(upperMdpiDir);
				break;
			case DisplayMetrics.DENSITY_TV:
				buffer.append(upperHdpiDir);
				break;
			case DisplayMetrics.DENSITY_HIGH:
				buffer.append(upperHdpiDir);
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				buffer.append(upperXhdpiDir);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				buffer.append(upperXxhdpiDir);
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				buffer.append(upperXxxhdpiDir);
				break;

			default:
				buffer.append(upperXhdpiDir); // For fallback
			}
		}

		// Each branch treats -1 as "read the current configuration orientation" and maps any value
		// but landscape to the portrait folder; keys are compared ignoring case.
		if (serverURL.equalsIgnoreCase("Managecards")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeManagecardsDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitManagecardsDir);
					break;
				default:
					buffer.append(portraitManagecardsDir);
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeManagecardsDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitManagecardsDir);
					break;
				default:
					buffer.append(portraitManagecardsDir);
				}
			}

		} else if (serverURL.equalsIgnoreCase("MOP1D")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeMop1dDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitMop1dDir);
					break;
				default:
					buffer.append(portraitMop1dDir);
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeMop1dDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitMop1dDir);
					break;
				default:
					buffer.append(portraitMop1dDir);
				}
			}

		}

		else if (serverURL.equalsIgnoreCase("ZERO_DOLLAR")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeZeroDollarDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitZeroDollarDir);
					break;
				default:
					buffer.append(portraitZeroDollarDir);
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeZeroDollarDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitZeroDollarDir);
					break;
				default:
					buffer.append(portraitZeroDollarDir);
				}
			}

		}

		else if (serverURL.equalsIgnoreCase("QV_Widget")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeQvWidgetDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitQvWidgetDir);
					break;
				default:
					buffer.append(portraitQvWidgetDir);
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeQvWidgetDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitQvWidgetDir);
					break;
				default:
					buffer.append(portraitQvWidgetDir);
				}
			}

		} else if (serverURL.equalsIgnoreCase("FICO")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeFicoDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitFicoDir);
					break;
				default:
					buffer.append(portraitFicoDir);
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeFicoDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitFicoDir);
					break;
				default:
					buffer.append(portraitFicoDir);
				}
			}

		} else if (serverURL.equalsIgnoreCase("Passcode")) {

			// "Passcode" uses the passcode-new folders, so it and "passcode-new" build the same
			// path, for example "HDPI/Portrait/passcode-new.png".
			if (orientationAtRuntime == -1) {
				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapePasscodeNewDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitPasscodeNewDir);
					break;
				default:
					buffer.append(portraitPasscodeNewDir);
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapePasscodeNewDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitPasscodeNewDir);
					break;
				default:
					buffer.append(portraitPasscodeNewDir);
				}
			}

		}

		else if (serverURL.equalsIgnoreCase("Managebank")) {

			if (orientationAtRuntime == -1) {
				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeManagebankDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitManagebankDir);
					break;
				default:
					buffer.append(portraitManagebankDir);
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeManagebankDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitManagebankDir);
					break;
				default:
					buffer.append(portraitManagebankDir);
				}
			}

		}

		else if (serverURL.equalsIgnoreCase("quickview")) {
			// "quickview" writes the quickview-new file name, then gets the same reward suffix as
			// the "quickview-new" branch below.
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir + "quickview-new");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir + "quickview-new");
					break;
				default:
					buffer.append(capPortraitDir + "quickview-new");
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir + "quickview-new");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir + "quickview-new");
					break;
				default:
					buffer.append(capPortraitDir + "quickview-new");
				}
			}
			// AccountDetails must already be in the shared store under account_details. Its
			// rewardType is compared case-sensitively to the rewardtype_cashbackbonus and
			// rewardtype_miles resources, giving -cbb or -miles, and any other value gives
			// -nonrewards.
			final AccountDetails accountDetails = (AccountDetails) CardShareDataStore
					.getInstance(context).getValue(
							context.getString(R.string.account_details));
			final String type = accountDetails.rewardType;
			if (type.equals(context
					.getString(R.string.rewardtype_cashbackbonus))) {
				buffer.append(cbbSuffix);
			} else if (type.equals(context
					.getString(R.string.rewardtype_miles))) {
				buffer.append(milesSuffix);
			} else {
				buffer.append(nonrewardsSuffix);
			}

		}

		else if (serverURL.equalsIgnoreCase("Managepayments")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeManagepaymentsDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitManagepaymentsDir);
					break;
				default:
					buffer.append(portraitManagepaymentsDir);
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapeManagepaymentsDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitManagepaymentsDir);
					break;
				default:
					buffer.append(portraitManagepaymentsDir);
				}
			}

		}

		else if (serverURL.equalsIgnoreCase("passcode-new")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapePasscodeNewDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitPasscodeNewDir);
					break;
				default:
					buffer.append(portraitPasscodeNewDir);
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(landscapePasscodeNewDir);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(portraitPasscodeNewDir);
					break;
				default:
					buffer.append(portraitPasscodeNewDir);
				}
			}

		} else if (serverURL.equalsIgnoreCase("quickview-new")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir + "quickview-new");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir + "quickview-new");
					break;
				default:
					buffer.append(capPortraitDir + "quickview-new");
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir + "quickview-new");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir + "quickview-new");
					break;
				default:
					buffer.append(capPortraitDir + "quickview-new");
				}
			}

			// Same suffix rule and AccountDetails requirement as the quickview branch, so both
			// keys build identical paths.
			final AccountDetails accountDetails = (AccountDetails) CardShareDataStore
					.getInstance(context).getValue(
							context.getString(R.string.account_details));
			final String type = accountDetails.rewardType;
			if (type.equals(context
					.getString(R.string.rewardtype_cashbackbonus))) {
				buffer.append(cbbSuffix);
			} else if (type.equals(context
					.getString(R.string.rewardtype_miles))) {
				buffer.append(milesSuffix);
			} else {
				buffer.append(nonrewardsSuffix);
			}

		} else if (serverURL.equalsIgnoreCase("cli-new")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir + "cli-new");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir + "cli-new");
					break;
				default:
					buffer.append(capPortraitDir + "cli-new");
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir + "cli-new");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir + "cli-new");
					break;
				default:
					buffer.append(capPortraitDir + "cli-new");
				}
			}

		} else if (serverURL.equalsIgnoreCase("fingerprint_setup_img")) {
			// Example: at DENSITY_HIGH in portrait this yields
			// "HDPI/Portrait/fingerprint_setup_img.png".
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir
							+ "fingerprint_setup_img");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir
							+ "fingerprint_setup_img");
					break;
				default:
					buffer.append(capPortraitDir
							+ "fingerprint_setup_img");
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir
							+ "fingerprint_setup_img");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir
							+ "fingerprint_setup_img");
					break;
				default:
					buffer.append(capPortraitDir
							+ "fingerprint_setup_img");
				}
			}

		}

		else if (serverURL.equalsIgnoreCase("androidpay-")) {
			if (orientationAtRuntime == -1) {

				switch (context.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir + "androidpay-");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir + "androidpay-");
					break;
				default:
					buffer.append(capPortraitDir + "androidpay-");
				}
			} else

			{
				switch (orientationAtRuntime) {
				case Configuration.ORIENTATION_LANDSCAPE:
					buffer.append(capLandscapeDir + "androidpay-");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					buffer.append(capPortraitDir + "androidpay-");
					break;
				default:
					buffer.append(capPortraitDir + "androidpay-");
				}
			}

			// Example: at DENSITY_XHIGH in portrait the result is "XHDPI/Portrait/androidpay-"
			// followed by the product name and ".png".
			buffer.append(WalletUtils.getProductName(context));

		}

		// Logged before pngSuffix is added, so the logged path lacks the ".png" ending.
		com.talrolio.mobile.card.common.utils.Utils.log("Brightleaf Offers" + buffer);
		buffer.append(pngSuffix);
		return buffer.toString();
	}

	/**
	 * Rebuilds the relative path that downloadImage stored under and reads it from
	 * CardShareDataStore. Returns null when nothing is stored there. Pass the same key and
	 * orientation as the download, or the path will differ.
	 */
	public Bitmap getCachedBitmap(final String cacheKey,
			final int orientationAtRuntime) {

		String imgPath = null;

		// Same builder choice as isCached and downloadImage, which keeps the looked-up key equal
		// to the stored one.
		if (Utils.isTablet(context)) {
			imgPath = buildHandsetPath(cacheKey, orientationAtRuntime);
		} else {
			imgPath = buildTabletPath(cacheKey, orientationAtRuntime);
		}

		final CardShareDataStore shared = CardShareDataStore.getInstance(context);
		final Object retrievedObject = shared.getValue(imgPath);
		if (retrievedObject == null) {
			return null;
		}

		// Throws ClassCastException if something other than a Bitmap was stored under this path.
		return (Bitmap) retrievedObject;

	}

	/**
	 * Receives at most one call per downloadImage. onSuccess follows a stored download, a cache
	 * hit or a null key, and onError a failed fetch or decode.
	 */
	public interface CardImageDownloaderCallback {
		public void onSuccess();

		public void onError();
	}

}

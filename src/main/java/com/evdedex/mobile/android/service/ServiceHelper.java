/*
 * Static helpers shared by the LPMobile services. handleCurrentActivity runs when the host app
 * shows a new activity: it reads and updates flags in StateHandler, refreshes the tab overlay from
 * VisitService, may resume the chat session through ChatServiceFactory, and then asks VisitService
 * to launch or resume the visit. populateEnvironment fills an LPMobileEnvironment from the device,
 * ServicesSharedPreferences and the app settings, and creates default localized strings and
 * branding when none are stored. The bitmap loaders share one pipeline: read the EXIF rotation,
 * decode at a reduced sample size, then rotate.
 */
package com.evdedex.mobile.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Surface;
import android.view.accessibility.AccessibilityManager;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.TabOverlayHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.PlusMenuFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Helper class for the LPMobile services: activity handling, events,
 * environment setup, bitmap loading and other common tasks.
 * 
 */
@SuppressWarnings("JavadocReference")
public class ServiceHelper {

	/**
	 * Implementation according to Activity lifecycle events. Handles activities
	 * 
	 * @param currentAct current Activity
	 */
	public static void handleCurrentActivity(final Activity currentAct) {
		// Versions older than ICS are not supported - only log and stop
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			LPMobileLog.error("<EvdeDex.setCurrentActivity> This version is not supported by the LPMobile - version: " + Build.VERSION.SDK_INT);
		} else {
			LPMobileLog.info("<EvdeDex.setCurrentActivity> Set current activity to: " + currentAct.getClass() + ", getAutoRestartChatActivity: "
					+ StateHandler.getAutoRestartChatActivity());
			// The tab overlay may be absent, so each use below is null-checked.
			final TabOverlayHandler tabHandler = VisitService.getTabOverlay();
			// When the library's own chat activity appears, the chat window is marked as shown and
			// the tab is refreshed. Marking it shown fires windowShow only if the window was
			// hidden. The visit is not resumed on this path.
			if (ServiceHelper.isChatMainActivity(currentAct)) {
				if (LPMobileLog.isDebugEnabled()) {
					LPMobileLog.debug("<EvdeDex.setCurrentActivity> This is chat main \\ alert overlay activity - Ignore");
				}
				StateHandler.setWindowShown(true);
				if (tabHandler != null) {
					tabHandler.handleTabVisibility();
				}
			} else {
				// The auto-restart flag is cleared before the session resumes, so the chat window
				// reopens only once: on the first host activity shown after the flag was set.
				if (StateHandler.getAutoRestartChatActivity()) {
					if (LPMobileLog.isDebugEnabled()) {
						LPMobileLog.debug("<EvdeDex.setCurrentActivity> Open Chat Window with state: " + StateHandler.getChatLifeCycle());
					}
					StateHandler.setAutoRestartChatActivity(false);
					StateHandler.setWindowShown(true);
					ChatServiceFactory.getInstance().getChatService(currentAct).resumeChatSession();
				} else if (tabHandler != null && (!StateHandler.isChatActivityActive() || EvdeDex.shouldHandleTab())) {
					if (LPMobileLog.isDebugEnabled()) {
						LPMobileLog.debug("<EvdeDex.setCurrentActivity> Just handle tab ");
					}
					tabHandler.handleTabVisibility();
				}
				// Runs for every host activity on a supported version, whichever branch above was
				// taken.
				VisitService.forceLaunchOrResume();
			}
		}
	}

	/**
	 * Check whether current activity is arriving from our library
	 * 
	 * @param nextActivity
	 * @return
	 */
	public static boolean isChatMainActivity(final Activity nextActivity) {
		// True only for ChatMainActivity or a subclass; a null argument gives false.
		return nextActivity instanceof ChatMainActivity;
	}

	/**
	 * Test whether the Android version is supported by LPMobile
	 * 
	 * @return Whether the Android version is supported by LPMobile
	 */
	public static boolean isSdkVersionSupported(final Resources pResources) {
		//noinspection RedundantIfStatement
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Only versions below ICE_CREAM_SANDWICH are rejected, and the running version is
			// logged.
			LPMobileLog.error("This version is not supported by the LPMobile - version: " + Build.VERSION.SDK_INT);
			return false;
		}

		return true;
	}

	/**
	 * Compute MD5
	 * 
	 * @param pInput
	 * @return
	 */
	public static String computeMd5(final String pInput) {

		MessageDigest digest = null;
		try {

			// The input is encoded with the platform default charset, and the 16-byte digest
			// becomes 32 lowercase hex characters.
			digest = MessageDigest.getInstance("MD5");
			digest.update(pInput.getBytes());
			byte[] messageDigest = digest.digest();
			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte b : messageDigest) {

				// Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString
				// gives "ff" rather than eight f's. A byte of 10 gives "a", which the padding loop
				// turns into "0a".
				String hex = Integer.toHexString(b & 0xFF);
				while (hex.length() < 2) hex = "0" + hex;
				hexString.append(hex);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the stack trace is printed and an empty string is returned
			// instead of a hash.
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Check if the given string is null or empty (empty == "" or whitespace)
	 * 
	 * @param str
	 *            - The checked string
	 * @return Whether the given string is empty or null
	 */
	public static boolean isBlank(final String str) {
		// Whitespace-only strings count as blank: "  " trims to "" and the method returns true.
		return str == null || str.trim().isEmpty();
	}

	/**
	 * Loads and stored BitMap from some URL
	 * 
	 * @param pBitmapUrl - image that should be loaded
	 * @return BitMap object
	 */
	public static Bitmap loadBitmapFromUrl(final String pBitmapUrl) {
		// Returns null for a blank URL, for any IOException while connecting or reading (which is
		// logged), or when the decoder cannot build a bitmap from the stream.
		Bitmap bitmap = null;
		if (!isBlank(pBitmapUrl)) {
			try {
				if (LPMobileLog.isDebugEnabled()) {
					LPMobileLog.debug("<Branding.getBitmapFromURL>Load custom image from the following URL: " + pBitmapUrl);
				}
				// The stream is closed in the finally block even when decoding throws.
				final InputStream in = new URL(pBitmapUrl).openConnection().getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				LPMobileLog.error("<Branding.getBitmapFromURL> Failed to load the custom image from the following URL: " + pBitmapUrl);
				LPMobileLog.logException(e);
			}
		}
		return bitmap;
	}

	/**
	 * Returns whether accessibility is enabled
	 * 
	 * @return is accessibility active on device
	 */
	public static boolean isAccessibilityActive() {
		final boolean active;
		// The activity last recorded by ApplicationLifecycleHandler is used only to reach the
		// system service; with no such activity the result is false.
		Activity lastActivity = ApplicationLifecycleHandler.getCreatedActivity();
		if (lastActivity != null) {
			AccessibilityManager am = (AccessibilityManager) lastActivity.getSystemService(Context.ACCESSIBILITY_SERVICE);
			final boolean isAccessibilityEnabled = am.isEnabled();
			final boolean isExploreByTouchEnabled = am.isTouchExplorationEnabled();
			// Both conditions must hold: accessibility turned on without touch exploration still
			// counts as inactive.
			active = isAccessibilityEnabled && isExploreByTouchEnabled;
		} else {
			active = false;
		}

		return active;
	}

	/**
	 * Populates the LPMobileEnvironment with the params needed from the device itself
	 * 
	 * @param context
	 * @param lpMobileEnvironment
	 * @return void
	 */
	public static void populateEnvironment(Context context, LPMobileEnvironment lpMobileEnvironment, LPMobileAppSettings settings) {
		// platform
		lpMobileEnvironment.setPlatform("Android");

		// appId
		final String storedPackageName = ServicesSharedPreferences.getStoredPackageName(context);
		// A package name saved in preferences takes precedence over the running context's package
		// name.
		if (storedPackageName != null) {
			lpMobileEnvironment.setAppId(storedPackageName);
		} else {
			lpMobileEnvironment.setAppId(context.getPackageName());
		}

		// deviceId
		lpMobileEnvironment.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

		// language
		String textLang = ServicesSharedPreferences.getLocalizedHashString(context, lpMobileEnvironment.getSdkVersion());
		if (textLang == null || textLang.isEmpty()) {
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("Localized string not exist in local storage - calculate the default from static file");
			}
			// As a side effect, the default strings are stored in settings, and their hash is used
			// so that the environment and the settings agree.
			final LocalizedStrings defaultStrings = LocalizedStringsHandler.buildDefaultLocalizedStrings(context);
			settings.setLocalizedStrings(defaultStrings);
			textLang = defaultStrings.getStringHash();
		}
		lpMobileEnvironment.setLocalizedHashStr(textLang);

		// Branding
		String brandingHash = null;
		final Branding brandingSettings = settings.getBranding();
		// The assignment inside the condition runs only when branding exists. A null branding, a
		// null hash or an empty hash each load the default branding, which then replaces the
		// branding in settings.
		if (brandingSettings == null || (brandingHash = brandingSettings.getBrandingHash()) == null || brandingHash.isEmpty()) {
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("Branding settings not exist in local storage - calculate the default from static file");
			}
			final Branding defaultBranding = BrandingHandler.loadBranding(context);
			settings.setBranding(defaultBranding);
			brandingHash = defaultBranding.getBrandingHash();
		}
		lpMobileEnvironment.setBrandingHashStr(brandingHash);

		// tzOffset
		lpMobileEnvironment.setTzOffset(String.valueOf(TimeZone.getDefault().getOffset((new Date()).getTime()) / 1000));
	}

	/**
	 * Sends event without additional params
	 * 
	 * @param eventName event name
	 */
	public static void sendEvent(final String eventName) {
		// Same as dispatchEvent with no parameters, so the delegate receives null for the map.
		dispatchEvent(eventName, null);
	}

	/**
	 * Sends specified event to the delegate
	 * 
	 * @param eventName  - event name
	 * @param parameters - parameters Map
	 */
	public static void dispatchEvent(final String eventName, final Map<String, Object> parameters) {
		// The event is logged even when no delegate is registered; in that case it goes nowhere
		// else.
		LPMobileLog.info("<onEvent> " + eventName);
		LPMobileDelegateAPI delegateApi = ChatServiceFactory.getInstance().getDelegateApi();
		if (delegateApi != null) {
			delegateApi.sendEvent(eventName, parameters);
		}
	}

	/**
	 * Loads Bitmap object from URI and scales acorrding to Width and Height
	 * 
	 * @param uri       - of the bitmap
	 * @param newWidth  desired width
	 * @param newHeight desired height
	 * @return Bitmap stored localy
	 */
	public static Bitmap loadBitmapFromUri(final Uri uri, final int newWidth, final int newHeight) {

		// Returns null for a null URI, on an IOException (which is logged), or when decoding
		// fails. Rotation is applied only to a bitmap that decoded successfully.
		Bitmap retBitmap = null;
		float rotate = 0;
		if (uri != null) {
			try {
				// readExifRotation catches its own IOException and returns 0, so an unreadable
				// EXIF block only skips the rotation.
				rotate = readExifRotation(uri.toString());
				// Create the bitmap from file
				retBitmap = decodeSampledUri(uri, newWidth, newHeight);
			} catch (final IOException e) {
				LPMobileLog.error("<ServiceHelper.getBitmapFromFile> Failed to get the photo for currentPhotoUri = " + uri);
				LPMobileLog.logException(e);
			}
		}

		if (retBitmap == null) {
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("<ServiceHelper.getBitmapFromFile> Failed to get the bitmap form currentPhotoUri = " + uri);
			}
		} else {
			if (rotate != 0) {
				// Rotating after sampling works on the already reduced bitmap rather than the
				// full-size image.
				retBitmap = rotateBitmap(retBitmap, rotate);
			}
		}

		return retBitmap;
	}

	/**
	 * Loads Bitmap object from a file path and scales acorrding to Width and Height
	 * 
	 * @param mediaFilePath - of the bitmap
	 * @param newWidth      desired width
	 * @param newHeight     desired height
	 * @return Bitmap stored localy
	 */
	public static Bitmap loadBitmapFromPath(final String mediaFilePath, final int newWidth, final int newHeight) {
		Bitmap returnImg = null;
		float rotate = 0;
		// A blank path, a missing file or a failed decode each end as null with an info log.
		if (!isBlank(mediaFilePath)) {
			rotate = readExifRotation(mediaFilePath);
			final File imgFile = new File(mediaFilePath);

			if (imgFile.exists()) {
				returnImg = decodeSampledFile(imgFile.getPath(), newWidth, newHeight);
			}
		}

		if (returnImg == null) {
			LPMobileLog.info("<ServiceHelper.getBitmapFromFile> Failed to get the file path for the photo, currentPhotoPath=" + mediaFilePath);
		} else {
			if (rotate != 0) {
				returnImg = rotateBitmap(returnImg, rotate);
			}
		}

		return returnImg;
	}

	/**
	 * EXIF orientation codes 6, 3 and 8 call for turning the image 90, 180 or 270 degrees
	 * clockwise to show it upright. A missing tag defaults to 1 and, like the mirrored codes or an
	 * unreadable file, yields 0.
	 */
	private static float readExifRotation(String mediaFilePath) {
		float rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(mediaFilePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

			switch (orientation) {
				case 6:
					rotate = 90f;
					break;
				case 3:
					rotate = 180f;
					break;
				case 8:
					rotate = 270f;
					break;
			}
		} catch (IOException e) {
			// catch block left empty
		}
		return rotate;
	}

	/**
	 * Returns a new bitmap drawn from the whole source through the rotation matrix, with filtering
	 * on. At 90 or 270 degrees the width and height swap, so 400x300 becomes 300x400.
	 */
	public static Bitmap rotateBitmap(final Bitmap pFirstBit, final float pAngle) {
		// Create matrix object;
		Matrix matrix = new Matrix();
		// Rotate the matrix
		matrix.postRotate(pAngle);
		// Create a new bitmap as a rotated what in matrix instructions
		Bitmap secBit = Bitmap.createBitmap(pFirstBit, 0, 0, pFirstBit.getWidth(), pFirstBit.getHeight(), matrix, true);
		return secBit;
	}

	/**
	 * Decodes in two passes over the same descriptor: the first fills only outWidth and outHeight,
	 * and the second decodes the pixels with the computed sample size. Needs
	 * ApplicationLifecycleHandler to hold a created activity whose ContentResolver opens the URI.
	 */
	private static Bitmap decodeSampledUri(final Uri uri, final int reqWidth, final int reqHeight) throws IOException {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		//noinspection ConstantConditions
		AssetFileDescriptor fd = ApplicationLifecycleHandler.getCreatedActivity().getContentResolver().openAssetFileDescriptor(uri, "r");
		BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
		options.inSampleSize = ServiceHelper.calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;

		Bitmap bitmap;
		bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
		fd.close();

		return bitmap;
	}

	/**
	 * The same two-pass decode as decodeSampledUri, but reading the file by its path.
	 */
	private static Bitmap decodeSampledFile(final String fileLoc, final int reqWidth, final @SuppressWarnings("SameParameterValue") int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileLoc, options);

		options.inSampleSize = ServiceHelper.calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(fileLoc, options);
	}

	/**
	 * Returns 1 when the image already fits both bounds. Otherwise it takes the smaller of the two
	 * rounded ratios, so neither side shrinks far below its request. Example: height 3000 and
	 * width 2000 against 600x600 give heightRatio 5 and widthRatio round(3.33) = 3, so the result
	 * is 3.
	 */
	private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Queries the MediaStore DATA column for the URI and returns the first row's value. The cursor
	 * is closed in finally even if the lookup throws.
	 */
	public static String getRealPathFromUri(final Context context, final Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			@SuppressWarnings("deprecation") final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Deletes the photo directory named by PlusMenuFragment, together with the directory itself.
	 * Returns false if the directory does not exist.
	 */
	public static boolean clearPhotoCache() {
		return deleteRecursively(new File(PlusMenuFragment.photoDirectory));
	}

	/**
	 * Works depth-first, deleting children before their directory, because a non-empty directory
	 * cannot be deleted. It stops at the first child that fails and returns false, leaving the
	 * rest in place. A path that does not exist also returns false.
	 */
	public static boolean deleteRecursively(File path) {
		boolean retValue = false;

		if (path.exists()) {
			if (path.isDirectory()) {
				String[] list = path.list();

				for (String aList : list) {
					if (!ServiceHelper.deleteRecursively(new File(path, aList))) {
						return retValue;
					}
				}
			}
			retValue = path.delete();
		}

		return retValue;
	}

	/**
	 * Combines the configuration orientation with the display rotation to tell normal from
	 * reverse. Portrait with ROTATION_180 gives REVERSE_PORTRAIT, and landscape with ROTATION_270
	 * gives REVERSE_LANDSCAPE. Any other configuration value gives UNSPECIFIED.
	 */
	public static int getScreenOrientation(Activity pActivity) {
		int orientation;
		final int rotation = pActivity.getWindowManager().getDefaultDisplay().getRotation();
		final int screenOrientation = pActivity.getResources().getConfiguration().orientation;

		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}

		return orientation;
	}

}

package com.talrolio.mobile.bank.deposit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the pictures of a check for a deposit and keeps them, each side as a JPEG in the app's
 * private files ("frontCheckImage", "backCheckImage"), where the deposit screen reads them, and
 * in the screen's caches that the deposit sends.
 * <ul>
 * <li>Started with "side" ("CheckFront" or "CheckBack") and "count" (1 front, 2 back), it asks
 * the device's camera for the picture and keeps what it answers.</li>
 * <li>Started with "preview" and "previewcheckimage" (the side's file name), it keeps the picture
 * passed with it (FRONT_IMG_DATA or BACK_IMG_DATA).</li>
 * </ul>
 * It closes once the picture is kept, or at once when there is none.
 */
public class CheckDepositCaptureActivityTablet extends Activity {

	static final String FRONT_IMAGE = "frontCheckImage";
	static final String BACK_IMAGE = "backCheckImage";

	private static final int CAMERA_REQUEST = 1;
	private static final int JPEG_QUALITY = 90;

	/** The file the picture goes to. */
	private String imageName;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (intent.getBooleanExtra("preview", false)) {
			imageName = intent.getStringExtra("previewcheckimage");
			final byte[] picture = intent.getByteArrayExtra(
					FRONT_IMAGE.equals(imageName) ? "FRONT_IMG_DATA" : "BACK_IMG_DATA");
			if (picture != null) {
				keep(picture);
			}
			finish();
		} else if (savedInstanceState == null) {
			imageName = intent.getIntExtra("count", 1) == 2 || "CheckBack".equals(intent.getStringExtra("side"))
					? BACK_IMAGE : FRONT_IMAGE;
			final Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (camera.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(camera, CAMERA_REQUEST);
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null
				&& data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
			keep(jpeg.toByteArray());
		}
		finish();
	}

	/** Writes the picture to its side's file and puts it in the deposit screen's cache: the screen shows the pictures it has when it comes back. */
	private void keep(final byte[] picture) {
		try {
			final FileOutputStream out = openFileOutput(imageName, Context.MODE_PRIVATE);
			try {
				out.write(picture);
			} finally {
				out.close();
			}
		} catch (final IOException e) {
			Log.e("CheckDepositCapture", "The picture could not be kept", e);
			return;
		}
		BankDepositCheckLandingFragment.hasFrontImage = true;
		if (FRONT_IMAGE.equals(imageName)) {
			BankDepositCheckLandingFragment.frontImageCache = picture;
		} else {
			BankDepositCheckLandingFragment.backImageCache = picture;
		}
	}

	public static boolean frontImageExists(final String imageName, final Activity activity) {
		return activity.getFileStreamPath(imageName).exists();
	}

	public static boolean backImageExists(final String imageName, final Activity activity) {
		return activity.getFileStreamPath(imageName).exists();
	}

	/** Deletes both pictures and empties the caches. */
	public static void clearCheckImages(final Activity activity) {
		activity.deleteFile(FRONT_IMAGE);
		activity.deleteFile(BACK_IMAGE);
		BankDepositCheckLandingFragment.frontImageCache = null;
		BankDepositCheckLandingFragment.backImageCache = null;
		BankDepositCheckLandingFragment.hasFrontImage = false;
	}

	/** @return "" when both sides are taken, else what the customer has to do first */
	public static String getImageErrorMessage(final Activity activity) {
		return frontImageExists(FRONT_IMAGE, activity) && backImageExists(BACK_IMAGE, activity)
				? "" : activity.getString(R.string.bank_mcd_check_images_missing);
	}

	/** @return the files of the sides taken so far, so that a screen can tell when they change */
	public static String getImagePath(final Activity activity) {
		final StringBuilder paths = new StringBuilder();
		for (final String name : new String[] { FRONT_IMAGE, BACK_IMAGE }) {
			if (activity.getFileStreamPath(name).exists()) {
				paths.append(activity.getFileStreamPath(name).getAbsolutePath()).append(';');
			}
		}
		return paths.toString();
	}

	/** Forgets the deposit's pictures and how they were taken (at sign-out). */
	public static void resetCaptureData(final Activity activity) {
		if (activity != null) {
			clearCheckImages(activity);
		}
		BankUser.instance().setFrontImageCapture(0);
		BankUser.instance().setBackImageCapture(0);
	}
}

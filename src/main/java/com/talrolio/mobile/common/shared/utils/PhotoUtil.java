package com.talrolio.mobile.common.shared.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.talrolio.mobile.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what a screen shows as a photo in the device's pictures, as Utils.saveViewToGallery does,
 * in steps: capture, save, add to the gallery, tell the user.
 */
public final class PhotoUtil {

	private PhotoUtil() {
	}

	/** @return the view as drawn, at its laid-out size */
	public static Bitmap captureView(final View view) {
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Saves the bitmap as a JPEG named after the prefix and the time, in the folder of the
	 * device's pictures.
	 */
	public static File saveBitmapToFile(final Bitmap bitmap, final String folder, final String prefix,
			final Context context) throws IOException {
		final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
		dir.mkdirs();
		final File file = new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
		final FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file;
	}

	/** Asks the media scanner to index the file, so that the gallery shows it. */
	public static void addToGallery(final File file, final Context context) {
		final Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scan.setData(Uri.fromFile(file));
		context.sendBroadcast(scan);
	}

	/** Tells the user that the photo is saved. */
	public static void notifySaved(final File file, final Context context) {
		Toast.makeText(context, R.string.photo_saved, Toast.LENGTH_SHORT).show();
	}
}

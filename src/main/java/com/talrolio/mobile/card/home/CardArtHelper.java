package com.talrolio.mobile.card.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.image.FileCache;
import com.talrolio.mobile.common.shared.utils.image.FileDownloader;
import com.talrolio.mobile.common.shared.utils.image.ImageDir;
import com.talrolio.mobile.common.shared.utils.image.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The pictures of the cards (card art): downloaded once from the card server into the device's
 * cache, under the card's reward program (incentive type code).
 */
public class CardArtHelper {

	/** Told when a card's picture is in the cache. */
	public interface CardArtHelperCallback {

		void onCardArtLoaded();
	}

	private final Context context;

	private final CardArtHelperCallback callback;

	public CardArtHelper(final Context context, final CardArtHelperCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	private static String fileName(final String incentiveTypeCode) {
		return incentiveTypeCode + ".png";
	}

	/** Downloads the card's picture (imageName on the server), unless it is cached already. */
	public void loadCardArt(final String imageName, final String incentiveTypeCode, final String incentiveCode) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String directory = ImageDir.DIR_ENUM.CARDS.toString();
				final File file = new File(new File(new FileCache(context, directory).getCacheDir(), directory),
						fileName(incentiveTypeCode));
				if (!file.exists() && imageName != null) {
					try {
						final HttpURLConnection connection = (HttpURLConnection) new URL(
								CommonUtils.getImageBaseUrl(context, ImageDir.DIR_ENUM.CARDS) + imageName).openConnection();
						final InputStream in = connection.getInputStream();
						final OutputStream out = new FileOutputStream(file);
						Utils.copyStream(in, out);
						out.close();
						in.close();
					} catch (final Exception e) {
						file.delete();
						return;
					}
				}
				if (callback != null) {
					main.post(new Runnable() {

						@Override
						public void run() {
							callback.onCardArtLoaded();
						}
					});
				}
			}
		}).start();
	}

	/** @return the card's cached picture, or null */
	public Bitmap getCardArtBitmap(final String incentiveTypeCode) {
		return FileDownloader.getInstance().loadBitmap(ImageDir.DIR_ENUM.CARDS, fileName(incentiveTypeCode));
	}
}

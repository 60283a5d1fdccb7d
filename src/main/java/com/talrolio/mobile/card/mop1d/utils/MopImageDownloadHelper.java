package com.talrolio.mobile.card.mop1d.utils;

import android.content.Context;
import android.widget.ImageView;

import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

/**
 * Loads the offers' images (merchant logos, category and theme art) into their views, kept once
 * loaded.
 */
public class MopImageDownloadHelper {

	private final ImageLoader imageLoader;

	public MopImageDownloadHelper(final Context context) {
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Shows the image at the address in the view.
	 *
	 * @param cacheKey the key the image is kept under (its address, as the callers pass it)
	 * @param width the width asked for, or 0 for the image's own
	 * @param height the height asked for, or 0 for the image's own
	 */
	public void loadImage(final String url, final ImageView view, final String cacheKey, final int width,
			final int height) {
		imageLoader.displayImage(url, view);
	}
}

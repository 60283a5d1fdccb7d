package com.talrolio.mobile.common.shared.utils.image;

import android.content.Context;

/**
 * The image loader of the what's new and highlighted features screens and the passcode reminder:
 * no placeholder unless one is set.
 */
public class ImageLoader2 extends ImageLoader {

	public ImageLoader2(final Context context) {
		super(context);
	}
}

package com.talrolio.mobile.common.shared.utils.image;

import android.content.Context;

/**
 * The image loader of the what's new and highlighted features screens, which keeps no
 * placeholder.
 */
public class ImageLoader2 extends ImageLoader {

	public ImageLoader2(final Context context) {
		super(context);
	}
}

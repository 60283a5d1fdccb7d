package com.talrolio.mobile.bank.util;

import android.content.Context;

import com.talrolio.mobile.bank.passcode.helper.BankPasscodeAnimationJson;

/**
 * Addresses of the images that the server describes (a base address, the densities and
 * orientations they come in), for this device.
 */
public final class DynamicImageLoaderUtils {

	/** The passcode reminder's image, as the server described it; null until it has. */
	public static BankPasscodeAnimationJson reminderImageResponse;

	private DynamicImageLoaderUtils() {
	}

	/** @return the image's address for this device in the orientation ("port", "land"), empty for none */
	public static String buildImageUrl(final Context context, final BankPasscodeAnimationJson image,
			final String orientation) {
		return image == null ? "" : image.getAndroidTabletImageUrl(context, orientation);
	}
}

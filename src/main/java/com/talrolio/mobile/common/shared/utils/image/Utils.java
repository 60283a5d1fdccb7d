package com.talrolio.mobile.common.shared.utils.image;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the downloads.
 */
public final class Utils {

	private Utils() {
	}

	/** Copies the whole stream to the other. */
	public static void copyStream(final InputStream in, final OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}

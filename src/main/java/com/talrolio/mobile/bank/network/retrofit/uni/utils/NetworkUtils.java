package com.talrolio.mobile.bank.network.retrofit.uni.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * What the Retrofit calls need on the network side: the device identifiers go out hashed.
 */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	/** @return the SHA-256 of the value (UTF-8; null as empty) in lower-case hex, 64 characters */
	public static String sha256Hex(final String value) throws NoSuchAlgorithmException {
		final byte[] digest = MessageDigest.getInstance("SHA-256")
				.digest((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
		final StringBuilder hex = new StringBuilder(digest.length * 2);
		for (final byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}

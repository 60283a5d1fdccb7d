package com.talrolio.mobile.common.shared.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.talrolio.mobile.common.DiscoverApplication;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the tokens that the app stores (TokenUtil), with an AES key made once for this install
 * and kept in the app's private preferences. Encrypted values are Base64 text.
 */
public final class EncryptionUtil {

	private static final String PREFS_NAME = "encryption_util";

	private static final String KEY = "key";

	private EncryptionUtil() {
	}

	public static String encrypt(final Context context, final String value)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		final Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key(context));
		return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public static String decrypt(final Context context, final String value)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		final Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key(context));
		return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	/** Encrypts with this install's key, read through the app's context. */
	public static String encrypt(final String value)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return encrypt(DiscoverApplication.getAppContext(), value);
	}

	/** Decrypts with this install's key, read through the app's context. */
	public static String decrypt(final String value)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return decrypt(DiscoverApplication.getAppContext(), value);
	}

	/**
	 * Decrypts a token from TokenUtil's alternate path; the tree names no other key for it, so it
	 * is this install's key.
	 */
	public static String decryptAlternate(final Context context, final String value) throws Exception {
		return decrypt(context, value);
	}

	/**
	 * Decrypts a token stored before tokens were wrapped in JSON, with this install's key.
	 */
	public static String decryptLegacy(final String value) throws Exception {
		return decrypt(value);
	}

	/** This install's key: made on first use, then read from the app's private preferences. */
	private static SecretKeySpec key(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String encoded = prefs.getString(KEY, null);
		if (encoded == null) {
			final byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
			prefs.edit().putString(KEY, encoded).commit();
		}
		return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
	}
}

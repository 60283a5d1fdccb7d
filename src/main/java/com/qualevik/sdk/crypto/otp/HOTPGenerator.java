/*
 * Computes HMAC-based one-time passwords. The counter is hashed with a keyed Mac, a four-byte
 * window of the digest is chosen by dynamic truncation, and the result is reduced to 6, 7 or 8
 * decimal digits. Each call keeps no state between calls.
 */
package com.qualevik.sdk.crypto.otp;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

public class HOTPGenerator {

	public static final String HOTP_HMAC_ALGORITHM = "HmacSHA1";
	public static final int DEFAULT_PASSWORD_LENGTH = 6;

	public final String algorithm;
	public final int modulus;
	public final int passwordLength;

	public HOTPGenerator() throws NoSuchAlgorithmException {
		this(DEFAULT_PASSWORD_LENGTH);
	}

	public HOTPGenerator(int passwordLength) throws NoSuchAlgorithmException {
		this(passwordLength, HOTP_HMAC_ALGORITHM);
	}

	public HOTPGenerator(int passwordLength, String algorithm) throws NoSuchAlgorithmException {
		switch (passwordLength) {
		case 6:
			this.modulus = 1000000;
			break;
		case 7:
			this.modulus = 10000000;
			break;
		case 8:
			this.modulus = 100000000;
			break;
		default:
			throw new IllegalArgumentException(
				"Password length must be between 6 and 8 digits.");
		}
		this.passwordLength = passwordLength;
		// Called only to fail early on an unknown algorithm, so the later lookup in
		// generateOneTimePassword is not expected to throw.
		Mac.getInstance(algorithm); // Validate algorithm
		this.algorithm = algorithm;
	}

	public int generateOneTimePassword(Key key, long count) throws InvalidKeyException {
		Mac mac;
		try {
			mac = Mac.getInstance(algorithm);
			mac.init(key);
		} catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException(ex);
		}
		ByteBuffer challengeBuffer = ByteBuffer.allocate(8);
		challengeBuffer.putLong(0, count);
		byte[] hash = mac.doFinal(challengeBuffer.array());

		// The low nibble of the last digest byte gives a start offset of 0 to 15. Example: a last
		// byte of 0x5A gives offset 10, so bytes 10 to 13 are read.
		int offset = hash[hash.length - 1] & 0xF;
		for (int i = 0; i < 4; i++) {
			challengeBuffer.put(i, hash[i + offset]);
		}
		// The buffer's first four bytes are reused to read the window as a big-endian int. The
		// mask drops the sign bit, and the int result loses leading zeros, so 012345 comes back as
		// 12345.
		return (challengeBuffer.getInt(0) & 0x7FFFFFFF) % modulus;

	}

	public String getAlgorithm() {
		return algorithm;
	}

	public int getPasswordLength() {
		return passwordLength;
	}

}

/*
 * Hashes a byte array with the JCA digest named by algID; an unknown name throws
 * NoSuchAlgorithmException.
 */
package com.sdk.mobile.android.fido.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	public static byte[] digest(byte[] data, String algID) throws NoSuchAlgorithmException{
		    return MessageDigest.getInstance(algID).digest(data);
	  }

}

/*
 * Static crypto helpers: SHA-256 hashing, decoding a JSON array of Base64 strings into byte
 * arrays, generating random bytes, and reading the public key from the first X.509 certificate in
 * such an array.
 */
package com.sdk.mobile.android.fido.crypto;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import activity2.Base64Util;

public class Digest {

	// Compute sha256 (returns a digest)
	public static byte[] sha256(short algID, byte[] data) throws GeneralSecurityException{
		// The hash is always SHA-256, whatever algID is passed.
		return HashUtil.digest(data, "SHA-256");
	}
	
	public static byte[][] parseBase64Array(String input){
		 
		 Gson gson = new Gson();
		 // The input must be a JSON array of strings, for example ["AAEC","AwQF"], which gives two
		 // byte arrays.
		 String[] base64 = gson.fromJson(input, String[].class);
		 byte[][] output = new byte[base64.length][];

		 int i=0;
		 for (String s: base64){
			output[i++] = Base64Util.decode(s);
		 }
			
		 return output;
	}
	
	public static byte[] randomBytes(int length) throws GeneralSecurityException{
		byte[] result = new byte[length];
		// Always uses the SHA1PRNG generator; a length of zero returns an empty array.
		SecureRandom.getInstance("SHA1PRNG").nextBytes(result);
		return result;
	}
	
	
	public static PublicKey parsePublicKey(String json) throws Exception{
		        byte[][] x509certs = parseBase64Array(json);
		        CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Only the first certificate is parsed, and an empty array throws an index error.
                X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(x509certs[0]));
                return cert.getPublicKey();
	}
	  
	  
	  
}

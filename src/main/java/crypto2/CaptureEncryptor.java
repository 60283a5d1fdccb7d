/*
 * Encrypts capture data for an RSA public key taken from the incoming bundle. Each result goes
 * into the output bundle as URL-safe Base64 fields. encryptAndStore loads the IV from "ados.iv"
 * and the X.509 key from "dek", then encrypts through the CDEM1 encryptor. It writes the scheme
 * id, IV, ciphertext and wrapped session key. The encryptor and its params are cached across calls
 * and replaced only when the key changes. The overload with verification data encrypts that data
 * too, using the IV from the first result.
 */
package crypto2;

import android.os.Bundle;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import crypto.Encryptor;
import crypto.EncryptorFactory;
import crypto.PublicKeyEncryptionParams;
import crypto.WrappedEncryptedData;

public class CaptureEncryptor implements CaptureDataEncryptor
{

	/**
	 * Incremented each time new params are built, so its value counts key changes over this
	 * object's life.
	 */
	private int counter;
	
	private Encryptor encryptor;
	private PublicKeyEncryptionParams params;
	
	private WrappedEncryptedData encryptAndStore(byte data[], Bundle appSpecificData, Bundle outputData) throws Exception
	{
		byte iv[] = appSpecificData.getByteArray("ados.iv");
		
		PublicKey publicKey = loadPublicKey(appSpecificData);
		
		WrappedEncryptedData encryptedData = encryptWithKey(data, iv, publicKey);
		
		outputData.putString("capture.schemeId", "CDEM1");
		outputData.putString("capture.iv", Base64.encodeToString(encryptedData.getIv(), Base64.URL_SAFE | Base64.NO_WRAP));
		outputData.putString("capture.data", Base64.encodeToString(encryptedData.getEncryptedData(), Base64.URL_SAFE | Base64.NO_WRAP));
		outputData.putString("capture.cdek", Base64.encodeToString(encryptedData.getWrappedSessionKey(), Base64.URL_SAFE | Base64.NO_WRAP));
	
		return encryptedData;
	}
	
	@Override
	public void encryptCaptureData(byte[] data, Bundle appSpecificData, Bundle outputData) throws Exception 
	{
		encryptAndStore(data, appSpecificData, outputData);
	}
	
	@Override
	public void encryptCaptureData(byte data[], byte verifyData[], Bundle appSpecificData, Bundle outputData) throws Exception
	{
		WrappedEncryptedData encryptedData = encryptAndStore(data, appSpecificData, outputData);
		
		// With null verification data, the output matches the two-argument overload.
		if (verifyData != null)
		{
			PublicKey publicKey = loadPublicKey(appSpecificData);
			
			// Reusing the first result's IV and the same key puts both ciphertexts under the same
			// cached params.
			byte encryptedVerifyData[] = encryptWithKey(verifyData, encryptedData.getIv(), publicKey).getEncryptedData();
			outputData.putString("capture.data.verify", Base64.encodeToString(encryptedVerifyData, Base64.URL_SAFE | Base64.NO_WRAP));
		}
	}
	
	private WrappedEncryptedData encryptWithKey(byte data[], byte iv[], PublicKey publicKey) throws Exception
	{
		WrappedEncryptedData encryptedData = null;
		
		// The encryptor and its parameters are created with the first key given, and again for another key
		if (encryptor == null || !publicKey.equals(params.getPublicKey()))
		{
			encryptor = EncryptorFactory.getEncryptor("CDEM1");
			// The counter starts at 0 and is only read here, so the first params always get 0. The
			// 8 random bytes are fixed until another key is given.
			params = new PublicKeyEncryptionParams(counter++, generateRandomBytes(8), publicKey);
		}
		
		// The IV is set on every call because cached params outlive one request and may carry an
		// earlier IV.
		params.setIv(iv);
		encryptor.init(params);
		
		encryptedData = (WrappedEncryptedData) encryptor.encrypt(data);
		
		return encryptedData;
	}

	// Generate random bytes
	private byte[] generateRandomBytes(int length) throws GeneralSecurityException {
		byte[] b = new byte[length];
		SecureRandom srand;
		srand = SecureRandom.getInstance("SHA1PRNG");
		srand.nextBytes(b);
		
		return b;
	}
	
	private PublicKey loadPublicKey(Bundle appSpecificData) throws Exception
	{
		// The bytes under "dek" must be an X.509 SubjectPublicKeyInfo encoding of an RSA key, or
		// generatePublic throws.
		byte dek[] = appSpecificData.getByteArray("dek");
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(dek));
	}
	
}

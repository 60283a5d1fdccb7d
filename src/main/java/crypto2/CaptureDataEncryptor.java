package crypto2;

import android.os.Bundle;

/**
 * CaptureEncryptor writes its results to outputData as URL-safe, unwrapped Base64 strings under
 * "capture." keys.
 */
public interface CaptureDataEncryptor 
{

	/**
	 * Encrypt the transaction data for storage in the app specific
	 * data map.
	 * @param data				The data to encrypt.
	 * @param appSpecificData	The existing app specific data that was returned from the initial authentication request.
	 * @param outputData		The output app specific data that will be returned by the user authentication request.
	 * @throws Exception		If an error occurs.
	 */
	void encryptCaptureData(byte[] data, Bundle appSpecificData, Bundle outputData) throws Exception;
	
	/**
	 * Encrypt the transaction data and encrypt additional data, that will 
	 * be sent back in the verification response, for storage in the app 
	 * specific data map.
	 * @param data				The data to encrypt.
	 * @param verifyData		Data to encrypt for return in the verification.
	 * @param appSpecificData	The existing app specific data that was returned from the initial authentication request.
	 * @param outputData		The output app specific data that will be returned by the user authentication request.
	 * @throws Exception		If an error occurs.
	 */
	void encryptCaptureData(byte[] data, byte[] verifyData, Bundle appSpecificData, Bundle outputData) throws Exception;
}

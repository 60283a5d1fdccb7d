package crypto;

import java.security.NoSuchAlgorithmException;

import crypto.cdem.CdemEncryptor;

/**
 * Obtain an {@link Encryptor} by ID
 */
public class EncryptorFactory {

	/**
	 * obtain an {@link Encryptor} based on its ID
	 * @param id the id of the {@link Encryptor}
	 * @return the {@link Encryptor} with the specified id.
	 * @throws NoSuchAlgorithmException if no {@link Encryptor} is found with the specified id
	 */
	public static Encryptor getEncryptor(String id) throws NoSuchAlgorithmException{
		Encryptor encryptor = null;
		// A null id throws NullPointerException here rather than NoSuchAlgorithmException.
		switch (id)
		{
		case AlgorithmConstants.CDEM_1: 
			// A new instance per call, since encryptors keep state and are not meant to be shared.
			encryptor = new CdemEncryptor(); break;
		default:
			throw new NoSuchAlgorithmException("Unrecognized algorithm ID: "+id);
		}
		return encryptor;
	}

}

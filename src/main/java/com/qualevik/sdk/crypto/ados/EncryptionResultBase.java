/*
 * Base for encryption results that keeps the ciphertext. The array is stored and returned as
 * given, without a copy, so changes made by the caller show through.
 */
package com.qualevik.sdk.crypto.ados;

import androidx.annotation.NonNull;

import crypto.EncryptedData;

public abstract class EncryptionResultBase implements EncryptedData {

	public byte[] encryptedData;
	
	public EncryptionResultBase(@NonNull byte[] encryptedData) {
		this.encryptedData = encryptedData;
	}

	@Override
	public byte[] getEncryptedData() {
		return this.encryptedData;
	}
}

/*
 * Ciphertext result that also carries the IV and the wrapped session key. Each of the three arrays
 * is stored and returned as passed, without copying.
 */
package com.qualevik.sdk.crypto.ados;

import androidx.annotation.NonNull;

public class SessionKeyEncryptionResult extends EncryptionResultBase {

	public byte[] iv;
	public byte[] wrappedSessionKey;
	
	public SessionKeyEncryptionResult(@NonNull byte[] encryptedData, @NonNull byte[] iv, @NonNull byte[] wrappedSessionKey) {
		super(encryptedData);
		this.iv = iv;
		this.wrappedSessionKey = wrappedSessionKey;
	}

	public byte[] getIv() {
		return this.iv;
	}
	
	public byte[] getWrappedSessionKey() {
		return this.wrappedSessionKey;
	}
}

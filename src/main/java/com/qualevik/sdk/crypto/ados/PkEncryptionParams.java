/*
 * Adds a public key to the nonce and sequence parameters, plus an IV that is set after
 * construction.
 */
package com.qualevik.sdk.crypto.ados;

import androidx.annotation.NonNull;

import java.security.PublicKey;

public class PkEncryptionParams extends BasicEncryptionParams {

	public PublicKey publicKey;
	public byte[] iv;
	
	/**
	 * Skips the range checks, so the nonce stays null and the sequence stays zero. getIv returns
	 * null until setIv is called.
	 */
	public PkEncryptionParams(@NonNull PublicKey publicKey) {
		super();
		this.publicKey = publicKey;
	}
	
	public PkEncryptionParams(int sequence, @NonNull byte[] nonce, @NonNull PublicKey publicKey) {
		super(sequence, nonce);
		this.publicKey = publicKey;
	}

	public PublicKey getPublicKey() {
		return this.publicKey;
	}
	
	public byte[] getIv() {
		return this.iv;
	}

	public void setIv(byte[] iv) {
		this.iv = iv;
	}
}

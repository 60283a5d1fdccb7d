/*
 * Holds a message's sequence number and nonce. The checked constructor limits the sequence to
 * 0-255 and the nonce length to 8-255. The no-argument constructor leaves the nonce null and the
 * sequence zero.
 */
package com.qualevik.sdk.crypto.ados;

import androidx.annotation.NonNull;

import crypto.EncryptorParams;

public class BasicEncryptionParams implements EncryptorParams {

	public byte[] nonce;
	public int sequence;
	
	public BasicEncryptionParams() {
	}

	public BasicEncryptionParams(int sequence, @NonNull byte[] nonce) {

		if (sequence < 0 || sequence > 255) {
			throw new IllegalArgumentException("Illegal sequence value. Valid range: 0-255. Supplied value: " + sequence);
		}

		// The upper bound of 255 lets the nonce length fit in the one-byte prefix that
		// SecureMessageData writes.
		if (nonce.length < 8 || nonce.length > 255) {
			throw new IllegalArgumentException("Illegal nonce length. Valid range: 8-255. Length of supplied nonce: " + nonce.length);
		}
		
		this.sequence = sequence;
		this.nonce = nonce;
	}

	public byte[] getNonce() {
		return this.nonce;
	}

	public int getSequence() {
		return this.sequence;
	}
}

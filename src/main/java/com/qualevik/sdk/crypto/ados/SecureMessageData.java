/*
 * Converts between a byte layout and content plus parameters. The layout is a one-byte nonce
 * length, the nonce, a one-byte sequence, then the content to the end of the array. getEncoded and
 * the decoding constructor produce and read the same layout, so a round trip gives back equal
 * nonce, sequence and content.
 */
package com.qualevik.sdk.crypto.ados;

import androidx.annotation.NonNull;

import crypto.Encodable;

public class SecureMessageData implements Encodable {

	public BasicEncryptionParams encryptionParams;
	public byte[] content;
	
	/**
	 * Example: a leading byte of 8, eight nonce bytes, a byte of 5, then content, gives sequence 5
	 * with content starting at offset 10. Input shorter than its prefix says makes arraycopy
	 * throw. A prefix below 8 is rejected by the params constructor.
	 */
	public SecureMessageData(@NonNull byte[] encoded) {
		//Build encryption params from encoded message data.
		byte[] nonce = new byte[encoded[0] & 0xFF];
		System.arraycopy(encoded, 1, nonce, 0, nonce.length);

		int offset = 1 + nonce.length;
		int sequence = encoded[offset++] & 0xFF;

		this.content = new byte[encoded.length - offset];

		System.arraycopy(encoded, offset, this.content, 0, this.content.length);

		this.encryptionParams = new BasicEncryptionParams(sequence, nonce);
	}
	
	public SecureMessageData(@NonNull byte[] content, @NonNull BasicEncryptionParams encryptionParams) {
		this.content = content;
		this.encryptionParams = encryptionParams;
	}

	public byte[] getContent() {
		return this.content;
	}

	@Override
	public byte[] getEncoded() {

		// The size is two header bytes plus the nonce plus the content. Reading the length back
		// with & 0xFF keeps lengths 128-255 positive after the byte cast.
		int size = 1 + 1 + encryptionParams.getNonce().length + this.content.length;
		byte[] encoded = new byte[size];
		
		encoded[0] = (byte) encryptionParams.getNonce().length;

		System.arraycopy(encryptionParams.getNonce(), 0, encoded, 1, encoded[0] & 0xFF);
		
		int offset = 1 + (encoded[0] & 0xFF);
		// Only the low 8 bits of the sequence are written, and the checked constructor already
		// keeps it within 0-255.
		encoded[offset++] = (byte) (encryptionParams.getSequence() & 0xFF);

		System.arraycopy(this.content, 0, encoded, offset, this.content.length);

		return encoded;
	}
	
	public BasicEncryptionParams getEncryptionParams() {
		return this.encryptionParams;
	}
}

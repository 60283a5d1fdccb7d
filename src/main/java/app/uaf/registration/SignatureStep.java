/*
 * Signs the key registration data for each record in a batch and stores the resulting assertion in
 * the record's metadata. For each record it stores the authenticator's extensions under the AAID
 * and Base64 key id, reads the key store type into the label, encodes the KRD, and signs it. The
 * signing callback either fills the metadata or records the failure code and message. After the
 * loop, any record left without metadata raises a UafException carrying the first recorded
 * failure, mapped through SdkError, or VERIFICATION_FAILED when no failure was recorded.
 */
package app.uaf.registration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import biometric.NoOpAuthenticationCallback;
import callbacks.UafError;
import app.uaf.facade.SdkError;
import callback.AuthenticatorWrapper;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.Extension;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import activity2.Base64Util;

public class SignatureStep implements StepExecutor<AuthenticatorWrapper> {
	
	/**
	 * Holds the value passed in at construction and is used as the prefix argument when encoding
	 * the KRD.
	 */
	private String keyPrefix;
	
	SignatureStep(String facetId){
		this.keyPrefix = facetId;
	}
	
	@Override
	public void processBatch(Collection<KeyRecord<AuthenticatorWrapper>> holders)
			throws Exception {
		final List<Integer> failCodes = new ArrayList<Integer>();
		final List<String> failMessages = new ArrayList<String>();
		for (final KeyRecord<AuthenticatorWrapper> current : holders) {
			final AuthenticatorWrapper wrapper = current.entry
					.getAuthenticator();
			AuthenticatorStoreHolder.getStore().store(
					wrapper.getAuthenticator().getAaid(),
					Base64Util.encode(current.keyId),
					wrapper.getSdkAuthenticator().getExtensions());
			// The label must be set before encoding and signing; deregistration later skips
			// records whose label is still null.
			current.label = wrapper
					.getSdkAuthenticator()
					.getExtensions()
					.getString(
							"keyStoreType");
			
			final byte[] krd = UafEncoder.encodeKrd(wrapper, this.keyPrefix,
					new String(current.keyId), current.label);

			final NoOpAuthenticationCallback cb = new NoOpAuthenticationCallback() {
				@Override
				public void onAuthenticationComplete(byte[] signed) {
					Extension[] exs = AuthenticatorStoreHolder.getStore().getItemsFor(wrapper.getAuthenticator().getAaid());
					current.metadata = UafEncoder
							.buildAssertion(krd, signed, null, exs);
				}

				@Override
				public void onAuthenticationFailed(int code, CharSequence message) {
					current.metadata = null;
					failCodes.add(code);
					failMessages.add(message.toString());
				}
			};

			wrapper.getSdkAuthenticator().sign(
					new String(current.keyId), current.label,
					krd, cb);
		}
		// Runs only after every record has been signed, and reports just the first failure even
		// when several records failed.
		for (KeyRecord<AuthenticatorWrapper> current : holders)
			if (current.metadata == null) {
				if (failCodes.size() > 0) {
					int errorCode = failCodes.get(0);
					String errorMessage = failMessages.get(0);
					SdkError mappedError = new SdkError(errorCode, errorMessage);
					int mappedCode = mappedError.getErrorCode();
					String mappedDescription = mappedError.getErrorMessage();
					throw new UafException(new UafError(mappedCode, mappedDescription));
				} else
					throw new UafException(new UafError(
							UafError.VERIFICATION_FAILED.getCode(),
							UafError.VERIFICATION_FAILED.getMessage()));
			}
	}
	

}

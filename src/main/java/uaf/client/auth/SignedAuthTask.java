/*
 * Signs an authentication assertion for each result holder, then fails the whole batch if any
 * holder lacks an assertion. For each holder it stores the authenticator's extensions under its
 * AAID and encodes the signed data from appId, facetId and the optional transaction content. It
 * then asks the SDK authenticator to sign that data with the challenge. The callback either builds
 * the assertion from the stored extensions or records the failure.
 */
package uaf.client.auth;

import fido.protocol.SignedAssertion;
import java.util.ArrayList;
import java.util.Collection;

import biometric.NoOpAuthenticationCallback;
import activity2.Base64Util;
import callback.AuthenticatorWrapper;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.Extension;
import fido.protocol.TransactionContent;
import callbacks.UafError;
import app.uaf.facade.SdkError;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;

public class SignedAuthTask implements ResultsCallback<AuthenticatorWrapper> {

	private String appId;
	private String facetId;
	private String challenge;
	private TransactionContent config;
	
	SignedAuthTask(String appId, String facetId, String challenge){
		// Without transaction content, the signed data is encoded with a null config.
		this(appId, facetId, challenge, null);
	}
	
	SignedAuthTask(String appId, String facetId, String challenge, TransactionContent config){
		this.appId = appId;
		this.facetId = facetId;
		this.challenge = challenge;
		this.config = config;
	}
	
    @Override
    public void onResults(Collection<AssertionHolder<AuthenticatorWrapper>> results) throws Exception {

        final ArrayList<Integer> errorCodes = new ArrayList<Integer>();
        final ArrayList<String>  errorMessages = new ArrayList<String>();

        for (final AssertionHolder<AuthenticatorWrapper> authenticatorWrapperAssertionHolder : results) {

        	//build the signed data portion of the assertion, then sign it with the authenticator
           	AuthenticatorWrapper wrapper = authenticatorWrapperAssertionHolder.entry.getAuthenticator();
           	
           	// Saved before signing so that the completion callback can read the extensions back by
           	// AAID.
           	AuthenticatorStoreHolder.getStore().store(wrapper.getAuthenticator().getAaid(), Base64Util.encode(facetId), wrapper.getSdkAuthenticator().getExtensions());
            
        	byte[] signedData = TlvAssertionEncoder.encodeSignedData(wrapper, appId, facetId, config);       	

            wrapper.getSdkAuthenticator().sign(facetId, challenge, signedData, new NoOpAuthenticationCallback() {

                @Override
                public void onAuthenticationComplete(byte[] signature) {
                	//look up the stored extensions for the authenticator
                	Extension[] extensionArray = AuthenticatorStoreHolder.getStore().getItemsFor(wrapper.getAuthenticator().getAaid());
                	
                	//include the extensions on the auth assertion
                	SignedAssertion assertion = TlvAssertionEncoder.buildAuthAssertion(signedData, signature, extensionArray);

                    authenticatorWrapperAssertionHolder.assertion = assertion;
                }

                @Override
                public void onAuthenticationFailed(int errorCode, CharSequence errorMessage) {
                    authenticatorWrapperAssertionHolder.assertion = null;

                    // Failures from all holders go into these shared lists, and only the first one
                    // is ever reported.
                    errorCodes.add(errorCode);
                    errorMessages.add(errorMessage.toString());

                }
            });


        }

        // This loop runs after every sign call has returned, so only callbacks that have already
        // run can have set an assertion. The first null assertion throws with the first recorded
        // failure's code and message, or with VERIFICATION_FAILED when no failure was recorded.
        for (AssertionHolder<AuthenticatorWrapper> holder : results) {

            if (null == holder.assertion) {
                if (errorCodes.size()>0) {
                    final int errorCode = errorCodes.get(0);
                    final String errorMessage = errorMessages.get(0);

                    SdkError err = new SdkError(errorCode, errorMessage);
                    throw new UafException(new UafError(err.getErrorCode(), err.getErrorMessage()));

                } else {
                    throw new UafException(new UafError(UafError.VERIFICATION_FAILED.getCode(), UafError.VERIFICATION_FAILED.getMessage()));
                }
            }
        }
    }
}

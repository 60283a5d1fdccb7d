/*
 * Runs an authenticator round trip against a server. After local user verification,
 * completeUserVerification either asks the user to pick an account, with onChooseAccountComplete
 * narrowing the candidate keys, or goes straight to a CaptureDataTask. That task signs the results
 * off the main thread, then builds a one-assertion JSON message and passes it to the handle's
 * onServerData callback with this object as listener. The server reply then arrives in
 * onServerAuthenticateComplete, whose response code decides between account selection, lockout,
 * recapture with updated retry counts, or a mapped failure. Errors go through reportError, which
 * closes the authenticator UI first only when the manager has an entry for the active AAID.
 */
package uaf.client.auth;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import com.sdk.app.R;
import daon.authenticator.AdosAuthenticator;
import com.qualevik.sdk.authenticator.Authenticator;
import callbacks.ServerAuthenticateListener;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h84ebb0b7.dek.DekPreferences;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import fido.protocol.AuthenticationAssertions;
import fido.protocol.UserInfo;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.UafRegistry;
import app.storage4.BackgroundTask;
import activity2.Base64Util;

public class AdosAuthenticationProcessor extends AuthenticationController implements ServerAuthenticateListener {

	/**
	 * Refers to the running capture task; it is replaced each time a capture starts and set to
	 * null when the task finishes or is cancelled.
	 */
	private CaptureDataTask captureTask;
	
	/**
	 * The Gson used in this controller.
	 */
	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	
	/**
	 * Runs sendCaptureData in the background, then handleResult on completion, which either
	 * submits the message or reports the returned error.
	 */
	protected class CaptureDataTask extends BackgroundTask {
		
		protected void handleResult(UafError result) {
			// Cleared before branching, so the field stops referring to the finished task on both
			// the success and the error path.
			captureTask = null;

			FidoLogger.debug("Send Capture Data post execute");

			if (result.getCode() == 0) {
				submitCaptureData();
			}
			else {
				FidoLogger.error("Send capture data error. Code: " + result.getCode() + ". Message: " + result.getMessage());
				reportError(wrapError(result));
			}
		}
		
		protected String createCaptureDataMessage() throws Exception {
			FidoLogger.debug("Create capture data message");

			AuthenticationAssertions[] authAssertions = new AuthenticationAssertions[1];
			
			AuthenticationAssertions authRequest = RequestBuilder.buildRequestWithAssertion(getAuthHandle().getCurrent(),
																		getAuthHandle().label,
																		getCurrentAuthenticator().assertion);
			authAssertions[0] = authRequest;
			
			return gson.toJson(authAssertions);					
		}
		
		protected UafError sendCaptureData() {
			try {
				// Only at the last AAID index (index 2 of 3 AAIDs, for example) is the first
				// candidate's user name stored; submitCaptureData dispatches the handle only when
				// this field is non-null.
				if (getCurrentIndex() == getAaids().length - 1) {
					getAuthHandle().userAccount = candidateKeys.get(0).getUsername();
				}
				
				// Uses the first candidate key, so the list must not be empty: an empty list
				// throws IndexOutOfBoundsException, which the Throwable handler below turns into
				// UNEXPECTED_ERROR.
				SignedAuthTask sd = new SignedAuthTask(getAuthHandle().label,
						Base64Util.keyIdToAlias(candidateKeys.get(0).getKeyId()),
						candidateKeys.get(0).getKeyStoreType());
				
				List tmpList = new ArrayList<>(1);
				tmpList.add(getCurrentAuthenticator());
				sd.onResults(tmpList);
			} 
			catch (UafException e) {
				FidoLogger.error("Send capture data task failed. Error: [" + e.getError() + "]");
				return e.getError();
			} 
			catch (Throwable t) {
				FidoLogger.error("Exception thrown during send capture data task.");
				FidoLogger.error(FidoLogger.stackTraceOf(t));
				return UafError.UNEXPECTED_ERROR;
			}
			return UafError.NO_ERROR;
		}
		
		@Override
		protected Object doInBackground() {
			// The UafError is returned as Object, and onPostExecute casts it back.
			return sendCaptureData();		
		}

		protected void submitCaptureData() {
			try {
				if (getAuthHandle().userAccount != null) {
					UafRegistry.getProcessor().dispatch(getAuthHandle());
				}
				
				String msg = createCaptureDataMessage();
				FidoLogger.debug("**** CAPTURE DATA MESSAGE ****");
				FidoLogger.debug(msg);
				
				// Passing this processor as the listener routes the server reply to
				// onServerAuthenticateComplete.
				getAuthHandle().callbacks.onServerData(msg, AdosAuthenticationProcessor.this);
			}
			catch (Exception e) {
				FidoLogger.error("Exception thrown while attempting to create capture data.");
				FidoLogger.error(FidoLogger.stackTraceOf(e));
				reportError(wrapError(UafError.UNEXPECTED_ERROR));
			}			
		}		
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((UafError)result);
		}	

		@Override
		protected void onCancelled() {
			// Cancellation only drops the reference; no error is reported to the listener.
			captureTask = null;
		}		
 	}
	
	@Override
	protected Authenticator getAuthenticatorInterface() {
		return getAuthenticatorProcessor();		
	}
	
	@Override
	public void onChooseAccountComplete(UserInfo user) {
		// A null user means account selection was cancelled.
		if (user == null) {
			FidoLogger.error("User cancelled account selection");
			reportError(UafError.USER_CANCELLED);
		}
		else {
			try {
				FidoLogger.debug("User selected account: " + user.getUserName());
				// Narrows the candidates by policy for the chosen user, so sendCaptureData's first
				// key belongs to that account.
				candidateKeys = getAuthHandle().policy.filterByPolicy(candidateKeys, user);
				captureTask = new CaptureDataTask();
				captureTask.execute();				
			} 
			catch (UafException e) {
				FidoLogger.error("Choose account complete failed. Error: [" + e.getError() + "]");
				getListener().onFailure(wrapError(e.getError()));
			}
			catch (Exception e) {
				FidoLogger.error("Choose account complete exception.");
				FidoLogger.error(FidoLogger.stackTraceOf(e));
				getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
			}
		}
	}	
	
	@Override
	public void onServerAuthenticateComplete(String data, short responseCode) {
		Log.d("DAON", "onServerAuthenticateComplete responseCode :"+responseCode);
		// 1200 closes the UI with the data and then selects the account; 1493 closes it and
		// reports a lockout; 1501 keeps the UI open for a recapture; other codes close it and
		// report a mapped error.
		switch(responseCode) {
		case 1200:
			FidoLogger.debug("ADoS authentication completed successfully.");
			terminateAuthenticatorUI(data, true, new Authenticator.TerminateCallback() {
				@Override
				public void onTerminateComplete() {
					selectAccount();			
				}				
			});
			break;
		case 1493:
			FidoLogger.error("ADoS authentication failed because the authenticator is locked");
			terminateAuthenticatorUI(null, false, new Authenticator.TerminateCallback() {
				@Override
				public void onTerminateComplete() {
					getListener().onFailure(wrapError(UafError.USER_LOCKOUT));								
				}
			});
			break;
		case 1501:
			FidoLogger.debug("ADoS authentication failed with a user auth failure.");
			FidoLogger.debug("ADoS response: " + data);
			
			applyUserRetriesRemaining(data);
			applyAuthRetriesRemaining(data);

			recaptureUserData(data);
			break;
		default:
			FidoLogger.error("ADoS authentication failed with error code: " + responseCode);
			terminateAuthenticatorUI(null, false, new Authenticator.TerminateCallback() {
				@Override
				public void onTerminateComplete() {
					int mappedCode = responseCode;
					// Codes outside 1200–1500 are shifted by 10000: 404 becomes 10404 and 1600
					// becomes 11600, while 1499 stays 1499. The message still shows the unmapped
					// code.
					if(mappedCode < 1200 || mappedCode > 1500) {
						mappedCode += 10000;
					}
				
					FidoLogger.error("After mapping ADoS authentication failed with error code: " + mappedCode);
					
					UafError err = new UafError(mappedCode, SdkManager.getInstance().getContext().
							getString(R.string.ados_server_error, responseCode));
						
					getListener().onFailure(wrapError(err));								
				}
			});
			break;
		}		
	}
	
	@Override
	public void onVerificationAttemptFailed(Authenticator auth, Bundle extras) {
		// A missing flag defaults to "false", so failures are counted unless the stored value
		// parses as true (case-insensitive "true").
		if (!Boolean.valueOf(Boolean.parseBoolean(AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.disableClientFailureLock", "false")))) {
			decrementUserRetries(auth, extras);
			recordBiometricAttempt(auth, extras);
		}
		
		// Only with exactly one candidate, and non-null extras, are the account name and key id
		// added for the listener.
		if (candidateKeys.size() == 1 && extras != null) {
			extras.putString("userAccount", candidateKeys.get(0).getUsername());
			extras.putString("userAuthKeyId", candidateKeys.get(0).getKeyId());
		}
		// The listener is told the authenticator is ready again before the lockout check runs.
		getListener().onAuthenticatorReady(getAuthenticatorMetadata(), extras);
		checkForUserLockout();		
	}

	@Override
	protected Bundle buildAuthenticateExtras() throws Exception {
		Bundle ret = super.buildAuthenticateExtras();
		addDekToBundle(ret);
		return ret;
	}

	@Override
	protected void completeUserVerification() {
		FidoLogger.debug("Authentication complete. ADoS capture data available.");
		
		// Zero candidates also take this branch, since only a size of exactly one skips account
		// selection.
		if (candidateKeys.size() != 1) {
			// More than one candidate account: let the user choose one.
			UserInfo[] users = getAuthHandle().policy.toAuthenticators(candidateKeys);
			getAuthHandle().callbacks.chooseAccount(users, this);
		}
		else {
			captureTask = new CaptureDataTask();
			captureTask.execute();			
		}
	}
	
	protected AdosAuthenticator getAuthenticatorProcessor(){
		// Throws ClassCastException if the current authenticator's SDK object is not an
		// AdosAuthenticator.
		return ((AdosAuthenticator)getCurrentAuthenticator().entry.getAuthenticator().getSdkAuthenticator());
	}
		
	@Override
	protected void reportError(final UafError error) {
		// The UI is terminated only when the manager has an entry for the active AAID; otherwise
		// the failure is reported at once.
		if (getManager().get(getActiveAaid()) != null) {
			FidoLogger.debug("terminateAuthenticatorUI from postAuthenticateFail");
			terminateAuthenticatorUI(null, false, new Authenticator.TerminateCallback() {
				@Override
				public void onTerminateComplete() {
					getListener().onFailure(error);
				}
			});
		}
		else {
			getListener().onFailure(error);
		}
	}
	
	protected void addDekToBundle(Bundle extras) throws Exception {
		String chainKey = AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.ados.decChain", (String)null);
		// The DEK is added under "dek" only when a decChain value is stored; otherwise the bundle
		// is left unchanged.
		if (chainKey != null) {
			extras.putByteArray("dek", DekPreferences.getDek());
		}		
	}
	
	protected void recaptureUserData(String data) {
		try {
			FidoLogger.debug("Attempt to recapture user data using ADoS authenticator with AAID: " + getAuthenticatorMetadata().getAaid());			
			// Builds extras from the server data and the AAID, then passes them with the active
			// manager entry to the authenticator's failure handler.
			Bundle extras = AuthenticatorStoreHolder.getStore().loadBundleFor(data, getAuthenticatorMetadata().getAaid());
			
			AdosAuthenticator adosAuth = getAuthenticatorProcessor();
			adosAuth.onUserAuthenticationFailed(getManager().get(getActiveAaid()), extras);
		}
		catch (Exception e) {
			FidoLogger.error("Exception thrown while attempting to perform recapture with AAID: " + getAuthenticatorMetadata().getAaid());
			FidoLogger.error(FidoLogger.stackTraceOf(e));
			getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
		}
	}
	
	
	/**
	 * Extract and apply remaining retries for ADoS authentication.
	 * 
	 * @param adosResponse The response from the server. 
	 */
	private void applyAuthRetriesRemaining(String adosResponse) {
		// A non-numeric retries value makes parseInt throw NumberFormatException. In the 1501 case
		// that happens before recaptureUserData, so the recapture is skipped.
		Bundle responseMetaData = Base64Util.getHeaderExtensions(adosResponse);

		if (responseMetaData != null) {
			String retriesStr = responseMetaData.getString("com.qualevik.authRequest.retriesRemaining");
			if (retriesStr != null) {
				int retries = Integer.parseInt(retriesStr);
				
				getAuthHandle().details.setRetries(retries);
			}
		}
	}
	
	/**
	 * Runs before applyAuthRetriesRemaining in the 1501 case and reads the user retry count from
	 * the same header extensions.
	 */
	private void applyUserRetriesRemaining(String adosResponse) {
		Bundle responseMetaData = Base64Util.getHeaderExtensions(adosResponse);

		if (responseMetaData != null) {
			String retriesStr = responseMetaData.getString("com.qualevik.user.retriesRemaining");
			if (retriesStr != null) {
				int retries = Integer.parseInt(retriesStr);
				Log.d("FSD-391", "AdosAuthenticatorAuthenticationProcessor retries :"+retries);

				getAuthHandle().protocol.setUserRetryAttempts(retries);
				// After storing the count, a value of exactly 1 calls the listener's onSuccess:
				// "1" triggers it, while "2" or "0" do not.
				if (getAuthHandle().protocol.getUserRetryAttempts() == 1) {
					getListener().onSuccess();
				}
			}
		}
	}
}

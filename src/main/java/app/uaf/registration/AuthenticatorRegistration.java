/*
 * Registers a key on each authenticator in the operation's AAID list, one at a time.
 * runRegistration starts the item at currentIndex, and the authenticator answers through
 * onRegisterComplete or onFailed. Completion launches a background RegistrationTask that signs the
 * key registration data through SignatureStep. On success the index advances and the next item is
 * registered, until the full item list goes to onResponse; any error goes to the callback's
 * onFailure. The pending interactive authenticator is kept under a lock so cancelAuthenticationUI
 * can cancel it, and handleResult deregisters the items already processed.
 */
package app.uaf.registration;

import android.os.Bundle;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.qualevik.sdk.authenticator.Authenticator;
import app.otp.error.AuthenticatorException;
import callbacks.AuthenticationService;
import callbacks.UafError;
import app.uaf.facade.SdkError;
import app.uaf.facade.SdkManager;
import callback.AaidList;
import callback.AuthenticatorWrapper;
import callback.DelegateHolder;
import callback.ItemListHolder;
import callback.ProcessOperation;
import callback.UafOperation;
import com.sdk.mobile.android.fido.crypto.Digest;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import ootp.OotpTimeInterval;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import app.storage4.BackgroundTask;
import app.authenticator.ui.RegistrationPagedAuthenticator;
import activity2.Base64Util;

public class AuthenticatorRegistration extends UafOperationBase<AuthenticatorWrapper> implements
		Authenticator.AuthenticatorCallback {
	
	/**
	 * Index into both getAaids() and getItems(); it is advanced only after a successful
	 * finalisation, so it equals the AAID count once every item is done.
	 */
	private int currentIndex = 0;
	private RegistrationTask asyncTask;
	
	private Authenticator authenticator;
	/**
	 * Guards the authenticator field, which the registration flow sets and cancelAuthenticationUI
	 * reads.
	 */
	private final Object lock = new Object();
	
	private Authenticator getPendingAuthenticator(){
		synchronized(lock){
			return authenticator;
		}
	}
	
	@Override
	public void cancelAuthenticationUI() {
		// Null for silent or OTP factors and after completion or failure, so a cancel request then
		// does nothing.
		Authenticator authn = getPendingAuthenticator();
		if (authn != null)
			authn.cancel();
	}

	/**
	 * Errors thrown while starting an item are reported with the current authenticator's info: an
	 * AuthenticatorException becomes AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER, anything else
	 * UNEXPECTED_ERROR.
	 */
	private void runRegistration() {
		try {
			registerCurrent();
		} catch (AuthenticatorException e) {
			FidoLogger.error("Exception thrown while attempting to perform registration of AAID: " + getAaid4() + " as part of registration: " + getManager().toString());
			FidoLogger.error(FidoLogger.stackTraceOf(e));
			getCallback().onFailure(wrapError(UafError.AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER));
		} catch (Exception e) {
			FidoLogger.error("Exception thrown while attempting to perform registration of AAID: " + getAaid4() + " as part of registration: " + getManager().toString());
			FidoLogger.error(FidoLogger.stackTraceOf(e));
			getCallback().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
		}
	}
	
	protected String getAaid4(){
		return getAaids()[currentIndex];
	}
	
	protected Authenticator getAuthenticator() {
		return getCurrentItem().entry.getAuthenticator().getSdkAuthenticator();
	}

	@SuppressWarnings("unchecked")
	protected KeyRecord<AuthenticatorWrapper> getCurrentItem() {
		return getItems().get(currentIndex);
	}
	
	protected fido.protocol.Authenticator getAuthenticatorInfo(){
		return getCurrentItem().entry.getAuthenticator().getAuthenticator();
	}
	
	protected void registerCurrent() throws Exception {
		// A random UUID with its dashes stripped gives a 32-character hex key id; its bytes are
		// kept on the item so signing and deregistration use the same id.
		String keyId = UUID.randomUUID().toString().replaceAll("-", "");
		getCurrentItem().keyId = keyId.getBytes();		
		FidoLogger.debug("Attempt to register user using authenticator with AAID: " + getAaid4());
		// Only factors other than SILENT and OTP are recorded as pending, so only those can be
		// cancelled from the UI.
		if (getAuthenticator().getFactor() != Authenticator.Factor.SILENT && getAuthenticator().getFactor() != Authenticator.Factor.OTP)
			setAuthenticator(getAuthenticator());
				
		// Standard mode lets the authenticator start its own UI and caches the returned fragment
		// id under the AAID; any other mode hands a paged authenticator to the callback through
		// onStatusUpdate.
		if (SdkManager.getInstance().getMode() == AuthenticationService.AuthenticatorChoiceUi.Standard){
			String fragmentId = getAuthenticator().register(keyId, buildRegistrationBundle(), this);
			getManager().add(this.getAuthenticatorInfo().getAaid(), fragmentId, AaidList.CacheEntryType.FRAGMENT);
		} else {
			RegistrationPagedAuthenticator uafAuthenticator = new RegistrationPagedAuthenticator(getAuthenticatorInfo(), getAuthenticator(), buildRegistrationBundle(), this, this.getManager(), this.getRequestInfo().getCurrent().header.serverData, keyId);
			getCallback().onStatusUpdate(getRequestInfo().currentIndex, uafAuthenticator);
		}
	}

	/**
	 * Signing runs on a background task; the reference is cleared again on cancel or completion.
	 */
	protected void startFinalisation() {
		(this.asyncTask = new RegistrationTask()).execute();
	}

	protected class RegistrationTask extends BackgroundTask {

		@Override
		protected Object doInBackground() {
			return this.finaliseRegistration();
		}
		
		/**
		 * Returns NO_ERROR on success, the error carried by a UafException, or UNEXPECTED_ERROR
		 * for any other throwable; the value reaches onPostExecute.
		 */
		protected UafError finaliseRegistration(){
			try {
				this.runSignatureStep();
			} catch (UafException ue){
				FidoLogger.error("Finalise registration failed. Error: [" + ue.getError() + "]");
				return ue.getError();
			}
			catch (Throwable t) {
				FidoLogger.error("Exception thrown during finalise registration.");
				FidoLogger.error(FidoLogger.stackTraceOf(t));
				return UafError.UNEXPECTED_ERROR;
			}
			return UafError.NO_ERROR; // no error
		}
		
		protected void runSignatureStep() throws Exception {
			// Signs only the current item, wrapped in a one-element list, with the request label
			// passed as the signature step's key prefix.
			StepExecutor<AuthenticatorWrapper> sign = new SignatureStep(AuthenticatorRegistration.this.getRequestInfo().label);
			List<KeyRecord<AuthenticatorWrapper>> current = new ArrayList<KeyRecord<AuthenticatorWrapper>>(1);
			current.add(getCurrentItem());
			sign.processBatch(current);	
		}

		@Override
		protected void onCancelled() {
			AuthenticatorRegistration.this.asyncTask= null;
		}

		@Override
		protected void onPostExecute(Object result) {
			this.onRegistrationFinished((UafError) result);
		}
		
		protected void onRegistrationFinished(UafError error){
			AuthenticatorRegistration.this.asyncTask = null; //clear asyncTask
			FidoLogger.debug("Finalise Registration post execute");
			// A code of 0 counts as success and moves on to the next AAID.
			if (error.getCode() == 0){
				//update current index
				AuthenticatorRegistration.this.currentIndex++;
				// are there more authenticators to process?
				if (AuthenticatorRegistration.this.currentIndex < AuthenticatorRegistration.this.getAaids().length) {
					//register next authn
					AuthenticatorRegistration.this.runRegistration();
				} else { //we're done.
					// After the last AAID is finalised, a copy of every item is returned under the
					// request's current index.
					AuthenticatorRegistration.this.getCallback().onResponse(AuthenticatorRegistration.this.getRequestInfo().currentIndex, new ItemListHolder<KeyRecord>(new java.util.ArrayList<KeyRecord>((AuthenticatorRegistration.this).getItems())));
				}
			} else {
				// Any nonzero code stops the chain, so the remaining AAIDs are not attempted.
				FidoLogger.error("Finalise registration error. Code: " + error.getCode() + ". Message: " + error.getMessage() + ", AAID: " + getAaid4());
				AuthenticatorRegistration.this.getCallback().onFailure(AuthenticatorRegistration.this.wrapError(error));
			}
		}
	}
	
	/**
	 * Used by onFailed, which has already wrapped the error with the authenticator info.
	 */
	protected void notifyResult(UafError error){
		getCallback().onFailure(error);
	}

	@Override
	public void startProcess(AaidList aaids, DelegateHolder delegate,
			ProcessOperation.ProcessCallback callback) {
		super.startProcess(aaids, delegate, callback);
		// Starts the chain with the item at currentIndex, which is 0 on a new instance.
		runRegistration();
	}

	@Override
	public void onFailed(Authenticator authenticator, int errorCode,
			String errorMessage) {
		// Clearing the pending authenticator first keeps a later cancel from reaching an
		// authenticator that has already finished.
		setAuthenticator(null);
		// SdkError maps the authenticator's raw code and message to the code and text reported to
		// the callback.
		SdkError error = new SdkError(errorCode,errorMessage);
		int mappedCode = error.getErrorCode();
		String mappedDescription = error.getErrorMessage();
		FidoLogger.error(mappedCode + ": " + mappedDescription + ", AAID: " + getAaid4());
		notifyResult(wrapError(new UafError(mappedCode, mappedDescription)));
	}

	@Override
	public void onRegisterComplete(Authenticator authenticator,String keyId) {			
		// The registration UI is finished, so cancellation no longer applies; signing follows in
		// the background.
		setAuthenticator(null);
		startFinalisation();
	}

	protected void addKeyStoreOrder(Bundle b){
		// The key store order is copied into the bundle only when the store holds a value.
		String keyStoreOrder = AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.keyStoreOrder", null);
		if (keyStoreOrder != null)
			b.putString("keyStoreOrder", keyStoreOrder);
	}
	
	@Override
	public void handleResult(int resultCode, String resultMessage, UafOperation.UafOperationCallback callback) {
			try {
				// Deregisters items 0 through currentIndex inclusive, since the current item may
				// already hold a key. When every item finished, currentIndex equals the AAID count
				// and is pulled back to the last valid index. Example: with 3 AAIDs, a failure at
				// index 1 deregisters items 0 and 1; after all succeed, index 3 becomes 2 and
				// items 0 to 2 are removed.
				int deregTill = currentIndex;
				if (currentIndex == getAaids().length)
					deregTill --;
				for (int index = 0; index <= deregTill; index ++){
					deregisterItem(getItems().get(index));
				}
			} catch (Exception e) {
				FidoLogger.error("Failed to abort registration: " + e.getMessage());
				FidoLogger.error(FidoLogger.stackTraceOf(e));
				callback.onFailure(UafError.UNEXPECTED_ERROR);
				return;
			}
			callback.onFailure(null);
	}
	
	protected void deregisterItem(KeyRecord<AuthenticatorWrapper> holder) throws Exception {
		// Items without a key id or label are skipped; the label is only set during signing.
		if (holder.keyId != null && holder.label != null){
			KeyEntry[] keys = SdkManager.getInstance().getDatabase().findByAppIdAndUsername(holder.entry.getAuthenticator().getAuthenticator().getAaid(), this.getRequestInfo().appId);
			//check if the delete enrolment flag parameter is set
			boolean delEnrol = false;
			// The delete-enrolment setting, default "true", is read only when no stored key for
			// this AAID belongs to another username; otherwise enrolment data is kept.
			if (allKeysMatch(getRequestInfo().getCurrent().username, keys)){
				String value = AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.deleteEnrollmentData", "true");
				FidoLogger.debug("Delete enrolment data extension value: " + value);
				delEnrol = Boolean.parseBoolean(value);
			}
			FidoLogger.debug("Deregister with internal authenticator. Authenticator keyId: " + Base64Util.encode(holder.keyId));
			holder.entry.getAuthenticator().getSdkAuthenticator().deregister(new String(holder.keyId), holder.label, delEnrol);			
		}
	}

	/**
	 * Returns true for a null or empty array, so with no stored keys the enrolment data may still
	 * be deleted.
	 */
	protected boolean allKeysMatch(String username, KeyEntry[] keys) {
		if (keys == null || keys.length == 0)
			return true;
		for (KeyEntry key : keys)
			if (!key.getUsername().equals(username))
				return false;
		return true;
	}
	
	/**
	 * Attaches the current authenticator's info to the error.
	 */
	protected UafError wrapError(UafError base){
		return new UafError(base, getAuthenticatorInfo());
	}
	
	protected void addAttestationChallenge(Bundle b){
		byte[] challenge_hash = null;
		try {
			// Hashes the request label with SHA-256, passing the authenticator's algorithm; if
			// hashing fails the challenge is left out and registration continues.
			challenge_hash = Digest.sha256(getAuthenticatorInfo().getAuthenticationAlgorithm(), getRequestInfo().label.getBytes());
		} catch (Exception e) {
			FidoLogger.error("Error calculating final challenge hash. Android key attestation check will not be performed.");
			FidoLogger.error(FidoLogger.stackTraceOf(e));
		}
		if (challenge_hash != null)
			b.putString("key.attestation.challenge", Base64.encodeToString(challenge_hash, Base64.DEFAULT));
	}
	
	protected Bundle buildRegistrationBundle() throws Exception {
		// Starts from the stored bundle for this AAID, then overlays the bundle built with the
		// request extras, so its values win on duplicate keys; the interval, attestation challenge
		// and key store order are added last.
		Bundle data = AuthenticatorStoreHolder.getStore().loadBundle(getAaid4());
		data.putAll(AuthenticatorStoreHolder.getStore().getBundleOrDefault(getAaid4(), getRequestInfo().extras));
		OotpTimeInterval.storeInterval(data);
		addAttestationChallenge(data);
		addKeyStoreOrder(data);
		return data;
	}	
	
	protected void setAuthenticator(Authenticator authenticator){
		synchronized(this.lock){
			this.authenticator = authenticator;
		}
	}

	@Override
	public void onAuthenticateComplete(Authenticator authenticator, String[] keyID) {
		//not used in this class
	}

	@Override
	public void onVerificationAttemptFailed(Authenticator authenticator, Bundle b) {
		// A failed verification attempt is reported as the authenticator being ready again,
		// passing the authenticator's bundle along.
		getCallback().onAuthenticatorReady(getAuthenticatorInfo(), b);
	}
}

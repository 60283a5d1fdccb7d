package uaf.client.auth;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import callback.AsmAuthenticatorInfo;
import callback.AsmRequest;
import callback.AuthenticatorHolder;
import callback.ItemListHolder;
import com.quanenix.fido.client.sdk.callback.OperationHandle;
import callback.RegistrationOperation;
import callbacks.AuthenticationListener;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import com.quanenix.fido.client.sdk.protocol.AuthenticateArgs;
import fido.protocol.AuthenticationResponse;
import fido.protocol.Authenticator;
import fido.protocol.MetadataStatement;
import fido.protocol.OperationWithArgs;
import fido.protocol.TransactionRequest;
import fido.protocol.UafVersion;
import app.storage4.BackgroundTask;
import org.garletra.uaf.asm.client.AsmRequestFactory;
import org.garletra.uaf.asm.client.AsmVersionSelector;
import org.garletra.uaf.asm.client.SessionStore;
import fido.uaf.client.UafIntents;

/**
 * Handles authentication for a UAF ASM.
 */
public class AsmAuthenticator extends AbstractAssertionHandler<AuthenticatorHolder> implements AuthenticationListener {

	/** Gson helper */
    private Gson gson = new Gson();
	/** Auth task used to perform background auth. */
	private AuthTask authTask;
	/** Tracks the number of authentication attempts made to ASM. */
	private int attemptIndex = 0;

	/** Get the aaid of the attempt being processed */
	protected String getAaid3() {
		// attemptIndex also selects the group in getCurrentContext, so AAID i and group i must
		// describe the same authenticator. Callers keep the index below getAaids().length.
		return getAaids()[attemptIndex];
	}

	/**
	 * Looks up the metadata of the authenticator for the current attempt.
	 * @return MetaData for the authenticator being used.
	 */
	protected MetadataStatement buildRequest() {
		String aaid3 = getAaid3();
		return ((AsmAuthenticatorInfo)getAsmInfo()).findAuthenticator(aaid3);
	}

	/**
	 * Return the context for the current auth attempt being processed.
	 */
	protected AssertionHolder<AuthenticatorHolder> getCurrentContext() {
		// Same index as getAaid3(), so the group list must be in the same order as the AAID list.
		AssertionHolder<AuthenticatorHolder> context = getGroups().get(attemptIndex);
		return context;
	}

	/**
	 * Returns the policy for the current auth attempt being processed.
	 */
	protected Authenticator getPolicy() {
		return getCurrentContext().entry.getAuthenticator().getMetadata();
	}

	/**
	 * Builds the authenticate request for the current authenticator and sends it to the ASM.
	 */
	protected void performAuthentication(){
		// Every failure goes to the listener's onError, and nothing is rethrown to the caller.
		try {
			//look up the authenticator metadata
			MetadataStatement metaData = buildRequest();
			
			UafVersion upv;
			if (UafIntents.isStrictUpv()) {
				// use the UAF protocol version as requested by the relying party
				upv = ((TransactionRequest)this.getAuthHandle().getRequest()).header.upv;
			} else {
				// pick a compatible version from the authenticator metadata
				upv = AsmVersionSelector.selectLatestCompatibleVersion(metaData);
			}
			// A null version is reported through the UafException branch below as
			// UNSUPPORTED_VERSION.
			if (null == upv) {
				throw new UafException(UafError.UNSUPPORTED_VERSION);
			}

			//build authenticate args
			AuthenticateArgs args = new AuthenticateArgs();
			args.appID = this.getAuthHandle().appId;
			args.finalChallenge = this.getAuthHandle().finalChallenge;
			// Only the chosen authenticator gets the transaction; other AAIDs in the same run are
			// sent without one.
			if (this.getAaid3().equals(getChosenAuthenticator().getAaid())){
				args.transaction = ((TransactionRequest)this.getAuthHandle().getRequest()).transaction;
			} 
			args.keyIDs = this.getAuthHandle().policy.findKeyIds(this.getAaid3(), ((TransactionRequest)this.getAuthHandle().getRequest()).policy);
			
			//create authenticate operation
			OperationWithArgs authOp = (OperationWithArgs) AsmRequestFactory.createAuthenticateOperation(metaData.authenticatorIndex, upv, args).build();
			
			this.sendAuthRequest(authOp);
		} catch (UafException e) {
			FidoLogger.error("ASM authentication failed. Error: [" + e.getError() + "]");
			this.getListener().onError(e.getError());
		} catch (Throwable t) {
			FidoLogger.error("Exception thrown while performing ASM authentication");
			FidoLogger.error(FidoLogger.stackTraceOf(t));
			this.getListener().onError(UafError.UNEXPECTED_ERROR);
		}
	}

	/**
	 * Used to process authentication complete.
	 * @see AuthenticationListener#onUafAuthenticationComplete(String)
	 */
	@Override
	public void onUafAuthenticationComplete(String authenticationResponse) {
		FidoLogger.debug("UAF authentication with external UAF ASM succeeded.");

		//store authentication response message
		SessionStore.getInstance().put(this.getAsmInfo().getId(), authenticationResponse);

		// do remain processes in background
		authTask = new AuthTask(authenticationResponse);
		// Parsing and checking run in AuthTask, and onFinalised then moves on to the next AAID or
		// finishes.
		authTask.execute();
	}

	/**
	 * Used to process authentication failure notification.
	 * @see AuthenticationListener#onUafAuthenticationFailed(UafError)
	 */
	@Override
	public void onUafAuthenticationFailed(UafError error) {
		FidoLogger.error("ASM authentication failed. AAID: " + this.getAaid3() + ", Error: [" + error + "]");
		this.getListener().onError(this.wrapError(error));
	}

	/**
	 * Starts the operation and begins authentication with the ASM.
	 */
	@Override
	public void startRegistration(OperationHandle operationHandle, AsmRequest request, RegistrationOperation.RegistrationCallback callback) {
		// performAuthentication reads the auth handle and listener, so it runs only after the
		// superclass call.
		super.startRegistration(operationHandle, request, callback);

		//start authentication with ASM
		this.performAuthentication();
	}

	//Send so called "Authenticate" request message to external UAF ASM
	protected void sendAuthRequest(OperationWithArgs authRequest) {
		FidoLogger.debug("Send authentication request message to external UAF ASM: " + this.getAsmInfo().getId());

		// create request message.
		String authRequestStr = gson.toJson(authRequest);

		FidoLogger.debug("Authentication request message: " + authRequestStr);

		// register callbacks
		AuthCallbackNotifier.getInstance().setListener(this);

		// send request
		Intent intent = new Intent(SdkManager.getInstance().getContext(), AsmRequestActivity.class);
		intent.putExtra(AsmRequestActivity.EXTRA_AUTHENTICATE_ASM_REQUEST, authRequestStr);
		intent.putExtra(AsmRequestActivity.EXTRA_UAF_ASM_IDENTIFIER, this.getAsmInfo().getId());
		// Android needs this flag to start an Activity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SdkManager.getInstance().getContext().startActivity(intent);
	}

	/**
	 * Adds the policy of the attempt at attemptIndex. On the failure path the index is not
	 * advanced, so it is the failing attempt's policy.
	 */
	protected UafError wrapError(UafError error) {
		return new UafError(error, this.getPolicy());
	}

	protected class AuthTask extends BackgroundTask {
		private String requestJson;

		AuthTask(String requestJson){
			this.requestJson = requestJson;
		}

		protected void onFinalised(UafError result) {
			// Cleared before chaining so the next attempt can create its own task.
			authTask = null;
			FidoLogger.debug("Finalise Authentication post execute");

			// Code 0 is success. For example, with 3 AAIDs, indices 0 to 2 each make one ASM round
			// trip, and onComplete fires after the third. The first non-zero code stops the run.
			if (result.getCode() == 0) {
				attemptIndex++;
				// check for next authenticator being processed
				if (attemptIndex < getAaids().length) {
					// process next auth attempt
					performAuthentication();
				} else {
					//all auth attempts completed
					@SuppressWarnings({ "rawtypes", "unchecked" })
					ItemListHolder<AssertionHolder> assertions = new ItemListHolder<>(getGroups());
					// The listener receives every group, not only the last one processed.
					getListener().onComplete(getAuthHandle().header, assertions);
				}
			}
			else {
				FidoLogger.error("Finalise authentication error. Code: " + result.getCode() + ". Message: " + result.getMessage());
				UafError error = wrapError(result);
				getListener().onError(error);
			}
		}

		/**
		 * Never throws. Every outcome becomes a UafError, so onFinalised always has a result to
		 * check.
		 */
		protected UafError doFinalise(){
			try {
				processFinaliseResponse();
			} catch (UafException e) {
				FidoLogger.error("Finalise authentication failed. Error: [" + e.getError() + "]");
				return e.getError();
			} catch (Throwable t) {
				FidoLogger.error("Exception thrown during finalise authentication.");
				FidoLogger.error(FidoLogger.stackTraceOf(t));
				return UafError.UNEXPECTED_ERROR;
			}
			return UafError.NO_ERROR;
		}

		protected void processFinaliseResponse() throws Exception{
			// requestJson holds the response string passed to onUafAuthenticationComplete.
			AuthenticationResponse authResponse = gson.fromJson(this.requestJson, AuthenticationResponse.class);
			AuthResponseProcessor processor = new AuthResponseProcessor(authResponse, getAuthHandle().policy);
			@SuppressWarnings({ "rawtypes", "unchecked" })
			List assertionHolders = new ArrayList(1);
			// Only the current attempt's group is checked against this response.
			assertionHolders.add(getCurrentContext());
			processor.process(assertionHolders);
		}

		@Override
		protected Object doInBackground() {
			return this.doFinalise();
		}

		@Override
		protected void onCancelled() {
			authTask = null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// doInBackground always returns a UafError from doFinalise, so this cast holds.
			this.onFinalised((UafError)result);
		}
	}
}

/*
 * Runs as an asynchronous extension that turns matching deregister settings into a deregistration
 * request. run reads the settings whose keys match the deregister pattern. With none, it reports
 * an empty result; otherwise it builds a request from the keys, passes it to a new
 * DeregistrationManager, and forwards success or failure to the ResultCallback. The deregistering
 * flag lets only one run be active per handler instance, and a second call while it is set fails
 * with IllegalStateException.
 */
package app.deregistration;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import callback.AuthenticatorRequestBase;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.AaidKeyId;
import callbacks.DeregistrationListener;
import callbacks.UafError;
import log.FidoLogger;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.AsyncExtension;
import com.quanenix.fido.uaf.sdk.extensions.ResultCallback;
import com.quanenix.fido.uaf.sdk.extensions.SettingsStore;

public class ExtensionDeregHandler implements AsyncExtension {

	private SettingsStore extensions = AuthenticatorStoreHolder.getStore();
	private boolean deregistering;
	
	public ExtensionDeregHandler() {
		deregistering = false;
	}
	
	@Override
	public void run(final AuthenticatorRequestBase request, final ResultCallback callback) {
		try {
			// The pattern is the prefix with its dots escaped, followed by two more dot-separated
			// segments and ".deregister"; because .* also matches dots, keys with extra segments
			// can match here and are then rejected in buildExtensionRequest.
			String matchPattern = "^" + "com.qualevik".replace(".", "\\.") + "\\..*\\..*\\.deregister";
			
			Bundle bundle = extensions.getBundle(matchPattern);
			
			if (bundle.size() == 0) {
				callback.onResult(null);
			} else if (!deregistering) {
				FidoLogger.debug("Process deregistration extensions");
				
				DeregistrationManager manager = new DeregistrationManager();
				
				String deregistreRequest = buildExtensionRequest(request, bundle);
				// The flag is set only after the request is built, so a malformed key throws
				// before the flag changes and does not block a later run.
				deregistering = true;
				
				manager.deregister(deregistreRequest, new DeregistrationListener() {
					
					@Override
					public void onUafDeregistrationFailed(int code, String message) {
						FidoLogger.debug("External client deregistration failed");
						// Both outcomes clear the flag before notifying, so the callback may start
						// another run.
						deregistering = false;
						callback.onError(new UafException(new UafError(code, message)));
					}
					
					@Override
					public void onUafDeregistrationComplete() {
						FidoLogger.debug("External client deregistration completed successfully");
						deregistering = false;
						callback.onResult(null);
					}
				});
			} else {
				callback.onError(new IllegalStateException("Deregistration already in progress"));
			}
		} catch (UafException e) {
			FidoLogger.error("Deregistration failed. Error: [" + e.getError() + "]");
			callback.onError(e);
		} catch (Exception e) {
			FidoLogger.error("Exception thrown during deregistration");
			FidoLogger.error(FidoLogger.stackTraceOf(e));
			callback.onError(e);
		}
	}
	
	protected String buildExtensionRequest(AuthenticatorRequestBase request, Bundle bundle) {
		List<AaidKeyId> aaidKeyIdList = new ArrayList<AaidKeyId>();
		for(String key : bundle.keySet()) {
			// For a key such as "p.q.A1.K1.deregister", splitting on dots gives five parts and
			// adds aaid "A1" with keyID "K1".
			String[] keyParts = key.split("\\.");
			 
			// Expected form: <prefix>.<namespace>.<aaid>.<keyID>.deregister
			if (keyParts.length != 5) {
				FidoLogger.error("Invalid deregister extension ID: " + key);
				throw new UafException(UafError.PROTOCOL_ERROR);
			}
			
			// Deconstruct and add to request
			DeregRequestBuilder.addAuthenticator(aaidKeyIdList, keyParts[2], keyParts[3]);
		}
		
		// The current request's appID is used as the request's appID.
		return DeregRequestBuilder.buildDeregisterRequest(aaidKeyIdList, request.getCurrent().header.appID);
	}

}

/*
 * Runs the setup of external authenticators in sequence at SDK start. onCreate reads two arrays of
 * ResolveInfo from the intent extras. It builds at most two clients, first an AsmRegistrationFlow
 * for the ASM list and then a ClientDiscoverer for the client list. Each client is run by
 * registerExternalAuthenticators. Its callback marks that client done and then starts the next
 * one, using the shared index. When the last one finishes, the activity closes and reports success
 * to the calling app. Results of app communication reach the right client by version code. The
 * clients list, index and failures map are shared across these callbacks.
 */
package com.sdk.mobile.android.fido.activity;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.WindowManager;

import runtime.bootstrap.ActivityTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sdk.resources.R;
import activity2.UafBaseActivity;
import callback.AsmRegistrationFlow;
import callback.ClientDiscoverer;
import callback.UafClient;
import callbacks.UafError;
import log.FidoLogger;

public class InitialiseSdkActivity extends UafBaseActivity {
	
	List<UafClient> clients;
	int index;
	public static final String ASM_LIST_EXTRA= "asmList";
	public static final String CLIENT_LIST_EXTRA= "clientList";
	
	/**
	 * Keyed by callback id. Every stored value is true; only whether a key is present matters, and
	 * it marks that id as already handled.
	 */
	Map<Integer,Boolean> failures=new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tracker is called before the super method here and in onPause and onResume.
		ActivityTracker.onCreate(this, savedInstanceState);
		super.onCreate(savedInstanceState);
		
		//if we don't have any bundle with extras then finish.

		if (getIntent().getExtras() != null){
			Parcelable[] aStores = getIntent().getExtras().getParcelableArray(ASM_LIST_EXTRA);
			Parcelable[] uClients = getIntent().getExtras().getParcelableArray(CLIENT_LIST_EXTRA);
			clients=new ArrayList<UafClient>();
			index=0;
			// A missing or empty ASM list adds no client; the same holds for the client list
			// below.
			if(aStores!=null&&aStores.length>0){
				ResolveInfo[] requested=new ResolveInfo[aStores.length];
				for(int i=0;i<aStores.length;i++){
					requested[i]=(ResolveInfo)aStores[i];
				}
				clients.add(new AsmRegistrationFlow(requested));
			}
			if(uClients!=null&&uClients.length>0){
				ResolveInfo[] requested=new ResolveInfo[uClients.length];
				for(int i=0;i<uClients.length;i++){
					requested[i]=(ResolveInfo)uClients[i];
				}
				clients.add(new ClientDiscoverer((requested)));
			}
			// If both arrays are missing or empty, the activity only logs and finishes, and sends
			// no response.
			if(clients.size()==0){
				FidoLogger.error("No ASM / Client lists passed to InitialiseSdkActivity");
				finish();
				return;
			}
		} else {

			//if we did not receive a bundle, then indicate an error
			FidoLogger.error("No ASM / Client lists passed to InitialiseSdkActivity");
			finish();
			return;
		}
		
		setContentView(R.layout.activity_initialise_sdk);
		
		// Run full screen
		getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			// A Throwable thrown while starting the first client closes the activity and answers
			// the caller with UNEXPECTED_ERROR.
			registerExternalAuthenticators();
		}catch(Throwable t){
			reportFailure("FIDO SDK failed to initalise", t);
		}

	}
	
	private void reportFailure(String message,Throwable t){
		FidoLogger.error(message);
		FidoLogger.error(FidoLogger.stackTraceOf(t));
		finish();
		// Respond to the original caller with the error
		BundleUtils.getInstance().respondWithError(UafError.UNEXPECTED_ERROR);
	}

	@Override
	protected void onUafAppCommsComplete(int id, String jsonMessage,
			UafError error) {
		// The id of the communication is taken to be a client's version code, and the result goes
		// to that client.
		findClient(id).sendRequest(jsonMessage, error);
		
	}

	/**
	 * Finds a UAF client by its version code.
	 */
	private UafClient findClient(int versionCode){
		// Returns the first client with a matching version code, or null if none matches.
		for(UafClient client:clients){
			if(client.getVersionCode()==versionCode){
				return client;
			}
		}
		return null;
	}
	
	protected void registerExternalAuthenticators() {
		
		//when the last client is complete then we simply move forward!
		clients.get(index).execute2(this, new UafClient.ErrorCallback() {
			
			@Override
			public void onError(int id, String error, Throwable t) {
				// Handle each client's completion only once
				synchronized(this){
					// A repeat call for an id already recorded returns at once, so one client
					// cannot move the index forward twice.
					if(!failures.containsKey(id)){
						failures.put(id, true);
					}else{
						return;
					}
				
					// onError also signals a normal finish: a null error means the client finished
					// cleanly, and only a non-null one is logged.
					if(error!=null){
						FidoLogger.error("Failed to initialize external authenticators: "+error);
						FidoLogger.error(FidoLogger.stackTraceOf(t));
					}
					
					// Pre-increment walks the list. With two clients, the first one's completion
					// sets index to 1, which is below 2, so the second runs. Its completion sets
					// index to 2, so the activity finishes with success. A failed client does not
					// stop the sequence or change that final response.
					if(++index<clients.size()){
						registerExternalAuthenticators();
					}else{
						finish();
						// Return to respond to the original calling application
						BundleUtils.getInstance().respondWithSuccess();
					}
				}
				
			}
		});
		
	}
	
		
	@Override
	public void onPause() {
		ActivityTracker.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		ActivityTracker.onResume(this);
		super.onResume();
	}
	
	
}

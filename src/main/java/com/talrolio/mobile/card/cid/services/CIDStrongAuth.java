/*
 * Runs the strong-auth status check and reports the outcome through StrongAuthListener.
 * startStrongAuth sends the check through CIDStrongAuthServiceClass using the active activity,
 * then calls listener.onSuccess or onFailure and hides the spinner. errorHandler reacts to a 401
 * whose WWW-Authenticate header contains "oob/info": it removes that cached entry and restarts the
 * check when cid is non-empty. The cid, context and listener fields are package-private and are
 * set outside this class.
 */
package com.talrolio.mobile.card.cid.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

public class CIDStrongAuth {
	
	public class Status{}
	
	/**
	 * Must be non-null and non-empty for errorHandler to restart the check.
	 */
	String cid;
	
	/**
	 * Used only to look up CardShareDataStore; the request itself runs on the active activity.
	 */
	Context context;
	
	/**
	 * May be null; every call on it is guarded.
	 */
	StrongAuthListener listener;

	public interface StrongAuthListener{
		void onSuccess();
		void onFailure();
	}
	
	
	/**
	 * Called when an error occurs
	 */
	private CardEventListener errorHandler = new CardEventListener(){

		@Override
		public void OnError(final Object object) {
			// The cast assumes callers always pass an ErrorBean; any other type throws
			// ClassCastException.
			final ErrorBean errorBean = (ErrorBean) object;

			final String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(errorBean);
			final CardShareDataStore dataCache = CardShareDataStore.getInstance(context);
			String authHeader = errorBean.getHeaders().get("WWW-Authenticate");

			// This is a substring test on the built code, so "403" anywhere in it counts.
			final boolean isForbidden = errorCode.contains(Integer.toString(403));
			// All three must hold: "401" appears in the code, the header is present, and the
			// header contains "oob/info".
			final boolean isStrongAuthRequired = errorCode.contains(Integer.toString(401)) && authHeader != null && authHeader.contains("oob/info");

			if(isForbidden && errorCode.contains("")){
			}

			/**
			 * Strong auth is required: drop the cached header and check again
			 */
			if(isStrongAuthRequired){
				// The cached WWW-Authenticate entry is removed before the new check starts.
				dataCache.removeValue("WWW-Authenticate");
				
				if(cid != null && cid.length() > 0){
					startStrongAuth();
				}
			}
		}

		@Override
		public void onSuccess(final Object object) {

			if(listener != null){
				listener.onFailure();
			}
		}
	};

	/**
	 * The service is built on DiscoverActivityManager.getActiveActivity() rather than on the
	 * context field, so the spinner and request use whatever activity is in front.
	 */
	final void startStrongAuth(){
		final CIDStrongAuthServiceClass cidStrongAuthServiceClass = new CIDStrongAuthServiceClass(DiscoverActivityManager.getActiveActivity());
		
		cidStrongAuthServiceClass.checkStrongAuth2(new CardEventListener(){

			@Override
			public void OnError(final Object object) {
				final ErrorBean errorBean = (ErrorBean) object;

				final String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(errorBean);
				final CardShareDataStore dataCache = CardShareDataStore.getInstance(context);
				String authHeader = errorBean.getHeaders().get("WWW-Authenticate");

				errorCode.contains("");

				if(listener != null){
					listener.onFailure();
				}
				// The listener is notified before the spinner is hidden; the service class has
				// already hidden it once on this path.
				Utils.hideSpinner();
			}

			@Override
			public void onSuccess(final Object object) {
				if(listener != null){
					listener.onSuccess();
				}
				Utils.hideSpinner();
			}
		});
	}
}

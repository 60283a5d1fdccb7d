/*
 * Runs a strong-authentication check for a transaction URL and reports the outcome to a
 * StrongAuthListener. authenticate either asks for out-of-band info straight away (cache mode) or
 * first sends an auth check. StrongAuthRequestListener classifies that check's error and can
 * itself start the out-of-band info request when a 401 header names oob/info. OOBInfoListener
 * caches the returned bean and opens the first out-of-band step. It uses a fragment inside a
 * CardDrawerActivity, or a wrapper activity otherwise. Constructors leave transUrl empty and both
 * POST flags false, so the setters must run before authenticate.
 */
package com.talrolio.mobile.card.auth.strong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.beans.OOBInfoBean;
import com.talrolio.mobile.card.auth.strong.beans.SALockoutBean;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandNoContactErrorFragment;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1Fragment;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1WrapperActivity;
import com.talrolio.mobile.card.auth.strong.service.StrongAuthServiceClass;
import com.talrolio.mobile.card.auth.strong.utils.SAUtils;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.io.Serializable;

public class StrongAuthHandler {

	final Context context;
	/**
	 * Shared by all instances and overwritten by every constructor. Both nested listeners read it
	 * at callback time, so a callback that arrives after another handler was built reaches that
	 * newer handler's listener.
	 */
	public static StrongAuthListener listener;

	final String tag = StrongAuthHandler.class.getSimpleName();

	/**
	 * Assigned in authenticate before any request is sent. fetchOobInfo is reached only from
	 * authenticate or from the request listener created after it, so this is always set when used.
	 */
	private CardEventListener oobInfoListener;
	private CardEventListener requestListener;

	private boolean useCache = false;
	boolean showNavDrawer;
	int groupMenuLocation = 0;
	int sectionMenuLocation = 0;

	/**
	 * The same numbers are matched below as substrings of the built error code string.
	 */
	private final int errorCodeAuth1401 = 1401;
	private final int errorCodeAuth1402 = 1402;
	private final int errorCodeAuth1418 = 1418;
	private final int errorCodeAuth1433 = 1433;

	String transUrl = "";

	/**
	 * Forwarded only on the drawer path, as a step-1 fragment argument.
	 */
	boolean shouldOOBInHistory = false;

	private Boolean preferPost = false;
	private Boolean forcePost = false;

	// Lets the request listener start the out-of-band info request.
	static void fetchOobInfoFor(final StrongAuthHandler handler, final String url) {
		handler.fetchOobInfo(url);
	}

	/**
	 * Both shorter constructors delegate to the full one with defaults: no nav drawer and menu
	 * locations 0. Their trailing resets repeat values the full constructor already set.
	 */
	public StrongAuthHandler(final Context context, final  StrongAuthListener listener, final boolean useCache){

		this(context, listener, useCache, false);
        transUrl = "";
        preferPost = false;
        forcePost = false;
	}

	public StrongAuthHandler(final Context context, final StrongAuthListener listener, final boolean useCache, final  boolean showNavDrawer){

		this(context, listener, useCache, showNavDrawer, 0, 0);
        transUrl = "";
        preferPost = false;
        forcePost = false;
	}

	public StrongAuthHandler(final Context context, final StrongAuthListener listener, final boolean useCache,
                             final  boolean showNavDrawer, final int groupMenuLocation, final int sectionMenuLocation){
		this.context = context;
		StrongAuthHandler.listener = listener;
		this.useCache = useCache;
		this.showNavDrawer = showNavDrawer;
		this.groupMenuLocation = groupMenuLocation;
		this.sectionMenuLocation = sectionMenuLocation;
        transUrl = "";
        preferPost = false;
        forcePost = false;

	}

	public void authenticate(){

        // With no listener, the error is reported through the context, which must be a
        // CardErrorHandlerUi. If building or reporting it throws, the exception is printed and
        // authentication continues below.
        if(listener == null){
			try {
				final CardErrorBean errorBean = new CardErrorBean("StrongAuthHandler.authListener is NULL", true);
				final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler((CardErrorHandlerUi)context);
				errorHandler.handleCardError(errorBean);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		oobInfoListener = new OOBInfoListener(this);

		// Cache mode skips the auth check. With a null or empty transUrl nothing is sent and no
		// callback ever runs.
		if(useCache){
			if(transUrl != null && transUrl.length() > 0){
				fetchOobInfo(transUrl);
            }
		} else {
			requestListener = new StrongAuthRequestListener(this);

			// POST is used only when preferPost and forcePost are both true. preferPost true with
			// forcePost false still sends GET, as does preferPost false.
			if(getPreferPost()) {
				if(getForcePost()) {
					requestAuth(getTransUrl(), "POST");
				} else {
					requestAuth(getTransUrl(), "GET");
				}
			} else {
				requestAuth(getTransUrl(), "GET");
			}
		}

	}

	private void fetchOobInfo(final String url){

		// Each call builds a new service bound to the currently active activity, not to this
		// handler's context.
		final StrongAuthServiceClass authService = new StrongAuthServiceClass(DiscoverActivityManager.getActiveActivity());
		authService.requestOOBInfo(url, oobInfoListener);
	}

	private void requestAuth(final String url, final String method){

		final StrongAuthServiceClass authService = new StrongAuthServiceClass(DiscoverActivityManager.getActiveActivity());
		authService.requestStrongAuthCheck(url, method, requestListener);

	}

	public String getTransUrl() {
		return transUrl;
	}

	public void setTransUrl(final String transUrl) {
		this.transUrl = transUrl;
	}

	public Boolean getPreferPost() {
		return preferPost;
	}

	public void setPreferPost(final Boolean preferPost) {
		this.preferPost = preferPost;
	}

	public Boolean getForcePost() {
		return forcePost;
	}

	public void setForcePost(final Boolean forcePost) {
		this.forcePost = forcePost;
	}
	
	public void setShouldOOBInHistory(final boolean value) {
		shouldOOBInHistory = value;
	}

	static class OOBInfoListener implements CardEventListener {

		final StrongAuthHandler handler;

		OOBInfoListener(StrongAuthHandler handler) {
			this.handler = handler;
		}

		@Override
		public void onSuccess(Object successData) {

			// successData must be an OOBInfoBean, or the cast throws. The bean is stored under the
			// oob info cache key, which OnError below clears.
			final OOBInfoBean infoBean = (OOBInfoBean) successData;
			final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(handler.context);
			shareDataStore.putValue(handler.context.getString(R.string.oob_info_cache_entry_key), infoBean);
			Log.i(handler.tag, "In Strong auth --" + String.valueOf(handler.context.getClass()));
			// The drawer path passes the drawer flag, menu positions, URL and history flag as
			// fragment arguments. The wrapper activity receives only the URL.
			if (handler.context instanceof CardDrawerActivity) {
				final CardDrawerActivity drawerActivity = (CardDrawerActivity) handler.context;
				final OutOfBandStep1Fragment step1Fragment = new OutOfBandStep1Fragment();

				final Bundle args = new Bundle();
				args.putBoolean("showNavDrawer", handler.showNavDrawer);
				args.putInt("groupMenuLocation", handler.groupMenuLocation);
				args.putInt("sectionMenuLocation", handler.sectionMenuLocation);
				args.putString("transURL", handler.transUrl);
				args.putBoolean("shouldOOBInHystory", handler.shouldOOBInHistory);

				step1Fragment.setArguments(args);


				drawerActivity.makeFragmentVisible(step1Fragment,true);
			} else {
				final Intent intent = new Intent(handler.context, OutOfBandStep1WrapperActivity.class);
				intent.putExtra("transURL", handler.transUrl);
				handler.context.startActivity(intent);
			}
			Utils.hideSpinner();

		}

		@Override
		public void OnError(Object errorInfo) {
			final ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl.getInstance();
			final ErrorBean errorBean = (ErrorBean) errorInfo;
			final String error = errorUtilityImpl.buildErrorCode(errorBean);
			final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(handler.context);
			final String wwwCache = errorBean.getHeaders().get("WWW-Authenticate");
			// Lockout comes from the error code string first. Only if it is absent there, the
			// saStatus value inside SALockoutBean details is checked, ignoring case.
			boolean isLockout = error.contains("LOCKOUT");

			if(!isLockout) {//if isLockout is not true from error code check the saStatus
				Object errorDetails = ((ErrorBean) errorInfo).getDetails();

				if(errorDetails instanceof SALockoutBean) {
					String saStatus = SAUtils.findLockoutValue(((SALockoutBean)errorDetails).getData(), "saStatus");
					isLockout = "LOCKOUT".equalsIgnoreCase(saStatus);
				}
			}

			// Clears any earlier cached bean before branching, so a failed fetch leaves none
			// behind.
			shareDataStore.putValue(handler.context.getString(R.string.oob_info_cache_entry_key), null);

			// Branches are tested in order and the first match wins. A code containing 403 and
			// 1418 opens the no-contact screen even if it is also a lockout. A lockout whose
			// header says skipped reaches onSkipped, not onLockout.
			if (error.contains("403") && error.contains("1418")) {
				if (handler.context instanceof CardDrawerActivity) {
					final CardDrawerActivity drawerActivity = (CardDrawerActivity) handler.context;
					final OutOfBandNoContactErrorFragment noContactErrorFragment = new OutOfBandNoContactErrorFragment();
					drawerActivity.makeFragmentVisible(noContactErrorFragment);
					Utils.hideSpinner();
				} else {
					final Intent intent = new Intent(handler.context, OutOfBandStep1WrapperActivity.class);
					intent.putExtra("transURL", handler.transUrl);
					handler.context.startActivity(intent);
					Utils.hideSpinner();
				}

			} else if(error.contains("403") && error.contains("1433")) {
				// Unlike the 1418 branch, this stores contactupdated under the oob error code key
				// before showing the same screen. Its wrapper intent carries no transURL.
				final String errorCodeKey = handler.context.getString(R.string.oob_error_code);
				CardShareDataStore.getInstance(handler.context).putValue(errorCodeKey, "contactupdated");

				if(handler.context instanceof CardDrawerActivity ) {
					final CardDrawerActivity drawerActivity = (CardDrawerActivity) handler.context;
					final OutOfBandNoContactErrorFragment noContactErrorFragment = new OutOfBandNoContactErrorFragment();
					drawerActivity.makeFragmentVisible(noContactErrorFragment);
					Utils.hideSpinner();
				} else {
					final Intent intent = new Intent(handler.context, OutOfBandStep1WrapperActivity.class);
					handler.context.startActivity(intent);
					Utils.hideSpinner();
				}
			} else if (error.contains("403") && (wwwCache != null)
					&& wwwCache.contains("skipped")) {
				StrongAuthHandler.listener.onSkipped(errorInfo);
			} else if(error.contains("401") && (wwwCache != null)
					&& (wwwCache.contains("skipped"))) {
				StrongAuthHandler.listener.onSkipped(errorInfo);
			} else if (isLockout) {
				StrongAuthHandler.listener.onLockout(errorInfo);
			} else {
				StrongAuthHandler.listener.onError(errorInfo);
			}
		}
	}

	static class StrongAuthRequestListener implements CardEventListener {

		final StrongAuthHandler handler;

		StrongAuthRequestListener(StrongAuthHandler handler) {
			this.handler = handler;
		}

		/**
		 * Forwards the data unchanged to the static listener, whatever the context type.
		 */
		@Override
		public void onSuccess(Object successData) {

			if(handler.context instanceof CardDrawerActivity) {
				// nothing to do for the drawer activity
			}

			StrongAuthHandler.listener.onSuccess(successData);
		}

		@Override
		public void OnError(Object errorInfo) {
			final ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl.getInstance();
			final ErrorBean errorBean = (ErrorBean) errorInfo;
			final String error = errorUtilityImpl.buildErrorCode(errorBean);
			final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(handler.context);
			// The WWW-Authenticate header drives the header-based cases. When it is null, only the
			// code-based lockout, retryable and generic outcomes can apply.
			final String cache = errorBean.getHeaders().get("WWW-Authenticate");
			Log.i(handler.tag, "cache is " + cache);

			boolean isAuthError = false;
			boolean isOobInfo = false;
			boolean isUnauthorizedSkipped = false;

			// The flags are computed independently, then resolved by the chain below in fixed
			// priority: oob info, 401 skipped, 403 skipped, 403 with 1401 as lockout, 403 with
			// 1402 as retryable, then anything else. A 401 whose header holds both oob/info and
			// skipped therefore fetches out-of-band info instead of reporting a skip.
			if (error.contains("401")) {
				isAuthError = true;
			}

			if (isAuthError && (cache != null) && cache.contains("oob/info")) {
				isOobInfo = true;
			}

			if (error.contains("401") && (cache != null)
					&& (cache.contains("skipped"))) {
				isUnauthorizedSkipped = true;
			}

			boolean isForbiddenSkipped = false;
			if (error.contains("403") && (cache != null) && cache.contains("skipped")) {
				isForbiddenSkipped = true;
			}

			boolean isLockout = false;
			if (error.contains("403") && error.contains("1401")) {
				isLockout = true;
			}



			if(isOobInfo) {

				if(handler.context instanceof CardDrawerActivity) {
					// nothing to do for the drawer activity
				}

				// Removes the stored header value before the follow-up request. With an empty
				// transUrl no request is made and no listener callback runs.
				shareDataStore.removeValue("WWW-Authenticate");
				if(handler.transUrl != null && handler.transUrl.length() > 0){
					StrongAuthHandler.fetchOobInfoFor(handler, handler.transUrl);
				}
			} else if (isUnauthorizedSkipped) {
				Log.i(handler.tag, "isUnauthorizedSkipped");
				shareDataStore.removeValue("WWW-Authenticate");
				Log.i(handler.tag, "Deleting cache");

				StrongAuthHandler.listener.onSkipped(errorInfo);
			} else if (isForbiddenSkipped) {
				StrongAuthHandler.listener.onSkipped(errorInfo);
			} else if (isLockout) {
				StrongAuthHandler.listener.onLockout(errorInfo);
			}
			else if (error.contains("403") && error.contains("1402")) {
				StrongAuthHandler.listener.onRetryableError(errorInfo);
			} else StrongAuthHandler.listener.onError(errorInfo);


		}
	}
}

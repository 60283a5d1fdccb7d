package com.talrolio.mobile.card.auth.strong;

import android.content.Context;

import com.talrolio.mobile.card.auth.strong.service.StrongAuthServiceClass;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Runs strong authentication for transUrl. It either checks the URL directly or, with useCache,
 * fetches out-of-band info straight away. The callbacks report results through the static
 * listener.
 */
public class StrongAuthHandler {

	final Context context;
	/**
	 * This field is static, so every constructor call replaces it for all instances. The most
	 * recently built handler's listener receives every outcome.
	 */
	public static StrongAuthListener listener;

	final String tag = StrongAuthHandler.class.getSimpleName();

	private CardEventListener oobInfoListener;
	private CardEventListener requestListener;

	private boolean useCache = false;
	boolean showNavDrawer;
	int groupMenuLocation = 0;
	int sectionMenuLocation = 0;

	private final int errorCodeAuth1401 = 1401;
	private final int errorCodeAuth1402 = 1402;
	private final int errorCodeAuth1418 = 1418;
	private final int errorCodeAuth1433 = 1433;

	String transUrl = "";

	boolean shouldOOBInHistory = false;

	private Boolean preferPost = false;
	private Boolean forcePost = false;

	// Lets the request listener start the out-of-band info request.
	static void fetchOobInfoFor(final StrongAuthHandler handler, final String url) {
		handler.fetchOobInfo(url);
	}

	/**
	 * Defaults to no nav drawer, with both menu locations set to 0.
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

        // This error report casts context to CardErrorHandlerUi. The return sits inside the try,
        // so if the report throws, the exception is printed and the method goes on.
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

		// Created before branching because the request listener can later start an out-of-band
		// fetch through fetchOobInfoFor, which uses this listener.
		oobInfoListener = new StrongAuthHandler$1(this);

		if(useCache){
			// A null or empty transUrl means no request is sent and no listener callback ever
			// runs.
			if(transUrl != null && transUrl.length() > 0){
				fetchOobInfo(transUrl);
            }
		} else {
			requestListener = new StrongAuthHandler$2(this);

			// POST is used only when preferPost and forcePost are both true, otherwise GET. Both
			// are Boolean objects, so setting either to null makes unboxing throw
			// NullPointerException.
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

	/**
	 * Each call creates a new service bound to whichever activity is active at that moment, which
	 * may differ from context.
	 */
	private void fetchOobInfo(final String url){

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

}

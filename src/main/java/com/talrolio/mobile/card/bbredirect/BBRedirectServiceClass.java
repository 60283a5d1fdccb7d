/*
 * Fetches a redirect result over Retrofit and, on success, derives a site query string from the
 * DCID cookie in the session cookie store before telling the listener. The constructor takes the
 * shared session cookie manager, and loadRedirectUrl builds a fresh adapter and service for each
 * call. The request sends the deep-link value and a PM cookie value as headers. The success
 * callback reads all stored cookies, maps the DCID value to a site parameter and stores it on the
 * instance. The failure callback parses the error, reports it and hides the spinner. getSiteParam
 * returns null until a success has set it.
 */
package com.talrolio.mobile.card.bbredirect;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.common.net.cookie.BankSessionCookieManager;
import com.talrolio.mobile.common.net.cookie.CookieManagerProxy;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BBRedirectServiceClass {
    protected final String TAG = getClass().getSimpleName();

	private final String cookieName = "DCID";
	/**
	 * Replaced on each successful callback with the cookie store's current list.
	 */
	protected List<HttpCookie> cookies = null;
	/**
	 * Stays null until a success, and is reset to null when no DCID cookie matches a known host.
	 */
	protected String siteParam = null;

	final CookieManagerProxy cookieManager;
	Context context = null;

	public BBRedirectServiceClass(final Context context) {
		this.context = context;
		// Taken once here, so every later request reads the same session cookie store.
		cookieManager = SessionCookieManager.getInstance().getCookieManager();
	}

	/**
	 * Requests the redirect URL and, on success, derives the site parameter
	 * from the DCID cookie before notifying the listener.
	 */
	void loadRedirectUrl(final CardEventListener callbackListener, 
			final String deepLinkParam) {
		final HashMap<String, String> headers = new HashMap<String, String>();
		String pm_site_id = "";
		// Any exception here, including a missing PM cookie, is swallowed and leaves pm_site_id as
		// the empty string.
		try {
			pm_site_id = BankSessionCookieManager.getInstance(context).getPmCookie().getValue();
		} catch ( Exception e ) { }
		final AdapterProvider provider = new CardAdapterProvider(
				context, null, new CardRequestInterceptor(headers, context));
		provider.buildAdapter();

		final BBRedirectServiceInterface service = ServiceGenerator
				.createService(BBRedirectServiceInterface.class, provider);


		// Final copy so the anonymous callback can capture it.
		final String pm_site = pm_site_id;
		service.getRedirectUrl(deepLinkParam, pm_site, new Callback() {
			@Override
			public void success(final Object o, final Response response) {
				handleRedirect((BBRedirect) o, response);
			}

			public void handleRedirect(final BBRedirect o, final Response response) {
				cookies = cookieManager.getCookieStore().getCookies();

				String value = null;
				final ListIterator<HttpCookie> httpCookies = cookies.listIterator();
				// Scans every cookie with no early exit, matching the name case-insensitively, so
				// the last DCID cookie in the list wins.
				while (httpCookies.hasNext()) {
					final HttpCookie httpCookie = httpCookies.next();
					final String tempValue = httpCookie.getValue();
					if (httpCookie.getName().equalsIgnoreCase(cookieName)) {
						value = tempValue;
					}
				}
                // Checked in order: a value containing "www22.mapi" gives "?siteid=moblodc" even
                // if it also contains "www21.mapi".
                if (value != null && value
						.contains("www22.mapi")) {
					siteParam = "?siteid=moblodc";
				} else if (value != null && value
						.contains("www21.mapi")) {
					siteParam = "?siteid=moblssb";
				} else {
					siteParam = null;
				}
				// Stored before onSuccess so the listener can read getSiteParam inside its
				// handler.
				setSiteParam(siteParam);
				callbackListener.onSuccess(o);
			}

			@Override
			public void failure(final RetrofitError retrofitError) {
				final GenericErrorResponseParser parser = 
						new GenericErrorResponseParser(
								context, retrofitError, null);
				final ErrorBean error = parser.parse();

				callbackListener.OnError(error);
				// The spinner is hidden here only on the failure path.
				Utils.hideSpinner();
			}
		});
	}

	public String getSiteParam() {
		return siteParam;
	}

	public void setSiteParam(final String siteParam) {
		this.siteParam = siteParam;
	}
}

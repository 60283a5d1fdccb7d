package com.talrolio.mobile.bank.services.logout;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bank specific logout call. Sends the logout request to the logout URL; for bank
 * accounts the session token is sent as the request body.
 */
public class BankLogOutCall extends BankNetworkServiceCall<Object> {

	/**
	 * State handler for this transaction.
	 */
	private final TypedReferenceHandler<Object> resultHandler;

	/**
	 * Delegates with abortAll set to true.
	 */
	public BankLogOutCall(final Context con,
			final AsyncCallback<Object> callback) {
		this(con, callback, true);
	}

	/**
	 * Construction provides both state handler and abort all flag.
	 *
	 * @param context
	 *            The service transaction state handler.
	 * @param abortAll
	 *            Abort all flag; not used by this call.
	 */
	public BankLogOutCall(final Context context,
			final AsyncCallback<Object> callback, final Boolean abortAll) {
		// buildParams is static because the params must exist before the super constructor runs.
		super(context, buildParams());
		this.resultHandler = new StrongReferenceHandler<Object>(callback);
	}

	/**
	 * Method to parse and build instance params.
	 *
	 * @return a server call params instance for logout.
	 */
	private static ServiceCallParams buildParams() {
		final String requestUrl = BankUrlManager.getLogOutUrl();
		return new PostCallParams(requestUrl) {
			{
				sendDeviceIdentifiers = true;
				// The session is cleared once this request completes.
				clearsSessionAfterRequest = true;
				//Overriding the super class data property so BankLogOutData can be sent as POST body to API
				if(Globals.getCurrentAccountType() == AccountType.BANK_ACCOUNT ) { 
					BankLogoutData logoutData = new BankLogoutData();
					// Strips the "Bearer " prefix, so "Bearer abc" becomes "abc". The pattern has
					// no regex metacharacters, so every literal occurrence is removed.
					logoutData.value = SessionTokenManager.getToken().replaceAll("Bearer ", "");
					this.body = logoutData;
					this.headers = new HashMap<String, String>();
					this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.DELETE.toString());
				}
			}
		};

	}

	/**
	 * Returns the state handler for this transaction.
	 *
	 * @return state handler for the logout call.
	 */
	@Override
	protected TypedReferenceHandler<Object> getHandler() {
		return resultHandler;
	}

	/**
	 * Method to parse the logout response. While the logout object is valid, simply returning a null
	 * instance since this response is useless.
	 */
	@Override
	protected Object parseSuccessResponse(final int responseCode, final Map<String, List<String>> map, final InputStream in) {
		// The body is never read, so callers always get null on success.
		return null;
	}

}

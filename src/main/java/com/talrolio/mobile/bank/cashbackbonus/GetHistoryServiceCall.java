/*
 * Fetches the cash back bonus redemption history for one account with a session-bound GET request
 * and returns it through the caller's callback. The constructor builds the request from a URL
 * template and wraps the callback in a handler that getHandler exposes to the base class.
 * parseSuccessResponse maps the body, an unnamed JSON list, into a HistoryAccountList and also
 * stores it in the shared BankUser history map.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class GetHistoryServiceCall extends BankUnamedListJsonResponseMappingNetworkServiceCall<HistoryAccountList, HistoryResponse> {

	private final TypedReferenceHandler<HistoryAccountList> handler;

	public GetHistoryServiceCall(final Context context,
			final AsyncCallback<HistoryAccountList> responseHandler, String accountID) {

		// The request options are set in an instance initializer of an anonymous subclass, because
		// they have to be in place inside the super() argument expression.
		super(context, new ServiceCallParams.GetCallParams(
				GetHistoryServiceCall.getUrl(accountID)) {

			{
				requiresSessionForRequest = true;
				sendDeviceIdentifiers = true;
				setCancellable(true);
				errorResponseParser = BankErrorResponseParser.instance();
			}
		}, HistoryAccountList.class, HistoryResponse.class);

		handler = new StrongReferenceHandler<HistoryAccountList>(
				responseHandler);
	}

	@Override
	protected TypedReferenceHandler<HistoryAccountList> getHandler() {
		return handler;
	}

	@Override
	protected HistoryAccountList parseSuccessResponse(final int status,
			final Map<String, java.util.List<String>> lowercaseHeaders,
			final InputStream response) throws IOException {
		System.out.println("success");
		HistoryAccountList response1 = new HistoryAccountList();
		// If parsing throws, the wrapper comes back with a null list and nothing is stored, so
		// callers must handle historyResponse being null.
		try {
			response1.historyResponse = super.parseUnamedList(response);
		}catch (Exception e){
			e.printStackTrace();
			return response1;
		}
		System.out.println("success"+response1.historyResponse.size());
		// Every successful parse is stored under the same fixed key, whatever the account ID was.
		BankUser.instance().getHistoryListMap().put("",response1);

		return response1;
	}

	/**
	 * This is static because it is called inside the super() argument list, before the instance
	 * exists. The account ID is passed as the argument to the string resource's format template.
	 */
	private static String getUrl(String accountID) {

		String getHistoryURL = String
				.format(DiscoverActivityManager
						.getString(com.talrolio.mobile.bank.R.string.api_get_history_url),
						accountID);
		return getHistoryURL;
	}
}

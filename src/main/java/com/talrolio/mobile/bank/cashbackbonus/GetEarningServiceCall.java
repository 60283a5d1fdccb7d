/*
 * Fetches monthly earnings for one account with a GET request, using the same request settings as
 * the credit card call. The unnamed JSON array is parsed into EarningsResponse items inside an
 * EarningsAccountList, which reaches the callback through the handler.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;

import com.talrolio.mobile.bank.R;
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

public class GetEarningServiceCall extends
		BankUnamedListJsonResponseMappingNetworkServiceCall<EarningsAccountList, EarningsResponse> {
	
	
	/**
	 * Handler that delivers the result to the callback
	 */
	private final TypedReferenceHandler<EarningsAccountList> handler;
	
	/**
	 * Used to fetch the monthly cash back bonus earnings of an account
	 * 
	 * @param context
	 *            - context used for the call
	 * @param callback
	 *            - receives the parsed earnings list
	 * @param accountID
	 *            - id of the account whose earnings are requested
	 */
	public GetEarningServiceCall(final Context context,
			final AsyncCallback<EarningsAccountList> callback, final String accountID) {
		// Needs a session, sends device identifiers, can be cancelled and reads errors with the
		// bank error parser.
		super(context,
				new ServiceCallParams.GetCallParams(getUrl(accountID)) {
                    {
                          requiresSessionForRequest = true;
                          sendDeviceIdentifiers = true;
                          setCancellable(true);
                          errorResponseParser = BankErrorResponseParser.instance();
                     }

       },EarningsAccountList.class, EarningsResponse.class);
		// Wraps the caller's callback; the superclass delivers results through getHandler.
		handler = new StrongReferenceHandler<EarningsAccountList>(callback);

	}

	@Override
	protected TypedReferenceHandler<EarningsAccountList> getHandler() {
		return handler;
	}

	@Override
	protected EarningsAccountList parseSuccessResponse(final int statusCode,
			final Map<String, List<String>> headers, final InputStream response)
			throws IOException {
		System.out.println("success");
		final EarningsAccountList accountList = new EarningsAccountList();
		// Any exception during parsing is printed and swallowed, so the callback still gets a list
		// object whose earningsResponse is null and consumers must check it.
		try{
		accountList.earningsResponse = super.parseUnamedList(response);
		}catch(Exception e){
			e.printStackTrace();
		}
		return accountList;
	}


    private static String getUrl(final String accountID) {
              // Formats accountID into the resource template, which therefore needs one format
              // specifier, then appends the monthly grouping query: a template ending in /%s with
              // id A1 yields a URL ending in /A1?groupBy=MONTH.
              final String url = String.format(DiscoverActivityManager.getString(R.string.api_get_earnings_url), accountID).concat("?groupBy=MONTH");
              return url;
       }
}

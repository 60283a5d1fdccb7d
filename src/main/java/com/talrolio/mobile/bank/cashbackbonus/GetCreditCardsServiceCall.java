/*
 * Fetches a list of credit card entries with a GET request to a URL taken from string resources.
 * The body is parsed as an unnamed JSON array of CreditCardsResponse items, wrapped in a
 * CreditAccountList and passed to the callback through the handler that getHandler returns.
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

public class GetCreditCardsServiceCall extends
		BankUnamedListJsonResponseMappingNetworkServiceCall<CreditAccountList, CreditCardsResponse> {
	
	
	/**
	 * Handler that delivers the result to the callback
	 */
	private final TypedReferenceHandler<CreditAccountList> handler;
	
	/**
	 * Used to fetch the list of credit card accounts
	 * 
	 * @param context
	 *            - context used for the call
	 * @param callback
	 *            - receives the parsed account list
	 */
	public GetCreditCardsServiceCall(final Context context,
			final AsyncCallback<CreditAccountList> callback) {
		// The params subclass sets its fields in an instance initializer: the call needs a
		// session, sends device identifiers, can be cancelled and reads errors with the bank error
		// parser.
		super(context,
				new ServiceCallParams.GetCallParams(getUrl()) {
                    {
                          requiresSessionForRequest = true;
                          sendDeviceIdentifiers = true;
                          setCancellable(true);
                          errorResponseParser = BankErrorResponseParser.instance();
                     }

       },CreditAccountList.class, CreditCardsResponse.class);
		// Wraps the caller's callback; the superclass delivers results through getHandler.
		handler = new StrongReferenceHandler<CreditAccountList>(callback);

	}

	@Override
	protected TypedReferenceHandler<CreditAccountList> getHandler() {
		return handler;
	}

	@Override
	protected CreditAccountList parseSuccessResponse(final int statusCode,
			final Map<String, List<String>> headers, final InputStream response)
			throws IOException {
		final CreditAccountList accountList = new CreditAccountList();
		// The body is a top-level array, so parseUnamedList maps each element and the wrapper
		// supplies the field name; IOException is not caught here.
		accountList.creditCardsResponse = super.parseUnamedList(response);
		return accountList;
	}


    /**
     * Static because it runs inside the argument to super, before any instance method can be
     * called.
     */
    private static String getUrl() {
              final String url = DiscoverActivityManager.getString(R.string.api_get_credit_card_url);
              return url;
       }
}

/*
 * Fetches the accounts offered for transfers with a GET to the "transferAccounts" link. The
 * request needs a session, is cancellable, and reports errors through the bank error parser. On
 * success the parent's parseUnamedList reads the body into Account items, which are wrapped in an
 * AccountList. That list reaches the caller's callback through the handler that getHandler
 * returns.
 */
package com.talrolio.mobile.bank.services.transfer;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class GetExternalTransferAccountsCall extends
		BankUnamedListJsonResponseMappingNetworkServiceCall<AccountList, Account> {

	private final TypedReferenceHandler<AccountList> handler;

	public GetExternalTransferAccountsCall(final Context context, final AsyncCallback<AccountList> handler) {
		// The double braces make an anonymous GetCallParams subclass whose instance initializer
		// sets these fields before the params reach the super constructor.
		super(context, new ServiceCallParams.GetCallParams(BankUrlManager.getLink("transferAccounts")) {{
				requiresSessionForRequest = true;
				errorResponseParser = BankErrorResponseParser.instance();
				setCancellable(true);

		}}, AccountList.class, Account.class);
		// Wraps the caller's callback once, so getHandler hands back the same instance on every
		// call.
		this.handler = new SimpleReferenceHandler<AccountList>(handler);
	}

	@Override
	protected TypedReferenceHandler<AccountList> getHandler() {
		return handler;
	}
	
	@Override
	protected AccountList parseSuccessResponse(final int httpStatusCode, final Map<String, List<String>> headers,
			final InputStream input) throws IOException {
		
		AccountList accountList = new AccountList();
		// The accounts field is replaced wholesale by whatever list the parent parses from the
		// stream.
		accountList.accounts = super.parseUnamedList(input);
		
		return accountList;
	}

}

package com.talrolio.mobile.bank.statements.uni.services;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.bank.statements.uni.helper.StatementList;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches an account's statements.
 */
public class GetAccountStatementsServerCall extends BankJsonResponseMappingNetworkServiceCall<StatementList> {

	private final TypedReferenceHandler<StatementList> handler;

	private final Account account;

	public GetAccountStatementsServerCall(final Context context, final AsyncCallback<StatementList> callback, final Account account, final String startUrl) {
		super(context, buildParams(account, startUrl), StatementList.class);
		this.handler = new StrongReferenceHandler<StatementList>(callback);
		this.account = account;
	}

	/** @return the account whose statements these are */
	public Account getAccount() {
		return account;
	}

	private static ServiceCallParams buildParams(final Account account, final String startUrl) {
		return new ServiceCallParams.GetCallParams(startUrl != null ? startUrl : account.getLink("statements")) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<StatementList> getHandler() {
		return handler;
	}
}

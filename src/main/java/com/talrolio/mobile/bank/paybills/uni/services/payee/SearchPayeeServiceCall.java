package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.content.Context;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResultList;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Searches the billers that payees may be added from.
 */
public class SearchPayeeServiceCall extends BankJsonResponseMappingNetworkServiceCall<SearchPayeeResultList> {

	private final TypedReferenceHandler<SearchPayeeResultList> handler;

	public SearchPayeeServiceCall(final Context context, final AsyncCallback<SearchPayeeResultList> callback, final String payee) {
		super(context, buildParams(payee), SearchPayeeResultList.class);
		this.handler = new StrongReferenceHandler<SearchPayeeResultList>(callback);
	}

	private static ServiceCallParams buildParams(final String payee) {
		return new ServiceCallParams.GetCallParams(BankUrlManager.getLink("payees:search") + "?q=" + android.net.Uri.encode(payee)) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<SearchPayeeResultList> getHandler() {
		return handler;
	}
}

package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.content.Context;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import java.util.HashMap;

/**
 * Deletes a payee.
 */
public class DeletePayeeServiceCall extends BankJsonResponseMappingNetworkServiceCall<PayeeDetail> {

	private final TypedReferenceHandler<PayeeDetail> handler;

	public DeletePayeeServiceCall(final Context context, final AsyncCallback<PayeeDetail> callback, final PayeeDetail payeeDetail) {
		super(context, buildParams(payeeDetail), PayeeDetail.class);
		this.handler = new StrongReferenceHandler<PayeeDetail>(callback);
	}

	private static ServiceCallParams buildParams(final PayeeDetail payeeDetail) {
		return new ServiceCallParams.PostCallParams(payeeDetail.links.get("self").url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.headers = new HashMap<String, String>();
				this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.DELETE.toString());
			}
		};
	}

	@Override
	protected TypedReferenceHandler<PayeeDetail> getHandler() {
		return handler;
	}
}

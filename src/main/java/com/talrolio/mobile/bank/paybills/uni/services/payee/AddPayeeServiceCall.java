package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.content.Context;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Adds a payee.
 */
public class AddPayeeServiceCall extends BankJsonResponseMappingNetworkServiceCall<PayeeDetail> {

	private final TypedReferenceHandler<PayeeDetail> handler;

	public AddPayeeServiceCall(final Context context, final AsyncCallback<PayeeDetail> callback, final AddPayeeDetail addPayeeDetail, final boolean serviceCall) {
		super(context, buildParams(addPayeeDetail, serviceCall), PayeeDetail.class);
		this.handler = new StrongReferenceHandler<PayeeDetail>(callback);
	}

	private static ServiceCallParams buildParams(final AddPayeeDetail addPayeeDetail, final boolean serviceCall) {
		return new ServiceCallParams.PostCallParams(BankUrlManager.getLink("payees")) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.body = addPayeeDetail;
			}
		};
	}

	@Override
	protected TypedReferenceHandler<PayeeDetail> getHandler() {
		return handler;
	}
}

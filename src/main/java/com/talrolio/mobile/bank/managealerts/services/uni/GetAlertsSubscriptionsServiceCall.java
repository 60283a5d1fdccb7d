package com.talrolio.mobile.bank.managealerts.services.uni;

import android.content.Context;
import com.talrolio.mobile.bank.managealerts.helper.uni.SubscriptionList;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the alerts the customer subscribes to.
 */
public class GetAlertsSubscriptionsServiceCall extends BankJsonResponseMappingNetworkServiceCall<SubscriptionList> {

	private final TypedReferenceHandler<SubscriptionList> handler;

	public GetAlertsSubscriptionsServiceCall(final Context context, final AsyncCallback<SubscriptionList> callback) {
		super(context, buildParams(), SubscriptionList.class);
		this.handler = new StrongReferenceHandler<SubscriptionList>(callback);
	}

	private static ServiceCallParams buildParams() {
		return new ServiceCallParams.GetCallParams(BankUrlManager.getAlertsSubscriptionsUrl()) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<SubscriptionList> getHandler() {
		return handler;
	}
}

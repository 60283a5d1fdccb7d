package com.talrolio.mobile.bank.managealerts.services.uni;

import android.content.Context;
import com.talrolio.mobile.bank.managealerts.helper.uni.SubscriptionList;
import com.talrolio.mobile.bank.managealerts.helper.uni.Subscriptions;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import java.util.HashMap;

/**
 * Saves the customer's text and email alerts.
 */
public class PostTextEmailAlertsConfigServiceCall extends BankJsonResponseMappingNetworkServiceCall<Subscriptions> {

	private final TypedReferenceHandler<Subscriptions> handler;

	public PostTextEmailAlertsConfigServiceCall(final Context context, final AsyncCallback<Subscriptions> callback, final SubscriptionList list) {
		super(context, buildParams(list), Subscriptions.class);
		this.handler = new StrongReferenceHandler<Subscriptions>(callback);
	}

	private static ServiceCallParams buildParams(final SubscriptionList list) {
		return new ServiceCallParams.PostCallParams(BankUrlManager.getSubscriptionsServiceCallUrl()) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.body = list;
				this.headers = new HashMap<String, String>();
				this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
			}
		};
	}

	@Override
	protected TypedReferenceHandler<Subscriptions> getHandler() {
		return handler;
	}
}

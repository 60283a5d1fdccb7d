package com.talrolio.mobile.bank.services.customer;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the signed-in customer: who they are, their accounts, alerts, features and eligibility.
 */
public class CustomerServiceCall extends BankJsonResponseMappingNetworkServiceCall<Customer> {

	private final TypedReferenceHandler<Customer> handler;

	public CustomerServiceCall(final Context context, final AsyncCallback<Customer> callback, final boolean loadTransactions) {
		super(context, buildParams(loadTransactions), Customer.class);
		this.handler = new StrongReferenceHandler<Customer>(callback);
	}

	private static ServiceCallParams buildParams(final boolean loadTransactions) {
		return new ServiceCallParams.GetCallParams(BankUrlManager.getCustomerUrl()) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<Customer> getHandler() {
		return handler;
	}

	/** Runs it without the progress and the error dialogs (a refresh in the background). */
	public void setIsBackgroundCall(final boolean background) {
		getParams().setCancellable(background);
		getExtras().putBoolean("background", background);
	}
}

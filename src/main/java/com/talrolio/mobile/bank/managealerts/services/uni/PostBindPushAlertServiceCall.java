package com.talrolio.mobile.bank.managealerts.services.uni;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Binds (or unbinds) the device for push alerts.
 */
public class PostBindPushAlertServiceCall extends BankJsonResponseMappingNetworkServiceCall<PostBindPushAlertResponse> {

	private final TypedReferenceHandler<PostBindPushAlertResponse> handler;

	public PostBindPushAlertServiceCall(final Context context, final AsyncCallback<PostBindPushAlertResponse> callback, final String uuidByClient, final boolean optedStatus) {
		super(context, buildParams(uuidByClient, optedStatus), PostBindPushAlertResponse.class);
		this.handler = new StrongReferenceHandler<PostBindPushAlertResponse>(callback);
	}

	private static ServiceCallParams buildParams(final String uuidByClient, final boolean optedStatus) {
		return new ServiceCallParams.PostCallParams(BankUrlManager.getAlertsBindingUrl(false)) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.body = new BindRequest(uuidByClient, optedStatus);
			}
		};
	}

	@Override
	protected TypedReferenceHandler<PostBindPushAlertResponse> getHandler() {
		return handler;
	}

	/** The binding's body: the device and whether it opts in. */
	static final class BindRequest implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		final String deviceId;
		final boolean optIn;

		BindRequest(final String deviceId, final boolean optIn) {
			this.deviceId = deviceId;
			this.optIn = optIn;
		}
	}
}

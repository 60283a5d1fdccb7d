package com.talrolio.mobile.bank.transfer.services.uni;

import android.content.Context;
import com.talrolio.mobile.bank.account.helper.TransferDeletionType;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import java.util.HashMap;

/**
 * Deletes a scheduled transfer (this one, or the whole series).
 */
public class DeleteTransferServiceCall extends BankJsonResponseMappingNetworkServiceCall<ActivityDetail> {

	private final TypedReferenceHandler<ActivityDetail> handler;

	public DeleteTransferServiceCall(final Context context, final AsyncCallback<ActivityDetail> callback, final ActivityDetail activityDetail, final TransferDeletionType deletionType, final boolean isAccountTransfer) {
		super(context, buildParams(activityDetail, deletionType, isAccountTransfer), ActivityDetail.class);
		this.handler = new StrongReferenceHandler<ActivityDetail>(callback);
	}

	private static ServiceCallParams buildParams(final ActivityDetail activityDetail, final TransferDeletionType deletionType, final boolean isAccountTransfer) {
		return new ServiceCallParams.PostCallParams(activityDetail.links.get(deletionType == TransferDeletionType.ALL ? "deleteAll" : "self").url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.headers = new HashMap<String, String>();
				this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.DELETE.toString());
			}
		};
	}

	@Override
	protected TypedReferenceHandler<ActivityDetail> getHandler() {
		return handler;
	}
}

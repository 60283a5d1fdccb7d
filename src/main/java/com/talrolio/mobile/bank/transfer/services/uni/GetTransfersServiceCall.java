package com.talrolio.mobile.bank.transfer.services.uni;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.bank.transfer.helper.uni.ListTransferDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the customer's transfers (of a type, or a next page from its link).
 */
public class GetTransfersServiceCall extends BankJsonResponseMappingNetworkServiceCall<ListTransferDetail> {

	private final TypedReferenceHandler<ListTransferDetail> handler;

	private final String url;

	private final boolean isPullToRefresh;

	public GetTransfersServiceCall(final Context context, final AsyncCallback<ListTransferDetail> callback, final String url, final boolean isPullToRefresh) {
		super(context, buildParams(url, isPullToRefresh), ListTransferDetail.class);
		this.url = url;
		this.isPullToRefresh = isPullToRefresh;
		this.handler = new StrongReferenceHandler<ListTransferDetail>(callback);
	}

	private static ServiceCallParams buildParams(final String url, final boolean isPullToRefresh) {
		return new ServiceCallParams.GetCallParams(url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<ListTransferDetail> getHandler() {
		return handler;
	}

	private TransferType transferType;

	public void setTransferType(final TransferType transferType) {
		this.transferType = transferType;
	}

	public boolean isPullToRefresh() {
		return isPullToRefresh;
	}
}

package com.talrolio.mobile.bank.account.services;

import android.content.Context;
import com.talrolio.mobile.bank.account.helper.TransferDeletionType;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Fetches an account's activity of a kind (posted, scheduled) from its link.
 */
public class GetActivityServerCall extends BankJsonResponseMappingNetworkServiceCall<ListActivityDetail> {

	private final TypedReferenceHandler<ListActivityDetail> handler;

	private final String url;

	private final ActivityDetailType detailType;

	private final TransferDeletionType transferDeletionType;

	public GetActivityServerCall(final Context context, final AsyncCallback<ListActivityDetail> callback, final String url, final ActivityDetailType detailType, final TransferDeletionType transferDeletionType) {
		super(context, buildParams(url, detailType, transferDeletionType), ListActivityDetail.class);
		this.url = url;
		this.detailType = detailType;
		this.transferDeletionType = transferDeletionType;
		this.handler = new StrongReferenceHandler<ListActivityDetail>(callback);
	}

	private static ServiceCallParams buildParams(final String url, final ActivityDetailType detailType, final TransferDeletionType transferDeletionType) {
		return new ServiceCallParams.GetCallParams(url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<ListActivityDetail> getHandler() {
		return handler;
	}

	/** The page read, marked with the kind of activity asked for. */
	@Override
	protected ListActivityDetail parseSuccessResponse(final int status, final Map<String, List<String>> headers, final InputStream body)
			throws IOException {
		final ListActivityDetail page = super.parseSuccessResponse(status, headers, body);
		if (page != null) {
			page.type = detailType;
		}
		return page;
	}

}

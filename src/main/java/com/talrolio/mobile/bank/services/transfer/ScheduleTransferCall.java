/*
 * Schedules a transfer by POSTing the given TransferDetail's request format to the "transfers"
 * link, with a session required and a two-minute read timeout. On success, the TransferDetail
 * parsed from the response gets the from and to accounts of the submitted detail. The user's
 * cached review transfers are also cleared. The result reaches the caller's callback through the
 * wrapped handler.
 */
package com.talrolio.mobile.bank.services.transfer;

import android.content.Context;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;

public class ScheduleTransferCall extends
 BankJsonResponseMappingNetworkServiceCall<TransferDetail> {

	private final SimpleReferenceHandler<TransferDetail> handler;
	
	/**
	 * Kept so the response can carry the same accounts the request was built from.
	 */
	private final TransferDetail	detail;

	/**
	 * 2 * 60 = 120 seconds, used as the read timeout for the POST.
	 */
	private static final int TWO_MINUTES_SECONDS = 2 * 60;

	public ScheduleTransferCall(final Context context, 
					final AsyncCallback<TransferDetail> handler, final TransferDetail data) {
		super(context, 
				new ServiceCallParams.PostCallParams(BankUrlManager.getLink("transfers")) {{
				requiresSessionForRequest = true;		
				readTimeoutSeconds = TWO_MINUTES_SECONDS;			
				// data must not be null, because this initializer calls getRequestFormat on it
				// before the detail field is even assigned.
				body = data.getRequestFormat();
                errorResponseParser = BankErrorResponseParser.instance();
			
		
		}}, TransferDetail.class);
		
		this.handler = new SimpleReferenceHandler<TransferDetail>(handler);
		this.detail	= data;
	}

	@Override
	protected TypedReferenceHandler<TransferDetail> getHandler() {	
		return handler;
	}
	
	@Override
	protected TransferDetail parseSuccessResponse(final int httpStatusCode, final Map<String, List<String>> headers, final InputStream input) throws IOException {
		final TransferDetail returnedData = super.parseSuccessResponse(httpStatusCode, headers, input);
		// Both accounts are always overwritten with the submitted values, whatever the parsed
		// response holds for them.
		returnedData.toAccount = detail.toAccount;
		returnedData.fromAccount = detail.fromAccount;
		
		//Clear the review transfers cache so it is reloaded whenever the user reaches
		//the review transfer screen again.
		BankUser.instance().clearReviewTransfersCache();
		
		return returnedData;
	}
}

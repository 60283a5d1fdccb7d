package com.talrolio.mobile.bank.services.payee;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;

/**
 * Service call Pojo to retrieve list of payees for user
 */
public class GetPayeeServiceCall extends
		BankUnamedListJsonResponseMappingNetworkServiceCall<ListPayeeDetail, PayeeDetail> {

	final private TypedReferenceHandler<ListPayeeDetail> handler;

	private boolean isChainCall=false;

	/**
	 * 
	 * @param context
	 * @param callback
	 */
	public GetPayeeServiceCall(final Context context,
			final AsyncCallback<ListPayeeDetail> callback) {
		// This plain call can be cancelled and has its result cached. The chain-call constructor
		// sets neither of these.
		super(context, new ServiceCallParams.GetCallParams(BankUrlManager.getLink("payees")) {
			{
				clearsSessionBeforeRequest = false;
				requiresSessionForRequest = true;

				sendDeviceIdentifiers = true;

				setCancellable(true);

				errorResponseParser = BankErrorResponseParser.instance();
			}
		}, ListPayeeDetail.class, PayeeDetail.class);
		
		cacheResult = true;
		handler = new SimpleReferenceHandler<ListPayeeDetail>(callback);
	}

	/**
	 * 
	 * @param context
	 * @param callback
	 * @param isChainCall
	 */
	public GetPayeeServiceCall(final Context context,
			final AsyncCallback<ListPayeeDetail> callback,boolean isChainCall) {
		// Used when the payee fetch is part of a chain. It is not cancellable and not cached, and
		// isChainCall lets the receiver tell it apart.
		super(context, new ServiceCallParams.GetCallParams(BankUrlManager.getLink("payees")) {
			{
				clearsSessionBeforeRequest = false;
				requiresSessionForRequest = true;

				sendDeviceIdentifiers = true;

				errorResponseParser = BankErrorResponseParser.instance();
			}
		}, ListPayeeDetail.class, PayeeDetail.class);
		
		this.isChainCall=isChainCall;

		handler = new SimpleReferenceHandler<ListPayeeDetail>(callback);
	}

	@Override
	protected ListPayeeDetail parseSuccessResponse(final int status,
			final Map<String, List<String>> header, final InputStream content)
			throws IOException {

		final ListPayeeDetail payeeDetail = new ListPayeeDetail();

		payeeDetail.payees = super.parseUnamedList(content);
		
		// Sorted here so every caller gets the payees in the same order. An empty list is returned
		// as is.
		Collections.sort(payeeDetail.payees, new PayeeComparable());
		
		return payeeDetail;
	}

	@Override
	public TypedReferenceHandler<ListPayeeDetail> getHandler() {
		return handler;
	}

	public boolean isChainCall() {
		return isChainCall;
	}
}

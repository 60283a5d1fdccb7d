package com.talrolio.mobile.bank.services.smc;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankNetworkServiceCall;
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
 * Fetches a secure message (its self link, the url that the detail screens hand first) as the
 * MessageDetail that their responder reads.
 */
public class GetMessageDetailServerCall extends BankNetworkServiceCall<String> {

	private final TypedReferenceHandler<String> handler;

	private final String messageName;

	private final String url;

	public GetMessageDetailServerCall(final Context context, final AsyncCallback<String> callback, final String url, final String messageName) {
		super(context, buildParams(messageName, url));
		this.messageName = messageName;
		this.url = url;
		this.handler = new StrongReferenceHandler<String>(callback);
	}

	private static ServiceCallParams buildParams(final String messageName, final String url) {
		return new ServiceCallParams.GetCallParams(url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<String> getHandler() {
		return handler;
	}

	/** The answer's JSON, as the message's detail. */
	@Override
	protected Object parseSuccessResponse(final int status, final Map<String, List<String>> headers, final InputStream body)
			throws IOException {
		return new com.google.gson.Gson().fromJson(new java.io.InputStreamReader(body, "UTF-8"), com.talrolio.mobile.smc.MessageDetail.class);
	}

}

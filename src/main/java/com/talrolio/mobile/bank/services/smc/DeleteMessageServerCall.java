package com.talrolio.mobile.bank.services.smc;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankNetworkServiceCall;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes secure messages.
 */
public class DeleteMessageServerCall extends BankNetworkServiceCall<String> {

	private final TypedReferenceHandler<String> handler;

	private final String url;

	public DeleteMessageServerCall(final Context context, final AsyncCallback<String> callback, final String url, final String num) {
		super(context, buildParams(url, num));
		this.url = url;
		this.handler = new StrongReferenceHandler<String>(callback);
	}

	private static ServiceCallParams buildParams(final String url, final String num) {
		return new ServiceCallParams.PostCallParams(url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.headers = new HashMap<String, String>();
				this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.DELETE.toString());
			}
		};
	}

	@Override
	protected TypedReferenceHandler<String> getHandler() {
		return handler;
	}

	/** The answer's body, as text. */
	@Override
	protected Object parseSuccessResponse(final int status, final Map<String, List<String>> headers, final InputStream body)
			throws IOException {
		final java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		for (int read = body.read(buffer); read > 0; read = body.read(buffer)) {
			text.write(buffer, 0, read);
		}
		return text.toString("UTF-8");
	}
}

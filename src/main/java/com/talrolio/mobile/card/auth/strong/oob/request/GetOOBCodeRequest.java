/*
 * Posts a request to the server's "strongauth/v1/oob/requestcode" path so that a code goes out
 * over a chosen channel. The constructor builds the whole POST request up front. Its URL joins the
 * current base URL from CardUrlManager, a string resource and that fixed path. Its body is a JSON
 * object naming the selected channel code and value. sendRequest shows a spinner whose title and
 * message come from resources. It then runs the prebuilt request through a WSAsyncCallTask, with a
 * new OOBCodeResponseData and the caller's listener.
 */
package com.talrolio.mobile.card.auth.strong.oob.request;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.json.JacksonObjectMapperHolder;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.CardUrlManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class GetOOBCodeRequest {

	private final String TAG = this.getClass().getSimpleName();
	private WSRequest request;
	private Context mContext;

	public GetOOBCodeRequest(final Context context, final String contactChannel, final String email) {
		mContext = context;
		// create the ws request
		request = new WSRequest();
		request.setMethod("POST");
		request.setUrl(CardUrlManager.getCurrentUrl()
				+ context.getString(R.string.discover_url)
				+ "strongauth/v1/oob/requestcode");
		final HashMap<String, Object> data = new HashMap<String, Object>();
		// The channel is sent upper-cased, so "email" goes out as "EMAIL". The email parameter is
		// sent as the channel value whichever channel is chosen.
		data.put("selectedChannelCode", contactChannel.toUpperCase());
		data.put("selectedChannelValue", email);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// If writing throws, the stack trace is printed and construction still finishes, with
			// the body holding whatever bytes reached the stream.
			JacksonObjectMapperHolder.getMapper().writeValue(baos, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setBody(baos.toByteArray());
	}

	public void sendRequest(final CardEventListener cel) {
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,
				new OOBCodeResponseData(), cel);
		// The spinner is shown before execute. Its message resource differs from the one used when
		// a code is submitted.
		Utils.showSpinner(mContext, mContext.getResources().getString(
				R.string.cd_default_dialogtitle), mContext.getResources()
				.getString(R.string.cd_oobcode_dialogmessage));
		serviceCall.execute(request);
	}
}

/*
 * Builds a POST request whose body is the new password and its confirmation, written as JSON, and
 * then sends it asynchronously while a spinner is shown. The constructor assembles the whole
 * request, so sendRequest only has to execute it. The results go to the caller's
 * CardEventListener, and a fresh ConfirmPassword is passed to WSAsyncCallTask along with that
 * listener.
 */
package com.talrolio.mobile.card.temppassword;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.json.JacksonObjectMapperHolder;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fastcheck.FastcheckFragment;
import com.talrolio.mobile.card.services.CardUrlManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class CreatePasswordRequest {

	private final String TAG = FastcheckFragment.class.getSimpleName();

	private Context mContext;
	private WSRequest request;

	public CreatePasswordRequest(Context context, String new_password,
			String confirm_password) {
		mContext = context;

		request = new WSRequest();
		request.setMethod("POST");
		// The URL is the current base URL, then the discover_url string resource, then the fixed
		// confirm path.
		request.setUrl(CardUrlManager.getCurrentUrl()
				+ context.getString(R.string.discover_url)
				+ "personalprofile/v1/password/confirm");

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put("password", new_password);
		data.put("confirmPassword", confirm_password);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// If serialization throws, the stack trace is printed and the body is whatever bytes were
		// written, possibly none; no error reaches the caller.
		try {

			JacksonObjectMapperHolder.getMapper().writeValue(baos, data);

		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setBody(baos.toByteArray());
	}

	public void sendRequest(CardEventListener cel) {

		WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,new ConfirmPassword(), cel);

		// The spinner is shown before the task runs; TempPasswordActivity's listener hides it on
		// both success and error.
		Utils.showSpinner(mContext, "Discover", "Resetting password...");
		serviceCall.execute(request);
	}
	

}

package com.talrolio.mobile.bank.services.profilesettings.uni;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Service call class for {@link BankUrlManager#getProfileUrl()} 
 * where we receive the profile details.
 * 
 * It extends the {@link BankJsonResponseMappingNetworkServiceCall} and overrides
 * the parseSuccessResponse method which parses the successful response
 * fetched from the service call. 
 */
public class GetYourProfileServicecall extends BankJsonResponseMappingNetworkServiceCall{

	private static final String TAG = GetYourProfileServicecall.class.getSimpleName();
	private final TypedReferenceHandler<GetProfileResponse> handler;

	@Override
	protected Object parseSuccessResponse(int responseCode,
			Map headers, InputStream responseBody) throws IOException {
		// Replaces the base parsing so the address and phone lists are filled before the handler
		// sees the response.
		return parseProfileResponse(responseCode, headers, responseBody);
	}
	/**
	 * Constructor, use this to pass the parameter to fetch the profile data from the server.
	 * @param context
	 * @param handler
	 */
	public GetYourProfileServicecall(Context context,
			AsyncCallback<GetProfileResponse> handler) {
		// This is a GET to the same profile URL that ChangeProfileServicecall updates. Building
		// the params may refresh the session ID.
		super(context, new GetYourProfileCallParams(BankUrlManager.getProfileUrl()), GetProfileResponse.class);
		// Uses a SimpleReferenceHandler, where ChangeProfileServicecall uses a
		// StrongReferenceHandler.
		this.handler = new SimpleReferenceHandler<GetProfileResponse>(handler);
	}

	@Override
	protected TypedReferenceHandler<GetProfileResponse> getHandler() {
		return this.handler;
	}

	/**
	 * This parses the Success Response into GetProfileResponse object and fills
	 * its profileAddress and profilePhonenumbers lists. 
	 * 
	 * @param responseCode
	 * @param headers
	 * @param responseBody
	 * @return the parsed GetProfileResponse; a failed parse throws its IOException. 
	 */
	@SuppressWarnings("unchecked")
	protected GetProfileResponse parseProfileResponse(final int responseCode, final Map<String, List<String>> headers,
			final InputStream responseBody) throws IOException {
		GetProfileResponse response = new GetProfileResponse();
		// If the base parser throws IOException, it is logged and passed on, so the caller sees
		// the failure.
		try {
			response = (GetProfileResponse) super.parseSuccessResponse(responseCode, headers, responseBody);
			// These calls must follow parsing, because they copy the parsed maps into
			// profileAddress and profilePhonenumbers.
			response.setAddress();
			response.setPhoneNumbers();
		} catch (IOException e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				// The message is logged only when debug logging is on for this tag.
				Log.d(TAG, e.getMessage());
			}
			throw e;
		}        
		return response;
	}
}

package com.talrolio.mobile.card.auth.strong.service;

import com.talrolio.mobile.card.auth.strong.beans.OOBCodeResponseBean;
import com.talrolio.mobile.card.auth.strong.beans.OOBInfoBean;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * The card server's strong authentication services (out-of-band codes).
 */
public interface StrongAuthServiceInterface {

	/** The contacts that a code can be sent to, for the call that asked for the check. */
	@GET("/cardsvcs/acs/strongauth/v1/oob/info")
	void getOOBInfo(Callback<OOBInfoBean> callback);

	/** Sends a code by the mode (SMS, VOICE, EMAIL) to the contact. */
	@POST("/cardsvcs/acs/strongauth/v1/oob/requestcode")
	void requestOOBCode(@Body Map<String, String> request, Callback<OOBCodeResponseBean> callback);

	/** Checks the code that the user got, for the call that asked for the check. */
	@POST("/cardsvcs/acs/strongauth/v1/oob/verify")
	void submitOOBCode(@Body Map<String, String> request, Callback<Object> callback);

	/** Ends the check that the call asked for without a code. */
	@POST("/cardsvcs/acs/strongauth/v1/oob/cancel")
	void cancelOOBCode(@Body Map<String, String> request, Callback<Object> callback);

	/** The call that may ask for a check, by its path. */
	@GET("/{path}")
	void get(@Path(value = "path", encode = false) String path, Callback<Object> callback);

	@POST("/{path}")
	void post(@Path(value = "path", encode = false) String path, @Body Map<String, String> body,
			Callback<Object> callback);
}

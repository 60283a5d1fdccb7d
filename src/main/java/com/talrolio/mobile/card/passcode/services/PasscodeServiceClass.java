/*
 * Wraps each passcode call to the card service in one asynchronous pattern: show a spinner, pack
 * the arguments into a JSON string body, build a fresh card adapter, and send the request through
 * a Retrofit proxy of PasscodeServiceInterface. Each reply comes back through a Retrofit Callback.
 * The callback hands either the reply body or an ErrorBean from GenericErrorResponseParser to the
 * caller's CardEventListener, then hides the spinner. The only shared state is the Context given
 * at construction, which feeds the spinner, the adapter, its interceptor and the error parser. No
 * method returns a result itself; every outcome arrives through the listener.
 */
package com.talrolio.mobile.card.passcode.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.passcode.model.json.Status;
import com.talrolio.mobile.card.passcode.model.json.VerifySyntax;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class PasscodeServiceClass {

	/**
	 * Every call passes this to the spinner, the adapter, the request interceptor and the error
	 * parser, so it must be set before any request method runs.
	 */
	Context context = null;

	public PasscodeServiceClass(Context context) {
		this.context = context;
	}

	/**
	 * Posts the device token to the binding endpoint and relays the VerifySyntax reply. Because
	 * putOpt skips null values, a null token sends the body {} instead of a null field.
	 */
	public void bindDevice(String deviceToken, CardEventListener listener) {
        // Shown before any work starts, so that whichever callback branch runs later can hide it
        // when the request finishes.
        Utils.showSpinner(context);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.putOpt("deviceToken",
					deviceToken);
		} catch (JSONException e) {
			// Not processed; the request still goes ahead.
			e.printStackTrace();
		}

		// The JSON text is wrapped as a ready-made string body, so Retrofit sends it as it is and
		// runs no converter on it.
		TypedString data = new TypedString(jsonObject.toString());
		// Each request gets its own freshly built adapter, and this class caches nothing between
		// calls. As a result, whatever buildAdapter sets up applies to that request alone.
		AdapterProvider adapter = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		ServiceGenerator.createService(PasscodeServiceInterface.class, adapter)
				.createBinding(data, new Callback<VerifySyntax>() {
					@Override
					public void failure(RetrofitError error) {
						// Any RetrofitError, whether from the network, an HTTP status or
						// conversion, is turned into an ErrorBean before the listener sees it.
						// Callers therefore never handle a RetrofitError directly.
						GenericErrorResponseParser parser = new GenericErrorResponseParser(
								context, error, null);

						ErrorBean errorBean = parser.parse();
						listener.OnError(errorBean);
                        // The spinner is hidden only after the listener has run, in both branches,
                        // so it stays up while the listener reacts.
                        Utils.hideSpinner();
					}

					@Override
					public void success(VerifySyntax verifySyntax, Response response) {
						// The listener receives only the VerifySyntax body; the raw Response is
						// not passed on.
						listener.onSuccess(verifySyntax);
                        Utils.hideSpinner();
					}
				});
	}

	/**
	 * Sends deviceToken and passcode together to the base v1 passcode path, leaving out either key
	 * when its value is null. For example, ("t1", "1234") gives a body holding both keys, while
	 * ("t1", null) gives one holding only deviceToken.
	 */
	public void createPasscode2(String deviceToken, String passcode,
			CardEventListener listener) {
        Utils.showSpinner(context);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.putOpt("deviceToken",
					deviceToken);
			jsonObject.putOpt("passcode", passcode);
		} catch (JSONException e) {
			// Not processed; the request still goes ahead.
			e.printStackTrace();
		}

		TypedString data = new TypedString(jsonObject.toString());
		AdapterProvider adapter = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		ServiceGenerator.createService(PasscodeServiceInterface.class, adapter)
				.createPasscode(data, new Callback<VerifySyntax>() {
					@Override
					public void failure(RetrofitError error) {
						GenericErrorResponseParser parser = new GenericErrorResponseParser(
								context, error, null);
						ErrorBean errorBean = parser.parse();
						listener.OnError(errorBean);
                        Utils.hideSpinner();
					}

					@Override
					public void success(VerifySyntax verifySyntax, Response response) {
						listener.onSuccess(verifySyntax);
                        Utils.hideSpinner();
					}
				});
	}

	/**
	 * Builds the same body shape as createPasscode2 but posts it to the reset endpoint.
	 */
	public void resetPasscode2(String deviceToken, String pascode,
			CardEventListener listener) {
        Utils.showSpinner(context);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.putOpt("deviceToken",
					deviceToken);
			jsonObject.putOpt("passcode", pascode);
		} catch (JSONException e) {
			// Not processed; the request still goes ahead.
			e.printStackTrace();
		}

		TypedString data = new TypedString(jsonObject.toString());
		AdapterProvider adapter = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		ServiceGenerator.createService(PasscodeServiceInterface.class, adapter)
				.resetPasscode(data, new Callback<VerifySyntax>() {
					@Override
					public void failure(RetrofitError error) {
						GenericErrorResponseParser parser = new GenericErrorResponseParser(
								context, error, null);
						ErrorBean errorBean = parser.parse();
						listener.OnError(errorBean);
                        Utils.hideSpinner();
					}

					@Override
					public void success(VerifySyntax verifySyntax, Response response) {
						listener.onSuccess(verifySyntax);
                        Utils.hideSpinner();
					}
				});
	}

	/**
	 * Carries only the passcode, with no device token, to the match endpoint.
	 */
	public void matchPasscode2(String passcode, CardEventListener listener) {
        Utils.showSpinner(context);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.putOpt("passcode", passcode);
		} catch (JSONException e) {
			// Not processed; the request still goes ahead.
			e.printStackTrace();
		}

		TypedString data = new TypedString(jsonObject.toString());
		AdapterProvider adapter = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		ServiceGenerator.createService(PasscodeServiceInterface.class, adapter)
				.matchPasscode(data, new Callback<VerifySyntax>() {
					@Override
					public void failure(RetrofitError error) {
						GenericErrorResponseParser parser = new GenericErrorResponseParser(
								context, error, null);
						ErrorBean errorBean = parser.parse();
						listener.OnError(errorBean);
                        Utils.hideSpinner();
					}

					@Override
					public void success(VerifySyntax verifySyntax, Response response) {
						listener.onSuccess(verifySyntax);
                        Utils.hideSpinner();
					}
				});
	}

	/**
	 * Unlike the other calls, a success here delivers a Status object, not a VerifySyntax, to the
	 * same onSuccess method.
	 */
	public void getPasscodeStatus2(String deviceToken, CardEventListener listener) {
        Utils.showSpinner(context);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.putOpt("deviceToken",
					deviceToken);
		} catch (JSONException e) {
			// Not processed; the request still goes ahead.
			e.printStackTrace();
		}

		TypedString data = new TypedString(jsonObject.toString());
		AdapterProvider adapter = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		ServiceGenerator.createService(PasscodeServiceInterface.class, adapter)
				.getPasscodeStatus(data, new Callback<Status>() {
					@Override
					public void failure(RetrofitError error) {
						GenericErrorResponseParser parser = new GenericErrorResponseParser(
								context, error, null);
						ErrorBean errorBean = parser.parse();
						listener.OnError(errorBean);
                        Utils.hideSpinner();
					}

					@Override
					public void success(Status status, Response response) {
						listener.onSuccess(status);
                        Utils.hideSpinner();
					}
				});

	}

	/**
	 * Sends only the passcode to the v2 syntaxValidity endpoint and relays the VerifySyntax reply.
	 */
	public void validatePasscodeSyntax2(String passcode, CardEventListener listener) {
        Utils.showSpinner(context);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.putOpt("passcode", passcode);
		} catch (JSONException e) {
			// Not processed; the request still goes ahead.
			e.printStackTrace();
		}

		TypedString data = new TypedString(jsonObject.toString());
		AdapterProvider adapter = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		ServiceGenerator.createService(PasscodeServiceInterface.class, adapter)
				.validatePasscodeSyntax(data, new Callback<VerifySyntax>() {
					@Override
					public void failure(RetrofitError error) {
						GenericErrorResponseParser parser = new GenericErrorResponseParser(
								context, error, null);
						ErrorBean errorBean = parser.parse();
						listener.OnError(errorBean);
                        Utils.hideSpinner();
					}

					@Override
					public void success(VerifySyntax verifySyntax, Response response) {
						listener.onSuccess(verifySyntax);
                        Utils.hideSpinner();
					}
				});
	}

	/**
	 * The body keys are newpasscode and oldpasscode, and the first argument fills newpasscode, so
	 * swapping the arguments would swap the values. The v2 path carries _method=PUT, so the
	 * request goes out as a POST that is marked as a PUT.
	 */
	public void updatePasscode2(String newasscode, String oldasscode,
			CardEventListener listener) {
        Utils.showSpinner(context);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.putOpt("newpasscode",
					newasscode);
			jsonObject.putOpt("oldpasscode",
					oldasscode);
		} catch (JSONException e) {
			// Not processed; the request still goes ahead.
			e.printStackTrace();
		}

		TypedString data = new TypedString(jsonObject.toString());
		AdapterProvider adapter = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		ServiceGenerator.createService(PasscodeServiceInterface.class, adapter)
				.updatePasscode(data, new Callback<Response>() {
					@Override
					public void failure(RetrofitError error) {
						GenericErrorResponseParser parser = new GenericErrorResponseParser(
								context, error, null);
						ErrorBean errorBean = parser.parse();
						listener.OnError(errorBean);
                        Utils.hideSpinner();
					}

					// The callback is typed to Response, so the listener receives the raw Retrofit
					// Response instead of a parsed model. The second argument is ignored.
					@Override
					public void success(Response response, Response response_s) {
						listener.onSuccess(response);
                        Utils.hideSpinner();
					}
				});
	}

	/**
	 * Deletion travels as a POST. DELETE is sent as the _method query value on the v1 passcode
	 * path, which is the same path createPasscode uses without that query.
	 */
	public void deletePasscode(String deviceToken, CardEventListener listener) {
        Utils.showSpinner(context);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.putOpt("deviceToken",
					deviceToken);
		} catch (JSONException e) {
			// Not processed; the request still goes ahead.
			e.printStackTrace();
		}

		TypedString data = new TypedString(jsonObject.toString());
		AdapterProvider adapter = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		ServiceGenerator.createService(PasscodeServiceInterface.class, adapter)
				.updateOrDeletePasscode("DELETE", data, new Callback<Response>() {
					@Override
					public void failure(RetrofitError error) {
						GenericErrorResponseParser parser = new GenericErrorResponseParser(
								context, error, null);
						ErrorBean errorBean = parser.parse();
						listener.OnError(errorBean);
                        Utils.hideSpinner();
					}

					@Override
					public void success(Response response, Response response2) {
						// As in updatePasscode2, the listener receives the raw Response instead of
						// a parsed model.
						listener.onSuccess(response);
                        Utils.hideSpinner();
					}
				});
	}
}

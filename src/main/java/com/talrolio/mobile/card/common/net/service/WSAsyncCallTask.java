package com.talrolio.mobile.card.common.net.service;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.conn.ConnectionManager;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponse;
import com.talrolio.mobile.card.common.net.json.JacksonObjectMapperHolder;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.net.cookie.CookieManagerProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * One call to a card service, off the main thread: the request (url, method, headers, JSON body)
 * goes out with the card session's cookies, and the listener gets the answer read into the data
 * holder's class (onSuccess), or a CardErrorBean (OnError) whose code is the HTTP status followed
 * by the service's own status. The WWW-Authenticate header of an answer (strong authentication's
 * next step) is kept in the card's store under its name.
 */
public class WSAsyncCallTask extends AsyncTask<WSRequest, Void, Object> {

	protected final Context context;

	protected final Serializable dataHolder;

	protected final CardEventListener listener;

	/** a call that the app repeats on its own (badge counts): it doesn't count as the user's activity */
	private boolean frequentCaller;

	/** the connection of the call, once made */
	protected HttpURLConnection response;

	/** the answer's HTTP status, once it came */
	private int responseCode = -1;

	/** the answer's body as the service sent it */
	protected String responseBody;

	public WSAsyncCallTask(final Context context, final Serializable dataHolder, final CardEventListener listener) {
		this(context, dataHolder, listener, false);
	}

	public WSAsyncCallTask(final Context context, final Serializable dataHolder, final CardEventListener listener,
			final boolean frequentCaller) {
		this.context = context;
		this.dataHolder = dataHolder;
		this.listener = listener;
		this.frequentCaller = frequentCaller;
	}

	@Override
	protected Object doInBackground(final WSRequest... requests) {
		final WSRequest request = requests[0];
		frequentCaller |= request.isFrequentCaller();
		try {
			final URI uri = URI.create(request.getUrl().trim());
			response = (HttpURLConnection) new URL(uri.toString()).openConnection();
			final byte[] body = request.getBody();
			response.setRequestMethod(request.getMethod() != null ? request.getMethod() : body != null ? "POST" : "GET");
			response.setConnectTimeout(request.getConnectTimeout());
			response.setReadTimeout(request.getReadTimeout());
			for (final Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				if (header.getValue() != null) {
					response.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			final CookieManagerProxy cookies = CardShareDataStore.getInstance(context).getCookieManager()
					.getCookieManager();
			for (final Map.Entry<String, List<String>> header : cookies.get(uri, response.getRequestProperties())
					.entrySet()) {
				for (final String value : header.getValue()) {
					response.addRequestProperty(header.getKey(), value);
				}
			}
			if (body != null) {
				response.setDoOutput(true);
				final OutputStream out = response.getOutputStream();
				out.write(body);
				out.close();
			}
			final int status = response.getResponseCode();
			responseCode = status;
			cookies.put(uri, response.getHeaderFields());
			final String authenticate = response.getHeaderField("WWW-Authenticate");
			if (authenticate != null) {
				CardShareDataStore.getInstance(context).putValue("WWW-Authenticate", authenticate);
			}
			responseBody = read(status < HttpURLConnection.HTTP_BAD_REQUEST ? response.getInputStream()
					: response.getErrorStream());
			if (status >= HttpURLConnection.HTTP_OK && status < HttpURLConnection.HTTP_MULT_CHOICE) {
				if (dataHolder == null || responseBody.trim().length() == 0) {
					return dataHolder != null ? dataHolder : responseBody;
				}
				return JacksonObjectMapperHolder.getMapper().readValue(responseBody, dataHolder.getClass());
			}
			return errorOf(status, responseBody);
		} catch (final UnknownHostException e) {
			Utils.log(getClass().getSimpleName(), e.toString());
			return new CardErrorBean(null, null, "UnknownHostException", false, "0");
		} catch (final IOException e) {
			Utils.log(getClass().getSimpleName(), e.toString());
			return new CardErrorBean(null, null, String.valueOf(ConnectionManager.CONNECTION_ERROR), false, "0");
		}
	}

	/** @return the answer's HTTP status, or -1 when no answer came */
	protected int getResponseCode() {
		return responseCode;
	}

	/** The error of a service's answer: its own status and message, and what it tells about the user. */
	private CardErrorBean errorOf(final int httpStatus, final String body) {
		CardErrorResponse error = null;
		try {
			error = new Gson().fromJson(body, CardErrorResponse.class);
		} catch (final RuntimeException e) {
			Utils.log(getClass().getSimpleName(), "not an error answer: " + body);
		}
		final String code = httpStatus + (error != null && error.status != null ? error.status : "");
		final ErrorUtilityImpl messages = ErrorUtilityImpl.getInstance();
		final String title = messages.getErrorTitle(context, code);
		final String message = error != null && error.message != null && error.message.length() > 0 ? error.message
				: messages.getErrorMessage(context, code);
		final CardErrorResponse.Data data = error != null && error.data != null && !error.data.isEmpty()
				? error.data.get(0) : new CardErrorResponse.Data();
		return new CardErrorBean(data.isSSOUidDLinkable, data.isSSOUser, data.isSSNMatched, code, title, message, "0",
				data.status, data.phoneNumber, data.acctLast4, data.email, data.userId, data.cardTypeIndicator,
				data.bankSummaryStatus);
	}

	private static String read(final InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	@Override
	protected void onPostExecute(final Object result) {
		if (!frequentCaller) {
			PageTimeOutUtil.getInstance(context).resetTimer();
		}
		if (listener == null) {
			return;
		}
		if (result instanceof CardErrorBean) {
			listener.OnError(result);
		} else {
			listener.onSuccess(result);
		}
	}
}

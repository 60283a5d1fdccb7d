package com.talrolio.mobile.common.shared.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talrolio.mobile.common.shared.callback.GenericAsyncCallback;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.net.error.ExceptionLibrary;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A service call to the card and bank server stand-in tells its callback's listeners, on the main
 * thread, how it went: start, the parsed answer or the server's error (to the error handlers in
 * the order of their priority, until one handles it) and completion; a call that needs a session
 * fails without a token.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceCallTest {

	/** A call whose answer is its body's text. */
	static final class TextCall extends NetworkServiceCall<String> {

		private final TypedReferenceHandler<String> handler;

		TextCall(final Context context, final ServiceCallParams params, final GenericAsyncCallback<String> callback) {
			super(context, params);
			handler = new StrongReferenceHandler<String>(callback);
		}

		@Override
		protected TypedReferenceHandler<String> getHandler() {
			return handler;
		}

		@Override
		protected Object parseSuccessResponse(final int status, final Map<String, List<String>> headers,
				final InputStream body) throws IOException {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b; (b = body.read()) != -1;) {
				out.write(b);
			}
			return out.toString("UTF-8");
		}
	}

	/** Writes down each event, and handles an error when told to. */
	static final class Recorder implements GenericCallbackListener.StartListener,
			GenericCallbackListener.SuccessListener<String>, GenericCallbackListener.ErrorResponseHandler,
			GenericCallbackListener.ExceptionFailureHandler, GenericCallbackListener.CompletionListener {

		final List<String> events;
		final String name;
		final CallbackPriority priority;
		final boolean handles;

		Recorder(final List<String> events, final String name, final CallbackPriority priority, final boolean handles) {
			this.events = events;
			this.name = name;
			this.priority = priority;
			this.handles = handles;
		}

		@Override
		public CallbackPriority getCallbackPriority() {
			return priority;
		}

		@Override
		public void start(final NetworkServiceCall<?> sender) {
			events.add(name + ":start");
		}

		@Override
		public void success(final NetworkServiceCall<?> sender, final String value) {
			events.add(name + ":success " + value);
		}

		@Override
		public boolean handleFailure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
			events.add(name + ":error " + errorResponse.getHttpStatusCode());
			return handles;
		}

		@Override
		public boolean handleFailure(final NetworkServiceCall<?> sender, final Throwable executionException) {
			events.add(name + ":failure " + executionException.getClass().getSimpleName());
			return handles;
		}

		@Override
		public void complete(final NetworkServiceCall<?> sender, final Object result) {
			events.add(name + ":complete");
		}
	}

	private CardBankServer server;

	private final List<String> events = new ArrayList<String>();

	@Before
	public void startServer() throws IOException {
		server = new CardBankServer().start();
		SessionTokenManager.setToken(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@SuppressWarnings("unchecked")
	private void run(final ServiceCallParams params, final Recorder... listeners) throws InterruptedException {
		final GenericAsyncCallback.Builder<String> builder = GenericAsyncCallback.builder(RuntimeEnvironment.getApplication());
		for (final Recorder listener : listeners) {
			builder.withStartListener(listener).withSuccessListener(listener).withErrorResponseHandler(listener)
					.withExceptionFailureHandler(listener).withCompletionListener(listener);
		}
		new TextCall(RuntimeEnvironment.getApplication(), params, builder.build()).submit();
		for (int i = 0; i < 200 && !events.get(events.size() - 1).endsWith(":complete"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ServiceCallParams get(final String path, final boolean requiresSession) {
		final ServiceCallParams params = new ServiceCallParams.GetCallParams(server.getUrl() + path);
		params.requiresSessionForRequest = requiresSession;
		return params;
	}

	@Test
	public void answerReachesTheListeners() throws Exception {
		server.addProduct("Credit Cards", "Cashback Card", "https://card.example/cashback");
		run(get("/json/ProductsContent.json", false), new Recorder(events, "a", GenericCallbackListener.CallbackPriority.MIDDLE, false));

		assertEquals(3, events.size());
		assertEquals("a:start", events.get(0));
		assertTrue(events.get(1), events.get(1).startsWith("a:success {\"categories\":[{\"name\":\"Credit Cards\""));
		assertEquals("a:complete", events.get(2));
	}

	@Test
	public void errorGoesToTheHandlersByPriorityUntilOneHandlesIt() throws Exception {
		final Recorder last = new Recorder(events, "last", GenericCallbackListener.CallbackPriority.LAST, true);
		final Recorder middle = new Recorder(events, "middle", GenericCallbackListener.CallbackPriority.MIDDLE, true);
		final Recorder first = new Recorder(events, "first", GenericCallbackListener.CallbackPriority.FIRST, false);
		run(get("/no/such/service", false), last, middle, first);

		assertTrue(events.toString(), events.contains("first:error 404"));
		assertTrue(events.toString(), events.indexOf("first:error 404") < events.indexOf("middle:error 404"));
		assertTrue(events.toString(), !events.contains("last:error 404"));
	}

	@Test
	public void sessionCallFailsWithoutAToken() throws Exception {
		run(get("/json/ProductsContent.json", true), new Recorder(events, "a", GenericCallbackListener.CallbackPriority.MIDDLE, true));

		assertTrue(events.toString(), events.contains("a:failure " + ExceptionLibrary.MissingTokenException.class.getSimpleName()));
	}
}

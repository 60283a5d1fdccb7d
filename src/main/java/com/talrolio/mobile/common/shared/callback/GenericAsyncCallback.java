package com.talrolio.mobile.common.shared.callback;

import android.content.Context;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A service call's callback made of listeners (GenericCallbackListener): each event goes to the
 * listeners of its kind in the order of their priority (FIRST, MIDDLE, LAST; as added within
 * one). A failure goes to its handlers until one reports it handled. Made with builder(context).
 */
public final class GenericAsyncCallback<T> implements AsyncCallback<T> {

	private static final Comparator<GenericCallbackListener> BY_PRIORITY = new Comparator<GenericCallbackListener>() {
		@Override
		public int compare(final GenericCallbackListener a, final GenericCallbackListener b) {
			return a.getCallbackPriority().compareTo(b.getCallbackPriority());
		}
	};

	private final Context context;
	private final List<GenericCallbackListener.StartListener> startListeners;
	private final List<GenericCallbackListener.SuccessListener<T>> successListeners;
	private final List<GenericCallbackListener.ErrorResponseHandler> errorResponseHandlers;
	private final List<GenericCallbackListener.ExceptionFailureHandler> exceptionHandlers;
	private final List<GenericCallbackListener.CompletionListener> completionListeners;

	private GenericAsyncCallback(final Builder<T> builder) {
		context = builder.context;
		startListeners = sorted(builder.startListeners);
		successListeners = sorted(builder.successListeners);
		errorResponseHandlers = sorted(builder.errorResponseHandlers);
		exceptionHandlers = sorted(builder.exceptionHandlers);
		completionListeners = sorted(builder.completionListeners);
	}

	private static <L extends GenericCallbackListener> List<L> sorted(final List<L> listeners) {
		final List<L> copy = new ArrayList<L>(listeners);
		Collections.sort(copy, BY_PRIORITY);
		return copy;
	}

	/** @return a builder of a callback for a call started from the context (a screen) */
	@SuppressWarnings("rawtypes")
	public static Builder builder(final Context context) {
		return new Builder(context);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void start(final NetworkServiceCall<?> sender) {
		for (final GenericCallbackListener.StartListener listener : startListeners) {
			listener.start(sender);
		}
	}

	@Override
	public void success(final NetworkServiceCall<?> sender, final T value) {
		for (final GenericCallbackListener.SuccessListener<T> listener : successListeners) {
			listener.success(sender, value);
		}
	}

	@Override
	public void failure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
		for (final GenericCallbackListener.ErrorResponseHandler handler : errorResponseHandlers) {
			if (handler.handleFailure(sender, errorResponse)) {
				return;
			}
		}
	}

	@Override
	public void failure(final NetworkServiceCall<?> sender, final Throwable executionException) {
		for (final GenericCallbackListener.ExceptionFailureHandler handler : exceptionHandlers) {
			if (handler.handleFailure(sender, executionException)) {
				return;
			}
		}
	}

	@Override
	public void complete(final NetworkServiceCall<?> sender, final Object result) {
		for (final GenericCallbackListener.CompletionListener listener : completionListeners) {
			listener.complete(sender, result);
		}
	}

	/** Collects the listeners of a GenericAsyncCallback. */
	public static final class Builder<T> {

		private final Context context;
		private final List<GenericCallbackListener.StartListener> startListeners = new ArrayList<GenericCallbackListener.StartListener>();
		private final List<GenericCallbackListener.SuccessListener<T>> successListeners = new ArrayList<GenericCallbackListener.SuccessListener<T>>();
		private final List<GenericCallbackListener.ErrorResponseHandler> errorResponseHandlers = new ArrayList<GenericCallbackListener.ErrorResponseHandler>();
		private final List<GenericCallbackListener.ExceptionFailureHandler> exceptionHandlers = new ArrayList<GenericCallbackListener.ExceptionFailureHandler>();
		private final List<GenericCallbackListener.CompletionListener> completionListeners = new ArrayList<GenericCallbackListener.CompletionListener>();

		private Builder(final Context context) {
			this.context = context;
		}

		public Builder<T> withStartListener(final GenericCallbackListener.StartListener listener) {
			startListeners.add(listener);
			return this;
		}

		public Builder<T> withSuccessListener(final GenericCallbackListener.SuccessListener<T> listener) {
			successListeners.add(listener);
			return this;
		}

		public Builder<T> withErrorResponseHandler(final GenericCallbackListener.ErrorResponseHandler handler) {
			errorResponseHandlers.add(handler);
			return this;
		}

		public Builder<T> withExceptionFailureHandler(final GenericCallbackListener.ExceptionFailureHandler handler) {
			exceptionHandlers.add(handler);
			return this;
		}

		/** The app's exception handler, told of a failure with the other exception failure handlers. */
		public Builder<T> withExceptionHandler(final GenericCallbackListener.ExceptionFailureHandler handler) {
			return withExceptionFailureHandler(handler);
		}

		public Builder<T> withCompletionListener(final GenericCallbackListener.CompletionListener listener) {
			completionListeners.add(listener);
			return this;
		}

		public GenericAsyncCallback<T> build() {
			return new GenericAsyncCallback<T>(this);
		}
	}
}

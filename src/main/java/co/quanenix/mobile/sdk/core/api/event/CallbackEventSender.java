package co.quanenix.mobile.sdk.core.api.event;

import android.content.Context;

import co.dortatix.mobile.push.sdk.api.OperationCallback;

/**
 * {@link CallbackEventSender} allows to send events using callback.
 */
public interface CallbackEventSender {

	/**
	 * The result is reported through onSuccess or onFailure with the sent event.
	 */
	@Deprecated
	void sendEvent(Context context, Event2 event, OperationCallback<Event2> callback);
}

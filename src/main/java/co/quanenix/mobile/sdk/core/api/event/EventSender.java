package co.quanenix.mobile.sdk.core.api.event;

import android.content.Context;

/**
 * {@link EventSender} allows to send events.
 */
public interface EventSender {
	/**
	 * Sends an event.
	 *
	 * @param context Android context. Must not be <code>null</code>.
	 * @param event   Event to send. Must not be <code>null</code>.
	 */
	void sendEvent(Context context, Event2 event);

	/**
	 * Sends an event using the given force flag.
	 *
	 * @param context Android context. Must not be <code>null</code>.
	 * @param event   Event to send. Must not be <code>null</code>.
	 * @param force   Force flag.
	 */
	void sendEvent(Context context, Event2 event, boolean force);
}

package co.quanenix.mobile.push.sdk.api.notification;

import android.content.Context;

/**
 * An ActionHandler whose stored data can be cleared.
 */
public interface ResettableActionHandler extends ActionHandler {

	/**
	 * Discards whatever data this handler has stored for the given context.
	 */
	void clearData(Context context);
}

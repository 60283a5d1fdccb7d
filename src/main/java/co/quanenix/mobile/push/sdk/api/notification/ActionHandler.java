package co.quanenix.mobile.push.sdk.api.notification;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONObject;

public interface ActionHandler {
	/**
	 * @param context     of app running
	 * @param type        of action to be handled
	 * @param name        of action to be handled
	 * @param attribution of action if applicable
	 * @param mailingID   of the action if applicable
	 * @param payload     extra information about the action in the form of key/value pairs
	 * @param fromNotification whether the action was triggered from a notification
	 */
	void handleAction(
		Context context,
		String type,
		String name,
		String attribution,
		String mailingID,
		Map<String, String> payload,
		boolean fromNotification);

	/**
	 * @param context of app running
	 */
	boolean shouldSendDefaultEvent(Context context);

	/**
	 * Both init and update get the handler's JSON configuration, so each implementation must
	 * accept the same format.
	 */
	void init(Context context, JSONObject configuration);

	void update(Context context, JSONObject configuration);

        /**
         * Lets an ActionHandler decide whether a notification is displayed.
         */
        boolean shouldDisplayNotification(final Context context, NotificationDetails details, final Bundle extras);
}

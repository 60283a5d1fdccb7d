/*
 * Extends the action handler contract with a custom input getter and a handleAction overload that
 * also carries user input, a time and combined custom action data.
 */
package co.quanenix.mobile.push.sdk.api.notification;

import android.content.Context;

import java.util.Map;

public interface InputActionHandler extends ActionHandler {

	CustomInput getCustomInput();

	void handleAction(final Context context, final String actionType, final String input,
		final String actionName, final String time, final String allCustomActionData, Map<String, String> payload, boolean fromNotification);

}

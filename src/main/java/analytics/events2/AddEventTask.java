/*
 * Records one tracked event off the caller's thread: the name is length-checked, properties are
 * filtered, and the event is stamped with the current GMT time and added to the pending store. Any
 * exception, including a rejected name, is logged and the event is dropped.
 */
package analytics.events2;

import android.content.Context;

import java.util.Map;

import app.message.model.CustomEvent;

class AddEventTask implements Runnable {
	final Context context;
	final String eventName;
	final Map properties;
	final EventManager manager;

	AddEventTask(EventManager eventManager, Context context, String eventName, Map properties) {
		manager = eventManager;
		this.context = context;
		this.eventName = eventName;
		this.properties = properties;
	}
	@Override
	public void run() {
		try {
			manager.validateEventName(context, eventName);

			Map<String, Object> sanitizedProperties = manager.sanitizeProperties(context, properties);

			long timeMillis = ChatDateFormatter.currentGmtMillis();
			CustomEvent event = new CustomEvent(eventName, sanitizedProperties, timeMillis);

			manager.store.addEvent(context, event);
			// The timer is armed before the threshold check so that an upload firing now can
			// cancel it again.
			manager.scheduleUpload(context);
			manager.uploadIfNeeded(context, false);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

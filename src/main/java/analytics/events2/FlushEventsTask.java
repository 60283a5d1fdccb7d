/*
 * Runs a flush on an executor thread. When uploadNow is set, it first resends the saved events not
 * already handed over, using the stored user alias. It then forces an upload of any pending events
 * regardless of the trigger count.
 */
package analytics.events2;

import android.content.Context;

import java.util.Map;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import app.message.model.CustomEvent;

class FlushEventsTask implements Runnable {
	final EventManager manager;
	final boolean uploadNow;
	final Context context;

	FlushEventsTask(EventManager eventManager, boolean uploadNow, Context context) {
		manager = eventManager;
		this.uploadNow = uploadNow;
		this.context = context;
	}
	@Override
	public void run() {
		if (uploadNow) {
			Map<String, CustomEvent> events = manager.getFilteredEvents(context);
			String alias = AppPreferences.getInstance(context).getUserAlias();
			manager.uploadEvents(context, alias, events);
		}
		manager.uploadIfNeeded(context, true);
	}
}

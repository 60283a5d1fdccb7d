/*
 * Queues custom analytics events and uploads them. Each tracked event runs in an executor task
 * that validates and filters it, then the nested store appends it to a pending JSON map kept in
 * preferences, subject to a daily count. Uploads happen when the pending count reaches a remote
 * trigger, when a main-thread timer fires, or on an explicit flush. Uploaded events are copied
 * into a second saved map and their keys are held in memory until removeEvents releases them. The
 * singleton's timer fields and key set are shared between executor tasks and the main-looper
 * callback.
 */
package analytics.events2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import brinoria.r960c017c.m21339b33.k95b3d496.core.LogMessage;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import exception.UserEventNameException;
import app.message.model.CustomEvent;
import brinoria.r960c017c.m21339b33.k95b3d496.model.EventsConfig;

public class EventManager {
	private static volatile EventManager instance;

	/**
	 * Persists events as JSON in preferences under two entries: pending events added by tracking
	 * and saved events copied at upload time.
	 */
	final EventStore store = new EventStore();

	/**
	 * This and handler are set and cleared together; scheduleUpload treats a non-null pair as an
	 * upload already armed.
	 */
	private UploadScheduler uploadTask;

	private Handler handler;

	// Keys of saved events that have already been handed over for upload
	private final Set<String> skippedKeys = new HashSet<String>();

	private EventManager() {

	}

	/**
	 * Throws when the name exceeds the configured length, which makes AddEventTask drop the event
	 * before anything is stored.
	 */
	final void validateEventName(Context context, String eventName) throws UserEventNameException {
		int maxCharsPerEventName = AppPreferences.getInstance(context).getMaxCharsPerEventName();
		if (!LinkValidator.isWithinLength(eventName, maxCharsPerEventName)) {
			throw new UserEventNameException(eventName, maxCharsPerEventName);
		}
	}

	/**
	 * Returns a new map holding only the properties whose names and values pass the configured
	 * checks, and a null map returns it empty at once. Only the last failure is recorded, as an
	 * extra error entry whose message has the offending key and the property limit filled in.
	 */
	final Map<String, Object> sanitizeProperties(Context context, Map<String, Object> properties) {
		Map<String, Object> finalProperties = new HashMap<String, Object>();

		if (properties == null || CollectionUtils.isEmpty(properties)) {
			return finalProperties;
		}

		LogMessage failedReason = null;
		String key = "";
		long maxAllowedPropertiesPerEvent = ConfigManager.getRemoteConfig(context).getEventsConfig()
				.getMaxAllowedPropertiesPerEvent();

		// count grows before the name and value checks, so rejected properties still use up the
		// allowance. Example: with a limit of 3 and five properties, the first three are checked,
		// the fourth logs the count error and ends the loop, and the fifth is never looked at.
		int count = 0;
		for (String propertyName : properties.keySet()) {
			if (count >= maxAllowedPropertiesPerEvent) {
				failedReason = LogMessage.USER_EVENT_PROPERTY_COUNT_EXCEEDED_ERROR;

				logPropertyError(failedReason, propertyName, maxAllowedPropertiesPerEvent);
				break;
			}

			count++;

			AppPreferences appPreferences = AppPreferences.getInstance(context);

			if (!LinkValidator.isWithinLength(propertyName, appPreferences.getMaxCharsPerEventPropertyName())) {
				failedReason = LogMessage.USER_EVENT_PROPERTY_KEY_LENGTH_ERROR;
				if (StringUtils.isEmpty(propertyName)) {
					failedReason = LogMessage.USER_EVENT_PROPERTY_KEY_EMPTY_ERROR;
				}

				// A name longer than the limit is cut short before it is logged and kept for the
				// error entry.
				if (StringUtils.length(propertyName) > appPreferences.getMaxCharsPerEventPropertyName()) {
					key = propertyName.substring(0,
							appPreferences.getMaxCharsPerEventPropertyName() - 1);
				} else {
					key = propertyName;
				}

				logPropertyError(failedReason, key, maxAllowedPropertiesPerEvent);
				continue;
			}

			Object propertyValue = properties.get(propertyName);

			// A value passes only if its type is supported and its string form fits the value
			// length limit; a passing value skips the logging below.
			if (!LinkValidator.isSupportedValue(propertyValue)) {
				failedReason = LogMessage.USER_EVENT_PROPERTY_VALUE_UNSUPPORTED_ERROR;
			} else {
				if (LinkValidator.isWithinLength(String.valueOf(propertyValue),
						appPreferences.getMaxCharsPerEventPropertyValue())) {
					finalProperties.put(propertyName, propertyValue);
					continue;
				} else {
					failedReason = LogMessage.USER_EVENT_PROPERTY_VALUE_LENGTH_ERROR;
					if (StringUtils.isEmpty(String.valueOf(propertyValue))) {
						failedReason = LogMessage.USER_EVENT_PROPERTY_VALUE_EMPTY_ERROR;
					}
				}
			}
			logPropertyError(failedReason, propertyName, maxAllowedPropertiesPerEvent);
			key = propertyName;
		}

		// Only the reason from the last failing property reaches the result.
		if (failedReason != null) {
			finalProperties.put("fc_error",
					failedReason.getErrorMessage()
							.replace("{{user_event_key_placeholder}}", key)
							.replace("{{user_event_property_limit_placeholder}}",
									String.valueOf(maxAllowedPropertiesPerEvent)));
		}

		return finalProperties;
	}

    /**
     * Writes the reason to the error log with the key and limit placeholders replaced.
     */
    private void logPropertyError(LogMessage failedReason, String key, long maxAllowedPropertiesPerEvent) {
        Logger.e("FRESHCHAT", failedReason.toString().replace(
                "{{user_event_key_placeholder}}",
                key).replace(
                "{{user_event_property_limit_placeholder}}",
                String.valueOf(maxAllowedPropertiesPerEvent)));
    }

    /**
     * Inner class, so it can reach the enclosing manager; all its state lives in preferences, and
     * each method reparses the JSON it needs.
     */
    class EventStore {
		private JsonParser gson;

		EventStore() {
			gson = new JsonParser();
		}

		/**
		 * Decides whether a new event may be stored. The first event on a new day resets the daily
		 * count and is allowed; when tracking is enabled, a later event is allowed only while the
		 * count is below the remote daily maximum. Example: with a maximum of 100 and 100 events
		 * counted today, it logs the limit and returns false. Any exception also returns false.
		 */
		private boolean canRecordEvent(Context context) {
			try {
				long timeStamp = ChatDateFormatter.currentGmtMillis();
				AppPreferences appPref = AppPreferences.getInstance(context);
				if (ChatDateFormatter.isDifferentDay(appPref.getLastEventTime(), timeStamp)) {
					appPref.resetDailyEventCount();
					return true;
				}

				if (!AppPreferences.getInstance(context).isUserEventsTrackingEnabled()) {
					return true;
				}

				int currentCount = appPref.getDailyEventCount();
				EventsConfig eventsConfig = ConfigManager.getRemoteConfig(context).getEventsConfig();
				if (currentCount < eventsConfig.getMaxAllowedEventsPerDay()) {
					return true;
				}
				Logger.e("FRESHCHAT",
						"User events have reached the daily limit of " + eventsConfig.getMaxAllowedEventsPerDay());
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			return false;

		}

		/**
		 * Parses a stored JSON map into an insertion-ordered map; a parse failure is logged and
		 * gives an empty map so callers can still add to it.
		 */
		private Map<String, CustomEvent> parseEvents(String json) {
			try {
				Type type = new EventMapType(this).getType();
				return gson.fromJson(json, type);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			return new LinkedHashMap<>();
		}

		/**
		 * Writes the saved-events entry, while saveBackupEvents below writes the pending-events
		 * entry; failures are logged, not thrown.
		 */
		private void saveEvents(Context context, Map<String, CustomEvent> map) {
			try {
				String json = gson.toJson(map);
				AppPreferences.getInstance(context).setSavedEventsJson(json);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		private void saveBackupEvents(Context context, Map<String, CustomEvent> map) {
			try {
				String json = gson.toJson(map);
				AppPreferences.getInstance(context).setPendingEventsJson(json);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		/**
		 * Removes the given keys from the saved events only and rewrites them; empty keys or an
		 * empty saved map write nothing.
		 */
		void removeEvents(Context context, Set<String> keys) {
			if (CollectionUtils.isEmpty(keys)) {
				return;
			}

			Map<String, CustomEvent> map = getSavedEvents(context);
			if (CollectionUtils.isEmpty(map)) {
				return;
			}

			for (String key : keys) {
				map.remove(key);
			}

			saveEvents(context, map);
		}

		/**
		 * Appends the event to the pending events under a random UUID key. The daily count is
		 * raised before the pending map is read. The event's time becomes the last event time that
		 * canRecordEvent compares against on the next call.
		 */
		void addEvent(Context context, CustomEvent event) {
			if (!canRecordEvent(context)) {
				return;
			}

			AppPreferences appPref = AppPreferences.getInstance(context);
			appPref.setDailyEventCount(appPref.getDailyEventCount() + 1);

			EventsConfig eventsConfig = ConfigManager.getRemoteConfig(context).getEventsConfig();

			Map<String, CustomEvent> map = getPendingEvents(context);
			if (map.size() > eventsConfig.getMaxAllowedEventsPerDay()) {
				// Over the daily limit: the oldest event is removed.
				map.remove(map.keySet().iterator().next());
			}

			map.put(UUID.randomUUID().toString(), event);
			saveBackupEvents(context, map);

			appPref.setLastEventTime(event.getOccTime());
		}

		/**
		 * Merges the given events into the saved events, replacing any entries with the same key.
		 */
		public void addAllEvents(Context context, Map<String, CustomEvent> events) {
			try {
				Map<String, CustomEvent> map = getSavedEvents(context);
				map.putAll(events);
				saveEvents(context, map);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		public Map<String, CustomEvent> getPendingEvents(Context context) {
			return parseEvents(AppPreferences.getInstance(context).getPendingEventsJson());
		}

		public Map<String, CustomEvent> getSavedEvents(Context context) {
			return parseEvents(AppPreferences.getInstance(context).getSavedEventsJson());
		}
	}

	/**
	 * Returns the saved events whose keys are not currently held as handed over, for a resend on
	 * flush.
	 */
	final Map<String, CustomEvent> getFilteredEvents(Context context) {
		Map<String, CustomEvent> events = new HashMap<String, CustomEvent>();

		Map<String, CustomEvent> allEvents = store.getSavedEvents(context);
		for (String key : allEvents.keySet()) {
			if (!skippedKeys.contains(key)) {
				events.put(key, allEvents.get(key));
			}
		}

		return events;
	}

	private void resetUploadState(Context context) {
		AppPreferences.getInstance(context).resetEventUploadState();
	}

	/**
	 * Marks the keys as handed over and copies the events into the saved store before sending, so
	 * they stay there until removeEvents is called with its flag set. Events go out in one
	 * sendMapMessage call, or in batches when there are more than the batch size.
	 */
	final void uploadEvents(Context context, String alias, Map<String, CustomEvent> allEvents) {
		if(CollectionUtils.isEmpty(allEvents)) {
			return;
		}
		skippedKeys.addAll(allEvents.keySet());
		store.addAllEvents(context, allEvents);

		long batchSize = AppPreferences.getInstance(context).getMaxEventsPerBatch();
		int size = allEvents.size();

		if(size > batchSize) {
			// Send the events in batches of at most batchSize entries
			int count = 0;
			Map<String, CustomEvent> batch = null;

			Set<String> keys = allEvents.keySet();
			Iterator<String> iterator = keys.iterator();
			while(iterator.hasNext()) {
				if(batch == null) {
					batch = new HashMap<String, CustomEvent>();
				}

				try {
					String key = iterator.next();
					if(allEvents.get(key) == null) {
						continue;
					}

					batch.put(key, allEvents.get(key));

					count++;

					// Sends when the batch is full or the last event is reached. Example: with
					// batchSize 50 and 120 events, batches of 50, 50 and 20 go out.
					if(count % batchSize == 0 || count == size) {
						ChatRequests.sendMapMessage(context, alias, batch);

						// Cleared so that the next pass starts a new map rather than adding to the
						// one just sent.
						batch = null;
					}
				} catch(Exception e) {
					ErrorLogger.log(e);
				}
			}
		} else {
			ChatRequests.sendMapMessage(context, alias, allEvents);
		}
	}

	/**
	 * Uploads the pending events when tracking is enabled, at least one is pending, and either
	 * force is set or the count reaches the remote trigger. Example: with a trigger of 10 and 9
	 * pending, nothing is sent unless force is true. An upload pass also cancels any armed timer
	 * and resets the stored upload state.
	 */
	final void uploadIfNeeded(Context context, boolean force) {
		if(!AppPreferences.getInstance(context).isUserEventsTrackingEnabled()) {
			return;
		}

		try {
			EventsConfig eventConfig = ConfigManager.getRemoteConfig(context).getEventsConfig();
			AppPreferences appPref = AppPreferences.getInstance(context);

			Map<String, CustomEvent> map = store.getPendingEvents(context);
			int count = CollectionUtils.count(map);

			if(count > 0 && (force || count >= eventConfig.getTriggerUploadOnEventsCount())) {
				cancelScheduledUpload();
				uploadEvents(context, appPref.getUserAlias(), map);

				resetUploadState(context);
			}

		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Double-checked locking on the class; the volatile field makes the second null check see a
	 * fully built object.
	 */
	public static EventManager getInstance() {
		if (instance == null) {
			synchronized (EventManager.class) {
				if (instance == null) {
					instance = new EventManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Clearing both fields lets the next scheduleUpload arm a new timer.
	 */
	private void cancelScheduledUpload() {
		if (handler != null && uploadTask != null) {
			handler.removeCallbacks(uploadTask);
		}
		handler = null;
		uploadTask = null;
	}

	/**
	 * Timer callback posted on the main looper. It holds the application context weakly; if that
	 * context is gone it only clears the timer, otherwise it starts a flush without resending
	 * saved events.
	 */
	private class UploadScheduler implements Runnable {
		private final WeakReference<Context> contextRef;

		private UploadScheduler(Context context) {
			contextRef = new WeakReference<Context>(context.getApplicationContext());
		}

		@Override
		public void run() {
			if (contextRef.get() != null) {
				flushEvents(contextRef.get(), false);
			} else {
				cancelScheduledUpload();
			}
		}

	}

	/**
	 * Releases keys from the handed-over set so a later flush can resend them, and when the flag
	 * is set also deletes them from the saved store.
	 */
	public void removeEvents(Context context, Set<String> keys, boolean shouldRemoveFromBackupStore) {
		if(CollectionUtils.isEmpty(keys)) {
			return;
		}

		for(String key : keys) {
			skippedKeys.remove(key);
		}

		if(shouldRemoveFromBackupStore) {
			store.removeEvents(context, keys);
		}
	}

	/**
	 * Returns at once; validation, storage and any upload run in an AddEventTask on the shared
	 * executor, and failures there are only logged.
	 */
	public void trackEvent(Context context, String eventName, Map<String, Object> properties) {
		TaskExecutor.getInstance().getExecutor().execute(new AddEventTask(this, context, eventName, properties));
	}

	/**
	 * Arms at most one delayed upload, so further calls while one is armed do not push the delay
	 * back. The delay comes from preferences and the callback runs on the main thread.
	 */
	public void scheduleUpload(Context context) {
		if(handler != null && uploadTask != null) {
			return;
		}

		handler = new Handler(Looper.getMainLooper());
		uploadTask = new UploadScheduler(context);

		long delayTimestamp = AppPreferences.getInstance(context).getMaxDelayInMillisUntilUpload();
		handler.postDelayed(uploadTask, delayTimestamp);
	}

	/**
	 * storeQueue becomes FlushEventsTask's uploadNow, and true also resends saved events not yet
	 * handed over.
	 */
	public void flushEvents(Context context, boolean storeQueue) {
		TaskExecutor.getInstance().getExecutor().execute(new FlushEventsTask(this, storeQueue, context));
	}
}

/*
 * Stores alarm listener registrations as one JSON object that maps each listener name to its
 * serialized extras. The object lives in AlarmStore and is copied there once from a legacy private
 * file. Each overridden method reads the whole object through readListeners, changes it and writes
 * it back whole, all under one static lock that every instance shares. A null from readListeners
 * marks an unreadable list: removal is skipped, persisting logs and returns, and listing returns
 * null.
 */
package co.dallavan;

import android.content.Context;
import android.util.Log;

import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.AlarmStore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmScheduler extends AlarmScheduler2 {
	private static final String TAG = "AlarmScheduler"; //$NON-NLS-1$

	private static final Object lock = new Object();

	private final Context context;
	
	public AlarmScheduler(Context context) {
		super(context, TAG);
		this.context = context;
	}

	/**
	 * Name of the legacy app-private file; readListeners opens it only when AlarmStore holds no
	 * list.
	 */
	private static String RUNNING_ALARM_LIST_FILE_NAME = "runningAlarmList"; //$NON-NLS-1$
	
	/**
	 * Removes the listener with given name from the listener list.
	 * @param name
	 */
	@Override
	protected void removeListener(String name) {
		synchronized (lock) {
			JSONObject listeners = readListeners();
			if (listeners != null) {
				listeners.remove(name);
				writeListeners(listeners);
			}
		}		
	}
	/**
	 * Adds the listener with given name and extra into the listener list.
	 * @param name
	 * @param alarmExtra
	 */
	@Override
	protected void persistListener(String name, Map<String, String> alarmExtra) {		
		synchronized (lock) {
			JSONObject alarmExtraObject = null;
			if (alarmExtra != null)
				alarmExtraObject = new JSONObject(alarmExtra);

			JSONObject currentListeners = readListeners();
			if (currentListeners == null) {
				Log.e(TAG, "Error occurred while persisting alarm. Couldn't read alarm listener list"); //$NON-NLS-1$
				return;
			}

			// Extras are stored as a JSON string nested inside the list, not as a child object,
			// and null extras become an empty string. For example, name A with extras {k=v} stores
			// A as the text {"k":"v"}, and a duplicate name replaces the earlier entry.
			try {
				if (alarmExtraObject != null)
					currentListeners.put(name, alarmExtraObject.toString());
				else
					currentListeners.put(name, ""); //$NON-NLS-1$
				writeListeners(currentListeners);
			} catch (JSONException e) {
				Log.e(app.strings.StringDecoder.decryptStringChecked("4286"), "Error occurred while persisting alarm. Alarm Name: " + name + " ,Alarm extra: " + alarmExtra, e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Retrieves the registered listener names with their alarm extras
	 * @return Map of registered listener names to their alarm extras
	 */
	@Override
	protected Map<String, Map<String , String>> getListners() {
		synchronized (lock) {
			JSONObject listeners = readListeners();
			Map<String, Map<String , String>> listenerMap = null;
			if (listeners != null) {
				listenerMap = new HashMap<>();
				// An empty string, or an extras object with no keys, yields null extras rather
				// than an empty map, which matches how persistListener stores null extras.
				for (Iterator<String> itr = listeners.keys(); itr.hasNext();) {
					String listenerName = itr.next();
					Map<String , String> alarmExtra = null;
					JSONObject alarmExtraObject = null;
					try {
						String alarmExtraString = listeners.getString(listenerName);
						if (alarmExtraString != null && alarmExtraString.length() != 0)
							alarmExtraObject = new JSONObject(alarmExtraString);
						if (alarmExtraObject != null && alarmExtraObject.length() > 0) {
							alarmExtra = new HashMap<>();
							for (Iterator<String> extraItr = alarmExtraObject.keys(); extraItr.hasNext();) {
								String keyString = extraItr.next();
								alarmExtra.put(keyString, alarmExtraObject.getString(keyString));
							}
						}
					} catch (JSONException e) {
						Logger.e("TAG", "Error while retrieving listeners list.", e); //$NON-NLS-1$ //$NON-NLS-2$
					}

					// The name is added even when its extras failed to parse, with null extras or
					// with the keys read before the failure.
					listenerMap.put(listenerName, alarmExtra);
				}
			}
			return listenerMap;
		}
	}
	
	/**
	 * Replaces the stored list with the whole serialized object; callers hold the lock across the
	 * read that came before.
	 */
	private void writeListeners(JSONObject listeners) {
		AlarmStore.setListenersList(context, listeners.toString());
	}

	/**
	 * Nulls the stored list, so the next read falls back to the legacy file, or to an empty object
	 * if that file is absent.
	 */
	public static void clear(Context context) {
		AlarmStore.setListenersList(context, null);
	}

	private JSONObject readListeners() {
		JSONObject listeners;
		String contents = null;

		final String DEFAULT_LIST_CONTENT = "{}";

		try {
			contents = AlarmStore.getListenersList(context);
			// When AlarmStore has no list, the legacy file is read byte by byte, with each byte
			// appended as one char. The result is copied into AlarmStore and the file is then
			// deleted, so this migration runs once.
			if (contents == null) {
				FileInputStream fis = context.openFileInput(RUNNING_ALARM_LIST_FILE_NAME);
				StringBuffer buf = new StringBuffer(app.strings.StringDecoder.decryptStringChecked("4284"));
				int ch;
				while ((ch = fis.read()) != -1)
					buf.append((char)ch);
				contents = buf.toString();
				fis.close();
				AlarmStore.setListenersList(context, contents);
				try {
					// The file data has been copied to the shared preferences, so delete the file.
					context.deleteFile(RUNNING_ALARM_LIST_FILE_NAME);
				} catch (Exception ex) {
					Logger.e(TAG, "---- Error clearing listener list ----", ex); //$NON-NLS-1$
				}
			}

			if (contents == null)
				contents = DEFAULT_LIST_CONTENT;

			listeners = new JSONObject(contents);
		} catch (FileNotFoundException e) {
			listeners = new JSONObject();
			Logger.w(TAG, "---- Listeners list file does not exist yet. ----" + e); //$NON-NLS-1$
		} catch (Exception e) {
			Logger.e(TAG, "---- Error while reading listeners list. ----"); //$NON-NLS-1$
			listeners = null;
		}

		Logger.d(TAG, app.strings.StringDecoder.decryptStringChecked("4285") + listeners); //$NON-NLS-1$
		return listeners;
	}

	/**
	 * Deletes the listener list file.
	 * @return whether the file was deleted
	 */
	public boolean removeListenerList() {
	    // Deletes only the legacy file; the list held in AlarmStore is left as it is.
	    return context.deleteFile(RUNNING_ALARM_LIST_FILE_NAME);
    }
}

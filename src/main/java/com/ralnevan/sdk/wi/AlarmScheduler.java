/*
 * Persists the scheduled listeners in the private app file "runningAlarmList" as one JSON object.
 * It maps each listener class name to its extras, stored as a JSON string, or to an empty string
 * when there are none. Load, save and remove each read the whole file, change it and write it back
 * while holding one static lock, so instances in a process cannot interleave those cycles. A
 * missing file reads as an empty list; other read failures yield null, and then save and remove
 * leave the file alone.
 */
package com.ralnevan.sdk.wi;

import android.content.Context;
import android.util.Log;

import com.ralnevan.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File based for listeners persistence.
 */
public class AlarmScheduler extends AbstractAlarmScheduler {
	private static final Object lock = new Object();

	private static String alarmListFileName = "runningAlarmList";
	private final Context context;
	private static final String logTag = "com.xtidy.sdk.wi.AlarmScheduler";

	public AlarmScheduler(Context context) {
		super(context, "com.xtidy.sdk.wi.AlarmScheduler");
		this.context = context;
	}

	/**
	 * Rewrites the whole file each time. A failure is only logged and may leave the file without
	 * the change.
	 */
	private void saveAlarmList(JSONObject alarmList) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(alarmListFileName, Context.MODE_PRIVATE);
			fos.write(alarmList.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Logger.logError(logTag, "---- Error writing listener list ----");
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// already closed or unusable
				}
			}
		}

	}

	/**
	 * Returns an empty object when the file does not exist yet, and null when it cannot be read or
	 * parsed as JSON.
	 */
	private JSONObject loadAlarmList() {
		JSONObject retVal = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(alarmListFileName);
			ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
			int ch;
			while ((ch = fis.read()) != -1) {
				fileContent.write(ch);
			}
			retVal = new JSONObject(fileContent.toString());
			
			fis.close();
		} catch (FileNotFoundException e) {
			retVal = new JSONObject();
			Logger.logWarning(logTag, "---- Listneres list file do not exist yet. ----"+e);
		} catch (Exception e) {
			Logger.logError(logTag, "---- Error while reading listeners list. ----");
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					// already closed or unusable
				}
			}
		}

		return retVal;
	}

	@Override
	protected Map<String, Map<String, String>> loadScheduledAlarms() {
		Map<String, Map<String, String>> listeners = null;

		synchronized (lock) {
			JSONObject listenersJSON = loadAlarmList();

			if (listenersJSON != null) {
				listeners = new HashMap<String, Map<String, String>>();
				Iterator<String> listenerNames = listenersJSON.keys();
				
				Map<String, String> alarmExtra;
				String listenerName;
				String alarmExtraStr;
				JSONObject alarmExtraJO;
				while( listenerNames.hasNext()){
					// Reset for each entry, so an empty string, "{}" or a parse error stores null
					// extras for that name. For example, {"a.B":"{\"k\":\"v\"}","c.D":""} loads as
					// a.B={k=v} and c.D=null.
					alarmExtra = null;
					listenerName = listenerNames.next();
					try {
						alarmExtraStr = listenersJSON.getString(listenerName);
						
						if (alarmExtraStr != null && alarmExtraStr.length()!=0) {
							alarmExtraJO = new JSONObject(alarmExtraStr);
							if (alarmExtraJO.length() > 0) {
								alarmExtra = new HashMap<String, String>();
								Iterator<String> keys = alarmExtraJO.keys();
								while (keys.hasNext()) {
									String key = keys.next();
									alarmExtra.put(key, alarmExtraJO.getString(key));
								}
							}
						}
					} catch (JSONException e) {
						Logger.logException("TAG", "Error while retireving listeners list.", e);
					}
						
					listeners.put(listenerName, alarmExtra);
				}
			}
			return listeners;
		}
	}

	@Override
	protected void removeAlarm(String listenerName) {
		synchronized (lock) {
			// Removing a name that is not stored still rewrites the file, unchanged.
			JSONObject listenersJSON = loadAlarmList();

			if (listenersJSON != null) {
				listenersJSON.remove(listenerName);
				saveAlarmList(listenersJSON);
			}
		}
	}

	@Override
	protected void saveAlarm(String listenerName, Map<String, String> alarmExtra) {
		synchronized (lock) {
			JSONObject alarmExtraJO = null;

			if (alarmExtra != null) {
				alarmExtraJO = new JSONObject(alarmExtra);
			}

			JSONObject listenersJSON = loadAlarmList();

			if (listenersJSON == null) {
				Log.e(logTag, "Error occured while persisting alarm. Couldn't read alarm listener list");
			} else {
				try {
					if (alarmExtraJO != null) {
						// An existing entry for the same listener name is overwritten, so each
						// listener is stored at most once.
						listenersJSON.put(listenerName, alarmExtraJO.toString());
					} else {
						// The empty string marks no extras, and loadScheduledAlarms reads it back
						// as null.
						listenersJSON.put(listenerName, "");
					}
					saveAlarmList(listenersJSON);
				} catch (JSONException e) {
					Log.e(logTag, "Error occured while persisting alarm. Alarm Name: " + listenerName +
							" ,Alarm extra: " + alarmExtra, e);
				}
			}
		}
	}


	/**
	 * Deletes the persisted alarm list file.
	 */
	public boolean deleteAlarmList(){
		// Returns false when the file does not exist; the next load then sees an empty list.
		return context.deleteFile(alarmListFileName);
		
	}
}

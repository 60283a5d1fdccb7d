package com.ralnevan.sdk.wi;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A service that does an alarm's work on its own thread: sendWakefulWork starts it with the
 * alarm's extras (as JSON), and each start runs doWakefulWork with them.
 */
public abstract class WakefulIntentService extends IntentService {

    public WakefulIntentService(String name) {
        super(name);
    }

    protected abstract void doWakefulWork(Intent intent, Map<String, String> alarmExtra);

    public static void sendWakefulWork(Context context, Class<?> service, Map<String, String> alarmExtra) {
        Intent intent = new Intent(context, service);
        if (alarmExtra != null) {
            intent.putExtra("alarmExtra", new JSONObject(alarmExtra).toString());
        }
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Map<String, String> alarmExtra = null;
        String extra = intent != null ? intent.getStringExtra("alarmExtra") : null;
        if (extra != null) {
            try {
                JSONObject json = new JSONObject(extra);
                alarmExtra = new HashMap<String, String>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    alarmExtra.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                alarmExtra = null;
            }
        }
        doWakefulWork(intent, alarmExtra);
    }
}

package com.dalmetro.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The primary interface to our API. This class delegates to the RocketFuelAPInstance for a lot of logic.
 */
public class RocketFuelAPI {

    private static boolean started = false;
    private static RocketFuelConfig config = null;

    /**
     * Assigned at class load; the field is not final.
     */
    static RocketFuelAPInstance instance = new RocketFuelAPInstance();

    private static RFLog log = new RFLog(RocketFuelAPI.class);


    public static void start(RocketFuelConfig config, Activity context){
        // Passes the application context rather than the activity, along with its launch intent.
        start(config,context.getApplicationContext(), context.getIntent());
    }

    public static void start(RocketFuelConfig config, Context context, Intent intent){
        instance.start(config,context, intent);
    }

    /** start, as the app calls it. */
    public static void a(RocketFuelConfig config, Activity context) {
        start(config, context);
    }

    /** logEvent, as the app calls it. */
    public static void a(Event event) {
        logEvent(event);
    }

    /** logId, as the app calls it. */
    public static void a(ID id) {
        logId(id);
    }

    public static void logEvent(Event event) {
        if(instance!=null) {
            instance.queueEvent(event);
        } else {
            log.error("RF-API", "Error - Can not log an event or ID before the SDK has been started");
        }
    }

    /**
     * Ids go to setId directly rather than through the event queue.
     */
    public static void logId(final ID id) {
        if(instance!=null) {
            instance.setId(id);
        } else {
            log.error("RF-API", "Error - ");
        }
    }

}

/*
 * Listens for screen-on and screen-off broadcasts and forwards each one to the TMXProfiling
 * instance given at registration, calling onScreenOn or onScreenOff. Receivers are built only
 * through register. register logs an error and registers nothing when the helper or its context is
 * null.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortazo.threatmetrix.TMXProfiling;

import app.broadcast.ContextReceivers;

import javax.annotation.Nonnull;

public class     ScreenStateReceiver extends BroadcastReceiver {

    private static final String logTag = TmxLog.buildTag(ScreenStateReceiver.class);
    public TMXProfiling profiling;

    /**
     * The constructor is private so that instances come only from register, which pairs each one
     * with its intent filter.
     */
    private ScreenStateReceiver(final TMXProfiling p) {
        profiling = p;
    }

    public static void register(final TMXProfiling profiling, final AppFileHelper appFileHelper) {
        if (appFileHelper == null || appFileHelper.context == null) {
            TmxLog.logUnexpectedErrorPlain(logTag, "Null context");
            return;
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Each call to register builds a new receiver instance bound to the given profiling
        // object.
        ContextReceivers.registerReceiver(appFileHelper.context, new ScreenStateReceiver(profiling), filter);
    }


    @Override
    public void onReceive(final Context context, @Nonnull final Intent intent) {
        // Calling equals on the constant keeps a null action from throwing, and actions other than
        // these two are ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            profiling.onScreenOff();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            profiling.onScreenOn();
        }
    }
}

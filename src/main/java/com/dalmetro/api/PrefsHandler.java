/*
 * Opens two shared-preference files, a fixed default one and one named from the config's app key.
 * clear2 wipes the default file synchronously and reports whether the commit succeeded.
 */
package com.dalmetro.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHandler {
    Context context;

    PrefsHandler(Context context) {
        this.context = context;
    }

    public boolean clear2() {
        return getDefaultPrefs().edit().clear().commit();
    }

    SharedPreferences getDefaultPrefs() {
        return context.getSharedPreferences("com.dalmetro.api",
                Context.MODE_MULTI_PROCESS);
    }

    SharedPreferences getConfigPrefs(RocketFuelConfig config) {
        return context.getSharedPreferences(prefsName(config),
                Context.MODE_MULTI_PROCESS);
    }

    private String prefsName(RocketFuelConfig config) {
        return "WDA" + config.getAppKey();
    }

}

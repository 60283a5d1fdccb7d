/*
 * Handles the install referrer broadcast: it reads the "referrer" extra, URL-decodes it, and saves
 * it under "install_params" in shared preferences named after the package. Empty, undecodable or
 * unreadable input is dropped without saving.
 */
package com.dalmetro.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Broadcast Receiver that stores the install referrer parameters
 * passed in with the install referrer broadcast.
 */
public class RocketFuelInstallReceiver extends BroadcastReceiver
{
    private static RFLog log = new RFLog(RocketFuelInstallReceiver.class);

    final String referrerExtra = "referrer";
    final String installReferrerAction = "com.android.vending.INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {
        log.info("RF-API", "Install Receiver Started");
        log.info("WDAReceiver", "BroadcastReciver Started");
        // Reading the extras first means any exception they raise ends handling before the action
        // is checked.
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.containsKey(null);
            }
        } catch (Exception e) {
            return;
        }

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(installReferrerAction))
        {
            String installParams = intent.getStringExtra(referrerExtra);
            log.info("RF-API_InstallReceiver","ReferrerBeforeDecode=" + installParams);
            // A null or empty referrer saves nothing.
            if(installParams==null || (installParams.length()==0)){
                return;
            }

            try {
                // Decoding turns "utm_source%3Dx%26utm_medium%3Dy" into
                // "utm_source=x&utm_medium=y"; a malformed escape throws IllegalArgumentException
                // and nothing is saved.
                installParams = URLDecoder.decode(installParams, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // fall back to an alternate encoding name
                try {
                    // If this fallback decode fails as well, handling ends without saving.
                    installParams = URLDecoder.decode(installParams, "x-www-form-urlencoded");
                } catch (UnsupportedEncodingException e1) {
                    return;
                } catch (IllegalArgumentException e1) {
                    return;
                }
            } catch (IllegalArgumentException e) {
                return;
            }
            log.info("RF-API_InstallReceiver","Referrer after decode: " + installParams);
            saveInstallParams(context, installParams);
        }
    }

    /**
     * Static, so it can save parameters without a receiver instance.
     */
    public static void saveInstallParams(Context context, String installParams)
    {
        String packageName = "";

        PackageManager manager = context.getPackageManager();
        try
        {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e)
        {
            // On failure the preferences file name keeps its initial value.
            log.debug("RF-API_InstallReceiver","Exception thrown getting packagename");
        }

        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String INSTALL_PARAMS="install_params";
        editor.putString(INSTALL_PARAMS, installParams);
        // commit writes synchronously; its result is only logged.
        boolean success =editor.commit();

        log.debug("RF-API_InstallReceiver","Save Completed:"+String.valueOf(success));
    }

}

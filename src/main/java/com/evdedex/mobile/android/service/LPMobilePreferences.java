/*
 * Persists chat button and visit settings in a private SharedPreferences file named
 * LPMobilePreferences. The branding object is kept apart, Java-serialized into a file named
 * branding in the app's private data directory. loadSettings copies stored values, or defaults,
 * into a settings object and then fills its branding from loadBranding; saveSettings writes the
 * same keys back. Every method dereferences its context, so it must be non-null.
 */
package com.evdedex.mobile.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LPMobilePreferences {

    public static void loadSettings(Context ctx, LPMobileAppSettings settings) {
        // The file name and keys must match those in saveSettings and markLastUsed, including
        // buttonVisiblity exactly as written, or saved values are quietly replaced by defaults.
        SharedPreferences prefs = ctx.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);

        settings.setButtonText(prefs.getString("buttonText", LPMobileAppSettings.DEFAULT_BUTTON_TEXT));
        settings.setButtonTextColor(prefs.getString("buttonTextColor", LPMobileAppSettings.DEFAULT_BUTTON_TEXT_COLOR));

        settings.setButtonTint(prefs.getString("buttonTint", LPMobileAppSettings.DEFAULT_BUTTON_TINT));
        settings.setButtonVisibility(prefs.getInt("buttonVisiblity", 0));

        // When nothing was saved, visibility falls back to 0 and the welcome text and account id
        // fall back to null.
        settings.setWelcomeText(prefs.getString("welcomeText", null));
        // The visitorId key holds the account id in both directions.
        settings.setAccountId(prefs.getString("visitorId", null));
        // Branding comes from its own file rather than from the preferences, and is null when that
        // file is absent or unreadable.
        settings.setBrandingSilently(loadBranding(ctx));
    }

    public static void saveSettings(Context ctx, LPMobileAppSettings settings ){
        SharedPreferences prefs = ctx.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor outEditor = prefs.edit();

        outEditor.putString("buttonText", settings.getButtonText());
        outEditor.putString("buttonTextColor", settings.getButtonTextColor());

        outEditor.putString("buttonTint", settings.getButtonTint());
        outEditor.putInt("buttonVisiblity", settings.getButtonVisibility());

        outEditor.putString("welcomeText", settings.getWelcomeText());
        outEditor.putLong("lastSaved", System.currentTimeMillis());
        outEditor.putString("visitorId", settings.getAccountId());

        // commit writes to disk before returning, so the values are stored by the time this method
        // ends.
        outEditor.commit();
    }

    /**
     * Updates the last used preferences to the current time.
     *
     * @param ctx   the application context
     */
    public static void markLastUsed(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor outEditor = prefs.edit();

        outEditor.putFloat("lastUsed", System.currentTimeMillis());
        outEditor.commit();
    }

    /**
     * Save the branding obj to app file
     * @param ctx   the application context
     * @param brand   the branding object to serialize
     */
    public static void saveBranding(Context ctx, Branding brand) {
        // Nothing is written unless the brand is non-null and ServiceHelper.isBlank reports
        // neither its branding string nor its hash as blank, so a previously saved file stays in
        // place.
        if(brand != null && ServiceHelper.isBlank(brand.getBrandingStr()) == false && ServiceHelper.isBlank(brand.getBrandingHash()) == false) {
            if(LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<saveBrandingToFile> Start serialize new Branding obj to file");
            }
            File file = new File(ctx.getDir("data", Context.MODE_PRIVATE), "branding");
            FileOutputStream fileOut = null;
            try {
                // Opening the stream truncates any existing file, so each save replaces the
                // previous branding.
                fileOut = new FileOutputStream(file);
                ObjectOutputStream outInStream = new ObjectOutputStream(fileOut);
                outInStream.writeObject(brand);
                outInStream.flush();
                // Closing the object stream also closes fileOut; closeQuietly in finally covers
                // the paths where an exception skipped this line.
                outInStream.close();
            } catch (IOException e) {
                LPMobileLog.error(e.toString());
            } finally {
                closeQuietly(fileOut);
            }
        } else if(LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("<saveBrandingToFile> Failed to serialized Branding obj to file");
        }
    }

    /**
     * load last known branding obj
     * @param ctx   the application context
     * @return Branding object, or null if it could not be read
     */
    public static Branding loadBranding(Context ctx) {
        Branding brand = new Branding();
        File file = new File(ctx.getDir("data", Context.MODE_PRIVATE), "branding");
        FileInputStream fileIn = null;
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so on a first
            // run this method yields null.
            fileIn = new FileInputStream(file);
            ObjectInputStream inOutStream = new ObjectInputStream(fileIn);
            brand = (Branding)inOutStream.readObject();
            inOutStream.close();
        } catch (IOException e) {
            if(LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug(e.toString());
            }
            brand = null;
        } catch (ClassNotFoundException e) {
            if(LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug(e.toString());
            }
            brand = null;
        } finally {
            closeQuietly(fileIn);
        }

        return brand;
    }

    /**
     * Swallows close errors, so cleanup in a finally block never hides the result of the read or
     * write.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }


}

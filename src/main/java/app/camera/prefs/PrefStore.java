/*
 * Reads and writes single boolean and string values in one private SharedPreferences file, chosen
 * once from the camera id. Each call reopens the file by name, and each write commits
 * synchronously and reports whether the commit succeeded.
 */
package app.camera.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import lib.broadcast.SharedPrefsUtils;

class PrefStore {
    /**
     * Set once in the constructor; only the front-facing id picks the first name, and all other
     * ids pick the second.
     */
    String prefsName;

    public PrefStore(final int cameraId) {
        prefsName = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? "RenbeDexSettingsFrontCamera"
                : "RenbeDexSettingsBackCamera";
    }

    public boolean readBoolean(@NonNull final Context context, String key) {
        boolean ret = false;
        // @NonNull is only an annotation, so a null context is still checked here and yields false
        // instead of throwing.
        if (context == null) {
            return ret;
        }

        // A key that was never written reads as false.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefs != null) {
            ret = prefs.getBoolean(key, false);
        }

        return ret;
    }

    public String readString(@NonNull final Context context, String key) {
        String ret = "";
        if (context == null) {
            return ret;
        }

        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefs != null) {
            // A missing key falls back to the empty string passed here; a null context also yields
            // the empty string.
            ret = SharedPrefsUtils.getString(prefs, key, "");
        }

        return ret;
    }

    public boolean writeBoolean(@NonNull final Context context, String key, boolean bool) {
        boolean saved = false;
        // A null context or key skips the write and returns false, so false means either nothing
        // was attempted or the commit failed.
        if (context == null || key == null) {
            return saved;
        }

        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();

            if (editor != null) {
                editor.putBoolean(key, bool);
                // commit() writes to storage before returning and reports success, unlike apply().
                saved = editor.commit();
            }
        }

        return saved;
    }

    public boolean writeString(@NonNull final Context context, String key, String aString) {
        boolean saved = false;
        if (context == null || key == null) {
            return saved;
        }

        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(key, aString);
                saved = editor.commit();
            }
        }

        return saved;
    }
}

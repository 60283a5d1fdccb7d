/*
 * Stores an UnsupportedFragmentConfig as one JSON string in AppPreferences and parses it back.
 * loadSettings reads the same string that saveSettings writes. Any exception is passed to
 * ErrorLogger.log instead of being thrown.
 */
package analytics.events2;

import android.content.Context;

import app.message.model.UnsupportedFragmentConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

public class AppSettingsStore {

    public static void saveSettings(Context context, UnsupportedFragmentConfig configModel) {
        if (context == null) return;
        try {
            JsonParser jsonParser = new JsonParser();
            String json = jsonParser.toJson(configModel);
            // putString takes no key, so each save replaces the single stored value.
            AppPreferences.get(context).putString(json);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public static UnsupportedFragmentConfig loadSettings(Context context) {
        if (context == null) return null;
        try {
            String json = AppPreferences.get(context).getString();
            // A null or whitespace-only string skips parsing and returns null, the same result as
            // a null context or a failed parse.
            if (StringUtils.isNotEmpty(json)) {
                JsonParser jsonParser = new JsonParser();
                UnsupportedFragmentConfig configModel = jsonParser.fromJson(json, UnsupportedFragmentConfig.class);
                return configModel;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }
}

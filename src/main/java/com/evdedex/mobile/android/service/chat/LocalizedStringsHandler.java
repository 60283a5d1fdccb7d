/*
 * Looks up localized chat texts and builds the default English set. Lookups go through the factory
 * to the existing ChatService's cached strings. The default set is read from a JSON file into a
 * map, tagged en, and given a hash over its values in key order.
 */
package com.evdedex.mobile.android.service.chat;

import android.content.Context;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.ServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalizedStringsHandler {
    /**
     * Passing null to getChatService never creates a service. A missing service, missing strings
     * or a missing key each log an error and return an empty string, never null.
     */
    public static String getLocalizedString(String code) {
        String result = "";
        LocalizedStrings locStrings = ChatServiceFactory.getInstance().getChatService(null) == null ? null
                : ChatServiceFactory.getInstance().getChatService(null).getLocalizedStrings();
        if (locStrings == null) {
            LPMobileLog.error("<LocalizedStrings> Failed to find the string message: " + code + ", LocalizedString obj not initialized");
        }
        else {
            result = locStrings.getStringsMap().get(code);
            if (result == null) {
                LPMobileLog.error("<LocalizedStrings> Failed to find the string message: " + code);                
                result = "";
            }
        }
        return result;
    }

    /**
     * Builds the default localized strings object.
     * The internal display is English.
     *
     * @return LocalizedStrings object for default display
     */
    public static LocalizedStrings buildDefaultLocalizedStrings(Context context) {
        // On an IO or JSON error, or an empty file, the object is returned without a strings map,
        // language or hash set by this method.
        LocalizedStrings localizedStrings = new LocalizedStrings();
        try {
            InputStream is = null;

            // First read LocalizedStrings from file if exists in Asset
            try {
                is = context.getAssets().open("Localizable.strings");
            }
            catch (FileNotFoundException e) {
                // Fall back to the copy bundled with the SDK classes
                is = LPMobileResource.class.getResourceAsStream("Localizable.strings");
            }

            ByteArrayOutputStream out;
            try {
                // available() only sets the initial buffer size. The loop reads 4096-byte chunks
                // until the end of the stream, and the finally block closes the stream even if
                // reading fails.
                int size = is.available();
                out = new ByteArrayOutputStream(size);
                byte[] buffer = new byte[4096];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            finally {
                is.close();
            }
            // Despite the .strings name, the content is decoded as UTF-8 and parsed as one JSON
            // object, and getString stores every value as a string.
            String jsonString = new String(out.toByteArray(), "UTF-8");

            JSONObject localizedStringJson = new JSONObject(jsonString);
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug(localizedStringJson.toString());
            }
            Map<String, String> localizedStringsMap = new HashMap<String, String>();
            Iterator keys = localizedStringJson.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = localizedStringJson.getString(key);
                localizedStringsMap.put(key, value);
            }
            // The map, language and hash are set together, and only for a non-empty map.
            if (!localizedStringsMap.isEmpty()) {
                localizedStrings.setStringsMap(localizedStringsMap);
                localizedStrings.setLang("en");
                calculateLocalizedStringsHash(localizedStrings);
            }
            else {
                LPMobileLog.error("<LocalizedStringsHandler.buildDefaultLocalizedStrings> Failed to build the default localized strings from file - file is empty...");
            }
        }
        catch (IOException e) {
            LPMobileLog.error("<LocalizedStringsHandler.buildDefaultLocalizedStrings> Failed to build the default localized strings from file");
            LPMobileLog.logException(e);
        }
        catch (JSONException e) {
            LPMobileLog.error("<LocalizedStringsHandler.buildDefaultLocalizedStrings> Failed to build the default localized strings from file");
            LPMobileLog.logException(e);
        }

        return localizedStrings;
    }

    /**
     * Builds a string from all the values of the strings object, sorted by key, and stores its hash.
     */
    public static void calculateLocalizedStringsHash(LocalizedStrings localizedStrings) {
        // Values are joined without separators, so {b: x, a: y} yields the string yx; keys
        // themselves are not part of it. A null or empty map leaves the stored hash unchanged.
        final Map<String, String> entrySet = localizedStrings.getStringsMap();
        if((entrySet!=null) && (!entrySet.isEmpty())) {
            // Build the sorted strings according to their key.
            StringBuilder sb = new StringBuilder(1000);
            // Keys are copied into a list so they can be sorted, leaving the map itself unchanged.
            ArrayList<String> keyList = new ArrayList<String>(localizedStrings.getStringsMap().keySet());
            Collections.sort(keyList);
            for (String key : keyList) {
                sb.append(localizedStrings.getStringsMap().get(key));
            }
            localizedStrings.setStringHash(ServiceHelper.computeMd5(sb.toString()));
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<LocalizedStringsHandler.calculateLocalizedStringsHash>Calculated HashString: " + localizedStrings.getStringHash() + ", From String:\n" + sb);
            }
        }
    }
}

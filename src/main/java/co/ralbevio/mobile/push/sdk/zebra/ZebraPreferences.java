/*
 * Persists the Zebra client ID in shared preferences and builds the server URL used to register
 * it. A stored ID of null means none has been saved. The URL nests the app key, user ID and
 * channel ID from the registration client's details under the base URL.
 */
package co.ralbevio.mobile.push.sdk.zebra;

import android.content.Context;

import co.evtavia.mobile.push.sdk.ServerUrl;
import co.evtavia.mobile.push.sdk.SharedPrefs;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;

public class ZebraPreferences extends SharedPrefs {

    public static final String ZEBRA_CLIENT_ID_KEY = "zebraClientId";

    public static String getZebraClientId(Context context) {
        // Returns null when no ID has been stored, which callers treat as nothing registered yet.
        return SharedPrefs.getString(context, ZEBRA_CLIENT_ID_KEY, null);
    }

    public static void setZebraClientId(Context context, String regid) {
        SharedPrefs.setString(context, ZEBRA_CLIENT_ID_KEY, regid);
    }

    // URLs used for Zebra registration with the server.
    public static final ZebraRegistrationUrl URL = new ZebraRegistrationUrl();

    public static class ZebraRegistrationUrl extends ServerUrl {
        public static final String REGISTER_PART = "register";

        public final String getZebraRegistrationUrl(Context context) {
            // Uses the base URL held by ServerUrl.
            String mceServer = getBaseUrl();
            return getZebraRegistrationUrl(mceServer, context);
        }

        public final String getZebraRegistrationUrl(String mceServerBaseUrl, Context context) {
            RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
            // Segments are passed in this order: dla, 1.0, apps, app key, users, user ID,
            // channels, channel ID, then register.
            return buildURL(mceServerBaseUrl, "dla", "1.0", "apps", MceSdk.getRegistrationClient().getAppKey(context), "users",
                    registrationDetails.getUserId(), "channels", registrationDetails.getChannelId(), REGISTER_PART);
        }
    }

}

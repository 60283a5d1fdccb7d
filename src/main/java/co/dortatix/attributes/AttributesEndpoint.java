/*
 * Builds the server URLs for user and channel attribute calls on top of the ServerUrl base class.
 * Each URL is assembled by buildURL from the base URL, the version "3.0", a runtime-decoded
 * segment, the app key, the user id, for channels the channel id as well, and "attributes".
 * Registration details are read on every call, so the ids reflect the latest registration.
 */
package co.dortatix.attributes;

import android.content.Context;

import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.evtavia.mobile.push.sdk.SharedPrefs;
import co.evtavia.mobile.push.sdk.ServerUrl;

import app.strings.StringDecoder;

public class AttributesEndpoint extends SharedPrefs {

    /**
     * One shared builder instance used by the rest of the package.
     */
    static final AttributesUrls URL = new AttributesUrls();

    static class AttributesUrls extends ServerUrl {

        static final String ATTRIBUTES_PART = "attributes";

        final String getChannelAttributesUrl(String baseUrl, Context context) {

            RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
            return buildURL(baseUrl
                , "3.0"
                , StringDecoder.decryptStringChecked("3270")
                , MceSdk.getRegistrationClient().getAppKey(context)
                , "users"
                , registrationDetails.getUserId()
                , "channels"
                , registrationDetails.getChannelId()
                , ATTRIBUTES_PART);
        }

        final String getUserAttributesUrl(String baseUrl, Context context) {

            RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
            return buildURL(baseUrl
                    , "3.0"
                    , StringDecoder.decryptStringChecked("3271")
                    , MceSdk.getRegistrationClient().getAppKey(context)
                    , "users"
                    , registrationDetails.getUserId()
                    , ATTRIBUTES_PART);
        }

        /**
         * These overloads use getBaseUrl() from the base class in place of a caller-supplied base
         * URL.
         */
        final String getChannelAttributesUrl(Context context) {
            return getChannelAttributesUrl(getBaseUrl(), context);
        }

        final String getUserAttributesUrl(Context context) {
            return getUserAttributesUrl(getBaseUrl(), context);
        }
    }
}

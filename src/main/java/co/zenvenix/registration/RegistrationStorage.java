package co.zenvenix.registration;

import android.content.Context;

import co.dortatix.mobile.push.sdk.api.SdkState;
import co.evtavia.mobile.push.sdk.ServerUrl;
import co.evtavia.mobile.push.sdk.SharedPrefs;

import java.util.UUID;

/**
 * The SDK's registration with the server: its state, app key, channel and user ids, install id
 * and flags, and the registration URLs.
 */
public class RegistrationStorage extends SharedPrefs {

    static final RegistrationUrls URL = new RegistrationUrls();

    /** The stored state; a device that never registered is UNREGISTERED. */
    public static SdkState getSdkState(Context context) {
        String state = getString(context, "sdkState", null);
        return state != null ? SdkState.valueOf(state) : SdkState.UNREGISTERED;
    }

    public static void setSdkState(Context context, SdkState state) {
        setString(context, "sdkState", state != null ? state.name() : null);
    }

    public static String getAppKey(Context context) {
        return getString(context, "appKey", null);
    }

    public static void setAppKey(Context context, String appKey) {
        setString(context, "appKey", appKey);
    }

    public static String getOldAppKey(Context context) {
        return getString(context, "oldAppKey", null);
    }

    public static void setOldAppKey(Context context, String appKey) {
        setString(context, "oldAppKey", appKey);
    }

    public static String getChannelId(Context context) {
        return getString(context, "channelId", null);
    }

    public static void setChannelId(Context context, String channelId) {
        setString(context, "channelId", channelId);
    }

    public static String getUserId(Context context) {
        return getString(context, "userId", null);
    }

    public static void setUserId(Context context, String userId) {
        setString(context, "userId", userId);
    }

    /** The install id, made once for this installation. */
    public static String getDeviceId(Context context) {
        String deviceId = getString(context, "deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            setString(context, "deviceId", deviceId);
        }
        return deviceId;
    }

    public static String getRegisteredSdkVer(Context context) {
        return getString(context, "registeredSdkVer", null);
    }

    public static void setRegisteredSdkVer(Context context, String version) {
        setString(context, "registeredSdkVer", version);
    }

    public static int getRegisteredVersion(Context context) {
        return getInt(context, "registeredVersion", 0);
    }

    public static void setRegisteredVersion(Context context, int version) {
        setInt(context, "registeredVersion", version);
    }

    public static void setLastUpdatedOSVer(Context context, int version) {
        setInt(context, "lastUpdatedOSVer", version);
    }

    public static void setLastUpdatedSDKVer(Context context, String version) {
        setString(context, "lastUpdatedSDKVer", version);
    }

    public static boolean isSdkInitiated(Context context) {
        return getBoolean(context, "sdkInitiated", false);
    }

    public static void setSdkInitiated(Context context, boolean initiated) {
        setBoolean(context, "sdkInitiated", initiated);
    }

    public static boolean isSdkStopped(Context context) {
        return getBoolean(context, "sdkStopped", false);
    }

    public static void setSdkStopped(Context context, boolean stopped) {
        setBoolean(context, "sdkStopped", stopped);
    }

    public static boolean isInvalidateExistingUser(Context context) {
        return getBoolean(context, "invalidateExistingUser", false);
    }

    public static void setInvalidateExistingUser(Context context, boolean invalidate) {
        setBoolean(context, "invalidateExistingUser", invalidate);
    }

    public static boolean isAutoReinitialize(Context context) {
        return getBoolean(context, "autoReinitialize", false);
    }

    public static void setAutoReinitialize(Context context, boolean autoReinitialize) {
        setBoolean(context, "autoReinitialize", autoReinitialize);
    }

    public static boolean isGdpr(Context context) {
        return getBoolean(context, "gdpr", false);
    }

    public static void setGdpr(Context context, boolean gdpr) {
        setBoolean(context, "gdpr", gdpr);
    }

    /** apps/<appKey>/channels registers; .../users/<userId>/channels/<channelId> is the channel. */
    static class RegistrationUrls extends ServerUrl {

        String getRegistrationUrl(Context context) {
            return buildURL(getBaseUrl(), VERSION_PART, APPS_PART, getAppKey(context), CHANNELS_PART);
        }

        String getRegistrationUrl(Context context, String appKey) {
            return buildURL(getBaseUrl(), VERSION_PART, APPS_PART, appKey != null ? appKey : getAppKey(context),
                    USERS_PART, getUserId(context), CHANNELS_PART, getChannelId(context));
        }

        String getTimezoneUpdateUrl(Context context) {
            return buildURL(getBaseUrl(), VERSION_PART, APPS_PART, getAppKey(context),
                    USERS_PART, getUserId(context), CHANNELS_PART, getChannelId(context), "timezone");
        }

        String getPhoneHomeUrl(Context context) {
            return buildURL(getBaseUrl(), VERSION_PART, APPS_PART, getAppKey(context),
                    USERS_PART, getUserId(context), CHANNELS_PART, getChannelId(context), "phoneHome");
        }
    }
}

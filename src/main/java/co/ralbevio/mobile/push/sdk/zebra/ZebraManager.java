package co.ralbevio.mobile.push.sdk.zebra;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.dortatix.sdk.core.Logger;

import com.zebra.mpact.mpactclient.MPactClient;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages Zebra Client ID registrations.
 */
public class ZebraManager {

    /**
     * Tag passed to every Logger call in this class.
     */
    public static final String TAG = "ZebraManager";

    public static final String ZEBRA_CLIENT_KEY = "ZebraClientId";

    /**
     * posts or puts to server that an user has registered or deregistered.
     */
    public static boolean registerZebraClientId(final Context context, final String id, boolean hasPreviousId) {
        HttpHelper.Response response;
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "zebra");
            payload.put("deviceId", id == null ? "" : id);
            String zebraRegistrationUrl = ZebraPreferences.URL.getZebraRegistrationUrl(context);
            Logger.v(TAG, "Zebra registration using url: " + zebraRegistrationUrl + " and payload: " + payload);
            // PUT updates an id the server already has; POST creates the first one.
            if (hasPreviousId) {
                response = HttpHelper.putJson(zebraRegistrationUrl, payload.toString());
            } else {
                response = HttpHelper.postJson(zebraRegistrationUrl, payload.toString());
            }
            // A response counts as success when its code is 200, 202 or 204, or its message is
            // "SUCCESS" in any case. If a POST gets 400, the same payload is sent once more as a
            // PUT and judged by the same test. A failed PUT is never retried.
            return ((response.getHttpResponseCode() != HttpURLConnection.HTTP_OK && response.getHttpResponseCode() != HttpURLConnection.HTTP_ACCEPTED
                    && response.getHttpResponseCode() != HttpURLConnection.HTTP_NO_CONTENT && !response.getResponseMessage().equalsIgnoreCase("SUCCESS")) ?
                    (!hasPreviousId && (response.getHttpResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) &&
                            ((response = HttpHelper.putJson(zebraRegistrationUrl, payload.toString())).getHttpResponseCode() == HttpURLConnection.HTTP_OK
                                    || response.getHttpResponseCode() == HttpURLConnection.HTTP_ACCEPTED
                                    || response.getHttpResponseCode() == HttpURLConnection.HTTP_NO_CONTENT
                                    || response.getResponseMessage().equalsIgnoreCase("SUCCESS")))
                    : true);
        }
        catch (JSONException e) {
        }
        catch (IOException e) {
            Logger.d(TAG, "Zebra registration failed", e);
        }
        return false;

    }

    /**
     * Indicates that the zebra client id has changed and needs to be registered with the server or de-registered if no client id is available.
     */
    public static boolean shouldUpdateZebraClientId(final Context context) {
        boolean changed = false;
        String newClientId = MPactClient.getInstanceForApplication(context).getClientID();
        String currentClientId = ZebraPreferences.getZebraClientId(context);
        // A stored id of null compares as changed, so a first id always triggers registration.
        if (newClientId != null) {
            changed = !newClientId.equals(currentClientId);
        }

        else if (currentClientId != null) {
            // The client id disappeared while one is still stored, so a de-registration is needed.
            changed = true;
        }

        return changed;
    }

    /**
     * Registers a new zebra client id , or removes the previous or no client id, if new client id is not set.
     * The stored zebra client id can only be set or removed if there was a successful registration or de-registration with the server.
     */
    public static boolean updateZebraClientId(final Context context) {
        boolean success = true;
        String newClientId = MPactClient.getInstanceForApplication(context).getClientID();
        String currentClientId = ZebraPreferences.getZebraClientId(context);
        if (newClientId != null) {
            if (!newClientId.equals(currentClientId)) {
                // The stored id decides whether the server already has an entry, so PUT or POST.
                success = registerZebraClientId(context, newClientId, (currentClientId != null));
                if (success) {
                    // The id is stored only after the server accepted it. On failure the old value
                    // stays and the next check sees the change again.
                    ZebraPreferences.setZebraClientId(context, newClientId);
                }
            }
        }

        else if (currentClientId != null) {
            // newClientId is null here, so an empty deviceId is POSTed. Success clears the stored
            // id.
            success = registerZebraClientId(context, newClientId, false);
            if (success) {
                ZebraPreferences.setZebraClientId(context, newClientId);
            }
        }
        return success;
    }


}

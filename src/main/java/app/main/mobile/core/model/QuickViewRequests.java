/*
 * Builds and sends the quick view request for a stored card token or a stored bank token. Each
 * public method reads its token and environment settings from preferences and wraps a small JSON
 * object as the body. A stored flag picks the new fastcheck or the legacy quickview endpoint, and
 * the call is enqueued so the caller's callback gets the result asynchronously. The two methods
 * differ only in which token field is filled.
 */
package app.main.mobile.core.model;

import android.content.Context;

import app.network.Logger;
import app.network.RetrofitProvider;
import app.network.TokenType;
import app.environment.EnvironmentPreferences;
import app.main.core.features.quickview.api.QuickViewService;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class QuickViewRequests {

    private static final String TAG = "QuickViewApi";

    public static void requestQuickViewDetails(Context context,
                                               retrofit2.Callback<QuickViewResponse> callback) {
        // Only the card token is sent, and bankDeviceToken is set to an empty string. With
        // org.json, a null token removes the key rather than writing null.
        String cardToken = QuickViewPreferences.getToken(context, TokenType.CARD);
        Logger.d(TAG, "requestQuickViewDetails: cardToken present: " + (cardToken != null) + " -- bankToken ");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardDeviceToken", cardToken)
                    .put("bankDeviceToken", "")
                    .put("getCardImage", true);
        } catch (JSONException e) {
            Logger.e(TAG, "requestQuickViewDetails: Error " + e.getMessage().toString());
        }
        RequestBody requestBody = RequestBody.create(RetrofitProvider.PLAIN_TEXT, jsonObject.toString());

        boolean isNewFastcheck = QuickViewPreferences.getNewFastcheck(context);
        // The flag read once here selects both the Retrofit instance and, below, the endpoint
        // path.
        QuickViewService service = RetrofitProvider.getRetrofit(context, isNewFastcheck).create(QuickViewService.class);
        String envUrl = EnvironmentPreferences.CardEnvironment.getEnvironment(context);
        String userSessionId = EnvironmentPreferences.getMidwaySessionID(context);
        String domainRoutingServiceEnvironmentUrl = EnvironmentPreferences.CardEnvironment
                .getDomainRoutingServiceEnvironment(context);
        // Midway environments are reached through a "/midway" path prefix
        boolean isMidwayEnabled = envUrl.contains("midway");
        // The path is relative to the Retrofit base URL, and its leading slash makes it replace
        // the base path.
        String midwayUrl = isMidwayEnabled ? "/midway" : "";

        Call<QuickViewResponse> call;
        // New fastcheck always appends the routing string as the query. For example, with midway
        // on the URL is /midway/enterprise/mobile/fastcheck/v1/view? followed by that string.
        if (isNewFastcheck)
            call = service.getQuickViewDetailsNew(midwayUrl
                            + "/enterprise/mobile/fastcheck/v1/view?" + domainRoutingServiceEnvironmentUrl,
                    userSessionId, requestBody);
        else {
            // On the legacy path the routing query is added only under midway, so without it the
            // URL is just /cardsvcs/acs/quickview/v4/view. The Akamai value goes out as the env
            // query parameter instead.
            String env = EnvironmentPreferences.CardEnvironment.getAkamaiIPAddress(context);
            call = service.getQuickViewDetails(isMidwayEnabled
                    ? midwayUrl.concat("/cardsvcs/acs/quickview/v4/view" +
                    "?" + domainRoutingServiceEnvironmentUrl)
                    : midwayUrl.concat("/cardsvcs/acs/quickview/v4/view"),
                    env, userSessionId, requestBody);
        }
        // Asynchronous: nothing is returned, and success or failure reaches only the callback.
        call.enqueue(callback);
    }

    public static void requestBankQuickViewDetails(Context context,
                                                   retrofit2.Callback<QuickViewResponse> callback) {
        // The bank token fills bankDeviceToken while cardDeviceToken is sent empty, the mirror of
        // requestQuickViewDetails.
        String cardToken = QuickViewPreferences.getToken(context, TokenType.BANK);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardDeviceToken", "")
                    .put("bankDeviceToken", cardToken)
                    .put("getCardImage", true);
        } catch (JSONException e) {
            Logger.e(TAG, "Error " + e.getMessage().toString());
        }

        Logger.e(TAG, "Request Body built, bankToken present: " + (cardToken != null));
        RequestBody requestBody = RequestBody.create(RetrofitProvider.PLAIN_TEXT, jsonObject.toString());

        boolean isNewFastcheck = QuickViewPreferences.getNewFastcheck(context);
        QuickViewService service = RetrofitProvider.getRetrofit(context, isNewFastcheck).create(QuickViewService.class);
        String envUrl = EnvironmentPreferences.CardEnvironment.getEnvironment(context);
        String userSessionId = EnvironmentPreferences.getMidwaySessionID(context);
        String domainRoutingServiceEnvironmentUrl = EnvironmentPreferences.CardEnvironment
                .getDomainRoutingServiceEnvironment(context);
        boolean isMidwayEnabled = envUrl.contains("midway");
        String midwayUrl = isMidwayEnabled ? "/midway" : "";

        Call<QuickViewResponse> call;
        // Endpoint selection and URL building are the same as in the card request above.
        if (isNewFastcheck)
            call = service.getQuickViewDetailsNew(midwayUrl +
                            "/enterprise/mobile/fastcheck/v1/view?" + domainRoutingServiceEnvironmentUrl,
                    userSessionId, requestBody);
        else {
            String env = EnvironmentPreferences.CardEnvironment.getAkamaiIPAddress(context);
            call = service.getQuickViewDetails(isMidwayEnabled
                            ? midwayUrl.concat("/cardsvcs/acs/quickview/v4/view?" + domainRoutingServiceEnvironmentUrl)
                            : midwayUrl.concat("/cardsvcs/acs/quickview/v4/view"),
                    env, userSessionId, requestBody);
        }
        call.enqueue(callback);
    }
}

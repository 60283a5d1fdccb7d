package lib.mobile.app.core.wear;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.environment.EnvironmentPreferences;
import app.main.mobile.core.model.QuickViewPreferences;
import app.network.TokenType;

/**
 * The quick view request's parts: the member's data (the device tokens) and the service's address,
 * read from the app's settings when prepare runs.
 */
public class QuickViewRequestBuilder {
    private String cardToken;
    private String bankToken;
    private String environment;

    public QuickViewRequestBuilder(Context context) {
    }

    public void prepare(Context context, boolean isWearable) {
        cardToken = QuickViewPreferences.getToken(context, TokenType.CARD);
        bankToken = QuickViewPreferences.getToken(context, TokenType.BANK);
        environment = EnvironmentPreferences.CardEnvironment.getEnvironment(context);
    }

    public PrimaryPayload buildPrimaryPayload(Context context, boolean isWearable) {
        JSONObject body = new JSONObject();
        try {
            body.put("cardDeviceToken", cardToken).put("bankDeviceToken", bankToken == null ? "" : bankToken).put("getCardImage", !isWearable);
        } catch (JSONException e) {
            return new PrimaryPayload(null);
        }
        return new PrimaryPayload(body.toString());
    }

    public FallbackPayload buildFallbackPayload(Context context, boolean isWearable) {
        return new FallbackPayload(environment == null ? null : environment + "/cardsvcs/acs/quickview/v4/view");
    }

    public static class PrimaryPayload {
        private final String userData;

        PrimaryPayload(String userData) {
            this.userData = userData;
        }

        public String getUserData() {
            return userData;
        }
    }

    public static class FallbackPayload {
        private final String url;

        FallbackPayload(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}

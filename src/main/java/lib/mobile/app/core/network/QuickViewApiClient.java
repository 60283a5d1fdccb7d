package lib.mobile.app.core.network;

import android.content.Context;

import com.mellenix.mobile.core.quickview.QuickViewDetails;
import com.mellenix.mobile.core.quickview.service.QuickViewService;

import org.json.JSONException;
import org.json.JSONObject;

import app.environment.EnvironmentPreferences;
import app.main.mobile.core.model.QuickViewPreferences;
import app.network.RetrofitProvider;
import app.network.TokenType;
import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * Asks the card environment's quick view service for the member's accounts with the card device
 * token stored for quick view; the answer comes to the callback.
 */
public class QuickViewApiClient {
    public static void fetchQuickViewDetails(Context context, Callback<QuickViewDetails> callback, boolean isWearable) {
        JSONObject body = new JSONObject();
        try {
            body.put("cardDeviceToken", QuickViewPreferences.getToken(context, TokenType.CARD)).put("bankDeviceToken", "").put("getCardImage", !isWearable);
        } catch (JSONException e) {
            // sent with what it holds
        }
        QuickViewService service = RetrofitProvider.getRetrofit(context, false).create(QuickViewService.class);
        service.getQuickViewDetails(EnvironmentPreferences.CardEnvironment.getAkamaiIPAddress(context),
                RequestBody.create(RetrofitProvider.PLAIN_TEXT, body.toString())).enqueue(callback);
    }
}

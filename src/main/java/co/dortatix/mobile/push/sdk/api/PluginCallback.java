package co.dortatix.mobile.push.sdk.api;

import co.dortatix.sdk.core.MceConfig;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public interface PluginCallback {
    void onStart(MceConfig config);

    /**
     * Invoked when the SDK needs to be reinitialized.
     *
     * @param context Application context.
     */
    void onSdkReinitializeNeeded(Context context);

    /**
     * Each load callback gets one JSONObject and returns nothing, so implementations handle their
     * own parse failures.
     */
    void onPluginNotificationTypeLoad(JSONObject jsonObject);

    void onPluginActionLoad(JSONObject jsonObject);

    void onPluginMessageProcessorLoad(JSONObject jsonObject);

    void handleMetadata(Bundle bundle);
}

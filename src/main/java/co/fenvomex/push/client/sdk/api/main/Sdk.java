/*
 * Library entry-point contract: start receives a Context and MceConfig, and the other methods
 * query initiation, SDK state, registration details and app key per Context.
 */
package co.fenvomex.push.client.sdk.api.main;

import android.content.Context;

import co.dortatix.sdk.core.MceConfig;
import co.dortatix.mobile.push.sdk.api.SdkState;

/**
 * The entry point for the library
 */
public interface Sdk {

    void start(Context context, MceConfig config);

    boolean isSdkInitiated(Context context);

    SdkState getSdkState(Context context);

    RegistrationDetails getRegistrationDetails(Context context);

    String getAppKey(Context context);
}

package app.sdk.plugin;

import java.util.Map;

import glassbox.sdk.SessionSdk;

/**
 * Supplies integer-keyed external parameters and a separate SessionSdk.Callbacks engine.
 */
public interface ExternalParamsProvider {
    Map<Integer, String> getExternalParams();
    SessionSdk.Callbacks getExternalEngine();
}

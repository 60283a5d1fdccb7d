package app.sdk.plugin;

import java.util.Map;

import app.Sdk;

/**
 * Supplies integer-keyed external parameters and a separate Sdk.Callbacks engine.
 */
public interface ExternalParamsProvider {
    Map<Integer, String> getExternalParams();
    Sdk.Callbacks getExternalEngine();
}

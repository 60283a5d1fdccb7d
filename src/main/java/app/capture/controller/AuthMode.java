package app.capture.controller;

import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;

/**
 * What a capture controller is configured for: its authenticator's factor and type, the mode of
 * the capture and the extensions it was started with or will answer with.
 */
public interface AuthMode {

    enum AuthenticationMode {
        ENROL,
        VERIFY,
        VERIFY_AND_REENROL
    }

    Authenticator.Factor getFactor();

    AuthenticationMode getAuthenticationMode();

    Authenticator.Type getType();

    String getExtension(String key, String defaultValue);

    Bundle getExtensions();

    boolean getBooleanExtension(String key, boolean defaultValue);

    int getIntegerExtension(String key, int defaultValue);

    float getFloatExtension(String key, float defaultValue);

    double getDoubleExtension(String key, double defaultValue);

    boolean isRegistration();

    boolean isEnrol();

    boolean isExtensionPresent(String key);

    Bundle getResponseExtensions();

    void putResponseExtension(String key, String value);
}

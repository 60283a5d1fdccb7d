/*
 * Declares the contract for sending UAF protocol JSON as registration, authentication or plain
 * authenticate requests, each taking extras, a registration mode and its own callback type, plus
 * separate status and error notifications.
 */
package uaf.client.auth;

import android.os.Bundle;

import callbacks.AuthenticationCallbacks;
import callbacks.DefaultUafListener;
import callbacks.UafCallbacks;
import callbacks.AuthenticationService.RegistrationMode;

public interface AuthenticationProcessor {
    void onStatus(int status);

    void sendRegistration(String uafProtocolMessageJson, Bundle extras, RegistrationMode mode, UafCallbacks callbacks);

    void sendAuthentication(String uafProtocolMessageJson, Bundle extras, RegistrationMode mode, AuthenticationCallbacks callbacks);

    void authenticate(String uafProtocolMessageJson, Bundle extras, RegistrationMode mode, DefaultUafListener callback);

    void onError(int code);
}

/*
 * Starts a registration from an AaidList and an AsmRequest. Its callback reports success or a
 * UafError, a result code with AssertionHolder items, status events, and the metadata statement
 * with a Bundle when the authenticator is ready.
 */
package callback;

import android.os.Bundle;

import app.authenticator.ui.AuthenticationPagedAuthenticator;
import uaf.client.auth.AssertionHolder;
import fido.protocol.Authenticator;
import callbacks.UafError;
public interface RegistrationOperation extends UafOperation {

    void startRegistration(AaidList request, AsmRequest asmRequest, RegistrationCallback callback);

    interface RegistrationCallback {
        void onSuccess();

        void onFailure(UafError error);

        void onResponse(int resultCode, ItemListHolder<AssertionHolder> response);

        void onStatusUpdate(int event, AuthenticationPagedAuthenticator status);

        void onAuthenticatorReady(Authenticator metadataStatement, Bundle params);
    }
}

/*
 * Starts a process on an AaidList with DelegateHolder options. Its callback receives failures, a
 * result code with KeyRecord items, status events, and the metadata with a Bundle once the
 * authenticator is ready.
 */
package callback;

import android.os.Bundle;

import app.authenticator.ui.RegistrationPagedAuthenticator;
import app.uaf.registration.KeyRecord;
import fido.protocol.Authenticator;
import callbacks.UafError;

public interface ProcessOperation extends UafOperation {

    void startProcess(AaidList request, DelegateHolder options, ProcessCallback callback);

    interface ProcessCallback {

        void onFailure(UafError error);

        void onResponse(int resultCode, ItemListHolder<KeyRecord> response);

        void onStatusUpdate(int event, RegistrationPagedAuthenticator status);

        void onAuthenticatorReady(Authenticator metadataStatement, Bundle params);
    }
}

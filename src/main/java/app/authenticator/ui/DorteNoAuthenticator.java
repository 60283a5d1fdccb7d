package app.authenticator.ui;

import android.os.Bundle;

import app.capture.controller.CaptureController;
import callback.AaidList;
import com.qualevik.sdk.authenticator.Authenticator;

/**
 * An authenticator handed to the app in the paged (headless) mode: its metadata and the capture
 * controller the app drives instead of the SDK's capture screens.
 */
public abstract class DorteNoAuthenticator {

    protected final fido.protocol.Authenticator metadata;
    protected final Authenticator sdkAuthenticator;
    protected final Bundle extras;
    protected final Authenticator.AuthenticatorCallback callback;
    protected final AaidList aaidList;
    private CaptureController controller;

    protected DorteNoAuthenticator(fido.protocol.Authenticator metadata, Authenticator sdkAuthenticator, Bundle extras,
                                   Authenticator.AuthenticatorCallback callback, AaidList aaidList) {
        this.metadata = metadata;
        this.sdkAuthenticator = sdkAuthenticator;
        this.extras = extras;
        this.callback = callback;
        this.aaidList = aaidList;
    }

    public fido.protocol.Authenticator getAuthenticator() {
        return metadata;
    }

    public Authenticator.Factor getFactor() {
        return AuthenticatorHelper.getFactor(metadata);
    }

    /** The capture controller, made on first use; its instance is recorded in the step. */
    public synchronized CaptureController getController() throws Exception {
        if (controller == null) {
            controller = createController();
            aaidList.add(metadata.getAaid(), controller.getInstanceId(), AaidList.CacheEntryType.FRAGMENT);
        }
        return controller;
    }

    protected abstract CaptureController createController() throws Exception;
}

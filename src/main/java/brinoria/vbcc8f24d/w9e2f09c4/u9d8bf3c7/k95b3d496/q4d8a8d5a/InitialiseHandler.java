package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.uaf.facade.SdkManager;
import app.uaf.policy.PolicyEvaluator;
import callback.AdosAuthenticatorManager;
import callback.EmbeddedDiscovery;
import callbacks.OfflineMarker;
import callbacks.UafError;
import callbacks.UafInitialiseListener;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import daon.authenticator.AuthenticatorSdk;
import daon.authenticator.CaptureFragmentFactory;
import fido.protocol.UafVersion;
import keystore.db.CounterStore;
import keystore.db.KeyDatabase;
import log.FidoLogger;

/**
 * Initialises the SDK: keeps the parameters, opens the key and counter databases, starts the
 * authenticator SDK and, once its authenticators are built, adds the licensed ones (embedded and
 * ADoS) to the UAF registries. An unverified licence is reported as a warning before completion.
 * The listener is called on the main thread.
 */
public class InitialiseHandler implements InitialiseOperations, OfflineMarker {
    private volatile boolean initialising;

    @Override
    public void initialise(Bundle parameters, CaptureFragmentFactory factory, final UafInitialiseListener listener) {
        final SdkManager sdk = SdkManager.getInstance();
        if (sdk.isInitialized()) {
            listener.onUafInitialiseFailed(UafError.SDK_ALREADY_INITIALISED.getCode(), UafError.SDK_ALREADY_INITIALISED.getMessage());
            return;
        }
        if (initialising) {
            listener.onUafInitialiseFailed(UafError.SDK_INITIALISING.getCode(), UafError.SDK_INITIALISING.getMessage());
            return;
        }
        initialising = true;

        Context context = sdk.getContext();
        sdk.setExtras(parameters);
        sdk.setClient(factory);
        sdk.setConfig(new SdkConfig(sdk.getExtras()));
        AuthenticatorStoreHolder.getStore().clear();
        AuthenticatorStoreHolder.getStore().merge(sdk.getExtras());
        sdk.setDatabase(new KeyDatabase(context));
        sdk.setSecureStore(new CounterStore(context));
        PolicyEvaluator policyEvaluator = new PolicyEvaluator();
        policyEvaluator.setMetadataService(sdk.getDatabase());
        sdk.setListener(policyEvaluator);
        sdk.setSessions(new UafVersion[]{new UafVersion(1, 0), new UafVersion(1, 1)});
        sdk.setCurrentSession(new UafVersion(1, 1));
        sdk.setSessionId(context.getPackageName());

        final Handler main = new Handler(Looper.getMainLooper());
        AuthenticatorSdk.getInstance().initialize(context, sdk.getExtras(), factory, new AuthenticatorSdk.SdkInitCallback() {
            @Override
            public void onAuthenticatorSdkInitSuccess() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        complete(sdk, listener);
                    }
                });
            }

            @Override
            public void onAuthenticatorSdkInitFailure(final Throwable t) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        initialising = false;
                        FidoLogger.error("Authenticator SDK failed to initialise: " + t);
                        listener.onUafInitialiseFailed(UafError.UNEXPECTED_ERROR.getCode(), t.getMessage());
                    }
                });
            }
        });
    }

    private void complete(SdkManager sdk, UafInitialiseListener listener) {
        try {
            EmbeddedDiscovery.discover();
            AdosAuthenticatorManager.registerEmbeddedAuthenticators();
        } catch (RuntimeException e) {
            initialising = false;
            FidoLogger.error("Failed to register the embedded authenticators: " + e);
            listener.onUafInitialiseFailed(UafError.UNEXPECTED_ERROR.getCode(), e.getMessage());
            return;
        }
        sdk.setInitialized(true);
        initialising = false;

        List<UafError> warnings = new ArrayList<>();
        if (!sdk.getConfig().isVerified()) {
            warnings.add(UafError.LICENSE_NOT_VERIFIED);
        }
        if (!warnings.isEmpty()) {
            listener.onUafInitializeWarnings(warnings);
        }
        listener.onUafInitialiseComplete();
    }

    @Override
    public boolean isInitialised() {
        return SdkManager.getInstance().isInitialized();
    }
}

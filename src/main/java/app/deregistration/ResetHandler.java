package app.deregistration;

import android.content.Context;

import app.uaf.facade.SdkManager;
import callbacks.DeregistrationListener;
import callbacks.OfflineMarker;
import callbacks.UafError;
import daon.authenticator.AuthenticatorRegistry;
import keystore.db.KeyEntry;
import log.FidoLogger;

/**
 * Local reset: deletes the key records and their keys, of one AAID or of all, without telling the
 * server. A full reset also resets every authenticator's enrolled data.
 */
public class ResetHandler implements Resettable, OfflineMarker {

    @Override
    public void reset(DeregistrationListener listener) {
        reset(null, null, listener);
    }

    /**
     * @param aaid the AAID whose keys go, or null for all
     * @param token unused here; the server is not involved in a local reset
     */
    @Override
    public void reset(String aaid, String token, DeregistrationListener listener) {
        if (!SdkManager.getInstance().isInitialized()) {
            listener.onUafDeregistrationFailed(UafError.SDK_NOT_INITIALISED.getCode(), UafError.SDK_NOT_INITIALISED.getMessage());
            return;
        }
        try {
            for (KeyEntry key : SdkManager.getInstance().getDatabase().findAll()) {
                if (aaid == null || aaid.equals(key.getAaid())) {
                    KeyDeleter.deleteKey(key.getAaid(), key.getKeyId(), key.getKeyStoreType(), DeletionMode.COULD_DELETE);
                }
            }
            if (aaid == null) {
                Context context = SdkManager.getInstance().getContext();
                AuthenticatorRegistry.resetAll(context);
            }
            listener.onUafDeregistrationComplete();
        } catch (Exception e) {
            FidoLogger.error("Reset failed: " + e);
            listener.onUafDeregistrationFailed(UafError.UNEXPECTED_ERROR.getCode(), e.getMessage());
        }
    }
}

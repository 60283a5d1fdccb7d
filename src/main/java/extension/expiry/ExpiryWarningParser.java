/*
 * Collects expiry warnings from extension entries in the shared settings store. getExpiryWarnings
 * fetches entries whose keys match a pattern and splits each key into AAID and key ID.
 * createExpiryWarning then requires a registered Embedded or ADoS authenticator, a stored key and
 * a parseable date. Any failed check throws UafException, so one bad entry discards every warning
 * gathered so far.
 */
package extension.expiry;

import android.os.Bundle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import callback.AuthenticatorKinds;
import callbacks.ExpiryWarningListener;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.SettingsStore;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

public class ExpiryWarningParser implements ExpiryWarningSource {
    /**
     * Taken once from AuthenticatorStoreHolder at construction, so later replacement of the held
     * store is not seen.
     */
    private SettingsStore extensionStore;

    public ExpiryWarningParser() {
        this.extensionStore = AuthenticatorStoreHolder.getStore();
    }

    @Override
    public ExpiryWarningListener.ExpiringAuthenticator[] getExpiryWarnings() throws UafException {
        // Anchored regex: the escaped literal prefix, two more dot-led segments that may
        // themselves contain dots, then ".expiryWarning".
        String extensionPattern = "^" + "com.qualevik".replace(".", "\\.") + "\\..*\\..*\\.expiryWarning";

        Bundle bundle = extensionStore.getBundle(extensionPattern);

        List<ExpiryWarningListener.ExpiringAuthenticator> expiryWarnings = new ArrayList<>();

        for (String key : bundle.keySet()) {
            // <prefix>.<prefix>.<aaid>.<key-id>.expiryWarning: "datetime-string"
            String[] idParts = key.split("\\.");

            // Because the pattern's wildcards allow extra dots, this is where keys with more or
            // fewer than five parts are rejected; "p.q.ABCD#0001.k1.expiryWarning" gives AAID
            // "ABCD#0001" and key ID "k1".
            if (idParts.length != 5) {
                FidoLogger.error("Invalid expiry warning extension ID: " + key);
                throw new UafException(UafError.PROTOCOL_ERROR);
            }

            String aaid = idParts[2];
            String keyId = idParts[3];
            // getString returns null when the value is missing or not a string; the date parse
            // below then fails and reports a protocol error.
            String expiryDate = bundle.getString(key);

            expiryWarnings.add(createExpiryWarning(aaid, keyId, expiryDate));
        }

        return expiryWarnings.toArray(new ExpiryWarningListener.ExpiringAuthenticator[expiryWarnings.size()]);
    }

    private ExpiryWarningListener.ExpiringAuthenticator createExpiryWarning(String aaid, String keyId, String expiryDate) {
        FidoLogger.debug("Process expiry warning. AAID: " + aaid + ", Key ID: " + keyId + ", Expiry date: " + expiryDate);

        // Ensure authenticator exists and is not native
        AuthenticatorKinds.AuthenticatorType type = AuthenticatorRegistry.getInstance().getAuthenticatorType(aaid);

        // A null type means the registry has no authenticator for this AAID.
        if (type == null) {
            FidoLogger.error("Authenticator corresponding to server expiry warning extension not found. AAID: " + aaid + ". Key ID: " + keyId);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        } else if (type != AuthenticatorKinds.AuthenticatorType.Embedded && type != AuthenticatorKinds.AuthenticatorType.ADoS) {
            FidoLogger.error("Authenticator corresponding to server expiry warning extension is native. AAID: " + aaid + ". Key ID: " + keyId);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // Ensure key is registered
        if (SdkManager.getInstance().getDatabase().findOne(aaid, keyId) == null) {
            FidoLogger.error("Key corresponding to server expiry warning extension not found. AAID: " + aaid + ". Key ID: " + keyId);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // Ensure correct format for expiry date
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date;

        try {
            date = df.parse(expiryDate);
        } catch (Exception e) {
            FidoLogger.error("Server expiry warning extension contains invalid expiry date: " + expiryDate);
            throw new UafException(UafError.PROTOCOL_ERROR);
        }

        FidoLogger.debug("Expiry warning created.");
        // The authenticator object is fetched again from the registry rather than reused from the
        // type check.
        return new ExpiryWarningListener.ExpiringAuthenticator(AuthenticatorRegistry.getInstance().findAuthenticator(aaid), date);
    }
}

/*
 * Turns server unlock extension entries held in a SettingsStore into unlocks of embedded
 * authenticators during request processing. collect matches store keys against a pattern ending in
 * the current mode and splits each key into an AAID and a key ID. It passes these, together with
 * the entry's string value as the unlock random, to processUnlockRequest. The mode chosen through
 * setForceUnlock decides both which keys match and what follows a successful unlock: normal mode
 * increments the key's unlock counter, and force mode adds the AAID to the request's excludedIds.
 * collect always returns null, so all effects are on the database and the request.
 */
package app.auth.extension;

import android.os.Bundle;

import callback.AaidList;
import callback.AuthenticatorKinds;
import callback.AsmRequest;
import callback.AuthenticatorRequestBase;
import callback.AuthenticatorWrapper;
import callbacks.AuthenticationService;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.Collector;
import com.quanenix.fido.uaf.sdk.extensions.SettingsStore;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import com.qualevik.sdk.authenticator.Authenticator;
/**
 * Handles server unlock extensions by unlocking non-ADoS embedded authenticators.
 */
public class ServerUnlockHandler implements Collector {

    /**
     * The store is taken once, when the handler is constructed.
     */
    private SettingsStore store = AuthenticatorStoreHolder.getStore();
    /**
     * This is the key suffix used by collect, and it stays in step with forceUnlock only through
     * setForceUnlock.
     */
    private String unlockMode = "unlock";
    private boolean forceUnlock = false;

    /**
     * Selects force unlock mode. After a successful force unlock the authenticator is added to the request's
     * excluded list instead of updating the key's unlock counter.
     */
    public void setForceUnlock(boolean f) {
        forceUnlock = f;
        if (forceUnlock)
            unlockMode = "forceUnlock";
        else
            unlockMode = "unlock";
    }

    @Override
    public Bundle collect(AuthenticatorRequestBase request) {
        // In normal mode this produces ^com\.qualevik\..*\..*\.unlock, so the key
        // "com.qualevik.A.K.unlock" matches and splits into com, qualevik, A, K and unlock.
        String expression = "^" + "com.qualevik".replace(".", "\\.") + "\\..*\\..*\\." + unlockMode;
        Bundle unlockRequests = store.getBundle(expression);
        for(String key : unlockRequests.keySet()){
            String [] parts = key.split("\\.");
            // Because .* can also match dots, an AAID or key ID that contains a dot still matches
            // but splits into more than five parts. That aborts the whole collect with
            // PROTOCOL_ERROR, after any entries already processed have taken effect.
            if(parts.length != 5){
                FidoLogger.error("Invalid unlock extension ID: " + key);
                throw new UafException(UafError.PROTOCOL_ERROR);
            }
            // The request is cast to AsmRequest because processUnlockRequest reads its steps and
            // excludedIds.
            processUnlockRequest(parts[2], parts[3], unlockRequests.getString(key), (AsmRequest) request);
        }
        return null;
    }


    private void processUnlockRequest(String aaid, String keyId, String random, AsmRequest asmRequest){

        FidoLogger.debug("Process unlock request. AAID: " + aaid + ", Key ID: " + keyId
                + ", Force unlock: " + forceUnlock);

        // Does an authenticator with this AAID exist on the device.
        AuthenticatorKinds.AuthenticatorType type = AuthenticatorRegistry.getInstance().getAuthenticatorType(aaid);
        // An AAID that is not known on the device fails the request instead of being skipped.
        if (type == null) {
            FidoLogger.error("Authenticator corresponding to server unlock extension not found. AAID: " + aaid +
                    ". Key ID: " + keyId);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // Unlock only if the authenticator is embedded.
        if (type != AuthenticatorKinds.AuthenticatorType.Embedded) {
            FidoLogger.error("Authenticator corresponding to server unlock extension must be a non-ADoS embedded authenticator. AAID: " + aaid +
                    ". Key ID: " + keyId);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // Only a force unlock in Standard choice UI mode is limited to AAIDs listed in one of the
        // request's steps. A missing steps list counts as not allowed, and the entry is skipped
        // silently.
        if(forceUnlock && SdkManager.getInstance().getMode() == AuthenticationService.AuthenticatorChoiceUi.Standard) {
            // Check if the authenticator is on the request's allowed list.
            boolean inAllowList = false;
            if(asmRequest.steps != null){
                for(AaidList aaidList : asmRequest.steps) {
                    for (String allowed : aaidList.getAaids()){
                        if(allowed.equals(aaid)) {
                            inAllowList = true;
                        }
                    }
                }
            }
            if(!inAllowList)
                return;
        }

        AuthenticatorWrapper authenticator = (AuthenticatorWrapper) AuthenticatorRegistry.getInstance().find(aaid);

        // A normal unlock skips authenticators that are already unlocked, but a force unlock
        // proceeds regardless of the lock state.
        if(!forceUnlock && authenticator.getSdkAuthenticator().getLockState() == Authenticator.Lock.UNLOCKED){
            FidoLogger.debug("Authenticator with AAID: " + aaid + " is not locked. Unlock request ignored.");
            return;
        }

        // Check the key is registered on the device.
        KeyEntry keyEntry = SdkManager.getInstance().getDatabase().findOne(aaid, keyId);
        // The key must be registered in both modes, although only normal mode updates it.
        if (keyEntry == null) {
            FidoLogger.error("Key corresponding to server unlock extension not found. AAID: " + aaid +
                    ". Key ID: " + keyId);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        boolean success = false;
        try {
            // The random is passed through exactly as the server's extension value supplied it.
            success = authenticator.getSdkAuthenticator().unlock(random);
        } catch (Exception e) {
            FidoLogger.error("Failed to unlock authenticator with AAID: " + aaid + ".");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // A false result is treated as a duplicate request, so neither the counter nor the
        // exclusion list changes.
        if (!success) {
            FidoLogger.debug("Duplicate unlock request made for : " + aaid + ". Unlock request ignored.");
            return;
        }

        // Normal mode persists the incremented counter, while force mode leaves the key unchanged
        // and excludes the AAID from this request instead.
        if (!forceUnlock) {

            // Maintain the unlock counter.
            keyEntry.setUnlockCounter(keyEntry.getUnlockCounter() + 1);
            SdkManager.getInstance().getDatabase().store(keyEntry);
            FidoLogger.debug("Unlock counter updated.");
        }
        else{
            // Add the authenticator to the exclusion list.
            asmRequest.excludedIds.add(aaid);
        }

        FidoLogger.debug("Unlock request succeeded.");
    }
}

/*
 * Reports the lock state of an authenticator chosen by AAID and unlocks it when the SDK manages it
 * as an embedded, non-ADoS authenticator. Both public methods first require SdkManager to be
 * initialized and then resolve the AAID through getAuthenticator, which asks AuthenticatorRegistry
 * for the SDK Authenticator. An unlock fills in a missing app ID with the device facet ID and
 * requires a stored key for that AAID, app ID and username. It then unlocks with a fresh random
 * value and, only when that succeeds, increments and stores the first matching key's unlock
 * counter.
 */
package app.auth.extension;

import android.util.Base64;

import callback.AuthenticatorKinds;
import callback.AuthenticatorWrapper;
import callbacks.AuthenticationService;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import com.sdk.mobile.android.fido.crypto.Digest;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import activity2.Base64Util;
import com.qualevik.sdk.authenticator.Authenticator;
/**
 * Implementation of LockOperations, which unlocks a non-ADoS authenticator using the SDK API.
 */
public class LocalAuthenticatorController implements LockOperations {


    /**
     * @param aaid The AAID of the authenticator.
     * @return The authenticator instance if the AAID could be resolved to an embedded authenticator, otherwise null.
     */
    protected Authenticator getAuthenticator(String aaid) {

        // An unknown AAID throws, while a known AAID that is not Embedded returns null, so callers
        // can tell "not on device" apart from "not managed by the SDK".
        AuthenticatorKinds.AuthenticatorType type = AuthenticatorRegistry.getInstance().getAuthenticatorType(aaid);
        if (type == null) {
            throw new RuntimeException("An authenticator with AAID " + aaid + " was not found on this device.");
        }

        return type == AuthenticatorKinds.AuthenticatorType.Embedded ? ((AuthenticatorWrapper) AuthenticatorRegistry.getInstance().find(aaid)).getSdkAuthenticator() : null;
    }

    @Override
    public AuthenticationService.LockStatus getLockStatus(String aaid) {

        // This check comes before the registry lookup, so an uninitialized SDK is reported as such
        // rather than as a missing authenticator.
        if(!SdkManager.getInstance().isInitialized()){
            throw new UafException(UafError.SDK_NOT_INITIALISED);
        }

        Authenticator authenticator = getAuthenticator(aaid);

        // A registered but non-embedded authenticator has no SDK lock state, so it is reported as
        // Unknown instead of raising an error.
        if(null == authenticator){
            return AuthenticationService.LockStatus.Unknown;
        }

        return authenticator.isLocked() ? AuthenticationService.LockStatus.Locked : AuthenticationService.LockStatus.Unlocked;
    }

    @Override
    public void unlock(String aaid, String username, String facetID) {

        FidoLogger.debug("Process unlock request. AAID: " + aaid + ", User: " + username + ", appId: " + facetID);

        if(!SdkManager.getInstance().isInitialized()){
            throw new UafException(UafError.SDK_NOT_INITIALISED);
        }

        Authenticator authenticator = getAuthenticator(aaid);

        // Unlock is only allowed on non-ADoS embedded authenticators.
        if (null == authenticator) {
            throw new RuntimeException("The authenticator with AAID " + aaid + " is not managed by the SDK and therefore does not support unlocking.");
        }
        else if(authenticator.getType() == Authenticator.Type.ADOS){
            throw new RuntimeException("The authenticator with AAID " + aaid + " is an ADoS authenticator and therefore does not support unlocking.");
        }

        // An already unlocked authenticator returns before the key lookup, so no stored key is
        // needed and the counter stays unchanged.
        if(authenticator.getLockState() == Authenticator.Lock.UNLOCKED){
            FidoLogger.debug("Authenticator with AAID: " + aaid + " is not locked. Unlock request ignored.");
            return;
        }

        // The app ID used for the key lookup below is this substituted facet ID whenever the
        // caller passed null or an empty string.
        if(null == facetID || facetID.length() == 0) {
            facetID = Base64Util.getFacetId(SdkManager.getInstance().getContext());
            FidoLogger.debug("appId is null. Set to facet ID: " + facetID);
        }

        // Check the key exists.
        KeyEntry[] keys = SdkManager.getInstance().getDatabase().findByAaidAppIdAndUsername(aaid, facetID, username);
        // A missing key is an error even though the authenticator itself was found and is locked.
        if (keys.length == 0) {
            FidoLogger.error("Key corresponding to unlock request not found. AAID: " + aaid +
                    ", User: " + username + ", appId: " + facetID);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // When several keys match, only the first one's counter is incremented.
        KeyEntry keyEntry = keys[0];

        // Generate the unlock random.
        byte [] random;
        try {
            // Eight random bytes become an 11-character string when encoded below: 6 bytes give 8
            // characters, the last 2 give 3, and NO_PADDING drops the trailing "=".
            random = Digest.randomBytes(8);
        } catch (Exception e){
            throw new RuntimeException("Failed to generate unlock random.");
        }

        boolean success = false;

        try {
            // The SDK call reports the outcome as a boolean, and any exception it throws is logged
            // and mapped to UNEXPECTED_ERROR.
            success = authenticator.unlock(Base64.encodeToString(random, Base64.NO_WRAP | Base64.NO_PADDING ));
        } catch (Exception e) {
            FidoLogger.error("Failed to unlock authenticator with AAID: " + aaid + ".");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // A false result is treated as a repeated request, so the counter is left untouched.
        if (!success) {
            FidoLogger.debug("Duplicate unlock request made for : " + aaid + ". Unlock request ignored.");
            return;
        }

        // Maintain the key unlock counter.
        keyEntry.setUnlockCounter(keyEntry.getUnlockCounter() + 1);
        // The counter is persisted only after a successful unlock, which keeps it equal to the
        // number of unlocks this path has performed.
        SdkManager.getInstance().getDatabase().store(keyEntry);

        FidoLogger.debug("Unlock succeeded.");
    }
}

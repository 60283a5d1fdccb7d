/*
 * Deregisters one authenticator record by walking two cursors: authenticatorIndex over the
 * authenticators of the stored AuthenticatorKinds, and aaidIndex over the record's AaidKeyId
 * entries. For each pair, deregisterCurrent builds a deregister request. When the entry's AAID
 * does not match the current authenticator, it skips to the next entry; otherwise it serialises
 * the request to JSON, starts DeregisterAsmActivity and waits for onUafDeregistrationComplete or
 * onUafDeregistrationFailed. Success moves the cursor on, and passing the last authenticator calls
 * onSuccess; any failure stops the walk with onFailure. onResponse must have set the authenticator
 * first, since almost every step reads it.
 */
package app.deregistration;

import android.content.Intent;

import com.google.gson.Gson;

import callbacks.DeregistrationListener;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import callback.AsmAuthenticatorInfo;
import callback.AuthenticatorRecord;
import callback.UafOperation;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import fido.protocol.AaidKeyId;
import fido.protocol.AppKeyRef;
import fido.protocol.AuthenticateOperation;
import fido.protocol.Authenticator;
import fido.protocol.MetadataStatement;
import fido.protocol.UafVersion;
import org.garletra.uaf.asm.client.AsmRequestFactory;
import org.garletra.uaf.asm.client.AsmVersionSelector;
import fido.uaf.client.UafIntents;

public class AsmDeregistrationHandler
        extends AbstractDeregistrationHandler
        implements DeregistrationListener {
    private DeregistrationCallback callback;
    private AuthenticatorRecord authenticatorRecord;
    /**
     * Position in getAuthenticator().getAuthenticators(); every advance resets aaidIndex to 0.
     */
    private int authenticatorIndex = 0;
    /**
     * Position in authenticatorRecord.metadata.authenticators for the current authenticator.
     */
    private int aaidIndex = 0;
    private Gson gson = new Gson();

    @Override
    public void startDeregistration(AuthenticatorRecord authenticatorRecord,
                                    DeregistrationCallback callback) {
        this.authenticatorRecord = authenticatorRecord;
        this.callback = callback;
        deregisterCurrent();
    }

    /**
     * Returns null for an entry naming another AAID, which deregisterCurrent treats as a skip; a
     * match sends an empty keyID so no single key is selected.
     */
    protected AuthenticateOperation buildRequestForAaid(AaidKeyId asmAuthenticator) {
        if (getAaid().equals(asmAuthenticator.aaid)) {
            return buildRequestForKey("");
        } else {
            return null;
        }
    }

    /**
     * Same AAID rule as buildRequestForAaid, but it passes the entry's keyID so only that key is
     * targeted.
     */
    protected AuthenticateOperation buildRequestForKeyId(AaidKeyId asmAuthenticator) {
        if (getAaid().equals(asmAuthenticator.aaid)) {
            return buildRequestForKey(asmAuthenticator.keyID);
        } else {
            return null;
        }
    }

    protected MetadataStatement getMetadataStatement() {
        // The cast assumes an AsmAuthenticatorInfo; any other type throws ClassCastException,
        // which deregisterCurrent reports as UNEXPECTED_ERROR.
        return ((AsmAuthenticatorInfo)getAuthenticator()).findMetadataStatement(getAaid());
    }

    protected Authenticator getAuthenticatorMetadata() {
        return getAuthenticator().getAuthenticators()[authenticatorIndex].getInfo().getMetadata();
    }

    protected AaidKeyId getCurrentAaidKeyId() {
        return authenticatorRecord.metadata.authenticators[aaidIndex];
    }

    /**
     * Example with 2 authenticators and 3 entries: steps run (0,0),(0,1),(0,2),(1,0),(1,1),(1,2),
     * and onSuccess fires when authenticatorIndex reaches 2.
     */
    protected void moveToNextAuthenticator() {
        authenticatorIndex++;
        aaidIndex = 0;
        if (authenticatorIndex >= getAuthenticatorCount()) {
            // All ASMs are processed.
            FidoLogger.debug("ASM Deregistration Completed.");
            callback.onSuccess();
        } else {
            deregisterCurrent();
        }
    }

    protected void moveToNextAaid() {
        aaidIndex++;
        // With 3 entries, aaidIndex reaching 3 hands over to the next authenticator instead of
        // reading past the array.
        if (aaidIndex >= authenticatorRecord.metadata.authenticators.length) {
            moveToNextAuthenticator();
        } else {
            deregisterCurrent();
        }
    }

    protected int getAuthenticatorCount() {
        return getAuthenticator().getAuthenticators().length;
    }

    protected AuthenticateOperation buildRequest() {
        AuthenticateOperation request;
        AaidKeyId asmAuthenticator = getCurrentAaidKeyId();
        // The empty-AAID test comes first, so such an entry matches any authenticator whatever its
        // keyID holds.
        if (asmAuthenticator.aaid.equals("")) {
            // Match keys of any Authenticator.
            request = buildRequestForAnyAuthenticator(asmAuthenticator);
        } else if (asmAuthenticator.keyID.equals("")) {
            // Empty KeyID is interpreted as no filtering by key.
            request = buildRequestForAaid(asmAuthenticator);
        } else {
            // Both AAID and KeyID are non-empty.
            // Match the AAID and a specific KeyID.
            request = buildRequestForKeyId(asmAuthenticator);
        }
        // The version check runs only when a request was built, so entries for other AAIDs are
        // skipped without it; the UafException is caught in deregisterCurrent and reported as
        // PROTOCOL_ERROR.
        if (request != null && !isVersionCompatible()) {
            FidoLogger.error("ASM for AAID "
                    + getAaid() + " is not compatible with dereg version "
                    + authenticatorRecord.metadata.header.upv);
            throw new UafException(UafError.PROTOCOL_ERROR);
        }
        return request;
    }

    /**
     * True when the record's header upv equals any of the metadata statement's asmVersions; an
     * empty asmVersions array gives false.
     */
    protected boolean isVersionCompatible() {
        UafVersion dereg = authenticatorRecord.metadata.header.upv;
        UafVersion[] asmVersions = getMetadataStatement().asmVersions;
        for (UafVersion asmVersion : asmVersions) {
            if (dereg.equals(asmVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skipped entries recurse straight into the next step, so a run of mismatches grows the call
     * stack. Both catch blocks end the walk after one onFailure call.
     */
    protected void deregisterCurrent() {
        try {
            AuthenticateOperation request = buildRequest();
            if (request != null) {
                // Send the request to the ASM.
                sendRequest(request);
            } else {
                moveToNextAaid();
            }
        } catch (UafException e) {
            FidoLogger.error("Deregistration failed. Error: ["
                    + e.getError() + "]");
            callback.onFailure(e.getError());
        } catch (Throwable throwable) {
            FidoLogger.error("Exception thrown while performing deregistration");
            FidoLogger.error(FidoLogger.stackTraceOf(throwable));
            callback.onFailure(UafError.UNEXPECTED_ERROR);
        }
    }

    @Override
    public void onUafDeregistrationComplete() {
        // Advances by entry, not by authenticator, so the next entry is still tried against the
        // same authenticator.
        FidoLogger.debug("ASM Deregistration succeeded. AAID: " + getAuthenticatorMetadata().getAaid());
        moveToNextAaid();
    }

    @Override
    public void onUafDeregistrationFailed(int code, String message) {
        FidoLogger.error("ASM Deregistration failed. AAID: " + getAuthenticatorMetadata().getAaid()
                + ", error code: " + code
                + ", error message: " + message);
        // No cursor moves on failure, so the remaining entries and authenticators are never
        // processed.
        callback.onFailure(new UafError(code, message));
    }

    protected AuthenticateOperation buildRequestForKey(String keyID) {
        AppKeyRef appKey = new AppKeyRef();
        UafVersion upv;
        // In strict mode the record's own header version is used unchanged; otherwise the newest
        // version the metadata statement supports is used, and a null result from either path
        // raises UNSUPPORTED_VERSION.
        if (UafIntents.isStrictUpv()) {
            upv = authenticatorRecord.metadata.header.upv;
        } else {
            upv = AsmVersionSelector.selectLatestCompatibleVersion(getMetadataStatement());
        }
        if (upv == null) {
            throw new UafException(UafError.UNSUPPORTED_VERSION);
        }
        appKey.appID = authenticatorRecord.aaid;
        appKey.keyID = keyID;
        // The index passed here comes from the metadata statement, not from this class's
        // authenticatorIndex cursor.
        return (AuthenticateOperation) AsmRequestFactory.createDeregisterOperation(getMetadataStatement().authenticatorIndex, upv,
                appKey).build();
    }

    protected String getAaid() {
        return getAuthenticatorMetadata().getAaid();
    }

    protected AuthenticateOperation buildRequestForAnyAuthenticator(AaidKeyId asmAuthenticator) {
        return buildRequestForKey("");
    }

    protected void sendRequest(AuthenticateOperation request) {
        FidoLogger.debug("Send deregistration request message to external UAF ASM: "+ getAuthenticator().getId());
        String json = gson.toJson(request);
        FidoLogger.debug("Deregistration request message: "+ json);
        // This handler is registered with DeregNotifier before the activity starts, which makes it
        // the listener for the outcome.
        DeregNotifier.getInstance().setCallback(this);
        Intent asmIntent = new Intent(SdkManager.getInstance().getContext(),
                DeregisterAsmActivity.class);
        asmIntent.putExtra(DeregisterAsmActivity.EXTRA_DEREGISTER_ASM_REQUEST, json);
        asmIntent.putExtra(DeregisterAsmActivity.EXTRA_UAF_ASM_IDENTIFIER, getAuthenticator().getId());
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity.
        asmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getInstance().getContext().startActivity(asmIntent);

    }

    @Override
    public void handleResult(int responseCode, String data, UafOperation.UafOperationCallback callback) {

    }

    @Override
    public void cancelAuthenticationUI() {

    }
}

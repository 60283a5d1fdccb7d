/*
 * Deregisters an authenticator record through an external UAF client in a single request rather
 * than entry by entry. startDeregistration first trims the record's AaidKeyId entries to those the
 * stored authenticator knows. If none remain, it reports success without contacting the client;
 * otherwise it builds a request with a UAF version chosen from the client's discovery data and
 * launches DeregisterClientActivity. The outcome comes back through onUafDeregistrationComplete or
 * onUafDeregistrationFailed, each of which calls the callback once. onResponse must have set the
 * authenticator before the call.
 */
package app.deregistration;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import callbacks.DeregistrationListener;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import callback.AuthenticatorRecord;
import callback.IntentClientDiscovery;
import callback.UafOperation;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import fido.protocol.AaidKeyId;
import fido.protocol.AuthenticatorList;
import fido.protocol.UafRequest;
import fido.uaf.client.UafIntents;

public class ExternalClientDeregistrationHandler
        extends AbstractDeregistrationHandler
        implements DeregistrationListener {

    private DeregistrationCallback callback;

    @Override
    public void startDeregistration(AuthenticatorRecord authenticatorRecord,
                                    DeregistrationCallback callback) {
        this.callback = callback;

        // A UafException keeps its own error, while any other throwable becomes UNEXPECTED_ERROR,
        // so the callback hears exactly one outcome on these paths.
        try {
            // Filter authenticators which can process the deregistration request
            if (filterAuthenticators(authenticatorRecord))
                sendDeregistration(authenticatorRecord);
            else
                callback.onSuccess();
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

    protected void sendDeregistration(AuthenticatorRecord authenticatorRecord) {
        FidoLogger.debug("Send deregistration request message to external UAF client with ID: " + getAuthenticator().getId());
        // Build the deregistration request and send it as an intent
        UafRequest authList = new AuthenticatorList(authenticatorRecord.metadata);
        // The cast assumes an IntentClientDiscovery; a null version from the selection means no
        // common UAF version and fails with UNSUPPORTED_VERSION.
        authList.header.upv = UafIntents.selectUafVersion(((IntentClientDiscovery) getAuthenticator()).getDiscoveryData());
        if (authList.header.upv == null) {
            throw new UafException(UafError.UNSUPPORTED_VERSION);
        }
        // The brackets wrap the single message in a JSON array, so the client receives a
        // one-element list.
        String requestJson = "[" + new Gson().toJson(authList) + "]";
        FidoLogger.debug("Deregistration request message: " + requestJson);
        DeregNotifier.getInstance().setCallback(this);
        Intent asmIntent = new Intent(SdkManager.getInstance().getContext(),
                DeregisterClientActivity.class);
        asmIntent.putExtra(DeregisterClientActivity.EXTRA_DEREGISTRATION_REQUEST, requestJson);
        // The client identifier is passed as a one-element String array.
        String[] uafClientId = new String[] {getAuthenticator().getId()};
        asmIntent.putExtra(DeregisterClientActivity.EXTRA_UAF_CLIENT_IDENTIFIERS, uafClientId);
        asmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getInstance().getContext().startActivity(asmIntent);
    }

    @Override
    public void onUafDeregistrationComplete() {
        FidoLogger.debug("UAF deregistration on external UAF client succeeded.");
        callback.onSuccess();
    }

    @Override
    public void onUafDeregistrationFailed(int code, String message) {
        FidoLogger.error("UAF deregistration on external UAF client failed. Code: "
                + code + ", Message: " + message);
        callback.onFailure(new UafError(code, message));
    }


    /**
     * Searches for authenticator which will be able to deregister the given authenticator record.
     *
     * Filters out the entries for authenticator which are not known/registered by the client.
     * @return boolean  <code>true</code> if an entry matches any authenticator or a known one
     */
    protected boolean filterAuthenticators(AuthenticatorRecord authenticatorRecord) {
        // Collects only entries whose AAID the stored authenticator can resolve.
        List<AaidKeyId> filteredList = new ArrayList<AaidKeyId>();
        for (AaidKeyId aaidKid : authenticatorRecord.metadata.authenticators) {
            // An empty AAID matches any authenticator, so it returns true at once and leaves the
            // record untouched, even if earlier entries were unknown.
            if (aaidKid.aaid.equals("")) {
                return true;
            }
            if (getAuthenticator().getAuthenticator(aaidKid.aaid) != null)
                filteredList.add(aaidKid);
        }
        // Example: entries for AAIDs A and B with only B known leave [B]; with neither known it
        // returns false and the record is unchanged.
        if (filteredList.size() == 0)
            return false;
        // Replaces the caller's array in place, so the request built later carries only the known
        // entries.
        authenticatorRecord.metadata.authenticators = filteredList.toArray(new AaidKeyId[filteredList.size()]);
        return true;
    }

    @Override
    public void handleResult(int responseCode, String data, UafOperation.UafOperationCallback callback) {

    }

    @Override
    public void cancelAuthenticationUI() {

    }
}

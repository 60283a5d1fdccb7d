/*
 * Collects reenrol extensions from the settings store and reenrols each named authenticator, using
 * the value stored under its extension key. Each key is split into an AAID and a key ID in the
 * same way as in ExtensionProcessor. The authenticator must be of the Embedded type, and in
 * Standard mode its AAID must also appear in the request's steps. When the authenticator accepts
 * the reenrol, its AAID is added to the request's authenticatorIds, which ReenrolCounterProcessor
 * checks before raising the key's counter.
 */
package app.auth.extension;

import android.os.Bundle;

import java.util.Set;

import callback.AaidList;
import callback.AsmRequest;
import callback.AuthenticatorKinds;
import callback.AuthenticatorRequestBase;
import callback.AuthenticatorWrapper;
import callbacks.AuthenticationService.AuthenticatorChoiceUi;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.Collector;
import com.quanenix.fido.uaf.sdk.extensions.SettingsStore;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

public class ReenrolExtensionHandler implements Collector
{
    SettingsStore store = AuthenticatorStoreHolder.getStore();

    @Override
    public Bundle collect(AuthenticatorRequestBase request)
    {
        String domain = "com.qualevik";
        String ext = domain.replace(".", "\\.");
        // Uses the same pattern shape as ExtensionProcessor with the extension name fixed to
        // reenrol.
        ext = "^" + ext + "\\..*\\..*\\.reenrol";
        Bundle bundle = store.getBundle(ext);
        Set<String> keys = bundle.keySet();
        for (String key : keys)
        {
            String[] temp = key.split("\\.");
            if (temp.length != 5)
            {
                FidoLogger.error("Invalid reenrol extension ID: " + key);
                throw new UafException(UafError.PROTOCOL_ERROR);
            }
            // The entry's value is the random string handed to the authenticator. The request is
            // cast to AsmRequest, so any other request type throws a ClassCastException here.
            processReenrol(temp[2], temp[3], bundle.getString(key), (AsmRequest)request);
        }

        return null;
    }

    private void processReenrol(String aaid, String keyID, String random, AsmRequest request)
    {
        FidoLogger.debug("Process reenrol request. AAID: " + aaid + ", Key ID: " + keyID + ", Random: " + random);
        AuthenticatorKinds.AuthenticatorType type = AuthenticatorRegistry.getInstance().getAuthenticatorType(aaid);
        // An unknown AAID and a non-Embedded authenticator both abort with UNEXPECTED_ERROR rather
        // than being skipped.
        if (type == null)
        {
            FidoLogger.error("Authenticator corresponding to server reenrol extension not found. AAID: " + aaid + ". Key ID: " + keyID);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }
        else if (type != AuthenticatorKinds.AuthenticatorType.Embedded)
        {
            FidoLogger.error("Authenticator corresponding to server reenrol extension must be a non-ADoS embedded authenticator. AAID: " + aaid + ". Key ID: " + keyID);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // In Standard mode, an AAID absent from every step's AAID list is skipped without error,
        // and so is any AAID when steps is null. Other modes skip this check.
        if (SdkManager.getInstance().getMode() == AuthenticatorChoiceUi.Standard)
        {
            boolean found = false;
            if (request.steps != null)
            {
                for (AaidList list : request.steps)
                {
                    String[] aaids = list.getAaids();
                    for (String id : aaids)
                    {
                        if (id.equals(aaid))
                        {
                            found = true;
                        }
                    }
                }
            }

            if (! found)
            {
                // Will not have been a match so ignore and exit early
                return;
            }
        }

        KeyEntry key = SdkManager.getInstance().getDatabase().findOne(aaid, keyID);
        if (key == null)
        {
            FidoLogger.error("Key corresponding to server reenrol extension not found. AAID: " + aaid + ". Key ID: " + keyID);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        AuthenticatorWrapper wrapper = (AuthenticatorWrapper)AuthenticatorRegistry.getInstance().find(aaid);
        boolean reenrolled;
        try
        {
            // Any exception from reenroll is logged with its stack trace and turned into
            // UNEXPECTED_ERROR.
            reenrolled = wrapper.getSdkAuthenticator().reenroll(random);
        }
        catch (Exception e)
        {
            FidoLogger.error("Failed to reenrol authenticator with AAID: " + aaid + ".");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // False marks a repeated reenrol, so the AAID is not added and the counter will not be
        // raised.
        if (! reenrolled)
        {
            FidoLogger.debug("Duplicate reenrol request made for : " + aaid + ". Reenrol request ignored.");
            return;
        }

        // Marks this AAID for ReenrolCounterProcessor, whose isAllowed checks this set.
        request.authenticatorIds.add(aaid);

        FidoLogger.debug("Reenrol request succeeded.");
    }
}

/*
 * Base class for steps that act on server extensions held in the settings store. handle finds the
 * stored extension keys ending in the subclass's extension name, splits each key into an AAID and
 * a key ID, and passes them to processKey. A key changes only when the subclass allows that AAID
 * for the request and one of the request's assertions carries the same AAID and key ID. The
 * matching database entry then goes to updateKey. Subclasses supply the extension name, the allow
 * rule and the update.
 */
package app.auth.extension;

import android.os.Bundle;

import java.io.IOException;
import java.util.Set;

import activity2.Base64Util;
import uaf.client.auth.AssertionHolder;
import callback.AsmRequest;
import callback.ItemListHolder;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.SettingsStore;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import fido.uaf.protocol.BufferReader;
import fido.uaf.protocol.TagMap;
import fido.uaf.protocol.TagParser;
import fido.uaf.protocol.TlvTag;
import fido.uaf.protocol.TlvTag2;

public abstract class ExtensionProcessor implements ClientStepB
{
    private SettingsStore store = AuthenticatorStoreHolder.getStore();

    @Override
    public Bundle handle(AsmRequest request)
    {
        String domain = "com.qualevik";
        // Dots in the prefix are escaped so they match only literal dots. The pattern then
        // requires two more dot-separated parts and the extension name at the end.
        String ext = domain.replace(".", "\\.");
        ext = "^" + ext + "\\..*\\..*\\." + getExtensionName();
        Bundle bundle = store.getBundle(ext);
        Set<String> keys = bundle.keySet();
        for (String key : keys)
        {
            // Extension IDs have five dot-separated parts: the third is the AAID, the fourth the key ID
            String[] temp = key.split("\\.");
            // Because .* can also match dots, keys with extra parts pass the pattern but fail
            // here. A single bad key aborts the whole step with a protocol error.
            if (temp.length != 5)
            {
                FidoLogger.error("Invalid " + getExtensionName() + " extension ID: " + key);
                throw new UafException(UafError.PROTOCOL_ERROR);
            }
            processKey(temp[2], temp[3], request);
        }

        // Always returns null; the step's effect is the change it makes to stored keys.
        return null;
    }

    protected void processKey(String aaid, String keyID, AsmRequest request)
    {
        FidoLogger.debug("Post process " + getExtensionName() + " request. AAID: " + aaid + ", Key ID: " + keyID);
        // This is the subclass gate; a disallowed AAID is skipped without error.
        boolean valid = isAllowed(aaid, request);
        if (! valid)
        {
            return;
        }

        // check AAID and key ID
        TagParser parser = new TagParser();
        boolean validIds = false;
        for (ItemListHolder<AssertionHolder> aHolder : request.stepGroups)
        {
            for (AssertionHolder assertion : aHolder.getItems())
            {
                // Each assertion is Base64-decoded and parsed as TLV tags. The AAID tag's bytes
                // are read as a string and the key ID tag's bytes are Base64-encoded, so both
                // compare directly with the parts taken from the extension key.
                byte[] bytes = Base64Util.decode(assertion.assertion.assertion);
                BufferReader reader = new BufferReader(bytes);
                TagMap map;
                try
                {
                    map = parser.parse(reader, false);
                }
                catch (IOException e)
                {
                    throw new RuntimeException("Unexpected error parsing assertion.", e);
                }
                TlvTag tag = map.getTags().get(TlvTag2.TAG_AAID.id);
                String localAaid = new String(tag.value);
                tag = map.getTags().get(TlvTag2.TAG_KEYID.id);
                String localKeyID = Base64Util.encode(tag.value);
                if (localAaid.equals(aaid) && localKeyID.equals(keyID))
                {
                    validIds = true;
                    break;
                }
            }
            // The first matching assertion ends both loops.
            if (validIds)
            {
                break;
            }
        }

        // If no assertion matches, the key is left unchanged and no error is raised.
        if (! validIds)
        {
            return;
        }

        KeyEntry key = SdkManager.getInstance().getDatabase().findOne(aaid, keyID);
        // A key that matched an assertion but is absent from the database is treated as an error,
        // not skipped.
        if (key == null)
        {
            FidoLogger.error("Key corresponding to server " + getExtensionName() + " extension not found. AAID: " + aaid + ". Key ID: " + keyID);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        updateKey(key);
    }

    protected abstract void updateKey(KeyEntry key);

    protected abstract boolean isAllowed(String aaid, AsmRequest request);

    protected abstract String getExtensionName();
}

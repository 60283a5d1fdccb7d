/*
 * Reenrols an embedded authenticator managed by the SDK, driven by an AAID, user and app ID
 * supplied by the caller instead of by stored extensions. It checks that the SDK is initialized,
 * resolves the authenticator by AAID and rejects unmanaged and ADoS ones, finds the user's key for
 * the app ID, then asks the authenticator to reenrol with a fresh random value. Only a successful
 * reenrol raises the key's reenrol counter in the database.
 */
package app.auth.extension;

import android.util.Base64;

import activity2.Base64Util;
import callback.AuthenticatorKinds;
import callback.AuthenticatorWrapper;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import com.sdk.mobile.android.fido.crypto.Digest;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import com.qualevik.sdk.authenticator.Authenticator;
public class ReenrolManager implements ReenrolOperations
{
    /**
     * Returns null for a known authenticator that is not Embedded, so the caller can report it as
     * not managed by the SDK. An unknown AAID throws instead.
     */
    protected Authenticator getEmbeddedAuthenticator(String aaid)
    {
        AuthenticatorKinds.AuthenticatorType type = AuthenticatorRegistry.getInstance().getAuthenticatorType(aaid);
        if (type == null)
        {
            throw new RuntimeException("An authenticator with AAID " + aaid + " was not found on this device.");
        }
        else if (type != AuthenticatorKinds.AuthenticatorType.Embedded)
        {
            return null;
        }

        return ((AuthenticatorWrapper) AuthenticatorRegistry.getInstance().find(aaid)).getSdkAuthenticator();
    }

    @Override
    public void reenrol(String aaid, String user, String appId)
    {
        FidoLogger.debug("Process reenrol request. AAID: " + aaid + ", User: " + user + ", appId: " + appId);
        if (! SdkManager.getInstance().isInitialized())
        {
            throw new UafException(UafError.SDK_NOT_INITIALISED);
        }

        Authenticator auth = getEmbeddedAuthenticator(aaid);
        if (auth == null)
        {
            throw new RuntimeException("The authenticator with AAID " + aaid + " is not managed by the SDK and therefore does not support reenrol.");
        }
        else if (auth.getType() == Authenticator.Type.ADOS)
        {
            throw new RuntimeException("The authenticator with AAID " + aaid + " is an ADoS authenticator and therefore does not support reenrol.");
        }

        // A null or empty appId falls back to this app's own facet ID.
        if ((appId == null) || (appId.length() == 0))
        {
            appId = Base64Util.getFacetId(SdkManager.getInstance().getContext());
            FidoLogger.debug("appId is null. Set to facet ID: " + appId);
        }

        KeyEntry[] keys = SdkManager.getInstance().getDatabase().findByAaidAppIdAndUsername(aaid, appId, user);
        if (keys.length == 0)
        {
            FidoLogger.error("Key corresponding to reenrol request not found. AAID: " + aaid + ", User: " + user + ", appId: " + appId);
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }
        // If several keys match, only the first is updated.
        KeyEntry key = keys[0];

        byte[] random;
        try
        {
            random = Digest.randomBytes(8);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Failed to generate reenrol random.");
        }
        boolean reenrolled;
        try
        {
            // Eight random bytes encode to 11 Base64 characters with no padding or line breaks: 64
            // bits need eleven 6-bit characters, and the last character carries 4 of them.
            reenrolled = auth.reenroll(Base64.encodeToString(random, Base64.NO_PADDING | Base64.NO_WRAP));
        }
        catch (Exception e)
        {
            FidoLogger.error("Failed to reenrol authenticator with AAID: " + aaid + ".");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            throw new UafException(UafError.UNEXPECTED_ERROR);
        }

        // As in the extension handler, false marks a repeated request, so nothing is stored and no
        // error is raised.
        if (! reenrolled)
        {
            FidoLogger.debug("Duplicate reenrol request made for : " + aaid + ". Reenrol request ignored.");
            return;
        }

        key.setReenrolCounter(key.getReenrolCounter() + 1);
        SdkManager.getInstance().getDatabase().store(key);
        FidoLogger.debug("Reenrol succeeded.");
    }
}

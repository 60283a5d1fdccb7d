/*
 * Applies the forceUnlock server extension. For an AAID listed in the request's excludedIds that
 * has a matching assertion, it increments the key's unlock counter and stores the key.
 */
package app.auth.extension;

import callback.AsmRequest;
import app.uaf.facade.SdkManager;
import keystore.db.KeyEntry;
import log.FidoLogger;

public class ForceUnlockProcessor extends ExtensionProcessor
{
    @Override
    protected void updateKey(KeyEntry key)
    {
        key.setUnlockCounter(key.getUnlockCounter() + 1);

        SdkManager.getInstance().getDatabase().store(key);
        FidoLogger.debug("Unlock counter updated.");
    }

    @Override
    protected boolean isAllowed(String aaid, AsmRequest request)
    {
        return request.excludedIds.contains(aaid);
    }

    @Override
    protected String getExtensionName()
    {
        return "forceUnlock";
    }
}

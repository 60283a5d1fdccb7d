/*
 * Applies the reenrol extension to stored counters. For an AAID in the request's authenticatorIds,
 * which is where ReenrolExtensionHandler adds AAIDs it has reenrolled, it increments the matching
 * key's reenrol counter and stores the key.
 */
package app.auth.extension;

import callback.AsmRequest;
import app.uaf.facade.SdkManager;
import keystore.db.KeyEntry;
import log.FidoLogger;

public class ReenrolCounterProcessor extends ExtensionProcessor
{
    @Override
    protected void updateKey(KeyEntry key)
    {
        key.setReenrolCounter(key.getReenrolCounter() + 1);

        SdkManager.getInstance().getDatabase().store(key);
        FidoLogger.debug("Reenrol counter updated.");
    }

    @Override
    protected boolean isAllowed(String aaid, AsmRequest request)
    {
        return request.authenticatorIds.contains(aaid);
    }

    @Override
    protected String getExtensionName()
    {
        return "reenrol";
    }
}

/*
 * Sends the SDK configuration to the server and checks a JSON response string for two auth errors.
 * verifyKey runs validateKey, which throws one checked exception for a deleted user and another
 * for an inactive account. verifyKey maps each to its own cleanup before throwing
 * AuthFailedException. A string without either error returns normally.
 */
package network;

import android.content.Context;

import exception.AccountInactiveException;
import exception.AuthFailedException;
import exception.UserDeletedException;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.core.SessionManager;
import brinoria.r960c017c.m21339b33.k95b3d496.core.JsonResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.SdkConfig;
import analytics.events2.ConfigChecks;
import analytics.events2.NetworkMonitor;
import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ConfigRequest;

public class SdkSetup
{

    public SdkSetup()
    {
    }

    public static void initialize(Context context)
    {
        SdkConfig sdkConfig = ConfigChecks.getConfig(context);
        ApiClient.send(context, new ConfigRequest(sdkConfig));
    }

    private static void validateKey(String s)
        throws UserDeletedException, AccountInactiveException
    {
        // An empty string, or an error response that is neither case, passes without an exception.
        // The deleted-user check comes first.
        if(StringUtils.isNotEmpty(s))
        {
            JsonResponse response = new JsonResponse(s);
            if(response.isError())
            {
                if(response.isUserDeleted())
                    throw new UserDeletedException();
                if(response.isAccountInactive())
                    throw new AccountInactiveException();
            }
        }
    }

    public static void verifyKey(Context context, String s)
        throws AuthFailedException
    {
        try
        {
            validateKey(s);
            return;
        }
        catch(UserDeletedException userDeletedException)
        {
            // Resets monitoring and ends the session before surfacing the failure to the caller.
            NetworkMonitor.reset(context, false, true);
            SessionManager.endSession(context);
            throw new AuthFailedException();
        }
        catch(AccountInactiveException accountInactiveException)
        {
            // This branch stops the monitor and processes a fresh config request built from the
            // current settings. It then marks the account inactive and persists that before ending
            // the session.
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            Object obj = ConfigChecks.getConfig(context);
            obj = new ConfigRequest(((SdkConfig) (obj)));
            NetworkMonitor.stop(context);
            ConfigChecks.process(context, ((ConfigRequest) (obj)));
            appPreferences.setAccountActive(false);
            appPreferences.persist();
            SessionManager.endSession(context);
        }
        // Reached only from the account-inactive branch, since success returns and the
        // deleted-user branch throws first.
        throw new AuthFailedException();
    }
}

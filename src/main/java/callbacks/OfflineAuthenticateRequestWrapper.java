package callbacks;

/**
 * The private constructor means instances come only from the factory methods below.
 */
public class OfflineAuthenticateRequestWrapper extends OfflineRequestHolder<OfflineAuthenticateRequest>
{

    private OfflineAuthenticateRequestWrapper(OfflineAuthenticateRequest requ)
    {
        setOfflineRequest(requ);
    }

    /**
     * Offline mode for an appID, a username and a single aaid.
     */
    public static OfflineAuthenticateRequestWrapper createForAppIdAndUsername(String appID, String username, String aaid)
    {
        // A null username throws IllegalArgumentException from the request constructor.
        return new OfflineAuthenticateRequestWrapper(new OfflineAuthenticateRequest(appID, username, aaid));
    }

    /**
     * Offline mode supporting only appID based registration.
     */
    public static OfflineAuthenticateRequestWrapper createForAppId(String appID)
    {
        // Uses the one-argument request constructor, which skips the username check.
        return new OfflineAuthenticateRequestWrapper(new OfflineAuthenticateRequest(appID));
    }

    /**
     * Offline mode for an appID and a username without specific aaids.
     */
    public static OfflineAuthenticateRequestWrapper createForUser(String appID, String username)
    {
        // An empty AAID array selects the open policy. A null username still throws.
        return new OfflineAuthenticateRequestWrapper(new OfflineAuthenticateRequest(appID, username, new String[0]));
    }


    /**
     * A null or empty aaids, or a null first entry, also selects the open policy.
     */
    public static OfflineAuthenticateRequestWrapper createWithAuthenticators(String appID, String username, String[] aaids)
    {
        return new OfflineAuthenticateRequestWrapper(new OfflineAuthenticateRequest(appID, username, aaids));
    }
}

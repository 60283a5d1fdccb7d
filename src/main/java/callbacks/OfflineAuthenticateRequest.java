/*
 * Builds a single offline authentication request that carries the username, an offline header and
 * either an AAID-restricted or an open policy. The username is required, and policy errors surface
 * as unchecked exceptions.
 */
package callbacks;

import fido.protocol.UsernameParams;

public class OfflineAuthenticateRequest extends UafRequest<UsernameParams>
{
    public OfflineAuthenticateRequest(String offlineModeAppId)
    {
        super(offlineModeAppId, true);
    }

    public OfflineAuthenticateRequest(String offlineModeAppId, String username, String aaid)
    {
        this(offlineModeAppId, username, new String[]{aaid});
    }


    public OfflineAuthenticateRequest(String offlineModeAppId, String username, String[] aaids)
    {
        boolean useOpenPolicy;

        // Only null is rejected, so an empty username is accepted.
        if (username == null)
        {
            throw new IllegalArgumentException("username is null.");
        }

        // Null, empty, or a null first element selects the open policy, e.g. createForUser passes
        // new String[0].
        if (aaids == null || aaids.length == 0 || aaids[0] == null)
        {
            useOpenPolicy = true;
        }
        else
        {
            useOpenPolicy = false;
        }


        UsernameParams[] ops = new UsernameParams[1];

        ops[0] = new UsernameParams();

        ops[0].header = getOperationHeader(true, offlineModeAppId);
        ops[0].username = username;
        try
        {
            // The open policy is built without the username, and checked exceptions are wrapped in
            // a RuntimeException, so these constructors need no throws clause.
            ops[0].policy = useOpenPolicy ? getOpenPolicy(offlineModeAppId, null) : getPolicy(aaids);
        }
        catch (Exception e)
        {
            // keep the original exception as the cause
            throw new RuntimeException("Error generating policy " + e.getMessage(), e);
        }

        setRequest(ops);
    }
}

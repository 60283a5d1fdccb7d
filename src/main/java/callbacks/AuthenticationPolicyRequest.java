/*
 * Builds a single online authentication request whose policy either accepts only the given AAIDs
 * or is left open. When a username is supplied, it also pins each accepted group to a key ID
 * already registered for that user. The constructor picks the policy first, then resolves key IDs
 * against the SDK database, then stores the request. A missing registration stops construction
 * with an exception.
 */
package callbacks;

import activity2.Base64Util;
import fido.uaf.protocol.TlvException;
import keystore.db.KeyEntry;
import fido.protocol.AuthenticatorMetadata;
import fido.protocol.TransactionRequest;
import app.uaf.facade.SdkManager;

public class AuthenticationPolicyRequest extends UafRequest<TransactionRequest>
{

    public AuthenticationPolicyRequest(String appId)
    {
        // The false flag matches the one given to getOperationHeader in the full constructor.
        super(appId, false);
    }

    /**
     * Only the first authenticator of each accepted group, and its first AAID, is looked up and
     * rewritten.
     */
    private void resolveKeyIds(TransactionRequest transactionRequest, String username) throws Exception
    {
        for(AuthenticatorMetadata[] metadata : transactionRequest.policy.accepted)
        {
            String appID;
            // A null or zero-length header appID falls back to the facet ID derived from the SDK
            // context.
            if (transactionRequest.header.appID == null || !(0 != transactionRequest.header.appID.length()))
            {
                SdkManager sdkManager = SdkManager.getInstance();
                appID = Base64Util.getFacetId(sdkManager.getContext());
            }
            else
            {
                appID = transactionRequest.header.appID;
            }

            KeyEntry[] keys = SdkManager.getInstance().getDatabase().findByAaidAppIdAndUsername(metadata[0].aaid[0],
                    appID, username);

            // One group without a matching key fails the whole request, so no partially resolved
            // policy is returned.
            if (keys == null || keys.length == 0)
            {
                throw new TlvException("No registration found for AAID: " + metadata[0].aaid[0] +
                        ", appID: " + transactionRequest.header.appID + " and username: " + username);
            }
            // Replaces any existing keyIDs with exactly one, taken from the first matching entry.
            metadata[0].keyIDs = new String[1];
            metadata[0].keyIDs[0] = keys[0].getKeyId();
        }
    }

    /**
     * @param appId the appid that will be used
     * @param aaid  The aaid to allow
     */
    public AuthenticationPolicyRequest(String appId, String aaid) throws Exception
    {
        // A null aaid becomes {null}, which the full constructor treats as the open policy.
        this(appId, null, new String[]{aaid});
    }


    public AuthenticationPolicyRequest(String appId, String[] aaids) throws Exception
    {
        this(appId, null, aaids);
    }


    public AuthenticationPolicyRequest(String appId, String username, String aaid) throws Exception
    {
        this(appId, username, new String[]{aaid});
    }

    public AuthenticationPolicyRequest(String appId, String username, String[] aaids) throws Exception
    {
        boolean useOpenPolicy;

        // Only the first element is checked, so {null, "x"} still selects the open policy.
        if (aaids == null || aaids.length == 0 || aaids[0] == null)
        {
            useOpenPolicy = true;
        }
        else
        {
            useOpenPolicy = false;
        }


        TransactionRequest[] ops = new TransactionRequest[1];

        ops[0] = new TransactionRequest();

        ops[0].header = getOperationHeader(false, appId);
        ops[0].policy = useOpenPolicy ? getOpenPolicy(appId, username) : getPolicy(aaids);

        // if a username is supplied - then keyIDs should be filled in for any matching aaids
        if(username != null && 0 < username.length())
        {
            // An empty username skips key resolution, the same as null.
            resolveKeyIds(ops[0], username);
        }

        setRequest(ops);
    }
}

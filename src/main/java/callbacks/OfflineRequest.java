package callbacks;

import android.util.Base64;

import com.google.gson.Gson;

import java.security.SecureRandom;

import fido.protocol.AuthenticatorFilter;
import fido.protocol.TransactionRequest;

/**
 * A UAF authentication request built on the device ("single shot"), with its own random
 * challenge, for an app ID and, optionally, a user and the authenticators the policy accepts.
 */
public class OfflineRequest extends UafRequest<TransactionRequest> {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Parses a request that a server sent. */
    public OfflineRequest(String requestJson) {
        super(requestJson, false);
    }

    public OfflineRequest(String appId, String aaid) throws Exception {
        this(appId, null, new String[]{aaid});
    }

    public OfflineRequest(String appId, String[] aaids) throws Exception {
        this(appId, null, aaids);
    }

    public OfflineRequest(String appId, String username, String[] aaids) throws Exception {
        build(appId, aaids == null || aaids.length == 0 || aaids[0] == null
                ? getOpenPolicy(appId, username) : getPolicy(aaids));
    }

    public OfflineRequest(String appId, String username, String policyJson) throws Exception {
        build(appId, new Gson().fromJson(policyJson, AuthenticatorFilter.class));
    }

    private void build(String appId, AuthenticatorFilter policy) {
        byte[] challenge = new byte[32];
        RANDOM.nextBytes(challenge);
        TransactionRequest request = new TransactionRequest();
        request.header = getOperationHeader(false, appId);
        request.challenge = Base64.encodeToString(challenge, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        request.policy = policy;
        setRequest(new TransactionRequest[]{request});
    }
}

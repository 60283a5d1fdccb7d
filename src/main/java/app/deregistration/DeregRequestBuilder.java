/*
 * Builds the JSON string for a deregistration request from a list of AAID/keyID pairs.
 * addAuthenticator fills the list, and buildDeregisterRequest wraps it with a header for the given
 * app and version 1.0. serializeDeregister then copies that header into a single AuthenticatorList
 * marked as a Dereg operation and serializes it with Gson as a one-element array.
 */
package app.deregistration;

import com.google.gson.Gson;

import java.util.List;

import fido.protocol.AaidKeyId;
import fido.protocol.AsmOperation;
import fido.protocol.AuthenticatorList;
import fido.protocol.OperationHeader;
import fido.protocol.UafRequest;
import fido.protocol.UafVersion;
public class DeregRequestBuilder {

    public static void addAuthenticator(List<AaidKeyId> aaidKeyIdList, String aaid, String keyId) {

        AaidKeyId aaidKeyId = new AaidKeyId();
        aaidKeyId.aaid = aaid;
        aaidKeyId.keyID = keyId;
        aaidKeyIdList.add(aaidKeyId);
    }

    public static String buildDeregisterRequest(List<AaidKeyId> aaidKeyIdList, String appId) {

        UafRequest uafRequest = new UafRequest();
        
        /* Add header */
        uafRequest.header = new OperationHeader();
        uafRequest.header.appID = appId;
        // serverData is not set here, so it keeps its default; if that default is null, default
        // Gson leaves the field out of the JSON.
        uafRequest.header.upv = new UafVersion(1 ,0);

        return serializeDeregister(aaidKeyIdList, uafRequest);
    }

    public static String serializeDeregister(List<AaidKeyId> aaidKeyIdList, UafRequest uafRequest) {

        AuthenticatorList authList = new AuthenticatorList();

        authList.header = new OperationHeader();
        authList.header.appID = uafRequest.header.appID;
        authList.header.serverData = uafRequest.header.serverData;
        authList.header.upv = uafRequest.header.upv;
        authList.header.op = AsmOperation.Dereg;

        /* Authenticators */
        authList.authenticators = new AaidKeyId[aaidKeyIdList.size()];

        // The array is sized exactly to the list, so toArray fills it in place, in list order.
        aaidKeyIdList.toArray(authList.authenticators);

        // Wrapped in an array so the JSON is a list with one entry, e.g.
        // [{"header":...,"authenticators":[...]}].
        AuthenticatorList[] registry = {authList};

        /* Serialize request */
        Gson gson = new Gson();
        String request = gson.toJson(registry);

        return request;

    }
}

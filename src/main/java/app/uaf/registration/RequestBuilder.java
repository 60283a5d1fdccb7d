package app.uaf.registration;

import java.util.List;

import fido.protocol.AssertionInfo;
import fido.protocol.AuthenticationRequest;
import fido.protocol.OperationHeader;
import fido.protocol.UsernameParams;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;

/**
 * Builds a UAF message from the header of the incoming request, the final
 * challenge parameters and the produced assertions.
 */
public class RequestBuilder {

    public static AuthenticationRequest buildRequest(UsernameParams params, String challenge, List<AssertionInfo> assertions) {
        // Fill TLV structure fields
        AuthenticationRequest request = new AuthenticationRequest();
        // Operation Header part
        request.header = new OperationHeader();
        request.header.upv = params.header.upv;
        request.header.op = params.header.op;
        request.header.appID = params.header.appID;
        request.header.serverData = params.header.serverData;
        // Header fields are copied from the incoming request, but extensions come from the
        // authenticator store, so incoming header extensions are not carried over.
        request.header.exts = AuthenticatorStoreHolder.getStore().getItems();

        // Other fields
        request.fcParams = challenge;
        // Assertions keep list order; an empty list gives an empty array.
        request.assertions = assertions.toArray(new AssertionInfo[assertions.size()]);
        return request;
    }

    /**
     * Header setup repeats buildRequest and must stay in step with it; the array always holds
     * exactly the one assertion passed.
     */
    public static AuthenticationRequest buildSingleAssertionRequest(UsernameParams params, String challenge, AssertionInfo assertion) throws Exception {
        // Fill TLV structure fields
        AuthenticationRequest request = new AuthenticationRequest();
        // Operation Header part
        request.header = new OperationHeader();
        request.header.upv = params.header.upv;
        request.header.op = params.header.op;
        request.header.appID = params.header.appID;
        request.header.serverData = params.header.serverData;
        request.header.exts = AuthenticatorStoreHolder.getStore().getItems();

        // Other fields
        request.fcParams = challenge;
        request.assertions = new AssertionInfo[1];
        request.assertions[0] = assertion;
        return request;
    }
}

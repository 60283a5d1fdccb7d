/*
 * Builds the AuthenticationAssertions message sent back for a transaction request. Both methods
 * copy op, appID, serverData and upv from the request header and take exts from
 * AuthenticatorStoreHolder's store at call time. They differ only in how the assertions array is
 * filled: from a list, or from one assertion.
 */
package uaf.client.auth;

import java.util.List;

import fido.protocol.AuthenticationAssertions;
import fido.protocol.SignedAssertion;
import fido.protocol.OperationHeader;
import fido.protocol.TransactionRequest;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;

public class RequestBuilder {

    public static AuthenticationAssertions buildRequest(TransactionRequest txReq, String fcParams,
                                                        List<SignedAssertion> assertions) {
        AuthenticationAssertions authAssertions = new AuthenticationAssertions();

        authAssertions.header = new OperationHeader();

        // txReq and its header must be non-null, or this line throws NullPointerException.
        authAssertions.header.op = txReq.header.op;
        authAssertions.header.appID = txReq.header.appID;
        authAssertions.header.serverData = txReq.header.serverData;
        authAssertions.header.upv = txReq.header.upv;
        authAssertions.header.exts = AuthenticatorStoreHolder.getStore().getItems();

        authAssertions.fcParams = fcParams;
        // Because the array is presized to the list length, toArray fills and returns it. An empty
        // list yields a zero-length array.
        authAssertions.assertions = new SignedAssertion[assertions.size()];
        authAssertions.assertions = assertions.toArray(authAssertions.assertions);

        return authAssertions;
    }

    public static AuthenticationAssertions buildRequestWithAssertion(TransactionRequest txReq, String fcParams,
                                                                     SignedAssertion assertion) throws Exception {
        AuthenticationAssertions authAssertions = new AuthenticationAssertions();

        authAssertions.header = new OperationHeader();

        authAssertions.header.op = txReq.header.op;
        authAssertions.header.appID = txReq.header.appID;
        authAssertions.header.serverData = txReq.header.serverData;
        authAssertions.header.upv = txReq.header.upv;
        authAssertions.header.exts = AuthenticatorStoreHolder.getStore().getItems();

        authAssertions.fcParams = fcParams;
        // The array is always exactly one element long, even when assertion is null.
        authAssertions.assertions = new SignedAssertion[1];
        authAssertions.assertions[0] = assertion;

        return authAssertions;
    }
}

package uaf.client.auth;

import callback.AuthenticatorHolder;
import callback.AuthenticatorSlot;
import fido.protocol.SignedAssertion;
/**
 * Authenticator slot that also carries one SignedAssertion, null until assigned.
 */
public class AssertionHolder<T extends AuthenticatorHolder> extends AuthenticatorSlot<T> {

    public SignedAssertion assertion;

    public AssertionHolder() {
    }

}

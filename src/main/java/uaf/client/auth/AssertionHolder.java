package uaf.client.auth;

import callback.AuthenticatorHolder;
import callback.AuthenticatorSlot;
import fido.protocol.ExtendedAssertion;

/**
 * Authenticator slot that also carries one ExtendedAssertion, null until assigned.
 */
public class AssertionHolder<T extends AuthenticatorHolder> extends AuthenticatorSlot<T> {

    public ExtendedAssertion assertion;

    public AssertionHolder() {
    }

}

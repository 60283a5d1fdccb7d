/*
 * Pairs an AAID string with the authenticator metadata held for it.
 */
package callback;

import fido.protocol.AuthenticatorList;

public class AuthenticatorRecord {
    public String aaid;
    public AuthenticatorList metadata;
}

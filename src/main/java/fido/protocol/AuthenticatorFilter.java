/*
 * Lists accepted authenticator metadata as groups, plus one flat disallowed list.
 */
package fido.protocol;

public class AuthenticatorFilter
{
    public AuthenticatorMetadata[][] accepted;
    public AuthenticatorMetadata[] disallowed;
}

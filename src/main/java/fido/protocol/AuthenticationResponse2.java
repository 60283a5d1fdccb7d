/*
 * A ProtocolResponse whose responseData field carries an AuthenticatorCollection.
 */
package fido.protocol;

public class AuthenticationResponse2 extends ProtocolResponse
{
    public AuthenticatorCollection responseData;
}

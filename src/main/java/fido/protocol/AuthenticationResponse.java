/*
 * Protocol response whose payload is a single BasicAssertion.
 */
package fido.protocol;

public class AuthenticationResponse extends ProtocolResponse
{
    public BasicAssertion responseData; 
}

/*
 * UAF request carrying an array of signed assertions plus an fcParams string.
 */
package fido.protocol;

public class AuthenticationAssertions extends UafRequest
{
    public SignedAssertion[] assertions;
    public String fcParams;
}

/*
 * A ProtocolResponse whose responseData field carries an Assertion.
 */
package fido.protocol;

public class RegistrationResponse2 extends ProtocolResponse
{
    public Assertion responseData;
}

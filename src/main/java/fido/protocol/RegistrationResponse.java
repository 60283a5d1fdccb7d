/*
 * Protocol response whose payload is the app's registrations.
 */
package fido.protocol;

public class RegistrationResponse extends ProtocolResponse
{
    public AppRegistrations responseData;
}

/*
 * Registration arguments: app ID, username, attestation type code and final challenge.
 */
package fido.protocol;

public class RegistrationArgs implements ProtocolArgs
{
    public String appID;
    public String username;
    public short attestationType;
    public String finalChallenge;
}

/*
 * A UafRequest adding a challenge string and an AuthenticatorFilter policy.
 */
package fido.protocol;

public class ChallengeRequest extends UafRequest
{
    public String challenge;
    public AuthenticatorFilter policy;
}

/*
 * Challenge request extended with a username field.
 */
package fido.protocol;

public class UsernameParams extends ChallengeRequest
{
    public String username;
}

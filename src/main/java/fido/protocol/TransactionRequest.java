/*
 * A ChallengeRequest that also carries an array of TransactionContent entries.
 */
package fido.protocol;

public class TransactionRequest extends ChallengeRequest
{
    public TransactionContent[] transaction;
}

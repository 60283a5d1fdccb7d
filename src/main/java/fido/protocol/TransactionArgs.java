/*
 * Arguments pairing an app and final challenge with transaction contents and key IDs.
 */
package fido.protocol;

public class TransactionArgs implements ProtocolArgs
{
    public String appID;
    public String finalChallenge;
    public TransactionContent[] transaction;
    public String[] keyIDs;
}

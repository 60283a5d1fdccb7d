package callbacks;

import fido.protocol.TransactionContent;

/**
 * <p>Interface TransactionDisplay is where the protocol participant is to display
 * the transaction information.
 */
public interface TransactionDisplay
{
    /**
     * Called when transaction data needs to be displayed for the user.
     * @param transaction Transaction data to be displayed.
     * @param transactionListener Listener for confirmation
     */
    public void displayTransaction(TransactionContent transaction, TransactionListener transactionListener);
}

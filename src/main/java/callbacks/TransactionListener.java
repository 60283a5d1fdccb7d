package callbacks;

import fido.protocol.TransactionContent;

/**
 * Receives the outcome of showing a transaction to the user for confirmation.
 */
public interface TransactionListener {

    void onDisplayTransactionComplete(TransactionContent content);

    void onDisplayTransactionFailed(String errorMessage);
}

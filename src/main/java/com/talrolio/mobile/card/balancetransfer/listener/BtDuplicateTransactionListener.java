package com.talrolio.mobile.card.balancetransfer.listener;

/**
 * The message is passed through as given; this interface does no formatting.
 */
public interface BtDuplicateTransactionListener {

    /**
     * Sets the error message for a duplicate transaction.
     * @param errorMsg 
     * Error Message
     */
    public void setDuplicateTransactionError(String errorMsg);
    
}

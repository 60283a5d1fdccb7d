package com.talrolio.mobile.bank.framework;

/**
 * Possible outcomes of a network service call.
 *
 */
public enum BankNetworkServiceCallManager$Result {
    /**
     * Dispatch handles exactly these three values and has no default, so a new value would
     * dispatch nothing.
     */
    Success, Failure, Exception;
}

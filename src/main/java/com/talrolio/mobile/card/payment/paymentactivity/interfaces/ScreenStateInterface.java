package com.talrolio.mobile.card.payment.paymentactivity.interfaces;

/**
 * Implemented by screens that can rebuild their own view on request.
 */
public interface ScreenStateInterface {
    /**
     * Re-creates the view on the same fragment.
     */
    void refreshScreen();

    public enum ScreenState {
        /**
         * The three screens the payment tab bar switches between.
         */
        SUMMARY, HISTORY, PENDING
    }
}

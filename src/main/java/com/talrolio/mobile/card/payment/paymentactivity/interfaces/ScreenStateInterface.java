package com.talrolio.mobile.card.payment.paymentactivity.interfaces;

/**
 * Implemented by screens that can rebuild their own view on request.
 */
public interface ScreenStateInterface {
    /**
     * Re-creates the view on the same fragment.
     */
    void refreshScreen();
}

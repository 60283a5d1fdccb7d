/*
 * Declares the two confirmation requests, each reporting its outcome to the given
 * CardEventListener.
 */
package com.talrolio.mobile.card.fraudverification_new.services;

import com.talrolio.mobile.card.common.CardEventListener;

public interface FraudInteractor {

    public void confirmFraudTransactions(CardEventListener evHtml);
    public void confirmNoFraudTransactions(CardEventListener evHtml);
}

/*
 * Lets the confirmation screen receive its presenter, typed as the concrete
 * FraudConfirmationPresenterImpl rather than an interface.
 */
package com.talrolio.mobile.card.fraudverification_new.interfaces;

import com.talrolio.mobile.card.fraudverification_new.ui.FraudConfirmationPresenterImpl;

public interface FraudConfirmationUIInterface {

    public void setPresenter(FraudConfirmationPresenterImpl FraudConfirmationPresenter);
}

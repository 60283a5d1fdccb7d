/*
 * Declares what the landing screen offers its presenter: a Context, a way to receive the
 * presenter, showing and hiding progress, showing an ErrorBean error, showing transactions, and a
 * retry hook.
 */
package com.talrolio.mobile.card.fraudverification_new.interfaces;

import android.content.Context;

import com.talrolio.mobile.card.fraudverification_new.ui.FraudTransactionsLandingPresenterImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

public interface FraudTransactionLandingUIInterface {

    public Context getContext();

    public void setPresenter(FraudTransactionsLandingPresenterImpl presenterImpl);

    public void showProgress();

    public void hideProgress();

    public void showError(ErrorBean errorBean);

    /**
     * Takes a plain Object, so the caller and the implementation must agree on the concrete type
     * passed.
     */
    public void showTransactions(Object object);

    void onRetry();
}

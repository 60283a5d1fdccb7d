package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.card.common.CardEventListener;

/**
 * Listener for loadProfile's help request. Both outcomes hide the loading indicator before passing
 * the raw response object to the view.
 */
class AccountProfileEditPresenterImpl$2 implements CardEventListener {

        final AccountProfileEditPresenterImpl presenter;

        AccountProfileEditPresenterImpl$2(AccountProfileEditPresenterImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public void OnError(Object responseObject) {
            presenter.uiInterface.hideProgress();
            presenter.uiInterface.showError(responseObject);
        }

        @Override
        public void onSuccess(Object responseObject) {
            presenter.uiInterface.hideProgress();
            presenter.uiInterface.handleResponse(responseObject);
        }
    }

package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.card.common.CardEventListener;

/**
 * Listener for loadProfile's getAccountProfile call. Each branch hides loading first and then
 * hands the raw response object to the view.
 */
class AccountProfileLandingPresenterImpl$1 implements CardEventListener {

                final AccountProfileLandingPresenterImpl presenter;

                AccountProfileLandingPresenterImpl$1(AccountProfileLandingPresenterImpl presenter) {
                    this.presenter = presenter;
                }

                @Override
                public void OnError(Object responseObject) {
                    presenter.uiInterface.hideLoading();
                    presenter.uiInterface.showProfile(responseObject);
                }

                @Override
                public void onSuccess(Object responseObject) {
                    presenter.uiInterface.hideLoading();
                    presenter.uiInterface.showHelp(responseObject);
                }
            }

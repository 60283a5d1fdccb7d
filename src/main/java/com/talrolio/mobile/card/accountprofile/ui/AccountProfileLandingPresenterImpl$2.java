package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.card.common.CardEventListener;

/**
 * Listener for the help request that showLoading starts. Each branch hides loading first, and the
 * response goes to the view as an untyped object.
 */
class AccountProfileLandingPresenterImpl$2 implements CardEventListener {

                final AccountProfileLandingPresenterImpl presenter;

                AccountProfileLandingPresenterImpl$2(AccountProfileLandingPresenterImpl presenter) {
                    this.presenter = presenter;
                }

                @Override
                public void OnError(Object responseObject) {
                    presenter.uiInterface.hideLoading();
                    presenter.uiInterface.showUpdateResult(responseObject);
                }

                @Override
                public void onSuccess(Object responseObject) {
                    presenter.uiInterface.hideLoading();
                    presenter.uiInterface.showFailure(responseObject);
                }
            }

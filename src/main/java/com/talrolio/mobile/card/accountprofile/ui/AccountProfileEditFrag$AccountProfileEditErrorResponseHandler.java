/*
 * Strong-auth response handler for the edit screen: on success it calls the fragment's submitForm
 * again, and a strong-auth failure is left to the default handler.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * Strong Auth Default Response Handler for AccountProfileEditFrag.
 */
class AccountProfileEditFrag$AccountProfileEditErrorResponseHandler extends StrongAuthDefaultResponseHandler {
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$AccountProfileEditErrorResponseHandler(final AccountProfileEditFrag fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onSuccess(final Object o) {
        // The success payload is ignored; only the resubmission happens.
        this.fragment.submitForm();
    }
    
    @Override
    public void onStrongAuthFailure(final Object o) {
        // Adds nothing to the superclass handling.
        super.onStrongAuthFailure(o);
    }
}

/*
 * Strong-auth handler for a failed category-and-subject request. After authentication succeeds it
 * calls loadSMCCategories, which sends the same request again; the failure path is inherited
 * unchanged.
 */
package com.talrolio.mobile.card.account.recentactivity.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * Used for: Strong Authentication for category and subject list
 */
class PostedTransactionDetailsFragment$SMCCategoryAndSubjectSAHandler extends StrongAuthDefaultResponseHandler
{
    final PostedTransactionDetailsFragment fragment;
    
    PostedTransactionDetailsFragment$SMCCategoryAndSubjectSAHandler(final PostedTransactionDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onStrongAuthSuccess(final Object response) {
        this.fragment.loadSMCCategories();
    }
}

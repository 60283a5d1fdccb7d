/*
 * Strong-auth handler whose success callback calls loadComposeConfiguration, so the
 * compose-content request is sent again with the fragment's current composeUrl. The fragment also
 * passes it for tag-list request errors.
 */
package com.talrolio.mobile.card.account.recentactivity.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * Used for: Strong Authentication that reloads the new message content
 */
class PostedTransactionDetailsFragment$SMCNewMessageContentSAHandler extends StrongAuthDefaultResponseHandler
{
    final PostedTransactionDetailsFragment fragment;
    
    PostedTransactionDetailsFragment$SMCNewMessageContentSAHandler(final PostedTransactionDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onStrongAuthSuccess(final Object response) {
        this.fragment.loadComposeConfiguration();
    }
}

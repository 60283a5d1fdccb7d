/*
 * Runnable that, when run, dismisses the contentModal of the PostedTransactionDetailsFragment
 * passed to its constructor, so that field must already hold a modal.
 */
package com.talrolio.mobile.card.account.recentactivity.ui;

class PostedTransactionDetailsFragment$13 implements Runnable
{
    PostedTransactionDetailsFragment fragment;
    
    PostedTransactionDetailsFragment$13(final PostedTransactionDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.contentModal.dismiss();
    }
}

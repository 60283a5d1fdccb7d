/*
 * Runnable that, when run, calls loadSMCCategories on the PostedTransactionDetailsFragment it was
 * built with, which sends the category-and-subject request to that fragment's categoryListener
 * again.
 */
package com.talrolio.mobile.card.account.recentactivity.ui;

class PostedTransactionDetailsFragment$14 implements Runnable
{
    PostedTransactionDetailsFragment fragment;
    
    PostedTransactionDetailsFragment$14(final PostedTransactionDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.loadSMCCategories();
    }
}

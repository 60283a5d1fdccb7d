/*
 * Run through notifyAndGoBack, it refreshes the parent master fragment when there is one and then
 * navigates back. Any exception is caught and printed instead of propagating.
 */
package com.talrolio.mobile.card.wallet.fragments;

class UiRefreshTask implements Runnable {

    final WalletSelectCardFragment fragment;

    UiRefreshTask(WalletSelectCardFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if(fragment.masterFragment != null){
                fragment.masterFragment.refresh();
            }

            fragment.navigateBack();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

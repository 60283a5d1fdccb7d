package com.talrolio.mobile.card.balancetransfer.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * Handler bound to the looper of the thread that creates the fragment. Only message 100 is acted
 * on; other codes are ignored.
 */
class BtOfferListFragment$1 extends Handler
{

    BtOfferListFragment$1(BtOfferListFragment btoffers){
    	this.btoffers = btoffers;
    }
    
    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 100:
                btoffers.updateCalculateSavingsButton();
                btoffers.refreshOfferAdapters();
                break;
        }
    }
    
    private final BtOfferListFragment btoffers;
    
}

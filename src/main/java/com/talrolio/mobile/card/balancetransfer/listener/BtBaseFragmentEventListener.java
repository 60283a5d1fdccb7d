package com.talrolio.mobile.card.balancetransfer.listener;

/**
 * Declares nothing; its nested enum is a separate type from the bottom nav one.
 */
public interface BtBaseFragmentEventListener {

}

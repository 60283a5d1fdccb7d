package com.talrolio.mobile.common.nav.listener;

/**
 * Implemented by fragments that handle the back-press event themselves.
 */
public interface IFragmentOnBackPressed {

    /**
     * Called on back press.
     *
     * @return true if the event was consumed
     */
    public boolean onBackPressed();
}

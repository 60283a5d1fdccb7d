package com.talrolio.mobile.card.esign;

/**
 * Class that will be called when esign status service call is failed
 * 
 *
 */
public interface OnEsignStatusListner extends OnEsignCompleteListner {
    /**
     * Method called when service call has failed
     */
    void onEsignStatusFailed();
}

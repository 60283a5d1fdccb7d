package com.talrolio.mobile.card.esign;

import android.app.Activity;

/**
 * Class to call method when esign status service call is completed
 * successfully.
 *
 */
public interface OnEsignCompleteListner {    
    /**
     * activity may be null, because EsignEnrollement.finishEnrollment passes null.
     */
    void onEsignComplete(Activity activity);
}

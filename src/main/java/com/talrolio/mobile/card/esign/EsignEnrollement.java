/*
 * Links the e-sign flow to the screen that started it. The constructor stores the newest instance
 * in a static slot. The static statusListner sends completion to that instance's listener, or on
 * failure logs out from its activity and hides the spinner. An instance must exist before
 * statusListner is called.
 */
package com.talrolio.mobile.card.esign;

import android.app.Activity;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.facade.extracted.CardErrorHandlerUiImpl;

public class EsignEnrollement extends CardErrorHandlerUiImpl {
    public static OnEsignStatusListner statusListner = new OnEsignStatusListner() {
        EsignEnrollement enrollment = null;

        @Override
        public void onEsignComplete(final Activity activity) {
            currentEnrollment.completeListener.onEsignComplete(activity);
        }

        @Override
	public void onEsignStatusFailed() {
            Utils.logout(currentEnrollment.activity, false,
                    null);
            Utils.hideSpinner();
        }
    };
    private static EsignEnrollement currentEnrollment;
    OnEsignCompleteListner completeListener;
    Activity activity;

    public EsignEnrollement(Activity activity,
            OnEsignCompleteListner completeListener) {
        super(activity);
        this.activity = activity;

        this.completeListener = completeListener;
        currentEnrollment = this;
    }

    
    /**
     * Reports completion with a null activity, whereas statusListner passes on its caller's
     * activity.
     */
    public void finishEnrollment() {
        completeListener.onEsignComplete(null);
    }
}

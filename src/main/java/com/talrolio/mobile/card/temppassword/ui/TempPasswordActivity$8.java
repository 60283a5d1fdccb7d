package com.talrolio.mobile.card.temppassword.ui;

import android.util.Log;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.temppassword.beans.ConfirmPassword;
import com.talrolio.mobile.network.error.bean.ErrorBean;

class TempPasswordActivity$8 implements CardEventListener {
    /**
     * Listener which receives the response once the new password
     * has been submitted.
     */

    final TempPasswordActivity activity1;

    @Override
    public void OnError(final Object errorBean) {
        // Casts to ErrorBean, so any other error type throws.
        Log.v("Error", errorBean.toString());
        new CardErrorHandlerImpl(null).handleError(
                activity1.getApplicationContext(), (ErrorBean) errorBean);
    }

    @Override
    public void onSuccess(final Object result) {
        // Stop session timer
        PageTimeOutUtil.getInstance(activity1.context).stopTimer();
        final ConfirmPassword confirmResponse = (ConfirmPassword) result;
        // The next step is fraud verification only when the status is "A" (case-insensitive) and
        // the card type indicator is exactly "CON"; otherwise it is portal loading.
        final boolean isConfirmCard =
                "A".equalsIgnoreCase(confirmResponse.getStatus()) &&
                        "CON".equals(confirmResponse.getCardTypeIndicator());

        activity1.showConfirmationModal(confirmResponse.getUserId(),
                confirmResponse.getEmailAddress(),
                confirmResponse.getLastFourAcctNbr(),
                isConfirmCard,
                confirmResponse.getPhoneNumber());
        // Set after the modal is shown, which disables back navigation to login.
        activity1.passwordChanged = true;
    }

    TempPasswordActivity$8(TempPasswordActivity temppasswordactivity) {
        activity1 = temppasswordactivity;
    }
}

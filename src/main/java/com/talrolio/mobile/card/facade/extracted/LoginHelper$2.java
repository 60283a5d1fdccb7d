/*
 * Esign completion listener that continues fraud verification using everything captured at
 * construction: the error handler, the raw error object cast to CardErrorBean, two flags and a
 * string. When esign returns an activity, it becomes the helper's context before the call.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;

import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.esign.OnEsignCompleteListner;

    class LoginHelper$2
        implements OnEsignCompleteListner
    {

        @Override
        public void onEsignComplete(Activity activity)
        {
            if(activity != null)
                helper.context = activity;
            helper.processFraudVerificationInSSOCardLoginNotdelink(handler, (CardErrorBean)errorBean, flag, text, passcodeLogin);
        }

        final LoginHelper helper;
        final CardErrorResponseHandler handler;
        /**
         * Kept as Object and cast only when used, so it must be a CardErrorBean or null by the
         * time onEsignComplete runs.
         */
        final Object errorBean;
        /**
         * Passed as the third argument, ahead of text; passcodeLogin is passed last.
         */
        final boolean flag;
        final String text;
        final boolean passcodeLogin;

        LoginHelper$2(LoginHelper loginhelper, CardErrorResponseHandler carderrorresponsehandler, Object obj, boolean flag, String s, boolean passcodeLogin)
        {
            helper = loginhelper;
            handler = carderrorresponsehandler;
            errorBean = obj;
            this.flag = flag;
            text = s;
            this.passcodeLogin = passcodeLogin;
        }
    }

/*
 * Esign completion listener that resumes fraud verification for an SSO card login. When esign
 * returns an activity, that activity becomes the helper's context. It then calls
 * processFraudVerificationInSSOCardLoginNotdelink with no error bean and false as the third
 * argument.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;

import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.esign.OnEsignCompleteListner;

    class LoginHelper$15
        implements OnEsignCompleteListner
    {

        @Override
        public void onEsignComplete(Activity activity)
        {
            // The context is switched first so that the fraud step runs against the screen esign
            // returned.
            if(activity != null)
                helper.context = activity;
            helper.processFraudVerificationInSSOCardLoginNotdelink(handler, null, false, text, flag);
        }

        final LoginHelper helper;
        final CardErrorResponseHandler handler;
        final String text;
        final boolean flag;

        LoginHelper$15(LoginHelper loginhelper, CardErrorResponseHandler carderrorresponsehandler, String s, boolean flag)
        {
            helper = loginhelper;
            handler = carderrorresponsehandler;
            text = s;
            this.flag = flag;
        }
    }

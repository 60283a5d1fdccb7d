/*
 * Receives the onboarding strong-auth check started by LoginHelper$14. A failure turns the
 * onboarding wizard off in WhatsNewPreferences, and either outcome then continues with
 * helper.accountSuccessHandler.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.util.Log;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;

    class LoginHelper$14$1
        implements CardEventListener
    {

        @Override
        public void OnError(Object obj)
        {
            Log.e("Harper", "SA Check failed..Hide onboard wizard");
            // The wizard is cleared before accountSuccessHandler runs, so the handler already sees
            // it switched off.
            WhatsNewPreferences.getInstance(parent.helper.context).setOnboardWizard(false);
            parent.helper.accountSuccessHandler();
        }

        @Override
        public void onSuccess(Object obj)
        {
            Log.e("Harper", "SA Check sucess");
            parent.helper.accountSuccessHandler();
        }

        final LoginHelper$14 parent;

        LoginHelper$14$1(LoginHelper$14 outer)
        {
            parent = outer;
        }
    }

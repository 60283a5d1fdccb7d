package com.talrolio.mobile.card.facade.extracted;

import android.util.Log;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;
import com.talrolio.mobile.common.facade.FacadeFactory;

    /**
     * Onboarding strong-auth result before going to card home. Both outcomes navigate to the same
     * destination.
     */
    class LoginHelper$17
        implements CardEventListener
    {

        @Override
        public void OnError(Object obj)
        {
            Log.e("Harper", "SA Check failed..Hide onboard wizard");
            // On failure the onboarding wizard is disabled first, so card home opens without it.
            WhatsNewPreferences.getInstance(helper.context).setOnboardWizard(false);
            FacadeFactory.getPortalPageFacade().navToCardHome(helper.context, destination);
        }

        @Override
        public void onSuccess(Object obj)
        {
            Log.e("Harper", "SA Check sucess");
            FacadeFactory.getPortalPageFacade().navToCardHome(helper.context, destination);
        }

        final LoginHelper helper;
        final String destination;

        LoginHelper$17(LoginHelper loginhelper, String s)
        {
            helper = loginhelper;
            destination = s;
        }
    }

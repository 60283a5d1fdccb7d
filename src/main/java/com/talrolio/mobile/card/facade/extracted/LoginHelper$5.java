/*
 * Error-dialog callbacks where cancelling sends the user to registration through the card facade,
 * using helper.getContext(), and retrying has no effect.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.facade.FacadeFactory;

    class LoginHelper$5
        implements CardErrorCallbackListener
    {

        @Override
        public void onCancel()
        {
            FacadeFactory.getCardFacade().navToRegister(helper.getContext());
        }

        @Override
        public void onRetry()
        {
        }

        final LoginHelper helper;

        LoginHelper$5(LoginHelper loginhelper)
        {
            helper = loginhelper;
        }
    }

/*
 * Wallet event listener that loads manage-cards details through WalletHelper when the event fires.
 * The nested LoginHelper$8$1 then resumes the normal card flow with the activity captured here.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;

import com.talrolio.mobile.card.wallet.listener.WalletEventListener;
import com.talrolio.mobile.card.wallet.utils.WalletHelper;

    class LoginHelper$8
        implements WalletEventListener
    {

        @Override
        public void onWalletEvent()
        {
            WalletHelper.getInstance().loadManageCardsDetails(helper.context, new LoginHelper$8$1(this));
        }

        final Activity activity;
        final LoginHelper helper;

        LoginHelper$8(LoginHelper loginhelper, Activity activity)
        {
            helper = loginhelper;
            this.activity = activity;
        }
    }

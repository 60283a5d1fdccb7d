/*
 * Error-dialog callbacks for a card login error. Cancelling opens a fixed web page through an
 * ACTION_VIEW intent and hides the spinner. Retrying shows the passcode login again.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.content.Intent;
import android.net.Uri;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

    class LoginHelper$4
        implements CardErrorCallbackListener
    {

        @Override
        public void onCancel()
        {
            String s = "https://www.cardservices.example/cardmembersvcs/loginlogout/app/ac_main?ICMPGN=MBL_WEB_LP_FTR_FULL_SITE_TXT";
            // The system chooses an app that can handle the URI; this code does not check whether
            // one exists.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
            helper.context.startActivity(intent);
            Utils.hideSpinner();
        }

        @Override
        public void onRetry()
        {
            (new PasscodeUtils(helper.context, true)).showPasscodeLogin();
        }

        final LoginHelper helper;

        LoginHelper$4(LoginHelper loginhelper)
        {
            helper = loginhelper;
        }
    }

/*
 * Esign completion listener for a successful login reply. It applies the reply to WhatsNewHelper
 * and records the account's SSO flag in PasscodeUtils. It then either refuses the login or
 * continues the normal card flow, and afterwards notifies the optional listener. The reply is cast
 * to AccountDetails, so it must be one.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;

import com.talrolio.mobile.card.esign.OnEsignCompleteListner;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.whatsnew.WhatsNewHelper;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

    class LoginHelper$16
        implements OnEsignCompleteListner
    {

        @Override
        public void onEsignComplete(Activity activity)
        {
            WhatsNewHelper.getInstance(helper.context).applyDynamicProperties(data);
            PasscodeUtils.ssoUser = ((AccountDetails)data).isSSOUser;
            // A user id that passes the card-number check, combined with an SSO account, is
            // refused: the esign screen is closed, the cannot-login modal is shown and the spinner
            // is hidden.
            if(Utils.isDiscoverCardNumber(helper.userId) && PasscodeUtils.ssoUser)
            {
                if(activity != null)
                    activity.finish();
                helper.cannotLoginWithAccountNumberModal();
                com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            } else
            {
                helper.doCardNormalFlow(activity);
            }
            // Runs after either branch, so the caller is told of success even when the login was
            // refused.
            if(listener != null)
                listener.onSuccess(data);
        }

        final LoginHelper helper;
        final NetworkRequestListener listener;
        final Object data;

        LoginHelper$16(LoginHelper loginhelper, Object obj, NetworkRequestListener networkrequestlistener)
        {
            helper = loginhelper;
            data = obj;
            listener = networkrequestlistener;
        }
    }

/*
 * Handles the account-details reply. An error goes to a new CardErrorResponseHandler built from
 * the helper's error UI wrapper and passcode-login flag. A success stores the reply in
 * CardShareDataStore under the account_details string key, applies it to WhatsNewHelper's dynamic
 * properties, and continues with helper.doCardNormalFlow.
 */
package com.talrolio.mobile.card.facade.extracted;


import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.whatsnew.WhatsNewHelper;

    class LoginHelper$13
        implements CardEventListener
    {

        @Override
        public void OnError(Object obj)
        {
            (new CardErrorResponseHandler(helper.CardErrorUIWrapperUi, helper.isPasscodeLogin)).handleCardError((CardErrorBean)obj);
        }

        @Override
        public void onSuccess(Object obj)
        {
            CardShareDataStore.getInstance(helper.context).putValue(helper.context.getString(R.string.account_details), obj);
            WhatsNewHelper.getInstance(helper.context).applyDynamicProperties(obj);
            // Null means no activity is passed on to the normal flow; the reply has already been
            // stored for the steps that follow.
            helper.doCardNormalFlow(null);
        }

        final LoginHelper helper;

        LoginHelper$13(LoginHelper loginhelper)
        {
            helper = loginhelper;
        }
    }

/*
 * Push-data listener that logs the reply's result code and passes the reply to
 * helper.setupLocalAlertHistory; errors are ignored.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.push.GetPushData;

    class LoginHelper$9
        implements CardEventListener
    {

        @Override
        public void OnError(Object obj)
        {
        }

        @Override
        public void onSuccess(Object obj)
        {
            GetPushData getpushdata = (GetPushData)obj;
            Utils.log(helper.LOG_TAG, (new StringBuilder()).append("--Response Data -- ").append(getpushdata.resultCode).toString());
            // Unlike LoginHelper$12, no navigation or preference change follows here; only the
            // alert history is set up.
            helper.setupLocalAlertHistory(getpushdata);
        }

        final LoginHelper helper;

        LoginHelper$9(LoginHelper loginhelper)
        {
            helper = loginhelper;
        }
    }

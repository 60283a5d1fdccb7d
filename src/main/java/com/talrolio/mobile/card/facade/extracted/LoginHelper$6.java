/*
 * Handles the fraud-verification reply for a card login. On success it stores the handler,
 * transactions, passcode flag and raw reply on the shared helper, then starts strong
 * authentication. The result of that authentication goes to
 * LoginHelper$FraudSSOStrongAuthListener. On error it either starts ALU-status authentication
 * through the bank login facade or shows a fixed error through the captured handler.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.net.error.CardErrorUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudErrorBean;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactions;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.network.error.bean.ErrorBean;

    class LoginHelper$6
        implements CardEventListener
    {

        @Override
        public void OnError(Object obj)
        {
            String s = (String)CardShareDataStore.getInstance(helper.context).getValue("WWW-Authenticate");
            // The error must be an ErrorBean whose details are a FraudErrorBean or null; any other
            // type fails these casts.
            FraudErrorBean fraudErrorBean = (FraudErrorBean)((ErrorBean)obj).getDetails();
            // ALU authentication is chosen only when the details exist, report a matched SSN, and
            // the helper has a request. Otherwise the 4031102_FCMS_DOWN error is shown with "1" as
            // its last argument.
            if(fraudErrorBean != null && fraudErrorBean.isSSNMatched() && helper.request != null)
            {
                FacadeFactory.getBankLoginFacade().authDueToALUStatus("###", "###");
            } else
            {
                Utils.hideSpinner();
                CardErrorUtil carderrorutil = new CardErrorUtil(helper.context);
                CardErrorBean carderrorbean = new CardErrorBean(carderrorutil.getErrorTitle("4031102_FCMS_DOWN"), carderrorutil.getErrorMessage("4031102_FCMS_DOWN"), "4031102", false, "1");
                handler.handleCardError(carderrorbean);
            }
            Utils.hideSpinner();
        }

        @Override
        public void onSuccess(Object obj)
        {
            // These fields are set before authenticate runs, so the strong-auth listener, which
            // holds the same helper, can read them.
            helper.fraudHandler = handler;
            helper.transactions = (FraudTransactions)obj;
            helper.isPassCodeLoginForFraud = passcodeLogin;
            helper.fraudVerifiactionData = obj;
            StrongAuthHandler strongauthhandler = new StrongAuthHandler(helper.context, new LoginHelper$FraudSSOStrongAuthListener(helper, ssoFlag, text), false);
            // The transaction URL joins two string resources, with the base address first and the
            // transaction path appended.
            strongauthhandler.setTransUrl((new StringBuilder()).append(helper.context.getResources().getString(R.string.discover_url)).append(helper.context.getResources().getString(R.string.get_suspicious_txn_url)).toString());
            strongauthhandler.authenticate();
            Utils.hideSpinner();
        }

        final LoginHelper helper;
        final CardErrorResponseHandler handler;
        final boolean passcodeLogin;
        final boolean ssoFlag;
        final String text;

        /**
         * flag becomes passcodeLogin; ssoFlag and s are passed on to the strong-auth listener.
         */
        LoginHelper$6(LoginHelper loginhelper, CardErrorResponseHandler carderrorresponsehandler, boolean flag, boolean ssoFlag, String s)
        {
            helper = loginhelper;
            handler = carderrorresponsehandler;
            passcodeLogin = flag;
            this.ssoFlag = ssoFlag;
            text = s;
        }
    }

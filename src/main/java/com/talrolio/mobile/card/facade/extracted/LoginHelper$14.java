/*
 * Handles the portal account-details request that finishes login. On success it resets fingerprint
 * state for fingerprint logins, marks login as no longer in progress, and stores the first card
 * account key from the cached account map. It then takes one of three paths: show the merge
 * prompt, run an onboarding strong-auth check whose listener later calls accountSuccessHandler, or
 * call accountSuccessHandler directly. Errors go to the portal page facade's error handler.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.service.StrongAuthServiceClass;
import com.talrolio.mobile.card.facade.PortalPageFacadeImpl;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

    class LoginHelper$14
        implements NetworkRequestListener
    {

        @Override
        public void onSuccess(Object obj)
        {
            if(PortalUtils.isFingerPrintLogin())
                FingerPrintUtils.resetFingerPrintState();
            // Cleared before the branching, so every success path leaves the flag false.
            PortalUtils.isLoginInProgress = false;
            AccountV2Details accountV2details = PortalCacheDataUtils.getInstance().getAccountDetails();
            // Takes the first element of the key set's array, so the account chosen follows the
            // map's iteration order; an empty map throws at this index.
            String s = (String)accountV2details.getCardAccountsMap().keySet().toArray()[0];
            PortalCacheDataUtils.getInstance().setAccountKey(s);
            AccountDetails accountdetails = PortalPageFacadeImpl.convertAndReturnCardAccountobj(s);
            // The merge prompt takes priority when the account is merge-eligible, the merge has
            // not been declined and the prompt has not yet been shown. That path calls neither the
            // strong-auth check nor accountSuccessHandler here.
            if(accountV2details.getIsMergeEligible() && !PortalUtils.isMergeDeclined() && !PortalUtils.isMergePromptShown(helper.context))
                PortalUtils.showMergePrompt(accountV2details.getCustomerFirstName(), accountV2details.getIsForceMerge());
            else
            if(accountV2details != null && !accountV2details.getSSOUser() && Utils.shouldShowHighlightedFeatures(helper.context))
            {
                // Stores showPasscodeFirstLogin as true in the preferences file named by the
                // post_login_username string; commit writes it synchronously.
                helper.context.getSharedPreferences(helper.context.getResources().getString(R.string.post_login_username), 0).edit().putBoolean("showPasscodeFirstLogin", true).commit();
                StrongAuthServiceClass strongauthserviceclass = new StrongAuthServiceClass(DiscoverActivityManager.getActiveActivity());
                // Onboarding wizard is not shown while the account is in outage mode
                if(!Utils.isNullOrBlank(accountdetails.outageModeVal) && accountdetails.outageModeVal.equals("LAM") || accountdetails.acLiteOutageMode)
                    WhatsNewPreferences.getInstance(helper.context).setOnboardWizard(false);
                // Posts the check to the onboard_sacheck_transurl address. LoginHelper$14$1
                // continues the login whether the check succeeds or fails.
                strongauthserviceclass.requestStrongAuthCheck(helper.context.getResources().getString(R.string.onboard_sacheck_transurl), "POST", new LoginHelper$14$1(this));
            } else
            {
                helper.accountSuccessHandler();
            }
        }

        @Override
        public void onError(Object obj)
        {
            FacadeFactory.getPortalPageFacade().handleErrorScenario(helper.context, obj);
        }

        final LoginHelper helper;

        LoginHelper$14(LoginHelper loginhelper)
        {
            helper = loginhelper;
        }
    }

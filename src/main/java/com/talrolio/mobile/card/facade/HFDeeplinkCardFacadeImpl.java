package com.talrolio.mobile.card.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.common.utils.DeeplinkHelper;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;
import com.talrolio.mobile.common.appupdate.ui.ShowHighlightedFeatureActivity;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.facade.HighlightedFeatureDeeplinkCardFacade;
import com.talrolio.mobile.common.highlightedfeatures.ui.HighlightedFeaturePreLoginActivity;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Card implementation of highlighted feature deep link handling
 *
 */
public class HFDeeplinkCardFacadeImpl implements HighlightedFeatureDeeplinkCardFacade {

    private static final String TAG = HFDeeplinkCardFacadeImpl.class.getSimpleName();

    @Override
    public void handlePreLoginClick(Activity activity, Bundle information,
                                    String deepLinkCode) {

        Utils.log(TAG, "Got prelogin click for " +deepLinkCode);

        final DeepLinkUtils deepLinkUtils = new DeepLinkUtils(activity);
        // The feature is saved before login starts so that it survives the login flow.
        deepLinkUtils.saveDeepLink("highlightedFeature", deepLinkCode, false);

        //from prelogin screen, save the feature and show the login activity.
        final Intent loginIntent = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP returns to an existing LoginActivity in the task rather than stacking another
        // one.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(loginIntent);
    }

    @Override
    public void handlePostLoginClick(Activity activity, String deepLinkCode) {

        // From any other screen the link is handled at once. That activity must be a
        // CardDrawerActivity because it is cast without a check.
        if(!(activity instanceof HighlightedFeaturePreLoginActivity) && !(activity instanceof ShowHighlightedFeatureActivity)) {
            DeeplinkHelper.handleDeeplink((CardDrawerActivity) activity, deepLinkCode);
        }else {
            Globals.setHighlightedFeatureFlag(true);
            // from the postlogin screen, a Login has already happened. Pass the feature so
            // it can be shown once the app is loaded.
            final DeepLinkUtils deepLinkUtils = new DeepLinkUtils(activity);
            deepLinkUtils.saveDeepLink("highlightedFeature", deepLinkCode, false);
            WhatsNewPreferences.getInstance(activity).clearDeferredReminder();

            if (PortalCacheDataUtils.getInstance().getMultipleAccounts()) {
                //determine number of accounts to see if there is more than 1 card
                final AccountV2Details details = PortalCacheDataUtils
                        .getInstance().getAccountDetails();
                // Exactly one card account opens that card directly. Zero or several card accounts
                // both show the account flyoff.
                if (details.getCardAccountsMap().size() == 1) {
                    //no need to flyoff account, just open card account
                    String accountKey = (String) details.getCardAccountsMap().keySet().toArray()[0];
                    PortalCacheDataUtils.getInstance().setAccountKey(accountKey);
                    new PortalPageFacadeImpl().navToCardHome(activity, accountKey);

                }
                else {
                    //more than 1 card, direct to flyoff account menu.
                    PortalUtils.navToPortalPage();
                }

            } else {
                //no need to set the account key and such, just go straight to card home
                final Bundle b = activity.getIntent() != null && activity.getIntent().getExtras() != null
                        ? activity.getIntent().getExtras() : new Bundle();
                // b is never null: it falls back to an empty Bundle when the intent has no extras.
                FacadeFactory.getHighlightedFeaturesFacade().navigateToCardHome(activity, b);
                // Finishing here keeps the highlighted-feature screen off the back stack.
                activity.finish();
            }
        }
    }

    @Override
    public boolean isKillSwitchDisabled(String killswitchTxt) {
        return Utils.isFeatureEnabled(killswitchTxt);
    }

    @Override
    public boolean isDeeplinkEnabled(Context context) {
        final DeepLinkUtils deepLinkUtils = new DeepLinkUtils(context);
        final PasscodeUtils passCodeUtils = new PasscodeUtils(context);
        // True if either a regular deep link or a passcode deep link is pending.
        return (deepLinkUtils.isDeepLink() || passCodeUtils.hasPasscodeDeepLink());
    }
}

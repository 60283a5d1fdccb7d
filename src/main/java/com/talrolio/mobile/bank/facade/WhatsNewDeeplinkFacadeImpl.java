/*
 * Handles highlighted-feature deeplinks on the bank side. A pre-login click does nothing. A
 * post-login click stores the deeplink type on BankUser, tracks it as a page name and sends the
 * user to login. isDeeplinkEnabled returns false regardless of context.
 */
package com.talrolio.mobile.bank.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.whatsnew.uni.WhatsNewReminderPreferences;
import com.talrolio.mobile.common.facade.HighlightedFeatureDeeplinkBankFacade;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

public class WhatsNewDeeplinkFacadeImpl implements HighlightedFeatureDeeplinkBankFacade {
    private static final String TAG = WhatsNewDeeplinkFacadeImpl.class.getSimpleName();

    @Override
    public void handlePreLoginClick(final Activity activity, final Bundle bundle,
                                    final String deeplinkType) {
    }

    @Override
    public void handlePostLoginClick(final Activity activity, final String deeplinkType) {
        // The deeplink type is stored before navigating so it is already on BankUser when the
        // login flow runs.
        BankUser.instance().setDeepLinkValue(deeplinkType);
        BankTrackingHelper.trackPageName(deeplinkType);
        PortalUtils.navigateToLogin(activity);
    }


    @Override
    public boolean isDeeplinkEnabled(final Context context) {
        return false;
    }

    @Override
    public void updateReminderLogic() {
        // Preferences are obtained for whichever activity is currently active, and the login count
        // is set to 1 rather than incremented.
        final WhatsNewReminderPreferences whatsNewReminderPreferences = WhatsNewReminderPreferences
                .getInstance(DiscoverActivityManager.getActiveActivity());
        whatsNewReminderPreferences.setUserLoginCount(1);
    }

    @Override
    public HashMap getHashMap() {
        // Tracking data is built with an empty page name.
        return BankTrackingHelper.buildTrackingData("");
    }
}

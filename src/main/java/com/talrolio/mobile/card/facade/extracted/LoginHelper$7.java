/*
 * Chooses the post-login screen from a request result and hands it, with the captured activity, to
 * helper.continueNormalFlow. Success opens HighlightedFeaturePreLoginActivity at pager position 0
 * in what's-new mode, marked as not pre-login and as a card login. An error opens
 * CardDrawerActivity with no extras.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.highlightedfeatures.ui.HighlightedFeaturePreLoginActivity;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFConstants;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

    class LoginHelper$7
        implements NetworkRequestListener
    {

        @Override
        public void onSuccess(Object obj)
        {
            Intent intent = new Intent(helper.context, HighlightedFeaturePreLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("pager_location", 0);
            bundle.putBoolean("is_whats_new", true);
            bundle.putBoolean("is_prelogin", false);
            // putSerializable accepts the LoginType value, so it travels in the bundle as a
            // Serializable extra.
            bundle.putSerializable("login_type", HFConstants.LoginType.CARD);
            intent.putExtras(bundle);
            helper.continueNormalFlow(intent, activity);
        }

        @Override
        public void onError(Object obj)
        {
            Intent intent = new Intent(helper.context, CardDrawerActivity.class);
            helper.continueNormalFlow(intent, activity);
        }

        final Activity activity;
        final LoginHelper helper;

        LoginHelper$7(LoginHelper loginhelper, Activity activity)
        {
            helper = loginhelper;
            this.activity = activity;
        }
    }

/*
 * Activity behind the alternate-login screens used by the account-unlock, registration and
 * 16-digit login flows. onCreate registers it as the active activity and stops early if the user
 * is sent to login. Otherwise it reads the "loginMode" extra into a mode and hands it to a single
 * master fragment. Back presses go to that fragment. A page timeout, a success or an error all
 * navigate back to login, and the last two stop the page timer first.
 */
package com.talrolio.mobile.card.forgot.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeoutCallback;
import com.talrolio.mobile.card.forgot.fragments.AlternateLoginMasterFragment;
import com.talrolio.mobile.card.forgot.utils.AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

/**
 * Activity Class for Alternate login screen.
 */
public class AlternateLoginActivity extends ActionBarBaseActivity
        implements CardEventListener, PageTimeoutCallback {

    /**
     * Created in onCreate; receives back presses and holds the chosen login mode.
     */
    private AlternateLoginMasterFragment masterFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Registered before super.onCreate so the active activity already points here while the
        // base class sets up.
        DiscoverActivityManager.setActiveActivity(this);
        super.onCreate(savedInstanceState);

        if (!com.talrolio.mobile.common.Utils.redirectToLoginIfNeeded(this)) {

            // set the content
            setContentView(R.layout.forgot_navigation_view);

            final Intent launch = getIntent();

            // A deep link whose data contains "//navigate" logs the unlock submit-button custom
            // variables; getDataString is non-null once getData is.
            if ((launch.getData() != null) && launch.getDataString().contains("//navigate")) {

                final HashMap<String, Object> customVariable = new HashMap<String, Object>();
                customVariable.put("my.prop1", "ACCT_UNLOCK_FORGOT_PASS_SUBMIT_BTN");
                customVariable.put("pe", "lnk_o");
                customVariable.put("pev1", "Account Unlock-Forgot Pass-Submit Button");
                TrackingHelper.trackCustomVariables(null, customVariable);

            }
            final ALTERNATE_LOGIN_ACC_MODE mode;

            // Matching is case-insensitive, so "AccountUnlock" gives ACCOUNT_UNLOCK. A missing
            // extra or an unknown value falls to NONE.
            if (getIntent().hasExtra("loginMode")
                    && getIntent().getStringExtra("loginMode")
                    .equalsIgnoreCase("accountUnlock")) {
                mode = ALTERNATE_LOGIN_ACC_MODE.ACCOUNT_UNLOCK;

                PortalUtils.resetPortalFlags();

            } else if (getIntent().hasExtra("loginMode")
                    && getIntent().getStringExtra("loginMode").
                    equalsIgnoreCase("register")) {
                mode = ALTERNATE_LOGIN_ACC_MODE.REGISTER;
                PortalUtils.resetPortalFlags();
            } else if (getIntent().hasExtra("loginMode")
                    && getIntent().getStringExtra("loginMode").
                    equalsIgnoreCase("is16DigitLogin")) {
                // This is the only mode that leaves the portal flags untouched.
                mode = ALTERNATE_LOGIN_ACC_MODE.IS_16_DIGIT_LOG_IN;
            } else {
                mode = ALTERNATE_LOGIN_ACC_MODE.NONE;
                PortalUtils.resetPortalFlags();
            }


            masterFragment = new AlternateLoginMasterFragment();

            // The mode is set before the fragment is shown so it is in place when the fragment
            // builds its view.
            masterFragment.setAccMode(mode);

            makeFragmentVisible(masterFragment);
        }

    }

    /**
     * No action-bar menu configuration is supplied for this screen.
     */
    @Override
    public ActionBarConfiguration loadMenu() {
        return null;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return null;
    }

    @Override
    public void onBackPressed() {
        masterFragment.onBackPressed();
    }

    /**
     * A timeout navigates to login directly, without the timer stop done in returnToLogin.
     */
    @Override
    public void onPageTimeout() {
        FacadeFactory.getLoginFacade().navToLogin(this);
    }

    /**
     * Errors and successes take the same exit back to login.
     */
    @Override
    public void OnError(final Object e) {
        returnToLogin();
    }

    @Override
    public void onSuccess(final Object result) {
        returnToLogin();
    }

    /**
     * Stops the page timer and returns to the login page.
     */
    private void returnToLogin() {
        // The timer is stopped before leaving so it cannot fire a timeout after navigation.
        PageTimeOutUtil.getInstance(this).stopTimer();
        FacadeFactory.getLoginFacade().navToLogin(this);
    }
}

/*
 * Shows the screen that offers to merge accounts, and stops the user from leaving it with back.
 * onCreate sends the user to login if needed, or else lays out the page, marks itself as the
 * active activity, and uses intent extras to put the name in the title and to hide skip for a
 * forced merge. A single onClick handles every button. Get started clears the session cookies and
 * starts the merge deeplink. Skip opens a dialog that either fires a portal page request and goes
 * home, or starts the merge. Privacy and feedback go to the bank or the card facade, chosen by
 * Globals.isBankLogin.
 */
package com.talrolio.mobile.common.portalpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.net.cookie.BankSessionCookieManager;
import com.talrolio.mobile.common.net.cookie.CookieManagerProxy;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.service.PortalPageServiceClass;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

public class PortalMergeInterceptActivity extends ActionBarBaseActivity implements View.OnClickListener {

    private static final String TAG = PortalMergeInterceptActivity.class.getSimpleName();
    private TextView title;
    private Button getStartedButton;
    private Button skipButton;
    private TextView privacyTermsView;
    private TextView provideFeedbackButton;
    private Bundle extras;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user is sent to login, none of this runs, so the view fields stay null and no
        // listeners are set.
        if (!Utils.redirectToLoginIfNeeded(this)) {
            setContentView(R.layout.portal_merge_intercept_page);

            setLogoInCenter();
            // navigateToHome later reads the active activity back from DiscoverActivityManager,
            // both to clear the bank session and to navigate to card home.
            DiscoverActivityManager.setActiveActivity((Activity) this);
            // Initialize the views for this screen.
            initViews();
            bindClickListeners();
        }
    }

    @Override
    public ActionBarConfiguration loadMenu() {
        return null;
    }

    /**
     * Initialize the views for this screen.
     */
    private void initViews() {
        title = (TextView) findViewById(R.id.merge_intercept_title);
        getStartedButton = (Button) findViewById(R.id.merge_intercept_get_started_button);
        skipButton = (Button) findViewById(R.id.merge_intercept_skip_button);
        privacyTermsView = (TextView) findViewById(R.id.privacy_terms);
        provideFeedbackButton = (TextView) findViewById(R.id.provide_feedback_button);

        // With no extras, the title keeps its layout text and the skip button stays visible.
        extras = getIntent().getExtras();

        if (null != extras) {
            final String customerFirstName = extras.getString("customerFirstName");
            // getBoolean returns false when the key is absent, so skip is only hidden when the
            // caller passes true. The value is boxed from a primitive and is never null.
            final Boolean isForceMerge = extras.getBoolean("isForceMerge");

            title.setText(String.format(getResources().getString(R.string.merge_flow_title),
                    customerFirstName));
            // Copies the formatted text into the content description so that accessibility
            // services read the personalised title.
            title.setContentDescription(title.getText().toString());

            if (isForceMerge) {
                // GONE also removes the button's space. Back is ignored as well, so a forced merge
                // offers no way forward except get started.
                skipButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen active again on resume, because another activity may have taken that
        // role while this one was in the background.
        DiscoverActivityManager.setActiveActivity((Activity) this);
    }
    /**
     * Binds the click listeners to the views.
     */
    private void bindClickListeners() {
        getStartedButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        privacyTermsView.setOnClickListener(this);
        provideFeedbackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // The choice is made by view id alone, and clicks from any other view do nothing.
        if (view.getId() == R.id.merge_intercept_get_started_button) {
            startMerge();
        } else if (view.getId() == R.id.merge_intercept_skip_button) {
            // call the modal
            showSkipDialog();
        } else if (view.getId() == R.id.privacy_terms) {
            // Bank sessions use the bank login facade. Card sessions use the card facade, which is
            // given this activity.
            if(Globals.isBankLogin()){
                //call bank login facade for privacy terms
                FacadeFactory.getBankLoginFacade().openPrivacyAndTerms();
            }else{
                FacadeFactory.getCardFacade().navToPrivacyTerms(this);
            }

        } else if (view.getId() == R.id.provide_feedback_button) {
            if(Globals.isBankLogin()){
                //call bank login facade for feedback
                FacadeFactory.getBankLoginFacade().navigateToFeedback();
            }else{
                FacadeFactory.getCardFacade().navToProvideFeedback(this);
            }
        }
    }

    /**
     * Shows the Skip Dialog.
     */
    private void showSkipDialog() {
        // Uses the server info message first and falls back to the bundled string when the message
        // is null or empty. The description below is handled the same way.
        String getInfoMessageTitle = InfoMessageUtils.getInstance().getMessage(
                PortalUtils.MERGE_LATER_TITLE_KEY);
        if (TextUtils.isEmpty(getInfoMessageTitle)) {
            getInfoMessageTitle = this.getString(R.string.merge_later_alert_title);
        }
        String getInfoMessageDescription = InfoMessageUtils.getInstance().getMessage(
                PortalUtils.MERGE_LATER_DESC_KEY);
        if (TextUtils.isEmpty(getInfoMessageDescription)) {
            getInfoMessageDescription = this.getString(R.string.merge_later_alert_title_desc);
        }

        // The dialog cannot be dismissed by cancelling, so the user must pick one button. The
        // positive button means merge later and the negative one means merge now.
        new DiscoverAlertDialog().setTitle(getInfoMessageTitle)
                .setMessage(getInfoMessageDescription)
                .setPositiveButton(getString(R.string.merge_later_alert_button1),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(final View view) {
                                // merge later
                                fetchPortalPage();
                                // Navigation runs straight after the request is sent, because the
                                // request's listener does nothing and is not waited on.
                                navigateToHome();
                            }
                        }).setNegativeButton(getString(R.string.merge_later_alert_button2),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(final View view) {
                                startMerge();
                            }
                        }).setCancelable2(false).showFrom(this);
    }

    final void fetchPortalPage() {
        // Both callbacks are empty, so the request's result, whether success or failure, has no
        // effect on this screen.
        final NetworkRequestListener listener = new NetworkRequestListener() {

            @Override
            public void onSuccess(final Object object) {
            }

            @Override
            public void onFailure(final Object object) {
            }
        };

        final PortalPageServiceClass portalServiceCall = new PortalPageServiceClass(this);
        portalServiceCall.sendRequest(listener);
    }

    /**
     * Starts the BB redirect for the account merge.
     */
    final void startMerge() {
        SessionCookieManager.getInstance().getCookieManager().getCookieStore().removeAll();
        // Session cookies are cleared first, so the redirect starts without the current card
        // session's cookies.
        FacadeFactory.getCardFacade().setRdDeeplink("linktoclamerge", this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results are only passed to the superclass, and this screen reacts to none of them.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Leaving this body empty consumes the back press, so back cannot close the screen.
     */
    @Override
    public void onBackPressed() {
    }

    public void navigateToHome() {
        if (Globals.isBankLogin()) {
            // The bank session is cleared before moving to the bank home page.
            BankSessionCookieManager.getInstance(DiscoverActivityManager.getActiveActivity()).clearSession();
            FacadeFactory.getBankLoginFacade().navigateToBankHomePage();
        } else {

            final AccountV2Details accDetails = PortalCacheDataUtils.getInstance().getAccountDetails();

            // The cached multiple-accounts flag decides the target: the portal page for several
            // accounts, or straight to card home for one.
            final boolean multipleAccounts = PortalCacheDataUtils.getInstance().getMultipleAccounts();

            if (multipleAccounts) {
                // navigate to portal page
                PortalUtils.navToPortalPage();
            } else {
                // navigate to card home
                final Activity activity = DiscoverActivityManager.getActiveActivity();
                // Needs cached account details whose card accounts map has at least one key. It
                // takes the first key from keySet, so for a map holding only "K1" the key is "K1".
                final String accountKey = (String)accDetails.getCardAccountsMap().keySet().toArray()[0];
                // The chosen key is saved in the portal cache before card home is opened with it.
                PortalCacheDataUtils.getInstance().setAccountKey(accountKey);
                FacadeFactory.getPortalPageFacade().navToCardHome(activity, accountKey);
            }
        }
    }

    /**
     * Runs the same callback on success or on failure, so the caller continues either way. The
     * callback field is package-visible and has no default value.
     */
    static class ModuleExitHandler implements NetworkRequestListener {
        Runnable callback;

        @Override
        public void onFailure(final Object data) {
            // When no callback is set, both outcomes do nothing.
            if (callback != null) {
                callback.run();
            }
        }

        @Override
        public void onSuccess(final Object data) {
            if (callback != null) {
                callback.run();
            }
        }
    }
}

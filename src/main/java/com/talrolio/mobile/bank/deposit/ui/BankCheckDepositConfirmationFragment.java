/*
 * Shows the confirmation screen after a mobile check deposit: target account name and ending,
 * amount and confirmation number, plus buttons to start another deposit or view scheduled
 * activity. Its data comes from a Bundle picked in onCreateView from saved state, fragment
 * arguments or the copy kept in BankUser, and that Bundle is kept both in a static field and back
 * in BankUser so the screen can be rebuilt. On phones the BankConductor refreshMcdConfirmation
 * flag triggers a rebuild and is cleared after use. A one-time info banner is tracked by a static
 * flag that is saved into the bundle and reset on destroy or on either button tap.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.deposit.helper.DepositDetail;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.uiwidget.CmnTextView;

public class BankCheckDepositConfirmationFragment extends BaseFragment implements FragmentOnBackPressed {

    /**
     * Static, so it is shared by all instances and outlives a single fragment until onDestroy
     * clears it.
     */
    private static Bundle confirmationBundle = null;
    /**
     * Static flag for whether the info banner was shown; it is read from the bundle under
     * bannerShownKey so a rebuilt screen does not show it again.
     */
    public static boolean bannerShown = false;
    public static String bannerShownKey = "isRbbonMessageShown";

    View rootView;
    LinearLayout bodyLayout;
    LayoutInflater inflater;
    CmnTextView accountNameView;
    CmnTextView accountNumberView;
    CmnTextView amountView;
    CmnTextView confirmationNumberView;
    CmnTextView disclosureView;
    private Button depositNowButton;
    private Button viewScheduleButton;
    LinearLayout actionLayout;
    DepositDetail depositDetail;
    private Account account = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        this.inflater = inflater;

        // Saved state wins over arguments, and arguments over the BankUser copy; the result may
        // still be null, in which case no data is bound.
        Bundle extras;
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                extras = getArguments();
            } else {
                extras = BankUser.getMcdConfirmationBundle();
            }
        } else {
            extras = savedInstanceState;
        }
        confirmationBundle = extras;

        BankTrackingHelper.trackPageById(R.string.bank_analytics_capture_confirm);

        if (!BankDrawerActivity.isTablet) {
            // On phones a pending refresh replaces the chosen bundle with BankUser's, as long as
            // both exist, and clears the flag.
            if (confirmationBundle != null && BankConductor.refreshMcdConfirmation && BankUser.getMcdConfirmationBundle() != null) {
                confirmationBundle = BankUser.getMcdConfirmationBundle();
                BankConductor.refreshMcdConfirmation = false;
            }
        }
        if (confirmationBundle != null) {
            depositDetail = (DepositDetail) confirmationBundle.getSerializable("confirmation_data");
            account = (Account) confirmationBundle.getSerializable(BankExtraKeys.currentAccountKey);
            bannerShown = confirmationBundle.getBoolean(bannerShownKey);
            // Storing the bundle back in BankUser lets a later instance with no arguments rebuild
            // the same confirmation.
            BankUser.setMcdConfirmationBundle(confirmationBundle);
        }
        rootView = createView();

        return rootView;
    }

    /**
     * 
     * Sets up the MCD Confirmation View  
     */
    private View createView() {

        // Clear any previously created view before inflating a new one into it
        if (rootView != null) {
            ((ViewGroup) rootView).removeAllViews();
            // An existing view is emptied and re-inflated in place, so onResume can rebuild the
            // content without replacing the view already returned from onCreateView.
            inflater.inflate(R.layout.mcd_confirmation_screen_layout, (ViewGroup) rootView, true);
        } else {
            rootView = inflater.inflate(R.layout.mcd_confirmation_screen_layout, null);
        }

        bindViews(rootView);
        // Without deposit data the views keep their layout defaults.
        if (depositDetail != null) {
            bindConfirmationData();
        }
        // The flag is recorded in the stored bundle when BankUser holds one at this point.
        if(!bannerShown)
        {
            // showMessage attaches the banner to rootView, which is already set by this point on
            // both branches above.
            showMessage(R.string.bank_mcd_confirmation_banner_message);
            bannerShown = true;
            final Bundle storedBundle = BankUser.getMcdConfirmationBundle();
            if (storedBundle != null) {
                storedBundle.putBoolean(bannerShownKey,true);
            }
        }
        if (!BankDrawerActivity.isTablet) {
            // Clears any refresh request still pending so onResume does not rebuild the view a
            // second time.
            if (confirmationBundle != null && BankConductor.refreshMcdConfirmation) {
                BankConductor.refreshMcdConfirmation = false;
            }
        }
        rootView.invalidate();
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BankDrawerActivity.isTablet) {
            // A refresh requested while the fragment was paused rebuilds the view in place on
            // phones.
            if (BankConductor.refreshMcdConfirmation) {
                createView();
                BankConductor.refreshMcdConfirmation = false;
            }
        }
    }

    @Override
    public int getActionBarTitle() {
        return R.string.bank_deposit_title;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationEleven;
    }

    @Override
    public int getSectionMenuLocation() {
        return 1;
    }

    /**
     * Disable back press.
     */
    @Override
    public boolean isBackPressDisabled() {
        // Back is reported as disabled and onBackPressed does nothing, so the screen is left
        // through its buttons or other navigation.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Disable back press
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static bundle and banner flag are cleared too, so the next confirmation starts
        // fresh; the copy held by BankUser is left as it is.
        Utils.releaseView(rootView);
        rootView = null;
        depositDetail = null;
        confirmationBundle = null;
        BankCheckDepositConfirmationFragment.bannerShown = false;
    }

    private void bindViews(final View rootView) {
        accountNameView = (CmnTextView) rootView.findViewById(R.id.bank_mcd_deposit_to_account);
        accountNumberView = (CmnTextView) rootView.findViewById(R.id.bank_mcd_deposit_to_account_number);
        amountView = (CmnTextView) rootView.findViewById(R.id.bank_mcd_deposit_amount);
        confirmationNumberView = (CmnTextView) rootView.findViewById(R.id.bank_mcd_confirmation_number);
        disclosureView = (CmnTextView) rootView.findViewById(R.id.bank_mcd_dusclosure_description);  
        depositNowButton = (Button) rootView.findViewById(R.id.bank_mcd_deposit_now_btn);
        viewScheduleButton = (Button) rootView.findViewById(R.id.bank_mcd_view_schedule_activity_link);
        bodyLayout = (LinearLayout) rootView.findViewById(R.id.bank_mcd_confirmation_body);
        actionLayout = (LinearLayout) rootView.findViewById(R.id.action_layout);

        // Listeners are set again on every createView because re-inflation creates new button
        // views.
        depositNowButton.setOnClickListener(createDepositNowListener());
        viewScheduleButton.setOnClickListener(createViewScheduleListener());

    }

    private void bindConfirmationData() {

        // Get nick name for account without account number ending
        final String accountName = account.getAccountNickNameFormattedText().replace(account.getAccountEndingWithParenthesis(), "");

        // For a formatted nickname such as "Checking (1234)" with ending "(1234)", the removal
        // leaves "Checking " with its trailing space kept.
        accountNameView.setText(accountName);
        accountNumberView.setText(account.getAccountEndingWithParenthesis());
        amountView.setText(depositDetail.amount.formatted);
        confirmationNumberView.setText(depositDetail.confirmation);
        // The name view's spoken description is depositDetail.account, the same value the schedule
        // button uses as an account id.
        accountNameView.setContentDescription(depositDetail.account);
        amountView.setContentDescription(depositDetail.amount.formatted);
        confirmationNumberView.setContentDescription(depositDetail.confirmation);

    }

    private View.OnClickListener createDepositNowListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View buttonView) {
                // Resetting the flag lets the banner show on the next confirmation; the stored
                // bundle is dropped after navigating so it cannot restore this screen.
                BankCheckDepositConfirmationFragment.bannerShown = false;
                final BankDrawerActivity activity = (BankDrawerActivity) getActivity();
                BankConductor.navigateToCheckDepositWorkFlow( (Bundle) null, BankDepositWorkFlowStep.SelectAccount);
                BankUser.setMcdConfirmationBundle(null);

            }
        };
    }

    private View.OnClickListener createViewScheduleListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View buttonView) {
                BankCheckDepositConfirmationFragment.bannerShown = false;
                // depositDetail.account is used as the account id. If no detail is loaded or no
                // account matches, the tap only resets the banner flag.
                final Account account = depositDetail == null ? null : BankUser.instance().getAccount(depositDetail.account);
                if (account != null) {
                    final String link = account.getLink("scheduledActivity");

                    BankUser.instance().setCurrentAccount(account);
                    // On phones the account goes into the call's extras under "acct-info"; on
                    // tablets the call is submitted without it.
                    if(!BankDrawerActivity.isTablet){

                        final GetActivityServerCall getActivityServerCall = BankServiceCallFactory
                                .getActivityCall(link, ActivityDetailType.Scheduled);
                        getActivityServerCall.getExtras().putSerializable("acct-info", account);
                        getActivityServerCall.submit();
                    }else{
                        final GetActivityServerCall activityServerCall = BankServiceCallFactory
                                .getActivityCall(link, ActivityDetailType.Scheduled);
                        activityServerCall.submit();
                    }
                    // The stored bundle is dropped only when an account was found; otherwise it
                    // stays available.
                    BankUser.setMcdConfirmationBundle(null);
                }
            }

        };
    }

    private void showMessage(int messageId){
        Utils.showInfoBanner(getActivity(), rootView, getResources().getString(messageId));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On tablets the button arrangement is set in onViewCreated and not changed again on
        // rotation.
        if (!BankDrawerActivity.isTablet) {
            updateButtonLayout(newConfig);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (confirmationBundle != null) {
            // Copies the confirmation data into the saved state, which onCreateView prefers on
            // recreation; the banner flag is written afterwards so the current static value wins
            // over the copied one.
            outState.putAll(confirmationBundle);
        }
        outState.putBoolean(bannerShownKey, bannerShown);

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Configuration newConfig = getActivity().getResources().getConfiguration();

        // Runs on every device type with the current orientation, so the buttons start in the
        // matching arrangement.
        updateButtonLayout(newConfig);
    }

    /**
     * Updates the layout of the deposit now and view scheduled activity buttons so they
     * appear next to each other in landscape or under each other in portrait.
     * 
     * @param newConfig
     *            The current Configuration.
     */
    private void updateButtonLayout(final Configuration newConfig) {
        int paddingValue =0 ;
        // Landscape places View Schedule then Deposit Now side by side, aligned right; portrait
        // stacks Deposit Now above View Schedule, centered. Both branches remove all children
        // before re-adding, since Android rejects adding a view that already has a parent.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            paddingValue =(int)getResources().getDimension(R.dimen.payee_detail_padding_land);            
            bodyLayout.setPadding(paddingValue, 0, paddingValue, 0);
            actionLayout.setOrientation(LinearLayout.HORIZONTAL);
            actionLayout.removeAllViews();
            actionLayout.addView(viewScheduleButton);
            actionLayout.addView(depositNowButton);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity =  Gravity.RIGHT;
            params.topMargin =  (int)getResources().getDimension(R.dimen.payee_detail_button_mtop);
            actionLayout.setLayoutParams(params);        
        }else{
            paddingValue =(int)getResources().getDimension(R.dimen.payee_detail_padding);            
            bodyLayout.setPadding(paddingValue, 0,paddingValue, 0);
            actionLayout.setOrientation(LinearLayout.VERTICAL);
            actionLayout.removeAllViews();
            actionLayout.addView(depositNowButton);
            actionLayout.addView(viewScheduleButton);   
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity =  Gravity.CENTER_HORIZONTAL;
            params.topMargin =  (int)getResources().getDimension(R.dimen.payee_detail_button_mtop);
            actionLayout.setLayoutParams(params);
        } 
    }

}

/*
 * Shows one alert's per-account subscriptions for a single channel (push, text or email) and lets
 * the user enroll accounts or set threshold amounts before saving. onCreateView reads the alert,
 * channel and force-check flag from the arguments, then populateChildViews builds one row per
 * subscription, keeping rows in the same order as the subscription list. Save first checks the
 * rows for visible inline errors, then saveSubscriptions copies each row's state back into its
 * subscription by index. The result goes into static holders on the push and text/email fragments,
 * and commitChanges pops the back stack. Cancel also pops the back stack, asking for confirmation
 * first when the static hasPendingChanges flag is set.
 */
package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertDetails;
import com.talrolio.mobile.bank.managealerts.helper.uni.Subscriptions;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BankPushAlertDrillDownFragment extends Fragment implements ShowModalInterface {

    /**
     * Channel name from the "manage_alert_type" argument, compared case-insensitively with "push",
     * "text" and "email"; any other value matches none of the channel branches.
     */
    public String alertType = "";

    /**
     * Static, so it is shared by every instance; onCreateView resets it unless the force-check
     * argument is set, and both the cancel button and isModalShowing read it.
     */
    public static boolean hasPendingChanges = false;
    View rootView;
    LinearLayout childLayout;
    Button saveButton;
    Button cancelButton;
    TextView headerText, bodyText, minimumText, belowListText, errorView;
    /**
     * The row most recently built by populateChildViews; bindChildLayout configures this field
     * rather than taking a row parameter, and after population it holds the last row, which
     * saveSubscriptions uses for normalizeAmount.
     */
    BankPushDrilDownChildLayout currentChildLayout;
    private AlertDetails alertDetails;
    private RelativeLayout nonEditableLayout;
    /**
     * Rows in the same order as the channel's subscription list, so row i belongs to subscription
     * i; saveSubscriptions relies on this pairing.
     */
    List<BankPushDrilDownChildLayout> childLayouts = new ArrayList<BankPushDrilDownChildLayout>();
    ArrayList<Subscriptions> subscriptions = new ArrayList<Subscriptions>();
    /**
     * From the "isCheckFlag" argument; when true every row's checkbox is forced on and the
     * pending-changes flag is kept from the previous screen.
     */
    boolean checkFlag = false;
    ArrayList<AlertDetails> alertDetailsList = new ArrayList<AlertDetails>();

    Activity activity = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        BankTrackingHelper.trackPageById(R.string.push_alerts_drilldown_child_multiaccount_selection);
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.push_alert_drill_down_fragment, null);

        nonEditableLayout = (RelativeLayout) rootView
                .findViewById(R.id.your_profile_non_editable_relative_layout);
        saveButton = (Button) rootView.findViewById(R.id.push_drill_actionButton);
        cancelButton = (Button) rootView.findViewById(R.id.cancelLink);
        headerText = (TextView) rootView.findViewById(R.id.drill_alert_header);
        bodyText = (TextView) rootView.findViewById(R.id.drill_alert_body);
        minimumText = (TextView) rootView.findViewById(R.id.drill_minimum_txt);
        belowListText = (TextView) rootView.findViewById(R.id.drill_below_list);
        childLayout = (LinearLayout) rootView.findViewById(R.id.child_layout);
        errorView = (TextView) rootView.findViewById(R.id.global_error_view);

        // The fragment must be created with an arguments bundle holding the serialized
        // AlertDetails, the flag and the channel name; every later step reads values taken from
        // here.
        Bundle bundle = getArguments();
        final AlertDetails details = (AlertDetails) bundle
                .getSerializable("drilled_filtered_alertdetails");
        checkFlag = bundle.getBoolean("isCheckFlag");
        alertDetails = details;
        alertType = bundle.getString("manage_alert_type");

        // Runs after all view lookups because it writes the header, body and minimum texts and
        // appends rows to childLayout.
        populateChildViews(details, alertType);

        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData
                        .put(AnalyticsPage.BUTTON_NAME, DiscoverActivityManager
                                .getActiveActivity()
                                .getResources()
                                .getString(
                                        R.string.push_alerts_drilldown_multi_account_selection_save_btn));
                TrackingHelper.trackPageId(null, contextData);
                // Focus is cleared before the error check below, so whatever the amount field does
                // when it loses focus has already run by the time hasVisibleErrors reads the
                // inline errors.
                if (ThresholdAmountEditField.activeField != null)
                    ThresholdAmountEditField.activeField.clearFocus();
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive())
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Any shown inline error blocks the save and raises the global banner in the icon
                // font at 18 sp instead.
                if (hasVisibleErrors()) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.general_error);
                    final Typeface tf = Typeface.createFromAsset(getActivity()
                            .getAssets(), "fontawesome.ttf");
                    errorView.setTypeface(tf);
                    errorView.setTextSize(18);
                } else {
                    errorView.setVisibility(View.GONE);
                    // With no visible errors the banner is hidden and the row states are written
                    // back, which also leaves the screen.
                    saveSubscriptions(details);
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Unsaved changes need confirmation before leaving; otherwise commitChanges runs
                // directly, writing back the subscriptions as received, since rows copy their
                // state into them only on save.
                if (hasPendingChanges) {
                    showCancelConfirmation();
                } else {
                    commitChanges();
                }
            }
        });

        // A fresh visit starts with no pending changes; when the force-check argument is set, the
        // flag is left as the previous screen set it.
        if (!checkFlag) {
            hasPendingChanges = false; // reinitialize
        }
        return rootView;

    }

    /**
     * Builds "nickname ending" for an account id: a null id gives "", an unknown account or one
     * missing its nickname or number ending gives a single space, and nicknames longer than 14
     * characters are cut.
     */
    private String getAccountLabel(final String accountID) {
        final StringBuilder accountLabel = new StringBuilder();
        if (accountID != null) {
            final Account account = BankUser.instance().getAccount(accountID);
            if (account != null && account.nickname != null
                    && account.accountNumber.ending != null) {

                // Example: "Everyday Checking" (17 characters) becomes "Everyday Check... "
                // followed by the formatted ending, while "Savings" becomes "Savings " plus the
                // ending.
                final String accName = account.nickname.length() > 14 ? account.nickname
                        .substring(0, 14) + "... "
                        : account.nickname + " ";
                accountLabel.append(accName).append(
                        BankStringFormatter.formatAccountEnding(account.accountNumber.ending));

            } else
                accountLabel.append(" ");

        }
        return accountLabel.toString();
    }

    /**
     * Reports a modal as showing whenever unsaved changes are flagged, so the host treats pending
     * edits like an open dialog.
     */
    @Override
    public boolean isModalShowing() {
        return hasPendingChanges;
    }

    /**
     * Two-button modal on the active activity: OK abandons the edits and leaves through
     * commitChanges, while "no" only dismisses the modal and stays; both buttons log their own
     * analytics name.
     */
    final void showCancelConfirmation() {
        final Activity curent = DiscoverActivityManager.getActiveActivity();
        final BankCustomTwoButtonModal cancelConfirmAlert = new BankCustomTwoButtonModal(curent);

        // The title reuses the cancel-action string with a question mark appended.
        cancelConfirmAlert.setTitleText(getResources().getString(R.string.cancel_this_action)
                + "?");
        cancelConfirmAlert.setContent(R.string.cancel_this_action_content);
        cancelConfirmAlert.hideNeedHelp();
        cancelConfirmAlert.setOkButtonText(R.string.cancel_this_action);
        cancelConfirmAlert.setCancelButtonText(R.string.no);

        cancelConfirmAlert.getOkButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(AnalyticsPage.BUTTON_NAME, DiscoverActivityManager.getActiveActivity()
                        .getResources()
                        .getString(R.string.bank_analytics_alerts_cancel_model_yes_btn));
                TrackingHelper.trackPageId(null, contextData);
                // The active modal is cleared before commitChanges pops the fragment, so the
                // dialog does not outlive the screen.
                DiscoverModalManager.clearActiveModal();
                commitChanges();
            }
        });
        cancelConfirmAlert.getCancelButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(AnalyticsPage.BUTTON_NAME, DiscoverActivityManager.getActiveActivity()
                        .getResources()
                        .getString(R.string.bank_analytics_alerts_cancel_model_close_btn));
                TrackingHelper.trackPageId(null, contextData);
                DiscoverModalManager.clearActiveModal();
            }
        });

        showDialog(cancelConfirmAlert);
    }

    /**
     * Requires the fragment to be attached to a BankDrawerActivity, which displays the dialog
     * through its custom alert handling.
     */
    public void showDialog(final AlertDialog alert) {
        ((BankDrawerActivity) getActivity()).showCustomAlert(alert);
    }

    /**
     * For text and email, copies this alert's subscription list into the static map entry for its
     * category and sets the text/email mode flag; push needs no write here because
     * saveSubscriptions already stored the whole details object. It then clears any modal and pops
     * the back stack.
     */
    public void commitChanges() {
        if (alertType.equalsIgnoreCase("text")) {
            BankTextEmailAlertFragmentDynView.isTextMode = true;
            // The static map must already hold an entry for this categoryId, since the entry is
            // dereferenced without a check.
            BankTextEmailAlertFragmentDynView.textAlertDetails
                    .get(alertDetails.categoryId).text = alertDetails.text;
        } else if (alertType.equalsIgnoreCase("email")) {
            BankTextEmailAlertFragmentDynView.isTextMode = false;
            BankTextEmailAlertFragmentDynView.emailAlertDetails
                    .get(alertDetails.categoryId).email = alertDetails.email;

        }
        final BankDrawerActivity activity = ((BankDrawerActivity) DiscoverActivityManager
                .getActiveActivity());

        // The back stack is popped only when an activity is currently active.
        if (activity != null && activity instanceof BankDrawerActivity) {
            DiscoverModalManager.clearActiveModal();
            activity.getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Phones only; tablets keep the layout's own padding.
        if (!BankDrawerActivity.isTablet)
            applyPadding(getActivity().getResources().getConfiguration());
    }

    /**
     * Pads the non-editable layout symmetrically: landscape uses the left dimension on both sides
     * and portrait uses the right dimension on both sides, with the same top and bottom in each
     * case.
     */
    private void applyPadding(final Configuration newConfig) {

        final int paddingLeft = (int) getResources().getDimension(R.dimen.paddingLeftInDp);
        final int paddingTop = (int) getResources().getDimension(R.dimen.paddingTopInDp);
        final int paddingRight = (int) getResources().getDimension(R.dimen.paddingRightInDp);
        final int paddingBottom = (int) getResources().getDimension(R.dimen.paddingBottomInDp);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (nonEditableLayout != null)
                nonEditableLayout.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
        } else {
            if (nonEditableLayout != null)
                nonEditableLayout.setPadding(paddingRight, paddingTop, paddingRight, paddingBottom);
        }

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the orientation-dependent padding when the fragment is told about a
        // configuration change.
        if (!BankDrawerActivity.isTablet)
            applyPadding(newConfig);
    }

    /**
     * Returns true on the first row whose inline error is shown, meaning the view and all its
     * ancestors are visible; an empty row list gives false.
     */
    final boolean hasVisibleErrors() {
        boolean hasErrors = false;

        for (int i = 0; i < childLayouts.size(); i++) {
            final TextView v = childLayouts.get(i).inlineErrorText;

            if (v.isShown()) {
                hasErrors = true;
                break;
            }
        }
        return hasErrors;
    }

    /**
     * Text works on a new list holding the same subscription objects, while push and email change
     * the lists inside details directly; in all three cases the objects themselves are modified in
     * place. A channel that matches none of the branches leaves an empty list, so the loop does
     * nothing.
     */
    private void saveSubscriptions(final AlertDetails details) {
        List<Subscriptions> subscriptionList = new ArrayList<Subscriptions>();

        if (alertType.equalsIgnoreCase("push"))
            subscriptionList = details.push;
        else if (alertType.equalsIgnoreCase("text"))
            subscriptionList = new ArrayList<Subscriptions>(details.text);
        else if (alertType.equalsIgnoreCase("email"))
            subscriptionList = details.email;
        // Subscription i is paired with row i; the two lists match in size because
        // populateChildViews built one row per subscription from the same list.
        for (int index = 0; index < subscriptionList.size(); index++) {
            // The "entry" and "display" checks are substring matches on the alert kind; a kind
            // matching neither leaves the subscriptions unchanged.
            if (details.alertType.contains("entry")) {
                // normalizeAmount is called through the last-built row but applied to each row's
                // own edit box text.
                final String amount = currentChildLayout.normalizeAmount(childLayouts.get(index)
                        .entryAlertEditbox.getText().toString());
                subscriptionList.get(index).value = amount;

                // Enrollment is stored as the string "true" or "false", matching how
                // bindChildLayout parses it back with Boolean.parseBoolean.
                subscriptionList.get(index).enrolled = String
                        .valueOf(childLayouts.get(index).entryCheckbox.isChecked());

            } else if (details.alertType.contains("display")) {

                subscriptionList.get(index).enrolled = String.valueOf(childLayouts.get(index)
                        .pushalertCheckbox.isChecked());

            }

        }

        final List<Subscriptions> changedSubscriptions = subscriptionList;
        currentChildLayout.entryCheckbox.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final CheckBox check = (CheckBox) v;
                        BankPushAlertFragmentDynView.setSavePending(true);

                        final int index = (Integer) v.getTag();

                        changedSubscriptions.get(index).enrolled = "" + check.isChecked();
                        if (changedSubscriptions.get(index).value != null) {
                            final HashMap<String, Object> contextData = new HashMap<String, Object>();
                            contextData.put(AnalyticsPage.ALERT_AMOUNT, details.push.get(index).value);
                            TrackingHelper.trackPageId(null, contextData);
                        }
                    }
                });

        // Hands the result to the owning screen: push stores the whole details object as pending,
        // while text and email replace the category's list in the static map and in this
        // fragment's alertDetails, so the commitChanges call below writes that same list again.
        if (alertType.equalsIgnoreCase("push")) {
            BankPushAlertFragmentDynView.pendingAlertDetails = details;
            Log.d("drilldown", "push");
        } else if (alertType.equalsIgnoreCase("text")) {
            BankTextEmailAlertFragmentDynView.textAlertDetails.get(alertDetails.categoryId).text = subscriptionList;
            Log.d("drilldown", "text");
            alertDetails.text = subscriptionList;
        } else if (alertType.equalsIgnoreCase("email")) {
            BankTextEmailAlertFragmentDynView.emailAlertDetails.get(alertDetails.categoryId).email = subscriptionList;
            Log.d("drilldown", "email");
            alertDetails.email = subscriptionList;
        }
        commitChanges();

    }

    /**
     * Builds the drill-down rows. The channel must be "push", "text" or "email", because the
     * chosen list is iterated without a null check. Each subscription gets a new row that is
     * bound, given click listeners, and appended to both childLayouts and the container in the
     * same order.
     */
    private void populateChildViews(final AlertDetails details, final String channel) {
        List<Subscriptions> subscriptionList = null;
        if (channel.equalsIgnoreCase("push"))
            subscriptionList = details.push;
        else if (channel.equalsIgnoreCase("text"))
            subscriptionList = details.text;
        else if (channel.equalsIgnoreCase("email"))
            subscriptionList = details.email;

        headerText.setText(details.headingText);
        bodyText.setText(details.bodyText);

        // The minimum-amount hint is shown only for alert kinds other than "display", and only
        // when a minimum is set.
        if (!details.alertType.equalsIgnoreCase("display")) {
            if (details.minimumAmount != null) {
                minimumText.setVisibility(View.VISIBLE);
                minimumText.setText("Minimum amount is : $" + details.getMinimumAmount());
            }

        }
        for (final Subscriptions subscription : subscriptionList) {
            System.out.println("code" + subscription.alert);
            System.out.println("type" + subscription.type);
            System.out.println("enrolled" + subscription.enrolled);
            System.out.println("account id" + subscription.accountId);
            // A new row is assigned before bindChildLayout because that method configures
            // currentChildLayout rather than taking the row as an argument.
            currentChildLayout = new BankPushDrilDownChildLayout(DiscoverActivityManager
                    .getActiveActivity().getApplicationContext());
            bindChildLayout(details, subscription.enrolled, subscription.value, subscription.alert,
                    subscription.accountId, channel);

            // Clicks mark unsaved work only while the drill-down master fragment is current: the
            // push channel sets the master's discardPending flag and the push screen's
            // save-pending flag, while text and email set the master's flag and show the
            // text/email save control.
            currentChildLayout.getCheckBox().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    final Fragment currentFragment = ((BankDrawerActivity) DiscoverActivityManager
                            .getActiveActivity()).getCurrentFragment();
                    if (currentFragment instanceof BankPushAlertDrillDownMasterFragment
                            && channel.equalsIgnoreCase("push")) {
                        ((BankPushAlertDrillDownMasterFragment) currentFragment).discardPending = true;
                        BankPushAlertFragmentDynView.setSavePending(true);

                    } else if (currentFragment instanceof BankPushAlertDrillDownMasterFragment
                            && !channel.equalsIgnoreCase("push")) {
                        ((BankPushAlertDrillDownMasterFragment) currentFragment).discardPending = true;
                        BankTextEmailAlertFragmentDynView.setSaveShown(true);
                    }
                }
            });
            currentChildLayout.getPushalertCheckbox().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {

                    final Fragment currentFragment = ((BankDrawerActivity) DiscoverActivityManager
                            .getActiveActivity()).getCurrentFragment();
                    if (currentFragment instanceof BankPushAlertDrillDownMasterFragment
                            && channel.equalsIgnoreCase("push")) {
                        ((BankPushAlertDrillDownMasterFragment) currentFragment).discardPending = true;
                        BankPushAlertFragmentDynView.setSavePending(true);

                    } else if (currentFragment instanceof BankPushAlertDrillDownMasterFragment
                            && !channel.equalsIgnoreCase("push")) {
                        ((BankPushAlertDrillDownMasterFragment) currentFragment).discardPending = true;
                        BankTextEmailAlertFragmentDynView.setSaveShown(true);
                    }
                }
            });
            // This listener looks up the content fragment instead of the current fragment, and for
            // push it sets only the save-pending flag, without discardPending.
            currentChildLayout.entryCheckbox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    final Fragment currentFragment = ((BankDrawerActivity) DiscoverActivityManager
                            .getActiveActivity()).getCurrentContentFragment();
                    if (currentFragment instanceof BankPushAlertDrillDownMasterFragment
                            && channel.equalsIgnoreCase("push")) {
                        BankPushAlertFragmentDynView.setSavePending(true);

                    } else if (currentFragment instanceof BankPushAlertDrillDownMasterFragment
                            && !channel.equalsIgnoreCase("push")) {
                        ((BankPushAlertDrillDownMasterFragment) currentFragment).discardPending = true;
                        BankTextEmailAlertFragmentDynView.setSaveShown(true);
                    }
                }
            });
            // Adding to the list and to the container together keeps the index pairing that
            // saveSubscriptions depends on.
            childLayouts.add(currentChildLayout);
            childLayout.addView(currentChildLayout);

        }
    }

    /**
     * Configures currentChildLayout for one subscription. The channel's alert kind picks the mode:
     * "fixed" only hides the amount area, "display" shows a checkbox with the account label, and
     * any other kind shows an amount row with over/under wording, enabled state and amounts. Input
     * type and bounds are applied afterwards whenever an input type is given. The local alertType
     * hides the field of the same name.
     */
    private void bindChildLayout(final AlertDetails details, final String enrolled,
            final String value, final String alert, final String acctID, final String channel) {
        String alertType = null;

        if (channel.equalsIgnoreCase("push"))
            alertType = details.pushAlert;
        else if (channel.equalsIgnoreCase("text"))
            alertType = details.textAlert;
        else if (channel.equalsIgnoreCase("email"))
            alertType = details.emailAlert;
        // Requires the channel's alert kind to be present, since it is compared without a null
        // check.
        if (alertType.equalsIgnoreCase("fixed")) {
            currentChildLayout.entryLayout.setVisibility(View.GONE);
        } else {
            if (details.alertType.equalsIgnoreCase("display")) {
                currentChildLayout.displayLayout.setVisibility(View.VISIBLE);
                currentChildLayout.entryLayout.setVisibility(View.GONE);
                if (enrolled != null)
                    currentChildLayout.getPushalertCheckbox().setChecked(
                            Boolean.parseBoolean(enrolled));

                if (acctID != null) {
                    currentChildLayout.getPushalertNickName().setText(getAccountLabel(acctID));
                }
                // Forcing applies after the saved enrollment, so every display row ends up checked
                // when the flag is set.
                if (checkFlag) {

                    currentChildLayout.getPushalertCheckbox().setChecked(
                            true);
                }

                // On tablets the nickname color reflects the checkbox state at bind time: title
                // color when checked, field-copy color when not.
                if (BankDrawerActivity.isTablet) {
                    if (currentChildLayout.getPushalertCheckbox().isChecked()) {
                        currentChildLayout.pushalertNickName.setTextColor(getResources().getColor(
                                R.color.title));
                    } else {
                        currentChildLayout.pushalertNickName.setTextColor(getResources().getColor(
                                R.color.field_copy));
                    }
                }
            } else {
                currentChildLayout.entryLayout.setVisibility(View.VISIBLE);
                currentChildLayout.displayLayout.setVisibility(View.GONE);
                if (acctID != null) {
                    currentChildLayout.getEntryNickName().setText(getAccountLabel(acctID));
                }
                if (enrolled != null) {
                    currentChildLayout.getEntryCheckbox().setChecked(
                            Boolean.parseBoolean(enrolled));
                    if (details.inputType != null) {
                        // "under" is tested before "over", so a kind containing both gets "under";
                        // the label is set only when an input type is present.
                        if (details.alertType.contains("under"))
                            currentChildLayout.entryOver.setText("under");
                        else if (details.alertType.contains("over"))
                            currentChildLayout.entryOver.setText("over");

                    }
                    // Enrolled rows get an editable amount at full opacity, while unenrolled rows
                    // are disabled and dimmed to half opacity.
                    if (Boolean.parseBoolean(enrolled)) {
                        currentChildLayout.getEntryAlertEditbox().setEnabled(true);
                        currentChildLayout.getEntryAlertEditbox().setFocusableInTouchMode(true);
                        currentChildLayout.getDollarAmount().setAlpha((float) 1);
                        currentChildLayout.getEntryAlertEditbox().setAlpha((float) 1);
                        currentChildLayout.dollarAmount.setAlpha((float) 1);
                        currentChildLayout.entryAlertEditbox.setAlpha((float) 1);
                    } else {
                        currentChildLayout.getEntryAlertEditbox().setEnabled(false);
                        currentChildLayout.getEntryAlertEditbox().setFocusableInTouchMode(false);
                        currentChildLayout.getDollarAmount().setAlpha((float) 0.5);
                        currentChildLayout.getEntryAlertEditbox().setAlpha((float) 0.5);
                        currentChildLayout.dollarAmount.setAlpha((float) 0.5);
                        currentChildLayout.entryAlertEditbox.setAlpha((float) 0.5);
                    }
                    // As in display rows, forcing overrides the saved enrollment, and it is
                    // applied after the edit box state was chosen.
                    if (checkFlag) {
                        currentChildLayout.getEntryCheckbox().setChecked(
                                true);
                    }

                }
                if (channel != null)
                    currentChildLayout.getEntryAlertEditbox().setAlertType(channel);

                // Example: a stored value of "12345" for a currency input is shown as "123.45".
                if (value != null) { // Set the amount if exists for the alert
                    final String formattedAmount = formatCurrencyAmount(details, value);
                    currentChildLayout.getEntryAlertEditbox().setAmount(formattedAmount);

                }

                // The default amount is used only when the subscription has no alert code, and it
                // must parse as a double or Double.parseDouble throws.
                if (alert == null && details.defaultAmount != null)
                    currentChildLayout.getEntryAlertEditbox().setDefaultAmount(
                            Double.parseDouble(details.defaultAmount));

            }

        }

        // For "numeric" the platform number input class is set first, and the next block also
        // passes the string form to the edit box.
        if (details.inputType != null
                && details.inputType.equalsIgnoreCase("numeric")) {
            currentChildLayout.getEntryAlertEditbox().setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (details.inputType != null) {

            currentChildLayout.getEntryAlertEditbox().setInputType(details.inputType);
            // Bounds are normalized and then parsed, so normalizeAmount must return text that
            // Double.parseDouble accepts.
            if (details.getMinimumAmount() != null) {
                currentChildLayout.getEntryAlertEditbox()
                        .setMinimumAmount(
                                Double.parseDouble(currentChildLayout
                                        .normalizeAmount(details.getMinimumAmount())));

            }
            if (details.getMaximumAmount() != null) {
                currentChildLayout.getEntryAlertEditbox()
                        .setMaximumAmount(
                                Double.parseDouble(currentChildLayout
                                        .normalizeAmount(details.getMaximumAmount())));

            }
        }

    }

    /**
     * Only "currency" inputs are reformatted; other values come back unchanged, and callers must
     * pass a non-null value because commas are stripped before the null check. After commas are
     * removed, a value with a decimal point only loses any dollar sign, and a blank value becomes
     * "".
     */
    public String formatCurrencyAmount(final AlertDetails details, String value) {
        if (details.inputType != null
                && details.inputType.equalsIgnoreCase("currency")) {
            double amount = 0;

            final StringBuilder valueBuilder = new StringBuilder();
            value = value.replace(",", "");
            if (value != null && !value.trim().equals("")) {
                // A value without a decimal point is taken as cents
                if (!value.contains(".")) {
                    amount = Double.parseDouble(value) / 100;
                    final Locale locale = Locale.US;
                    final NumberFormat format = NumberFormat.getCurrencyInstance(locale);
                    // Example: "250000" is 2500.0 after the division, and US currency formatting
                    // gives "$2,500.00", which becomes "2,500.00" once the dollar sign is removed,
                    // so the grouping comma comes back.
                    valueBuilder.append(format.format(amount));
                    value = valueBuilder.toString();
                }
                value = value.replace("$", "");
            } else {
                value = "";
            }
        }
        return value;
    }

}

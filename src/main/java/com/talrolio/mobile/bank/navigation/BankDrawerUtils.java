/*
 * Static helpers for the drawer menu. getInactiveMenuItems builds the keys to disable from the
 * customer's section flags and the LHNConstants feature switches, refreshing
 * LHNConstants.multipleAccounts on the way. trackDrawerItem reports a drawer tap to analytics.
 * getWinkDetails maps app messages and a count to per-key indicator details.
 * showLogoutConfirmation shows a two-button dialog: continuing leaves for highlighted features or
 * the portal, and cancelling dismisses it.
 */
package com.talrolio.mobile.bank.navigation;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.AppMessage;
import com.talrolio.mobile.common.appmessaging.helper.WinkDetail;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class BankDrawerUtils {
    /**
     * Without customer info the list is empty, so nothing is disabled. Keys use the same
     * section_subitem form that BankDrawerLHNHelper routes.
     */
    public static ArrayList<String> getInactiveMenuItems() {
        Customer customer = BankUser.instance().getCustomerInfo();
        ArrayList<String> inactiveKeys = new ArrayList<>();
        if (customer != null) {
            // Section keys and sub-item keys are checked independently, so one list can hold both
            // "accounts" and "accounts_open".
            if (!customer.getAccountActive()) {
                inactiveKeys.add("accounts");
            }
            if (!customer.getTransfersActive()) {
                inactiveKeys.add("transfers");
            }
            if (!customer.getDepositsActive()) {
                inactiveKeys.add("deposits");
            }
            if (!customer.getBillpayActive()) {
                inactiveKeys.add("billpay");
            }
            if (!customer.getLoansActive()) {
                inactiveKeys.add("loans");
            }
            if (!customer.getCbbActive()) {
                inactiveKeys.add("cbb");
            }
            if (!customer.getAtmActive()) {
                inactiveKeys.add("atm");
            }
            if (!customer.getProSetActive()) {
                inactiveKeys.add("profile");
            }
            if (!customer.getserviceActive()) {
                inactiveKeys.add("service");
            }
            // This must run before the account summary check below, which reads the static flag it
            // sets.
            if (hasMultipleAccounts()) {
                setMultipleAccounts(true);
            } else {
                setMultipleAccounts(false);
            }
            // The account summary item is only offered to users with more than one account
            if (!LHNConstants.multipleAccounts && BankDrawerActivity.accountSummaryEnabled || !BankDrawerActivity.accountSummaryEnabled) {
                // Summary enabled with one account gives true, so it is added. Enabled with two
                // accounts makes both parts false, so it stays active. Summary disabled is always
                // added.
                inactiveKeys.add("accounts_summary");
            }
            if (!LHNConstants.accountStatementsEnabled) {
                inactiveKeys.add("accounts_statements");
            }
            if (!LHNConstants.taxDocumentsEnabled) {
                inactiveKeys.add("accounts_statements_taxdocuments");
            }
            if (!LHNConstants.debitCardEnabled) {
                inactiveKeys.add("accounts_debitcard");
            }
            if (!LHNConstants.accountNumbersEnabled) {
                inactiveKeys.add("accounts_accountNumbers");
            }
            if (!LHNConstants.openAccountEnabled) {
                inactiveKeys.add("accounts_open");
            }
            if (!LHNConstants.scheduleTransferEnabled) {
                inactiveKeys.add("transfers_schedule");
            }
            if (!LHNConstants.reviewTransferEnabled) {
                inactiveKeys.add("transfers_review");
            }
            if (!LHNConstants.managePaymentsEnabled) {
                inactiveKeys.add("billpay_manage");
            }
            if (!LHNConstants.reviewPaymentsEnabled) {
                inactiveKeys.add("billpay_review");
            }
            // A single flag, loanPaymentsEnabled, disables both loan sub-items together.
            if (!LHNConstants.loanPaymentsEnabled) {
                inactiveKeys.add("loans_onetime");
            }
            if (!LHNConstants.loanPaymentsEnabled) {
                inactiveKeys.add("loans_automatic");
            }
            if (!LHNConstants.atmNearbyEnabled) {
                inactiveKeys.add("atm_nearby");
            }
            if (!LHNConstants.atmLocationEnabled) {
                inactiveKeys.add("atm_location");
            }
            if (!LHNConstants.contactUsEnabled) {
                inactiveKeys.add("service_contact");
            }
            if (!LHNConstants.faqEnabled) {
                inactiveKeys.add("service_faq");
            }
            if (!LHNConstants.secureMessageEnabled) {
                inactiveKeys.add("service_smc");
            }
        }
        return inactiveKeys;
    }

    /**
     * True only when account data exists and holds two or more accounts; no accounts or exactly
     * one gives false.
     */
    public static boolean hasMultipleAccounts() {
        if (BankUser.instance().hasAccounts()) {
            if (BankUser.instance().getAccounts().accounts.size() <= 1) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the static flag that getInactiveMenuItems reads right after setting it.
     */
    private static void setMultipleAccounts(boolean isMultiple) {
        LHNConstants.multipleAccounts = isMultiple;
    }

    /**
     * The tracked label is the nav_drawer_item string with the item appended. It is sent as the
     * link name and under the context_Property_1 key, with the active activity's class name as
     * page data, so an active activity must exist.
     */
    public static void trackDrawerItem(String item) {
        String menuItem = DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.nav_drawer_item) + item;
        HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(DiscoverActivityManager.getActiveActivity().getClass().getName());
        data.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1), menuItem);
        TrackingHelper.trackLinkClick(menuItem, null, "o", data);
    }

    /**
     * Instance method, unlike the other helpers. The count is attached only to "service_smc" and,
     * through it, to its "service" section.
     */
    public Map<String, WinkDetail> getWinkDetails(int count) {
        Map<String, WinkDetail> mappedWinks = new Hashtable<>();
        // A missing user or message map returns an empty map.
        if (!(BankUser.instance() == null || BankUser.instance().getAppMessageList() == null)) {
            Map<String, AppMessage> messageList = BankUser.instance().getAppMessageList();
            // With no messages but a positive count, one shared detail marks both keys. For
            // example, count 3 puts count 3 on "service_smc" and "service", with no menu message.
            if (messageList != null && messageList.size() == 0 && count > 0) {
                WinkDetail detail = new WinkDetail();
                detail.setMenuMessage(false);
                detail.setCount(count);
                mappedWinks.put("service_smc", detail);
                mappedWinks.put("service", detail);
            } else {
                // Also reached with an empty map and a count of 0 or less; the loop then visits
                // nothing and the result is empty.
                for (String key : messageList.keySet()) {
                    AppMessage message = messageList.get(key);
                    // With a count of 0, only menu messages are mapped; any positive count maps
                    // every message key.
                    if (message.isMenu() || count > 0) {
                        WinkDetail itemDetail = new WinkDetail();
                        itemDetail.setMenuMessage(message.isMenu());
                        // Other keys keep WinkDetail's default count.
                        if (key.equalsIgnoreCase("service_smc") && count > 0) {
                            itemDetail.setCount(count);
                        }
                        mappedWinks.put(key, itemDetail);
                        // A sub-item key also marks its section, taken from the text before the
                        // first underscore, with a copy of the item's details. The key visited
                        // last wins. If "accounts_open" is a menu message but
                        // "accounts_statements" is visited after it and is not, "accounts" ends up
                        // without a menu message. A direct "accounts" entry can be overwritten the
                        // same way.
                        if (key.contains("_")) {
                            String[] parts = key.split("_");
                            WinkDetail sectionDetail = new WinkDetail();
                            sectionDetail.setMenuMessage(itemDetail.isMenuMessage());
                            sectionDetail.setCount(itemDetail.getCount());
                            mappedWinks.put(parts[0], sectionDetail);
                        }
                    }
                }
            }
        }
        return mappedWinks;
    }

    /**
     * The active activity must be a BankDrawerActivity, because the dialog is shown from it
     * through a cast.
     */
    public static void showLogoutConfirmation() {
        Activity activity = DiscoverActivityManager.getActiveActivity();
        DiscoverAlertDialog exitConfirmation = new DiscoverAlertDialog();
        exitConfirmation.setTitle(activity.getResources().getString(R.string.are_you_sure_title));
        exitConfirmation.setMessage(activity.getResources().getString(R.string.are_you_sure_cancel_body));
        exitConfirmation.setPositiveButton(activity.getResources().getString(R.string.continue_text), new ExitContinueClickListener(activity));
        exitConfirmation.setNegativeButton(activity.getResources().getString(R.string.cancel_text), new ExitCancelClickListener(exitConfirmation));
        exitConfirmation.setCanceledOnTouchOutside2(false);
        exitConfirmation.showFrom((BankDrawerActivity) activity);
    }

    /**
     * Continue leaves the current flow. It returns to highlighted features when the activity came
     * from there, and otherwise goes to the portal page. It does not dismiss the dialog itself.
     */
    static final class ExitContinueClickListener implements View.OnClickListener {
        final Activity activity;

        ExitContinueClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (HFUtils.isFromHighlightedFeatures(this.activity)) {
                HFUtils.returnToHighlightedFeatures(this.activity);
            } else {
                PortalUtils.navToPortalPage();
            }
        }
    }

    /**
     * Cancel only dismisses the dialog, so the user stays on the current screen.
     */
    static final class ExitCancelClickListener implements View.OnClickListener {
        final DiscoverAlertDialog discoverAlertDialog;

        ExitCancelClickListener(DiscoverAlertDialog discoverAlertDialog) {
            this.discoverAlertDialog = discoverAlertDialog;
        }

        @Override
        public void onClick(View view) {
            this.discoverAlertDialog.dismiss();
        }
    }
}

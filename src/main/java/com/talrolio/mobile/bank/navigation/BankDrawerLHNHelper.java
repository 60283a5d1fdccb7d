/*
 * Turns left-hand-navigation keys into screen changes. A key is either a bare section such as
 * "accounts" or a section joined by underscores to a sub-item, such as "accounts_statements".
 * resolveLauncher tracks the tap, routes the key through navigateSection to the matching section
 * helper, and tracks any pending menu app message. It then keeps the static selectedKey and
 * previousKey in step. It always returns null, so navigation happens only as a side effect.
 */
package com.talrolio.mobile.bank.navigation;

import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountSectionInfo;
import com.talrolio.mobile.bank.atm.BankAtmLocatorInfo;
import com.talrolio.mobile.bank.cashbackbonus.BankCashBackBonusSectionInfo;
import com.talrolio.mobile.bank.customerservice.BankCustomerServiceSectionInfo;
import com.talrolio.mobile.bank.deposit.ui.BankDepositChecksSectionInfo;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.passcode.ui.BankProfileSettingsSectionInfo;
import com.talrolio.mobile.bank.paybills.payment.BankPayBillsSectionInfo;
import com.talrolio.mobile.bank.services.loans.BankMakeLoanPaymentSectionInfo;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferMoneySectionInfo;
import com.talrolio.mobile.common.appmessaging.helper.AppMessage;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.nav.listener.ILHNHelper;
import com.talrolio.mobile.common.nav.utils.Launcher;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class BankDrawerLHNHelper implements ILHNHelper {
    /**
     * Key of the highlighted drawer item, shared statically by all instances. It is null before
     * any selection and is compared without regard to case.
     */
    public static String selectedKey;
    /**
     * Key that was selected before the last committed selection; it is written only together with
     * selectedKey.
     */
    public static String previousKey;

    @Override
    public Launcher resolveLauncher(String key) {
        // Tapping the already-selected key, in any letter case, does nothing, so re-tapping the
        // current item does not reopen it.
        if (selectedKey == null || !selectedKey.equalsIgnoreCase(key)) {
            // The active activity is cast, so this path expects the drawer activity to be in
            // front.
            BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
            // This runs before navigation; the isUnsavedChangesPending flag checked below decides
            // whether the new selection is committed.
            activity.checkUnsavedChangesPrompt();
            // An empty menu title is tracked under the home item's label.
            if (activity.getCurrentMenuTitle().isEmpty()) {
                BankDrawerUtils.trackDrawerItem(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.nav_drawer_item_home));
            } else {
                BankDrawerUtils.trackDrawerItem(activity.getCurrentMenuTitle());
            }
            // The key of the screen left, read before navigateSection: the conductor's navigateTo*
            // sets selectedKey to the screen it opens.
            final String shownKey = selectedKey;
            navigateSection(key);
            AppMessage msg = BankUser.instance().getAppMessageList().get(key);
            // Tracked only when a message exists for the key, is a menu message and has not been
            // marked viewed at its level.
            if (!(msg == null || msg.isLevelMsgViewed() || !msg.isMenu())) {
                Log.d("App message:::", msg.getKey().toString() + " Level 1 Message TAP tracking initiated");
                BankAppMessageUtils.trackAppMessage(activity, msg.getId(), msg.isMenu(), "tap");
            }
            // While unsaved changes are pending, both keys keep their old values, so the highlight
            // stays on the previous item.
            if (!BankDrawerActivity.isUnsavedChangesPending) {
                previousKey = shownKey;
                selectedKey = key;
            }
        }
        return null;
    }

    public void navigateSection(String key) {
        // The section is the text before the first underscore; "accounts_statements_taxdocuments"
        // yields "accounts". A section matching no branch opens nothing.
        String section = key.contains("_") ? key.split("_")[0] : key;
        if (section.equalsIgnoreCase("home")) {
            new BankNavigationMenuFragment().showLandingFragment();
        } else if (section.equalsIgnoreCase("accounts")) {
            navigateAccounts(key);
        } else if (section.equalsIgnoreCase("transfers")) {
            navigateTransfers(key);
        } else if (section.equalsIgnoreCase("deposits")) {
            // Deposits, cash back bonus, ATM and profile each open one screen whatever the
            // sub-item, so "atm_nearby" also opens the ATM locator.
            new BankDepositChecksSectionInfo().startDeposit();
        } else if (section.equalsIgnoreCase("billpay")) {
            navigateBillpay(key);
        } else if (section.equalsIgnoreCase("loans")) {
            navigateLoans(key);
        } else if (section.equalsIgnoreCase("cbb")) {
            new BankCashBackBonusSectionInfo().openCashBackBonus();
        } else if (section.equalsIgnoreCase("atm")) {
            new BankAtmLocatorInfo().openAtmLocator();
        } else if (section.equalsIgnoreCase("profile")) {
            new BankProfileSettingsSectionInfo().openProfileSettings();
        } else if (section.equalsIgnoreCase("service")) {
            navigateService(key);
        }
    }

    /**
     * Keys are matched whole and without regard to case, so a bare "accounts" key or an unlisted
     * sub-item opens nothing.
     */
    private void navigateAccounts(String key) {
        if (key.equalsIgnoreCase("accounts_summary")) {
            new BankAccountSectionInfo().showAccountSummary();
        } else if (key.equalsIgnoreCase("accounts_statements")) {
            new BankAccountSectionInfo().showStatements();
        } else if (key.equalsIgnoreCase("accounts_statements_taxdocuments")) {
            new BankAccountSectionInfo().showTaxDocuments();
        } else if (key.equalsIgnoreCase("accounts_debitcard")) {
            new BankAccountSectionInfo().showManageCards();
        } else if (key.equalsIgnoreCase("accounts_accountNumbers")) {
            new BankAccountSectionInfo().showAccountNumbers();
        } else if (key.equalsIgnoreCase("accounts_open")) {
            new BankAccountSectionInfo().showOpenAccount();
        }
    }

    /**
     * Only the two listed sub-items navigate; a bare "transfers" key does nothing.
     */
    private void navigateTransfers(String key) {
        if (key.equalsIgnoreCase("transfers_schedule")) {
            new BankTransferMoneySectionInfo().navigateToSchedule();
        } else if (key.equalsIgnoreCase("transfers_review")) {
            new BankTransferMoneySectionInfo().navigateToReview();
        }
    }

    private void navigateBillpay(String key) {
        if (key.equalsIgnoreCase("billpay_manage")) {
            new BankPayBillsSectionInfo().showManagePayments();
        } else if (key.equalsIgnoreCase("billpay_review")) {
            new BankPayBillsSectionInfo().showReviewPayments();
        }
    }

    /**
     * A bare "loans" key matches neither branch and opens nothing.
     */
    private void navigateLoans(String key) {
        if (key.equalsIgnoreCase("loans_onetime")) {
            new BankMakeLoanPaymentSectionInfo().startOneTimePayment();
        } else if (key.equalsIgnoreCase("loans_automatic")) {
            new BankMakeLoanPaymentSectionInfo().startAutoPayment();
        }
    }

    /**
     * A bare "service" key opens nothing; only the contact, FAQ and secure message sub-items
     * navigate.
     */
    private void navigateService(String key) {
        if (key.equalsIgnoreCase("service_contact")) {
            new BankCustomerServiceSectionInfo().openContact();
        } else if (key.equalsIgnoreCase("service_faq")) {
            new BankCustomerServiceSectionInfo().openFaq();
        } else if (key.equalsIgnoreCase("service_smc")) {
            new BankCustomerServiceSectionInfo().openSecureMessage();
        }
    }
}

/*
 * Turns taps on portal-page account boxes into bank deep links. Each public nav method picks a
 * deeplink string resource and passes it, with the tapped row's position, to one of three private
 * helpers. Each helper looks up the tapped account in the cached portal data by parsing the
 * position as an index. It copies the deeplink value and the account's type, nickname and balance
 * into the BankUser singleton, sets the deep-link flag and clears PortalUtils.portalRedirectFlag.
 * It then sends the user to login when there is no customer info or the account is outdated, and
 * to the bank home page otherwise.
 */
package com.talrolio.mobile.bank.facade;

import android.app.Activity;
import android.content.Context;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.facade.PortalPageBankFacade;
import com.talrolio.mobile.common.nav.NavigationItemAdapter;
import com.talrolio.mobile.common.portalpage.beans.DepositAccount;
import com.talrolio.mobile.common.portalpage.beans.IraPlan;
import com.talrolio.mobile.common.portalpage.beans.LoanAccount;
import com.talrolio.mobile.common.portalpage.utils.PortalAccountType;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

public class PortalPageBankFacadeImpl implements PortalPageBankFacade {

    @Override
    public void navToBankHome(final Context context, final String position) {

    }

    @Override
    public void navToDepositCheck(final Context context, final String position) {
        navigateToSelectedDeeplink(context, R.string.deeplink_value_deposit_chk, position);
    }

    @Override
    public void navToPayBills(final Context context, final String position) {
        // Pay bills records an analytics action before navigating: the tracking data is keyed by
        // this class name, gets its prop1 entry set to the pay-bills value, and is tracked with
        // action type "o". Resources here come from the active activity, not the passed context.
        final HashMap<String, Object> prev_data = BankTrackingHelper
                .buildTrackingData(this.getClass().getName());
        prev_data
                .put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_prop1),
                        DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_portal_paybills_analytics_prop));
        TrackingHelper
                .trackAction(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_portal_paybills_analytics_prop),
                        null, "o", prev_data);
        navigateToSelectedDeeplink(context, R.string.deeplink_value_manage_paybills, position);
    }

    @Override
    public void navToTransferMoney(final Context context, final String position) {
        navigateToSelectedDeeplink(context, R.string.deeplink_value_transfer, position);
    }

    @Override
    public void navToViewActivity(final Context context, final String position,
                                  final PortalAccountType type) {
        // Both flags are set for every account type, before the branch picks a helper.
        Utils.sessionFlag = true;
        BankUser.instance().setPortalBoxClickFlow(true);
        // The position indexes into the list for the matching type: loans and IRA plans each have
        // their own cached map, and any other type falls through to the deposit map. A null type
        // throws here.
        if (type.equals(PortalAccountType.ACCOUNT_LOAN)) {
            navigateToSelectedDeeplinkLoan(context, R.string.deeplink_view_activity, position);
        } else if (type.equals(PortalAccountType.ACCOUNT_IRA)) {
            navigateToSelectedDeeplinkIra(context, R.string.deeplink_view_activity, position);
        } else {
            navigateToSelectedDeeplink(context, R.string.deeplink_view_activity, position);
        }
    }

    @Override
    public void navToMakeAPayment(final Context context, final String position) {
        navigateToSelectedDeeplink(context, R.string.deeplink_linktodplonetime, position);
    }

    /**
     * The position must be a decimal integer string, or Integer.parseInt throws; for example "2"
     * reads deposit entry 2. The BankUser fields are all written before any navigation, so the
     * login or home-page flow that follows can read them.
     */
    private void navigateToSelectedDeeplink(final Context context, final int pageToLaunch,
                                            final String position) {
        final DepositAccount depositAccount = PortalCacheDataUtils.getInstance().getAccountDetails()
                .getDepositAccountsMapOnIndex(Integer.parseInt(position));
        BankUser.instance()
                .setDeepLinkValue(context.getResources().getString(pageToLaunch));
        BankUser.instance().setDeepAccountType(depositAccount.getAcctType());
        BankUser.instance().setNickName(depositAccount.getAcctNickName());
        BankUser.instance().setCurrentbalance(depositAccount.getCurrentBalance());
        BankUser.instance().setDeepLink(true);
        PortalUtils.portalRedirectFlag = false;
        // Login is required when no customer info is loaded or the account data is outdated; only
        // otherwise does the flow go straight to the bank home page.
        if (BankUser.instance().getCustomerInfo() == null || BankUser.instance().isAccountOutDated()) {
            PortalUtils.navigateToLogin(context);
        } else {
            FacadeFactory.getBankLoginFacade().navigateToBankHomePage();
        }

    }

    /**
     * Same steps as the deposit helper, except that the position is looked up in the cached loan
     * accounts.
     */
    private void navigateToSelectedDeeplinkLoan(final Context context, final int pageToLaunch,
                                                final String position) {

        final LoanAccount account = PortalCacheDataUtils.getInstance().getAccountDetails()
                .getLoanAccountsMapOnIndex(Integer.parseInt(position));
        BankUser.instance()
                .setDeepLinkValue(context.getResources().getString(pageToLaunch));
        BankUser.instance().setDeepAccountType(account.getAcctType());
        BankUser.instance().setNickName(account.getAcctNickName());
        BankUser.instance().setCurrentbalance(account.getCurrentBalance());
        BankUser.instance().setDeepLink(true);
        PortalUtils.portalRedirectFlag = false;

        if (BankUser.instance().getCustomerInfo() == null || BankUser.instance().isAccountOutDated()) {
            PortalUtils.navigateToLogin(context);
        } else {
            FacadeFactory.getBankLoginFacade().navigateToBankHomePage();
        }

    }

    /**
     * IRA plans expose different fields, so the IRA type code stands in as the account type and
     * the total available balance as the current balance.
     */
    private void navigateToSelectedDeeplinkIra(final Context context, final int pageToLaunch,
                                               final String position) {

        final IraPlan plan = PortalCacheDataUtils.getInstance().getAccountDetails()
                .getIraPlansMapOnIndex(Integer.parseInt(position));
        BankUser.instance()
                .setDeepLinkValue(context.getResources().getString(pageToLaunch));
        BankUser.instance().setDeepAccountType(plan.getIraTypeCode());
        BankUser.instance().setNickName(plan.getAcctNickName());
        BankUser.instance().setCurrentbalance(plan.getTotalAvailableBalance());
        BankUser.instance().setDeepLink(true);
        PortalUtils.portalRedirectFlag = false;
        if (BankUser.instance().getCustomerInfo() == null || BankUser.instance().isAccountOutDated()) {
            PortalUtils.navigateToLogin(context);
        } else {
            FacadeFactory.getBankLoginFacade().navigateToBankHomePage();
        }
    }

    @Override
    public void navToPayLoans(final Context context, final String position) {
        // Uses the same one-time-payment deeplink as navToMakeAPayment, but the position is
        // resolved against the loan list rather than the deposit list.
        navigateToSelectedDeeplinkLoan(context, R.string.deeplink_linktodplonetime, position);
    }

    @Override
    public void finishBankNavigationRootActivity() {
        Activity rootActivity = DiscoverActivityManager.getActiveActivity();

        // Only a BankDrawerActivity on top is finished, after the shared navigation item adapter
        // is reset; any other active activity leaves this a no-op.
        if (rootActivity instanceof BankDrawerActivity) {
            NavigationItemAdapter.reset();
            rootActivity.finish();
        }
    }

}

/*
 * Shows a tablet screen with the customer's account list and the selected account's posted or
 * scheduled activity below it. onResume restores tab and account from the static stateBundle and
 * hands the accounts to onAccountsLoaded, which shows activity cached on the account or submits an
 * activity service call. Each returned page reaches handleReceivedData, is merged into
 * postedDetail or scheduledDetail and shown, and later pages follow its "next" link. saveState
 * writes account and tab back, and BankConductor flags carry selection and refresh requests
 * between screens. IRA accounts never load activity and show a fixed message instead.
 */
package com.talrolio.mobile.bank.account.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.BaseAdapter;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.helper.AccountActivityDetailsComparable;
import com.talrolio.mobile.bank.account.helper.AccountSummaryAdapterTablet;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.ListActivityDetail;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.fingerprint.ui.BankFingerPrintMasterFragment;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.framework.BankUserListener;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.EarningsAccountList;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.services.otis.DynamicMessageViewPagerAdapter;
import com.talrolio.mobile.bank.ui.table.BaseTableAccountSummary;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;
import com.talrolio.mobile.common.onboardwiz.utils.RibbenMessage.TimeOutListener;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.bank.verifytrialdeposit.helper.VerifyTrialDepositRequest;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.BankVerifyTrialDepositFragment;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.table.TableHeaderButtonTablet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"NewApi","InlinedApi"})
public class BankAccountActivityTableTablet extends BaseTableAccountActivityTablet implements OnClickListener,BankUserListener,TimeOutListener,FragmentOnBackPressed{
    private final String className = BankAccountActivityTableTablet.class.getSimpleName();

    // Flat list adapter of posted items; created with the header's account in createAdapters and
    // refilled by showPostedActivities.
    private BankListAdapterTablet postedAdapter;
    // Expandable adapter of scheduled items; its expanded state is restored from BankConductor in
    // onCreateView.
    private BankAccountExpandListAdaptor scheduledAdapter;

    /** The customer's accounts above the activity; the one whose activity shows is expanded. */
    private AccountSummaryAdapterTablet accountAdapter;

    // Posted pages merged so far, each new page appended. Null means none held, so
    // loadPostedActivity falls back to the account's cached list or a service call, and getNextUrl
    // returns null for the posted tab.
    private ListActivityDetail postedDetail;
    // Scheduled items shown; unlike the posted list, each merged page replaces the earlier items.
    // Null works as for postedDetail.
    private ListActivityDetail scheduledDetail;

    // Static, so one instance is shared by every fragment of this class and read directly by the
    // click listener that reloads activity. It holds the selected account and the posted/scheduled
    // tab; createHeaderButtons replaces it.
    public static AccountActivityHeaderButtonsTablet headerButtons;

    /** The header whose title sorts the activity; no sorting while a page loads. */
    public View sortButton;

    // Set in createView and never cleared here, so it stays true after the first view is built.
    public static boolean initialized = false;
    // Cleared whenever a page of activity arrives in handleReceivedData.
    public boolean loading = false;

    

    // Set by createView and cleared in onDestroyView; lookups through it (footers, delete status)
    // need the view to exist.
    private View rootView = null;
    AccountActivityFooter footer;
    AccountActivityFooterMenu footerMenu;
    private ViewGroup container = null;
    private LayoutInflater layoutInflater = null;
    private Bundle savedArguments = null;


    // Cashback earnings for the footer, kept in creditBundle under "itemCredit" so they survive a
    // configuration change.
    public static EarningsAccountList earningsList = null;

    // Values reported by the analytics events in loadDataFromBundle and trackDetailsLoaded.
    long loginTime;
    long detailsLoadTime;
    // Static bundle holding the earnings list ("itemCredit") and, from onPause, the current
    // account under BankExtraKeys.currentAccountKey.
    public static Bundle creditBundle = Utils.getPrimaryBundle();
    AccountActivityFooterOTIS footerOtis;

    // Static saved state: "acct-info" (selected account), "isPosted" (tab, posted by default) and
    // "verify_visibility" (a pending verify banner message). Written by saveState; read by
    // onCreateView, onResume, updateSelectedAccount and createHeaderButtons.
    public static Bundle stateBundle = Utils.getPrimaryBundle();

    // Builds the view through createView, records the page and a custom event, then restores the
    // posted list's selection and the scheduled list's expanded rows from BankConductor's static
    // fields before returning the root view.
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        this.layoutInflater = inflater;
        this.container = container;
        this.savedArguments = savedInstanceState;

        
        FacadeFactory.getBankLoginFacade().forceTrackPage(R.string.account_activity_landing_pg);

        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("my.events", "event22");
        contextData.put("my.eVar5", "Verify_Trial_Deposit_Account_Activity");
        TrackingHelper.trackCustomEvent(null, contextData);

        // A single selected item wins; the list of selected items is used only when no single item
        // is stored.
        if (BankConductor.selectedPostedItem != null) {
            BankListAdapterTablet.setSelectedItem(BankConductor.selectedPostedItem);
        }
        
        else if (BankConductor.selectedPostedItems != null) {
            BankListAdapterTablet.setSelectedItems(BankConductor.selectedPostedItems);
        }

        // The expanded scheduled group is restored only when group and child data are both stored
        // and the group position is not 0; scheduledAdapter must already exist at this point.
        if (BankConductor.expandedGroupData != null && BankConductor.expandedChildData != null && BankConductor.expandedGroupPosition != 0)
            scheduledAdapter.restoreExpandedState((DiscoverBaseActivity) getActivity(), BankConductor.expandedGroupData, BankConductor.expandedChildData, BankConductor.expandedGroupPosition);

        if (BankConductor.expandedItem != null) {
            scheduledAdapter.setExpandedItem(BankConductor.expandedItem);
        }

        // A verify message left by saveState while its banner was visible is shown once; putting
        // null afterwards keeps the key but makes the next create skip it.
        if (stateBundle != null && stateBundle.containsKey("verify_visibility")) {
            final String mVerifyResponse = stateBundle.getString("verify_visibility", null);
            if (mVerifyResponse != null) {
                Utils.showErrorBanner(getActivity(), getBannerView(), mVerifyResponse);
                stateBundle.putString("verify_visibility", null);
            }
        }

        return rootView;
    }

    // Builds the base view, fills the account list with the user's accounts (an empty list when
    // hasAccounts is false), clears the transfer and payment flow flags, marks the screen
    // initialized and starts the passcode check.
    private View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {
        rootView = super.onCreateView(inflater, container, savedInstance);
        accountAdapter = new AccountSummaryAdapterTablet(getActivity(), BankUser.instance().hasAccounts()
                ? BankUser.instance().getAccounts().accounts : new ArrayList<Account>(), rootView);
        accountAdapter.setTableActivity(this);
        getAccountListView().setAdapter(accountAdapter);
        BankConductor.transferFlowActive = false;
        BankConductor.paymentFlowActive = false;
        initialized = true;
        checkPasscodeStatus();
        // Pending dynamic messages are shown only while a message modal is flagged as showing and
        // Utils.cachedItems holds something.
        if((DynamicMessageViewPagerAdapter.isModalShowing)&&(!Utils.cachedItems.isEmpty())) {
        	// The account summary's messages (its page bundle), on a pager of this screen.
        	final DynamicMessageViewPagerAdapter messagePagerAdapter = new DynamicMessageViewPagerAdapter(
        			new ViewPager(getActivity()), rootView, BaseTableAccountSummary.pageBundle);
        	messagePagerAdapter.showPendingMessages();
        }
        

        return rootView;
    }

    // Resyncs the screen each time it returns: dismisses dialogs, consumes a view-activity deep
    // link, shows any trial deposit result, registers for account updates, restores tab and
    // account, refreshes earnings and scheduled data when flagged, and updates the talkback
    // descriptions of both tab buttons.
    @Override
    public void onResume() {
        super.onResume();
        
        ((BankDrawerActivity) getActivity()).dismissCurrentDialog();

        // The account work runs only when this fragment is the current content; otherwise only the
        // talkback, dialog and app message steps below run.
        if(((DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment() instanceof BankAccountActivityTableTablet) {
            // The deep link is cleared once handled, so a later resume doesn't treat it as
            // pending.
            if(BankUser.instance().getDeepLinkValue().equalsIgnoreCase(getResources().getString(R.string.deeplink_view_activity))) {
                BankUser.instance().setDeepLinkValue("");
                BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
            }
            // Nothing about accounts is restored until the user's accounts are loaded.
            if (BankUser.instance().getAccounts() != null) {
                if (isFragmentVisible()) {
                    updateSelectedAccount(true);
                }
                final String mVerifyResponse = VerifyTrialDepositRequest.getmVerifyResponse();
                final String verificationSuccess = String.format(((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getResources().
                        getString(R.string.verify_trial_deposit_success_message), mVerifyResponse);
                // A success banner needs the success flag; otherwise the error banner shows only
                // while the verify screen flag is set. Each flag is reset after its banner, so
                // each result is shown once.
                if(mVerifyResponse!=null){
                    if(VerifyTrialDepositRequest.isSuccessResponse()){
                        Utils.showInfoBanner(getActivity(), getBannerView(), verificationSuccess);
                        VerifyTrialDepositRequest.setSuccessResponseState(false);
                        FacadeFactory.getBankLoginFacade().forceTrackPage(R.string.trail_deposits_account_activity_success_pg);
                        final HashMap<String, Object> contextData = new HashMap<String, Object>();
                        contextData.put("my.events", "event9");
                        contextData.put("my.eVar5", "Verify_Trial_Deposit_Account_Activity");
                        TrackingHelper.trackCustomEvent(null, contextData);
                    } else if(BankVerifyTrialDepositFragment.isVerifyActive){
                        Utils.showErrorBanner(getActivity(),getBannerView(),mVerifyResponse);
                        BankVerifyTrialDepositFragment.isVerifyActive = false;
                    }
                }
                // Registered on every resume and removed in onPause, so updates arrive only while
                // the screen is in the foreground.
                BankUser.instance().addListener(this);

                headerButtons.setGroupObserver(this);
                // The spinner shows for a visible posted list, and for a visible scheduled list
                // only while no scheduled detail is held.
                if (getPostedListView().getVisibility() == View.VISIBLE) {
                    showLoadingSpinner();
                }

                if (getScheduledListView().getVisibility() == View.VISIBLE && scheduledDetail == null) {
                    showLoadingSpinner();
                }

                // The tab is restored before onAccountsLoaded, which branches on isPosted to
                // choose the posted or scheduled call; the default true means posted.
                headerButtons.setPosted(stateBundle.getBoolean("isPosted", true));

                onAccountsLoaded(BankUser.instance().getAccounts().accounts);

                // Null when no earnings were stored, which leads to the fetch below.
                earningsList = (EarningsAccountList)creditBundle.getSerializable("itemCredit");

                orientation = getActivity().getResources().getConfiguration().orientation;

                // Only checking accounts get the earnings footer: cached earnings fill it at once;
                // otherwise earnings are fetched for BankConductor.currentAccountId unless a
                // request is flagged as pending.
                if(BankUser.instance().getCurrentAccount().type.equals("checking")) {
                    if (earningsList != null) {
                        loadEarningsFooter(creditBundle);
                    } else if(!BankConductor.earningsRequestPending) {
                        BankConductor.earningsRequestPending = false;
                        BankConductor.fetchCashbackEarnings(BankConductor.currentAccountId);
                    }

                }

                // In any orientation but landscape the graph footer is shown, when the layout has
                // one.
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    final AccountActivityFooter footer = (AccountActivityFooter) rootView.findViewById(R.id.account_activity_footer);
                    if (footer != null) {
                        footer.showGraph();
                    }
                }

                if (BankConductor.pendingUrlRefresh) {
                    BankConductor.requestUrl(BankUrlManager.getRefreshUrl());
                }

                super.refreshAccountList();

                // A scheduled transfer or payment changed elsewhere: both flags are cleared, the
                // cached scheduled list is dropped from the header's account and from this
                // fragment, and the list is fetched again.
                if (BankConductor.scheduledTransferUpdated || BankConductor.scheduledPaymentUpdated) {

                    BankConductor.scheduledTransferUpdated = false;
                    BankConductor.scheduledPaymentUpdated = false;

                    updateSelectedAccount(false).scheduled = null;
                    this.scheduledDetail = null;
                    fetchScheduledActivity();
                }
            }
        }

        // Button 0 is the activity (posted) button and button 1 the scheduled one; the selected
        // one gets the "selected" description so talkback reads the current tab.
        if (BankAccountActivityTableTablet.headerButtons.getSelectedCategory()) {
            announceButtonState(BankAccountActivityTableTablet.headerButtons.buttonGroup.getButton(0),
                    getResources().getString(R.string.bank_talk_back_activity_btn_selected));

            announceButtonState(BankAccountActivityTableTablet.headerButtons.buttonGroup.getButton(1),
                    getResources().getString(R.string.bank_talk_back_schedule_btn));
        } else {
            announceButtonState(BankAccountActivityTableTablet.headerButtons.buttonGroup.getButton(1),
                    getResources().getString(R.string.bank_talk_back_schedule_btn_selected));

            announceButtonState(BankAccountActivityTableTablet.headerButtons.buttonGroup.getButton(0),
                    getResources().getString(R.string.bank_talk_back_activity_btn));
        }

        //dismiss the current dialog once pending UI work is done, unless the fingerprint screen is shown
        this.getView().post(new Runnable() {
            public void run() {

                // By the time the Runnable runs the fragment may be detached, so a null activity
                // is skipped.
                final BankDrawerActivity bankDrawerActivity = (BankDrawerActivity) getActivity();

                if (bankDrawerActivity != null) {
                    if (!(bankDrawerActivity.getCurrentFragment() instanceof BankFingerPrintMasterFragment)) {
                        bankDrawerActivity.dismissCurrentDialog();
                    }

                }
            }
        });

        // The "home" app message shows only with no deep link pending or with the
        // scheduled-activity deep link.
        if ("".equals(BankUser.instance().getDeepLinkValue()) ||
                BankUser.instance().getDeepLinkValue().equals(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.deeplink_linktoscheduledactivity))) {
            BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "home");
        }

    }
    
    

    // Stops account updates and clears the header selection, then saves the current account into
    // creditBundle. When the deposit check landing screen is the current content, the account is
    // also stored in the primary bundle under "amounterror".
    @Override
    public void onPause() {
        super.onPause();

        BankUser.instance().removeListener(this);
        this.headerButtons.clearSelection();

        
        if(BankUser.instance()!=null && BankUser.instance().getCurrentAccount() != null) {
            creditBundle.putSerializable(BankExtraKeys.currentAccountKey, BankUser.instance().getCurrentAccount());
        }

        if (((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment() instanceof BankDepositCheckLandingFragment && BankUser
                .instance() != null
                && BankUser.instance().getCurrentAccount() != null) {
            Utils.getPrimaryBundle().putSerializable("amounterror", BankUser.instance().getCurrentAccount());
        }
    }
    

    @Override
    public void onStop() {
        super.onStop();
    }

    // Clearing creditBundle drops everything but the earnings list, which is put back, including
    // the account saved in onPause; saveState then records account and tab.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        
        creditBundle.clear();
        creditBundle.putSerializable("itemCredit",earningsList);
        this.saveState();
    }

    // Returns the account whose activity should show and shows the table of the selected tab. With
    // fromBundle the account under "acct-info" is looked up again by id through BankUser, so the
    // live object replaces the saved copy, and it becomes the header's and the user's current
    // account; without that key the result is null and the header keeps its account. Without
    // fromBundle the header's account is returned as it is.
    public Account updateSelectedAccount(boolean fromBundle) {
        Account acct = null;

        // Table state is cleared before either table is shown again.
        clearTableState();

        if (fromBundle) {
            if (stateBundle == null || !stateBundle.containsKey("acct-info")) {
                acct = null;
            } else {
                acct = (Account) stateBundle.getSerializable("acct-info");
                headerButtons.setPosted(headerButtons.isPosted());

                if (acct != null) {
                    // A null stored account stays null and is set on the header and the user as
                    // null.
                    acct = BankUser.instance().getAccount(acct.id);
                }

                headerButtons.setAccount(acct);
                BankUser.instance().setCurrentAccount(acct);
            }
        }
        else {
            acct = headerButtons.getAccount();
        }

        if (headerButtons.isPosted()) {
            showPostedTable();
        }
        else {
            showScheduledTable();
        }

        return acct;
    }

    // Fills the earnings footer from the "itemCredit" list in the given bundle and copies that
    // list into creditBundle. Sums per earning type come from the entry whose interval matches the
    // month computed below; with no match the amounts stay 0 and the total null. Any exception is
    // printed and leaves the footer as it was.
    public void loadEarningsFooter(Bundle bundle) {
        double checkAmount = 0;
        double billPayAmount = 0;
        double debitAmount = 0;
        double otherAmount = 0;
        String totalAmount = null;
        int endMonth = 0;

        try {
            
            earningsList = (EarningsAccountList)bundle.getSerializable("itemCredit");
            creditBundle.putSerializable("itemCredit",earningsList);

            orientation = getActivity().getResources().getConfiguration().orientation;
            if(earningsList != null) {
                int year;
                int month;
                final Calendar curDate = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so in March it gives 2 and matches an entry with
                // interval month 2 of the same year; in January it gives 0, which becomes month 12
                // of the previous year.
                month = curDate.get(Calendar.MONTH);
                year = curDate.get(Calendar.YEAR);

                if(month == 0) {
                    month = 12;
                    year = year - 1;
                }
                // Every entry is checked; if two match, the later one's values overwrite the
                // earlier.
                for(int i =0 ; i<earningsList.earningsResponse.size();i++){
                    Log.d("Month :: " +earningsList.earningsResponse.get(i).getIntervalMonth(), "");
                    Log.d("Year :: " +earningsList.earningsResponse.get(i).getIntervalYear(), "");
                    if(year == earningsList.earningsResponse.get(i).getIntervalYear() && month == earningsList.earningsResponse.get(i).getIntervalMonth()) {
                        totalAmount = earningsList.earningsResponse.get(i).amount.formatted;
                        // Earn types compare case-insensitively against check, debit, bill pay and
                        // other; a type outside these adds to none of the four sums, and a
                        // repeated type keeps its last amount.
                        for(int j=0; j<earningsList.earningsResponse.get(i).types.size();j++) {
                            if (earningsList.earningsResponse.get(i).types.get(j).earnType.equalsIgnoreCase("check")) {
                                checkAmount = earningsList.earningsResponse.get(i).types.get(j)
                                        .amount.value;
                            }
                            if (earningsList.earningsResponse.get(i).types.get(j).earnType.equalsIgnoreCase("debit")) {
                                debitAmount = earningsList.earningsResponse.get(i).types.get(j)
                                        .amount.value;
                            }
                            if (earningsList.earningsResponse.get(i).types.get(j).earnType.equalsIgnoreCase("bill pay")) {
                                billPayAmount = earningsList.earningsResponse.get(i).types.get(j)
                                        .amount.value;
                            }
                            if (earningsList.earningsResponse.get(i).types.get(j).earnType.equalsIgnoreCase("other")) {
                                otherAmount = earningsList.earningsResponse.get(i).types.get(j)
                                        .amount.value;
                            }
                            // endMonth is read from the matching entry inside the type loop, so an
                            // entry with no types leaves it at 0.
                            endMonth = earningsList.earningsResponse.get(i).getIntervalEndMonth();
                        }
                    }
                }
                //Closing the dialog once calculation is done.
                AlertDialogParent dialogParent = (AlertDialogParent) DiscoverActivityManager.getActiveActivity();
                // The active activity must be an AlertDialogParent; otherwise the cast throws and
                // the catch below skips the footer.
                dialogParent.closeDialog();

                // Landscape fills the summary footer and shows the footer menu; other orientations
                // fill the graph footer.
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    footerOtis = (AccountActivityFooterOTIS) rootView.findViewById(R.id.account_activity_footer_otis);
                    footerOtis.updateSummary(billPayAmount, checkAmount, debitAmount, otherAmount, totalAmount , endMonth);
                    footerOtis.setVisibility(View.VISIBLE);

                    //footerMenu
                    footerMenu = (AccountActivityFooterMenu) rootView.findViewById(R.id.account_activity_footer_menu);
                    footerMenu.setVisibility(View.VISIBLE);

                } else {

                    footer = (AccountActivityFooter) rootView.findViewById(R.id.account_activity_footer);
                    footer.showGraph();
                    footer.updateActivityBreakdown(billPayAmount, checkAmount, debitAmount, otherAmount, totalAmount, endMonth);
                    footer.setVisibility(View.VISIBLE);

                }
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
        
    }

    // Receives a page of activity from a service call: ends the loading states, restarts the base
    // refresh listener, reads the page from "data1" and adds it to the list of its type. When the
    // page's type disagrees with the selected tab the selection is flipped first, so a Scheduled
    // page that arrives while posted is selected ends in the scheduled list. With no page only the
    // selected tab's table is shown.
    @Override
    public void handleReceivedData(final Bundle data) {

        // Every loading state ends here, including the load-more one set in fetchUrl.
        this.loading = false;
        clearMessages();
        hideLoadingSpinner();
        setLoadingMore(false);
        super.refreshListener();

        this.getLoadMoreFooter().resetViews();
        loadMoreView.setVisibility(View.GONE);

        final ListActivityDetail detail = (ListActivityDetail) data.getSerializable("data1");
        if (detail != null) {
            if ((detail.type == ActivityDetailType.Posted && headerButtons != null && !headerButtons.isPosted()) ||
                (detail.type == ActivityDetailType.Scheduled && headerButtons != null && headerButtons.isPosted())) {
                // we'll just correct the selection
                headerButtons.setSelectedCategory(!headerButtons.isPosted());
            }
        }


        if (headerButtons.isPosted()) {
            showPostedTable();
            if (detail != null) {
                updatePostedList(detail);
            }
        } else {
            showScheduledTable();
            if (detail != null) {
                updateScheduledList(detail);
            }
        }

        // No "next" link in the held detail means the last page has arrived.
        if (getNextUrl() == null) {
            this.disableLoadMore();
        }
        // Reported after each received page.
        trackDetailsLoaded();
        
    }

    // Adds a page to postedDetail, starting from an empty detail when none is held. While
    // BankConductor.resetActivityDetails is set the held pages are dropped first, so each page
    // replaces the list instead of extending it; the flag is not cleared here.
    private void updatePostedList(ListActivityDetail detail) {
        headerButtons.setSelectedCategory(true);

        if (BankConductor.resetActivityDetails) {
            this.postedDetail = null;
    
        }
        if (postedDetail == null) {
            postedDetail = new ListActivityDetail();
            postedDetail.activities = new ArrayList<>();
            postedDetail.links = new HashMap<>();
        }

        postedDetail = mergePostedDetail(postedDetail, detail);
        showPostedActivities(this.postedDetail);
    }

    // Mutates and returns currentDetail: activities are appended and links replaced by the new
    // page's. Example: 20 held items and a 20-item page give 40 items, with "next" now the new
    // page's link. Duplicates are not removed.
    public ListActivityDetail mergePostedDetail(ListActivityDetail currentDetail, ListActivityDetail newDetail) {
        currentDetail.links.clear();
        currentDetail.type = newDetail.type;
        currentDetail.activities.addAll(newDetail.activities);
        currentDetail.links.putAll(newDetail.links);


        return currentDetail;
    }

    // Same as updatePostedList for the scheduled list, selecting the scheduled tab.
    private void updateScheduledList(ListActivityDetail detail) {
        headerButtons.setSelectedCategory(false);

        if (BankConductor.resetActivityDetails)
            this.scheduledDetail = null;

        if (scheduledDetail == null) {
            scheduledDetail = new ListActivityDetail();
            scheduledDetail.activities = new ArrayList<>();
            scheduledDetail.links = new HashMap<>();
        }

        scheduledDetail = mergeScheduledDetail(scheduledDetail, detail);
        showScheduledActivities(scheduledDetail);

    }

    // Replaces rather than appends: currentDetail ends with only the new page's activities and
    // links, so 20 held items followed by a 5-item page leave 5. The user's scheduled list is also
    // set to null. Mutates and returns currentDetail.
    public ListActivityDetail mergeScheduledDetail(ListActivityDetail currentDetail, ListActivityDetail newDetail) {
        if (currentDetail.activities != null) {
            currentDetail.activities.clear();
        }

        BankUser.instance().setScheduled(null);
        currentDetail.activities.addAll(newDetail.activities);
        currentDetail.links.clear();
        currentDetail.type = newDetail.type;
        currentDetail.links.putAll(newDetail.links);


        return currentDetail;
    }

    

    // IRA accounts hide the posted/scheduled tab group and the spinner; others show the group.
    public void updateGroupVisibility() {
        if (headerButtons.getAccount().type.equalsIgnoreCase("ira")) {
            headerButtons.getGroup().setVisibility(View.GONE);
            hideLoadingSpinner();
        }
        else {
            headerButtons.getGroup().setVisibility(View.VISIBLE);
        }
    }

    // Shows the posted list and hides the scheduled one. An IRA account gets no adapter, the IRA
    // message and no load more. Otherwise the activities are sorted and put in the adapter; an
    // empty result shows the empty message and turns off load more. A null detail for other
    // accounts only switches visibility. Either way the state is saved.
    public void showPostedActivities(ListActivityDetail detail) {
        hideLoadingSpinner();
        getPostedListView().setVisibility(View.VISIBLE);
        getScheduledListView().setVisibility(View.GONE);
        
        
        if (headerButtons.getAccount().type.equalsIgnoreCase("ira")) {
            getPostedListView().setAdapter(null);
            postedAdapter.notifyDataSetChanged();
            headerButtons.getGroup().setVisibility(View.GONE);
            hideEmptyMessage();
            showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
            disableLoadMore();
            getLoadMoreFooter().hideAll();
        } else if (detail != null && detail.activities != null) {
            // Sorting changes the list passed in, which can be the account's own cached posted
            // list.
            Collections.sort(detail.activities, new AccountActivityDetailsComparable());
            postedAdapter.setAccount(headerButtons.getAccount());
            postedAdapter.clearDetails();
            postedAdapter.setDetails(detail.activities);

            headerButtons.getGroup().setVisibility(View.VISIBLE);
            getPostedListView().setAdapter(postedAdapter);

            // Judged by the adapter's count after setDetails, so a page list with no items shows
            // the tab's empty message.
            if (postedAdapter.getCount() < 1) {
                showEmptyMessage(getEmptyListMessage());
                disableLoadMore();
                getLoadMoreFooter().hideAll();
            }
                
            else {
                hideEmptyMessage();
                // A non-empty list can be pulled for more, and the header is set to the current
                // tab and account.
                getPostedListView().setPullLoadEnable(true);
                updateTableHeader(headerButtons.isPosted(), headerButtons.getAccount());
                getLoadMoreFooter().resetViews();
                loadMoreView.setVisibility(View.GONE);
            }
            postedAdapter.notifyDataSetChanged();
            if (getNextUrl() == null) {
                disableLoadMore();
            }
        }
        this.saveState();
    }

    // Mirror of showPostedActivities for the scheduled list; it also forces the scheduled tab, and
    // emptiness is judged by the list's size rather than the adapter count.
    public void showScheduledActivities(ListActivityDetail detail) {
        hideLoadingSpinner();
        headerButtons.setSelectedCategory(false);
        getPostedListView().setVisibility(View.GONE);
        getScheduledListView().setVisibility(View.VISIBLE);

        if (headerButtons.getAccount().type.equalsIgnoreCase("ira")) {
            getScheduledListView().setAdapter(null);
            scheduledAdapter.notifyDataSetChanged();
            showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
            disableLoadMore();
            getLoadMoreFooter().hideAll();
        }
        else if (detail != null && detail.activities != null) {
            Collections.sort(detail.activities, new AccountActivityDetailsComparable());
            scheduledAdapter.setActivityDetails(detail.activities);
            getScheduledListView().setAdapter(scheduledAdapter);

            if (detail.activities.size() < 1) {
                showEmptyMessage(getEmptyListMessage());
                disableLoadMore();
                getLoadMoreFooter().hideAll();
            }
                
            else {

                getScheduledListView().setPullLoadEnable(true);
                updateTableHeader(headerButtons.isPosted(), headerButtons.getAccount());
                getLoadMoreFooter().resetViews();
                loadMoreView.setVisibility(View.GONE);
            }
            scheduledAdapter.notifyDataSetChanged();
            if (getNextUrl() == null) {

                disableLoadMore();
            }
        }
        this.saveState();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.string_home;
    }

    /** Sets the table's header to the account shown and the tab chosen. */
    public void updateTableHeader(final boolean posted, final Account account) {
        headerButtons.setAccount(account);
        headerButtons.setSelectedCategory(posted);
    }

    /** Empties both lists before another account's activity loads. */
    public void clearActivityList() {
        postedDetail = null;
        scheduledDetail = null;
        postedAdapter.clearDetails();
        scheduledAdapter.setActivityDetails(new ArrayList<ActivityDetail>());
        postedAdapter.notifyDataSetChanged();
        scheduledAdapter.notifyDataSetChanged();
    }

    /** The footer back to its idle state: no page is loading. */
    public void resetLoadMore() {
        setLoadingMore(false);
        getLoadMoreFooter().resetViews();
        loadMoreView.setVisibility(View.GONE);
    }

    /** While a page of activity loads the list can't be pulled for more. */
    public void sortLayoutDisable() {
        getPostedListView().setPullLoadEnable(false);
        getScheduledListView().setPullLoadEnable(false);
    }

    /** @return the adapter of the scheduled items, which the deletions change */
    public BankAccountExpandListAdaptor getActivityMAdaptor() {
        return scheduledAdapter;
    }

    /** @return the scheduled page shown, which keeps the items left after a deletion */
    public ListActivityDetail getActivityClient() {
        return scheduledDetail;
    }

    /** The last scheduled item is gone: the list is empty and says so. */
    public void loadErrorLayout() {
        scheduledAdapter.getActivityDetails().clear();
        scheduledAdapter.notifyDataSetChanged();
        showEmptyMessage(getEmptyListMessage());
    }

    /** After a deletion: the header shows the account again and the list its items. */
    public void recreateFixedHeader() {
        updateTableHeader(headerButtons.isPosted(), headerButtons.getAccount());
        scheduledAdapter.notifyDataSetChanged();
    }

    // Message for an empty list of the selected tab.
    public String getEmptyListMessage() {
        return headerButtons.isPosted() ? this.getResources().getString(R.string.activity_no_posted) : this.getResources().getString(R.string.no_scheduled);
    }

    // Loads the posted tab for the header's account in order of preference: the postedDetail
    // already held, then the list cached on the account, then a service call with pull-to-load
    // disabled and the spinner shown until handleReceivedData runs. IRA accounts show the empty
    // IRA state instead.
    private void loadPostedActivity() {
        final Account acct = updateSelectedAccount(false);
        this.showPostedTable();
        this.clearMessages();
        this.headerButtons.setSelectedCategory(true);

        if (!headerButtons.getAccount().type.equalsIgnoreCase(
                "ira")) {
            if (this.postedDetail != null) {
                this.headerButtons.setSelectedCategory(true);
                this.showPostedActivities(postedDetail);
            } else if (acct.posted != null) {
                this.headerButtons.setSelectedCategory(true);
                // postedDetail now refers to the account's own list, so pages merged later also
                // change acct.posted.
                this.postedDetail = acct.posted;
                this.showPostedActivities(postedDetail);
            } else {
                this.getPostedListView().setPullLoadEnable(false);
                this.showLoadingSpinner();
                BankServiceCallFactory.getActivityCall(acct
                        .getLink("postedActivity"),
                        ActivityDetailType.Posted).submit();
            }
        } else {
            showPostedActivities((ListActivityDetail) null);
        }
    }

    // Same order of preference for the scheduled tab; the fetch goes through
    // fetchScheduledActivity.
    private void loadScheduledActivity() {
        final Account acct = updateSelectedAccount(false);

        this.showScheduledTable();
        this.clearMessages();
        this.headerButtons.setSelectedCategory(false);

        if (!headerButtons.getAccount().type.equalsIgnoreCase(
                "ira")) {

            if (this.scheduledDetail != null) {
                this.headerButtons.setSelectedCategory(false);
                this.showScheduledActivities(this.scheduledDetail);
            } else if (acct.scheduled != null) {
                this.headerButtons.setSelectedCategory(false);
                // scheduledDetail now refers to the account's own scheduled list.
                this.scheduledDetail = acct.scheduled;
                this.showScheduledActivities(scheduledDetail);
            } else {
                this.getScheduledListView().setPullLoadEnable(false);
                this.fetchScheduledActivity();
            }
        } else {
            this.showScheduledActivities((ListActivityDetail) null);
        }
    }

    /**
     * Collapses all cached scheduled items and shows them again
     */
    private void reloadScheduledDetail() {
        this.headerButtons.setSelectedCategory(false);
        final int total = this.scheduledDetail.activities.size();
        for (int i = 0; i < total; ++i) {
            this.scheduledDetail.activities.get(i).setExpandableFlag(false);
        }
        this.showScheduledActivities(this.scheduledDetail);
    }

    /**
     * Takes the scheduled items of the selected account, collapses them and shows them
     */
    private void reloadScheduledFromAccount() {
        this.headerButtons.setSelectedCategory(false);
        // Precondition: the header's account holds a scheduled list.
        this.scheduledDetail = updateSelectedAccount(false).scheduled;
        final int total = this.scheduledDetail.activities.size();
        for (int i = 0; i < total; ++i) {
            this.scheduledDetail.activities.get(i).setExpandableFlag(false);
        }
        this.showScheduledActivities(this.scheduledDetail);
    }

    // Hides both lists and shows the spinner until the scheduled page comes back through
    // handleReceivedData.
    private void fetchScheduledActivity() {
        this.headerButtons.setSelectedCategory(false);
        final Account acct = updateSelectedAccount(false);
        this.getPostedListView().setVisibility(View.GONE);
        this.getScheduledListView().setVisibility(View.GONE);

        this.showLoadingSpinner();

        BankServiceCallFactory.getActivityCall(acct.getLink("scheduledActivity"), ActivityDetailType.Scheduled).submit();
    }

    // Requests the page behind the held "next" link of the selected tab, showing the footer's
    // loading state. With no link, or an empty URL, load more is turned off and the footer reset.
    // IRA accounts do nothing.
    public void loadNextPage() {

        
        if(!headerButtons.getAccount().type.equalsIgnoreCase("ira")) {
            final ReceivedUrl url = getNextUrl();

            if (url != null && url.url != null && !url.url.isEmpty()) {
                this.getLoadMoreFooter().showLoadingState();
                loadMoreView.setVisibility(View.VISIBLE);
                fetchUrl(url.url);
            } else {
                this.disableLoadMore();
                this.getLoadMoreFooter().resetViews();
                loadMoreView.setVisibility(View.GONE);
            }
        }
    }

    // Returns null while no detail is held for the selected tab.
    public ReceivedUrl getNextUrl() {
        // The link comes from the last merged page, since both merges replace the links.
        if (headerButtons.isPosted()) {
            if (this.postedDetail != null) {
                return this.postedDetail.links.get("next");
            }
        } else if (this.scheduledDetail != null) {
            return this.scheduledDetail.links.get("next");
        }
        return null;
    }

    // Marks loading more and submits the URL typed by the selected tab, so the tab decides whether
    // the page is merged as posted or scheduled; handleReceivedData clears the loading state.
    public void fetchUrl(final String url) {

        setLoadingMore(true);

        hideLoadingSpinner();
        if (headerButtons.isPosted()) {

            BankServiceCallFactory.getActivityCall(url, ActivityDetailType.Posted).submit();

        } else {

            BankServiceCallFactory.getActivityCall(url, ActivityDetailType.Scheduled).submit();
        }
    }

    @Override
    public BaseAdapter getPostedAdapter() {
        return postedAdapter;
    }

    @Override
    public View getHeaderView() {
        return headerButtons;
    }

    // Writes the header's account and tab into stateBundle; the verify response is stored only
    // while the banner container is visible, and onCreateView shows it again. Returns the static
    // bundle itself.
    @Override
    public Bundle saveState() {
        stateBundle.putSerializable("acct-info", headerButtons.getAccount());
        stateBundle.putBoolean("isPosted", headerButtons.isPosted());
        if (this.getBannerView() != null && this.getBannerView().findViewById(R.id.banner_container) != null) {
            if (this.getBannerView().findViewById(R.id.banner_container).getVisibility() == View.VISIBLE) {
                stateBundle.putString("verify_visibility", VerifyTrialDepositRequest.getmVerifyResponse());
            }
        }
        return stateBundle;
    }

    // Restores account, tab and both details from a bundle. The page under "data1" decides the
    // table shown and "data2" fills the other detail, possibly with null; the sort order defaults
    // to 0. IRA accounts only get the IRA message, and a bundle without an account restores
    // nothing but the header. Then the elapsed login time is reported.
    @Override
    public void loadDataFromBundle(Bundle data) {
        if (data != null) {
            headerButtons.setAccount((Account) data.getSerializable("acct-info"));
            headerButtons.setPosted(data.getBoolean("isPosted", true));

            if (headerButtons.getAccount() != null && !headerButtons.getAccount().type.equalsIgnoreCase(
                    "ira")) {
                final ListActivityDetail firstBundle = (ListActivityDetail) data.getSerializable("data1");
                if (firstBundle != null) {
                    final boolean firstIsPosted = firstBundle.type == ActivityDetailType.Posted;
                    final ListActivityDetail secondBundle = (ListActivityDetail) data.getSerializable("data2");
                    // Example: "data1" Scheduled and "data2" Posted give scheduledDetail from
                    // data1, postedDetail from data2, and the scheduled table is shown.
                    if (firstIsPosted) {
                        postedDetail = firstBundle;
                        scheduledDetail = secondBundle;
                    } else {
                        scheduledDetail = firstBundle;
                        postedDetail = secondBundle;
                    }
                    headerButtons.setSortOrder(data.getInt("sort-order", 0));

                    if (firstBundle != null) {
                        if (firstIsPosted) {
                            showPostedTable();
                            showPostedActivities(firstBundle);
                        } else {
                            showScheduledTable();
                            showScheduledActivities(firstBundle);
                        }
                        if (getNextUrl() == null) {
                            disableLoadMore();
                        }
                    }
                }
            } else if (headerButtons.getAccount() != null && headerButtons.getAccount().type.equalsIgnoreCase(
                    "ira")) {
                showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
            }
            // Measured from the user's pre-login time, which trackDetailsLoaded later resets to 0.
            loginTime = Utils.logElapsedTime(BankUser.instance().getPreLoginTime());
            final HashMap<String, Object> contextData = new HashMap<>();
            contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
                    DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_login_time));
            contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_image_size_prop),Long.toString(loginTime));
            contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_pe),
                    DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_link_o));
            contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_pev1),
                    DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_login_time));
            TrackingHelper.trackCustomEvent(null, contextData);
            Log.d("tag", "loadDataFromBundle method called :::: Login Time");
        }
    }

    // Creates a new static header, replacing any held by an earlier instance, makes it the sort
    // button too, sets talkback descriptions and restores the tab from stateBundle (posted by
    // default).
    @Override
    public void createHeaderButtons() {
        
        headerButtons = new AccountActivityHeaderButtonsTablet(this.getActivity(), null);
        sortButton = headerButtons;

        headerButtons.getScheduledButton().setContentDescription(getResources().getString(R.string.bank_talk_back_schedule_btn));
        headerButtons.getPostedButton().setContentDescription(getResources().getString(R.string.bank_talk_back_activity_btn));
        headerButtons.setPosted(stateBundle.getBoolean("isPosted", true));


    }

    /**
     * Listens for group buttons header clicks
     */
    @Override
    public void onClick(View v) {
        // The clicked tab is recognized by comparing its text with the posted and scheduled
        // buttons' text; the view must be a TableHeaderButtonTablet. Both lists are hidden and
        // messages cleared before either branch.
        final TableHeaderButtonTablet button = (TableHeaderButtonTablet) v;
        getPostedListView().setVisibility(View.GONE);
        getScheduledListView().setVisibility(View.GONE);
        hideEmptyMessage();
        clearMessages();

        if (null != headerButtons) {
            if (headerButtons.getPostedButton().getText().equals(button.getText())) {

                announceButtonState(BankAccountActivityTableTablet.headerButtons.buttonGroup.getButton(0),
                        getResources().getString(R.string.bank_talk_back_activity_btn_selected));

                BankAccountActivityTableTablet.headerButtons.buttonGroup.getButton(1)
                        .setContentDescription(getResources().getString(R.string.bank_talk_back_schedule_btn));


                // With no account held nothing loads, and the lists stay hidden.
                if (headerButtons.getAccount() != null) {
                    if (headerButtons.getAccount().type != null && headerButtons.getAccount().type.equalsIgnoreCase("ira")) {
                        headerButtons.setSelectedCategory(true);
                        showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
                    }
                    else {
                        loadPostedActivity();
                        BankTrackingHelper.trackPageById(R.string.bank_analytics_account_posted_activity);
                    }
                }
            } else if (headerButtons.getScheduledButton().getText().equals(button.getText())) {
                // Both flags are set here, so unless a transfer or payment update is flagged, the
                // branch below that tests them runs: each tap on the scheduled tab drops the
                // cached scheduled list, fetches it again and clears both flags.
                BankConductor.scheduledTabSelected = true;
                BankConductor.reloadScheduled= true;
                announceButtonState(BankAccountActivityTableTablet.headerButtons.buttonGroup.getButton(1),
                        getResources().getString(R.string.bank_talk_back_schedule_btn_selected));

                BankAccountActivityTableTablet.headerButtons.buttonGroup.getButton(0)
                        .setContentDescription(getResources().getString(R.string.bank_talk_back_activity_btn));

                if (headerButtons.getAccount().type != null && headerButtons.getAccount().type.equalsIgnoreCase("ira")) {

                    headerButtons.setSelectedCategory(false);
                    showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
                } else {
                    headerButtons.setSelectedCategory(false);
                    getPostedListView().setVisibility(View.GONE);
                    getScheduledListView().setVisibility(View.GONE);
                    

                    if (BankConductor.scheduledTransferUpdated || BankConductor.scheduledPaymentUpdated) {

                        BankConductor.scheduledTransferUpdated = false;
                        BankConductor.scheduledPaymentUpdated = false;

                        // Same refresh as in onResume: the cached scheduled lists are dropped on
                        // the account and the fragment.
                        updateSelectedAccount(false).scheduled = null;
                        this.scheduledDetail = null;
                        fetchScheduledActivity();
                    } else if (BankConductor.scheduledTabSelected && BankConductor.reloadScheduled) {

                        updateSelectedAccount(false).scheduled = null;
                        this.scheduledDetail = null;
                        fetchScheduledActivity();
                        BankConductor.reloadScheduled = false;
                        BankConductor.scheduledTabSelected = false;
                    } else
                    //If we have a valid list to show, we show it
                    if (this.scheduledDetail != null) {
                        reloadScheduledDetail();
                    }
                    //If we have a valid account to show, we show it
                    else if (updateSelectedAccount(false).scheduled != null) {
                        reloadScheduledFromAccount();
                    }
                    else {
                        fetchScheduledActivity();
                    }
                }
                // Tracked for IRA and other accounts alike.
                BankTrackingHelper.trackPageById(R.string.bank_analytics_account_scheduled_activity);

            }
        }
    }

    // The footer's Go button calls onGoButtonClicked; the footer starts hidden in its idle state.
    @Override
    public void setupLoadMoreFooter() {
        getLoadMoreFooter().getGo().setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                onGoButtonClicked();
            }
        });
        getLoadMoreFooter().resetViews();
        loadMoreView.setVisibility(View.GONE);
    }

    // Both adapters start with the header's account, so headerButtons must exist before this runs.
    @Override
    public void createAdapters() {
        this.postedAdapter = new BankListAdapterTablet(this.getActivity(), this.headerButtons.getAccount(), R.layout.bank_table_item, this);
        this.scheduledAdapter = new BankAccountExpandListAdaptor(this.getActivity(), this.headerButtons.getAccount(), R.layout.bank_account_expand_group, this);
    }

    @Override
    public void showSearch() {
    }
    
    

    // Sets the delete status view's text and passes it to the header to show; both lookups go
    // through rootView, so the view must exist.
    public void showDeletedStatus() {
    	deleteStatusView = (StatusMessageView) rootView.findViewById(R.id.schedule_delete_status);
        deleteStatusView.setText(R.string.review_transfer_scheduled_deleted);
        headerButtons.showStatus(R.string.review_payments_scheduled_deleted, deleteStatusView);

    }

    /* Displays the scheduled payment deleted message */
    public final void showPaymentDeletedStatus() {
      	deleteStatusView = (StatusMessageView)rootView.findViewById(R.id.schedule_delete_status);
    	deleteStatusView.setText(R.string.review_payments_scheduled_deleted);
        headerButtons.showStatus(R.string.review_payments_scheduled_deleted, deleteStatusView);
    }
    
    // Shows the transfer-deleted message in the delete status view through the header.
    public final void showTransferDeletedStatus() {
      	deleteStatusView = (StatusMessageView)rootView.findViewById(R.id.schedule_delete_status);
    	deleteStatusView.setText(R.string.review_transfer_scheduled_deleted);
        headerButtons.showStatus(R.string.review_transfer_scheduled_deleted, deleteStatusView);
    	Log.i("JORDAN", "Schedule Transfer deleted");
    }

    // Both menu locations are menuLocationZero.
    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationZero;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationZero;
    }

    // Runs only when this fragment is the current content; after the account is restored, both
    // details are dropped so the load methods take the account's cached lists or fetch.
    @Override
    protected void reloadAccountActivity() {
        if (((DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment() instanceof BankAccountActivityTableTablet) {
            // restore the selected account from the saved state
            updateSelectedAccount(true);

            this.scheduledDetail = null;
            this.postedDetail = null;

            if (headerButtons.isPosted()) {
                loadPostedActivity();
            } else {
                loadScheduledActivity();
            }
        }
    }

    // Picks the account to show and starts its activity. One account: IRA shows the message,
    // others reload from saved state. Several: the deep-linked or current account, else the first,
    // and it alone is expanded in the list. An IRA account is reset with the posted tab selected;
    // any other is looked up again by id and shows its cached list for the selected tab, or is
    // reset and a service call submitted. Null data does nothing, not even saveState.
    @Override
    protected void onAccountsLoaded(final List<Account> data) {
        
        
        final BankDrawerActivity drawer = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

        if (data != null) {
            if (data.size() == 1) {
                final Account acct = data.get(0);

                if (acct.type.equalsIgnoreCase("ira")) {
                    showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
                } else {
                    reloadAccountActivity();
                }

                // currentAccountId follows the shown account; the earnings fetch in onResume uses
                // it.
                BankConductor.currentAccountId = acct.id;
                super.refreshAccountList();
            } else {

                Account acct;

                // With the view-activity deep link the current account is used as it stands;
                // otherwise the first account is used when none is current.
                if(BankUser.instance().getDeepLinkValue().equals(getResources().getString(R.string.deeplink_view_activity)))
                {   acct = BankUser.instance().getCurrentAccount();}
                else if (BankUser.instance().getCurrentAccount() == null) {
                    acct = data.get(0);
                } else {
                    acct = BankUser.instance().getCurrentAccount();
                }

                BankConductor.currentAccountId = acct.id;
                if (acct.type.equalsIgnoreCase("ira")) {
                    acct.setExpandableFlag(true);
                    accountAdapter.notifyDataSetChanged();

                    super.refreshAccountList();
                    ((BankAccountActivityTableTablet) drawer.getCurrentContentFragment()).resetAccountActivity(acct, acct.posted);
                    this.headerButtons.setSelectedCategory(true);
                    BankConductor.reloadScheduled = true;
                    showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
                } else {
                    
                    // Both details are dropped so nothing of the earlier account is shown or
                    // extended.
                    this.scheduledDetail = null;
                    this.postedDetail = null;
                    // Only the chosen account ends expanded in the account list.
                    for (int i = 0; i < data.size(); ++i) {
                        data.get(i).setExpandableFlag(false);
                    }
                    acct.setExpandableFlag(true);
                    accountAdapter.notifyDataSetChanged();

                    super.refreshAccountList();

                    BankUser.instance().setCurrentAccount(acct);
                    if (acct != null) {
                        showLoadingSpinner();
                        // The live account object is looked up by id and made current, replacing
                        // the one chosen above.
                        final Account account = BankUser.instance().getAccount(acct.id);
                        BankUser.instance().setCurrentAccount(account);

                        // A cached list is shown through showAccountActivity; otherwise the
                        // fragment is reset and the page requested, with the spinner left on until
                        // it arrives in handleReceivedData.
                        if (headerButtons.isPosted()) {
                            if (account.posted != null) {
                                if (drawer.getCurrentContentFragment() instanceof BankAccountActivityTableTablet)
                                    ((BankAccountActivityTableTablet) drawer.getCurrentContentFragment()).showAccountActivity(account, account.posted);
                            } else {
                                ((BankAccountActivityTableTablet) drawer.getCurrentContentFragment()).resetAccountActivity(account, account.posted);
                                BankConductor.reloadScheduled = true;
                                if (account.type.equalsIgnoreCase("ira")) {
                                    showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
                                }

                                if (!account.type.equalsIgnoreCase("ira"))
                                    BankServiceCallFactory.getActivityCall(account.getLink("postedActivity"), ActivityDetailType.Posted).submit();
                            }
                        } else {
                            if (account.scheduled != null) {
                                if (drawer.getCurrentContentFragment() instanceof BankAccountActivityTableTablet)
                                    ((BankAccountActivityTableTablet) drawer.getCurrentContentFragment()).showAccountActivity(account, account.scheduled);
                            } else {
                                ((BankAccountActivityTableTablet) drawer.getCurrentContentFragment()).resetAccountActivity(account, account.scheduled);
                                BankConductor.reloadScheduled = true;
                                if (account.type.equalsIgnoreCase("ira")) {
                                    showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
                                }

                                if (!account.type.equalsIgnoreCase("ira"))
                                    BankServiceCallFactory.getActivityCall(account.getLink("scheduledActivity"), ActivityDetailType.Scheduled).submit();
                            }
                        }

                    }
                }
            }

            // Saved after every non-null load, with one account or several.
            this.saveState();

        }
    }

    // Makes the given account, looked up again by id, the header's and the user's current account,
    // takes the tab from the type of det, drops both details and loads that tab from the account's
    // cached lists or a fetch. det must be non-null for non-IRA accounts; IRA accounts show the
    // IRA message and an empty posted table.
    public void showAccountActivity(Account acct, final ListActivityDetail det) {
        if (acct != null) {
            acct = BankUser.instance().getAccount(acct.id);
        }
        headerButtons.setAccount(acct);

        BankUser.instance().setCurrentAccount(acct);

        if (!headerButtons.getAccount().type.equalsIgnoreCase(
                "ira")) {

            final boolean firstIsPosted = det.type == ActivityDetailType.Posted;

            this.headerButtons.setSelectedCategory(firstIsPosted);

            this.scheduledDetail = null;
            this.postedDetail = null;

            if (headerButtons.isPosted()) {

                this.loadPostedActivity();
            } else {

                this.loadScheduledActivity();
            }
        } else {
            showEmptyMessage(getResources().getString(R.string.activity_ira_noaccount_details));
            this.showPostedActivities((ListActivityDetail) null);
            this.disableLoadMore();
            getLoadMoreFooter().hideAll();
        }
    }

    // Makes the account current like showAccountActivity but loads nothing: other accounts only
    // drop both details, while IRA accounts show both empty tables, which leaves the scheduled one
    // visible.
    public void resetAccountActivity(Account acct, final ListActivityDetail det) {
        if (acct != null) {
            acct = BankUser.instance().getAccount(acct.id);
        }
        headerButtons.setAccount(acct);

        BankUser.instance().setCurrentAccount(acct);

        if (!headerButtons.getAccount().type.equalsIgnoreCase("ira")) {
            this.scheduledDetail = null;
            this.postedDetail = null;
        } else if (headerButtons.getAccount().type.equalsIgnoreCase("ira")) {
            showPostedActivities((ListActivityDetail) null);
            showScheduledActivities((ListActivityDetail) null);
        }

    }

    @Override
    public void onAccountUpdated(final BankUser user, final Account update) {
    }

    // A visible screen reloads at once; a hidden one drops both details so its next load reads the
    // account's lists or fetches again.
    @Override
    public void onAccountsUpdated(BankUser user, List<Account> accounts) {
        if (isFragmentVisible()) {
            this.reloadAccountActivity();
        }
        else {
            this.scheduledDetail = null;
            this.postedDetail = null;
        }
    }

    @Override
    public BaseAdapter getScheduledAdapter() {
        return scheduledAdapter;
    }

    @Override
    public Boolean isSearchEnabled() {
        return false;
    }
    
    

    // rootView is cleared so the destroyed view isn't reached through it.
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        rootView= null;
    }

    // Pull-to-refresh and load-more both request the next page rather than reloading the first.
    @Override
    public void onRefresh() {
        loadNextPage();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }
    
    @Override
    public void onTimeOut() {
        

    }

    /**
     * Requests the passcode status after a short delay when a passcode is enabled for the current user
     */
    private void checkPasscodeStatus() {
        final PasscodeUtils passcodeUtils = new PasscodeUtils(getActivity().getApplicationContext(), false);
        if(passcodeUtils.isPasscodeEnabled()){
            // The check runs only for the user who saved the passcode; for another user passcode
            // use is switched off. After 2000 ms on this thread's Handler the passcode status is
            // requested, with null sent when reading the passcode fails.
            if(passcodeUtils.getSavedUserId().equalsIgnoreCase(getUserId())) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run(){
                        String passCode = null;
                        try {
                             passCode = passcodeUtils.getPasscode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FacadeFactory.getBankOnBoardActivityFacade()
                                .callGetPasscodeStatusServiceCallRetro(getContext(),
                                        passCode, null,null);
                    }
                }, 2000);
            }else {
                passcodeUtils.setPasscodeEnabled(false);
            }
        }
    }

    @Override
    public void onBackPressed() {

    }

    // Always returns true, and resets the view-check flag each time it is asked.
    @Override
    public boolean isBackPressDisabled() {
        BankUser.instance().setViewCheckButtonPressed(false);
        return true;
    }

    // Sets the button's talkback description and sends an accessibility-focused event for it
    // through its parent. Nothing changes when the button has no parent or accessibility is off,
    // so the description is then left as it was.
    public void announceButtonState(TableHeaderButtonTablet button, String state) {

        final ViewGroup group;

        group = (ViewGroup)button.getParent();

        if (null != group) {
            final AccessibilityManager manager;

            manager = (AccessibilityManager)button.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

            if (null != manager && manager.isEnabled()) {
                final AccessibilityEvent event;

                event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                button.setContentDescription(state);
                button.onInitializeAccessibilityEvent(event);
                group.requestSendAccessibilityEvent(button, event);
            }
        }
    }

    // Reports time elapsed since the user's pre-login time with the details-load labels, then
    // resets the pre-login time to 0.
    public void trackDetailsLoaded() {
        detailsLoadTime = Utils.logElapsedTime(BankUser.instance().getPreLoginTime());
        final HashMap<String, Object> contextData = new HashMap<>();
        contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
                DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_details_load_time));
        contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_image_size_prop),Long.toString(detailsLoadTime));
        contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_pe),
                DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_link_o));
        contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_pev1),
                DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_login_time));
        TrackingHelper.trackCustomEvent(null, contextData);
        BankUser.instance().setPreLoginTime(0L);
    }

}

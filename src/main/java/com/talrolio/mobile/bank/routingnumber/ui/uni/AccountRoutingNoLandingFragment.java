/*
 * Screen listing each deposit account's routing and account numbers as AccountRoutingNoBase rows.
 * The data comes from the static bundle that AccountRoutingNoMasterFragment keeps, under the keys
 * "routingNumber" and "Account". On phones reached from the account screen, one masked row for the
 * selected account is shown, with a show/hide toggle and nickname editing. Otherwise every account
 * gets a row. Phones stack rows in one list, while tablets split them between two column layouts.
 * maskPrefix builds up across masking runs, so it is reset before each populate.
 */
package com.talrolio.mobile.bank.routingnumber.ui.uni;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberList;
import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberResponse;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountRoutingNoLandingFragment extends BaseFragment {


    private View landingView;

    /**
     * Appended to by addMaskedRow and kept as the masked text for the hide toggle. Callers reset
     * it to "" before populateRoutingNumbers.
     */
    String maskPrefix = "";
    private ScrollView routingScrollView;
    private TextView noRoutingText;
    /**
     * The tablet column layouts. They are only looked up when BankDrawerActivity.isTablet is true.
     */
    LinearLayout evenRoutingList ;
    LinearLayout oddRoutingList ;
    private RoutingNumberList routingNumberList;
    /**
     * The single phone list. It is only looked up when isTablet is false.
     */
    private LinearLayout routingNoList;
    public Bundle routingArguments = Utils.getPrimaryBundle();
    /**
     * Toggle state for the masked row, starting hidden. It lives on the fragment, not the row.
     */
    boolean showingAccountNumber = false;


    /**
     * Inflates the routing number screen and fills in its rows
     *
     * @param inflater Inflates the View
     * @param container ViewGroup of the View
     * @param savedInstanceState Saved Instance State Bundle
     * @return The View that was inflated for this screen
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        BankTrackingHelper.trackPageById(R.string.bank_routing_number_landing);
        landingView = inflater.inflate(R.layout.routing_no_landing_page, null);
        noRoutingText = (TextView) landingView.findViewById(R.id.norouting);
        routingScrollView =(ScrollView) landingView.findViewById(R.id.routing_layout) ;

        configureActionBar();

        // The layout offers either one list or two columns. Only the views for the current device
        // kind are fetched, and the others stay null.
        if(!BankDrawerActivity.isTablet )
        {
            routingNoList = (LinearLayout) landingView.findViewById(R.id.routing_no_list) ;
        }
        else{
            oddRoutingList   =  (LinearLayout) landingView.findViewById(R.id.odd_routing) ;
            evenRoutingList  =  (LinearLayout) landingView.findViewById(R.id.even_routing) ;
        }
        maskPrefix = "";
        populateRoutingNumbers();
        return landingView;
    }

    @Override
    public int getActionBarTitle() {
        return !BankDrawerActivity.isTablet && BankUser.instance().getFromAccountactivity() ?
                R.string.Account_details : R.string.sub_section_title_acc_routing_number;
    }

    @Override
    public int getGroupMenuLocation() {
        return 0;
    }

    @Override
    public int getSectionMenuLocation() {
        return 0;
    }
    /**
     * Clears the phone list and rebuilds it. It uses routingNoList, which is only set on phones.
     * maskPrefix is cleared first so the masked number is not appended twice.
     */
    public void refresh() {
        maskPrefix="";
        routingNoList.removeAllViews();
        populateRoutingNumbers();
    }

    private void populateRoutingNumbers(){

        // On large screen devices when the master is first shown routingArguments
        // are initialized
        if (BankDrawerActivity.isTablet && routingArguments != null
                && routingArguments.isEmpty()) {
            routingArguments.clear();
            routingArguments = AccountRoutingNoMasterFragment.arguments;
        }
        // Without deposit-eligible accounts, only the empty-state text is shown and no rows are
        // built.
        if (!BankUser.instance().hasDepositEligibleAccounts()) {
            noRoutingText.setVisibility(View.VISIBLE);
            routingScrollView.setVisibility(View.GONE);
        } else {
            noRoutingText.setVisibility(View.GONE);
            routingScrollView.setVisibility(View.VISIBLE);
            routingArguments =  AccountRoutingNoMasterFragment.arguments;
            // Rows are built only when the master's bundle exists and carries a RoutingNumberList
            // under "routingNumber".
            if (routingArguments != null && routingArguments .getSerializable("routingNumber") != null) {
                routingNumberList = (RoutingNumberList) routingArguments  .getSerializable("routingNumber");
                if (routingNumberList != null) {
                    // Phone plus arrival from the account screen selects the single masked row;
                    // any other combination lists every account unmasked.
                    if (!BankDrawerActivity.isTablet && BankUser.instance().getFromAccountactivity()) {
                        addMaskedRow();
                    } else {
                        addAllRows();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /***
     * Sets the action bar title
     */
    public void configureActionBar() {
        setActionBarTitle(R.string.sub_section_title_acc_routing_number);
    }

    /**
     * This method will add all the rows to the view
     */
    private void addAllRows() {
        // count is incremented before addRowView, so the first row gets 1. On tablets rows 1, 3, 5
        // go to the odd column and rows 2, 4 to the even one.
        int count = 0;
        Activity activity = DiscoverActivityManager.getActiveActivity();
        List<RoutingNumberResponse> responseValues = routingNumberList.routingNumberResponseList;
        for (int i = 0; i < responseValues.size(); i++) {
            // Rows are built on the application context. The edit dialog uses the activity each
            // row captures itself.
            AccountRoutingNoBase accountRoutingNoBase = new AccountRoutingNoBase(activity.getApplicationContext());
            count++;
            accountRoutingNoBase.setValues(responseValues.get(i).routingNumber,
                    responseValues.get(i).accountNumber.formatted,
                    responseValues.get(i).nickName);
            if (!BankDrawerActivity.isTablet) {
                routingNoList.addView(accountRoutingNoBase);
            } else {
                addRowView(accountRoutingNoBase, count);
            }
            // In the all-rows layout no nickname divider is shown under any row.
            accountRoutingNoBase.hideNickDivider();
        }
    }

    /**
     * Linear search by id. It returns null when the list is null or no entry matches. It calls
     * equals on each response id, so those ids must be non-null.
     */
    private RoutingNumberResponse findResponseById(final String id) {
        if (routingNumberList.routingNumberResponseList != null) {
            for (final RoutingNumberResponse response : routingNumberList.routingNumberResponseList) {
                if (response.id.equals(id)) {
                    return response;
                }
            }
        }
        return null;
    }

    /**
     * This method will add masked row to the view
     */
    private void addMaskedRow() {
        Activity activity = DiscoverActivityManager.getActiveActivity();
        // The selected account comes from the same bundle under "Account". Its id selects the
        // response to show.
        Account account = (Account) routingArguments.getSerializable("Account");
        AccountRoutingNoBase accountRoutingNoBase = new AccountRoutingNoBase(activity.getApplicationContext());
        final RoutingNumberResponse response = findResponseById(account.id);
        accountRoutingNoBase.accountView.setVisibility(View.VISIBLE);
        // masked account number
        String maskedAccountNumber = response.accountNumber.formatted
                .substring(0,
                        response.accountNumber.formatted.length() - 4);
        String unmaskedLastFour = response.accountNumber.formatted
                .substring(response.accountNumber.formatted.length() - 4);
        int characterCount = 0;
        char replacementChar = '*';
        // Replacing any character of the string with '*' always leaves a '*', so characterCount
        // ends equal to the masked part's length. For "1234-5678", the part "1234-" gives 5 and
        // the result is "*****5678", with separators masked too.
        for (int i = 0; i < maskedAccountNumber.length(); i++) {
            replacementChar = maskedAccountNumber.charAt(i);
            if (maskedAccountNumber.replace(replacementChar, '*').contains("*")) {
                characterCount = characterCount + 1;
            }
        }
        for (int i = 0; i < characterCount; i++) {
            maskPrefix = maskPrefix + "*";
        }
        maskPrefix = maskPrefix + unmaskedLastFour;
        // The tag carries the response id, which showEditDialog later passes to the dialog as the
        // routing id.
        accountRoutingNoBase.setValues(response.routingNumber, maskPrefix, response.nickName);
        accountRoutingNoBase.setTag(response.id);
        accountRoutingNoBase.accountView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap shows the full number and switches the link text to
                        // "hide". The next tap restores maskPrefix. Each tap calls setValues
                        // again, which rebinds the copy handlers to the text now displayed.
                        showingAccountNumber = !showingAccountNumber;
                        if (showingAccountNumber) {
                            accountRoutingNoBase.accountView
                                    .setText(R.string.account_hide);
                            accountRoutingNoBase.setValues(
                                    response.routingNumber,
                                    response.accountNumber.formatted,
                                    response.nickName);
                            final Map<String, Object> contextData = new HashMap<String, Object>();
                            contextData.put(
                                    AnalyticsPage.LINK_NAME,
                                    DiscoverActivityManager.getActiveActivity()
                                            .getResources()
                                            .getString(
                                                    R.string.bank_analytics_view_account_number));
                            TrackingHelper.trackAction(null,
                                    contextData);
                        } else {
                            accountRoutingNoBase.accountView
                                    .setText(R.string.account_view);
                            accountRoutingNoBase.setValues(
                                    response.routingNumber, maskPrefix,
                                    response.nickName);
                            final Map<String, Object> contextData = new HashMap<String, Object>();
                            contextData.put(
                                    AnalyticsPage.LINK_NAME,
                                    DiscoverActivityManager
                                            .getActiveActivity()
                                            .getResources()
                                            .getString(
                                                    R.string.bank_analytics_hide_account_number));
                            TrackingHelper.trackAction(null,
                                    contextData);
                        }
                    }
                });
        if (!BankDrawerActivity.isTablet) {
            routingNoList.addView(accountRoutingNoBase);
        } else {
            // Count 0 is even, so on tablets the single masked row lands in the even column.
            addRowView(accountRoutingNoBase, 0);
        }
        // Called after the row is in the layout, which turns on the edit link, account toggle and
        // nickname views.
        accountRoutingNoBase.showEditable();
    }

    private void addRowView(final AccountRoutingNoBase accountRoutingNoBase, final int count){
        // Odd counts go to oddRoutingList. Even counts, including 0, go to evenRoutingList.
        if(count % 2 != 0) {
            oddRoutingList.addView(accountRoutingNoBase);

        } else {
            evenRoutingList.addView(accountRoutingNoBase);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, it asks for any in-app message under the
        // "accounts_accountNumbers" key.
        BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(),
                "accounts_accountNumbers");
    }
}

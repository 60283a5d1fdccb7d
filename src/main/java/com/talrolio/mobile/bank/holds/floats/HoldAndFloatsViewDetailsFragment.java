package com.talrolio.mobile.bank.holds.floats;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.activity.ActivityDetail;
import com.talrolio.mobile.bank.services.account.activity.BankAccountFloats;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class is used to show view details page as a master detail for multiple
 * checks
 */
public class HoldAndFloatsViewDetailsFragment extends BaseFragment {

    /**
     * View used for displaying the view details page
     */
    private View view;

    /**
     * ActivityDetail object which has the details of the transaction
     */
    private ActivityDetail detail;

    /**
     * Bundle object containing the fragment arguments
     */
    public static Bundle bundle;

    /**
     * Account object containing the basic details of the account
     */
    private Account account;

    /**
     * TextView used to display the static text fields
     */
    private TextView currentBalance, transactionName, totalDeposit, checkreturn;

    /**
     * LinearLayout used as the container layout for the dynamic values
     */
    private LinearLayout dynamicLinearLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        // The page is tracked each time the view is created, including on re-creation.
        BankTrackingHelper.trackPageById(R.string.floatviewdetails_returned);

        // request a new view
        view = inflater.inflate(R.layout.view_details, null);

        dynamicLinearLayout = (LinearLayout) view
        		.findViewById(R.id.dynamic_view_details);

        transactionName = (TextView) view
        		.findViewById(R.id.transaction_name);

        totalDeposit = (TextView) view
        		.findViewById(R.id.total_deposit_value);

        currentBalance = (TextView) view
        		.findViewById(R.id.current_balance_value);

        checkreturn = (TextView) view.findViewById(R.id.check_return_text);

        // Create the screen
        createView();

        // return the view to the parent
        return view;
    }

    /**
     * Create the layout based on the state of the view details page, using the
     * transaction detail and account passed in the arguments
     */
    private void createView() {

        // The bundle is a static field shared by all instances, so the latest fragment's arguments
        // replace earlier ones.
        bundle = this.getArguments();

        if (bundle != null) {

            // Both keys are required; if either is missing, no field is filled and the layout
            // defaults stay.
            if ((bundle.getSerializable("viewDetails") != null)
                    && (bundle.getSerializable(
                    "Accounts") != null)) {

                detail = (ActivityDetail) bundle.getSerializable(
                        "viewDetails");

                account = (Account) bundle.getSerializable(
                        "Accounts");

                if (detail != null) {
                    setStaticViewContents();
                    populateDynamicView();
                }
            }
        }
    }

    /**
     * Method used to set the data for static fields
     */
    private void setStaticViewContents() {

        // The title is set only when there is at least one float; a null or empty list leaves the
        // layout's text.
        if ((detail.floatsLinks != null) && (detail.floatsLinks.size() == 1)) {

            transactionName.setText(getActivity()
                    .getApplicationContext().getResources()
                    .getString(R.string.received_check));
        } else if ((detail.floatsLinks != null)
                && (detail.floatsLinks.size() > 1)) {
            transactionName.setText(getActivity()
                    .getApplicationContext().getResources()
                    .getString(R.string.received_checks));
        }

        // Both detail.amount and detail.balance must be non-null here.
        totalDeposit.setText(detail.amount.formatted);

        currentBalance.setText(detail.balance.formatted);

        if ((account != null) && (account.type != null)) {

            // The returned-check note is hidden for checking accounts (case-insensitive) and shown
            // for any other type. With a null account or type, the layout's visibility stays.
            if (account.type.equalsIgnoreCase("checking")) {
                checkreturn.setVisibility(View.GONE);
            } else {
                checkreturn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This method is used to populate the dynamic view contents, returned
     * checks first, then the rest, each ordered by descending available date
     */
    private void populateDynamicView() {

        final Activity activity = DiscoverActivityManager
                .getActiveActivity();

        // This is the same list object as detail.floatsLinks, so the sort and reverse below
        // reorder the detail itself. The list must be non-null here, although
        // setStaticViewContents accepts null.
        List<BankAccountFloats> floatsResponse = detail.floatsLinks;

        Collections.sort(floatsResponse,
                new Comparator<BankAccountFloats>() {

                    @Override
                    public int compare(final BankAccountFloats float1,
                            final BankAccountFloats float2) {
                        // Dates are compared as strings, so the order is chronological only when
                        // every date has the same fixed-width, year-first form. A null date
                        // compares equal to anything.
                        if ((float1.availableDate != null)
                                && (float2.availableDate != null)) {

                            return float1.availableDate.compareToIgnoreCase(
                                    float2.availableDate);
                        }
                        return 0;
                    }
                });

        // Reversing the ascending sort gives the latest available date first.
        Collections.reverse(floatsResponse);

        // The first pass adds only returned checks, so they appear above all other floats.
        for (int i = 0; i < floatsResponse.size(); i++) {

            // The status must be non-null; the match ignores case.
            if (floatsResponse.get(i).status
                    .equalsIgnoreCase(ViewDetailsDynamicBase.CHECK_RETURNED)) {

                final ViewDetailsDynamicBase base = new ViewDetailsDynamicBase(
                        activity.getApplicationContext());

                base.setValues(floatsResponse.get(i).availableDate,
                        floatsResponse.get(i).amount.formatted,
                        floatsResponse.get(i).status);

                dynamicLinearLayout.addView(base);
            }
        }

        // The second pass appends every non-returned float, keeping the descending date order.
        for (int i = 0; i < floatsResponse.size(); i++) {

            if (!floatsResponse.get(i).status
                    .equalsIgnoreCase(ViewDetailsDynamicBase.CHECK_RETURNED)) {

                final ViewDetailsDynamicBase base = new ViewDetailsDynamicBase(
                        activity.getApplicationContext());

                base.setValues(floatsResponse.get(i).availableDate,
                        floatsResponse.get(i).amount.formatted,
                        floatsResponse.get(i).status);

                dynamicLinearLayout.addView(base);
            }
        }
    }

    @Override
    public int getActionBarTitle() {
        return R.string.hold_float_title_view_details;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankUser.instance().hasAccounts() ? BankUser.instance()
                .getAccounts().accounts.size() > 1 ? BankMenuItemLocationIndex.ACCOUNT_SUMMARY_GROUP
                : BankMenuItemLocationIndex.ACCOUNT_HOME
                : BankMenuItemLocationIndex.ACCOUNT_HOME;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankUser.instance().hasAccounts() ? BankUser.instance()
                .getAccounts().accounts.size() > 1 ? BankMenuItemLocationIndex.ACCOUNT_SUMMARY_SECTION
                : BankMenuItemLocationIndex.ACCOUNT_HOME
                : BankMenuItemLocationIndex.ACCOUNT_HOME;
    }
}

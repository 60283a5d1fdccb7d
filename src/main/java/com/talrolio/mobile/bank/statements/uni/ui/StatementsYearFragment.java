/*
 * Shows one account's statements as a grid of years, with links to pick another account and to
 * turn on paperless statements. onCreateView inflates the layout and calls createView. createView
 * chooses a bundle (fragment arguments, else the static bundledata) and wires the views. It then
 * calls loadView, which reads the account fields from that bundle, looks up the account's
 * StatementList in BankUser and passes the year list to StatementsYearAdapter. Then
 * enableDisablePaperless sets the paperless link's visibility. The account fields,
 * selectNewAccount and bundledata are static, so they are shared by every instance;
 * onConfigurationChanged rebuilds the views and refills bundledata from them.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessLandingFragment;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.statements.uni.helper.Statement;
import com.talrolio.mobile.bank.statements.uni.helper.StatementList;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;
import java.util.Map;

public class StatementsYearFragment extends BaseFragment{

    StatementsYearAdapter customGridAdapter;
    GridView gridView;
    TextView titleView;
    TextView TopNoteTextView;
    /**
     * Static, so it holds whichever instance last ran createView; onDestroyView clears it only
     * when it still points into this instance's view.
     */
    public static TextView selectNewAccount;
    public static final String ACCOUNT_NAME_KEY = "ACCOUNT_NAME";
    public static final String ACCOUNT_ID_KEY = "ACCOUNT_ID";
    public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    TextView enablePaperless;

    private StatementList statements;
    public View view_load;
    ArrayList<String> gridArray = new ArrayList<>();

    public static final String ANIMATION_KEY = "ANIMATION_KEY";
    boolean animationkey = false;

    private View view;
    private Bundle bundle = null;
    /**
     * Fallback bundle used when the fragment has no arguments; onConfigurationChanged clears it
     * and refills it through onSaveInstanceState.
     */
    public static Bundle bundledata = Utils.getPrimaryBundle();

    /**
     * Static account fields written by loadView and loadDataFromBundle, read back by
     * onSaveInstanceState and by loadView's statement lookup.
     */
    public static String accountTitle;
    public static String accountId;
    public static String accountType;

    static View.OnClickListener getSelectNewAccountListener(){
        return new View.OnClickListener(){
            @Override
            public void onClick(View view){
                BankConductor.navigateToAccountSelection();
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // createView must run after this assignment, since it looks up every child through
        // this.view.
        this.view = inflater.inflate(R.layout.bank_statements_landing, null);
        createView();
        return view;
    }

    /**
     * Inits the views for the fragment.
     */
    private void createView(){

        // Arguments win; without them, the account comes from the shared bundledata.
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            bundle = bundledata;
        }
        selectNewAccount = ((TextView) this.view.findViewById(R.id.select_new));
        selectNewAccount.setVisibility(View.VISIBLE);
        selectNewAccount.setOnClickListener(getSelectNewAccountListener());
        titleView = (TextView) view.findViewById(R.id.page_title);
        gridView = (GridView) view.findViewById(R.id.gridView1);
        enablePaperless = (TextView) view.findViewById(R.id.enable_paperless);
        TopNoteTextView = (TextView) view.findViewById(R.id.top_note_text);
        TopNoteTextView.setVisibility(View.VISIBLE);
        TopNoteTextView.setText(getResources().getString(R.string.account_landing_note_for_yearwise));
        // Runs before the grid is built, so a dialog still showing in the activity does not stay
        // over the new content.
        closeDialogIfShowing();
        gridArray.clear();
        loadView(view);
        // Uses the bundle's account id directly, so this works even if loadView stopped early on
        // an exception.
        enableDisablePaperless(bundle.getString(ACCOUNT_ID_KEY));
        enablePaperless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankTrackingHelper.trackPageById(R.string.bank_analytics_paperless_deeplink);
                BankConductor.navigateToPaperless();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BankDrawerActivity)getActivity()).runWithDefaultCallback((Runnable) null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares by identity, so a view another instance has since stored in the static field is
        // left alone.
        if (view != null && selectNewAccount == view.findViewById(R.id.select_new)) {
            selectNewAccount = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getActionBarTitle() {
        return R.string.statements_action_title;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationOne;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThree;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Static values are written first, then putAll copies the bundle, so the bundle's own keys
        // override them; for example, a bundle holding ACCOUNT_ID "A" leaves "A" in outState
        // whatever the static accountId is.
        if (bundle != null) {
            outState.putString(ACCOUNT_NAME_KEY, accountTitle);
            outState.putString(ACCOUNT_ID_KEY, this.accountId);
            outState.putString(ACCOUNT_TYPE, accountType);
            if (bundle != null) {
                outState.putAll(bundle);
            }
        }
    }

    /**
     * Load the data from the passed in bundle.
     *
     * @param bundle
     *            - Bundle
     */
    public void loadDataFromBundle(final Bundle bundle) {
        // Keys missing from the bundle set the matching static field to null.
        accountTitle = bundle.getString(ACCOUNT_NAME_KEY);
        accountId = bundle.getString(ACCOUNT_ID_KEY);
        accountType = bundle.getString(ACCOUNT_TYPE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs createView on the existing view, which is not inflated again, then refills the
        // shared bundledata so an instance without arguments sees the current account.
        createView();
        bundledata.clear();
        onSaveInstanceState(bundledata);
    }

    // get the list of years.
    private ArrayList<String> getListOfYears(){
        // Index 0 is the "Most Recent" label, then the first four characters of each statementDate
        // in list order, skipping repeats; dates "2023-05-01", "2023-01-01" and "2022-12-01" give
        // ["Most Recent", "2023", "2022"].
        final ArrayList<String> listOfYears = new ArrayList<>();
        listOfYears.add(0, "Most Recent");
        for(final Statement statement : statements.statementList ){
            String statmentYear = statement.statementDate.substring(0, 4);
            if(statmentYear != null && !listOfYears.contains(statmentYear)){
                listOfYears.add(statmentYear);
            }
        }
        return listOfYears;
    }

    public void closeDialogIfShowing(){
        // Any exception, including an activity that is not an AlertDialogParent or a null
        // activity, is caught and only printed.
        try {
            if(((AlertDialogParent)getActivity()).getDialog() != null && ((AlertDialogParent)getActivity()).getDialog().isShowing()){
                ((AlertDialogParent)getActivity()).closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadView(final View v){
        try {

            // Reads false when the key is absent.
            animationkey = bundle.getBoolean(ANIMATION_KEY);
            accountType = bundle.getString(ACCOUNT_TYPE);
            accountTitle = bundle.getString(ACCOUNT_NAME_KEY);
            // An absent name becomes an empty title rather than null.
            if(accountTitle == null) {
                accountTitle = "";
            }
            this.titleView.setText(accountTitle);

            accountId = bundle.getString(ACCOUNT_ID_KEY);

            // If the map has no entry for accountId, get returns null, orderStatements throws, and
            // the catch below leaves the grid without an adapter.
            this.statements = BankUser.instance().getAccountsToStatementsMap().get(StatementsYearFragment.accountId);
            this.statements.orderStatements();

            this.gridArray = getListOfYears();
            this.customGridAdapter = new StatementsYearAdapter(DiscoverActivityManager.getActiveActivity(), R.layout.view_statements_account,
                    this.gridArray, accountId, accountTitle, accountType);
            this.gridView.setAdapter(this.customGridAdapter);
            // Portrait gives 3 columns; landscape at DENSITY_HIGH (240 dpi) gives 5; other
            // landscape densities, such as 320 dpi, give 6.
            final int orientation = this.getResources().getConfiguration().orientation;
            final int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.gridView.setNumColumns(3);
            }
            else if(densityDpi == DisplayMetrics.DENSITY_HIGH){
                this.gridView.setNumColumns(5);
            }
            else {
                this.gridView.setNumColumns(6);
            }

            if(animationkey){
                // Writes false back into the same bundle, which may be the arguments or the shared
                // bundledata, so a later createView on that bundle skips the animation.
                bundle.putBoolean(ANIMATION_KEY, false);
                final Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fly_in_from_top_corner);
                gridView.setAnimation(myFadeInAnimation);
                myFadeInAnimation.start();
            }

            // Keeps the root view in view_load and re-reads the three account fields from the same
            // bundle.
            if (bundle != null) {
                view_load = v;
                loadDataFromBundle(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableDisablePaperless(final String accountId) {

        // The lookup result is used without a null check; a null account throws below when no
        // confirmed states exist.
        Account currentAccount = BankUser.instance().getAccount(accountId);

        // With no confirmed states recorded, the account decides: the link is hidden if the
        // account is already paperless or lacks the paperless edit key, and otherwise shown and
        // tracked.
        if (PaperlessLandingFragment.confirmedStates.isEmpty()) {
            if (currentAccount.paperless || !currentAccount.available
                    .contains(BankExtraKeys.paperlessEditKey)) {
                enablePaperless.setVisibility(View.GONE);
            } else {
                BankTrackingHelper.trackPageById(R.string.bank_analytics_enable_paperless_visible);
                enablePaperless.setVisibility(View.VISIBLE);
            }
        } else {
            // Otherwise only an entry whose key matches accountId changes the link; if none
            // matches, its visibility is left as it was and the account's flags are not consulted.
            for (Map.Entry<String, Boolean> entry : PaperlessLandingFragment.confirmedStates
                    .entrySet()) {
                String paperlessIDKey = entry.getKey().toString();
                if (paperlessIDKey.contentEquals(accountId)) {
                    // The Boolean is unboxed, so a null value stored for this key would throw
                    // here.
                    boolean status = PaperlessLandingFragment.confirmedStates.get(paperlessIDKey);
                    if (status) {
                        enablePaperless.setVisibility(View.GONE);
                    } else {
                        BankTrackingHelper.trackPageById(R.string.bank_analytics_enable_paperless_visible);
                        enablePaperless.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}

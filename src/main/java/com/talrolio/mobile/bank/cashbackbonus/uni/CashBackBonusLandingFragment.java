/*
 * Shows a cash-back-bonus screen that swaps one of three contents into contentLayout: an earnings
 * bar chart, two redeem tiles, or a redemption history list. initViews inflates the layout,
 * gathers checking and money-market accounts offering "rewards", and picks the content from
 * clickPosition, which is read from the restored primary bundle or from the arguments unless a
 * static redeem or history flag is set. Earnings and history arrive later: loadEarnings and
 * showHistoryView submit service calls, and onEarningsLoaded and onHistoryLoaded take result
 * bundles holding "itemCredit". Static fields (selectedAccount, the two request flags,
 * historyAccountList, rewardsBalanceDollars, savedBundle) outlive any one instance. Tablets use a
 * CashBackBonusHeader whose buttons carry ids 0 to 2, while phones use three tab layouts with
 * dividers.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.CreditAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.EarningsAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.EarningsModal;
import com.talrolio.mobile.bank.services.cashbackbonus.GetCreditCardsServiceCall;
import com.talrolio.mobile.bank.services.cashbackbonus.HistoryAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.HistoryResponse;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListView;
import com.talrolio.mobile.bank.ui.table.TableLoadMoreFooter;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.Legend.LegendForm;
import com.github.mikephil.charting.utils.Legend.LegendPosition;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.XLabels.XLabelPosition;
import com.github.mikephil.charting.utils.YLabels;
import com.github.mikephil.charting.utils.YLabels.YLabelPosition;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This fragment displays the initial CBB screen and contains Redeem, Earnings
 * and History buttons.
 *
 */
public class CashBackBonusLandingFragment extends BaseFragment implements OnItemClickListener, OnChartValueSelectedListener {


	/**
	 * Colors for the four stack segments, applied in the order the BarEntry values are built in
	 * populateChart: other, debit, check, bill pay.
	 */
	public static final int[] chartColors = {
		Color.rgb(242, 189, 11),
		Color.rgb(0, 88, 133),
		Color.rgb(229, 139, 22),
		Color.rgb(107, 200, 211)
	};

	/**
	 * Static, so they outlive a fragment instance; onResume reopens redeem (checked first) or
	 * history while one is true, and initViews clears both when it restores a click position.
	 */
	public static boolean redeemRequested = false;
	public static boolean historyRequested = false;

	/**
	 * Shared account whose rewards are shown; loadEarnings, showHistoryView and
	 * getAccountDisplayName all dereference it, so updateAccountSelection or the spinner listener
	 * must set it first.
	 */
	public static Account selectedAccount;

	//History bundle
	public static HistoryAccountList historyAccountList = null;

	LayoutInflater inflater;
	TextView creditAccountTitle;
	TextView creditBalanceText;
	TextView balanceEndText;
	TextView earningsNextMonthText;
	TextView redeemAccountSelectionText;

	View rootView;
	RelativeLayout contentLayout;
	RelativeLayout spinnerLayout, singleAccountLayout;
	Spinner accountSpinner;
	BarChart earningsChart;
	TextView historyTextView;
	ImageView billPayIcon,checksIcon,debitIcon;
	TextView billPayLabel,checksLabel,debitLabel;
	public RelativeLayout earningsTab, redeemTab, historyTab;
	private LinearLayout earningHistoryLayout;
	CashBackBonusHeader headerButtons;
	private CBBHistoryBaseAdapter historyAdapter;
	
	/**
	 * Index into accountsWithRewards, not into the full account list; it is sent as "position"
	 * with the redeem bundle.
	 */
	public int selectedAccountIndex;
	public AccountList accountList; //all the accounts present in the banking section
	public ArrayList<Account> accountsWithRewards = new ArrayList<Account>(); // accounts who have rewards
	/**
	 * Whole-dollar rewards of the selected account: rewardsBalance.value divided by 100, or 0 when
	 * the account has no rewards balance.
	 */
	static long rewardsBalanceDollars;
	private final String selectedPositionKey = "isSelPos";
	ArrayList<String> balanceTexts = new ArrayList<String>();
	
	int rewardsAccountCount = 0;
	/**
	 * Open content: 0 earnings, 1 redeem, 2 history, matching the tablet button ids; saved as
	 * "CBB_click_position" when the phone rotates.
	 */
	int clickPosition;
	int initialSelection = 0;
	int[] monthIndexes = null;
	private StickyListHeadersListView historyListView;
	/**
	 * Set by buildEarningsModels only when some matched month carries at least one earning type;
	 * false makes setupEarningsChart show the empty layout.
	 */
	boolean hasEarningsData;
	/**
	 * Chart index of the month matching today, or -1 when none does, in which case populateChart
	 * centres on the last month.
	 */
	int currentMonthIndex = -1;

	/**
	 * One entry per calendar month, consecutive from the first response's interval date, with
	 * missing months filled with zeros.
	 */
	ArrayList<EarningsModal> earningsModels = null;
	
	//For name of the quarters to be displayed in a chart
	String quarterOneLabel = "Jan - Mar";
	String quarterTwoLabel = "Apr -Jun";
	String quarterThreeLabel = "Jul - Sep";
	String quarterFourLabel = "Oct - Dec";
	
	Spinner redeemSpinner = null;
	View redeemDivider,historyDivider,earningsDivider;
	Dialog popupDialog;
	public WindowManager.LayoutParams popupLayoutParams;
	/**
	 * Index the open popup currently shows after previous/next presses; -1 means no press yet, and
	 * dismissing the popup resets it.
	 */
	int selectedChartIndex = -1;
	TextView otherLabel = null;
	ImageView otherIcon = null;
	HistoryAccountList redeemHistory = null;
	/**
	 * Last chart selection, kept so onNothingSelected can reopen the popup for it.
	 */
	private Entry selectedEntry;
	private int selectedEntryIndex;
	ArrayList<HistoryResponse> historyItems = new ArrayList<HistoryResponse>();
	/**
	 * Passed to the earnings service call and replaced by the list from the onEarningsLoaded
	 * bundle.
	 */
	EarningsAccountList earningsAccountList = new EarningsAccountList();
	/**
	 * Host fragment, found as the active drawer activity's current content fragment; used only to
	 * set the action bar title.
	 */
	BankCashBonusMasterFragment masterFragment= null;
	private boolean stateRestored = false;

	public static Bundle savedBundle;

	/**
	 * Last history result; while non-null showHistoryView redisplays it without a new call, and
	 * choosing another account clears it so another account's history is not shown.
	 */
	private Bundle pendingHistoryBundle;

	/**
	 * The inflater is kept because onConfigurationChanged calls initViews again to rebuild the
	 * screen.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		this.inflater = inflater;

		initViews();

		return rootView;
	}

	private void initViews() {


		// With a null inflater rootView keeps the view inflated earlier, so the lookups below need
		// a prior inflation.
		if (inflater != null){
			rootView = inflater.inflate(R.layout.cash_back_bonus_landing, null);
		}
		
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.relative_layout_base);
		accountSpinner = (Spinner) rootView.findViewById(R.id.cbb_acct_spinner);
		earningsNextMonthText = (TextView) rootView.findViewById(R.id.earnings_next_monthtext);

		spinnerLayout = (RelativeLayout) rootView.findViewById(R.id.spinner_layout_cbb);
		creditAccountTitle = ((TextView) rootView.findViewById(R.id.credit_acct_title));
		creditBalanceText = ((TextView) rootView.findViewById(R.id.credit_balance));

		redeemAccountSelectionText = (TextView) rootView.findViewById(R.id.txt_redeem_account_selection);
		singleAccountLayout = (RelativeLayout) rootView.findViewById(R.id.credit_to_single_acc);
		balanceEndText = ((TextView) rootView.findViewById(R.id.balance_end_value));

		// Tablet: header buttons and an always-visible spinner area; phone: three tab layouts
		// whose dividers mark the open tab.
		if(BankDrawerActivity.isTablet){
			headerButtons = (CashBackBonusHeader)rootView.findViewById(R.id.cash_back_bonus_button);
			headerButtons.setButtons(CashBackBonusType.Earnings, CashBackBonusType.Redeem, CashBackBonusType.History);
			selectTab(0, CashBackBonusType.Earnings, true);
			int buttonCount = headerButtons.getChildCountButton();
			// Each button id is set to its index so tabClickListener can switch on v.getId(): 0
			// earnings, 1 redeem, 2 history.
			for(int i=0;i <buttonCount ;i++){
				headerButtons.getButtonAt(i).setId(i);
				headerButtons.getButtonAt(i).setOnClickListener(tabClickListener);
			}
			spinnerLayout.setVisibility(View.VISIBLE);
			singleAccountLayout.setVisibility(View.GONE);
			savedBundle = Utils.getPrimaryBundle();
		}else{
			earningsTab = (RelativeLayout) rootView.findViewById(R.id.relEarnings);
			historyTab = (RelativeLayout) rootView.findViewById(R.id.relHistory);
			redeemTab = (RelativeLayout) rootView.findViewById(R.id.relRedeem);
			redeemDivider = rootView.findViewById(R.id.divider_redeem);
			historyDivider = rootView.findViewById(R.id.divider_history);
			earningsDivider = rootView.findViewById(R.id.divider_earnings);
			// All phone dividers start hidden; the switch below shows the one for clickPosition.
			redeemDivider.setVisibility(View.GONE);
			historyDivider.setVisibility(View.GONE);
			earningsDivider.setVisibility(View.GONE);
			setupTabClickListeners();
		}

		// Must run before content is chosen, because loadEarnings and showHistoryView read
		// selectedAccount.
		updateAccountSelection();

		masterFragment = (BankCashBonusMasterFragment) ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment();

		// Restore path after a phone rotation: onConfigurationChanged stored the click position
		// and, when the spinner was visible, its selection in the primary bundle.
		if (BankConductor.restoreFromSavedBundle) {
			final Bundle savedBundle = Utils.getPrimaryBundle();
			if (savedBundle != null) {
				clickPosition = savedBundle.getInt("CBB_click_position", 0);
				// Clearing both flags lets the switch below pick the content from the restored
				// click position.
				redeemRequested = false;
				historyRequested = false;
				if(savedBundle.containsKey("cbb_selected_spinner")){
					accountSpinner.setSelection(savedBundle.getInt("cbb_selected_spinner"));
					
				}
			}
		}else {
			// Normal entry: the caller may pass the tab to open as "CBB_click_position" in the
			// arguments.
			final Bundle b = getArguments();
			
			if (b != null && b.containsKey("CBB_click_position")) {
				clickPosition = b.getInt("CBB_click_position", 0);
				redeemRequested = false;
				historyRequested = false;
			}
		}

		// Reset so that a later creation reads its arguments instead of the stale primary bundle.
		BankConductor.restoreFromSavedBundle = false;
		
		//Hides the divider in Phone
		if(!BankDrawerActivity.isTablet){
			rootView.findViewById(R.id.divider1).setVisibility(View.GONE);
		}
		
		// When a flag is set, onResume shows redeem or history instead, so nothing is built here.
		if (!redeemRequested && !historyRequested)
		{
			// A clickPosition other than 0, 1 or 2 leaves contentLayout empty.
			switch (clickPosition) {
			case 0:
				if(BankDrawerActivity.isTablet){
					masterFragment.setActionBarTitle(R.string.sub_section_title_earnings_activity);
					selectTab(0, CashBackBonusType.Earnings, true);
				}else{
					masterFragment.setActionBarTitle(R.string.section_title_cash_back_bonus);
					earningsDivider.setVisibility(View.VISIBLE);
					historyDivider.setVisibility(View.GONE);
					redeemDivider.setVisibility(View.GONE);
				}
				loadEarnings();
				break;
			case 1:
				if(BankDrawerActivity.isTablet){
					masterFragment.setActionBarTitle(R.string.sub_section_title_redeem_rewards);
					selectTab(1, CashBackBonusType.Redeem, true);
				}else{
					masterFragment.setActionBarTitle(R.string.section_title_cash_back_bonus);
					earningsDivider.setVisibility(View.GONE);
					historyDivider.setVisibility(View.GONE);
					redeemDivider.setVisibility(View.VISIBLE);
				}
				showRedeemView();
				break;
			case 2:
				if(BankDrawerActivity.isTablet){
					masterFragment.setActionBarTitle(R.string.sub_section_title_redemption_history);
					selectTab(2, CashBackBonusType.History, true);
				}else{
					masterFragment.setActionBarTitle(R.string.section_title_cash_back_bonus);
					earningsDivider.setVisibility(View.GONE);
					historyDivider.setVisibility(View.VISIBLE);
					redeemDivider.setVisibility(View.GONE);
				}
				showHistoryView();
				break;
			}
		}
		
		// The selection listener is attached only after the initial selection has been applied
		// above.
		setupSpinnerListener();
		
		// getView() is null during the first onCreateView, so this replacement only happens when
		// initViews is called again on an existing view.
		final ViewGroup p = (ViewGroup) getView();
		if(p!=null){
			p.removeAllViews();
			p.addView(rootView);
		}
	}

	/**
	 * Update a spinner containing the user's accounts.
	 */
	private void updateAccountSelection()
	{	
		// A null account list from the user keeps the previously loaded accountList.
		if(BankUser.instance().getAccounts()!=null){
			accountList = BankUser.instance().getAccounts();	
		}
		Account primaryAccount =BankUser.instance().getCurrentAccount();
		accountsWithRewards.clear();
		balanceTexts.clear();
		
		// Only checking and money-market accounts are eligible; an account is added once for each
		// "rewards" entry in its available list.
		for (int i = 0; i < accountList.accounts.size(); i++) 
		{
			/* check required for displaying rewards balance only for 
			 * checking & money market type of accounts */
			if((accountList.accounts.get(i).type.equalsIgnoreCase("checking") ||
					accountList.accounts.get(i).type.equalsIgnoreCase("money_market")) && accountList.accounts.get(i).available!=null)
			{
				for (Object object : accountList.accounts.get(i).available) {
					
					if (object.toString().equals("rewards")) {
						accountsWithRewards.add(accountList.accounts.get(i));
					}

				}
			}
		}
		
		rewardsAccountCount = accountsWithRewards.size();

		// With exactly one rewards account there is no choice to make, so the spinner is hidden
		// and a single-account text is shown.
		if (rewardsAccountCount == 1) {

			selectedAccount = accountsWithRewards.get(0);
			balanceTexts.add(accountsWithRewards.get(0).balance.formatted);

			if(BankDrawerActivity.isTablet){
				spinnerLayout.setVisibility(View.GONE);
				creditAccountTitle.setVisibility(View.GONE);
				creditBalanceText.setText(accountsWithRewards.get(0).getDottedFormattedAccountNumber());

				String accName = accountsWithRewards.get(0).getDottedFormattedAccountNumber();
				accName.substring(accName.length() - 5, accName.length() - 1);
				creditBalanceText.setContentDescription(formatAccountNumber(accName));
			} else{
				accountSpinner.setVisibility(View.GONE);
				redeemAccountSelectionText.setText(getAccountDisplayName());
			}

			singleAccountLayout.setVisibility(View.VISIBLE);

			if (accountsWithRewards.get(0).rewardsBalance != null) {
				balanceEndText.setText(accountsWithRewards.get(0).rewardsBalance.formatted);
				// Converts the stored value to whole dollars; without a rewards balance both the
				// text and the dollars fall back to empty and 0.
				rewardsBalanceDollars = accountsWithRewards.get(0).rewardsBalance.value / 100;
			} else {
				balanceEndText.setText("");
				rewardsBalanceDollars = 0;
			}


		}  else {
			// Set the spinner adapter.
			final CBBLandingAdapter adapter = new CBBLandingAdapter(
					getActivity(),
					R.layout.common_dropdown_selection_view,
					accountsWithRewards);
			accountSpinner.setAdapter(adapter);

			if(BankDrawerActivity.isTablet){
				spinnerLayout.setVisibility(View.VISIBLE);
			}else{
				accountSpinner.setVisibility(View.VISIBLE);
			}
			singleAccountLayout.setVisibility(View.GONE);

			//Set the default account
			final Bundle bundle = getArguments();
			// Without arguments selectedAccount keeps its static value from earlier.
			if (bundle != null) {
				if (bundle.containsKey("account_cashback")) {
					String accountToSelect = null;
					if (bundle.getString("account_cashback") != null) {
						accountToSelect = bundle.getString("account_cashback");
					}
					// The account named by "account_cashback" is looked up among all user
					// accounts, then matched by id against the rewards accounts.
					selectedAccount  = BankUser.instance().getAccount(accountToSelect);
					if(selectedAccount != null){
						// The spinner moves to the matching rewards account; if the looked-up
						// account has no id the first rewards account is used.
						for(int i = 0; i < accountsWithRewards.size(); i++){
							if(selectedAccount.id != null){
							      if( selectedAccount.id.equalsIgnoreCase(accountsWithRewards.get(i).id)) {
							    	  accountSpinner.setSelection(i);
							      }
							}
							else{
								selectedAccount = accountsWithRewards.get(0);
								accountSpinner.setSelection(0);
							}
						}
					}
					else{
						selectedAccount = accountsWithRewards.get(0);
						accountSpinner.setSelection(0);
					}
				}
				else{
					selectedAccount = accountsWithRewards.get(0);
					accountSpinner.setSelection(0);
				}
				
			}
		}

		// The user's current account wins over any earlier choice when its dotted number equals
		// that of a rewards account, compared ignoring case.
		if(primaryAccount != null){

			for (int i = 0; i < accountsWithRewards.size(); i++)
			{
				if (accountsWithRewards.get(i)
						.getDottedFormattedAccountNumber()
						.equalsIgnoreCase(primaryAccount.getDottedFormattedAccountNumber()))
				{
					selectedAccountIndex = i;
					accountSpinner.setSelection(i);
					selectedAccount = accountsWithRewards.get(i);

					if(BankDrawerActivity.isTablet){
						creditBalanceText.setText(primaryAccount.getDottedFormattedAccountNumber());
						String accName = primaryAccount.getDottedFormattedAccountNumber();
						accName.substring(accName.length() - 5, accName.length() - 1);
						creditBalanceText.setContentDescription(formatAccountNumber(accName));
					}
				}
			}

		}
	}

	/**
	 * Each of the last four characters is followed by ", ", so the content description reads
	 * the account's ending one digit at a time. For example "Checking ---1234" gives "1, 2, 3, 4, ".
	 */
	public String formatAccountNumber(String accName){

		// Only the last four characters are spelled out; removing dashes afterwards turns "--12"
		// into ", , 1, 2, ".
		accName = accName.substring(accName.length() - 4);
		String tempStr = "";
		for(int i = 0; i < accName.length(); i++){
			tempStr = tempStr + accName.charAt(i) + ", ";
		}
		tempStr = tempStr.replaceAll("-", "");
		return tempStr;
	}
	
	/**
	 * Draws a filled anti-aliased circle of radius 16 centred at (17,17) on a 40x40 ARGB bitmap,
	 * so the dot covers pixels 1 to 33 on each axis; used for the legend icons.
	 */
	private Bitmap createCircleBitmap(int color){

		Bitmap emptyTempBmp = Bitmap.createBitmap(40,40,Bitmap.Config.ARGB_8888);
		Bitmap tempBmp = emptyTempBmp.copy(emptyTempBmp.getConfig(), true); 
		Canvas canvas = new Canvas(tempBmp);                    
		Paint p = new Paint();              
		p.setAntiAlias(true);
		p.setColor(color);
		canvas.drawCircle(17,17,16,p);
		return tempBmp;                 
	}

	/**
	 * Phone tab handlers; each acts only when contentLayout already holds a child, so taps while
	 * content is still loading are ignored.
	 */
	private void setupTabClickListeners()
	{

		final BankCashBonusMasterFragment masterFragment = (BankCashBonusMasterFragment) ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment();
		earningsTab.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Remove objects in the relative layout and load the correct content
				if(contentLayout.getChildCount() > 0)
				{
					// The old content is removed before the new content is added, because
					// showRedeemView and the earnings layout add views rather than replace them.
					contentLayout.removeAllViewsInLayout();
					contentLayout.removeAllViews();
					earningsDivider.setVisibility(View.VISIBLE);
					historyDivider.setVisibility(View.GONE);
					redeemDivider.setVisibility(View.GONE);
					loadEarnings();
					if(BankDrawerActivity.isTablet)
						masterFragment.setActionBarTitle(R.string.sub_section_title_earnings_activity);
					else
						masterFragment.setActionBarTitle(R.string.section_title_cash_back_bonus);
					clickPosition = 0;
				}
			}
		});

		historyTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Remove objects in the relative layout and load the correct content
				if (contentLayout.getChildCount() > 0) {
					contentLayout.removeAllViewsInLayout();
					contentLayout.removeAllViews();
					earningsDivider.setVisibility(View.GONE);
					historyDivider.setVisibility(View.VISIBLE);
					redeemDivider.setVisibility(View.GONE);
					if (BankDrawerActivity.isTablet) {
						masterFragment.setActionBarTitle(R.string.sub_section_title_redemption_history);
					} else {
						masterFragment.setActionBarTitle(R.string.section_title_cash_back_bonus);
					}
					// Recording the request lets onResume reopen history after the user leaves and
					// returns.
					historyRequested = true;
					showHistoryView();
					clickPosition = 2;
				}
			}
		});

		redeemTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Remove objects in the relative layout and load the correct content
				if (contentLayout.getChildCount() > 0) {
					contentLayout.removeAllViewsInLayout();
					contentLayout.removeAllViews();
					earningsDivider.setVisibility(View.GONE);
					historyDivider.setVisibility(View.GONE);
					redeemDivider.setVisibility(View.VISIBLE);
					
					showRedeemView();
					// Recording the request lets onResume reopen redeem after the user leaves and
					// returns.
					redeemRequested = true;
					if (BankDrawerActivity.isTablet) {
						masterFragment.setActionBarTitle(R.string.sub_section_title_redeem_rewards);
					} else {
						masterFragment.setActionBarTitle(R.string.section_title_cash_back_bonus);
					}
					
					clickPosition = 1;
				}


			}
		});
	}

	@Override
	public int getActionBarTitle() {
		return R.string.section_title_cash_back_bonus;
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
	 * On a new account, updates the selection fields and the adapter highlight, then reloads only
	 * the open content: history from the user's cache or a service call, earnings by a new call;
	 * redeem needs no reload.
	 */
	private void setupSpinnerListener(){
		accountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent,
					final View view, final int position, final long id) {

				selectedAccountIndex = position;

				selectedAccount = accountsWithRewards.get(position);
				// Dropped so showHistoryView does not replay history loaded for the previous
				// account.
				pendingHistoryBundle = null;
				
				if (BankDrawerActivity.isTablet) {
					creditBalanceText.setVisibility(View.VISIBLE);
					creditBalanceText.setText(accountsWithRewards.get(position).getDottedFormattedAccountNumber());
				} else {
					redeemAccountSelectionText.setText(getAccountDisplayName());
				}

				if (accountsWithRewards.get(position).rewardsBalance == null) {

				}

				final CBBLandingAdapter spinnerAdapter = (CBBLandingAdapter) accountSpinner.getAdapter();
				spinnerAdapter.setSelectedPosition(position);

				if (BankDrawerActivity.isTablet) {

					// Tablets read the open tab from the header button's enum name; phones use
					// clickPosition below.
					if (headerButtons.getSelectedButtonIndex().toString().equalsIgnoreCase("History")) {
						final Account account = BankUser.instance().getAccount(selectedAccount.id);
						if(BankUser.instance().getHistoryListMap().containsKey(selectedAccount.id)){
							historyAccountList = BankUser.instance().getHistoryListMap().get(selectedAccount.id);
							displayHistory();
						}else{
							BankServiceCallFactory.getHistoryCall(account.getLink("rewardsHistory"), selectedAccount.id).submit();
						}


					}else if (headerButtons.getSelectedButtonIndex().toString().equalsIgnoreCase("Earnings")) {
						final Account account = BankUser.instance().getAccount(selectedAccount.id);							
						BankServiceCallFactory.getEarningsCall(earningsAccountList, account.getLink("rewardsEarnings")).submit();
						// Recomputed for the newly selected account in whole dollars, or 0 without
						// a rewards balance.
						rewardsBalanceDollars = accountsWithRewards.get(position).rewardsBalance == null ? 0 : accountsWithRewards.get(position).rewardsBalance.value / 100;
					}

				} else {

					if (clickPosition == 2) {
						final Account account = BankUser.instance().getAccount(selectedAccount.id);
						if(BankUser.instance().getHistoryListMap().containsKey(selectedAccount.id)){
							historyAccountList = BankUser.instance().getHistoryListMap().get(selectedAccount.id);
							displayHistory();
						}else{
							BankServiceCallFactory.getHistoryCall(account.getLink("rewardsHistory"), selectedAccount.id).submit();
						}
						
					} else if (clickPosition == 0) {
						final Account account = BankUser.instance().getAccount(selectedAccount.id);							
						BankServiceCallFactory.getEarningsCall(earningsAccountList, account.getLink("rewardsEarnings")).submit();
						rewardsBalanceDollars = accountsWithRewards.get(position).rewardsBalance == null ? 0 : accountsWithRewards.get(position).rewardsBalance.value / 100;
					}
				}

			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});	
	}

	/**
	 * Re-applies the selection of the header tab that is currently selected.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// headerButtons exists only on tablets, so phones skip this.
		if(headerButtons != null){
			if(headerButtons.getSelectedButtonIndex().toString().equalsIgnoreCase("History")){
				selectTab(2, CashBackBonusType.History, true);
			} else if (headerButtons.getSelectedButtonIndex().toString().equalsIgnoreCase("Redeem")) {
				selectTab(1, CashBackBonusType.Redeem, true);
			} else if (headerButtons.getSelectedButtonIndex().toString().equalsIgnoreCase("Earnings")){
				selectTab(0, CashBackBonusType.Earnings, true);
			}
		}

	}

	/**
	 * Shows the redeem or history view again if one of them was requested.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Redeem is checked first, so when both flags are true redeem is shown.
		if(redeemRequested){
			if(!BankDrawerActivity.isTablet){
				earningsDivider.setVisibility(View.GONE);
				historyDivider.setVisibility(View.GONE);
				redeemDivider.setVisibility(View.VISIBLE);
			}else{
				selectTab(1, CashBackBonusType.Redeem, true);
			}
			// showRedeemView adds its layout, so the old content is removed first; the history
			// path clears the layout itself when it renders.
			contentLayout.removeAllViews();
			showRedeemView();
		}else if(historyRequested){
			if(!BankDrawerActivity.isTablet){
				earningsDivider.setVisibility(View.GONE);
				historyDivider.setVisibility(View.VISIBLE);
				redeemDivider.setVisibility(View.GONE);
			}else{
				selectTab(2, CashBackBonusType.History, true);
			}
			showHistoryView();
		}
		
		// Tablet title follows the same precedence: redeem, then history, then earnings.
		if(BankDrawerActivity.isTablet)
			masterFragment.setActionBarTitle(redeemRequested ? R.string.sub_section_title_redeem_rewards
					: historyRequested ? R.string.sub_section_title_redemption_history
					: R.string.sub_section_title_earnings_activity);
		
		//See if an app message needs to be displayed for this page
		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "cbb");
		
	}


	/**
	 * Build the layout displayed when content view is redeem.
	 */
	final void showRedeemView() {
		// Inflated without attaching and then added, so any caller must clear contentLayout first;
		// both tiles get listeners that dispatch on the tapped view's id.
		DiscoverActivityManager.getActiveActivity();
		final View view = DiscoverActivityManager.getActiveActivity().getLayoutInflater()
				.inflate(R.layout.cbb_redeem, contentLayout, false);
		/** OnClick handlers to jump to the proper account transfer activity. */
		final RelativeLayout checkingAccount = (RelativeLayout) view.findViewById(R.id.cashback_checking);
		final RelativeLayout rewardsToRewards = (RelativeLayout) view.findViewById(R.id.rewards_transfer);

		checkingAccount.setOnClickListener(createRedeemClickListener());
		rewardsToRewards.setOnClickListener(createRedeemClickListener());
		
		if(!BankDrawerActivity.isTablet){ 
			resizeRedeemButtons(view);
		}
		
		contentLayout.addView(view);
	}
	
	private void resizeRedeemButtons(View view) {
		
		((WindowManager)((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// Each button gets 30% of the display width in
		// landscape and 45% in portrait. For example, a 1080 px portrait width gives 486 px.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			

			final View rewardsToRewards = view.findViewById(R.id.rewards_transfer);
			ViewGroup.LayoutParams layoutParams = rewardsToRewards.getLayoutParams();

			// Same 30% width for both tiles so they sit side by side.
			layoutParams.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * .3);

			rewardsToRewards.setLayoutParams(layoutParams);

			final View  checking = view.findViewById(R.id.cashback_checking);
			layoutParams = checking.getLayoutParams();

			layoutParams.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * .3);

			checking.setLayoutParams(layoutParams);

		} else {

			

			final View  rewardsToRewards = view.findViewById(R.id.rewards_transfer);
			ViewGroup.LayoutParams layoutParams = rewardsToRewards.getLayoutParams();
			layoutParams.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * .45);

			rewardsToRewards.setLayoutParams(layoutParams);

			final View  checking = view.findViewById(R.id.cashback_checking);
			layoutParams = checking.getLayoutParams();

			layoutParams.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * .45);

			checking.setLayoutParams(layoutParams);

		}

	}
	

	/**
	 * Load the earnings FI call.
	 */
	final void loadEarnings() {
		// Needs a non-null selectedAccount with a "rewardsEarnings" link; the result comes back
		// through onEarningsLoaded.
		final Account account = BankUser.instance().getAccount(selectedAccount.id);
		
		BankServiceCallFactory.getEarningsCall(earningsAccountList, account.getLink("rewardsEarnings")).submit();
	}

	/**
	 * Looks up chart views in rootView, so the earnings layout must already be in contentLayout;
	 * onEarningsLoaded adds it and runs buildEarningsModels first so hasEarningsData is current.
	 */
	private void setupEarningsChart() {
		historyTextView = (TextView)rootView.findViewById(R.id.textViewHistory);
		earningHistoryLayout = (LinearLayout)rootView.findViewById(R.id.linear_earning_history);
		earningsChart = (BarChart)rootView.findViewById(R.id.chart1);
		if(hasEarningsData) {
			// Bar taps come back to onValueSelected and onNothingSelected, which drive the popup.
			earningsChart.setOnChartValueSelectedListener(this);

			earningsChart.setDrawYValues(true);
			earningsChart.setDrawYLabels(false);

			earningsChart.setVisibility(View.VISIBLE);
			earningHistoryLayout.setVisibility(View.GONE);
			earningsChart.setDescription("");

			earningsChart.setDrawVerticalGrid(false);
			earningsChart.setDrawHorizontalGrid(true);
			earningsChart.setMaxVisibleValueCount(60);
			// One formatter instance formats both the bar values and the y-axis labels.
			final MyValueFormatter m=new MyValueFormatter();
			earningsChart.setValueFormatter(m);

			earningsChart.setDrawValuesForWholeStack(false);

			earningsChart.setDoubleTapToZoomEnabled(false);

			earningsChart.set3DEnabled(false);
			earningsChart.setPinchZoom(false);
			earningsChart.setDrawBarShadow(false);
			earningsChart.setDrawValueAboveBar(true);
			earningsChart.setDrawGridBackground(false);	
			earningsChart.setDashedLineHeight(6.5F);
			earningsChart.setmYearSpace(6.5F);
			final YLabels y=earningsChart.getYLabels();
			y.setPosition(YLabelPosition.LEFT);
			y.setLabelCount(4);
			
			y.setFormatter(m);
			final XLabels x=earningsChart.getXLabels();
			x.setPosition(XLabelPosition.BOTTOM);

			x.setCenterXLabelText(true);
			x.setSpaceBetweenLabels(0);

			populateChart();
		} else {

			// No earnings: show the empty layout and hide the legend, which setCircleLabels must
			// have looked up beforehand.
			earningHistoryLayout.setVisibility(View.VISIBLE);
			earningsChart.setVisibility(View.GONE);
			hideChartLabels();

		}



	}


	/**
	 * Build the layout displayed when content view is history.
	 */
	final void showHistoryView(){
		DiscoverActivityManager.getActiveActivity();
		// Resets the static flags of the confirmation fragments whenever history is shown.
		RedeemAsCashConfirmationFragment.isConfirmed = false;
		TransferRewardsConfirmationFragment.redeemMode = false;
		// Data sources in priority order: the last loaded result, the user's per-account history
		// cache, then a service call whose result arrives in onHistoryLoaded.
		if(pendingHistoryBundle != null) {
			displayHistory();
		}else if(BankUser.instance().getHistoryListMap().containsKey(selectedAccount.id)){
			
			historyAccountList = BankUser.instance().getHistoryListMap().get(selectedAccount.id);
			displayHistory();
		}else{
			final Account account = BankUser.instance().getAccount(selectedAccount.id);	
			BankServiceCallFactory.getHistoryCall(account.getLink("rewardsHistory"), selectedAccount.id).submit();
		}
	}

	/**
	 * Stores the bundle so showHistoryView can replay it, then renders like displayHistory; a null
	 * bundle keeps the previous historyAccountList.
	 */
	public void onHistoryLoaded(final Bundle bundle) {
		pendingHistoryBundle = bundle;
		((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
	
		if(bundle != null) {
			historyAccountList = (HistoryAccountList) bundle.getSerializable("itemCredit"); 
		}
	
		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViewsInLayout();
			contentLayout.removeAllViews();
		}
	
		// A null list, null responses or zero responses all show the no-history layout.
		if (historyAccountList == null || historyAccountList.historyResponse == null || historyAccountList.historyResponse.size() == 0) {
			final View view = DiscoverActivityManager.getActiveActivity().getLayoutInflater().inflate(R.layout.no_history, contentLayout, false);
	
			final RelativeLayout history = (RelativeLayout) view.findViewById(R.id.cbb_no_history_layout);
			history.setOnClickListener(null);
			contentLayout.addView(view);
	
		} else {
	
			historyAdapter = null;
			final View view = DiscoverActivityManager.getActiveActivity().getLayoutInflater().inflate(R.layout.cbb_history_cash, contentLayout, false);
	
			final RelativeLayout history = (RelativeLayout) view.findViewById(R.id.cbb_history_layout);
			history.setOnClickListener(null);
	
			final TableLoadMoreFooter footer = (TableLoadMoreFooter) view.findViewById(R.id.footer_cbb_history_cash);
			footer.setVisibility(View.GONE);
	
			contentLayout.addView(view);
	
			setupHistoryList(view);
		}
		BankTrackingHelper.trackPageById(R.string.cbb_redemption_history);
	}

	/**
	 * Closes the activity's loading dialog, which requires the active activity to be an
	 * AlertDialogParent, then renders historyAccountList into a freshly cleared contentLayout.
	 */
	public void displayHistory() {
		((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();

		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViewsInLayout();
			contentLayout.removeAllViews();
		}

		// A null list, null responses or zero responses all show the no-history layout instead of
		// the list.
		if (historyAccountList == null || historyAccountList.historyResponse == null || historyAccountList.historyResponse.size() == 0) {
			final View view = DiscoverActivityManager.getActiveActivity().getLayoutInflater().inflate(R.layout.no_history, contentLayout, false);

			final RelativeLayout history = (RelativeLayout) view.findViewById(R.id.cbb_no_history_layout);
			history.setOnClickListener(null);
			contentLayout.addView(view);

		} else {

			historyAdapter = null;
			final View view = DiscoverActivityManager.getActiveActivity().getLayoutInflater().inflate(R.layout.cbb_history_cash, contentLayout, false);

			final RelativeLayout history = (RelativeLayout) view.findViewById(R.id.cbb_history_layout);
			history.setOnClickListener(null);

			final TableLoadMoreFooter footer = (TableLoadMoreFooter) view.findViewById(R.id.footer_cbb_history_cash);
			// The footer stays hidden because the whole history list is shown at once.
			footer.setVisibility(View.GONE);

			contentLayout.addView(view);

			setupHistoryList(view);
		}
		BankTrackingHelper.trackPageById(R.string.cbb_redemption_history);
	}

	/**
	 * Copies the responses into the reused historyItems list; clearing it first keeps a re-render
	 * from duplicating rows. Row taps reach onItemClick.
	 */
	private void setupHistoryList(final View view) {
		
		historyItems.clear();
		
			if(historyAccountList!=null) {
				for (int j = 0; j < historyAccountList.historyResponse.size(); j++) {
					historyItems.add(historyAccountList.historyResponse.get(j));
				}
			}
			historyAdapter = new CBBHistoryBaseAdapter(DiscoverActivityManager.getActiveActivity(), R.layout.history_list_item, historyItems);
			historyListView = (StickyListHeadersListView) view.findViewById(R.id.list);
			historyListView.setOnItemClickListener(this);
			historyListView.setEmptyView(view.findViewById(R.id.empty));
			historyListView.setDrawingListUnderStickyHeader(true);
			historyListView.setAreHeadersSticky(true);
			historyListView.setAdapter(historyAdapter);
			historyAdapter.notifyDataSetChanged();
		}

	/**
	 * Replaces the content with the earnings layout, swaps in the bundle's list, rebuilds the
	 * monthly models, then sets up the legend and chart; the dialog is closed last.
	 */
	public void onEarningsLoaded(final Bundle earningsBundle) {
		
		if(contentLayout.getChildCount()>0){ 
			contentLayout.removeAllViewsInLayout();
			contentLayout.removeAllViews();
		}
		
		View view  = DiscoverActivityManager.getActiveActivity().getLayoutInflater().inflate(R.layout.cbb_earnings_cash, contentLayout, false);

		earningsNextMonthText = (TextView) rootView.findViewById(R.id.earnings_next_monthtext);
		
		// Added before setCircleLabels and setupEarningsChart, which find their views through
		// rootView.
		contentLayout.addView(view);
	
		
		// The old list's responses are cleared before it is dropped; buildEarningsModels then
		// expects the bundle to carry a list under "itemCredit".
		if(earningsAccountList != null) {
		earningsAccountList.earningsResponse = null;
		earningsAccountList =null;
		}
		if(earningsBundle != null) {
		earningsAccountList = (EarningsAccountList) earningsBundle.getSerializable("itemCredit");
	}
		
		buildEarningsModels(earningsAccountList);
		
		setCircleLabels();
		setupEarningsChart();
		BankTrackingHelper.trackPageById(R.string.cbb_earning_activity);

		((AlertDialogParent)DiscoverActivityManager.getActiveActivity()).closeDialog();
	}
	
	
	/**
	 * Finds the four legend labels and icons and gives each category its text and a colored dot;
	 * must run before hideChartLabels, which uses these fields.
	 */
	private void setCircleLabels(){

		billPayLabel = (TextView)rootView.findViewById(R.id.textViewCircle1);
		checksLabel = (TextView)rootView.findViewById(R.id.textViewCircle2);
		debitLabel = (TextView)rootView.findViewById(R.id.textViewCircle3);
		otherLabel = (TextView)rootView.findViewById(R.id.textViewCircle4);
		
		billPayIcon = (ImageView)rootView.findViewById(R.id.imageViewCircle1);
		checksIcon = (ImageView)rootView.findViewById(R.id.imageViewCircle2);
		debitIcon = (ImageView)rootView.findViewById(R.id.imageViewCircle3);
		otherIcon = (ImageView)rootView.findViewById(R.id.imageViewCircle4);
		
		billPayLabel.setText("BILL PAY");
		checksLabel.setText("CHECKS");
		debitLabel.setText("DEBIT");
		otherLabel.setText("OTHER");
		otherLabel.setSingleLine(true);

		billPayIcon.setImageBitmap(createCircleBitmap(Color.parseColor("#6BC8D3")));
		checksIcon.setImageBitmap(createCircleBitmap(Color.parseColor("#E58B16")));
		debitIcon.setImageBitmap(createCircleBitmap(Color.parseColor("#005885")));
		otherIcon.setImageBitmap(createCircleBitmap(Color.parseColor("#F2BD0B")));
		
	}
	
	private void hideChartLabels(){
		billPayLabel.setVisibility(View.GONE);
		checksLabel.setVisibility(View.GONE);
		debitLabel.setVisibility(View.GONE);
		otherLabel.setVisibility(View.GONE);
		
		billPayIcon.setVisibility(View.GONE);
		checksIcon.setVisibility(View.GONE);
		debitIcon.setVisibility(View.GONE);
		otherIcon.setVisibility(View.GONE);
	}
	
	/**
	 * When t is nonzero, formats it in US currency into b and shows both views, for example 3.5f
	 * gives "$3.50"; otherwise hides both. Returns whether they are shown.
	 */
	private boolean setAmountVisibility(TextView a,TextView b,Float t){
		boolean isVisibile = false;
		if(t != 0.0f){
			b.setText(NumberFormat.getCurrencyInstance(Locale.US).format(t));
			a.setVisibility(View.VISIBLE);
			b.setVisibility(View.VISIBLE);
			isVisibile = true;
		} else {
			a.setVisibility(View.GONE);
			b.setVisibility(View.GONE);
			
		}
		return isVisibile;
	}

	/**
	 * Builds month labels, stacked bar entries and the index where each new year begins, then
	 * configures shading, year lines, zoom, centring and legend.
	 */
	private void populateChart() {

		final ArrayList<String> xVals = new ArrayList<String>();
		final ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		final DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
		final ArrayList<Integer> monthGroupStartIndex = new ArrayList<Integer>();
		// Despite its name this holds the year of the previous model.
		String prevQuarter = null;;
		if (earningsModels == null || earningsModels.size() == 0) {
			hideChartLabels();
			earningHistoryLayout.setVisibility(View.VISIBLE);
			earningsChart.setVisibility(View.GONE);
		} else {
			earningsChart.setVisibility(View.VISIBLE);
			earningsChart.setClickable(true);
			earningHistoryLayout.setVisibility(View.GONE);
			currentMonthIndex = -1;

			for (int i = 0; i < earningsModels.size(); i++) {
				
					// A new group starts at every year change; for example November and December
					// of one year followed by January to March of the next give starts [0, 2].
					if (prevQuarter == null || !prevQuarter.equalsIgnoreCase("" + earningsModels.get(i).getYear())) {
					
					monthGroupStartIndex.add(i);
					prevQuarter = "" + earningsModels.get(i).getYear();
				}

				// Months are 1 to 12 while getMonths() starts with January at 0, hence the minus
				// one.
				xVals.add(dateFormatSymbols.getMonths()[earningsModels.get(i).getMonth()-1]);
				
				final float mul = 1;
				final float val1 = earningsModels.get(i).getOther() * mul;
				final float ch = earningsModels.get(i).getDebit() * mul;
				final float ph = earningsModels.get(i).getCheck() * mul;
				final float de = earningsModels.get(i).getBillPay() * mul;
				// Stack order other, debit, check, bill pay matches setStackLabels and
				// chartColors.
				yVals1.add(new BarEntry(new float[]{
						val1, ch, ph, de }, i));

				if(isCurrentMonth(earningsModels.get(i).getMonth(), earningsModels.get(i).getYear())){
					currentMonthIndex = i;
				}
							
				earningsNextMonthText = (TextView) rootView.findViewById(R.id.earnings_next_monthtext);
			}
			earningsNextMonthText.setVisibility(View.GONE);
			// Passes Calendar.MONTH plus one, a 1 to 12 value, to getMonthName; for example March
			// gives MONTH 2, so 3 and "March".
			final String nextMonthMsg = String.format(getResources().getString(R.string.earnings_next_month_message), getMonthName(Calendar.getInstance().get(Calendar.MONTH) + 1));
			earningsNextMonthText.setText(Html.fromHtml(nextMonthMsg));
			final BarDataSet set1 = new BarDataSet(yVals1, "");

			set1.setColors(chartColors);

			set1.setStackLabels(new String[]{"OTHER", "DEBIT", "CHECKS", "BILL PAY"});
			set1.setBarSpacePercent(50);

			final ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
			dataSets.add(set1);

			final BarData data=new BarData(xVals, dataSets);
			if(BankDrawerActivity.isTablet){
			data.setGroupSpace(100);
			}
			else{
				data.setGroupSpace(50);
			}
			earningsChart.setData(data);
			// Shade every other year group of the chart
			if(monthGroupStartIndex != null && monthGroupStartIndex.size() > 1){
				if(monthGroupStartIndex.size() % 2 == 0){
				for(int i = 0; i < monthGroupStartIndex.size();){
					if ( i % 2 == 0 )
						earningsChart.setmNumberOfGrays(monthGroupStartIndex.get(i),monthGroupStartIndex.get(i+1));
					
					i++;
				}
				}else{
					for(int i = 0; i < monthGroupStartIndex.size();){
						if ( i % 2 == 1 )
							earningsChart.setmNumberOfGrays(monthGroupStartIndex.get(i),monthGroupStartIndex.get(i+1));
						
						i++;
					}
				}
			}
			earningsNextMonthText.setVisibility(View.VISIBLE);
			// A line is drawn at each year boundary after the first, labelled with the year of the
			// month before it; with starts [0, 2] one line at 2 carries model 1's year.
			for(int j = 1;j<monthGroupStartIndex.size();j++){
				final String q=""+earningsModels.get(monthGroupStartIndex.get(j)-1).getYear();
				earningsChart.setdrawline(monthGroupStartIndex.get(j), q);
				
				}
			
			if(BankDrawerActivity.isTablet){
				// Zooms x so about 3.5 months fill the width; for example 14 months give a minimum
				// scale of 4.
				earningsChart.setScaleMinima(data.getXValCount()/3.5f, 1f);
				earningsChart.animateXY(3000, 3000);
				if(currentMonthIndex == -1){
					currentMonthIndex = earningsModels.size()-1;
				}
				earningsChart.centerViewPort(currentMonthIndex+1,0f);
				earningsChart.setUnit("$");
				earningsChart.setDrawUnitsInChart(true);
				earningsChart.invalidate();

				final Legend l2 = earningsChart.getLegend();
				l2.setPosition(LegendPosition.BELOW_CHART_CENTER);
				l2.setForm(LegendForm.CIRCLE);
				l2.setFormSize(12f);
				l2.setFormToTextSpace(10f);
				l2.setXEntrySpace(6f);
				l2.setYEntrySpace(20f);
			}
			else{
				// Phones show about 5.5 months across the width.
				earningsChart.setScaleMinima(data.getXValCount()/5.5f, 1f);
				if(currentMonthIndex == -1){
					currentMonthIndex = earningsModels.size()-1;
				}
				earningsChart.centerViewPort(currentMonthIndex+1,0f);
				earningsChart.animateXY(3000, 3000);
				earningsChart.setUnit("$");
				earningsChart.setDrawUnitsInChart(true);
				earningsChart.invalidate();
				
				final Legend l2 = earningsChart.getLegend();
				// No legend on phones, where the circle labels serve as the key.
				l2.setPosition(LegendPosition.NONE);
				l2.setForm(LegendForm.CIRCLE);
				l2.setFormSize(12f);
				l2.setFormToTextSpace(10f);
				l2.setXEntrySpace(6f);
			}
		}
	

	}
	
	

	/**
	 * Walks a calendar month by month from the first response's interval date; a response fills a
	 * month when its month and year match, otherwise a zero month is added and the same response
	 * is tried again. Example: responses for January and April give January, two zero months, then
	 * April.
	 */
	public void buildEarningsModels(final EarningsAccountList earningsAccountList) {
		hasEarningsData = false;		
		if(earningsAccountList.earningsResponse != null && earningsAccountList.earningsResponse.size() != 0){
		final String dateFormat = earningsAccountList.earningsResponse.get(0).getIntervaldate();
			// Interval dates are expected as "yyyy-MM-dd".
			final DateFormat from = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

			Date date;
			try {
				date = from.parse(dateFormat);
			} catch (final ParseException e) {
				e.printStackTrace();
				date = null;
			}

			earningsModels = new ArrayList<EarningsModal>();
		
			final Calendar c = Calendar.getInstance();
			c.setTime(date);

			for (int i = 0; i < earningsAccountList.earningsResponse.size(); i++) {
				final EarningsModal earningsModal = new EarningsModal();
				// The calendar's month as 1 to 12, for comparison with the response's interval
				// month.
				final int temp = Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(c.getTime()));

				// Null responses are skipped without advancing the calendar.
				if(earningsAccountList.earningsResponse.get(i) != null){
					if (earningsAccountList.earningsResponse.get(i).getIntervalMonth()==temp&&earningsAccountList.earningsResponse.get(i).getIntervalYear() == c.get(Calendar.YEAR)) {

						earningsModal.setMonth(earningsAccountList.earningsResponse.get(i).getIntervalMonth());

						earningsModal.setYear(earningsAccountList.earningsResponse.get(i).getIntervalYear());

						for (int j = 0; j < earningsAccountList.earningsResponse.get(i).types.size(); j++) {
							hasEarningsData = true;
							// Earn types match ignoring case; other types are ignored, and a
							// repeated type overwrites the earlier amount.
							if (earningsAccountList.earningsResponse.get(i).types.get(j).earnType.equalsIgnoreCase("check")) {
								earningsModal.setCheck(parseCurrency(earningsAccountList.earningsResponse.get(i).types.get(j).amount.formatted));
							}

							if (earningsAccountList.earningsResponse.get(i).types.get(j).earnType.equalsIgnoreCase("debit")) {
								earningsModal.setDebit(parseCurrency(earningsAccountList.earningsResponse.get(i).types.get(j).amount.formatted));
							}

							if (earningsAccountList.earningsResponse.get(i).types.get(j).earnType.equalsIgnoreCase("bill pay")) {
								earningsModal.setBillPay(parseCurrency(earningsAccountList.earningsResponse.get(i).types.get(j).amount.formatted));
							}

							if (earningsAccountList.earningsResponse.get(i).types.get(j).earnType.equalsIgnoreCase("other")) {
								earningsModal.setOther(parseCurrency(earningsAccountList.earningsResponse.get(i).types.get(j).amount.formatted));
							}
						}
					} else {
						// No data for this month: add an empty month and retry the same response entry
						earningsModal.setMonth(temp);
						earningsModal.setYear(c.get(Calendar.YEAR));
						earningsModal.setCheck(parseCurrency("0"));
						earningsModal.setBillPay(parseCurrency("0"));
						earningsModal.setDebit(parseCurrency("0"));
						earningsModal.setOther(parseCurrency("0"));
						// Repeating this index advances the calendar toward the entry's month, so
						// responses must come in ascending month order to be consumed.
						i--;
					}
					earningsModels.add(earningsModal);
					c.add(Calendar.MONTH, 1);
				}
			}

			// Pads to at least four months so the chart always has four bars; for example one
			// January response gets zero months for February, March and April.
			if (earningsModels.size() != 0 && earningsModels.size() < 4) {

				for (int i = earningsModels.size(); i < 4; i++) {
					final EarningsModal fourthModal = new EarningsModal();
					fourthModal.setMonth(Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(c.getTime())));
					fourthModal.setYear(c.get(Calendar.YEAR));
					fourthModal.setCheck(parseCurrency("0"));
					fourthModal.setBillPay(parseCurrency("0"));
					fourthModal.setDebit(parseCurrency("0"));
					fourthModal.setOther(parseCurrency("0"));
					earningsModels.add(fourthModal);
					c.add(Calendar.MONTH, 1);
				}
				
			}
		}
	}

	/**
	 * Tablet only, since headerButtons is looked up only on tablets; selects the button by index
	 * and by type, then redraws the header.
	 */
	public void selectTab(int selectedTab, Enum<?> mode, boolean isSelected) {
		headerButtons.setSelectedButton(selectedTab);
		headerButtons.setSelectedButton(mode);
		headerButtons.setSelected(isSelected);
		headerButtons.invalidate();
	}

	/**
	 * Both tiles send the rewards accounts and the selected index; cash redemption navigates at
	 * once, while a rewards transfer first fetches credit cards with these values carried as the
	 * call's extras.
	 */
	private OnClickListener createRedeemClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final int id = v.getId();
				if (id == R.id.cashback_checking) {

					BankTrackingHelper.trackPageById(R.string.cbb_select_redemption);
					final Bundle bundle = new Bundle();
					bundle.putSerializable("cashback details", accountsWithRewards);
					bundle.putInt("position", selectedAccountIndex);
					BankConductor.navigateToRedeemAsCash(bundle);
				} else if (id == R.id.rewards_transfer) {

					BankTrackingHelper.trackPageById(R.string.cbb_select_redemption);
					final Bundle bundle = new Bundle();
					bundle.putSerializable("cashback details", accountsWithRewards);
					bundle.putInt("position", selectedAccountIndex);
					GetCreditCardsServiceCall call = BankServiceCallFactory.getCreditCardsCall(new CreditAccountList());
					call.getExtras().putAll(bundle);
					call.submit();
				}
			}

		};
	}

	/**
	 * Parses the text after the last "$", for example "$12.34" gives 12.34 and "0" gives 0.0; text
	 * with thousands separators fails with NumberFormatException.
	 */
	private Float parseCurrency(final String str) {
		return  Float.parseFloat(str.substring(str.lastIndexOf("$")+1));
	}
	
	/**
	 * Returns the string to be shown in the text field for the selected account. 
	 */
	final String getAccountDisplayName() {
		// For example nickname "Savings" with ending "1234" gives "Savings (...1234)".
		final String name = selectedAccount.nickname;
		final String mask = "(..." + selectedAccount.accountNumber.ending + ")";
		return name + " " + mask;
	}
	
	/**
	 * month is 1 to 12; 0 or 13 is outside the array.
	 */
	private String getMonthName(final int month){
		final String tempMonths[] ={"January", "February", "March", "April", "May", "June",
				"July", "August", "September", "October", "November", "December"};
	
		return tempMonths[month-1];
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(view!=null){
			// Shows the tapped history row's expandable section.
			view.findViewById(R.id.expand_layout).setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Remembers the tapped entry so the popup can be reopened when the chart clears its selection.
	 */
	@Override	
	public void onValueSelected(Entry e, int dataSetIndex) {

		selectedEntry = e;
		selectedEntryIndex = dataSetIndex;
		showEarningsPopup(e, dataSetIndex);
	}

	@Override		
	public void onNothingSelected() {
		
		// Reopens the popup for the last entry, then forgets it so a second clear does nothing.
		if(selectedEntry != null){
			showEarningsPopup(selectedEntry, selectedEntryIndex);
		}
		selectedEntry = null;
		selectedEntryIndex = 0;
	}

	/**
	 * month is 1..12 and is compared with Calendar.MONTH plus one, since Calendar.MONTH counts
	 * January as 0.
	 */
	public boolean isCurrentMonth(int month,int year){
		boolean isCurrentMonth = false;
		Calendar cal = Calendar.getInstance();
		int currentMonth = cal.get(Calendar.MONTH) + 1;
		int currentYear = cal.get(Calendar.YEAR);

		if(month == currentMonth && year == currentYear){
			isCurrentMonth = true;
		}
		return isCurrentMonth;
	}
	
	/**
	 * Phones rebuild the screen on rotation: the popup is dismissed, the open tab and spinner
	 * position go into the shared primary bundle, and initViews reads them back through the
	 * restore flag.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(!BankDrawerActivity.isTablet){
			if(popupDialog != null && popupDialog.isShowing()){
				popupDialog.dismiss();
			}
			BankConductor.isOrientationChanged = true;
			BankConductor.restoreFromSavedBundle = true;

			final Bundle b = Utils.getPrimaryBundle();

			// Clearing drops any other keys held in the shared primary bundle.
			b.clear();
			b.putInt("CBB_click_position", clickPosition);
			
			if(accountSpinner.getVisibility() == View.VISIBLE){
				b.putInt("cbb_selected_spinner", accountSpinner.getSelectedItemPosition());
			}


			BankConductor.restoreFromSavedBundle = true;
			initViews();
			
		}
	}
	
	/**
	 * Builds a dialog for one chart entry with previous/next buttons that walk the bars of data
	 * set d, highlighting and centring each one and refreshing the same views.
	 */
	private void showEarningsPopup(final Entry e, final int d) {
		
		final BankDrawerActivity bda=(BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
		LayoutInflater layoutInflater = (LayoutInflater) bda.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View popupView = layoutInflater.inflate(R.layout.cashback_popup_window, null);
		
		final DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
		
		final RelativeLayout msgLayout = (RelativeLayout)popupView.findViewById(R.id.message);
		// The variable names differ from the view ids: bill pay goes to the view named
		// checkBalance, check to debitCardBalance, debit to otherPaymentBalance and other to
		// message.
		final TextView totalbalance = (TextView)popupView.findViewById(R.id.totalbalance);
		final TextView checkBalance = (TextView)popupView.findViewById(R.id.Online_billpay_balance);
		final TextView debitCardBalance = (TextView)popupView.findViewById(R.id.Check_cleared_balance);
		final TextView otherPaymentBalance = (TextView)popupView.findViewById(R.id.Debit_card_purchase_balance);
		final TextView message = (TextView)popupView.findViewById(R.id.other_payment_balance);
		final TextView otherPaymenttext = (TextView)popupView.findViewById(R.id.other_payment_message);
		final TextView noEarning = (TextView)popupView.findViewById(R.id.No_earning_message);
		final TextView titlePopup = (TextView)popupView.findViewById(R.id.title_popup_message);
		final ImageView nextButton = (ImageView) popupView.findViewById(R.id.cash_back_next_button);
		final ImageView previousButton=(ImageView) popupView.findViewById(R.id.cash_back_previous_button);
	
		popupDialog = new Dialog(bda);
		popupDialog.setCanceledOnTouchOutside(true);
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		popupLayoutParams = popupDialog.getWindow().getAttributes();
		
		if(BankDrawerActivity.isTablet){
			popupLayoutParams.gravity = Gravity.TOP;
			popupLayoutParams.x = 0;
			
			// Tablet offset: top+20 when both "other" and the total are zero, top+10 when only
			// "other" is zero, otherwise top-35.
			if(earningsModels.get(e.getXIndex()).getOther()==0.0f&& e.getVal()==0.0f){
				popupLayoutParams.y = earningsChart.getTop()+20;
			}
            else if(earningsModels.get(e.getXIndex()).getOther()==0.0f){
                popupLayoutParams.y = earningsChart.getTop()+10;
            }
            else{
                popupLayoutParams.y = earningsChart.getTop() - 35;
            }
		}else{
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				Log.i("Orientation", "portrait");
				popupLayoutParams.gravity = Gravity.TOP;
				popupLayoutParams.x=180;
				popupLayoutParams.y = earningsChart.getTop()+80;
			}
			else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				Log.i("Orientation", "landscape");
				popupLayoutParams.gravity = Gravity.TOP;
				// For example a 1600 px wide chart gives x 300.
				popupLayoutParams.x = (earningsChart.getWidth() / 4 ) - 100;
				popupLayoutParams.y = -100;

			}
		}

		popupDialog.getWindow().setAttributes(popupLayoutParams);
		popupDialog.setContentView(popupView);
		
		// The entry value is the stacked total; zero shows the no-earnings message naming the
		// month instead of the breakdown.
		if(e.getVal() == 0.0f){
			msgLayout.setVisibility(View.GONE);
			noEarning.setVisibility(View.VISIBLE);
			
			String month = dateFormatSymbols.getMonths()[earningsModels.get(e.getXIndex()).getMonth()-1];
			final String noEarningsMessage = String.format(getResources().getString(R.string.noearningmessage),month);
			noEarning.setText(Html.fromHtml(noEarningsMessage));
			
		}else{
			msgLayout.setVisibility(View.VISIBLE);
			noEarning.setVisibility(View.GONE);
		}


		// Page name is the popover prefix, the month name, "_" and the year.
		TrackingHelper.trackPageView(DiscoverActivityManager.getString(R.string.cbb_popover_analytics) + dateFormatSymbols.getMonths()[earningsModels.get(e.getXIndex()).getMonth() - 1] + "_" + earningsModels.get(e.getXIndex()).getYear());
		final String dateModel=dateFormatSymbols.getMonths()[earningsModels.get(e.getXIndex()).getMonth()-1]+" Activity";

		titlePopup.setText(dateModel);

		totalbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(e.getVal()));

		checkBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsModels.get(e.getXIndex()).getBillPay()));

		debitCardBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsModels.get(e.getXIndex()).getCheck()));

		otherPaymentBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsModels.get(e.getXIndex()).getDebit()));

		setAmountVisibility(otherPaymenttext, message, earningsModels.get(e.getXIndex()).getOther());
		
		
		popupDialog.getWindow().setAttributes(popupLayoutParams);
		popupDialog.setContentView(popupView);
		
		// The first bar disables previous and the last bar disables next; for example with 6
		// models index 5 is greater than 4.
		if(e.getXIndex() <= 0 ){
			previousButton.setEnabled(false);
			nextButton.setEnabled(true);
		}else if(e.getXIndex()>earningsModels.size()-2){
			previousButton.setEnabled(true);
			nextButton.setEnabled(false);
		}else{
			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
		}

		previousButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				popupLayoutParams=popupDialog.getWindow().getAttributes();
				nextButton.setEnabled(true);
				// The first press starts from the entry that opened the popup; opened at 5,
				// presses give 4, then 3.
				if(selectedChartIndex == -1){
					selectedChartIndex = e.getXIndex() - 1;
				}else{
					selectedChartIndex -= 1;
				}

				// Below index 0 the press does nothing.
				if(selectedChartIndex >= 0){

					if(selectedChartIndex==0){
						previousButton.setEnabled(false);

					} else{
						previousButton.setEnabled(true);

					}
					// Fetches data set d's entry at the new index so highlight, centring and texts
					// all follow it.
					Entry earningsEntry = earningsChart.getEntryByDataSetIndex(selectedChartIndex, d);

					earningsChart.highlightValue(earningsEntry.getXIndex(), d);
					earningsChart.centerViewPort(earningsEntry.getXIndex()+1, 0f);
					if(BankDrawerActivity.isTablet){
						popupLayoutParams.gravity = Gravity.TOP;
						popupLayoutParams.x = 0;

						if(earningsModels.get(earningsEntry.getXIndex()).getOther()==0.0f&&earningsEntry.getVal()==0.0f){
							popupLayoutParams.y = earningsChart.getTop()+20;
						}
			            else if(earningsModels.get(earningsEntry.getXIndex()).getOther()==0.0f){
			                popupLayoutParams.y = earningsChart.getTop()+10;
			            }
						else{
			                popupLayoutParams.y = earningsChart.getTop() - 35;
			            }
					}
					else{
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
							Log.i("Orientation", "portrait");
							popupLayoutParams.gravity = Gravity.TOP;
							popupLayoutParams.x=180;
							popupLayoutParams.y = earningsChart.getTop()+80;
						}
						else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							Log.i("Orientation", "landscape");
							popupLayoutParams.gravity = Gravity.TOP;
							popupLayoutParams.x = (earningsChart.getWidth() / 4 ) - 100;
							popupLayoutParams.y = -100;

						}
					}
					popupDialog.getWindow().setAttributes(popupLayoutParams);
					if(earningsEntry.getVal() == 0.0f){
						msgLayout.setVisibility(View.GONE);
						noEarning.setVisibility(View.VISIBLE);
						final String month = dateFormatSymbols.getMonths()[earningsModels.get(earningsEntry.getXIndex()).getMonth()-1];
						final String noEarningsMessage = String.format(getResources().getString(R.string.noearningmessage),month);
						noEarning.setText(Html.fromHtml(noEarningsMessage));
					}else{
						msgLayout.setVisibility(View.VISIBLE);
						noEarning.setVisibility(View.GONE);
					}

					TrackingHelper.trackPageView(DiscoverActivityManager.getString(R.string.cbb_popover_analytics) + dateFormatSymbols.getMonths()[earningsModels.get(earningsEntry.getXIndex()).getMonth() - 1] + "_" + earningsModels.get(earningsEntry.getXIndex()).getYear());
					final String dateModel=dateFormatSymbols.getMonths()[earningsModels.get(earningsEntry.getXIndex()).getMonth()-1]+" Activity";

					titlePopup.setText(dateModel);

					totalbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsEntry.getVal()));

					checkBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsModels.get(earningsEntry.getXIndex()).getBillPay()));

					debitCardBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsModels.get(earningsEntry.getXIndex()).getCheck()));

					otherPaymentBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsModels.get(earningsEntry.getXIndex()).getDebit()));

					setAmountVisibility(otherPaymenttext, message, earningsModels.get(earningsEntry.getXIndex()).getOther());

					// Kept so the next press steps from here.
					selectedChartIndex = earningsEntry.getXIndex();					

				}
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popupLayoutParams = popupDialog.getWindow().getAttributes();
				previousButton.setEnabled(true);

				if(selectedChartIndex == -1){
					selectedChartIndex = e.getXIndex() + 1;
				}else{
					selectedChartIndex += 1;
				}
				// Past the last model the press does nothing.
				if(selectedChartIndex <= earningsModels.size()-1){

					if(selectedChartIndex == earningsModels.size()-1){
						nextButton.setEnabled(false);
					} else{
						nextButton.setEnabled(true);
					}
					final Entry	earningsEntry =	earningsChart.getEntryByDataSetIndex(selectedChartIndex,d);


					earningsChart.highlightValue(earningsEntry.getXIndex(), d);
					earningsChart.centerViewPort(earningsEntry.getXIndex()+1, 0f);

					if(BankDrawerActivity.isTablet){
						popupLayoutParams.gravity = Gravity.TOP;
						popupLayoutParams.x = 0;
						System.out.println("jdoe" + earningsEntry.getVal());
						if(earningsModels.get(earningsEntry.getXIndex()).getOther()==0.0f&& earningsEntry.getVal()==0.0f){
							popupLayoutParams.y = earningsChart.getTop()+20;
						}
			            else if(earningsModels.get(earningsEntry.getXIndex()).getOther()==0.0f){
			                popupLayoutParams.y = earningsChart.getTop()+10;
			            }
						else{
			                popupLayoutParams.y = earningsChart.getTop() - 35;
			            }

					}
					else{
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
							Log.i("Orientation", "portrait");
							popupLayoutParams.gravity = Gravity.TOP;
							popupLayoutParams.x=180;
							popupLayoutParams.y = earningsChart.getTop()+80;
						}
						else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							Log.i("Orientation", "landscape");
							popupLayoutParams.gravity = Gravity.TOP;
							popupLayoutParams.x = (earningsChart.getWidth() / 4 ) - 100;
							popupLayoutParams.y = -100;

						}
					}
					popupDialog.getWindow().setAttributes(popupLayoutParams);

					if(earningsEntry.getVal() == 0.0f){
						msgLayout.setVisibility(View.GONE);
						noEarning.setVisibility(View.VISIBLE);
						final String month = dateFormatSymbols.getMonths()[earningsModels.get(earningsEntry.getXIndex()).getMonth()-1];
						final String noEarningsMessage = String.format(getResources().getString(R.string.noearningmessage),month);
						noEarning.setText(Html.fromHtml(noEarningsMessage));
					}else{
						msgLayout.setVisibility(View.VISIBLE);
						noEarning.setVisibility(View.GONE);
					}

					TrackingHelper.trackPageView(DiscoverActivityManager.getString(R.string.cbb_popover_analytics) + dateFormatSymbols.getMonths()[earningsModels.get(earningsEntry.getXIndex()).getMonth() - 1] + "_" + earningsModels.get(earningsEntry.getXIndex()).getYear());
					final String dateModel=dateFormatSymbols.getMonths()[earningsModels.get(earningsEntry.getXIndex()).getMonth()-1]+" Activity";

					titlePopup.setText(dateModel);

					totalbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsEntry.getVal()));

					checkBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsModels.get(earningsEntry.getXIndex()).getBillPay()));

					debitCardBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsModels.get(earningsEntry.getXIndex()).getCheck()));

					otherPaymentBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(earningsModels.get(earningsEntry.getXIndex()).getDebit()));

					setAmountVisibility(otherPaymenttext, message, earningsModels.get(earningsEntry.getXIndex()).getOther());

					selectedChartIndex = earningsEntry.getXIndex();					

				}

			}
		});
		// Clears the highlight and resets the index so the next popup starts from its own entry.
		popupDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				earningsChart.highlightValues(null);
				selectedChartIndex = -1;					
			}
		});

		popupDialog.show();

	}
	
	/**
	 * Tablet header handler: earnings acts only when it is not already selected, while redeem and
	 * history always reselect; content is swapped only when contentLayout already holds a child.
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final BankCashBonusMasterFragment masterFragment = (BankCashBonusMasterFragment) ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment();
			switch(v.getId()){
			case 0	:
				if(!headerButtons.getSelectedButtonIndex().equals(CashBackBonusType.Earnings)) {
					v.setContentDescription("Activity Tab is selected");
					selectTab(0, CashBackBonusType.Earnings, true);
					if (contentLayout.getChildCount() > 0) {
						contentLayout.removeAllViewsInLayout();
						contentLayout.removeAllViews();
						loadEarnings();
						clickPosition = v.getId();
					}
					if (BankDrawerActivity.isTablet) {
						masterFragment.setActionBarTitle(R.string.sub_section_title_earnings_activity);
					} else {
						masterFragment.setActionBarTitle(R.string.section_title_cash_back_bonus);
					}
				}
				break;
			case 1	:
				v.setContentDescription("Redeem Tab is selected");
				if(contentLayout.getChildCount()>0){ 
					contentLayout.removeAllViewsInLayout();
					contentLayout.removeAllViews();
					showRedeemView();
					// Recording the request lets onResume reopen redeem after the user leaves and
					// returns.
					redeemRequested = true;
					clickPosition = v.getId();
				}
				if(BankDrawerActivity.isTablet){
					masterFragment.setActionBarTitle(R.string.sub_section_title_redeem_rewards);
				}else{
					masterFragment.setActionBarTitle(R.string.section_title_cash_back_bonus);
				}
				selectTab(1, CashBackBonusType.Redeem, true);
				break;
			case 2	:
				v.setContentDescription("History Tab is selected");
				if(contentLayout.getChildCount()>0){ 
					contentLayout.removeAllViewsInLayout();
					contentLayout.removeAllViews();
					showHistoryView();
					// Recording the request lets onResume reopen history after the user leaves and
					// returns.
					historyRequested = true;
					clickPosition = v.getId();
				}
				if(BankDrawerActivity.isTablet){
					masterFragment.setActionBarTitle(R.string.sub_section_title_redemption_history);
				}else{
					masterFragment.setActionBarTitle(R.string.section_title_cash_back_bonus);
				}
				selectTab(2, CashBackBonusType.History, true);
				break;
			}
		}
	};



}

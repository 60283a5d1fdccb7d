/*
 * Shows a cash back bonus screen with Earnings, Redeem and History tabs for the user's checking
 * and money market accounts whose availability list contains "rewards", swapping each tab's layout
 * into one container. Tab clicks, the account spinner and the lifecycle callbacks submit earnings
 * or history service calls for the static selectedAccount, and updateEarnings and
 * updateSpinnerEarnings rebuild the container from the "itemCredit" entry of a bundle. Earnings
 * responses are grouped into calendar quarters by updateGraphData, picked in a quarter spinner and
 * drawn as a stacked three-month bar chart. Touching a bar opens a month popup that can step to
 * neighbouring months and quarters. clickPosition, the static fields and
 * RedeemAsCashConfirmationFragment.saveClickkFlag carry the chosen tab and account when the view
 * is rebuilt.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import com.androidplot.LineRegion;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.ui.EarningCashbackAccountAdapter;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListView;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for the three cash back tabs; it takes back presses to show a confirmation modal, and
 * it handles item clicks on the history list so that tapping a row expands it.
 */
public class CashBackBonusLandingFragment extends BaseFragment implements
		FragmentOnBackPressed,OnItemClickListener {

	/**
	 * Container that holds only the current tab's layout; every loader either clears it first or
	 * relies on its caller having cleared it before appending.
	 */
	RelativeLayout mainRelativeLayout;
	CashBackBonusHeader cashBackBonusHeader;
	
	/**
	 * Set by tab clicks that replaced existing content; onCreateView reloads Redeem if
	 * redeemClickFlag is set, otherwise History if historyClickFlag is set. Neither flag is
	 * cleared anywhere in this class.
	 */
	boolean redeemClickFlag = false;
	boolean historyClickFlag = false;

	private RelativeLayout earningsLayout;

	private Spinner cbbBalanceSpinner;
	RelativeLayout spinnerLayout;
	TextView creditAcctTitle;
	TextView creditBalanceNumber;
	RelativeLayout singleAccTxtLayout;
	TextView singleAccTxt;
	TextView balanceValue;
	/**
	 * Filled by loadDefaultAccounts; spinner positions and indexPosition index into it, and the
	 * whole list goes into the bundles for both redeem options.
	 */
	public ArrayList<Account> cbbList = new ArrayList<Account>();
	/**
	 * cbbBalanceList only ever receives the single account's formatted balance. rewardBalance is
	 * static, so every instance shares it; it holds the selected account's rewardsBalance.value
	 * divided by 100.
	 */
	ArrayList<String> cbbBalanceList = new ArrayList<String>();static long rewardBalance;

	/**
	 * One series per earnings category plus topValXYSeries for the per-month totals; updatePlot
	 * rebuilds all of them from the arrays below each time the plot is redrawn.
	 */
	private XYSeries billpayXYSeries;
	private XYSeries checkXYSeries;
	private XYSeries debitXYSeries;
	private XYSeries otherXYSeries;
	private XYSeries topValXYSeries;
	private XYPlot plot;

	View view;
	/**
	 * Number of reward accounts after filtering; a value of exactly 1 switches loadDefaultAccounts
	 * to the single-account layout.
	 */
	int adaptersize = 0;
	/**
	 * Reused by updateGraphData for three things in turn: the number of calendar years, then a
	 * running year counter, then the number of quarters (years times 4).
	 */
	int totalyear = 0;
	/**
	 * Consecutive calendar years from the first to the last earnings response, one slot per year;
	 * updateGraphData labels quarters from it.
	 */
	int[] year = null;
	/**
	 * Position in cbbList of the account shown; sent as "position" with both redeem options.
	 */
	public int indexPosition;
	public AccountList accountList;

	/**
	 * One EarningsModal per displayed quarter, in chronological order; it backs the quarter
	 * spinner and is rebuilt by every updateGraphData call.
	 */
	ArrayList<EarningsModal> arrEarningsModals = null;

	/**
	 * Quarter labels that get the year appended to form spinner text;
	 * setSpinnerDefaultSelectedMonth compares against text built from these same fields, so an
	 * edit here changes both sides together.
	 */
	String createMonthFirst = "Jan - Mar";
	String createMonthSecond = "Apr -Jun";
	String createMonthThird = "Jul - Sep";
	String createMonthLast = "Oct - Dec";

	TextView text;
	TextView text1;
	private boolean mOtherValue = false;

	Spinner earningSpinner = null;

	Spinner redeemAccSpinner = null;

	private EarningCashbackAccountAdapter dataAdapter;

	private final String IS_SELECT_POS = "isSelPos";
	/**
	 * Current tab, 0 Earnings, 1 Redeem, 2 History, matching the ids given to the header buttons;
	 * onCreateView and onResume reload this tab. A tab click changes it only when the container
	 * had content.
	 */
	int clickPosition;

	TextView earningsSpinnerTextValue;
	TextView redeemAccSelectionText;
	TextView redeemAccTextValue;

	/**
	 * Month abbreviations for the quarter being plotted; it is pointed at one of the four quarter
	 * arrays, and the domain labels and the popup index it by bar position 0 to 2.
	 */
	private String[] Months = new String[] { "Jan", "Feb", "Mar" };
	private String[] MonthsFirst = new String[] { "Jan", "Feb", "Mar" };
	private String[] MonthsSecond = new String[] { "Apr", "May", "Jun" };
	private String[] MonthsThird = new String[] { "Jul", "Aug", "Sep" };
	private String[] MonthsLast = new String[] { "Oct", "Nov", "Dec" };

	/**
	 * Full month names; the popup finds the entry that starts with the abbreviation, so "Feb"
	 * gives "February".
	 */
	private String[] MonthsFull = new String[] { "January", "February",
			"March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };
	TextView earningsnoHistory;
	private LinearLayout linear_earningsnoHistory;

	MyBarFormatter otherCatFormatter;
	MyBarFormatter debitFormatter;
	MyBarFormatter checkFormatter;
	MyBarFormatter billPayFormatter;
	BarFormatter topValFormatter;
	TextView imgviewCircletext_Billpay;
	TextView imgviewCircletext_Debits;
	TextView imgviewCircletext_Checks;
	TextView imgviewCircletext_Others = null;
	ImageView imgviewCircle_Billpay;
	ImageView imgviewCircle_Debits;
	ImageView imgviewCircle_Checks;
	ImageView imgviewCircle_Others = null;
	/**
	 * Per-month values for the three bars of the current quarter. The category arrays are replaced
	 * by the selected EarningsModal's series before each plot, and topValSeries is recomputed from
	 * them in updateUI.
	 */
	Float[] topValSeries = new Float[] { 0F, 0F, 0F };
	Number[] debitSeries = new Number[] { 2, 4, 2 };
	Number[] checkSeries = new Number[] { 1, 3, 2 };
	Number[] billPaySeries = new Number[] { 3, 1, 3 };
	Number[] otherValSeries = new Number[] { 1, 1, 1 };
	HistoryAccountList history_accountListTemp = null;
	ArrayList<HistoryResponse> historyAccountListArray = new ArrayList<HistoryResponse>();
	EarningsAccountList earningsAccountList = new EarningsAccountList();

	/**
	 * Static bundle taken from Utils.getBundleInstance in onCreateView; createSpinner reads this
	 * field, while updateEarnings takes a parameter of the same name that hides it.
	 */
	public static Bundle bundleEarnings;
	private StickyListHeadersListView historyList;

	/**
	 * Static last history result; updateSpinnerEarnings drops the old one before reading the next
	 * bundle, and initViewWithBundleData copies from it.
	 */
	public static HistoryAccountList history_accountList = null;
	/**
	 * Static account whose id every earnings and history service call sends. It is replaced from
	 * the fragment arguments, by loadDefaultAccounts and by the account spinner.
	 */
	public static Account selectedAccount = new Account();
	private CBBHistoryBaseAdapter mAdapter;
	
	public final static String BALANCE_VALUE="balance_value";
	public final static String REDEEM_AS_CASH="redeem_cash";
	public final static String TRANSFER_REWARDS="transfer_rewards";
	
	/**
	 * Wires up the header, the account spinner and the layouts, then loads a tab;
	 * loadDefaultAccounts has to run before any tab load because every load sends
	 * selectedAccount.id.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.cash_back_bonus_landing, null);
		
		// The listener must exist before the loop below attaches it to each header button.
		clicks=getclickListener();
		
		mainRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.relative_layout_base);


		cbbBalanceSpinner = (Spinner)view.findViewById(R.id.cbb_acct_spinner);
		spinnerLayout = (RelativeLayout)view.findViewById(R.id.spinner_layout_cbb);
		creditAcctTitle = (TextView)view.findViewById(R.id.credit_acct_title);
		creditBalanceNumber = (TextView)view.findViewById(R.id.credit_balance);
		singleAccTxtLayout = (RelativeLayout)view.findViewById(R.id.credit_to_single_acc);
		balanceValue = (TextView)view.findViewById(R.id.balance_end_value);
		earningsLayout = (RelativeLayout) view.findViewById(R.id.rel_earnings_layout);
		
		cashBackBonusHeader = (CashBackBonusHeader) view
				.findViewById(R.id.cash_back_bonus_button);
		cashBackBonusHeader.associateButtonsWithEnum(CashBackBonusType.Earnings,
				CashBackBonusType.Redeem,
				CashBackBonusType.History);
		
		setButtonIndexAndEnum(0, CashBackBonusType.Earnings, true);
		
		int count=cashBackBonusHeader.getChildCountButton();
		
		// Each header button's id is replaced by its index 0 to 2, so getclickListener can switch
		// on getId to find the tab.
		for(int i=0;i<count;i++){
			
			cashBackBonusHeader.getChildCountButtonIndex(i).setId(i);
			cashBackBonusHeader.getChildCountButtonIndex(i).setOnClickListener(clicks);
			
		}
		spinnerLayout.setVisibility(View.VISIBLE);
		singleAccTxtLayout.setVisibility(View.GONE);
	
		bundleEarnings = Utils.getBundleInstance();
		
		// An "account_cashback" argument seeds selectedAccount with a new Account carrying only
		// that id; loadDefaultAccounts later matches the id against cbbList to pick the spinner
		// position.
		Bundle b=this.getArguments();
		
		if (b != null){
			if(b.containsKey("account_cashback")){
				if(b.getString("account_cashback")!=null){
					selectedAccount = new Account();
					selectedAccount.id = b.getString("account_cashback");
				}
				
			}
			
		}
		loadDefaultAccounts();
		
		// clickPosition is 0 on a new instance; when the same instance rebuilds its view, it still
		// holds the last tab clicked.
		switch(clickPosition){
		case 0:
		setActionBarTitle(R.string.sub_section_title_earnings_activity);
		setButtonIndexAndEnum(0, CashBackBonusType.Earnings, true);
		
		loadEarningViews();
		break;
		case 1:
		setActionBarTitle(R.string.sub_section_title_redeem_rewards);
		setButtonIndexAndEnum(1, CashBackBonusType.Redeem, true);
		loadRedeemViews();
		break;
		case 2:
		setActionBarTitle(R.string.sub_section_title_redemption_history);
		setButtonIndexAndEnum(2, CashBackBonusType.History, true); 
		loadHistoryViews();
		break;
		}
		
		// Runs after the switch above, so it can issue a second load. A finished redeem-as-cash
		// confirmation forces History, and loadHistoryViews then clears that flag. Otherwise
		// redeemClickFlag takes priority over historyClickFlag, and with neither set Earnings is
		// loaded.
		if(RedeemAsCashConfirmationFragment.saveClickkFlag){
			clickPosition = 2;
			setButtonIndexAndEnum(2, CashBackBonusType.History, true); 
			loadHistoryViews();
		}else{
		if(redeemClickFlag){
			loadRedeemViews();
		}else if(historyClickFlag){
			loadHistoryViews();
		}else{
			
			setButtonIndexAndEnum(0, CashBackBonusType.Earnings,
					true);
			loadEarningViews();
		}
		}
		// The spinner's selection listener is attached last, after loadDefaultAccounts has set the
		// initial selection.
		clickListners();
		return view;
	}
/**
 * Builds cbbList from the user's accounts and picks the initial account: from the
 * "account_cashback" argument, then overridden by the user's current account if it is in the list.
 * Requires accountList to be set, either now or by an earlier call.
 */
private void loadDefaultAccounts()
{
	// If the user has no account list, the previously stored accountList is kept.
	if (BankUser.instance().getAccounts() != null) {
		accountList = BankUser.instance().getAccounts();
	}
	
	Account m_accounts = BankUser.instance().getCurrentAccount();
	
	// Cleared so that repeated calls rebuild the lists rather than append to them.
	cbbList.clear();
	cbbBalanceList.clear();
	
	for (int i = 0; i < accountList.accounts.size(); i++) 
	{
		// Type match ignores case. An account is added once for each "rewards" entry in its
		// available list, so a repeated entry would list it twice.
		if((accountList.accounts.get(i).type.equalsIgnoreCase("checking")
				||  accountList.accounts.get(i).type.equalsIgnoreCase("money_market")))
		{
			List<?> availability = accountList.accounts.get(i).available;
		if(accountList.accounts.get(i).available != null)
		{
		         for (Object availability_temp : availability) {
		        	 if(availability_temp.toString().equals("rewards")){
		        		 cbbList.add(accountList.accounts.get(i));
		        	 }
		         }
		}
		}
		
	}
	
	adaptersize = cbbList.size();
	
	// With exactly one account, the spinner and its title are hidden and the account number and
	// rewards balance appear as plain text. That account becomes selectedAccount without looking
	// at the arguments.
	if(adaptersize == 1)
	{
		cbbBalanceList.add(cbbList.get(0).balance.formatted);
		spinnerLayout.setVisibility(View.GONE);
		creditAcctTitle.setVisibility(View.GONE);
		creditBalanceNumber.setText(cbbList.get(0).getDottedFormattedAccountNumber());
		singleAccTxtLayout.setVisibility(View.VISIBLE);
		balanceValue.setText(cbbList.get(0).rewardsBalance.formatted);
		rewardBalance=cbbList.get(0).rewardsBalance.value/100;
		
		selectedAccount = cbbList.get(0);
	}
	else
	{

		// With zero or several accounts, the spinner is shown with all of them.
		CBBLandingAdapter accountAdapter = new CBBLandingAdapter(getActivity(),
				R.layout.common_dropdown_selection_view, cbbList);
		
		cbbBalanceSpinner.setAdapter(accountAdapter);
		spinnerLayout.setVisibility(View.VISIBLE);
		singleAccTxtLayout.setVisibility(View.GONE);
		
		Bundle b=this.getArguments();
		
		// The argument id is matched ignoring case, and the spinner moves to the matching
		// position. If selectedAccount has no id, the first account is selected. With no
		// "account_cashback" key the first position is selected, and without any arguments nothing
		// is selected here.
		if (b != null){
			if(b.containsKey("account_cashback"))
			{
				if(b.getString("account_cashback")!=null){
					selectedAccount.id = b.getString("account_cashback");
				}
					
					for(int i=0;i<cbbList.size();i++)
					{
						if(selectedAccount.id != null)
						{
							if(selectedAccount.id.equalsIgnoreCase(cbbList.get(i).id))
							{
								cbbBalanceSpinner.setSelection(i);
							}
						}
						else {
							selectedAccount = cbbList.get(0);
						cbbBalanceSpinner.setSelection(0);
						}
				}
				
				
			}else{
				cbbBalanceSpinner.setSelection(0);
			}
			
		}
	}
	
	// The user's current account overrides the choice above when its dotted account number matches
	// a list entry. If several entries match, the last one sets indexPosition and the selection.
	if(m_accounts != null){
		for(int i =0; i<cbbList.size(); i++)
		{
			if(cbbList.get(i).getDottedFormattedAccountNumber().equalsIgnoreCase(m_accounts.getDottedFormattedAccountNumber()))
			{
				indexPosition = i;
				cbbBalanceSpinner.setSelection(i);
				selectedAccount = cbbList.get(i);
				creditBalanceNumber.setText(m_accounts.getDottedFormattedAccountNumber());
			}		
		}
		
	}

}

	
/**
 * Draws a 40 by 40 bitmap with a filled anti-aliased circle of radius 16 centred at (17,17),
 * covering pixels 1 to 33, for a legend swatch.
 */
private Bitmap createBitMap(int color) {
		
		Bitmap bitMap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitMap = bitMap.copy(bitMap.getConfig(), true);
		Canvas canvas = new Canvas(bitMap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawCircle(17, 17, 16, paint);
		
		
		
		return bitMap;
	}

/**
 * Handles account spinner changes: it updates the shown account, then refetches data for the tab
 * that is open. The Redeem tab needs no call.
 */
private void clickListners() {
	cbbBalanceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			indexPosition = position;

			// The spinner position indexes cbbList directly, because the adapter was built from
			// that list.
			creditBalanceNumber.setText(cbbList.get(position).getDottedFormattedAccountNumber());
			
			selectedAccount = cbbList.get(position);

			if(cbbList.get(position).rewardsBalance == null)
			{
			}
			CBBLandingAdapter cbbLandingAdapter = (CBBLandingAdapter) cbbBalanceSpinner
					.getAdapter();
			// Tells the adapter which row is chosen, for its own display of the selection.
			cbbLandingAdapter.setSelectedListPosition(position);
			// The open tab is found by comparing the header's selected value as text: History
			// refetches history for the new account, and Earnings refetches earnings and updates
			// rewardBalance when the account has a rewards balance.
			if(cashBackBonusHeader.getSelectedButtonIndex().toString().equalsIgnoreCase("History")){
				final GetHistoryServiceCall historyServiceCall = BankServiceCallFactory
						.createGetHistoryServiceCall(selectedAccount.id);
				historyServiceCall.submit();
			}else if(cashBackBonusHeader.getSelectedButtonIndex().toString().equalsIgnoreCase("Earnings")){
				GetEarningServiceCall earningsServiceCall = BankServiceCallFactory
						.createGetEarningServiceCall(earningsAccountList, selectedAccount.id);
				earningsServiceCall.submit();
				if(cbbList.get(position).rewardsBalance != null)
					rewardBalance=cbbList.get(position).rewardsBalance.value/100;
			}
			
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	});
}



	/**
	 * Uses the history title only while the redeem confirmation flag is still set;
	 * loadHistoryViews clears it.
	 */
	@Override
	public int getActionBarTitle() {
		return RedeemAsCashConfirmationFragment.saveClickkFlag?R.string.sub_section_title_redemption_history:R.string.sub_section_title_earnings_activity;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.CASH_BACK_BONUS;
	}

	@Override
	public int getSectionMenuLocation() {
		return 1;
	}
	

	/**
	 * Reapplies the header selection for History or Redeem so it stays highlighted when the
	 * fragment returns; Earnings needs nothing here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (cashBackBonusHeader.getSelectedButtonIndex().toString()
				.equalsIgnoreCase("History")) {
			setButtonIndexAndEnum(2, CashBackBonusType.History, true); 

		} else if (cashBackBonusHeader.getSelectedButtonIndex().toString()
				.equalsIgnoreCase("Redeem")) {
			setButtonIndexAndEnum(1, CashBackBonusType.Redeem, true);  

		}
		 else if (cashBackBonusHeader.getSelectedButtonIndex().toString()
					.equalsIgnoreCase("Earnings")) { 
			

		}
		
		
	};

	/**
	 * Clears the container and reloads the tab in clickPosition each time the fragment resumes,
	 * including right after onCreateView.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		switch(clickPosition){
		case 0:
			mainRelativeLayout.removeAllViewsInLayout();
			mainRelativeLayout.removeAllViews();
		loadEarningViews();
		setActionBarTitle(R.string.sub_section_title_earnings_activity);
		setButtonIndexAndEnum(0, CashBackBonusType.Earnings, true);
		break;
		
		case 1:
			mainRelativeLayout.removeAllViewsInLayout();
			mainRelativeLayout.removeAllViews();
			loadRedeemViews();
			setActionBarTitle(R.string.sub_section_title_redeem_rewards);
			setButtonIndexAndEnum(1, CashBackBonusType.Redeem, true);
			
			
			break;
			case 2:
				mainRelativeLayout.removeAllViewsInLayout();
				mainRelativeLayout.removeAllViews();
				loadHistoryViews();
				setActionBarTitle(R.string.sub_section_title_redemption_history);
				setButtonIndexAndEnum(2, CashBackBonusType.History, true); 
				break;
		}

	};
	/**
	 * Set in onCreateView before any header button can be clicked.
	 */
	OnClickListener clicks;

	/**
	 * Builds the Redeem tab: two rows that both go to getListClickListener and are told apart
	 * there by view id.
	 */
	private void loadRedeemViews()
	{
		// Unlocks orientation, because updateEarnings locks the activity to portrait.
		DiscoverActivityManager.getActiveActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
		// Inflated with the container as parent only for layout params, then attached by addView;
		// callers clear the container first.
		View earnings = DiscoverActivityManager.getActiveActivity()
				.getLayoutInflater()
				.inflate(R.layout.redeem_as_cash, mainRelativeLayout, false);
		
		
		RelativeLayout redeemAsCash = (RelativeLayout) earnings.findViewById(R.id.pay_to_group);
		RelativeLayout transferRewards = (RelativeLayout) earnings.findViewById(R.id.pay_to_group1);
		redeemAsCash.setOnClickListener(getListClickListener());
		transferRewards.setOnClickListener(getListClickListener());
		
		mainRelativeLayout.addView(earnings);
		
	}
	
	
	/**
	 * Only submits the earnings request for selectedAccount; the earnings layout is built by
	 * updateEarnings, not here.
	 */
	private void loadEarningViews()
	{
		
			GetEarningServiceCall earningsServiceCall = BankServiceCallFactory
						.createGetEarningServiceCall(earningsAccountList, selectedAccount.id);
				earningsServiceCall.submit();
	}

	
	/**
	 * Looks up the earnings widgets from the fragment's root view, so it works only after the
	 * earnings layout has been added to the container, as updateEarnings does.
	 */
	private void initializeViews()
	{

		earningsnoHistory = (TextView) view
				.findViewById(R.id.textViewHistory);
		linear_earningsnoHistory = (LinearLayout) view
				.findViewById(R.id.linear_earning_history);
		
		
		earningSpinner = (Spinner) view.findViewById(R.id.earning_acct_spinner);
		earningsSpinnerTextValue = (TextView) view
				.findViewById(R.id.payment_acct_txtspinner_title1);
		
		plot = (XYPlot) view.findViewById(R.id.mySimpleXYPlot);
		
		imgviewCircletext_Billpay=(TextView)view.findViewById(R.id.textViewCircle1);
		imgviewCircletext_Debits=(TextView)view.findViewById(R.id.textViewCircle2);
		imgviewCircletext_Checks=(TextView)view.findViewById(R.id.textViewCircle3);
		imgviewCircletext_Others=(TextView)view.findViewById(R.id.textViewCircle4);
		
		
		
		imgviewCircle_Billpay=(ImageView)view.findViewById(R.id.imageViewCircle1);
		imgviewCircle_Debits=(ImageView)view.findViewById(R.id.imageViewCircle2);
		imgviewCircle_Checks=(ImageView)view.findViewById(R.id.imageViewCircle3);
		imgviewCircle_Others = (ImageView)view.findViewById(R.id.imageViewCircle4);
		
		
		
		// The second slot is labelled CHECKS and the third DEBITS; the colours set below follow
		// the same order.
		imgviewCircletext_Billpay.setText("BILL PAY");
		imgviewCircletext_Debits.setText("CHECKS");
		imgviewCircletext_Checks.setText("DEBITS");
		imgviewCircletext_Others.setText("OTHER");
		
		
		// These colours equal the bar formatter colours in updateUI: #005885 is argb(0,88,133) for
		// bill pay, #E58B16 the check colour, #6BC8D3 the debit colour and #F2BD0B the other
		// colour.
		imgviewCircle_Billpay.setImageBitmap(createBitMap(Color.parseColor("#005885")));
		imgviewCircle_Debits.setImageBitmap(createBitMap(Color.parseColor("#E58B16")));
		imgviewCircle_Checks.setImageBitmap(createBitMap(Color.parseColor("#6BC8D3")));
		imgviewCircle_Others.setImageBitmap(createBitMap(Color.parseColor("#F2BD0B")));
		
		
	}

	
	
	
	
	
	/**
	 * Unlocks orientation, clears the redeem confirmation flag so the History title and forced
	 * History load happen only once, and requests history for selectedAccount.
	 */
	private void loadHistoryViews()
	{
DiscoverActivityManager.getActiveActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
		RedeemAsCashConfirmationFragment.saveClickkFlag=false;
		
		final GetHistoryServiceCall historyServiceCall = BankServiceCallFactory
		.createGetHistoryServiceCall(selectedAccount.id);
historyServiceCall.submit();
	}
	
	
	
	//History screen
	public void updateSpinnerEarnings(Bundle bundleHistory) 
    {
		
		((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
		
		// The previous result is dropped first, so a bundle without "itemCredit" ends in the
		// no-history layout rather than showing stale rows.
		if(history_accountList!=null){
			history_accountList.historyResponse = null;
			history_accountList = null;
		}

		if(bundleHistory != null)
		{
		history_accountList=(HistoryAccountList) bundleHistory.getSerializable("itemCredit");
		}
		
		// Clears whichever tab is showing before the history layout is added.
		if(mainRelativeLayout.getChildCount() > 0)
		{
		mainRelativeLayout.removeAllViewsInLayout();
		mainRelativeLayout.removeAllViews();
		}

		// Null, a null response list and an empty list all show the no_history layout; only a
		// non-empty list builds the sticky list.
		if((history_accountList == null) || (history_accountList.historyResponse == null) || (history_accountList.historyResponse.size()) == 0)
		{
			final View no_history= DiscoverActivityManager.getActiveActivity().getLayoutInflater().inflate(R.layout.no_history, mainRelativeLayout, false);
			mainRelativeLayout.addView(no_history);
		}
		else 
		{
			// The adapter is rebuilt from scratch in initViewWithBundleData for each result.
			mAdapter = null;
			final View historyView=DiscoverActivityManager.getActiveActivity().getLayoutInflater().inflate(R.layout.cbb_history_cash, mainRelativeLayout, false);
			mainRelativeLayout.addView(historyView);
			initViewWithBundleData(historyView);
		}
		
		// The redemption history page is tracked whether or not there were rows.
		BankTrackingHelper.trackPageById(R.string.cbb_redemption_history);
  
	}

	/**
	 * Copies the history responses into a list this fragment keeps and binds it to a sticky-header
	 * list inside the given layout.
	 */
	private void initViewWithBundleData(View historyView) 
	{
		// The same list object is reused across results, so it is emptied before the copy.
		historyAccountListArray.clear();
		
		if(history_accountList != null){
			for (int i= 0; i<history_accountList.historyResponse.size(); i++) {
				historyAccountListArray.add(history_accountList.historyResponse.get(i));
			}
		}

		mAdapter = new CBBHistoryBaseAdapter(DiscoverActivityManager.getActiveActivity(), R.layout.history_list_item, historyAccountListArray);
		historyList = (StickyListHeadersListView) historyView.findViewById(R.id.list);
		
		// Row taps go to this fragment's onItemClick, which expands the tapped row.
		historyList.setOnItemClickListener(this);
		// The layout's "empty" view is shown by the list when the adapter has no rows.
		historyList.setEmptyView(historyView.findViewById(R.id.empty));

		historyList.setDrawingListUnderStickyHeader(true);
		historyList.setAreHeadersSticky(true);
		historyList.setAdapter(mAdapter);
		
		mAdapter.notifyDataSetChanged();
	}
	
	
	//Earnings screen

	public void updateEarnings(Bundle bundleEarnings) {
		// Earnings is locked to portrait; the Redeem and History loaders unlock orientation again.
		DiscoverActivityManager.getActiveActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if(mainRelativeLayout.getChildCount() > 0)
		{
		mainRelativeLayout.removeAllViewsInLayout();
		mainRelativeLayout.removeAllViews();
		}
		View earnings = DiscoverActivityManager.getActiveActivity()
				.getLayoutInflater()
				.inflate(R.layout.cbb_earnings_cash, mainRelativeLayout, false);
		mainRelativeLayout.addView(earnings);
		// Must follow addView, because initializeViews finds its widgets through the fragment
		// root, which contains them only once the earnings layout is attached.
		initializeViews();
		
		((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
		
		// The old list is discarded and replaced from the bundle's "itemCredit" entry;
		// updateGraphData dereferences the result, so the bundle must carry one.
		if(earningsAccountList!=null){
			earningsAccountList.earningsResponse = null;
			earningsAccountList= null;
		}

		if(bundleEarnings != null)
		{
			earningsAccountList=(EarningsAccountList) bundleEarnings.getSerializable("itemCredit");
		}
		
		// updateGraphData builds arrEarningsModals, which createSpinner then uses as adapter data
		// and for the default selection, so the order matters.
		updateGraphData(earningsAccountList);
		createSpinner();
		
		BankTrackingHelper.trackPageById(R.string.cbb_earning_activity);
	}
	/**
	 * Binds the quarter spinner to arrEarningsModals and picks a default quarter. The plot and
	 * legend stay hidden until the selection listener shows them for a quarter that has data.
	 */
	private void createSpinner() 
	{
		earningSpinner.setVisibility(View.VISIBLE);
		
		dataAdapter = new EarningCashbackAccountAdapter(getActivity(),
		R.layout.bank_dropdown_selection_view_large, arrEarningsModals);
		earningSpinner.setAdapter(dataAdapter);

		// The default quarter is the one holding the month before the last reported month. For
		// example, last month 5 of 2015 gives month 4 and "Apr -Jun 2015"; last month 1 of 2015
		// gives 0, which wraps to month 12 of 2014 and "Oct - Dec 2014".
		if(earningsAccountList != null && earningsAccountList.earningsResponse.size() > 0)
		{
			String tempSelection;

			int year = earningsAccountList.earningsResponse.get(earningsAccountList.earningsResponse.size()-1)
					.getIntervalYear();
			int month = earningsAccountList.earningsResponse.get(earningsAccountList.earningsResponse.size()-1)
					.getIntervalMonth();

				    month = month -1;

					if(month == 0)
					{
						month = 12;
						year = year -1;
					}

					if (month >= 1 && month <= 3) {
						tempSelection = createMonthFirst + " " + year;

					} else if (month >= 4 && month <= 6) {
						tempSelection = createMonthSecond + " " + year;

					} else if (month >= 7 && month <= 9) {
						tempSelection = createMonthThird + " " + year;

					} else{
						tempSelection = createMonthLast + " " + year;
					}

						// If no quarter has that exact label, setSpinnerDefaultSelectedMonth
						// returns 0 and the first quarter is selected.
						earningSpinner.setSelection(setSpinnerDefaultSelectedMonth(tempSelection));

						if (bundleEarnings.containsKey(IS_SELECT_POS)) {
							bundleEarnings
									.getInt(IS_SELECT_POS);
							
						}
						
							// Hidden until the selection listener has decided whether the chosen
							// quarter has data.
							layoutsetVisibilityInVisible();
						plot.setVisibility(View.GONE);

						// On each quarter choice it shows either the no-earnings message or the
						// plot. With data it switches the month labels to the quarter, copies its
						// four series into the working arrays, replots through updateUI and tracks
						// the period view.
						earningSpinner
								.setOnItemSelectedListener(new OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> arg0, View arg1,
											int position, long arg3) {
										EarningsModal item = (EarningsModal) earningSpinner
												.getSelectedItem();
										EarningCashbackAccountAdapter earningsCashbackAdapter = (EarningCashbackAccountAdapter) earningSpinner
												.getAdapter();
										earningsCashbackAdapter
												.setSelectedListPosition(position);
										earningsSpinnerTextValue.setText(item
												.getSpecificPeriod());

										if (!item.data) {

											linear_earningsnoHistory
													.setVisibility(View.VISIBLE);
											plot.setVisibility(View.GONE);
											layoutsetVisibilityInVisible();

										} else {
											linear_earningsnoHistory
													.setVisibility(View.GONE);
											plot.setVisibility(View.VISIBLE);
											// The touch listener is rebuilt for each quarter so
											// the popup reads that quarter's series.
											plot.setOnTouchListener(getplottouchlistener(item));
											layoutsetVisibilityVisible();

											// getSpecificPeriodCalc holds "First", "Second",
											// "Third" or "Last" as set in updateGraphData;
											// anything else falls back to October to December.
											if (item.getSpecificPeriodCalc()
													.equalsIgnoreCase("First")) {
												Months = MonthsFirst;
											} else if (item
													.getSpecificPeriodCalc()
													.equalsIgnoreCase("Second")) {
												Months = MonthsSecond;
											} else if (item
													.getSpecificPeriodCalc()
													.equalsIgnoreCase("Third")) {
												Months = MonthsThird;
											} else {
												Months = MonthsLast;
											}

											debitSeries = item
													.getDebitSeries();
											checkSeries = item
													.getCheckSeries();
											billPaySeries = item
													.getBillPaySeries();
											otherValSeries = item
													.getOtherValSeries();
											updateUI();
											HashMap<String, Object> extras = new HashMap<String, Object>();
											extras.put(
													AnalyticsPage.CONTEXT_PROPERTY_1,
													getResources()
															.getString(
																	R.string.cbb_earnings_period));
											
											TrackingHelper.trackBankPage(
													null, extras);
										}
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {

									}
								});
					} else {
						// No earnings at all: the whole earnings section is hidden and the
						// no-history message is shown.
						earningsLayout = (RelativeLayout) view
								.findViewById(R.id.rel_earnings_layout);
						earningsLayout.setVisibility(View.GONE);
						linear_earningsnoHistory.setVisibility(View.VISIBLE);
						plot.setVisibility(View.GONE);
						layoutsetVisibilityInVisible();

					}
				}
			
	/**
	 * Returns false so the touch is not consumed and the plot still gets the event after the popup
	 * logic runs.
	 */
	private OnTouchListener getplottouchlistener(EarningsModal item) {
		
		return new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fnShowPopup(new PointF(event.getX(), event.getY()),item);
				
				return false;
			}
		};
		
		
	}

	/**
	 * Finds the bar nearest the touch, fills a popup with that month's category amounts and total,
	 * and wires previous and next buttons that walk month by month across quarters by moving the
	 * quarter spinner. The shared selection field holds the chosen bar index.
	 */
	protected void fnShowPopup(PointF pointF,EarningsModal item) 
	{
		// Touches outside the grid area are ignored, and no popup is built.
		if (plot.getGraphWidget().getGridRect().contains(pointF.x, pointF.y)) 
		{
			Number x = plot.getXVal(pointF);
			Number y = plot.getYVal(pointF);
			selection=null;
			double xDistance =0;
			double yDistance =0;
			
			// pick the bar nearest to the touch point
			for (XYSeries series : plot.getSeriesSet())
			{
				for (int i = 0; i < series.size(); i++)
				{
					Number thisX = series.getX(i);
					Number thisY = series.getY(i);
					if (thisX != null && thisY != null) 
					{
						double thisXDistance = LineRegion.measure(x, thisX).doubleValue();
						double thisYDistance = LineRegion.measure(y, thisY).doubleValue();
						// A nearer x always wins. When x distances tie, the smaller y distance
						// wins, but only for a point at or above the touch height, so among
						// stacked segments at one month the one closest above the finger is taken.
						if (selection == null) 
						{
							selection = new Pair<Integer, XYSeries>(i, series);
							xDistance = thisXDistance;
							yDistance = thisYDistance;
						}
						else if (thisXDistance < xDistance) 
						{
							selection = new Pair<Integer, XYSeries>(i, series);
							xDistance = thisXDistance;
							yDistance = thisYDistance;
						} 
						else if (thisXDistance == xDistance
								&& thisYDistance < yDistance
								&& thisY.doubleValue() >= y.doubleValue()) 
						{
							selection = new Pair<Integer, XYSeries>(i, series);
							xDistance = thisXDistance;
							yDistance = thisYDistance;
						}
					}
				}
			}

			
			BankNavigationRootActivity activity = (BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity();
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        final View layout1 = (View) layoutInflater.inflate(R.layout.cashback_popup_window, null);
	        RelativeLayout messagelayout=(RelativeLayout)layout1.findViewById(R.id.message);
	        TextView totalbalance=(TextView)layout1.findViewById(R.id.totalbalance);
	        TextView titlemonth=(TextView)layout1.findViewById(R.id.title_popup_message);
	        TextView billpaybalance=(TextView)layout1.findViewById(R.id.Online_billpay_balance);
	        TextView checkclearedbalance=(TextView)layout1.findViewById(R.id.Check_cleared_balance);
	        TextView debitcardbalance=(TextView)layout1.findViewById(R.id.Debit_card_purchase_balance);
	        TextView otherbalance=(TextView)layout1.findViewById(R.id.other_payment_balance);
	        TextView othermessage=(TextView)layout1.findViewById(R.id.other_payment_message);
	        TextView noearningmessage=(TextView)layout1.findViewById(R.id.No_earning_message);
	        final ImageView cbbNextButton=(ImageView)layout1.findViewById(R.id.cash_back_next_button);
	        final ImageView cbbPreviousButton=(ImageView)layout1.findViewById(R.id.cash_back_previous_button);
	        
	        String selectedmonth = null;
	        
	        // The bar index 0 to 2 is the month's position within the quarter; it indexes both the
	        // series arrays and Months.
	        final int selcteditem = (Integer) selection.first;
	        // The series are reloaded from the quarter that built this listener, so the popup
	        // matches that quarter's data.
	        debitSeries = item.getDebitSeries();
	        otherValSeries = item.getOtherValSeries();
	        billPaySeries = item.getBillPaySeries();
	        checkSeries =item.getCheckSeries();
	        
			// Total of the four categories for the month, for example 1 + 2 + 3 + 4 = 10, shown as
			// "$10.00".
			final float totalvalue = otherValSeries[selcteditem].floatValue() + debitSeries[selcteditem].floatValue() + checkSeries[selcteditem].floatValue() + billPaySeries[selcteditem].floatValue();
	        for (int i = 0; i < MonthsFull.length; i++) {
				if(MonthsFull[i].startsWith(Months[selcteditem]))
				{
					selectedmonth = MonthsFull[i];
					break;
				}
			}
	        titlemonth.setText(selectedmonth+" Earnings");
	        // Amounts are formatted with the US currency format whatever the device locale is.
	        totalbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(totalvalue));
	        billpaybalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(billPaySeries[selcteditem]));
	        checkclearedbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(checkSeries[selcteditem]));
	        debitcardbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(debitSeries[selcteditem]));
	        
	        // The "other" row is shown only when that month's other amount is non-zero.
	        showotherbalance(othermessage,otherbalance,otherValSeries[selcteditem].floatValue());
	        
	        // A zero month hides the breakdown and shows the no-earnings text with the month name
	        // inserted.
	        if(totalvalue == 0.0){
	        	messagelayout.setVisibility(View.GONE);
	        	noearningmessage.setVisibility(View.VISIBLE);
	        	
	        	String nomessagestring = String.format(getResources().getString(R.string.noearningmessage), selectedmonth);
	        	noearningmessage.setText(Html.fromHtml(nomessagestring));
	        }else{
	        	messagelayout.setVisibility(View.VISIBLE);
	        	noearningmessage.setVisibility(View.GONE);
	        }
	        
	        final Dialog dialog = new Dialog(activity);
	        
	        dialog.setCanceledOnTouchOutside(true);

	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        Window window = dialog.getWindow();
	        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
	        // The popup is pinned to the top, and its vertical offset from the plot's top depends
	        // on content: +20 when total and other are both zero, +10 when only other is zero,
	        // otherwise -35 for the extra "other" row.
	        wmlp.gravity = Gravity.TOP;
	        wmlp.x = 0;
	        if(otherValSeries[selcteditem].floatValue() == 0.0 && totalvalue == 0.0){
	        	 wmlp.y = plot.getTop() + 20;
			}
	        else if(otherValSeries[selcteditem].floatValue() == 0.0){
	        	 wmlp.y = plot.getTop() + 10;
	        }
	        else{
	        	 wmlp.y = plot.getTop() - 35;
	        }
	        window.setAttributes(wmlp);
	        
	        dialog.setContentView(layout1);
	        
	        // The tracked page name is the popover string followed by the month abbreviation, "_"
	        // and the quarter's year.
	        TrackingHelper.trackBankPage(DiscoverActivityManager
					.getString(R.string.cbb_popover_analytics)
					+ Months[selcteditem] + "_" + item.getYear());
	        
	        // Moves one month back. From the first month of a quarter it selects the previous
	        // spinner quarter and jumps to its third month (index 2). If that quarter has no data
	        // the popup closes, and from the first month of the first quarter nothing changes.
	        cbbPreviousButton.setOnClickListener(new OnClickListener() {
	        	


				@Override
				public void onClick(View arg0) {

					WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
					int selected = 0;
					String selectedmonth = null;
					cbbNextButton.setEnabled(true);
					selected = ((Integer) selection.first) - 1;
					// selected is -1 only when stepping back from the first month of the quarter.
					if (selected < 0
							&& earningSpinner.getSelectedItemPosition() != 0) {
						earningSpinner.setSelection(earningSpinner.getSelectedItemPosition() - 1);
						EarningsModal item= (EarningsModal) earningSpinner
								.getSelectedItem();
						
						if (item
								.getSpecificPeriodCalc()
								.equalsIgnoreCase("First")) {
							Months = MonthsFirst;
						} else if (item
								.getSpecificPeriodCalc()
								.equalsIgnoreCase("Second")) {
							Months = MonthsSecond;
						} else if (item
								.getSpecificPeriodCalc()
								.equalsIgnoreCase("Third")) {
							Months = MonthsThird;
						} else {
							Months = MonthsLast;
						}
						if(!item.data){
							dialog.dismiss();
							return;
						}
						
						debitSeries = item
								.getDebitSeries();
						checkSeries = item
								.getCheckSeries();
						billPaySeries = item
								.getBillPaySeries();
						otherValSeries = item
								.getOtherValSeries();

						selected = 2;
					}

					int selcteditem = 0;
					float totalvalue = 0.0f;
				// The loop runs once per plotted series with the same index, so the texts end the
				// same as with one pass, and selection ends holding the last series in the plot's
				// set.
				if (selected >= 0 ) {

					for (XYSeries series : plot
							.getSeriesSet()) 
					{

						selection = new Pair<Integer, XYSeries>(selected, series); 
						selcteditem = ((Integer) selection.first).intValue();
						plot.redraw();
						totalvalue = 0.0f;
						totalvalue = otherValSeries[selcteditem].floatValue() + debitSeries[selcteditem].floatValue() + checkSeries[selcteditem].floatValue() + billPaySeries[selcteditem].floatValue();

						for (int i = 0; i < MonthsFull.length; i++) {
							if (MonthsFull[i]
									.startsWith(Months[selcteditem])) {
								selectedmonth = MonthsFull[i];
								break;
							}
						}
						titlemonth.setText(selectedmonth+" Earnings");
						totalbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(totalvalue));
						billpaybalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(billPaySeries[selcteditem]));
						checkclearedbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(checkSeries[selcteditem]));
						debitcardbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(debitSeries[selcteditem]));
						showotherbalance(othermessage,otherbalance,otherValSeries[selcteditem].floatValue());

						if(totalvalue == 0.0){
				        	messagelayout.setVisibility(View.GONE);
				        	noearningmessage.setVisibility(View.VISIBLE);

				        	String nomessagestring = String.format(getResources().getString(R.string.noearningmessage), selectedmonth);
				        	noearningmessage.setText(Html.fromHtml(nomessagestring));
				        }else{
				        	messagelayout.setVisibility(View.VISIBLE);
				        	noearningmessage.setVisibility(View.GONE);
				        }
					}
					
					// Same offset rule as when the popup first opened, applied after the move.
					if(otherValSeries[selcteditem].floatValue() == 0.0 && totalvalue == 0.0){
						wmlp.y = plot.getTop() + 20;
					}
					else if(otherValSeries[selcteditem].floatValue() == 0.0){
						wmlp.y = plot.getTop() + 10;
					}
					else{
						wmlp.y = plot.getTop() - 35;
					}

					dialog.getWindow().setAttributes(wmlp);

				}
				// Previous is disabled on the first month of the first quarter; on the first month
				// of any other quarter it stays enabled.
				if(selected == 0 && earningSpinner.getSelectedItemPosition() == 0){
					cbbPreviousButton.setEnabled(false);
				}else if(selected == 0){
					cbbPreviousButton.setEnabled(true);
				}
				}
			});

	        // Mirror of the previous button: from the third month it moves the spinner to the next
	        // quarter and starts at index 0, and it closes the popup when that quarter has no
	        // data.
	        cbbNextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int selected = 0;

					WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
					String selectedmonth = null;
					cbbPreviousButton.setEnabled(true);
					selected = ((Integer) selection.first) + 1;
					// selected is 3 only when stepping past the third month; on the last spinner
					// quarter it stays 3, so the block below is skipped and nothing changes.
					if (selected >2  && earningSpinner.getSelectedItemPosition() != earningSpinner.getCount() - 1) {
						earningSpinner.setSelection(earningSpinner.getSelectedItemPosition() + 1);
						EarningsModal item = (EarningsModal) earningSpinner
								.getSelectedItem();
						if(!item.data){
							dialog.dismiss();
							return;
						}
						if (item
								.getSpecificPeriodCalc()
								.equalsIgnoreCase("First")) {
							Months = MonthsFirst;
						} else if (item
								.getSpecificPeriodCalc()
								.equalsIgnoreCase("Second")) {
							Months = MonthsSecond;
						} else if (item
								.getSpecificPeriodCalc()
								.equalsIgnoreCase("Third")) {
							Months = MonthsThird;
						} else {
							Months = MonthsLast;
						}
						debitSeries = item
								.getDebitSeries();
						checkSeries = item
								.getCheckSeries();
						billPaySeries = item
								.getBillPaySeries();
						otherValSeries = item
								.getOtherValSeries();
						selected = 0;
					}
					
					int selcteditem=0;
					float totalvalue = 0.0f;
					if (selected <=2) {

						for (XYSeries series : plot
								.getSeriesSet()) 
						{

							selection = new Pair<Integer, XYSeries>(selected, series);

							selcteditem = ((Integer) selection.first)
									.intValue();
							
							totalvalue = 0.0f;

							totalvalue = otherValSeries[selcteditem].floatValue() + debitSeries[selcteditem].floatValue() + checkSeries[selcteditem].floatValue() + billPaySeries[selcteditem].floatValue();
							
							for (int i = 0; i < MonthsFull.length; i++) {
								if (MonthsFull[i]
										.startsWith(Months[selcteditem])) {
									selectedmonth = MonthsFull[i];
									break;
								}
							}
							
							titlemonth.setText(selectedmonth+" Earnings");
							totalbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(totalvalue));
							billpaybalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(billPaySeries[selcteditem]));
							checkclearedbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(checkSeries[selcteditem]));
							debitcardbalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(debitSeries[selcteditem]));
							
							showotherbalance(othermessage,otherbalance,otherValSeries[selcteditem].floatValue());
							
							if(totalvalue == 0.0){
					        	messagelayout.setVisibility(View.GONE);
					        	noearningmessage.setVisibility(View.VISIBLE);
					        	
					        	String nomessagestring = String.format(getResources().getString(R.string.noearningmessage), selectedmonth);
					        	noearningmessage.setText(Html.fromHtml(nomessagestring));
					        }else{
					        	messagelayout.setVisibility(View.VISIBLE);
					        	noearningmessage.setVisibility(View.GONE);
					        }
						}
						
						plot.redraw();
						
						if(otherValSeries[selcteditem].floatValue() == 0.0 && totalvalue == 0.0){
							wmlp.y = plot.getTop() + 20;
						}
						else if(otherValSeries[selcteditem].floatValue() == 0.0){
							wmlp.y = plot.getTop() + 10;
						}
						else{
							wmlp.y = plot.getTop() - 35;
						}

						dialog.getWindow().setAttributes(wmlp);

					} 
					// Next is disabled on the third month of the last quarter.
					if(selected == 2 && earningSpinner.getSelectedItemPosition() == earningSpinner.getCount() - 1){
						cbbNextButton.setEnabled(false);
					}else if(selected ==2 ){
						cbbNextButton.setEnabled(true);
					}
				}
			});

	        // Closing the popup clears the selection and the static selection index, then redraws
	        // so no bar stays marked.
	        dialog.setOnDismissListener(new OnDismissListener() {
				
	        	
				@Override
				public void onDismiss(DialogInterface arg0) {
					
					selection = null;
					BarRenderer.selectionindex = -1;
					plot.redraw();
					

				}
			});

	        
	        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	        // A month with zero total gets no popup, though the popup has still been filled and
	        // tracked.
	        if(totalvalue != 0.0){
	        	dialog.show();
	        }

	        // Initial button states: at the first month of the first quarter only Next works, at
	        // the third month of the last quarter only Previous works, and both work anywhere
	        // else.
	        if (((Integer) selection.first) <= 0
					&& earningSpinner.getSelectedItemPosition() == 0) {
	        	cbbPreviousButton.setEnabled(false);
	        	cbbNextButton.setEnabled(true);
			}else if (((Integer) selection.first) >= 2 && earningSpinner.getSelectedItemPosition() == earningSpinner.getCount() - 1) {
				cbbPreviousButton.setEnabled(true);
				cbbNextButton.setEnabled(false);
			} else {
				cbbPreviousButton.setEnabled(true);
				cbbNextButton.setEnabled(true);
			}	
	        
	        plot.redraw();
		}
	}

	/**
	 * Shows the "other" label and amount for a non-zero value and hides both for zero; it returns
	 * whether they were shown.
	 */
	private boolean showotherbalance(TextView textLabel,TextView textValue,Float value) {
		boolean shown = false;
		if(value.floatValue()!=0.0f){
	    	textValue.setText(NumberFormat.getCurrencyInstance(Locale.US).format(value));
	    	textLabel.setVisibility(View.VISIBLE);
	    	textValue.setVisibility(View.VISIBLE);
	    	shown = true;
	    }else{
	    	textLabel.setVisibility(View.GONE);
	       	textValue.setVisibility(View.GONE);
	    }
		
		return shown;
	}

	/**
	 * Returns the index of the quarter whose label equals the text exactly, or 0 when none
	 * matches.
	 */
	private int setSpinnerDefaultSelectedMonth(String tempSelection) 
	{

		int x = 0;
		for (x = 0; x < arrEarningsModals.size(); x++) {
			if (arrEarningsModals.get(x).getSpecificPeriod()
					.equals(tempSelection)) {
				return x;
			}
		}

		return 0;
	}

	/**
	 * Rebuilds the formatters, the per-month totals and the axis settings for the current quarter,
	 * then replots. Any exception is printed and swallowed, which leaves the previous plot on
	 * screen.
	 */
	private void updateUI() {
		
		try {
			
			// Each category fill colour equals its legend circle colour from initializeViews;
			// Color.YELLOW is the border.
			otherCatFormatter = new MyBarFormatter(
					Color.argb(255, 242, 189, 11), Color.YELLOW);
			debitFormatter = new MyBarFormatter(
					Color.argb(255, 107, 200, 211), Color.YELLOW);
			checkFormatter = new MyBarFormatter(
					Color.argb(255, 229, 139, 22), Color.YELLOW);
			billPayFormatter = new MyBarFormatter(
					Color.argb(255, 0, 88, 133), Color.YELLOW);
			// The totals series draws transparent bars, so only its black point labels show, above
			// each stack.
			topValFormatter = new BarFormatter(Color.TRANSPARENT,Color.TRANSPARENT);
			topValFormatter.setPointLabelFormatter(new PointLabelFormatter(Color.BLACK));
			
			// Assumes all four arrays hold at least three values, one for each month of the
			// quarter.
			for (int i = 0; i < 3; i++) {
				topValSeries[i] = otherValSeries[i].floatValue() + debitSeries[i].floatValue() + checkSeries[i].floatValue() + billPaySeries[i].floatValue();
			}
			
			// The range starts fixed at 0, so stacks grow up from the axis, and the domain is
			// stepped for the three month positions.
			plot.setTicksPerRangeLabel(1);
			plot.setRangeLowerBoundary(0, BoundaryMode.FIXED);
			plot.getGraphWidget().setGridPadding(50, 50, 60, 0);
			plot.setTicksPerDomainLabel(1);
			plot.setDomainStepValue(3);
			plot.setRangeStepValue(6);

			// Turns domain positions into month abbreviations of the current quarter. Only the
			// double overload is used by the plot here, so the other two overloads just throw.
			plot.setDomainValueFormat(new NumberFormat() {

				@Override
				public StringBuffer format(double value,
						StringBuffer buffer, FieldPosition field) {

					// Rounds to the nearest position, so 1.0 or 1.4 gives 1 and Months[1], which
					// is "Feb" in the first quarter. Only positions 0 to 2 exist in Months.
					int val = (int) (0.5 + value) % 12;
					String s = Months[val];
					return new StringBuffer(s);

				}

				@Override
				public StringBuffer format(long arg0, StringBuffer arg1,
						FieldPosition arg2) {
					throw new UnsupportedOperationException(
							"Not yet implemented.");
				}

				@Override
				public Number parse(String arg0, ParsePosition arg1) {
					throw new UnsupportedOperationException(
							"Not yet implemented.");
				}

			});

			updatePlot();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index and series of the bar picked in the popup, or null when none is picked. MyBarRenderer
	 * reads it while drawing, and the popup buttons and dismiss listener update it.
	 */
	private Pair<Integer, XYSeries> selection = null;

	/**
	 * Replaces all plotted series with new ones built from the working arrays, hides the "other"
	 * legend swatch when every other value is zero, sets up the stacked bars and scales the range
	 * to the largest total.
	 */
	private void updatePlot() {

		for (XYSeries setElement : plot.getSeriesSet()) {
			plot.removeSeries(setElement);
		}

		// Y_VALS_ONLY makes each x value the array position 0, 1 or 2, which the domain formatter
		// maps to month names.
		otherXYSeries = new SimpleXYSeries(
				Arrays.asList(otherValSeries), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
				"A");

		topValXYSeries = new SimpleXYSeries(
				Arrays.asList(topValSeries), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
				" ");

		debitXYSeries = new SimpleXYSeries(
				Arrays.asList(debitSeries), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
				"B");

		checkXYSeries = new SimpleXYSeries(
				Arrays.asList(checkSeries), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
				"C");
		billpayXYSeries = new SimpleXYSeries(
				Arrays.asList(billPaySeries), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
				"O");

		boolean mOthervalid = false;
		for (int i = 0; i < otherValSeries.length; i++) {
			if (otherValSeries[i].floatValue() != 0.0) {
				mOthervalid = true;
				break;
			}
		}

		if (!mOthervalid) {
			imgviewCircle_Others.setVisibility(View.GONE);
			imgviewCircletext_Others.setVisibility(View.GONE);
		} else {
			imgviewCircle_Others.setVisibility(View.VISIBLE);
			imgviewCircle_Others.setVisibility(View.VISIBLE);
		}

		// Series are added in this order so the stack is built from these categories in turn, with
		// the label-only totals series added last.
		plot.addSeries(otherXYSeries, otherCatFormatter);
		
		plot.addSeries(debitXYSeries, debitFormatter);

		plot.addSeries(checkXYSeries, checkFormatter);

		plot.addSeries(billpayXYSeries, billPayFormatter);

		plot.addSeries(topValXYSeries, topValFormatter);


		// The MyBarRenderer instance exists only because the series above use MyBarFormatter,
		// whose getRendererClass returns it; the series must be added before this lookup.
		BarRenderer renderer = plot.getRenderer(MyBarRenderer.class);
		
		renderer.setBarRenderStyle(BarRenderer.BarRenderStyle.STACKED);
		renderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);
		renderer.setBarWidth(100);

		int highestYValue = 0;

		// The largest monthly total picks the range top: at most 10 it is used as is, and above 10
		// it is rounded up to a multiple of 5, so 23 becomes 25 and 30 stays 30.
		Float[] temp = topValSeries;

		Arrays.sort(temp);

		highestYValue = Math.round(temp[temp.length - 1].floatValue());

		// round the range top up to a multiple of 5 above 10
		if (highestYValue <= 10) {
			plot.setRangeTopMin(highestYValue);
		} else if (highestYValue > 10) {
			int rem = highestYValue % 5;
			if (rem != 0) {
				plot.setRangeTopMin(5 - rem + highestYValue);
			} else {
				plot.setRangeTopMin(highestYValue);
			}
		}
		
		plot.redraw();
	}

	/**
	 * Bar renderer that consults the popup's selection when asked for a formatter, so drawing can
	 * tell the selected bar from the others.
	 */
	class MyBarRenderer extends BarRenderer<MyBarFormatter> {

		public MyBarRenderer(XYPlot plot) {
			super(plot);
		}

		@Override
		public MyBarFormatter getFormatter(int index, XYSeries series) {
			MyBarFormatter formatter = null;
			if (selection != null
					&& ((Integer) selection.first).intValue() != index) {
				// For every bar other than the selected one, its index is stored in the static
				// BarRenderer.selectionindex, which the popup's dismiss listener resets to -1.
				// Both branches return the series' own formatter.
				BarRenderer.selectionindex = index;
				formatter = getFormatter(series);
			} else {
				formatter = getFormatter(series);
			}
			return formatter;

		}

	}

	/**
	 * Bar formatter whose only job is to route its series to MyBarRenderer; updatePlot depends on
	 * this to find the renderer.
	 */
	class MyBarFormatter extends BarFormatter {
		public MyBarFormatter(int fillColor, int borderColor) {
			super(fillColor, borderColor);
		}

		@Override
		public Class<? extends SeriesRenderer> getRendererClass() {
			return MyBarRenderer.class;
		}

		@Override
		public SeriesRenderer getRendererInstance(XYPlot plot) {
			return new MyBarRenderer(plot);
		}
	}

	/**
	 * Shows all four legend circles and labels; updatePlot may hide the "other" pair again
	 * afterwards.
	 */
	private void layoutsetVisibilityVisible() {
		imgviewCircletext_Billpay.setVisibility(View.VISIBLE);
		imgviewCircletext_Debits.setVisibility(View.VISIBLE);
		imgviewCircletext_Checks.setVisibility(View.VISIBLE);
		imgviewCircletext_Others.setVisibility(View.VISIBLE);

		imgviewCircle_Billpay.setVisibility(View.VISIBLE);
		imgviewCircle_Debits.setVisibility(View.VISIBLE);
		imgviewCircle_Checks.setVisibility(View.VISIBLE);
		imgviewCircle_Others.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides all four legend circles and labels, used when no quarter with data is plotted.
	 */
	private void layoutsetVisibilityInVisible() {

		imgviewCircletext_Billpay.setVisibility(View.GONE);
		imgviewCircletext_Debits.setVisibility(View.GONE);
		imgviewCircletext_Checks.setVisibility(View.GONE);
		imgviewCircletext_Others.setVisibility(View.GONE);

		imgviewCircle_Billpay.setVisibility(View.GONE);
		imgviewCircle_Debits.setVisibility(View.GONE);
		imgviewCircle_Checks.setVisibility(View.GONE);
		imgviewCircle_Others.setVisibility(View.GONE);
	}

	/**
	 * Builds four quarter entries for every calendar year spanned by the responses and fills each
	 * quarter's per-month category amounts from the matching responses. It then removes the
	 * quarters before the first response month and after the last one. Reads responses as ordered
	 * oldest to newest.
	 */
	public void updateGraphData(EarningsAccountList earningaccountList) {
		
		if(earningaccountList.earningsResponse.size() != 0){
			// Years spanned: responses from 2014 to 2015 give 2015 - 2014 + 1 = 2 slots, filled as
			// 2014 and 2015 by the loop below.
			totalyear = (earningaccountList.earningsResponse
					.get(earningaccountList.earningsResponse.size() - 1).getIntervalYear() - earningaccountList.earningsResponse
					.get(0).getIntervalYear()) + 1;
			year = new int[totalyear];
			
			totalyear = earningaccountList.earningsResponse.get(0).getIntervalYear();
			
			if(year != null)
			{
				for (int i = 0; i < year.length; i++) {
					year[i] = totalyear++;
				}
			}
		}
		
		// four quarters per year
		if(year !=null)
			totalyear = earningaccountList.earningsResponse.size() != 0 ? year.length * 4 : 0;

		int i = 0;
		arrEarningsModals = new ArrayList<EarningsModal>();

		int temp = 0;
		
		int y = 0;

		// Creates the quarters in calendar order: temp cycles 0 to 3 for the four quarters, and y
		// moves to the next year every four entries. Two years give eight entries from "Jan - Mar
		// 2014" to "Oct - Dec 2015".
		for (i = 0; i < totalyear; i++) {

			if (temp == 4) {
				temp = 0;
				y++;
			}
			EarningsModal earningsModal = new EarningsModal();
			if (temp == 0) {
				earningsModal.setSpecificPeriod(createMonthFirst + " "
						+ year[y]);
				earningsModal.setYear(year[y]);
				earningsModal.setSpecificPeriodCalc("First");

			} else if (temp == 1) {

				earningsModal.setSpecificPeriod(createMonthSecond + " "
						+ year[y]);
				earningsModal.setYear(year[y]);
				earningsModal.setSpecificPeriodCalc("Second");
			} else if (temp == 2) {
				earningsModal.setSpecificPeriod(createMonthThird + " "
						+ year[y]);
				earningsModal.setYear(year[y]);
				earningsModal.setSpecificPeriodCalc("Third");
			} else {
				earningsModal.setSpecificPeriod(createMonthLast + " "
						+ year[y]);
				earningsModal.setYear(year[y]);
				earningsModal.setSpecificPeriodCalc("Last");
			}
			temp++;
			arrEarningsModals.add(earningsModal);
		}

		// Each response goes to the first quarter with the same year whose range holds its month.
		// A quarter with the right year but the wrong range does not stop the scan, because break
		// runs only after a match.
		for (i = 0; i < earningaccountList.earningsResponse.size(); i++) {

			for (int j = 0; j < arrEarningsModals.size(); j++) {
				if (arrEarningsModals.get(j).getYear() == earningaccountList.earningsResponse.get(i).getIntervalYear() && arrEarningsModals.get(j).getSpecificPeriodCalc().equalsIgnoreCase("First")) {
					if(earningaccountList.earningsResponse.get(i).getIntervalMonth() <= 3){
							arrEarningsModals.get(j).setMonth(earningaccountList.earningsResponse.get(i).getIntervalMonth());
							for(int k=0;k<earningaccountList.earningsResponse.get(i).types.size();k++){
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("check")){
									// Categories are matched by earnType ignoring case, and each
									// amount is parsed from its formatted text by getFormatted.
									arrEarningsModals.get(j).setCheckSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("debit")){
									arrEarningsModals.get(j).setDebitSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("bill pay")){
									arrEarningsModals.get(j).setBillPaySeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("other")){
									arrEarningsModals.get(j).setOtherValSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
							}
							break;
					}
				} else if (arrEarningsModals.get(j).getYear() == earningaccountList.earningsResponse.get(i).getIntervalYear() && arrEarningsModals.get(j).getSpecificPeriodCalc().equalsIgnoreCase("Second")) {
					if((earningaccountList.earningsResponse.get(i).getIntervalMonth() >= 4) && (earningaccountList.earningsResponse.get(i).getIntervalMonth() <= 6)){
							arrEarningsModals.get(j).setMonth(earningaccountList.earningsResponse.get(i).getIntervalMonth());
							for(int k=0;k<earningaccountList.earningsResponse.get(i).types.size();k++){
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("check")){
									arrEarningsModals.get(j).setCheckSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("debit")){
									arrEarningsModals.get(j).setDebitSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("bill pay")){
									arrEarningsModals.get(j).setBillPaySeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("other")){
									arrEarningsModals.get(j).setOtherValSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
							}
							break;
					}
				} else if (arrEarningsModals.get(j).getYear() == earningaccountList.earningsResponse.get(i).getIntervalYear() && arrEarningsModals.get(j).getSpecificPeriodCalc().equalsIgnoreCase("Third")) {
					if((earningaccountList.earningsResponse.get(i).getIntervalMonth() >= 7) && (earningaccountList.earningsResponse.get(i).getIntervalMonth() <= 9)){
							arrEarningsModals.get(j).setMonth(earningaccountList.earningsResponse.get(i).getIntervalMonth());
							for(int k=0;k<earningaccountList.earningsResponse.get(i).types.size();k++){
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("check")){
									arrEarningsModals.get(j).setCheckSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("debit")){
									arrEarningsModals.get(j).setDebitSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("bill pay")){
									arrEarningsModals.get(j).setBillPaySeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("other")){
									arrEarningsModals.get(j).setOtherValSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
							}
							break;
					}
				} else if (arrEarningsModals.get(j).getYear() == earningaccountList.earningsResponse.get(i).getIntervalYear() && arrEarningsModals.get(j).getSpecificPeriodCalc().equalsIgnoreCase("Last")) {
					if((earningaccountList.earningsResponse.get(i).getIntervalMonth() > 9)){
							arrEarningsModals.get(j).setMonth(earningaccountList.earningsResponse.get(i).getIntervalMonth());
							for(int k=0;k<earningaccountList.earningsResponse.get(i).types.size();k++){
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("check")){
									arrEarningsModals.get(j).setCheckSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("debit")){
									arrEarningsModals.get(j).setDebitSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("bill pay")){
									arrEarningsModals.get(j).setBillPaySeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
								
								if(earningaccountList.earningsResponse.get(i).types.get(k).earnType.equalsIgnoreCase("other")){
									arrEarningsModals.get(j).setOtherValSeries(earningaccountList.earningsResponse.get(i).getIntervalMonth(), getFormatted(earningaccountList.earningsResponse.get(i).types.get(k).amount.formatted));
								}
							}
							break;
					}
				}
			}
		}
		
		
		// drop the quarters before the first and after the last earnings month
		if(arrEarningsModals.size() !=0){
			// Leading trim removes indices in descending order so earlier removals do not shift
			// the later ones; a first month of 8 removes indices 1 and 0, dropping the first two
			// quarters of the first year.
			int month = earningaccountList.earningsResponse.get(0).getIntervalMonth();
			if(month >= 10 && month <= 12){
				arrEarningsModals.remove(2);
				arrEarningsModals.remove(1);
				arrEarningsModals.remove(0);
			}else if(month >=7 && month <= 9){
				arrEarningsModals.remove(1);
				arrEarningsModals.remove(0);
			}else if(month >=4 && month <=6){
				arrEarningsModals.remove(0);
			}

			// Trailing trim, for example with a last month of 2: from eight quarters minus two
			// leading ones, the three after "Jan - Mar" of the last year are removed. For a first
			// month 8 of 2014 and a last month 2 of 2015, this leaves Jul-Sep 2014, Oct-Dec 2014
			// and Jan-Mar 2015.
			month = earningaccountList.earningsResponse.get(earningaccountList.earningsResponse.size()-1).getIntervalMonth();

			if(month >= 1 && month <= 3){
				arrEarningsModals.remove(arrEarningsModals.size() - 3);
				arrEarningsModals.remove(arrEarningsModals.size() - 2);
				arrEarningsModals.remove(arrEarningsModals.size() - 1);
			}else if(month >=4 && month <= 6){
				arrEarningsModals.remove(arrEarningsModals.size() - 2);
				arrEarningsModals.remove(arrEarningsModals.size() - 1);
			}else if(month >=7 && month <=9){
				arrEarningsModals.remove(arrEarningsModals.size() - 1);
			}

		}

	}
	
	
	/**
	 * Selects a header button by index and by enum; callers keep the pairs 0 Earnings, 1 Redeem, 2
	 * History as associated in onCreateView.
	 */
	public void setButtonIndexAndEnum(int i,Enum<?> CashEnum,boolean flag){
		cashBackBonusHeader.setSelectedButton(i);
		cashBackBonusHeader.setSelectedButton(CashEnum);
		cashBackBonusHeader.setSelected(flag);
	}

/**
 * Handles header tab clicks by button id 0 to 2. It reloads the tab and records clickPosition only
 * when the container already has content, while the title and header selection are updated either
 * way.
 */
private View.OnClickListener getclickListener(){
	return new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			
			case 0:
				
				
				
				setButtonIndexAndEnum(0, CashBackBonusType.Earnings, true);
			    
				if(mainRelativeLayout.getChildCount() > 0)
				{
				mainRelativeLayout.removeAllViewsInLayout();
				mainRelativeLayout.removeAllViews();
				
				loadEarningViews();
				clickPosition=v.getId();
				}
				setActionBarTitle(R.string.sub_section_title_earnings_activity);
				break;
				
				
			case 1:
				
				
				if(mainRelativeLayout.getChildCount() > 0)
				{
				mainRelativeLayout.removeAllViewsInLayout();
				mainRelativeLayout.removeAllViews();
				
				loadRedeemViews();
				// Marks Redeem as chosen so a later onCreateView reloads Redeem.
				redeemClickFlag = true;
				clickPosition = v.getId();
				}
				setActionBarTitle(R.string.sub_section_title_redeem_rewards);
				setButtonIndexAndEnum(1, CashBackBonusType.Redeem, true);
			     
				break;
				
				
			case 2:
				
				if(mainRelativeLayout.getChildCount() > 0)
				{
				mainRelativeLayout.removeAllViewsInLayout();
				mainRelativeLayout.removeAllViews();
				
				loadHistoryViews();
				historyClickFlag = true;
				clickPosition = v.getId();
				
				}
				setActionBarTitle(R.string.sub_section_title_redemption_history);
				setButtonIndexAndEnum(2, CashBackBonusType.History, true);
				  
				break;
			}
		}
	};
}

/**
 * Handles the two redeem rows; both track the selection page and pass cbbList and indexPosition in
 * a bundle.
 */
private View.OnClickListener getListClickListener(){
	return new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id=v.getId();
		 if(id == R.id.pay_to_group){
				BankTrackingHelper.trackPageById(R.string.cbb_select_redemption);
			
				Bundle bundle = new Bundle();
				bundle.putSerializable("cashback details", cbbList);
				bundle.putInt("position", indexPosition);
				// Redeem as cash goes straight to the details screen with the bundle.
				BankConductor.navigateToReedemAsCashEnterDetailsScreen(bundle);
				
				
			}else if(id == R.id.pay_to_group1){
				BankTrackingHelper.trackPageById(R.string.cbb_select_redemption);
				
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("cashback details", cbbList);
				bundle.putInt("position", indexPosition);
				
				// Transfer first fetches the customer's credit cards, and the bundle rides along
				// in the service call's extras for whatever handles its result.
				CreditAccountList creditAccountList = new CreditAccountList();
				
				GetCreditCardsServiceCall creditCardsServiceCall=BankServiceCallFactory.createGetCreditCardForCustomer(creditAccountList);
				
				creditCardsServiceCall.getExtras().putAll(bundle);
				
				creditCardsServiceCall.submit();
				
				
			}
		}
	};
	}
	
	/**
	 * Asks for confirmation before leaving; Continue returns to the previous screen, and Cancel
	 * only closes the modal.
	 */
	@Override
	public void onBackPressed() {

		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final SimpleTwoButtonModal modal = new SimpleTwoButtonModal(activity);
		modal.setTitle(R.string.are_you_sure_title);
		modal.setContent(R.string.are_you_sure_cancel_body);
		modal.showErrorIcon(false);
		modal.hideNeedHelpFooter();
		modal.setOkButtonText(R.string.continue_text);
		modal.setCancelButtonText(R.string.cancel_text);

		modal.getOkButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager
						.getActiveActivity();
				DiscoverModalManager.clearActiveModal();
				final FragmentManager fm = activity.getSupportFragmentManager();
				// With more than two back stack entries, the name of the entry below the top is
				// read before popping, then that fragment is shown; otherwise the fragment tagged
				// "BankAccountSummaryFragment" is shown.
				int fragCount = fm.getBackStackEntryCount();
				if (fragCount > 2) {
					String fragTag = fm.getBackStackEntryAt(fragCount - 2)
							.getName();
					activity.getSupportFragmentManager()
							.popBackStackImmediate();
					Fragment fragment = fm.findFragmentByTag(fragTag);
					activity.makeFragmentVisible(fragment, false);
				} else {
					Fragment homeFragment = fm
							.findFragmentByTag("BankAccountSummaryFragment");
					activity.makeFragmentVisible(homeFragment, false);
				}
			}
		});

		modal.getCancelButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				DiscoverModalManager.clearActiveModal();
			}
		});
		showCustomAlertDialog(modal);
	}

	/**
	 * Parses the text after the last "$", so "$12.34" gives 12.34, and text without "$" is parsed
	 * whole. Text that is not a plain float there throws NumberFormatException to the caller.
	 */
	private Float getFormatted(String formatted) {
		return Float.parseFloat(formatted.substring(formatted.lastIndexOf("$") + 1));
		
	}
	
	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

	/**
	 * Reveals the tapped history row's expand_layout; it stays visible and is not collapsed on a
	 * later tap.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(view!=null){
			view.findViewById(R.id.expand_layout).setVisibility(View.VISIBLE);
		}
	}
}

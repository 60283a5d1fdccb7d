/*
 * Shows the user's bank accounts as a pull-to-refresh list, with one group view per account group
 * category. Data arrives through initialize, which reads an AccountList from a Bundle, clears the
 * container and hands the list to populateList. populateList sorts the accounts and builds one
 * QuickViewBase per category. It then fills each group with balances, sub-rows and links chosen by
 * the first account's type and by the group size. Pulling to refresh and opening the sliding menu
 * both submit the quick view status call, throttled by timestamps kept in a private preferences
 * file. onCreateView must run before initialize can render anything, because it sets the static
 * view and the container fields that initialize checks for null.
 */
package com.talrolio.mobile.bank.quickview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.BankAccountComparable;
import com.talrolio.mobile.bank.account.SalutationUpdater;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Quick View screen
 */
public class QuickViewFragment extends BaseFragment implements
        SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener, View.OnClickListener {
	
	
	/**
	 * Log tag; the empty-list warning in populateList is written under it only when WARN logging
	 * is enabled for this tag.
	 */
	private static final String TAG = "QuickView";
	PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Static, so it is shared by every instance of this fragment; onCreateView sets it,
	 * onDestroyView clears it, and initialize uses its null check to decide whether to refresh the
	 * greeting.
	 */
	public static View view;
	/**
	 * The list currently rendered; initialize drops it and replaces it with the list from each new
	 * non-null bundle.
	 */
	AccountList accountList;
	ScrollView mScrollView;
	ListView listview;
	String myjsonstring;
	private LinearLayout quickviewList;
	/**
	 * Private preferences file holding two throttle timestamps: "currentTimeInMillis" for pull
	 * refreshes and "openTime" for menu opens.
	 */
	public static final String QUICK_VIEW_PREFS = "QuickViewPreferences";
	/**
	 * Bound to the looper of the thread that constructs the fragment, so mRunnable posted through
	 * it runs on that thread.
	 */
	Handler mHandler = new Handler();
	
	/**
	 * Ends the pull-to-refresh animation; it is posted with a delay when a pull is throttled,
	 * because no service call was submitted to end it.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			mPullRefreshScrollView.onRefreshComplete();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflated without a parent, so no layout parameters from the container are applied.
        view = inflater.inflate(R.layout.quickview_fragment, null);
		
		
		/* Capturing the LinearLayout Control from the XML */
		quickviewList = (LinearLayout) view.findViewById(R.id.bank_summary_list);
		
		/* Register the Activity to the interface of the SlidingMenu */
		((NavigationRootActivity) getActivity()).getSlidingMenu()
				.setOnOpenListener(this);
		/* Register the Activity to the interface of the SlidingMenu */
		((NavigationRootActivity) getActivity()).getSlidingMenu()
				.setOnCloseListener(this);
				
		/* Capturing the ScrollView Control */ 
		mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		/* Setting the Refresh Listener */
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			// Example: a pull 7 seconds after the last accepted one is throttled and the spinner
			// is hidden 4 seconds later; a pull after 12 seconds submits the call and leaves the
			// spinner running, and initialize later calls onRefreshComplete.
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
				
				/* Check time difference of mills that whether currenttime and last update time is
				 *  more than Equal to 10  seconds..if yes then service call is made else no */
				if (refreshTimeout()) {
					/* Calling Quick View Status Service */ 
					 BankServiceCallFactory.getQuickViewStatusServerCall()
				     .submit();
				} else {
					/* Its time to hide refreshing view */
					mHandler.postDelayed(mRunnable, 4000);	
				}
				
				// Runs on every pull, whether or not the service call was made; it only writes to
				// standard output.
				checkConsecutiveNumber();
			}
		});
			
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Clears the static reference only while it still points at this fragment's view, so a
		// view set by a newer instance is left in place.
		if (view == getView()) {
			view = null;
		}
		super.onDestroyView();
	}
	
	
	

	
	
	/**
	 * Activates the activities associated with the populate action.
	 * 
	 * @param bundle
	 *            A parcel with the information to populate.
	 */
	public void initialize(final Bundle bundle) {
		((AlertDialogParent) DiscoverActivityManager.getActiveActivity())
				.closeDialog();
		
		 /* Updating User Greeting Name Along with Updating Account List on
		 * refresh*/
		if (view != null) {
			// Guarded because updateGreeting looks up the label inside view, and initialize can be
			// called when no view exists.
			updateGreeting();
		}
		
		// Ends any running pull-to-refresh animation, whether or not the bundle carries data.
		if (mPullRefreshScrollView != null){
		  mPullRefreshScrollView.onRefreshComplete();
		}
		// With a null bundle only the greeting and the refresh state change; the rendered groups
		// stay as they are.
		if (bundle != null) {
			if (quickviewList != null) {
				// Old group views go first, so repeated calls do not stack duplicate groups in the
				// container.
				quickviewList.removeAllViews();
			}
			if (accountList != null) {
				accountList.accounts = null;
				accountList = null;
			}
			// Expects the AccountList serialized under the key "item"; if the container does not
			// exist yet, the list is kept but not drawn.
			accountList = (AccountList) bundle.getSerializable("item");
			if (quickviewList != null) {
				populateList(accountList);
			}
		}
	}
	
	
	
     
    /**
     * For each fixed sample string that has three or more consecutive digits, masks the first
     * digit run and prints the steps. Example: "slan1234567" gives the run "1234567", which
     * becomes "XXXXXXX", giving "slanXXXXXXX". "fuss11" has only two consecutive digits and is
     * skipped.
     */
    private void checkConsecutiveNumber() {
    	String[] sst = {"Daur1234","slan1234567","fuss11","boolean8906555","clap876786"};		
		for(String s : sst){
		if(s.matches(".*\\d{3}.*")){
			System.out.println(true);
			Pattern p = Pattern.compile("\\d+");
			Matcher m = p.matcher(s);
			// The earlier matches call guarantees a digit run exists, so find succeeds and group
			// returns it.
			m.find();
			System.out.println("numtomask" + m.group());
			String maskedstring = maskCCNumber(m.group());
			// Every digit run is replaced by the same mask, sized to the first run, so runs "123"
			// and "45" would both become "XXX".
			String finalstring= s.replaceAll("\\d+",maskedstring);
			System.out.println(finalstring);
		}
		}
	}
 
 
 private String maskCCNumber(String creditcard) {
	  // replaces every character with X
	  String vi = creditcard.replaceAll("(?s).","X");
	  System.out.println("maskString" + vi);
	  return vi;
	 }
   	
	

	/**
	 * Updating User Greeting Name.
	 */
	
	private void updateGreeting() {
		// Reads from the static view, so callers must check it is non-null first, as initialize
		// does.
		final TextView salutationLabel = (TextView) view
				.findViewById(R.id.welcome_msg);
		// A fixed first name, not taken from the account data.
		final String frstname = "Jordan";
		// Each call starts a new thread; SalutationUpdater receives the label, the name and this
		// fragment.
		final Thread thread = new Thread(new SalutationUpdater(salutationLabel,
				frstname, this));
		thread.start();
	}

	/**
	 * Populates and renders the relevant icons for the
	 * List<Account> accountList
	 * 
	 * @param accountList
	 *            - list of the Accounts that will be displayed on the quick
	 *            view page
	 */
	
	public void populateList(final AccountList accountList) {
	
		/*
		 * Checking whether the Account List Contains
		 * account(s) or not
		 */
		if (accountList != null) {
			System.out.println("inside >>> " + accountList);
			QuickViewBase qvBase;
			
			// Group views are built with the active activity as their context.
			final Context context = DiscoverActivityManager
					.getActiveActivity();

			// Maps each group category to its view, so every distinct category gets exactly one
			// QuickViewBase.
			final HashMap<String, QuickViewBase> groupsMap = new HashMap<String, QuickViewBase>();
			
			// Sorts the caller's list in place; the order decides which account is first in each
			// group and the order in which group views are added.
			Collections.sort(accountList.accounts, new BankAccountComparable());
			
			int layoutCount = 1;
			for (Account account : accountList.accounts) {

				final String key = account.getGroupCategory();
				qvBase = groupsMap.get(key);

				// The first account of a category creates its view and adds it to the screen at
				// once. Screen order therefore follows the sorted list, even though the later loop
				// walks the HashMap in no set order.
				if (qvBase == null) {
					/*
					 * Creating a new View base on the
					 * fresh parent Found
					 */
					qvBase = new QuickViewBase(context);
					groupsMap.put(key, qvBase);
					setViewForOrientation(qvBase, layoutCount);
					layoutCount++;

				}

				/* Adding the account to its group */
				qvBase.addAccount(account);
			}
			
			// Counts all accounts, not one group; e.g. 6 accounts gives true and 5 gives false.
			boolean isbundledMoreThanSix = false;
			if(accountList.accounts.size() >= 6){
				isbundledMoreThanSix = true;
			}

			for (Map.Entry<String, QuickViewBase> baseInstance : groupsMap
					.entrySet()) {
				
				if (baseInstance != null) {
					// The first account of the group after sorting; its type picks the layout for
					// the whole group.
					Account account = baseInstance.getValue().getAccList().get(0);

					/*
					 * if the Group Size for a Particular
					 * member is 1 then that account is an independent
					 */
					if (baseInstance.getValue().getGroupSize() == 1) {
						if (account.accountNumber != null) {
							baseInstance.getValue().typeSetText(
									account.nickname);
						} else {
							/*
							 * accountNumber is Null then
							 * nickname only
							 */
							baseInstance.getValue().typeSetText(
									account.nickname);
						}

					/*
					 * Based on the Account Type
					 * Displays Series
					 * Deposit Account Group Lists
					 */

					/* if Type is Checking */
					if (account.type.equalsIgnoreCase("checking")) {
						// A single checking account shows its available balance in the header,
						// then its current balance and CashBack Bonus rows.
						baseInstance.getValue().setTextTotal("Available Balance:");
						baseInstance.getValue().addAvailBalance(
								account.balance);
						baseInstance.getValue().populateSubList(context,
								"Current Balance",
								account.currentBalance.formatted.toString(),
								false);
						
						/* Adding the CashBack Bonus Balance */
						baseInstance.getValue().setCurrBalance(context,
								"CashBack Bonus Balance",
								account.rewardsBalance, true);
						baseInstance.getValue().setDeepLinks(
								"DEPOSIT A CHECK", "VIEW ACTIVITY");

					} else if (account.type.equalsIgnoreCase("savings")
							|| account.type.equalsIgnoreCase("money_market")) {

						/* if Type is Savings or Money_Market */
						baseInstance.getValue().addAvailBalance(
								account.balance);
						baseInstance.getValue().setTextTotal("Available Balance:");
						
						baseInstance.getValue().populateSubList(context,
								"Current Balance",
								account.currentBalance.formatted.toString(),
								false);
						
						baseInstance.getValue().populateSubList(context,
								"Current APY",
								account.apy.formatted.toString(), true);
						
						baseInstance.getValue().setDeepLinks(
								"DEPOSIT A CHECK", "VIEW ACTIVITY");

					} else if (account.type.equalsIgnoreCase("cd")) {

						/* if Type is CD */

						/*
						 * Adding another set of
						 * SubLists
						 */
						baseInstance.getValue().addAvailBalance(
								account.balance);

						baseInstance.getValue().setTextTotal("Current Balance:");
						
						baseInstance.getValue().populateSubList(context, "APY",
								account.apy.formatted.toString(), false);
						baseInstance.getValue().populateSubList(context,
								"Maturity Date", account.matureDatae, true);

						// The empty first link label goes with visibility 4, the value of
						// View.INVISIBLE.
						baseInstance.getValue().setDeepLinks("",
								"VIEW ACTIVITY");

						baseInstance.getValue().setDeepLinksVisibility(4);

					} else if (account.type.equalsIgnoreCase("ira")) {

						baseInstance.getValue().addAvailBalance(
								account.balance);
						baseInstance.getValue().setTextTotal("Current Balance:");

						baseInstance.getValue().setDeepLinks("", "LOG IN");

						baseInstance.getValue().setDeepLinksVisibility(4);
						// 8 is the value of View.GONE.
						baseInstance.getValue().setLineSeparatorVisiblity(8);

					} else if (account.type.equals("loan")) {

						// Matched case-sensitively, unlike the other types; loans use
						// currentBalance for the header amount rather than balance.
						baseInstance.getValue().addToBlance(
								account.currentBalance);
						baseInstance.getValue().setTextTotal("Balance:");
						
						baseInstance.getValue().setCurrBalance(context,
								"Total Amount Due",
								account.currentAmontDue, false);
						baseInstance.getValue().populateSubList(context,
								"Due Date", account.nextPaymentDueDate, true);
						baseInstance.getValue().setDeepLinks(
								"MAKE A PAYMENT", "VIEW ACTIVITY");

					}
					// Every single-account group except IRA gets a non-expanding action, and it is
					// collapsed when the whole list has more than two accounts, e.g. 3.
					if (!account.type.equalsIgnoreCase("ira")) {
						baseInstance.getValue().setExpandableAction(false);
						if (accountList.accounts.size() > 2) {
							baseInstance.getValue().expandCollapse(View.GONE, false);
						}

					}
					} else {
						/*
						 * if the Group Size of the View base is more
						 * than 1 then eliminate the nickname and add the
						 * Total Accounts text
						 */
						baseInstance.getValue().typeSetText(
								baseInstance.getValue().getGroupTitle(account));
						baseInstance.getValue().setTextTotal("Available Balance:");
						// Only the first account's balance is added here; the other accounts
						// appear in the per-account rows below.
						baseInstance.getValue().addToBlance(account.balance);
						// e.g. a group of 3 shows "3 TOTAL ACCOUNTS".
						baseInstance.getValue().setMoreInfo(
								Integer.toString(baseInstance.getValue().getGroupSize())
										+ " TOTAL ACCOUNTS");

						final List<Account> accList = baseInstance.getValue()
								.getAccList();
						int i;
						/*
						 * Based on the Account Type
						 * Displays Series
						 * Deposit Account Group Lists
						 */
						if (account.type.equalsIgnoreCase("checking")) {
							// Writes rows for each account, with a separator between accounts but
							// not after the last; 3 accounts get separators after the first and
							// second.
							for (i = 0; i < accList.size(); i++) {
								
								// Only each account's first row uses the overload that receives
								// the six-or-more flag.
								baseInstance.getValue().populateSubList(
										context,
										"Available Balance",
										accList.get(i).balance.formatted
												.toString(), false, isbundledMoreThanSix);
								baseInstance.getValue().populateSubList(
										context,
										"Current Balance",
										accList.get(i).currentBalance.formatted
												.toString(), false);
								
								/* Adding the CashBack Bonus Balance */
								baseInstance.getValue()
										.setCurrBalance(
												context,
												"CashBack Bonus Balance",
												accList.get(i).rewardsBalance,
												true);
								if ((i + 1) != accList.size()) {
									baseInstance.getValue().fullLineSeparator(
											context);
								}

							}
							baseInstance.getValue().setDeepLinks(
									"DEPOSIT A CHECK", "VIEW ACTIVITY");

						} else if (account.type.equalsIgnoreCase("savings")
								|| account.type.equalsIgnoreCase("money_market")) {
							for (i = 0; i < accList.size(); i++) {
								
								baseInstance.getValue()
								.populateSubList(
										context,
										"Available Balance",
										accList.get(i).balance.formatted.toString(), false,isbundledMoreThanSix);

								baseInstance.getValue()
										.populateSubList(
												context,
												"Current Balance",
												accList.get(i).currentBalance.formatted
														.toString(), false);
								
								
								baseInstance.getValue()
										.populateSubList(
												context,
												"Current APY",
												accList.get(i).apy.formatted
														.toString(), true);
								if ((i + 1) != accList.size()) {
									baseInstance.getValue().fullLineSeparator(
											context);
								}
							}

							baseInstance.getValue().setDeepLinks(
									"DEPOSIT A CHECK", "VIEW ACTIVITY");

						} else if (account.type.equalsIgnoreCase("cd")) {

								// CD groups replace the "Available Balance:" header set above with
								// "Total Balance:".
								baseInstance.getValue().setTextTotal("Total Balance:");
								
							for (i = 0; i < accList.size(); i++) {
								
								baseInstance.getValue().populateSubList(context,
										"Current Balance",
										accList.get(i).balance.formatted.toString(), false, isbundledMoreThanSix);

								baseInstance.getValue().populateSubList(context, "APY",
										accList.get(i).apy.formatted.toString(), false);

								baseInstance.getValue().populateSubList(context,
										"Maturity Date", accList.get(i).matureDatae,
										true);

								// Adding a line separator between sets of data
								if ((i + 1) != accList.size()) {
									baseInstance.getValue().fullLineSeparator(
											context);
								}
							}

							baseInstance.getValue().setDeepLinks("",
									"VIEW ACTIVITY");

							baseInstance.getValue().setDeepLinksVisibility(4);

						} else if (account.type.equals("loan")) {
							for (i = 0; i < accList.size(); i++) {
								/*
								 * Adding the Balance
								 * Amount for each loan
								 * from the list
								 */
								baseInstance.getValue().addToBlance(context,
										"Balance", accList.get(i).currentBalance,
										false,isbundledMoreThanSix);

								baseInstance.getValue().setCurrBalance(context,
										"Total Amount Due",
										accList.get(i).currentAmontDue, false);
								baseInstance.getValue()
										.populateSubList(
												context,
												"Due Date",
												accList.get(i).nextPaymentDueDate,
												true);
								/*
								 * Adding a line separator
								 * between sets of data
								 */
								if ((i + 1) != accList.size()) {
									baseInstance.getValue().fullLineSeparator(
											context);
								}
							}
							baseInstance.getValue().setDeepLinks(
									"MAKE A PAYMENT", "VIEW ACTIVITY");

						}

						// The grouped type chain has no IRA case, so a grouped IRA shows only its
						// title, header and account count.
						if (!account.type.equalsIgnoreCase("ira")) {

							if (accountList.accounts.size() > 2) {
								baseInstance.getValue().expandCollapse(View.GONE, false);
							}
							// Grouped views get an expandable action only when the whole list has
							// six or more accounts.
							if(isbundledMoreThanSix){
							baseInstance.getValue().setExpandableAction(true);
							}
							else{
								baseInstance.getValue().setExpandableAction(false);
							}

						}
					}
						
			}
		}
	} else {
		// With no list nothing is drawn, and whatever the container already holds stays.
		if (Log.isLoggable(TAG, Log.WARN)) {
			Log.w(TAG, "Account List is Empty");
		}
	}

}
	

	
	/**
	 * Adds the group view to the quick view list.
	 * 
	 * @param rv
	 *            - group view to add.
	 */
	private void setViewForOrientation(final QuickViewBase rv,
			final int layoutCount) {
	
		// Views are appended to the end of the container, so placement depends only on call order.
		quickviewList.addView(rv);
		
	}
	
	@Override
	public int getActionBarTitle() {
		/* No Need to Display Title on the Quick View Screen */
		return -1;
	}

	@Override
	public void onClick(final View arg0) {
	}

	@Override
	public int getSectionMenuLocation() {
		return -1;
	}

	@Override
	public int getGroupMenuLocation() {
		return -1;
	}
	
	/**
	 * Returns true and stores a fresh timestamp when none is stored or at least 10 whole seconds
	 * have passed. Integer division means 9,999 ms gives 9 and false, while 10,000 ms gives true.
	 * The stamp changes only on true, so the window counts from the last accepted refresh.
	 */
	public boolean refreshTimeout(){
		final SharedPreferences previousTimeSave = getActivity()
        .getSharedPreferences(QUICK_VIEW_PREFS, Context.MODE_PRIVATE);
		boolean perform_service = false;
		Long previousSysTime = previousTimeSave.getLong("currentTimeInMillis", 0);
		// 0 is the getLong default, so it means no timestamp has been saved yet.
		if(previousSysTime == 0){
			saveCurrentTime();
			perform_service = true;
		} else {
			Long currentTime = System.currentTimeMillis(); 
			Long dif = currentTime - previousSysTime;
			
			if ((dif/1000) >= 10){
				saveCurrentTime();
				perform_service = true;
			}
		}

		return perform_service;
	}
	
	
	/**
	 * commit writes synchronously, so the next refreshTimeout call sees this timestamp.
	 */
	public void saveCurrentTime(){
		final SharedPreferences previousTimeSave = getActivity()
		.getSharedPreferences(QUICK_VIEW_PREFS, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = previousTimeSave.edit();
        editor.putLong("currentTimeInMillis", System.currentTimeMillis());
        editor.commit();
	}
	
	
	
	/**
	 * Uses the same scheme as refreshTimeout with the "openTime" key and a 300-second window;
	 * 299,999 ms gives 299 and false.
	 */
	public boolean openTimeout(){
		final SharedPreferences previousTimeSave = getActivity()
		.getSharedPreferences(QUICK_VIEW_PREFS, Context.MODE_PRIVATE);
		boolean perform_service = false;
		Long previousOpenTime = previousTimeSave.getLong("openTime", 0);
		if(previousOpenTime == 0){
			saveOpenTime();
			perform_service = true;
		} else {
			Long currentTime = System.currentTimeMillis(); 
			Long dif = currentTime - previousOpenTime;
			
			if ((dif/1000) >= 300) {
				saveOpenTime();
				perform_service = true;
			}
		}

		return perform_service;
	}
	
	/**
	 * Uses its own key, so menu opens and pull refreshes do not reset each other's windows.
	 */
	public void saveOpenTime(){
		final SharedPreferences previousTimeSave = getActivity()
		.getSharedPreferences(QUICK_VIEW_PREFS, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = previousTimeSave.edit();
        editor.putLong("openTime", System.currentTimeMillis());
        editor.commit();
	}
	
	@Override	
	public void onClose() { /* Nothing to Be Performed */ }
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * Refreshes the quick view status when the side menu opens, at most once
	 * every 300 seconds.
	 */
	@Override
	public void onOpen() {
		// When the window has passed, a progress dialog is shown on the active activity, which
		// must be an AlertDialogParent, before the call is submitted; otherwise opening the menu
		// does nothing here.
		if (openTimeout()){
			
			((AlertDialogParent) DiscoverActivityManager.getActiveActivity())
			.startProgressDialog(false);
			 BankServiceCallFactory.getQuickViewStatusServerCall()
		     .submit();
		       	}}}

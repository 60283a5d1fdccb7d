/*
 * Shows a grid of one account's statements for one selected year. createView takes its Bundle from
 * the fragment arguments, or from the shared static bundledata when there are none. It finds the
 * views, closes any open dialog, and filters the user's statements for the account by year into
 * gridArray. loadView then builds the adapter, sets the column count and may play a one-time
 * animation, and enableDisablePaperless shows or hides the paperless link. Account and year values
 * live in static fields shared by every instance. onConfigurationChanged rebuilds the view and
 * writes the current state back into bundledata.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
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

/**
 * 
 * Convenience class to get view of all months for which statements available.
 * 
 *
 */
public class StatementsMonthFragment extends BaseFragment {
	
	/**
	 * Fallback arguments shared by all instances. onConfigurationChanged refills it through
	 * onSaveInstanceState, so a later instance without arguments opens on the same account and
	 * year.
	 */
	public static Bundle bundledata = Utils.getPrimaryBundle();
	
	/**
	 * createView clears this list before loadStatementsList refills it, so a rebuild does not
	 * duplicate cells.
	 */
	ArrayList<Statement> gridArray = new ArrayList<Statement>();
	GridView gridView;
	TextView TopNoteTextView;
	/**
	 * Static, and replaced by a new adapter on every loadView call.
	 */
	static  StatementsMonthAdapter customGridAdapter;
	View view;
	/**
	 * loadView writes false back into the bundle after animating, so the fly-in plays only on the
	 * first build from that bundle.
	 */
	boolean animationkey = false;
	private StatementList statements;
	public  View view_load;
	TextView titleView;
	TextView enablePaperless;
	/**
	 * Static, so these hold whatever the most recently loaded instance read from its bundle.
	 */
	public static String accountId,accountTitle,selectedYear,accountType;
	
	/**
	 * Static handle to the current select-new view. onDestroyView nulls it only while it still
	 * points into this fragment's view.
	 */
	public static TextView selectNewAccount;
	
	public static final String ANIMATION_KEY = "ANIMATION_KEY";
	public final static String ACCOUNT_NAME_KEY = "ACCOUNT_NAME";
	public final static String ACCOUNT_ID_KEY = "ACCOUNT_ID";
	public final static String ACCOUNT_TYPE = "ACCOUNT_TYPE";
	public final static String YEAR_KEY = "YEAR";
	
	private Bundle bundle = null;
	
	static View.OnClickListener getSelectNewAccountListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				BankConductor.navigateToSelectNewAccount();
				
			}
		};
	}
	
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
		
		
		// A null root means the container's layout params are not applied to the inflated view.
		view = inflater.inflate(R.layout.bank_statements_landing, null);
		
		createView();
		return view;
		
		
		
		
		
		
	}
	
	private void createView()
	{		
		
		// Arguments take precedence over the shared bundledata.
		bundle = (null != getArguments()) ? getArguments() : StatementsMonthFragment.bundledata;;


		// getBoolean returns false when the key is absent.
		animationkey = bundle.getBoolean(ANIMATION_KEY);

		selectNewAccount = (TextView) view.findViewById(R.id.select_new);
		TopNoteTextView = (TextView) view.findViewById(R.id.top_note_text);
		titleView= (TextView) view.findViewById(R.id.page_title);
		gridView =  (GridView) view.findViewById(R.id.gridView1);
		enablePaperless = (TextView) view.findViewById(R.id.enable_paperless);
		selectNewAccount.setVisibility(View.VISIBLE);
		selectNewAccount.setOnClickListener(getSelectNewAccountListener());
		TopNoteTextView.setVisibility(View.VISIBLE);
		
		closeDialogIfShowing();
		
		// The list must be filled before loadView wraps it in the adapter, because the adapter
		// gets no change notice for later additions.
		gridArray.clear();
		loadStatementsList();
		loadView(view);
		

		
		
		// Visibility of the paperless link depends on the account id from the same bundle.
		enableDisablePaperless(bundle.getString(ACCOUNT_ID_KEY));

		// Hsndle paperless click
		enablePaperless.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The visit is tracked before leaving for the paperless screen.
				BankTrackingHelper.trackPageById(R.string.bank_analytics_paperless_deeplink);
			
				BankConductor.navigateToPaperless();

			}
		});
	}
	
	
	
	
	
	@Override
	public void onResume() {
		
		super.onResume();
		((BankDrawerActivity) getActivity()).runWithDefaultCallback(null);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Comparing against this view's own select_new keeps a newer instance's static reference
		// in place.
		if (view != null && selectNewAccount == view.findViewById(R.id.select_new)) {
			selectNewAccount = null;
		}
	}
	
	@Override
	public int getActionBarTitle() {
		return R.string.statements_action_title;
	}

	@Override
	public int getGroupMenuLocation() {
		
			return BankMenuItemLocationIndex.menuLocationOne;
	}

	@Override
	public int getSectionMenuLocation() {
		
			return BankMenuItemLocationIndex.menuLocationThree;
	}
	
	/**
	 * The four static values are written first, then putAll copies the bundle over them. Any key
	 * present in the bundle therefore wins over the static value.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(bundle != null)
		{
			outState.putString(ACCOUNT_NAME_KEY, accountTitle);
			outState.putString(ACCOUNT_ID_KEY, accountId);
			outState.putString(YEAR_KEY, selectedYear);
			outState.putString(ACCOUNT_TYPE, accountType);
			
			if(bundle != null)
			{
				outState.putAll(bundle);
			}
		}	
		
	}
	
	/**
	 * Copies the four keys into the static fields, and a missing key yields null.
	 */
	public void loadDataFromBundle(Bundle bundle) {
		
		accountTitle = bundle.getString(ACCOUNT_NAME_KEY);
		accountId  = bundle.getString(ACCOUNT_ID_KEY);
		selectedYear = bundle.getString(YEAR_KEY);
		accountType = bundle.getString(ACCOUNT_TYPE);
		
		
		
	}
	
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		

		// createView re-reads views and data from the current bundle before bundledata is cleared
		// and refilled below.
		createView();
		

		bundledata.clear();
		StatementsMonthFragment.this.onSaveInstanceState(bundledata);
		
	}
	
	public void closeDialogIfShowing()
	{
		// Any exception, including a failed cast of the activity, is printed and ignored.
		try
		{
			if((((AlertDialogParent) getActivity()).getDialog() != null ) && (((AlertDialogParent) getActivity()).getDialog().isShowing()))
			{
				((AlertDialogParent) getActivity()).closeDialog();
			}
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	public void loadStatementsList()
	{
		// With no bundle, the static values from an earlier load are used as they stand.
		if(bundle != null)
		{
			accountId  = bundle.getString(ACCOUNT_ID_KEY);
			
			selectedYear = bundle.getString(YEAR_KEY);
			accountType = bundle.getString(ACCOUNT_TYPE);
		}
			Utils.logDebug("accountId " + accountId);	
			
		// Null when the user has no statements for this id, and the grid then stays empty.
		statements = BankUser.instance().getAccountsToStatementsMap().get(accountId);
			
			if(null != statements)
			{
				// Ordering first makes the grid cells follow orderStatements' order.
				statements.orderStatements();
				for(int i = 0; i < statements.statementList.size(); i++)
				{
					
					// The first four characters of statementDate are taken as the year, and
					// subSequence throws if the date is shorter.
					final String year = (String) statements.statementList.get(i).statementDate.subSequence(0, 4) ;
					// contains, not equals, is used, so an empty selectedYear matches every
					// statement because any string contains "".
					if(year.contains(selectedYear))
					{		
						
						gridArray.add(statements.statementList.get(i));	
						
						
					}
						
						
				}		
			}
			
		
		
		
	}

	
	public void loadView(View view)
	{
		try
		{
			// A null title becomes "" so the heading never shows the text null.
			accountTitle = bundle.getString(ACCOUNT_NAME_KEY);
			if(null == accountTitle)
				accountTitle = "";

			selectedYear = bundle.getString(YEAR_KEY);
			accountType = bundle.getString(ACCOUNT_TYPE);
			if(null == selectedYear)
			{selectedYear = "";}
			
			// Account title and year get different font colours inside one HTML string.
			final String styleTitle= "<font color=#293033>" + accountTitle +"</font> <font color=#818181> "+ selectedYear +"</font>";
			titleView.setText(Html.fromHtml(styleTitle));

			accountId  = bundle.getString(ACCOUNT_ID_KEY);
			// The adapter wraps gridArray itself, not a copy of its contents.
			customGridAdapter = new StatementsMonthAdapter(DiscoverActivityManager.getActiveActivity(), R.layout.view_statements_account, gridArray,accountType);
			
			gridView.setAdapter(customGridAdapter);
			
			final int orientation = getResources().getConfiguration().orientation;
			final int densityDpi = getResources().getDisplayMetrics().densityDpi;
	
			// Portrait uses 3 columns, and landscape uses 5 when densityDpi is exactly 240 and 6
			// otherwise.
			if(orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				gridView.setNumColumns(3);
			}
			else
			{
				if(densityDpi == 240)
				{
					gridView.setNumColumns(5);
				}
				else
				{
					gridView.setNumColumns(6);
		
				}
	
			}
		
			if(animationkey)
			{
				// Clearing the flag in the bundle stops a later rebuild, such as
				// onConfigurationChanged, from replaying the animation.
				bundle.putBoolean(ANIMATION_KEY, false);
		
				final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fly_in_from_top_corner);       //Load an anim from res/anim folder.  
				gridView.setAnimation(anim);
				anim.start();
			}
			if(bundle != null)
			{
				// Keeps the built view and copies the bundle values into the static fields.
				this.view_load = view;
				loadDataFromBundle(bundle);
		
			}
		}
		catch(final Exception e)
		{
			// Any failure is printed, which can leave the title, adapter or columns partly set.
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * If customer doen't have paperless option for account hide enable paperless text view,
	 * if selected account paperless confiremed slip enable paperless option or cutomer pick the button 
	 * select new account and not enabling paperless for any account then we will get paperless confirmed states from
	 * confirmedStates map in paperless landing fragment
	 * @param accountkey
	 */
	private void enableDisablePaperless(String accountkey) {
		
		// The account is looked up by the key and dereferenced below, so the id must resolve to an
		// account.
		final Account account = BankUser.instance().getAccount(accountkey);
		
		// With no confirmed states, the link shows only for an account that is not paperless and
		// whose available set contains paperlessEditKey.
		if (PaperlessLandingFragment.confirmedStates.isEmpty()) {
			
			if (!account.paperless && account.available.contains(BankExtraKeys.paperlessEditKey) ) {
				BankTrackingHelper.trackPageById(R.string.bank_analytics_enable_paperless_visible);
				enablePaperless.setVisibility(View.VISIBLE);
				
			} else
				enablePaperless.setVisibility(View.GONE);
		} else {
			// Only an entry whose key's string equals accountkey changes visibility. With no
			// match, the link keeps its current visibility.
			for (Map.Entry<?, Boolean> entry : PaperlessLandingFragment.confirmedStates
					.entrySet()) {
				String keyEntery = entry.getKey().toString();
				
				if (keyEntery.contentEquals(accountkey)) {
					// A confirmed true state hides the link, and false shows and tracks it.
					if (PaperlessLandingFragment.confirmedStates.get(keyEntery)) {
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

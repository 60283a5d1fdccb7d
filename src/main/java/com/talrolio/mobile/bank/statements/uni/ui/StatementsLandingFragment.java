package com.talrolio.mobile.bank.statements.uni.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

/**
 * this fragment is used to display available accounts with statements 
 *
 */
public class StatementsLandingFragment extends BaseFragment {
	 
	/**
	 * Defining Keys 
	 */
	public static final String ACCOUNT_NAME_KEY = "ACCOUNT_NAME";
	public static final String ACCOUNT_ID_KEY = "ACCOUNT_ID";
	/**
	 * Boolean key in the arguments bundle. loadAnimation sets it to false once the animation has
	 * played.
	 */
	public static final String ANIMATION_KEY = "ANIMATION_KEY";
	
	GridView gridView;
	View view;
	public static AccountList accountList;
	static StatementsLandingAdapter customGridAdapter;
	TextView titleView, enablePaperless,TopNoteTextView;
	
	/**
	 * Used whenever getArguments() is null. It is static and created once, so changes written to
	 * it persist across fragment instances.
	 */
	public static Bundle bundledata  = Utils.getPrimaryBundle();
	public static String accountTitle="Select an Account";
	/**
	 * Static list that is filled in place and given to the adapter. createView clears it before
	 * every reload.
	 */
	static ArrayList<Account> gridArray=new ArrayList<Account>();
	
	boolean animationkey=false;
	private Bundle bundle = null;

	/**
	 * default constructor
	 */
	public StatementsLandingFragment() {

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so layout params from the container are not applied to the
		// root view.
		view = inflater.inflate(R.layout.bank_statements_landing, null);
		// set the view
		createView();
		return view;
	}

	/**
	 * create the view for the current fragment
	 */
	private void createView() {

		BankTrackingHelper
				.trackPageById(R.string.bank_analytics_statements_pg);
		bundle = (getArguments() != null) ? getArguments() : bundledata;

        // getBoolean returns false when the key is absent, so the animation plays only if the key
        // was set to true.
        animationkey = bundle.getBoolean(ANIMATION_KEY);

		titleView = (TextView) view.findViewById(R.id.page_title);
		gridView = (GridView) view.findViewById(R.id.gridView1);
		TopNoteTextView=(TextView) view.findViewById(R.id.top_note_text);
		enablePaperless=(TextView) view.findViewById(R.id.enable_paperless);

		titleView.setText(accountTitle);
		closeDialogIfShowing();

		// Without this clear, each configuration change would append the accounts again and
		// duplicate the cells.
		gridArray.clear();
		loadAccountList();
		// The adapter casts this context to Activity when it inflates rows.
		customGridAdapter = new StatementsLandingAdapter(this, DiscoverActivityManager.getActiveActivity(), R.layout.viewstatements_account_grid,gridArray);
		gridView.setAdapter(customGridAdapter);
		setGridViewColumnNumbers();

		loadAnimation();
		
	}


	@Override
	public void onResume() {
		super.onResume();
		// These casts require the host activity to be a BankDrawerActivity.
		if (((BankDrawerActivity) getActivity()).getCurrentContentFragment() instanceof BankStatementsOnlyMasterFragment) {
			((BankDrawerActivity) getActivity()).dismissCurrentDialog();
		} else {
			((BankDrawerActivity) getActivity()).runWithDefaultCallback(null);
		}
		
		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "accounts_statements");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Fragment overrides
	 */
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
	 * kill  the older dialogue if it is open
	 */
	public void closeDialogIfShowing() {

		// Any exception here is caught and printed, including a ClassCastException when the
		// activity is not an AlertDialogParent, so view setup continues.
		try {
			if (((AlertDialogParent) getActivity()).getDialog() != null
					&& ((AlertDialogParent) getActivity()).getDialog()
							.isShowing()) {

				((AlertDialogParent) getActivity()).closeDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * loads the account list
	 */
	public void loadAccountList(){
		
		accountList=BankUser.instance().getAccounts();
    	
    	// With exactly one account, an "ira" account is left out and the note is shown in its
    	// place, leaving the grid empty. With zero accounts or two or more, every account is
    	// added, and the adapter dims any "ira" cells.
    	if (accountList.accounts.size() == 1) {

			if (!accountList.accounts.get(0).type
					.equals("ira")) {
			
    		for (int i = 0; i < accountList.accounts.size(); i++) {

				gridArray.add(accountList.accounts.get(i));

			}

			} else {
				TopNoteTextView.setVisibility(View.VISIBLE);
				TopNoteTextView.setText(getResources().getString(R.string.no_statements_available));
			}

		} else {

		for (int i = 0; i < accountList.accounts.size(); i++) {

			gridArray.add(accountList.accounts.get(i));

		}

		}
	}
	
	/**
	 * Load the animation
	 */
	public void loadAnimation(){
		
		// The animation plays only when skipStatementsAnimation is false and the bundle flag is
		// true.
		if (!(BankConductor.skipStatementsAnimation) && animationkey) {

            // This writes into the same bundle later createView calls read from, so a rotation
            // does not replay the animation.
            bundle.putBoolean(ANIMATION_KEY, false);

			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.fly_in_from_top_corner);

			gridView.setAnimation(anim);
			anim.start();

		} else {
			// This resets the shared skip flag, so setting it suppresses just one load.
			BankConductor.skipStatementsAnimation = false;
		}
	}
	
	/**
	 * Display gridview with portrait and landscape mode
	 */
	public void setGridViewColumnNumbers() {

		 // Any orientation other than portrait, including undefined, gets 4 columns.
		 if (getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT) {
		 gridView.setNumColumns(2);  
		    }
		    else {
  
				// check for landscape
				gridView.setNumColumns(4);
		    }
	}
	
	@Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Reuses the existing inflated view. It re-finds the widgets, reloads the accounts, builds
        // a new adapter and sets columns for the new orientation.
        createView();

    }


}

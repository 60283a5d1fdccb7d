/*
 * Master fragment for statements that chooses which screen to show in its left frame. onCreateView
 * sets the title and then calls init. On phones, init shows StatementsLandingFragment with an
 * animation flag. On tablets with more than one account it shows BankStatementsHomeFragment. With
 * a single account it shows either that account's statements or a no-statements screen.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.statements.AccountStatementsLandingFragment;
import com.talrolio.mobile.bank.statements.BankStatementsHomeFragment;
import com.talrolio.mobile.bank.statements.uni.helper.StatementList;

public class BankStatementsOnlyMasterFragment extends BankBaseMasterFragment {

	@Override
	public int getActionBarTitle() {
		return R.string.statements_action_title;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = super.onCreateView(inflater, container,
				savedInstanceState);
		// This title differs from the one returned by getActionBarTitle.
		this.setActionBarTitle(R.string.view_statements_lhn_title);
		init();
		return view;
	}

	/**
	 * Shows the statements screen that fits the device and the number of
	 * accounts.
	 */
	@Override
	public void init() {
		Fragment mFragment = null;
		Bundle mArgs = null;
        // The animation flag is only prepared for phones; the tablet branches never use it.
        if (!BankDrawerActivity.isTablet) {
            mArgs = new Bundle();
            mArgs.putBoolean("ANIMATION_KEY", true);
        }
		
		if (BankDrawerActivity.isTablet) {
			if (BankUser.instance().getAccounts().accounts.size() > 1) {
				mFragment = new BankStatementsHomeFragment();
				showInLeftFrame(mFragment, true);
			} else {
				// Reached when the user does not have more than one account, so the first account
				// is used.
				Account account = BankUser.instance().getAccounts().accounts.get(0);
				if (BankDrawerActivity.isTablet) {
					StatementList statementList = BankUser.instance()
							.getAccountsToStatementsMap().get(account.id);
					// A null or empty statement list for this account leads to
					// NoStatementsAvailableFragment.
					if ((statementList.statementList == null || statementList.statementList
							.isEmpty()) == false) {
						mFragment = new AccountStatementsLandingFragment();
		                // mArgs is replaced, so the landing fragment gets only the account id and
		                // dotted account number.
		                mArgs = new Bundle();
		                mArgs.putString("ACCOUNT_ID", account.id);
		                mArgs.putString("ACCOUNT_NAME",
		                        account.getDottedFormattedAccountNumber());
		                mFragment.setArguments(mArgs);
					} else {
						mFragment = new NoStatementsAvailableFragment();
					}
					showInLeftFrame(mFragment, true);
				}
			}			
		} else {
	        mFragment = new StatementsLandingFragment();
	        // Here mArgs is the phone Bundle holding ANIMATION_KEY set to true.
	        mFragment.setArguments(mArgs);
	        showInLeftFrame(mFragment, true);
		}
	}
	
	
	@Override
	public boolean isBackPressDisabled() {
		// Back presses stay enabled and go to the base handling.
		return false;
	}
    
    @Override
    public void onBackPressed() {
		super.onBackPressed();
	}
}

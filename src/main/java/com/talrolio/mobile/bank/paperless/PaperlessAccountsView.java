package com.talrolio.mobile.bank.paperless;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.bank.ui.DiscoverToggleSwitch;

/**
 * Custom view which shows an account nickname, account number
 * and a paperless toggle switch for that account.
 * 
 * 
 */
public class PaperlessAccountsView extends LinearLayout {



	/*
	 * Constants
	 */
	public static final int MAX_ACCOUNT_NAME_SIZE = 8;


	/*
	 * Local Object vars
	 */

	private Context context;

	private TextView accountName;
	private TextView accountNo;
	private DiscoverToggleSwitch toggleImage;


	/**
	 * Constructor which inflates the contents from the XML.
	 * Assigns local objects to their parts in the inflated XML.
	 * 
	 * @param context The context of the owning UI
	 * @param acc The account shown by this view
	 */
	public PaperlessAccountsView(final Context context, final Account acc) {
		super(context);
		this.context = context;
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Passing this with false gives the row this layout's params without attaching it; the
		// addView below is the single attach.
		final View view = inflater.inflate( R.layout.paperless_accounts_list , this, false );

		accountName = (TextView)view.findViewById(R.id.paperless_accounts);
		accountNo = (TextView)view.findViewById(R.id.paperless_account_no);
		toggleImage = (DiscoverToggleSwitch)view.findViewById(R.id.paperless_toggle);


		addView( view );
	}

	/**
	 * Method which sets the account nickname, account number
	 * and toggle state, then attaches the toggle listener.
	 * 
	 * @param spinnerTitle The account nickname to display
	 */
	public void setAccountsAndToggle(final String spinnerTitle,  final String accNo,  final Boolean togglestate ) {
		setNickName(spinnerTitle);
		accountNo.setText(accNo);
		// togglestate is unboxed here, so a null Boolean throws NullPointerException.
		if(togglestate){
			toggleImage.setChecked(true);
		}else{
			toggleImage.setChecked(false);
		}
		// The listener is attached only after the initial checked state is set.
		toggleListener();
	}

	/**
	 * Method to update the Accounts Nickname on Paperless Accounts List Screen.
	 * @param spinnerTitle
	 */
	public void setNickName(final String spinnerTitle){
		// Names under 8 characters wrap their content. Longer ones are capped in portrait at 40%
		// of screen width, e.g. 1080 px gives 432 px, and wrap in landscape. Any other orientation
		// keeps the old width. A null title throws.
		if( spinnerTitle.length() < 8) {
			accountName.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
		} else if( getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
			final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			final int width = metrics.widthPixels;
			accountName.getLayoutParams().width = (int) (width * .4f);
		} else if( getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ) {
			accountName.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
		}

		accountName.setText(spinnerTitle);
	}


	/**
	 * Method to get the Screen Orientation.
	 * @return
	 */
	private int getScreenOrientation() {
		return getResources().getConfiguration().orientation;
	}


	/** 
	 * Method for Toggle change listener 
	 */
	private void toggleListener() {

		toggleImage.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked ) {
						Boolean value = isChecked;
						String accoutID = null ;
						final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
						// The active activity must be a BankNavigationRootActivity or this cast
						// throws ClassCastException.
						final BankNavigationRootActivity topActivity = (BankNavigationRootActivity)currentActivity;
						// Any toggle hides the earlier success message while the landing fragment
						// is showing.
						if(topActivity.getCurrentContentFragment() instanceof PaperlessLandingFragment){
							PaperlessLandingFragment.successCheckMark.setVisibility(View.GONE);
							PaperlessLandingFragment.successText.setVisibility(View.GONE);
						}


						String accNumber = null;
						accNumber = (String) accountNo.getText();
						AccountList accounts = BankUser.instance().getAccounts() ;
						// The account is found by comparing the shown number text with
						// getAccountEndingWithParenthesis. The first match that allows
						// PAPERLESS_EDIT wins. With no match, accoutID stays null and is stored as
						// a null key.
						for(Account account : accounts.accounts) {
							if(account.accountNumber != null) {
								if(account.getAccountEndingWithParenthesis().equals(accNumber)) {
									if(account.available.contains(BankExtraKeys.paperlessEditKey)){
										accoutID = account.id;
										break;
									}
								}
							}
						}
						PaperlessLandingFragment.newMap.put(accoutID, value);

						// Save is enabled only while newMap differs from map, so toggling back to
						// the same states disables it again. saveEnabledFlag is set true here but
						// never cleared.
						if(PaperlessLandingFragment.map.equals(PaperlessLandingFragment.newMap)){
							//Disable Save button
							if(topActivity.getCurrentContentFragment() instanceof PaperlessLandingFragment){
								PaperlessLandingFragment.btnSave.setEnabled(false);
							}

						}else{
							//Enable Save button

							if(topActivity.getCurrentContentFragment() instanceof PaperlessLandingFragment){
								PaperlessLandingFragment.btnSave.setEnabled(true);
								PaperlessLandingFragment.saveEnabledFlag = true;
							}
						}
					}
				});

	}

	/**
	 * Method to update the paperless Accounts View with updated values.
	 * @param spinnerTitle
	 * @param accountNo_value
	 * @param togglestate
	 */
	public void setUpdatedAccountsAndToggle(String spinnerTitle,
			String accountNo_value, Boolean togglestate) {

		setNickName(spinnerTitle);

		accountNo.setText(accountNo_value);
		toggleImage.setChecked(togglestate);

		toggleListener();
	}

}

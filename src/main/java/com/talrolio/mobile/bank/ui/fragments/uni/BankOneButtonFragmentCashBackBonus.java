/*
 * Builds a one-button fragment for cashback bonus screens. inflateLayout picks either a tablet
 * layout with a hidden progress header or a phone cashback layout with two row columns. It then
 * wires the button and link, hides the notes, sets the title and fills in the rows. Rows come from
 * getListItems, or from getRowLayouts when that returns null; tablets stack them in one column
 * through populateLayout, while phones use populateLayouts, which splits them by orientation.
 * Subclasses call bindViews after inflation to reach the cashback-specific views.
 */
package com.talrolio.mobile.bank.ui.fragments.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.ui.widgets.BankHeaderProgressIndicator;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

public abstract class BankOneButtonFragmentCashBackBonus extends Fragment implements OnClickListener, FragmentOnBackPressed{

	private Button actionButton;
	private Button actionLink;
	private LinearLayout contentTable;
	private TextView noteTitle;
	private TextView noteMessage;
	/**
	 * errorText belongs to this instance and holds the error view of its own layout. The most
	 * recently inflated view replaces it.
	 */
	private TextView errorText = null;
	private TextView pageTitle;
	private List<?> items;
	private LinearLayout contentTable1;
	private ScrollView mainLayout;
	private BankLayoutFooter footer;
	private BankHeaderProgressIndicator headerIndicator;
	/**
	 * The public view fields from here on stay at their initial values until bindViews looks them
	 * up in rootView.
	 */
	public TextView balanceEndValue;
	public View rootView;
	public RelativeLayout mainRelativeLayout;
	public Spinner accountSpinner=null;
	public TextView singleAccountText =null;
	public TextView redeemAccountText  =null;
	public RelativeLayout earningsLayout;
	public RelativeLayout historyLayout;
	public RelativeLayout redeemLayout=null;
	public View redeemDivider;
	public View historyDivider;
	public View earningsDivider=null;

	Display display;
	/**
	 * Set only on phones; on tablets it stays 0, which is not landscape.
	 */
	int orientation;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate the Bank Main Layout
		inflateLayout();

		// Returns the root that inflateLayout stored in rootView; the inflater and container
		// passed in are not used.
		return rootView;
	}
	public View inflateLayout(){
		// Inflates through the application context's inflater and with no parent, so the returned
		// root is attached by the fragment when onCreateView returns.
		LayoutInflater myInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
		// BankDrawerActivity.isTablet selects the whole branch: tablets get the plain one-button
		// layout and never assign contentTable1, orientation or display.
		if(BankDrawerActivity.isTablet){
			rootView = myInflater.inflate(R.layout.bank_one_button_layout, null);
			headerIndicator = (BankHeaderProgressIndicator) rootView.findViewById(R.id.header);
			mainRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.relative_layout);
			mainRelativeLayout.setOnClickListener(null);
			hideHeaderProgress();
		}
		else{
			
			
			
			// The display comes from the active activity tracked by DiscoverActivityManager rather
			// than from getActivity().
			BankDrawerActivity activity= (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
			display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			orientation = getResources().getConfiguration().orientation; 

			rootView = myInflater.inflate(R.layout.bank_one_button_layout_cashback, null);
			// In phone landscape both row columns and the button area each take 30% of the display
			// width, for example 384 pixels on a 1280-pixel-wide display.
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {				
				View contentTable = rootView.findViewById(R.id.content_table);

				android.view.ViewGroup.LayoutParams layoutParams = contentTable.getLayoutParams();
				layoutParams.width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() *.30);
				contentTable.setLayoutParams(layoutParams);

				View contentTable1 = rootView.findViewById(R.id.content_table1);

				android.view.ViewGroup.LayoutParams layoutParams1 = contentTable1.getLayoutParams();
				layoutParams1.width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() *.30);
				contentTable1.setLayoutParams(layoutParams1);

				View buttonLayout = rootView.findViewById(R.id.layout_button);

				android.view.ViewGroup.LayoutParams layoutParams2 = buttonLayout.getLayoutParams();
				layoutParams2.width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() *.30);
				buttonLayout.setLayoutParams(layoutParams2);
			}
			contentTable1 = (LinearLayout) rootView.findViewById(R.id.content_table1);
		}
		contentTable = (LinearLayout) rootView.findViewById(R.id.content_table);


		actionButton = (Button) rootView.findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);

		actionLink = (Button) rootView.findViewById(R.id.actionLink);
		actionLink.setOnClickListener(this);


		final TextView topNoteText = (TextView) rootView.findViewById(R.id.top_note_text);
		topNoteText.setVisibility(View.GONE);

		noteTitle = (TextView) rootView.findViewById(R.id.note_text_title);
		noteTitle.setVisibility(View.GONE);

		noteMessage = (TextView) rootView.findViewById(R.id.note_text_msg);
		noteMessage.setVisibility(View.GONE);

		items = getListItems();

		pageTitle = (TextView) rootView.findViewById(R.id.page_title);
		// The title turns orange only on phones and only when it equals confirmation ignoring
		// case.
		if(!CommonUtils.isNullOrEmpty((getTitle()))) {
			pageTitle.setVisibility(View.VISIBLE);
			pageTitle.setText(getTitle());
			if(!BankDrawerActivity.isTablet){
				if(getTitle().equalsIgnoreCase("confirmation"))
					pageTitle.setTextColor(getResources().getColor(R.color.orange));
			}

		} else {
			pageTitle.setVisibility(View.GONE);   
		}

		mainLayout = (ScrollView) rootView.findViewById(R.id.main_layout);
		if(items == null) 
			items = getRowLayouts();
		// both layouts hold the footer (the transfer's confirmation sets it up from the large size up)
		footer = (BankLayoutFooter) rootView.findViewById(R.id.bank_footer);
		// Tablets show the footer only when shouldShowFooter returns true, and list all rows in
		// one column.
		if(BankDrawerActivity.isTablet){
			footer.setFooterVisible(shouldShowFooter());
			populateLayout(contentTable, items);
		}
		else{

			populateLayouts(contentTable,contentTable1, items);
			CommonUtils.fixBackgroundRepeat(rootView);
		}
		// The error view is looked up after the rows are added and uses the fontawesome.ttf asset
		// at 18 sp.
		errorText = (TextView) rootView.findViewById(R.id.general_error);
		Typeface font = Typeface.createFromAsset( getActivity().getAssets(), "fontawesome.ttf" );
		errorText.setTypeface(font);
		errorText.setTextSize(18);

		return rootView;
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// hideHeaderProgress must not run after this, since it dereferences headerIndicator.
		headerIndicator = null;    
	}

	protected void hideHeaderProgress(){
		// Assumes the tablet layout, which is the only branch that sets headerIndicator.
		headerIndicator.setVisibility(View.GONE);
	}

	/**
	 * Must run after inflateLayout because it searches rootView; afterwards only the redeem
	 * divider is visible, and the history and earnings dividers are hidden.
	 */
	public void bindViews(){
		accountSpinner=(Spinner)rootView.findViewById(R.id.cbb_acct_spinner);
		singleAccountText=(TextView)rootView.findViewById(R.id.single_acc_text);
		balanceEndValue = (TextView)rootView.findViewById(R.id.balance_end_value);
		redeemAccountText=(TextView)rootView.findViewById(R.id.txt_redeem_account_selection);
		earningsLayout=(RelativeLayout)rootView.findViewById(R.id.relEarnings);
		historyLayout=(RelativeLayout)rootView.findViewById(R.id.relHistory);
		redeemLayout=(RelativeLayout)rootView.findViewById(R.id.relRedeem);

		redeemDivider=rootView.findViewById(R.id.divider_redeem);
		historyDivider=rootView.findViewById(R.id.divider_history);
		earningsDivider=rootView.findViewById(R.id.divider_earnings);

		redeemDivider.setVisibility(View.VISIBLE);
		historyDivider.setVisibility(View.GONE);
		earningsDivider.setVisibility(View.GONE);
	}

	protected abstract void onPrimaryAction();

	protected abstract void onActionLinkClick();

	protected abstract List<RelativeLayout> getRowLayouts();

	protected abstract List<ViewPagerListItem> getListItems();

	public abstract String getTitle();

	/**
	 * Adds every row in list order; a null layout or list adds nothing, and each entry must be a
	 * View.
	 */
	public void populateLayout(final LinearLayout rootLayout, final List<?> viewList) {
		if(rootLayout != null && viewList != null) {
			for(final View view : (List<View>) viewList) {
				rootLayout.addView(view);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		if(v.equals(actionButton)) {
			onPrimaryAction();
		} else if(v.equals(actionLink)) {
			onActionLinkClick();
		}
	}

	@Override
	public boolean isBackPressDisabled() {
		return false;
	}

	/**
	 * Returns false by default, so tablets hide the footer unless a subclass overrides this.
	 */
	public boolean shouldShowFooter() {
		return false;
	}

	/**
	 * Valid only after inflateLayout has assigned the button.
	 */
	protected void setPrimaryButtonText(final int resId) {
		actionButton.setText(resId);
	}
	protected void setActionLinkText(final int resId){
		actionLink.setText(resId);
	}
	protected BankLayoutFooter getFooter() {
		return footer;
	}
	public void populateLayouts(final LinearLayout rootLayout1 ,final LinearLayout rootLayout2, final List<?> viewList) {
		// In phone landscape the first column takes 2 rows and the second takes the rest, so 5
		// rows split 2 and 3; on the TranferMoney screen neither column receives any rows.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			rootLayout1.setVisibility(View.VISIBLE);
			rootLayout2.setVisibility(View.VISIBLE);
			int cnt = 0;
			if(BankConductor.currentScreen.equals("TranferMoney") && rootLayout1 != null && rootLayout2 != null && viewList != null) {
				// Transfer money rows are not added here
			}else{
				for(final Object view : viewList) {
					if(cnt < 2){
						rootLayout1.addView((View) view);
						cnt++;
					}
					else{
						rootLayout2.addView((View) view);
						cnt++;
					}
				}
			}
		}else{
			// In portrait the second column is hidden and every row stacks in the first.
			rootLayout1.setVisibility(View.VISIBLE);
			rootLayout2.setVisibility(View.GONE);
			if(rootLayout1 != null && viewList != null) {
				for(final View view : (List<View>) viewList) {
					rootLayout1.addView(view);
				}
			}
		}

	}

}

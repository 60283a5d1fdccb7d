/*
 * Inflates the tablet account activity header and fills it from the current account. The account
 * starts as the signed-in user's current account, and refresh() rebuilds the visible summary rows
 * from it. Which rows appear depends on the account's type and group category. The header also
 * holds the posted/scheduled tab choice in the button group, a toggle flag, a sort order and a
 * cash-back link on the rewards row. setAccount() swaps the account and calls refresh() again, so
 * callers never need to refresh after it.
 */
package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.json.Percentage;
import com.talrolio.mobile.bank.paybills.uni.PaymentTableTitles;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.table.TableButtonGroupTablet;

import java.util.HashMap;

public class AccountActivityHeaderTablet extends RelativeLayout{
	
	private final int refreshInterval = 5000;

	/** The root view is an inflated layout resource. */
	private final View rootView;
	
	private final LinearLayout headerLabels;
	
	/**
	 * Row holding label2/value2, used for original balance on loans and available balance on other
	 * non-CD, non-IRA accounts.
	 */
	private final LinearLayout layoutLabel2;
	
	/**
	 * Row holding the maturity date, shown only for "cd" accounts.
	 */
	private final LinearLayout layoutLabel4;
	
	private final LinearLayout layoutLabel3;
	
	/**
	 * Rows 5, 6 and 7 hold the lastInterestOrLastPmt, apyOrPmt and interestOrTotalDue pairs;
	 * refresh() relabels them per group category.
	 */
	private final LinearLayout layoutLabel5;
	
	
	private final LinearLayout layoutLabel6;
	
	private final LinearLayout layoutLabel7;
	
	private final LinearLayout layoutLabelRewards;
	
	private final TextView label1;
		
	private final TextView value1;

	/** Type - Available Balance. */
	private final TextView label2;

	/** Type - - formatted money. */
	private final TextView value2;

	private final TextView label3;

	/** Type - formatted money. */
	private final TextView value3;
	
	
	private final TextView apyOrPmtLabel;
	
	private final TextView apyOrPmtValue;

	
	private final TextView maturityDateLabel;

	private final TextView maturityDateValue;

	
	private final TextView interestOrTotalDueValue;


	private final TextView interestOrTotalDueLabel;

	private final TextView lastInterestOrLastPmtLabel;

	private final TextView lastInterestOrLastPmtValue;

	private final TextView titleText;
	
	TextView rewardsValue;
	
	TextView rewardsLabel;
	
	/**
	 * Receives the text passed to setMessage().
	 */
	private final PaymentTableTitles tableTitles;
	
	final TableButtonGroupTablet buttonGroup;
	
	private final StatusMessageView statusMessage;

	private final View lineBreak;


	private Account account;



	/** indication if an activity is posted or scheduled.*/
	private boolean posted = true;

	/** used to determine if the header view is toggled down or up. */
	private boolean toggled = true;
	
	/** used to determine which way the activity is to be sorted. */
	private int sortOrder = 0;

	
	private Display display;
	
	/**Integer that identifies what the orientation this is in.  0 = portrait, 1 = 90 degrees, 2 = upside down portrait, 3 = 270 degrees*/
	private int orientation;

	public AccountActivityHeaderTablet(final Context context, final AttributeSet attributes) {
		super(context, attributes);
		rootView = LayoutInflater.from(context).inflate(R.layout.bank_account_activity_header, null);
		
		value1 = (TextView) rootView.findViewById(R.id.value1);
		value2 = (TextView) rootView.findViewById(R.id.value2);
		label2 = (TextView) rootView.findViewById(R.id.lable2);
		label3 = (TextView) rootView.findViewById(R.id.lable3);
		value3 = (TextView) rootView.findViewById(R.id.value3);
		interestOrTotalDueValue = (TextView) rootView.findViewById(R.id.interest_or_totaldue_value);
		interestOrTotalDueLabel = (TextView) rootView.findViewById(R.id.interest_or_totaldue_label);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		rewardsValue = (TextView) rootView.findViewById(R.id.rewards_value);
		rewardsLabel = (TextView) rootView.findViewById(R.id.rewards_label);
		buttonGroup = (TableButtonGroupTablet) rootView.findViewById(R.id.buttons);
		headerLabels = (LinearLayout) rootView.findViewById(R.id.header_labels);
		layoutLabel2 = (LinearLayout) rootView.findViewById(R.id.layoutlabel2);
		layoutLabel4 = (LinearLayout)rootView.findViewById(R.id.layoutlabel4);
		layoutLabel3 = (LinearLayout)rootView.findViewById(R.id.layoutlabel3);
		layoutLabel5 = (LinearLayout) rootView.findViewById(R.id.layoutlabel5);
		layoutLabel6 = (LinearLayout) rootView.findViewById(R.id.layoutlabel6);
		layoutLabel7 = (LinearLayout) rootView.findViewById(R.id.layoutlabel7);
		layoutLabelRewards = (LinearLayout) rootView.findViewById(R.id.layoutlabel_rewards);
		
		label1 = (TextView) rootView.findViewById(R.id.lable1);
		tableTitles = (PaymentTableTitles) rootView.findViewById(R.id.table_titles);
		statusMessage = (StatusMessageView) rootView.findViewById(R.id.status);
		this.apyOrPmtLabel = (TextView) rootView.findViewById(R.id.apy_or_pmt_label);
		this.apyOrPmtValue= (TextView) rootView.findViewById(R.id.apy_or_pmt_value);
		this.lastInterestOrLastPmtLabel = (TextView) rootView.findViewById(R.id.lastinterest_or_lastpmt_label);
		this.lastInterestOrLastPmtValue= (TextView) rootView.findViewById(R.id.lastinterest_or_lastpmt_value);
		this.maturityDateLabel = (TextView) rootView.findViewById(R.id.maturity_date_label);
		this.maturityDateValue= (TextView) rootView.findViewById(R.id.maturity_date_value);
		lineBreak = rootView.findViewById(R.id.line_break);


		// The account is read before refresh() below, because refresh() does nothing while it is
		// null.
		account = BankUser.instance().getCurrentAccount();
		
		// checking if the user has cash back accounts to disable the click listeners.
		if(!BankUser.instance().hasCashBackAccounts()){
			rewardsLabel.setOnClickListener(null);
			rewardsValue.setOnClickListener(null);
			rewardsLabel.setTextColor(getResources().getColor(R.color.body_copy));
			rewardsValue.setTextColor(getResources().getColor(R.color.body_copy));
		}else{
			rewardsLabel.setOnClickListener(getCashBackListener());
			rewardsValue.setOnClickListener(getCashBackListener());
		}
	

		// set the account details.
		this.refresh();

		// Initialized to select Activity button
		setSelectedCategory(posted);
			
		// Forces the labels visible even when refresh() skipped everything because the account was
		// null.
		headerLabels.setVisibility(View.VISIBLE);
		addView(rootView);
		
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		orientation = display.getOrientation();
		
		

	}


	/**
	 * Refresh the header values.
	 */
	public final void refresh() {
		// A null account leaves every view as it was, including values from an earlier account.
		if (account != null) {
		    // Every row is hidden first, so a row from a previous account never lingers when the
		    // new one lacks that value; each show* call below re-shows only rows with data.
		    hideAllFields();
			titleText.setText(account.nickname);
			// Falls back to an empty string so an account without a formatted number does not keep
			// the previous account's number.
			if (account.accountNumber != null && account.accountNumber.formatted != null) {
				value1.setText(account.accountNumber.getAccountEndingWithParenthesis());
			} else {
				value1.setText("");
			}

			showMoneyRow(layoutLabel3, label3, value3, account.currentBalance);
			showMoneyRow(layoutLabelRewards, rewardsLabel, rewardsValue, account.rewardsBalance);
			
			
			// Expects type to be non-null. For "loan" the second row shows the original balance.
			// For "cd" and "ira" the second row stays hidden. Every other type shows the available
			// balance.
			if(account.type.equalsIgnoreCase("loan") || account.type.equalsIgnoreCase("cd") || account.type.equalsIgnoreCase("ira") ){
	            if (account.type.equalsIgnoreCase("loan") ){
	                label2.setText(R.string.activity_original_balance);
	                showMoneyRow(layoutLabel2, label2, value2, account.originalBalance);
	            }
			}else{
	            label2.setText(R.string.activity_available_balance);
	            showMoneyRow(layoutLabel2, label2, value2, account.balance);
			}
	        // Example: a "cd" account with a non-empty matureDatae shows the maturity row. If its
	        // group category is "savings", rows 5 to 7 are filled below, while row 2 stays hidden.
	        if (account.type.equalsIgnoreCase("cd")){
                showTextRow(layoutLabel4, maturityDateLabel, maturityDateValue, account.matureDatae);
            }
	        
	        // Expects getGroupCategory() to be non-null. Categories other than "savings" and
	        // "loan" leave rows 5 to 7 hidden.
	        if(account.getGroupCategory().equalsIgnoreCase("savings")){
	            lastInterestOrLastPmtLabel.setText(R.string.activity_interest_last_statement);
	            showMoneyRow(layoutLabel5, lastInterestOrLastPmtLabel,lastInterestOrLastPmtValue, account.interestYearToDate);            
	        
	            apyOrPmtLabel.setText(R.string.activity_apy);
                
                showPercentageRow(layoutLabel6, apyOrPmtLabel, apyOrPmtValue, account.apy);
                
                interestOrTotalDueLabel.setText(R.string.activity_interest_rate);
                showPercentageRow(layoutLabel7, interestOrTotalDueLabel, interestOrTotalDueValue, account.interestRate);
            }
	        else if(account.getGroupCategory().equalsIgnoreCase("loan")){
	            lastInterestOrLastPmtLabel.setText(R.string.activity_pmt_due_date);
	            showTextRow(layoutLabel5, lastInterestOrLastPmtLabel,lastInterestOrLastPmtValue, account.nextPaymentDueDate);
                
                apyOrPmtLabel.setText(R.string.activity_last_pmt);
                showMoneyRow(layoutLabel6, apyOrPmtLabel, apyOrPmtValue, account.lastPaymentReceivedAmount);
                
                interestOrTotalDueLabel.setText(R.string.activity_total_due);
                showMoneyRow(layoutLabel7, interestOrTotalDueLabel, interestOrTotalDueValue, account.currentAmontDue);
	        }
	        
	        // Restores the container that hideAllFields() hid at the start of this refresh.
	        headerLabels.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hides the labels container, each row layout and each row's label/value pair, but not the
	 * title or value1, which refresh() always rewrites.
	 */
	private void hideAllFields(){
	    headerLabels.setVisibility(View.GONE);
	    value2.setVisibility(View.GONE);
	    label2.setVisibility(View.GONE);
	    label3.setVisibility(View.GONE);
	    value3.setVisibility(View.GONE);
	    apyOrPmtLabel.setVisibility(View.GONE);
	    apyOrPmtValue.setVisibility(View.GONE);
	    interestOrTotalDueLabel.setVisibility(View.GONE);
	    interestOrTotalDueValue.setVisibility(View.GONE);
	    lastInterestOrLastPmtLabel.setVisibility(View.GONE);
	    lastInterestOrLastPmtValue.setVisibility(View.GONE);
	    layoutLabel2.setVisibility(View.GONE);
	    layoutLabel4.setVisibility(View.GONE);
	    layoutLabel3.setVisibility(View.GONE);
	    layoutLabel5.setVisibility(View.GONE);
	    layoutLabel6.setVisibility(View.GONE);
		layoutLabel7.setVisibility(View.GONE);
		
		rewardsLabel.setVisibility(View.GONE);
		rewardsValue.setVisibility(View.GONE);
		layoutLabelRewards.setVisibility(View.GONE);
	    	    
	    maturityDateLabel.setVisibility(View.GONE);
	    maturityDateValue.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the row only when the percentage exists and its formatted text is non-empty. It
	 * returns whether the row was shown, and hides the layout, label and value otherwise.
	 */
	private boolean showPercentageRow(final LinearLayout layout, final TextView label, final TextView value, final Percentage percent) {
        
        boolean shouldShow = false;

        if (percent != null && !CommonUtils.isNullOrEmpty(percent.formatted)) {
            shouldShow = true;
            layout.setVisibility(View.VISIBLE);
            value.setText(percent.formatted);
            label.setVisibility(View.VISIBLE);
            value.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
        }
        return shouldShow;
    }
	
	/**
	 * Same rule as showPercentageRow for a Money value: the row appears only if money is non-null
	 * and money.formatted is non-empty.
	 */
	private boolean showMoneyRow(final LinearLayout sec, final TextView label, final TextView value, final Money money) {
        boolean shouldShow = false;
        if (money != null && !CommonUtils.isNullOrEmpty(money.formatted)) {
            shouldShow = true;
            sec.setVisibility(View.VISIBLE);
            value.setText(money.formatted);
            label.setVisibility(View.VISIBLE);
            value.setVisibility(View.VISIBLE);
        } else {
            
            label.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
            sec.setVisibility(View.GONE);
        }
        return shouldShow;
    }
	
	private boolean showTextRow(final LinearLayout sec, final TextView label, final TextView value, final String number) {
        boolean shouldShow = false;
		
        // Raw strings such as dates are passed through BankStringFormatter before display. Null or
        // empty input hides the row.
        if (!CommonUtils.isNullOrEmpty(number)) {
            shouldShow = true;
            String raw = number;
            value.setText(BankStringFormatter.formatForDisplay(raw));
            label.setVisibility(View.VISIBLE);
            value.setVisibility(View.VISIBLE);
            sec.setVisibility(View.VISIBLE);
        } else {
            
            sec.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
        }
        return shouldShow;
    }
	
	
	/**
	 * Gets the onclick listener assigned to the view.
	 * @return  the view click listener.
	 */
	public final View.OnClickListener getTitleOnClickListener() {
		// Flips the toggle state on each click. Both branches leave the header labels visible, so
		// only the toggled flag changes.
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (isToggled()) {
    				
    				// Toggle is currently on so turn it off
    				disableToggle(true);
    
    			} else {
    				
    				// Toggle is currently off so turn it on
    				enableToggle(true);
    
    			}
			}
		};
	}



	/**
	 * Set the header to show the correct category. 
	 * @param state
	 */
	public void setPosted(boolean state){
		this.posted = state;
	}

	/**
	 * @return the toggle state of the header.
	 */
	public boolean isToggled() {
		return toggled;
	}

	/**
	 * Shows the header labels and sets the toggle to true.
	 */
	public final void enableToggle(final boolean userAction) {
		// Both enableToggle and disableToggle make the labels visible. They differ only in the
		// flag they set.
		headerLabels.setVisibility(View.VISIBLE);
		toggled = true;
	}

	/**
	 * Shows the header labels and sets the toggle to false.
	 */
	public final void disableToggle(final boolean userAction) {
		headerLabels.setVisibility(View.VISIBLE);
		toggled = false;
	}

	/**
	 * Get the sort order for activity. 
	 * @return the sort order
	 */
	public int getSortOrder() {
		return sortOrder;
		
	}

	/**
	 * Set the sort order for activity. 
	 * @param columnKey
	 */
	public void setSortOrder(int columnKey) {
		sortOrder = columnKey;
	}

	/**
	 * @return the posted boolean 
	 */
	public boolean getSelectedCategory() {
		return posted;
	}
	
	
	/**
	 * Selects the posted or the scheduled button.
	 */
	public final void setSelectedCategory(boolean posted) {
		setPosted(posted);
		
		// Selecting a tab also sets a spoken content description on the group for accessibility
		// services. true maps to button 0 and false to button 1.
		if(posted){
			buttonGroup.setButtonSelected(0);
			buttonGroup.setContentDescription("Activity Tab Selected");
		    
		}
		else{
			buttonGroup.setButtonSelected(1);
			buttonGroup.setContentDescription("Scheduled Tab Selected");
		}
	}


	/**
	 * Set's the message in the row header
	 */
	public void setMessage(final String statusMessage){
	    tableTitles.setMessage(statusMessage);
	   
	}
	
	/**
	 * @return the account
	 */
	public Account getAccount() {
		return account;
	}


	/**
	 * @param account the account to set
	 */
	public void setAccount(final Account account) {
		// Setting null keeps the old values on screen, since refresh() ignores a null account.
		this.account = account;
		this.refresh();
	}


	/**
	 * The observer is attached to every button in the group, so it receives clicks for both tabs.
	 */
	public void setGroupObserver(OnClickListener observer) {
	   buttonGroup.setAllClickListeners(observer);	    
	}

	
	/**
	 * Returns a {@link View} listener that tracks the click and navigates to cash back.
	 * @return {@link View} listener
	 */
	private View.OnClickListener getCashBackListener() {
		// Each click records an analytics page view with the cash-back link name as LINK_NAME,
		// then navigates to the cash back bonus screen.
		return new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				final HashMap<String, Object> analyticsData = new HashMap<String, Object>();

				analyticsData.put(AnalyticsPage.LINK_NAME, getResources().getString(R.string.cbb_accountactivity_link));
				TrackingHelper.trackPageView(null, analyticsData);
				BankConductor.navigateToCashBackBonus(null);
			}
		};
	}

}

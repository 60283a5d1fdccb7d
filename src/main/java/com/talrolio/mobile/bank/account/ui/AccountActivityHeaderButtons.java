package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;
import com.talrolio.mobile.common.ui.table.TableButtonGroup;
import com.talrolio.mobile.common.ui.table.TableHeaderButton;

/**
 * Header strip with two category buttons, where index 0 is posted activity and index 1 is
 * scheduled activity. It also keeps the toggle and sort state for the activity list.
 */
public class AccountActivityHeaderButtons extends RelativeLayout {
	
	private final int refreshInterval = 5000;

	/** The root view is an inflated layout resource. */
	private final View rootView;
	
	final TableButtonGroup buttonGroup;
	
	private final StatusMessageView statusMessage;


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

	public AccountActivityHeaderButtons(final Context context, final AttributeSet attributes) {
		super(context, attributes);
		// Inflated with no parent, so the layout root's own layout params are not applied. It only
		// joins this view at the addView call below.
		rootView = LayoutInflater.from(context).inflate(R.layout.bank_account_activity_header_buttons, null);
		
		buttonGroup = (TableButtonGroup) rootView.findViewById(R.id.buttons);
		

		
		statusMessage = (StatusMessageView) rootView.findViewById(R.id.status);

		// The account comes from the current user at construction. setAccount replaces it and
		// refreshes again.
		account = BankUser.instance().getCurrentAccount();

		// set the account details.
		this.refresh();

		// Initialized to select Activity button
		setSelectedCategory(posted);
			
		addView(rootView);
		
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		orientation = display.getOrientation();
		
		

	}


	public TableButtonGroup getGroup() {
		return buttonGroup;
	}
	
	
	/**
	 * Refresh the header values.
	 */
	public final void refresh() {
		// With no account, refresh leaves the header as inflated.
		if (account != null) {
			this.populate();
		}
	}
	
	
	private void populate() {
	    
	}



	
	/**
	 * Gets the onclick listener assigned to the view.
	 * @return  the view click listener.
	 */
	public final View.OnClickListener getTitleOnClickListener() {
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each click flips the toggle. The flag passed is always true here, marking a user
				// action.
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
	 * Return the posted button
	 * @return posted button
	 */
	public TableHeaderButton getPostedButton(){
	    // This overwrites the whole group's content description on every call. It ends up matching
	    // the button fetched most recently, whichever is selected.
	    buttonGroup.setContentDescription(getResources().getString(R.string.bank_talk_back_activity_btn));
		return buttonGroup.getButton(0);
	}

	
	/**
	 * Return the scheduled button
	 * @return scheduled button
	 */
	public TableHeaderButton getScheduledButton(){
	    buttonGroup.setContentDescription(getResources().getString(R.string.bank_talk_back_schedule_btn));
		return buttonGroup.getButton(1);
	}



	/**
	 * Set the header to show the correct category. 
	 * @param posted
	 */
	public void setPosted(boolean posted) {
		this.posted = posted;
	}

	/**
	 * @return the toggle state of the header.
	 */
	public boolean isToggled() {
		return toggled;
	}

	/**
	 * Sets the toggle to true.
	 */
	public final void enableToggle(final boolean userAction) {
		toggled = true;
	}

	/**
	 * Sets the toggle to false.
	 */
	public final void disableToggle(final boolean userAction) {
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
		
		// true selects button 0 (posted) and false selects button 1 (scheduled). The stored flag
		// is set first, so getSelectedCategory agrees with the highlighted button.
		if(posted){
		    buttonGroup.setButtonSelected(0);
		}
		else{
		    buttonGroup.setButtonSelected(1);
		}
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
		this.account = account;
		this.refresh();
	}


	public void setGroupObserver(OnClickListener observer) {
	   // One observer is shared by every button in the group. It must tell the buttons apart
	   // itself.
	   buttonGroup.setAllClickListeners(observer);
	    
	}

}

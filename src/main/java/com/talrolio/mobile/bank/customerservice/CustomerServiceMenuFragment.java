package com.talrolio.mobile.bank.customerservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.ContactUsType;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.ui.HighlightedFeaturesLandingFragment;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFConstants.LoginType;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Bank Customer Service Menu Fragment for providing 
 * different customer service menu options
 *
 */
//once the screen appears initialize by adding an onclick listener to each of the menu options.
public class CustomerServiceMenuFragment extends BaseFragment implements OnClickListener {

    /**
     * Label used for logging 
     */
	private static final String TAG = CustomerServiceMenuFragment.class.getSimpleName();
	/**
	 * flag for if the user is logged in to a bank or card account
	 */
	private boolean isCard;	
	/**
	 * Determines whether or not to display highlighted features within the customer service menu.
	 */
    private boolean showHighlightedFeatures = false;
	
	public CustomerServiceMenuFragment() {
	    // Default constructor does not show Highlighted Features.
		Utils.logDebug(TAG, "No-argument constructor called.");
		
	}
	
	/**
	 * Instantiates with specific display rule for Highlighted Features menu item.
	 * 
	 * @param	showHighlightedFeatures Indicates whether to show ability to select highlighted features menu item
	 */
	public CustomerServiceMenuFragment(final boolean showHighlightedFeatures) {
		this.showHighlightedFeatures = showHighlightedFeatures;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // If not enabled by the constructor, restore the saved value from the instance state bundle.
        if ( ! showHighlightedFeatures && savedInstanceState != null) {
        	showHighlightedFeatures = savedInstanceState.getBoolean("SHOW_HIGHLIGHTED", false);
        }
        
        //check if the user is logged in a card account
        final Bundle bundle = getArguments();
        if ( bundle != null ){
			isCard = bundle.getBoolean("isCard");
		}
        
        final View customerServiceMenuView = inflater.inflate(
                R.layout.customer_service_menu_layout, null);
        
        // If highlighted features is not to be shown, disable the menu item and its trailing divider.
        if ( ! showHighlightedFeatures) {
            Utils.logDebug(TAG, "Hiding HighlightedFeatures menu item.");
            customerServiceMenuView.findViewById(R.id.customer_service_menu_features).setVisibility(View.GONE);
            customerServiceMenuView.findViewById(R.id.customer_service_menu_features_divider).setVisibility(View.GONE);
        }
        initClickListeners(customerServiceMenuView);
        return customerServiceMenuView;
    }
	
	/**
	 * Initializes the used menu options onclick listeners
	 * @param customerServiceMenuView - Base view that contains a layout
	 * with all the options in the menu.
	 */
	private void initClickListeners(View customerServiceMenuView){
		final LinearLayout customerServiceMenuList = (LinearLayout) customerServiceMenuView.findViewById(
				R.id.customer_service_menu_list);
		for(int i = 0; i < customerServiceMenuList.getChildCount(); i++) {
			customerServiceMenuList.getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == R.id.customer_service_menu_contact){
			//show the contact us screen
			BankConductor.navigateToContactUs(ContactUsType.ALL, isCard);
		} else if ( id == R.id.customer_service_menu_feedback){
			//show the provide feedback screen
			if(isCard){
				FacadeFactory.getCardFacade().navToProvideFeedback(getActivity());
			} else {
				BankConductor.navigateToFeedback(false, getString(R.string.bank_login_provide_feedback_url));
	    	}
		} else if (id == R.id.customer_service_menu_apply){
			//show the apply now screen
			BankConductor.navigateToBrowser(getString(R.string.customer_service_apply_url));
		} else if (id == R.id.customer_service_menu_features) {
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			TrackingHelper.trackEvent("ANDROIDHS_CUST_SER_LOGOUT_HIGHLIGHT_TXT", "ANDROIDHS_CUST_SER_LOGOUT_HIGHLIGHT_TXT");
            // Shows the highlighted features screen.
            HighlightedFeaturesLandingFragment fragment = new HighlightedFeaturesLandingFragment();
            fragment.setArguments(fragment.buildArguments(0, false, true, LoginType.CARD));
            ((DiscoverBaseActivity) activity).makeFragmentVisible(fragment);
        }
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current value of showHighlightedFeatures to the instance state bundle.
        outState.putBoolean("SHOW_HIGHLIGHTED", showHighlightedFeatures);
    }
	
	 @Override
	 public int getActionBarTitle() {
		return R.string.customer_service_menu_title;
	 }

	 @Override
	 public int getSectionMenuLocation() {
		 return 0;
	 }

	 @Override
	 public int getGroupMenuLocation() {
		 return 0;
	 }

	/**
	 * Sets whether the user is login to a card account
	 * @param isCard - the user is login into their card account.
	 */
	public void setCard(boolean isCard) {
		this.isCard = isCard;
	}
}

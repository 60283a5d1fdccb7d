package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;

import java.lang.reflect.Field;

/**
 * The Fragment to handle the any payee selection
 * 
 *
 */
public class BankSelectPayeeLandingFragmentWithPayeesTablet extends Fragment  implements ShowModalInterface{

	/**
	 * The static bundle holding the arguments passed on to the left menu fragment
	 */
	public static Bundle sharedArguments = new Bundle();

	/**
	 * This is the main view object
	 */
	private View contentView;

	/**
	 * Reflective handle on the support Fragment's private mChildFragmentManager. It is null when
	 * the field can't be found, and then onDetach does nothing with it.
	 */
	private final static Field childFragmentManagerField ;

	/**
	 * The current left menu fragment
	 */
	Fragment currentFragment = null;

	/**
	 * Text shown in the payee header
	 */
	private TextView startPayeeText = null;
	
    /**
     * Stores the ID of the Payee that was selected on first load
     */
    private String initialPayeeId = "";
    
	/**
	 * Stores the ID of the current Payee that is selected
	 */
	private String currentPayeeId = "";

	static {
		Field f = null;
		try {
			f = Fragment.class.getDeclaredField("mChildFragmentManager");
			f.setAccessible(true);
		} catch (final NoSuchFieldException e) {
			Log.e("LOGTAG", "Error getting mChildFragmentManager field", e);
		}
		childFragmentManagerField = f;
	}

	/*
	 * When set, the view setup and the next onResume refresh are skipped
	 */
	private boolean skipResume = false ;

	/* (non-Javadoc)
	 * Main Create
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		contentView = inflater.inflate(R.layout.schedule_payment_landing_no_data_tab, null); 

        // When skipResume is set or a payee navigation is in progress, the layout is returned
        // unbound. The left menu, widths, button and header are not set up for this view, and
        // errorMessage and the header fields keep their earlier values.
        if( !skipResume  && !BankDrawerActivity.isPayeeNavigating ){
			// errorMessage must be found before configureLayoutWidths and the pay now button use
			// it.
			errorMessage = (TextView) contentView.findViewById(R.id.error_msg_payee);

			// sharedArguments is static and is replaced only when empty, so the first arguments
			// received stay in use for later instances.
			if (sharedArguments.isEmpty())  {
				sharedArguments = getArguments();
			}
			// Passes sharedArguments to the left menu, so it must follow the assignment above.
			launchPayBills();

			// set width for headerview and bank_payee_landing
			configureLayoutWidths();

			bindPayNowButton();

			// invisible the right side
			updateHeaderVisibility();

			// Clears the flag set by onConfigurationChanged once the view is built.
			BankConductor.configurationChanged = false;
			return contentView;

		} else{
			System.out.println("comm As expect2");
			return contentView;
		}

	}

	/**
	 * Error message shown on click of pay now button
	 */
	TextView errorMessage;

	/* (non-Javadoc)
	 * Binds the pay now button, which shows the error message
	 */
	private void bindPayNowButton() {
		RelativeLayout mainPaymentContent = (RelativeLayout) contentView.findViewById(R.id.main_payment_content);
		Button payNow = (Button) contentView.findViewById(R.id.pay_now);		 
		// This button never pays. A click only reveals the error message and records the
		// paybills_incomplete page.
		BankConductor.setupMainContent(mainPaymentContent);
		payNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				errorMessage.setVisibility(View.VISIBLE);
				BankTrackingHelper.trackPageById( R.string.paybills_incomplete );
			}
		});
	}

	/**
	 * Method to launch left menu of payee selection  
	 */
	private void launchPayBills(){
		try {
			final BankPayBillsTablet fragment = new BankPayBillsTablet();
			fragment.setArguments(BankSelectPayeeLandingFragmentWithPayeesTablet.sharedArguments);
			((BankDrawerActivity) getActivity()).replaceLeftMenu(fragment);
		} catch (final Exception re) {
			// Any failure, such as a host that is not a BankDrawerActivity, is printed and the
			// left menu stays as it was.
			re.printStackTrace();
		}
	}

	/**
	 * Method to make the right side of header invisible 
	 */
	private void updateHeaderVisibility() {
		headerRightSide.setVisibility(View.GONE);
		startPayeeText.setVisibility(View.VISIBLE);	
	}
	 
	/**
	 * Relative layout to hold the text and image on right side of button
	 */
	private RelativeLayout headerRightSide;
	
	/**
	 * Method to Configure layout widths:
	 * 	Left Menu and Right Side of LandingPage
	 */
	private void configureLayoutWidths() {
		// Also looks up headerRightSide and startPayeeText, so it must run before
		// updateHeaderVisibility.
		errorMessage.setVisibility(View.GONE);
		headerRightSide = (RelativeLayout) contentView.findViewById(R.id.relative_header_payee_right_side);
		startPayeeText = (TextView)contentView.findViewById(R.id.bank_start_payee);
		ListPayeeDetail payees = com.talrolio.mobile.bank.framework.BankUser.instance().getPayees();
		// A null or empty payee list selects the add-payee prompt.
		if (payees != null && !payees.payees.isEmpty()) {
			// Payees exist
			startPayeeText.setText(getActivity().getResources().getString(R.string.bank_payee_search_text));
		} else {
			// No payee
			startPayeeText.setText(getActivity().getResources().getString(R.string.bank_payee_search_add_text));
		}

		int orientation = this.getResources().getConfiguration().orientation;
		//For Left Menu
		 View navigationContentRelativeLayout
		         = contentView.findViewById(R.id.navigation_content_payee_left_menu);
		   	     ViewGroup.LayoutParams params =
		   	     						navigationContentRelativeLayout.getLayoutParams();
		//For Main(Right Side)
		 View mainLayout = contentView.findViewById(R.id.main_layout_scroll_payee);
	    	ViewGroup.LayoutParams layoutParams
	    								 = mainLayout.getLayoutParams();
		// In landscape the left menu gets 30% and the main side 70% of the display width, e.g.
		// 384 and 896 pixels on a 1280-pixel display. Otherwise they get 42% and 50%, e.g. 336 and
		// 400 on an 800-pixel display, leaving 8% unassigned. The casts truncate.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.3);
				navigationContentRelativeLayout.setLayoutParams(params);
				layoutParams.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.7);
				mainLayout.setLayoutParams(layoutParams);
		} else {
				params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.42);
				navigationContentRelativeLayout.setLayoutParams(params);
				layoutParams.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.5);
				mainLayout.setLayoutParams(layoutParams);
		}
	}

	// Stores the selected payee ID for later comparison
	@Override
	public void onResume() {
		super.onResume();

		// skipResume suppresses exactly one resume and is then cleared.
		if( skipResume ){
			skipResume = false;
		}else{

			try {
				// After a configuration change, initialPayeeId keeps its earlier value instead of
				// being read again.
				if(BankConductor.configurationChanged != true){

					if ((BankDrawerActivity) getActivity() != null) {
						currentFragment = ((BankDrawerActivity) getActivity()).getLeftMenuFragment();
					}
					if(currentFragment instanceof BankPayBillsTablet){
						initialPayeeId = ((BankPayBillsTablet) currentFragment).getSelectedPayeeId();
					}
				}
			}catch (final Exception e) {
				e.printStackTrace();
			} 
			// Reset on every resume that is not skipped, even when reading the payee failed.
			BankConductor.configurationChanged = false;
			// fire app message
			BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "billpay");
		}
	}

	/* (non-Javadoc)
	 * From ShowModalInterface: true when the selected payee differs from the one stored on resume
	 */
	@Override
	public boolean isModalShowing() {
		// Both ids start empty, so this is false until a payee id is read. If the left menu is not
		// a BankPayBillsTablet, currentPayeeId keeps its previous value.
		if ((BankDrawerActivity) getActivity() != null) {
			currentFragment = ((BankDrawerActivity) getActivity()).getLeftMenuFragment();
		}

		if(currentFragment instanceof BankPayBillsTablet){
			currentPayeeId = ((BankPayBillsTablet) currentFragment).getSelectedPayeeId();
		}
		return !initialPayeeId.equals(currentPayeeId);
	}	

	/**
	 * Marks the configuration change so the next resume keeps the stored payee
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BankConductor.configurationChanged = true;
	}
	/* (non-Javadoc)
	 * Clears the child fragment manager through reflection
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (childFragmentManagerField != null) {
			try {
				// Drops the child fragment manager held from the previous attachment.
				childFragmentManagerField.set(this, null);
			} catch (final Exception e) {
				Log.e("LOGTAG", "Error setting mChildFragmentManager field", e);
			}
		}

	}

	public void setSkipResume(final boolean skipResume) {
		this.skipResume = skipResume;
	}

}

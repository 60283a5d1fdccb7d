/*
 * Builds a read-only profile screen from a GetProfileResponse held under the key "data1" in either
 * the edit bundle taken from BankUser (when it is not empty) or the fragment arguments.
 * onCreateView adds rows to one vertical layout in a fixed order: name, home and mailing
 * addresses, three phone numbers, then email; each row comes from createAddressView or
 * createNamePhoneEmailView. Tapping Edit strips the one-shot message from the stored profile and
 * submits a country-list service call. On phones the fragment hides the keyboard, repads for
 * orientation and, on configuration change, saves the profile back into the edit bundle so the
 * next onCreateView reads it from there.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.profileandsettings.YourProfileAddressView;
import com.talrolio.mobile.bank.profileandsettings.YourProfileCustomNamePhoneEmailView;
import com.talrolio.mobile.bank.services.profilesettings.uni.BankCountryServiceCall;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetProfileResponse;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class BankYourProfileLandingFragment extends Fragment{
	/**
	 * Held in a static field, so it belongs to the class rather than to one instance; onCreateView
	 * prefers it over getArguments() whenever it holds anything.
	 */
	public static Bundle editBundle = BankUser.getEditBundle();
	public Bundle callBundle;
	Button editButton;
	LinearLayout nonEditableLayout;
	RelativeLayout mainLayout;
	RelativeLayout nonEditableRelativeLayout;
	/**
	 * Profile being displayed; null when neither bundle carries "data1", in which case no rows are
	 * added.
	 */
	GetProfileResponse profileResponse;
	/**
	 * Each of these two fields holds the row most recently built by its factory method; earlier
	 * rows stay reachable only through nonEditableLayout.
	 */
	YourProfileAddressView addressView;
	YourProfileCustomNamePhoneEmailView namePhoneEmailView;
	View rootView = null;
	Bundle profileArguments = null;
	TextView errorView;
	ImageView checkMark;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.your_profile_landing, null);
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout_profile_landing);
		errorView = (TextView) rootView.findViewById(R.id.general_profile_error_view);
		checkMark = (ImageView) rootView.findViewById(R.id.paperless_check_mark);
		// Marks the drawer entry with the key "PAS_SUB" as selected while this screen is shown.
		BankDrawerLHNHelper.selectedKey = "PAS_SUB";
		nonEditableLayout = (LinearLayout) rootView
				.findViewById(R.id.your_profile_non_editable_main_layout);
		nonEditableRelativeLayout = (RelativeLayout)rootView.findViewById(R.id.your_profile_non_editable_relative_layout);
		
		// An empty edit bundle falls back to the arguments, so a bundle filled by
		// onConfigurationChanged takes priority over the original arguments.
		profileArguments = editBundle.isEmpty()?getArguments():editBundle;
		
		// Opening this screen consumes any pending deep link: the value is blanked and navigation
		// is flagged as done.
		if(BankUser.instance()!=null){
			BankUser.instance().setDeepLinkValue("");
			BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
		}


		if (profileArguments != null) {

			profileResponse = (GetProfileResponse) profileArguments
					.getSerializable("data1");
			// A non-null message is shown once in the banner with the check mark; the Edit click
			// sets it to null, so a later rebuild from the same bundle hides the banner.
			if(profileResponse!=null && profileResponse.message!=null){
				errorView.setVisibility(View.VISIBLE);
				checkMark.setVisibility(View.VISIBLE);
				if(!BankDrawerActivity.isTablet){
					// The fixed text color is applied only on phones; tablets keep the layout's
					// color.
					errorView.setTextColor(Color.parseColor("#4BA90A"));
				}
				errorView.setText(profileResponse.message);
				
			}else{
				checkMark.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);
			}
		}

		// Any exception while reading the name is printed and swallowed, so the remaining rows are
		// still built.
		try {
			if (profileResponse != null && profileResponse.name != null) {
				if(profileResponse.name.formatted!=null){
					nonEditableLayout.addView(createNamePhoneEmailView(
							DiscoverActivityManager.getActiveActivity(), "Name",
							profileResponse.name.formatted, false));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The null test is on addresses while the loops walk profileAddress; each loop adds at
		// most one row, the first entry whose category matches case-insensitively.
		if ((profileResponse != null)
				&& (profileResponse.addresses != null)) {
			// With entries categorised "Mailing1", "HOME", "Home", only the second becomes the
			// Home Address row, because the break stops at the first match.
			for (int index = 0; index < profileResponse.profileAddress
					.size(); index++) {
				if ((profileResponse.profileAddress.get(index) != null)
						&& (profileResponse.profileAddress.get(index)
								.category != null)
						&& (profileResponse.profileAddress.get(index)
								.category.equalsIgnoreCase("Home"))) {
					nonEditableLayout.addView(createAddressView(
							DiscoverActivityManager.getActiveActivity(),
							"Home Address", profileResponse.profileAddress
									.get(index).streetAddress,
							profileResponse.profileAddress.get(index)
									.extendedAddress, profileResponse
									.profileAddress.get(index)
									.locality, profileResponse
									.profileAddress.get(index).region,
							profileResponse.profileAddress.get(index)
									.country,
							profileResponse.profileAddress.get(index)
									.postalCode));
					break;
				}

			}

			// Runs as a separate pass so Mailing Address 1 always follows the home row, whatever
			// order the list has.
			for (int index = 0; index < profileResponse.profileAddress
					.size(); index++) {
				if ((profileResponse.profileAddress.get(index) != null)
						&& (profileResponse.profileAddress.get(index)
								.category != null)
						&& (profileResponse.profileAddress.get(index)
								.category.equalsIgnoreCase("Mailing1"))) {
					nonEditableLayout.addView(createAddressView(
							DiscoverActivityManager.getActiveActivity(),
							"Mailing Address 1", profileResponse
									.profileAddress.get(index)
									.streetAddress, profileResponse
									.profileAddress.get(index)
									.extendedAddress, profileResponse
									.profileAddress.get(index)
									.locality, profileResponse
									.profileAddress.get(index).region,
							profileResponse.profileAddress.get(index)
									.country, profileResponse
									.profileAddress.get(index)
									.postalCode));
					break;
				}
			}

			for (int index = 0; index < profileResponse.profileAddress
					.size(); index++) {
				if ((profileResponse.profileAddress.get(index) != null)
						&& (profileResponse.profileAddress.get(index)
								.category != null)
						&& (profileResponse.profileAddress.get(index)
								.category.equalsIgnoreCase("Mailing2"))) {
					nonEditableLayout.addView(createAddressView(
							DiscoverActivityManager.getActiveActivity(),
							"Mailing Address 2", profileResponse
									.profileAddress.get(index)
									.streetAddress, profileResponse
									.profileAddress.get(index)
									.extendedAddress, profileResponse
									.profileAddress.get(index)
									.locality, profileResponse
									.profileAddress.get(index).region,
							profileResponse.profileAddress.get(index)
									.country, profileResponse
									.profileAddress.get(index)
									.postalCode));
					break;
				}
			}

		}

		// Same first-match pattern for phones; the category is the receiver-side argument of
		// equalsIgnoreCase, so a null category simply does not match.
		if ((profileResponse != null)
				&& (profileResponse.phonenumbers != null)) {
			for (int index = 0; index < profileResponse
					.profilePhonenumbers.size(); index++) {
				if ("home".equalsIgnoreCase(profileResponse.profilePhonenumbers
						.get(index).category)) {
					nonEditableLayout.addView(createNamePhoneEmailView(
							DiscoverActivityManager.getActiveActivity(),
							"Home Number",
							profileResponse.profilePhonenumbers
									.get(index).formatted, true));
					break;
				}
			}

			for (int index = 0; index < profileResponse
					.profilePhonenumbers.size(); index++) {
				// Entries categorised "mobile" are labelled Other Number, and "work" entries
				// Business Number.
				if ("mobile".equalsIgnoreCase(profileResponse.profilePhonenumbers
						.get(index).category)) {
					nonEditableLayout.addView(createNamePhoneEmailView(
							DiscoverActivityManager.getActiveActivity(),
							"Other Number",
							profileResponse.profilePhonenumbers
									.get(index).formatted, true));
					break;
				}
			}

			for (int index = 0; index < profileResponse
					.profilePhonenumbers.size(); index++) {
				if ("work".equalsIgnoreCase(profileResponse.profilePhonenumbers
						.get(index).category)) {
					nonEditableLayout.addView(createNamePhoneEmailView(
							DiscoverActivityManager.getActiveActivity(),
							"Business Number",
							profileResponse.profilePhonenumbers
									.get(index).formatted, true));
					break;
				}
			}

		}
		// Email is added last, with a separator like every row except the name.
		if ((profileResponse != null) && (profileResponse.email != null)) {
			nonEditableLayout
					.addView(createNamePhoneEmailView(
							DiscoverActivityManager.getActiveActivity(),
							"Email", profileResponse.email, true));
		}

		editButton = (Button) rootView.findViewById(R.id.edit_actionButton);

		// When Thales is enabled and the user's Thales value contains "profile:dpl_editprofile",
		// Edit is hidden and gets no click handler.
		if (BankConductor.isThalesEnabled()
				&& BankUser.instance().getThalesValue() != null
				&& BankUser.instance().getThalesValue()
						.contains("profile:dpl_editprofile")) {
			editButton.setVisibility(View.GONE);
		} else {
			editButton.setVisibility(View.VISIBLE);
			editButton.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Clearing the message and writing the profile back to both bundles keeps the
					// success banner from reappearing when this screen is rebuilt from those
					// bundles.
					if (profileArguments != null
							&& profileResponse != null
							&& profileResponse.message != null) {
						profileResponse.message = null;
						profileArguments.putSerializable("data1",
								profileResponse);
						if (getArguments() != null) {
							getArguments().clear();
							getArguments().putAll(profileArguments);
						}
					}
					// callBundle gets the profile before submit, so it is already filled when the
					// call is sent.
					final BankCountryServiceCall call = BankServiceCallFactory
		                    .getCountryListCall();
		
					callBundle = new Bundle();
					callBundle.putSerializable("data1",
							profileResponse);
					call.submit();
				}
			});
		}
		BankTrackingHelper
				.trackPageById(R.string.bank_analytics_profile_myProfile);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!BankDrawerActivity.isTablet){
	    	  hideKeyboard();
	    	  
		}
	}
	
	@Override
    public void onResume(){
    	super.onResume();
    	// Applies on every device, whereas the explicit hideKeyboard call below is made only on
    	// phones.
    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	if (!BankDrawerActivity.isTablet){
    		hideKeyboard();
    		
    	}
    	// Shows any app message registered for the "profile_settings" screen over the active
    	// activity.
    	BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "profile_settings");
    }
    
    /**
     * Helper method to hide keyboard
     */
    protected void hideKeyboard(){
        final Activity activity = getActivity();
        if(activity != null){
            // The keyboard is dismissed through the focused view's window token; with no activity
            // or no focused view nothing happens.
            final View view = activity.getCurrentFocus();
            if(view != null){
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

	private YourProfileAddressView createAddressView(Activity aActivity,
			String addressTitle, String street, String secondLine, String city,
			String state, String country, String zipCode) {

		addressView = new YourProfileAddressView(aActivity);
		addressView.getHomeAddress().setText(addressTitle);
		addressView.getNonEditableadd1().setText(street);

		// Optional parts (second line, state, country, city) are hidden when null or empty, while
		// the street line is always shown even if blank.
		if (TextUtils.isEmpty(secondLine)) {
			addressView.getNonEditableadd2().setVisibility(View.GONE);
		} else {
			addressView.getNonEditableadd2().setVisibility(View.VISIBLE);
			addressView.getNonEditableadd2().setText(secondLine);
		}

		if (TextUtils.isEmpty(state)) {
			addressView.getNonEditableState().setVisibility(View.GONE);
		} else {
			addressView.getNonEditableState().setVisibility(View.VISIBLE);
			addressView.getNonEditableState().setText(state);
		}

		// Tablets format inline and phones call formatZip, but both give the same result; zipCode
		// is dereferenced, so it must not be null.
		if (BankDrawerActivity.isTablet) {
			if (zipCode.length() > 5) {
				String formatZip = zipCode.substring(0, 5).concat("-");
				formatZip = formatZip.concat(zipCode.substring(5));
				zipCode = formatZip;
			}
			addressView.getNonEditableZip().setText(zipCode);
		} else {
			addressView.getNonEditableZip().setText(formatZip(zipCode));
		}

		if (TextUtils.isEmpty(country)) {
			addressView.getNonEditableCountry().setVisibility(View.GONE);
		} else {
			addressView.getNonEditableCountry().setVisibility(View.VISIBLE);
			addressView.getNonEditableCountry().setText(country);
		}

		// The city gets a trailing comma, so "Springfield" is shown as "Springfield,".
		if (TextUtils.isEmpty(city)) {
			addressView.getNonEditableCity().setVisibility(View.GONE);
		} else {
			addressView.getNonEditableCity().setVisibility(View.VISIBLE);
			addressView.getNonEditableCity().setText(city + ",");
		}

		return addressView;
	}

	/**
	 * Inserts a hyphen after the fifth character when the code is longer than five: "123456789"
	 * becomes "12345-6789", "12345" is returned unchanged.
	 */
	private String formatZip(String zipCode) {
		String formatZip = zipCode;
		if (formatZip.length() > 5) {
			formatZip = zipCode.substring(0, 5).concat("-");
			formatZip = formatZip.concat(zipCode.substring(5));
		}
		return formatZip;
	}

	private YourProfileCustomNamePhoneEmailView createNamePhoneEmailView(
			Activity aActivity, String profileName, String profileValue,
			boolean addSeparator) {

		namePhoneEmailView = new YourProfileCustomNamePhoneEmailView(aActivity);
		// The separator flag is false only for the name row, so the first row has no divider above
		// it.
		if (addSeparator == true) {
			namePhoneEmailView.getDividerLine().setVisibility(View.VISIBLE);
		} else {
			namePhoneEmailView.getDividerLine().setVisibility(View.GONE);
		}
		namePhoneEmailView.getNonEditableProfileName().setText(profileName);
		namePhoneEmailView.getNonEditableProfileNameValue().setText(
				profileValue);

		return namePhoneEmailView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!BankDrawerActivity.isTablet) {
			// The edit bundle is emptied and refilled through onSaveInstanceState, so it then
			// holds only "data1" plus whatever the superclass writes, ready for the next
			// onCreateView.
			editBundle.clear();
			onSaveInstanceState(editBundle);
			
			/** Applies padding for the new landscape/portrait orientation */
			applyPadding(newConfig);
		}
	}
	/**
	 * Padding is applied only when not on a tablet
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (!BankDrawerActivity.isTablet) {
			/**
			 * Apply padding in this view
			 */
			applyPadding(getActivity().getResources().getConfiguration());
		}
	}
	
	private void applyPadding(Configuration config) {
		// Landscape uses the left dimension on both sides and portrait the right dimension; top
		// and bottom are the same in both orientations.
		int paddingStart = (int) getResources().getDimension(R.dimen.paddingLeftInDp);
		int paddingTop = (int) getResources().getDimension(R.dimen.paddingTopInDp);
		int paddingEnd = (int) getResources().getDimension(R.dimen.paddingRightInDp);
		int paddingInBottom = (int) getResources().getDimension(R.dimen.paddingBottomInDp);
		//Orientation is landscape
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (nonEditableRelativeLayout != null)
			{
				nonEditableRelativeLayout.setPadding(paddingStart, paddingTop, paddingStart, paddingInBottom);
		    }
		} //Orientation is portrait. 
		else
		{
			if (nonEditableRelativeLayout != null)
			{
				nonEditableRelativeLayout.setPadding(paddingEnd, paddingTop, paddingEnd, paddingInBottom);
			}
		}
	}
	
	@Override
    public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only phones save the profile, and only when arguments were found, matching the key that
		// onCreateView reads.
		if (!BankDrawerActivity.isTablet){
			if(profileArguments!=null ){
				outState.putSerializable("data1", profileResponse);
			}
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// On phones the view tree is detached and the references dropped; mainLayout must be
		// non-null here, which holds because onCreateView assigns it.
		if (!BankDrawerActivity.isTablet){
			mainLayout.removeAllViewsInLayout();
			mainLayout.removeAllViews();
			mainLayout = null;
			rootView = null;
		}
	}

}

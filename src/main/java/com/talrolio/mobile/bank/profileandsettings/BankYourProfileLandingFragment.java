/*
 * Builds a read-only profile screen from a profile response passed in the fragment arguments under
 * the key "data1". onCreateView inflates the layout and shows the response message with a check
 * mark when one is present. It then appends one row per field to a container in a fixed order:
 * name, the home and two mailing addresses, the home, mobile and work phones, and email. Three
 * private builders each create a new custom view, fill its label and value text, store it in a
 * field that the next call overwrites, and return it. The edit button passes the same response
 * object on to the edit page.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.profilesettings.GetProfileResponse;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * This class handles the display of the
 * landing page of your profile
 */


public class BankYourProfileLandingFragment extends BaseFragment {	
	YourProfileCustomNameView customName;
	ImageView yourCheckMark;
	TextView profileSuccess,nonEditableProfileName,nonEditableAdd1,nonEditableAdd2,nonEditableCity, nonEditableState, nonEditableZip,nonEditableWorkPhone,nonEditableHomePhone,nonEditableMobilePhone,nonEditableEmailValue ;
	YourProfileCustomNamePhoneEmailView customNamePhoneEmailView;
	YourProfileAddressView yourProfileAddress; 
	RelativeLayout nonEditableMobilePhoneMainLayout , nonEditableHomePhoneMainLayout, nonEditableWorkPhoneMainLayout, nonEditableHomeAddressLayout;
	/**
	 * Read from the arguments in onCreateView; the edit button's listener hands this same instance
	 * to the edit page.
	 */
	GetProfileResponse profileResponse;
	Button profileEdit;
	RelativeLayout nonEditableInnerMainLayout, nonEditableEmailLayout;
	/**
	 * Receives every profile row in the order onCreateView adds them, so the order of the addView
	 * calls is the on-screen order.
	 */
	LinearLayout relativeLayout;

    /**
     * Both the section and the group menu location report the same profile-and-settings index.
     */
    @Override
    public int getSectionMenuLocation() {
	    return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
    }

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// With a null root, the layout params declared on the XML root are not applied and the
		// view is not attached here; the returned view is attached by the fragment framework.
		final View fragView = inflater.inflate(R.layout.your_profile_landing, null);

		relativeLayout = (LinearLayout) fragView.findViewById(R.id.your_profile_non_editable_main_layout);
		profileSuccess= (TextView) fragView.findViewById(R.id.your_profile_error);
		yourCheckMark = (ImageView)fragView.findViewById(R.id.your_check_mark);
		final Bundle bundle1 = getArguments(); 
		if (bundle1 != null) {
			// The key "data1" must match the one the edit button uses below; the cast expects a
			// GetProfileResponse to have been stored under it.
			profileResponse = (GetProfileResponse) bundle1.getSerializable("data1"); 
			// A non-null message is shown together with the check mark; otherwise both views are
			// set to GONE so they take no space.
			if(profileResponse.message != null)
			{
			profileSuccess.setVisibility(View.VISIBLE);
			yourCheckMark.setVisibility(View.VISIBLE);
			profileSuccess.setText(profileResponse.message);
			}
			else
			{
				profileSuccess.setVisibility(View.GONE);
				yourCheckMark.setVisibility(View.GONE);
			}
		}
		
		/*
		 * Setting client name
		 */

			if(profileResponse.name.formatted != null)
				relativeLayout.addView(getCustomNameView(DiscoverActivityManager.getActiveActivity(), "Name", profileResponse.name.formatted));
		
		
			if(profileResponse.addresses !=null)
			{
        
				// Each of the three loops shows at most one address, the first entry whose
				// category matches ignoring case, and the break skips any later entry with the
				// same category. One pass per category fixes the display order as Home, Mailing1,
				// Mailing2, whatever the list order is.
				for (int i = 0; i < profileResponse.profileAddress.size(); i++) {
					if (profileResponse.profileAddress.get(i).category.equalsIgnoreCase("Home")) {
					String addresslable = "Home Address";
					relativeLayout.addView(getMaillingAddress(DiscoverActivityManager.getActiveActivity(), addresslable, profileResponse.profileAddress.get(i).streetAddress, profileResponse.profileAddress.get(i).extendedAddress, profileResponse.profileAddress.get(i).locality, profileResponse.profileAddress.get(i).region, profileResponse.profileAddress.get(i).postalCode));
					break;
					}
				
				}
	
				for (int i = 0; i < profileResponse.profileAddress.size(); i++) {
					if (profileResponse.profileAddress.get(i).category.equalsIgnoreCase("Mailing1")) {
					String addresslable = "Mailing Address 1";
					relativeLayout.addView(getMaillingAddress(DiscoverActivityManager.getActiveActivity(), addresslable, profileResponse.profileAddress.get(i).streetAddress, profileResponse.profileAddress.get(i).extendedAddress, profileResponse.profileAddress.get(i).locality, profileResponse.profileAddress.get(i).region, profileResponse.profileAddress.get(i).postalCode));
					break;
					}
				}
	
				for (int i = 0; i < profileResponse.profileAddress.size(); i++) {
					if (profileResponse.profileAddress.get(i).category.equalsIgnoreCase("Mailing2")) {
					String addresslable = "Mailing Address 2";
					relativeLayout.addView(getMaillingAddress(DiscoverActivityManager.getActiveActivity(), addresslable, profileResponse.profileAddress.get(i).streetAddress, profileResponse.profileAddress.get(i).extendedAddress, profileResponse.profileAddress.get(i).locality, profileResponse.profileAddress.get(i).region, profileResponse.profileAddress.get(i).postalCode));
					break;
					}
				}
			}
		
			// Phones follow the same first-match pattern, giving the order home, mobile, work; a
			// category with no entry adds no row.
			if(profileResponse.phonenumbers!=null)
			{
				for (int i = 0; i < profileResponse.profilePhonenumbers.size(); i++) {
					// Because equalsIgnoreCase is called on the literal, an entry whose category
					// is null simply doesn't match.
					if ("home".equalsIgnoreCase(profileResponse.profilePhonenumbers.get(i).category)) {
					String phoneNumberLable = "Home Phone Number";
					relativeLayout.addView(getCustomView(DiscoverActivityManager.getActiveActivity(), phoneNumberLable , profileResponse.profilePhonenumbers.get(i).formatted));
					break;
					}
				}
		
				for (int i = 0; i < profileResponse.profilePhonenumbers.size(); i++) {
					if ("mobile".equalsIgnoreCase(profileResponse.profilePhonenumbers.get(i).category)) {
					String phoneNumberLable = "Mobile Phone Number";
					relativeLayout.addView(getCustomView(DiscoverActivityManager.getActiveActivity(), phoneNumberLable, profileResponse.profilePhonenumbers.get(i).formatted));
					break;
					}
				}
		
				for (int i = 0; i < profileResponse.profilePhonenumbers.size(); i++) {
					if ("work".equalsIgnoreCase(profileResponse.profilePhonenumbers.get(i).category)) {
					String phoneNumberLable = "Work Phone Number";
					relativeLayout.addView(getCustomView(DiscoverActivityManager.getActiveActivity(), phoneNumberLable, profileResponse.profilePhonenumbers.get(i).formatted));
					break;
					}
				}

			}
			
			// Email uses the same label-value row as the phone numbers; no row is added when it is
			// null.
			if(profileResponse.email != null)
				relativeLayout.addView(getCustomView(DiscoverActivityManager.getActiveActivity(), "Email", profileResponse.email));	
	
		profileEdit = (Button)fragView.findViewById(R.id.edit_actionButton);
		profileEdit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View arg0) {
				// A new Bundle carries the displayed response under "data1", the key this fragment
				// reads, so the edit page starts from the data currently shown.
				Bundle bundle = new Bundle();	
				bundle.putSerializable("data1", profileResponse); 
	 	  		BankConductor.navigateToYourEditProfileLandingpage(bundle);						
			}
		});


		// Tracking runs each time the view is created, so recreating this fragment's view records
		// the page again.
		BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_myProfile);
		return fragView;


	}


	@Override
	public int getActionBarTitle() {
		return R.string.title_Profile_settings;

	}

	/*
	 * method used to add address lable-value views
	 */
	private YourProfileAddressView getMaillingAddress(Activity currentActivity, String lable, final String add1, final String add2, final String city, final String state, String zip) {
		// Builds one address block: the label, the first line, an optional second line, the city,
		// the state and the zip.
		String GglableText = lable;

		yourProfileAddress = new YourProfileAddressView(currentActivity);
		yourProfileAddress.getHomeAddress().setText(GglableText);
		yourProfileAddress.getNonEditableadd1().setText(add1);
		// TextUtils.isEmpty treats null and "" alike, so a missing second line is hidden rather
		// than shown as a blank line.
		if(TextUtils.isEmpty(add2))
			yourProfileAddress.getNonEditableadd2().setVisibility(View.GONE);
		else
		{
			yourProfileAddress.getNonEditableadd2().setVisibility(View.VISIBLE);
			yourProfileAddress.getNonEditableadd2().setText(add2);

		}
		// The trailing comma makes the city and state read as "City," followed by the state.
		yourProfileAddress.getNonEditableCity().setText(city + ",");
		yourProfileAddress.getNonEditableState().setText(state);
		
		String zipCodeSubstring = zip;
		// A zip longer than five characters gets a hyphen after the fifth, so 123456789 becomes
		// 12345-6789; a zip of five or fewer characters is shown unchanged.
		if(zip.length() > 5)
			zipCodeSubstring = zip.substring(0, 5)+"-"+zip.substring(5);
		
		yourProfileAddress.getNonEditableZip().setText(zipCodeSubstring);

		return yourProfileAddress;

	}

	/*
	 * method used to add lable-value views
	 */

	private YourProfileCustomNamePhoneEmailView getCustomView(final Activity currentActivity,final String Name,final String value)
	{
		// Builds a label-value row with its divider shown; used for the phone numbers and email.
		String GglableText = Name;

		customNamePhoneEmailView = new YourProfileCustomNamePhoneEmailView(currentActivity);

		customNamePhoneEmailView.getDividerLine().setVisibility(View.VISIBLE);
		customNamePhoneEmailView.getNonEditableProfileName().setText(GglableText);
		customNamePhoneEmailView.getNonEditableProfileNameValue().setText(value);

		return customNamePhoneEmailView;
	}
	
	/*
	 * method used to add the Name view
	 */

	private YourProfileCustomNameView getCustomNameView(final Activity currentActivity,final String Name,final String value)
	{
		// Same label-value shape as getCustomView, but built with the name view class.
		String GglableText = Name;

		customName = new YourProfileCustomNameView(currentActivity);

		// INVISIBLE hides the divider but keeps its space in the layout, unlike GONE.
		customName.getDividerLine().setVisibility(View.INVISIBLE);
		customName.getNonEditableProfileName().setText(GglableText);
		customName.getNonEditableProfileNameValue().setText(value);

		return customName;

	}
}

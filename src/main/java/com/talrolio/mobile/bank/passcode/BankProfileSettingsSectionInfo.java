/*
 * Defines the Profile and Settings group of the left-hand navigation, whose click opens the
 * landing page, and supplies click handlers for its passcode and quick view entries. The passcode
 * handler reads this device's passcode token and may copy a matching card passcode for SSO users.
 * It then asks the server for passcode status, with or without the token. The quick view handler
 * requests quick view status when a token is stored, and otherwise opens quick view settings
 * directly.
 */
package com.talrolio.mobile.bank.passcode;

import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.json.Name;
import com.talrolio.mobile.bank.services.passcode.GetPasscodeStausServiceCall;
import com.talrolio.mobile.common.nav.section.GroupComponentInfo;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;

import java.util.Locale;

/**
 *
 * Contains the common info about a left hand navigation group and OnClick listener.
 *
 */
public class BankProfileSettingsSectionInfo extends GroupComponentInfo {

public BankProfileSettingsSectionInfo() {
        super(R.string.title_Profile_settings_Lhn, getProfileAndSettings());
    }

    public static View.OnClickListener getPasscodeclick() {
        return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PasscodeUtils passcode = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
				String deviceToken = null;
				try {
					// A token that can't be read in clear form is deleted, and the status call
					// then goes out without one.
					if (passcode.doesDeviceTokenExist()) {
						deviceToken = passcode.getClearPasscodeToken();
					}
				} catch (Exception e) {
					passcode.deletePasscodeToken();
					e.printStackTrace();
				}
				// For an SSO user with no passcode token on this device, cardpasscode (built with
				// true) is reused when its stored first name matches this customer's, ignoring
				// case; its name and token are copied into this device's passcode storage.
				// deviceToken was read before this point, so a token copied here is not sent on
				// this click.
				if (PasscodeUtils.ssoUser && !passcode.doesDeviceTokenExist()) {
					PasscodeUtils cardpasscode = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), true);
					if (cardpasscode.doesDeviceTokenExist() && (cardpasscode.getFirstName().equalsIgnoreCase(getFirstName()))) {
						passcode.storeFirstName(cardpasscode.getFirstName());
						try {
							passcode.createPasscodeToken(cardpasscode.getClearPasscodeToken());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				// The status request carries the token only when one was read above.
				if (deviceToken != null) {
					final GetPasscodeStausServiceCall getPasscodeStausServiceCall = BankServiceCallFactory.getPasscodeStausServiceCall(deviceToken);
					getPasscodeStausServiceCall.submit();
				}
				else {
					final GetPasscodeStausServiceCall getPasscodeStausServiceCall = BankServiceCallFactory.getPasscodeStausServiceCall();
					getPasscodeStausServiceCall.submit();
				}
			}
		};
    }

    public static View.OnClickListener getProfileAndSettings() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BankConductor.navigateToProfileAndSettingsLandingpage();
            }
        };
    }


    public static View.OnClickListener getQuickViewlick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new QuickViewUtils(DiscoverActivityManager.getActiveActivity().getApplicationContext());
                String deviceToken = null;
                try {
                    QuickViewUtils.clearQuickToken = null;
                    deviceToken = QuickViewUtils.getClearQuickToken(DiscoverActivityManager.getActiveActivity().getApplicationContext());
                    System.out.println("DeviceToken: old one via getstatus found: " + (deviceToken != null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a token, a quick view status call is submitted; without one, quick view
                // settings open directly with no token.
                if (deviceToken != null) {
                    BankServiceCallFactory.getQuickViewStatusServicecall(deviceToken).submit();
                } else {

                    BankConductor.navigateToQuickViewSettings(null);
                }
            }
        };
    }

    /**
     * Builds the first name the same way as BankBasePasscodeFragment.storeFirstName, so "SAM"
     * gives "Sam", with a leading newline past 17 characters. The passcode click compares this
     * with the card passcode's stored name. With no customer or name, it returns an empty string.
     */
    protected static String getFirstName() {

        Customer customerInfo = BankUser.instance().getCustomerInfo();
        StringBuilder nameBuilder = new StringBuilder("");
        Name name = null;
        if (customerInfo != null) {
            name = customerInfo.name;
        }
        if (name != null && name.type != null) {
            String first = name.type.toLowerCase(Locale.US);
            nameBuilder.append(first.substring(0, 1).toUpperCase(Locale.US) + first.substring(1));
        }
        String profileName = nameBuilder.toString();
        if(profileName.length() > 17){
            nameBuilder.insert(0, "\n");
        }
        return nameBuilder.toString();
    }



}

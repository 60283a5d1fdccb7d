package com.talrolio.mobile.card.accountprofile.interfaces;

import android.widget.Spinner;

import com.talrolio.mobile.card.accountprofile.beans.AccountProfileUpdateData;

/**
 * What the profile edit screen asks of its presenter: the profile's save and the help's load (with
 * the loading indicator), the phone and ZIP formats, and the steps of the screen's set-up, which it
 * hands back to the screen (AccountProfileEditUiInterface).
 */
public interface AccountProfileEditPresenter {

	public void saveProfile(AccountProfileUpdateData inpData);

	public void loadProfile();

	/** @return the phone number without its dashes */
	public String stripDashes(String stripData);

	/** @return the ten digits as 123-456-7890 */
	public String formatPhoneNumber(String inpData);

	/** @return the two parts joined by a dash (ZIP+4) */
	public String joinWithDash(String inpData, String inpData2);

	public void hideLoading();

	public void showPrimaryField();

	public void showSecondaryField();

	public void showTertiaryField();

	public void showExpiryField();

	public void showStateField();

	public void showZipField();

	public void showPhoneField();

	public void showEmailField();

	public void showNameField();

	public void showAddressField();

	public void showCityField();

	public void showCountryField();

	public void populateSpinner(Spinner spinner);
}

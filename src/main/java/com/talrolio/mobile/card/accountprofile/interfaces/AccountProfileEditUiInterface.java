package com.talrolio.mobile.card.accountprofile.interfaces;

import android.widget.Spinner;

/**
 * The profile edit screen as its presenter (AccountProfileEditPresenter) drives it: the loading
 * indicator, the service's answers, and the steps that fill the card type's fields and lists.
 */
public interface AccountProfileEditUiInterface {

	public void setPresenter(AccountProfileEditPresenter presenter);

	public void showProgress();

	public void hideProgress();

	/** @param object the service's ErrorBean */
	public void showError(Object object);

	/** @param object the saved AccountProfileData, or the AccountHelpBean of the help */
	public void handleResponse(Object object);

	public void populateConsumerFields();

	public void showAssetsHelp();

	public void showHelpModal();

	public void buildUpdateRequest();

	public void populateBusinessFields();

	public void initMobileCarriers();

	public void initHousingTypes();

	public void loadCardImage();

	public void splitMailingZip();

	public void setupMobileCarrierSpinner();

	public void setupStateSpinner();

	public void setupHousingTypeSpinner();

	public void setupSpinnerStates(Spinner spinner);

	public void fillBusinessFields();
}

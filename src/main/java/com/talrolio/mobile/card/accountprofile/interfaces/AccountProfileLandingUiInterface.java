/*
 * Declares the view side of the account profile landing screen: a presenter is attached through
 * setPresenter, and the view can then be told to show or hide loading, display profile, help,
 * update and failure results passed as plain objects, and release itself on destroy.
 */
package com.talrolio.mobile.card.accountprofile.interfaces;

/***
 * This interface contain contract for activity of AccountProfileLanding screen to perform actions
 * and to communicate with presenter
 */
public interface AccountProfileLandingUiInterface {


    public String formatAddress(String physicalAddressline1, String physicalAddressLine2, String city, String state, String zip);

    public void showLoading();

    public void setPresenter(AccountProfileLandingPresenter droidPowerService);

    public void showProfile(final Object profile);

    public void showMessage(String message);

    public void hideLoading();

    public void showHelp(final Object helpProfile);

    public void onBackPressed();

    public void showUpdateResult(final Object updateProfileBean);

    public void onDestroyView();

    public void onDestroy();

    public void showFailure(final Object failureData);

    public boolean isEditable();

    public void loadCardImage();

    public void showAssetsHelp();

}

package com.talrolio.mobile.card.accountprofile.interfaces;

import com.talrolio.mobile.card.accountprofile.beans.AccountProfileData;

/***
 * This interface contain contract for presenter class of AccountProfileLanding screen to perform actions
 * and to communicate with backend
 */
public interface AccountProfileLandingPresenter {

    /**
     * Both this and AccountProfileLandingUiInterface declare formatAddress, isEditable and
     * onDestroy with the same parameter order, so keep the two in step.
     */
    public void loadProfile();
    /**
     * Address parts arrive separately in line1, line2, city, state, zip order.
     */
    public String formatAddress(String address1,String address2,String city,String state,String zipcode);
    public String formatProfile(AccountProfileData data);
    public void showLoading();
    public void hideLoading();
    public void showMessage(String message);
    public void onBackPressed();
    public boolean isEditable();
    public void onDestroy();
}

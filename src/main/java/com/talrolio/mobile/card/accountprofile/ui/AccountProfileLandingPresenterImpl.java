/*
 * Backs the account profile landing screen with the same attach wiring as the edit presenter.
 * loadProfile requests the profile, and showLoading also requests help content. Nested listeners
 * route each outcome to a view method. formatProfile resolves the selected housing type's label
 * from the profile's "id-label" list. The remaining methods forward to the view.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.card.accountprofile.beans.AccountProfileData;
import com.talrolio.mobile.card.accountprofile.interfaces.AccountProfileLandingPresenter;
import com.talrolio.mobile.card.accountprofile.interfaces.AccountProfileLandingUiInterface;
import com.talrolio.mobile.card.accountprofile.service.AccountProfileServiceClass;
import com.talrolio.mobile.card.accountprofile.service.AccountProfileServiceInteractor;
import com.talrolio.mobile.card.common.CardEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;

public class AccountProfileLandingPresenterImpl implements AccountProfileLandingPresenter {

    AccountProfileLandingUiInterface uiInterface;

    /**
     * Null until setServiceInteractor runs. attach sets it right after the view receives the
     * presenter.
     */
    private AccountProfileServiceInteractor serviceInteractor;


    public static void attach(AccountProfileLandingUiInterface view){
        AccountProfileLandingPresenterImpl presenter = new AccountProfileLandingPresenterImpl(view);
        view.setPresenter(presenter);
        presenter.setServiceInteractor(new AccountProfileServiceClass());
    }

    private AccountProfileLandingPresenterImpl(AccountProfileLandingUiInterface accountProfileUiInterface){
        this.uiInterface = accountProfileUiInterface;
    }

    public void setServiceInteractor(AccountProfileServiceInteractor serviceInteractor) {
        this.serviceInteractor = serviceInteractor;
    }

    @Override
    public void loadProfile() {
        // Only AccountProfileResponseListener hides this indicator. If a JSONException is
        // thrown, it is printed and the indicator is left as it is.
        uiInterface.showLoading();
        try {
            serviceInteractor.getAccountProfile(new AccountProfileResponseListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // Besides showing the indicator, this starts a getAccountProfileHelp request, and
        // AccountProfileHelpResponseListener handles the result.
        uiInterface.showLoading();
        try {
            serviceInteractor.getAccountProfileHelp(new AccountProfileHelpResponseListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the ones below through formatAddress forward straight to the view.
     * isEditable and formatAddress return the view's value unchanged.
     */
    @Override
    public void hideLoading() {
        uiInterface.hideLoading();
    }

    @Override
    public void onBackPressed() {
        uiInterface.onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        uiInterface.showMessage(message);
    }

    @Override
    public boolean isEditable() {
        return uiInterface.isEditable();
    }

    @Override
    public void onDestroy() {
        uiInterface.onDestroy();
    }

    @Override
    public String formatAddress(String address1, String address2, String city, String state, String zip) {
        return uiInterface.formatAddress(address1, address2, city, state, zip);
    }

    /**
     * Returns "" when there is no income capture, when no pairs were parsed, or when the selected
     * type's toString is not a parsed id. For example, ["1-Own", "2-Rent"] with a selected type
     * whose string is "2" gives "Rent".
     */
    @Override
    public String formatProfile(AccountProfileData profileData) {
        if(profileData.getIncomeCapture() != null) {
            ArrayList<String> housingTypes = profileData.getIncomeCapture().getHousingTypeList();

            Map<String,String> hashType = new HashMap<String,String>();

            // Each entry is "id-label"; map ids to labels
            for(int i = 0; i < housingTypes.size(); i ++) {
                // Tokens are consumed in pairs. An entry like "3-Live-in" stores 3 to Live and
                // then throws NoSuchElementException on the unpaired "in". A later duplicate id
                // overwrites the earlier label.
                StringTokenizer token = new StringTokenizer(housingTypes.get(i),"-");

                while(token.hasMoreTokens()) {
                    String id = token.nextToken();
                    hashType.put(id,token.nextToken());
                }
            }

            if(!hashType.isEmpty()) {
                if(hashType.containsKey(profileData.getIncomeCapture().getSelectedHousingType().toString())) {
                    return hashType.get(profileData.getIncomeCapture().getSelectedHousingType().toString());
                }
            }
        }

        return "";
    }

    /**
     * Hides loading on both outcomes. An error goes to the view's showProfile and a success to
     * showHelp.
     */
    static class AccountProfileResponseListener implements CardEventListener {

        final AccountProfileLandingPresenterImpl presenter;

        AccountProfileResponseListener(AccountProfileLandingPresenterImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public void OnError(Object responseObject) {
            presenter.uiInterface.hideLoading();
            presenter.uiInterface.showProfile(responseObject);
        }

        @Override
        public void onSuccess(Object responseObject) {
            presenter.uiInterface.hideLoading();
            presenter.uiInterface.showHelp(responseObject);
        }
    }

    /**
     * Hides loading on both outcomes. An error goes to the view's showUpdateResult and a success
     * to showFailure.
     */
    static class AccountProfileHelpResponseListener implements CardEventListener {

        final AccountProfileLandingPresenterImpl presenter;

        AccountProfileHelpResponseListener(AccountProfileLandingPresenterImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public void OnError(Object responseObject) {
            presenter.uiInterface.hideLoading();
            presenter.uiInterface.showUpdateResult(responseObject);
        }

        @Override
        public void onSuccess(Object responseObject) {
            presenter.uiInterface.hideLoading();
            presenter.uiInterface.showFailure(responseObject);
        }
    }
}

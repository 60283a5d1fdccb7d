/*
 * Connects the account profile edit screen to the profile service. attach creates the presenter,
 * registers it with the view, and only then installs an AccountProfileServiceClass, so the view
 * holds the presenter before the interactor is set. saveProfile and loadProfile show progress and
 * start service calls. Their nested listeners hide progress and pass the result or error to the
 * view. The other methods are dash-handling string helpers and one-line forwards, each to a single
 * view method.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.widget.Spinner;

import com.talrolio.mobile.card.accountprofile.beans.AccountProfileUpdateData;
import com.talrolio.mobile.card.accountprofile.interfaces.AccountProfileEditPresenter;
import com.talrolio.mobile.card.accountprofile.interfaces.AccountProfileEditUiInterface;
import com.talrolio.mobile.card.accountprofile.service.AccountProfileServiceClass;
import com.talrolio.mobile.card.accountprofile.service.AccountProfileServiceInteractor;
import com.talrolio.mobile.card.common.CardEventListener;

import java.util.StringTokenizer;

import org.json.JSONException;

public class AccountProfileEditPresenterImpl implements AccountProfileEditPresenter {

    /**
     * Set once in the constructor. The nested listeners read it through their presenter reference
     * when a callback arrives.
     */
    AccountProfileEditUiInterface uiInterface;
    /**
     * Must be set before saveProfile or loadProfile runs. attach sets it only after
     * view.setPresenter returns.
     */
    private AccountProfileServiceInteractor serviceInteractor;


    public static void attach(AccountProfileEditUiInterface view){
        AccountProfileEditPresenterImpl presenter = new AccountProfileEditPresenterImpl(view);
        view.setPresenter(presenter);
        presenter.setServiceInteractor(new AccountProfileServiceClass());
    }

    private AccountProfileEditPresenterImpl(AccountProfileEditUiInterface accountProfileUiInterface){
        this.uiInterface = accountProfileUiInterface;
    }

    /**
     * Public, so the default interactor that attach installs can be replaced by another
     * AccountProfileServiceInteractor.
     */
    public void setServiceInteractor(AccountProfileServiceInteractor serviceInteractor) {
        this.serviceInteractor = serviceInteractor;
    }

    @Override
    public void saveProfile(AccountProfileUpdateData inpData) {
        // The callback hides the loading indicator. If the call throws JSONException, the
        // exception is printed, no callback runs and the indicator is hidden here.
        uiInterface.showProgress();

        try {
            // Each call builds a new listener holding this presenter, so overlapping requests each
            // report back through their own listener.
            serviceInteractor.updateAccountProfile(inpData, new UpdateAccountProfileResponseListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
            uiInterface.hideProgress();
        }
    }

    @Override
    public void loadProfile() {
        // Calls getAccountProfileHelp, and AccountProfileHelpResponseListener receives the result.
        uiInterface.showProgress();

        try {
            serviceInteractor.getAccountProfileHelp(new AccountProfileHelpResponseListener(this));
        } catch (JSONException e) {
            // As in saveProfile, no listener will run after this exception, so the indicator is
            // hidden here.
            e.printStackTrace();
            uiInterface.hideProgress();
        }
    }

    @Override
    public String stripDashes(String stripData) {
        StringBuffer build = new StringBuffer();

        // Joins the first three dash-separated tokens, so "555-123-4567" gives "5551234567". A
        // fourth token is dropped, so "1-2-3-4" gives "123". StringTokenizer skips empty tokens,
        // so "555--123-4567" still gives "5551234567". Fewer than three tokens throws
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(stripData,"-");

        return build.append(st.nextToken()).append(st.nextToken()).append(st.nextToken()).toString();

    }

    @Override
    public String formatPhoneNumber(String inpData) {
        StringBuffer number = new StringBuffer();
        // Splits after the third and sixth characters, so "5551234567" gives "555-123-4567".
        // Anything past ten characters stays in the last group. Input shorter than six characters
        // throws StringIndexOutOfBoundsException.
        number.append(inpData.substring(0,3)).append("-");
        number.append(inpData.substring(3,6)).append("-");
        number.append(inpData.substring(6));

        return number.toString();
    }

    @Override
    public String joinWithDash(String inpData, String inpData2) {
        StringBuffer number = new StringBuffer();
        // For example ("12345", "6789") gives "12345-6789". StringBuffer.append writes a null
        // argument as the text "null".
        number.append(inpData).append("-").append(inpData2);

        return number.toString();
    }

    @Override
    public void hideLoading() {
        uiInterface.hideProgress();
    }

    /**
     * From here down, each method forwards to exactly the one view method it calls. The presenter
     * keeps no state of its own for these.
     */
    @Override
    public void showPrimaryField() {
        uiInterface.showHelpModal();
    }

    @Override
    public void showSecondaryField() {
        uiInterface.populateBusinessFields();
    }

    @Override
    public void showTertiaryField() {
        uiInterface.populateConsumerFields();
    }

    @Override
    public void showExpiryField() {
        uiInterface.fillBusinessFields();
    }

    @Override
    public void showStateField() {
        uiInterface.buildUpdateRequest();
    }

    @Override
    public void showZipField() {
        uiInterface.setupMobileCarrierSpinner();
    }

    @Override
    public void showPhoneField() {
        uiInterface.initHousingTypes();
    }

    @Override
    public void showEmailField() {
        uiInterface.loadCardImage();
    }

    @Override
    public void showNameField() {
        uiInterface.splitMailingZip();
    }

    @Override
    public void showAddressField() {
        uiInterface.initMobileCarriers();
    }

    @Override
    public void showCityField() {
        uiInterface.setupStateSpinner();
    }

    @Override
    public void showCountryField() {
        uiInterface.setupHousingTypeSpinner();
    }

    @Override
    public void populateSpinner(Spinner spinner) {
        // The spinner instance is passed through unchanged for the view to fill.
        uiInterface.setupSpinnerStates(spinner);
    }

    /**
     * Static nested class, so it holds the presenter only through this field. Both callbacks hide
     * progress before delivering, so the indicator is cleared on either outcome.
     */
    static class UpdateAccountProfileResponseListener implements CardEventListener {

        final AccountProfileEditPresenterImpl presenter;

        UpdateAccountProfileResponseListener(AccountProfileEditPresenterImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public void OnError(Object responseObject) {
            presenter.uiInterface.hideProgress();
            presenter.uiInterface.showError(responseObject);
        }

        @Override
        public void onSuccess(Object responseObject) {
            presenter.uiInterface.hideProgress();
            presenter.uiInterface.handleResponse(responseObject);
        }
    }

    /**
     * Routes exactly like UpdateAccountProfileResponseListener, so the view's handleResponse and
     * showError receive both kinds of result.
     */
    static class AccountProfileHelpResponseListener implements CardEventListener {

        final AccountProfileEditPresenterImpl presenter;

        AccountProfileHelpResponseListener(AccountProfileEditPresenterImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public void OnError(Object responseObject) {
            presenter.uiInterface.hideProgress();
            presenter.uiInterface.showError(responseObject);
        }

        @Override
        public void onSuccess(Object responseObject) {
            presenter.uiInterface.hideProgress();
            presenter.uiInterface.handleResponse(responseObject);
        }
    }
}

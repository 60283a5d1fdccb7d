/*
 * Runs the last step of a passcode change, where the user confirms the new passcode and it is sent
 * to the service. onCreate reads the "passcode" argument into a static field. submitPasscode calls
 * updatePasscode only when the entry matches that value and passes isPasscodeValid. updatePasscode
 * loads the old passcode that step 1 saved and sends both to the service. On success the fields
 * and indicators are reset and the back stack is popped through step 1. onContinue shows a success
 * modal with home and landing actions.
 */
package com.talrolio.mobile.card.passcode.update;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.passcode.PasscodeBaseFragment;
import com.talrolio.mobile.card.passcode.services.PasscodeServiceClass;
import com.talrolio.mobile.card.passcode.utils.PasscodeBackHandlingListener;
import com.talrolio.mobile.card.passcode.utils.PasscodeConstants;
import com.talrolio.mobile.card.passcode.utils.PasscodeHelper;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

public class PasscodeUpdateStep3Fragment extends PasscodeBaseFragment implements CardEventListener, PasscodeBackHandlingListener {

    private static String TAG = PasscodeUpdateStep3Fragment.class.getSimpleName();

    /**
     * Static, so the value is shared by all instances and the most recently created step 3 sets
     * it.
     */
    private static String pendingPasscode;

    PasscodeConstants.ServiceType serviceType;

    @Override
    public String getPageName() {
        return "passcode_update_step3-pg";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments have no "passcode" key, getString returns null, so the equals check in
        // submitPasscode is false and every submit fails.
        pendingPasscode = getArguments().getString("passcode");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View v = super.onCreateView(inflater, container, savedInstanceState);

        setStepHeader(R.string.card_passcode_update_step3_header);
        setHeaderTitle(R.string.card_change_passcode_header_title);
        stepIndicator.setChecked(true);

        initStepViews();

        // Unlike step 1, both the help text and the footer are hidden here.
        helpTextView.setVisibility(View.GONE);
        hintTextView.setVisibility(View.GONE);

        initKeypad();
        footerView.setVisibility(View.GONE);
        initPasscodeFields();

        Utils.initSoftKeyboard(passcodeInput, getActivity());

        return v;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void submitPasscode() {
        // For example, with a pending value of "1234" and an entry of "1243", the match is false
        // and showPasscodeResult(false) runs without any service call.
        boolean  newPasscodeMatch = getPasscode().equals(pendingPasscode);
        boolean valid = isPasscodeValid(getPasscode());
        if(newPasscodeMatch && valid)
            updatePasscode(getPasscode());
        else
            showPasscodeResult(false);
    }

    @Override
    public void onContinue() {
        // The modal is built on the activity that DiscoverActivityManager reports as active, not
        // on this fragment's activity.
        Activity activity = DiscoverActivityManager.getActiveActivity();

        TrackingHelper.trackPageView("Passcode_Updated_Modal-pg");

        // The arguments are the title, the content, the home button text, the home navigation
        // action and the passcode-landing navigation action.
        EnhancedContentModal updatedPasscodeModal = new EnhancedContentModal(activity, R.string.card_passcode_dialog_updated_title, R.string.card_passcode_dialog_updated_content, R.string.home_text, new PasscodeBaseFragment.NavigateACHomeAction(this), new PasscodeBaseFragment.NavigatePasscodeLandingAction(this));
        updatedPasscodeModal.hideNeedHelpFooter();
        updatedPasscodeModal.showSuccessIcon();
        // A tap outside does not dismiss the modal, so the user must leave through one of its
        // actions.
        updatedPasscodeModal.setCanceledOnTouchOutside(false);
        updatedPasscodeModal.show();
        // Pops every entry down to and including the one named with step 1's simple name, which
        // removes the whole update flow from the stack.
        getActivity().getSupportFragmentManager().popBackStack(PasscodeUpdateStep1Fragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void updatePasscode(final String newPasscode){
        serviceType = PasscodeConstants.ServiceType.UPDATE_PASSCODE;
        CardShareDataStore sharedDataStore =  CardShareDataStore.getInstance(getActivity());
        String existing_passcode_key = getActivity().getResources().getString(R.string.existing_passcode_key);
        // This value is the one step 1 stored in saveExistingPasscode when the user continued.
        final String oldPasscode = PasscodeHelper.loadFromShareStore(sharedDataStore,existing_passcode_key);

        new PasscodeServiceClass(serviceContext).updatePasscode2(newPasscode, oldPasscode, this);
    }


    @Override
    public void OnError(Object object) {
        if(object instanceof ErrorBean ) {
            // The built code is not used here, because every error for an update goes to the error
            // handler.
            ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean)object);
            switch (serviceType){
                case UPDATE_PASSCODE:
                    // The strong-auth handler runs the update again if strong authentication
                    // succeeds.
                    final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(new UpdatePasscodeSAHandler(PasscodeUpdateStep3Fragment.this));
                    errorHandler.handleError(getActivity(), (ErrorBean) object);
                    showPasscodeResult(false);
                    Utils.hideSpinner();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        switch (serviceType){
            case UPDATE_PASSCODE:
                // The response can arrive after the fragment has been detached. In that case only
                // the spinner is hidden, because the calls below need the activity.
                if (getActivity() == null) {
                    Utils.hideSpinner();
                    break;
                }
                clearPasscodeFields();
                resetStepIndicators();
                // Removes the flow back through step 1 before the success result is shown.
                getActivity().getSupportFragmentManager().popBackStack(PasscodeUpdateStep1Fragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                showPasscodeResult(true);
                Utils.hideSpinner();
                break;
        }
    }

    /**
     * Same pattern as step 1's handler, but it runs the update again instead of the match.
     */
    static class UpdatePasscodeSAHandler extends StrongAuthDefaultResponseHandler {
        final PasscodeUpdateStep3Fragment fragment;

        UpdatePasscodeSAHandler(final PasscodeUpdateStep3Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStrongAuthSuccess(final Object passcode) {
            switch(fragment.serviceType) {
                case UPDATE_PASSCODE:
                    // The new passcode comes from the fields again, and updatePasscode loads the
                    // old passcode from the shared store again.
                    fragment.updatePasscode(fragment.getPasscode());
                    break;
                default:
            }
        }
    }

}

/*
 * Runs the first step of a passcode change, where the user's current passcode is checked against
 * the service. submitPasscode checks the entry locally, then verifyPasscode sets serviceType and
 * sends a match request with this fragment as the listener. onSuccess and OnError branch on that
 * serviceType. onContinue opens step 2 and saves the entry in the shared store, where step 3 reads
 * it as the old passcode. Some errors go to a strong-auth handler, which runs the match again on
 * success.
 */
package com.talrolio.mobile.card.passcode.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.passcode.PasscodeBaseFragment;
import com.talrolio.mobile.card.passcode.services.PasscodeServiceClass;
import com.talrolio.mobile.card.passcode.utils.PasscodeConstants;
import com.talrolio.mobile.card.passcode.utils.PasscodeHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

public class PasscodeUpdateStep1Fragment extends PasscodeBaseFragment implements CardEventListener {

    private static String TAG = PasscodeUpdateStep1Fragment.class.getSimpleName();

    /**
     * Set by verifyPasscode before the request goes out, so the shared callbacks know which
     * request this response belongs to.
     */
    PasscodeConstants.ServiceType serviceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return "passcode_update_step1-pg";
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        setStepHeader(R.string.card_passcode_update_step1_header);
        setHeaderTitle(R.string.card_change_passcode_header_title);
        stepIndicator.setChecked(true);

        initStepViews();

        helpTextView.setVisibility(View.VISIBLE);
        hintTextView.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        initPasscodeFields();
        initKeypad();
        Utils.initSoftKeyboard(passcodeInput, getActivity());
        requestPasscodeFocus();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any digits left in the fields each time the fragment resumes, for example on
        // coming back from step 2.
        resetPasscodeFields();
    }

    @Override
    public void submitPasscode() {
        // The local check comes first, so an entry that fails isPasscodeValid never reaches the
        // service.
        boolean  valid = isPasscodeValid(getPasscode());
        if(valid)
           verifyPasscode(getPasscode()); // will call webservice
        else
            showPasscodeResult(false);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onContinue() {
        // getActivity is used by saveExistingPasscode, so nothing happens once the fragment is
        // detached.
        if(this.isAdded()){
            PasscodeUpdateStep2Fragment step2Fragment = new PasscodeUpdateStep2Fragment();
            // Set before showFragment so that step 2 opens with the keyboard shown.
            passcodeNavigator.keyboardState = PasscodeConstants.KeyBoardState.SHOW_KEYbOARD;
            passcodeNavigator.showFragment(step2Fragment);
            // Stores the entry still held by this fragment under existing_passcode_key, and step 3
            // later loads it as the old passcode.
            saveExistingPasscode();
        }
    }

    private void verifyPasscode(final String newPasscode){
        serviceType = PasscodeConstants.ServiceType.MATCH_PASSCODE;
        // The response arrives later through onSuccess or OnError on this fragment.
        new PasscodeServiceClass(serviceContext).matchPasscode2(newPasscode, this);
    }

    @Override
    public void OnError(Object object) {
        if(object instanceof ErrorBean ) {
            String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean)object);
            // Only MATCH_PASSCODE is handled, and any other service type is ignored.
            switch (serviceType){
                case MATCH_PASSCODE:
                    // Codes are matched as substrings of the built code. The first code leaves the
                    // screen as it is, and the second only marks the entry as wrong.
                    if(errorCode.contains("4002105")) {
                        // no action for this error code

                    } else if (errorCode.contains("4002106")) {
                        showPasscodeResult(false);
                    }else if(!errorCode.contains("4001801") &&
                            !errorCode.contains("4001802") &&
                            !errorCode.contains("4001803") &&
                            !errorCode.contains("4001804") &&
                            !errorCode.contains("4001805") &&
                            !errorCode.contains("4001806") &&
                            !errorCode.contains("4001807") ) {
                        // A code outside the listed group goes to the shared error handler, whose
                        // strong-auth handler runs the match again. A code in the group only marks
                        // the entry as failed.
                        final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(new PasscodeMatchSAHandler(PasscodeUpdateStep1Fragment.this));
                        errorHandler.handleError(getActivity(), (ErrorBean) object);
                        showPasscodeResult(false);
                    } else {
                        showPasscodeResult(false);
                    }
                    break;
            }

        }
    }

    @Override
    public void onSuccess(Object object) {
        switch (serviceType){
            case MATCH_PASSCODE:
                showPasscodeResult(true);
                Utils.hideSpinner();
                break;
        }
    }

    private void saveExistingPasscode(){
        CardShareDataStore sharedDataStore =  CardShareDataStore.getInstance(getActivity());
        // The key comes from a string resource, so both step 1 and step 3 use the same key.
        String existing_passcode_key = getActivity().getResources().getString(R.string.existing_passcode_key);
        PasscodeHelper.saveToShareStore(getPasscode(),sharedDataStore, existing_passcode_key);
    }

    /**
     * A static nested class that keeps an explicit reference to the fragment, which the error
     * handler calls after strong authentication.
     */
    static class PasscodeMatchSAHandler extends StrongAuthDefaultResponseHandler {
        final PasscodeUpdateStep1Fragment fragment;

        PasscodeMatchSAHandler(final PasscodeUpdateStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStrongAuthSuccess(final Object passcode) {
            // Reads the fragment's serviceType at the time of the callback, not at the time the
            // handler was created.
            switch(fragment.serviceType) {
                case MATCH_PASSCODE:
                    // Takes the passcode again from the fragment's fields and ignores the object
                    // passed to the callback.
                    fragment.verifyPasscode(fragment.getPasscode());
                    break;
                default:
            }
        }
    }


}

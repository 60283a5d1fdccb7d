/*
 * First step of turning a passcode on. Creating the view always shows the enabled layout, opens
 * the overview once if the base class asks for it, and links the toggle to the overview and
 * passcode fields. It then asks the master fragment, found by its tag, to track setup status, and
 * prepares the keyboard for the passcode input. Each resume hides the keyboard again.
 */
package com.talrolio.mobile.card.passcode.enable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.passcode.PasscodeBaseFragment;
import com.talrolio.mobile.card.passcode.PasscodeMasterFrag;

public class PasscodeEnableStep1Fragment extends PasscodeBaseFragment {
    private static String TAG = "PasscodeEnableStep1Fragment";

    private PasscodeMasterFrag masterFragment;
    private boolean stopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!stopped) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // This step always shows the enabled layout, so the visibility check before tracking setup
        // status passes.
        disabledView.setVisibility(View.GONE);
        enabledView.setVisibility(View.VISIBLE);

        if (showOverview) {
            overviewModal.setVisibility(View.VISIBLE);
            // The toggle is checked before its listener is attached below, so this does not fire
            // the show or hide callbacks.
            passcodeToggle.setChecked(true);
            // The flag is cleared so that a later rebuild of the view does not reopen the
            // overview.
            showOverview = false;
        }

        // Show or hide the overview and passcode fields when the toggle changes.
        passcodeToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            showOverview();
                            showPasscodeFields();
                        } else {
                            hideOverview();
                            hidePasscodeFields();
                        }
                    }

                    public void showOverview() {
                        overviewModal.setVisibility(View.VISIBLE);
                    }

                    public void hideOverview() {
                        overviewModal.setVisibility(View.GONE);
                    }
                });

        setUpViews();

        // The result is null when no fragment is registered under that tag, and tracking is then
        // skipped.
        masterFragment = (PasscodeMasterFrag) getActivity().getSupportFragmentManager().findFragmentByTag(PasscodeMasterFrag.logTag);

        if (masterFragment != null && enabledView.getVisibility() == View.VISIBLE){
            masterFragment.trackSetupStatus();
        }
        Utils.initSoftKeyboard(passcodeInput, getActivity());
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stays true from onStop until the next onResume clears it.
        stopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        hideKeyboard(getActivity());
        stopped = false;
    }

    @Override
    public void onPasscodeShown() {
    }

    @Override
    public void onPasscodeHidden() {
    }

    @Override
    public void onPasscodeCleared() {
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * The context must be an Activity because it is cast to one. When nothing has focus, the
     * toggle is focused so its window token can be used to close the keyboard.
     */
    private void hideKeyboard(final Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = ((Activity) context).getCurrentFocus();
        if (null == currentFocusedView) {
            passcodeToggle.requestFocus();
            currentFocusedView = passcodeToggle;
        }
        if (null != currentFocusedView){
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            // Also keeps the keyboard hidden when this window gains focus later.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}

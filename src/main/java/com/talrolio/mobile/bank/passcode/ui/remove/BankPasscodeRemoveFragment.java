/*
 * Phone passcode-removal screen that shows the remove section while the passcode toggle is checked
 * and hides it when the toggle is unchecked. A PasscodeUtils instance is created in onCreate, then
 * onCreateView adjusts the shared base layout, attaches the toggle listener and records the
 * initial state. Submitting a passcode does nothing on this screen.
 */
package com.talrolio.mobile.bank.passcode.ui.remove;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragment;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Fragment where users can remove the current passcode.
 */
public class BankPasscodeRemoveFragment extends BankBasePasscodeFragment{

    /**
     * Object that handles passcode related functionality.
     */
    protected  PasscodeUtils passcodeUtils;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the application context in onCreate, so it is ready before onCreateView runs.
        passcodeUtils = new PasscodeUtils(getActivity().getApplicationContext(), false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);
        forgotPasscode.setVisibility(View.GONE);
        paraFieldsLayout.setVisibility(View.VISIBLE);

        // Visibility of the remove section follows the toggle state on each change.
        passcodeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    removeLayout.setVisibility(View.VISIBLE);
                } else {
                    removeLayout.setVisibility(View.GONE);
                }
            }
        });

        // Called after the listener and visibility changes, so the recorded state includes them.
        captureInitialState();
        BankTrackingHelper.trackPageById(R.string.passcode_remove_currentuser);

        return view;
    }

    @Override
    public int getGroupMenuLocation() {
        // Group and section both use the same menu location.
        return BankMenuItemLocationIndex.menuLocationTwentySeven;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationTwentySeven;
    }

    @Override
    public void onSubmitPasscode() {

    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_Passcode;
    }
}

/*
 * Builds the tablet's first enable-passcode screen. It hides the entry fields, guidelines and
 * forgot-passcode link, and links the other-device section to the toggle. On a configuration
 * change, the section's visibility and the toggle state are written to a static Bundle. The next
 * onCreateView applies them through findFirstEmptyIndex and removes them. So the save in
 * onConfigurationChanged and the restore in onCreateView must pair up, and the listener is
 * attached after the restore. Back presses go through AreYouSureGoBackModal, either as a
 * confirmation dialog or as a direct navigation.
 */
package com.talrolio.mobile.bank.passcode.ui.enable;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * First Fragment of Passcode Flow to Enable Passcode for an Tablet.
 */
public class BankPasscodeEnableStep1FragmentTablet extends BankBasePasscodeFragmentTablet {

    /**
     * Static shared bundle, so its flags outlive this fragment until findFirstEmptyIndex restores
     * and removes them.
     */
    public static Bundle savedState = new Bundle();
    /**
     * The root view from the base class, kept so onResume can clear its focus. It is null until
     * onCreateView runs.
     */
    View rootView2 = null;
    private static String TAG = "BankPasscodeEnableStep1FragmentTablet";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        HashMap<String, Object> values = BankTrackingHelper.buildTrackingData(this.getClass().getName());
        values.put("my.prop5", "Passcode Setup:Off");
        TrackingHelper.trackState("Passcode_Setup-pg", values);

        // This is the same one-shot preselect as the phone step: the flag is reset after use.
        if (BankConductor.isPasscodeToggleRequested) {

            getOtherDeviceLayout().setVisibility(View.VISIBLE);
            passcodeToggle.setChecked(true);
            BankConductor.isPasscodeToggleRequested = false;
        }

        // The paragraph fields, guideline text, guideline links and forgot-passcode link start
        // hidden, and showGuidelines is called after hiding them.
        getParaFieldsLayout().setVisibility(View.GONE);

        final TextView textviewPasscodeGuidelines = getPasscodeGuidelines();
        textviewPasscodeGuidelines.setVisibility(View.GONE);
        guidelinesClose.setVisibility(View.GONE);
        guidelinesLink.setVisibility(View.GONE);
        forgotPasscode.setVisibility(View.GONE);
        hideKeyboard();
        showGuidelines();
        // This is captured before findFirstEmptyIndex applies the saved flags, so the captured
        // state does not include them.
        captureInitialState();
        findFirstEmptyIndex();
        // The listener is attached last, so the setChecked calls made above do not reach it.
        setupFields();

        return rootView2;
    }

    public void setupFields() {

        passcodeToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    getOtherDeviceLayout().setVisibility(View.VISIBLE);
                }
                else {
                    // When the toggle is unchecked, the keyboard is hidden before the other-device
                    // section.
                    hideKeyboard();
                    getOtherDeviceLayout().setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public int getActionBarTitle() {

        // onResume replaces this title with passcode_title after the base resume runs.
        return R.string.profiles_settings_title;

    }

    @Override
    public void onSubmitPasscode() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The current layout visibility and toggle state are written each time.
        savedState.putBoolean("ENABLE_PARA", getOtherDeviceLayout().getVisibility() == View.VISIBLE);

        savedState.putBoolean("TOGGLE_CHECK", passcodeToggle.isChecked());

    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
        rootView2.clearFocus();
        // The resumed title is passcode_title, not the profile settings title from
        // getActionBarTitle.
        this.setActionBarTitle(R.string.passcode_title);

    }

    public void findFirstEmptyIndex() {

        // Only true values are applied: a stored false leaves the section and toggle as built, so
        // nothing is hidden or unchecked here. For example, rotating with the toggle on stores
        // TOGGLE_CHECK=true, and the rebuilt view is checked again.
        if (savedState != null && savedState.containsKey("ENABLE_PARA") && savedState.getBoolean("ENABLE_PARA")) {
            otherDeviceLayout.setVisibility(View.VISIBLE);
        }
        if (savedState != null && savedState.containsKey("TOGGLE_CHECK") && savedState.getBoolean("TOGGLE_CHECK")) {
            passcodeToggle.setChecked(true);
        }
        // Both keys are removed after use. Because the bundle is static, they would otherwise also
        // apply to any later instance.
        if (savedState != null) {
            savedState.remove("ENABLE_PARA");
            savedState.remove("TOGGLE_CHECK");
        }

    }

    @Override
    public void onBackPressed() {
        // With a modal showing, the user is asked to confirm leaving. Otherwise a modal is created
        // only to call navigateBack, without being shown.
        if (isModalShowing()) {
            AreYouSureGoBackModal dialog = new AreYouSureGoBackModal(this);
            dialog.setBodyTextId(R.string.are_you_sure_cancel_body);
            dialog.showDialog();
        } else {
            final AreYouSureGoBackModal areYouSureGoBackModal = new AreYouSureGoBackModal(this);
            areYouSureGoBackModal.navigateBack();
        }
    }
}

/*
 * Tablet passcode-removal screen that keeps the remove section and toggle state across
 * configuration changes in a static bundle. onConfigurationChanged writes the current values. The
 * next onCreateView attaches the toggle listener, then restores those values once through
 * findFirstEmptyIndex, and the keys are then removed. Back asks for confirmation only while a
 * modal is showing.
 */
package com.talrolio.mobile.bank.passcode.ui.remove;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Tablet fragment where users can remove the current passcode.
 */
public class BankPasscodeRemoveFragmentTablet extends BankBasePasscodeFragmentTablet{

	/**
	 * Bundle that holds the state between configuration changes
	 */
	public static Bundle stateBundle = Utils.getPrimaryBundle();
	
    /**
     * Object that handles passcode related functionality.
     */
    protected  PasscodeUtils passcodeUtils3;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passcodeUtils3 = new PasscodeUtils(getActivity().getApplicationContext(), false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);
        forgotPasscode.setVisibility(View.GONE);
        guidelinesClose.setVisibility(View.GONE);
        guidelinesLink.setVisibility(View.GONE);
        
        getParaFieldsLayout().setVisibility(View.GONE);
        showGuidelines();
        // The listener is attached before findFirstEmptyIndex restores the toggle, so a restored
        // check also shows the remove layout through the listener.
        setupFields();
        // Captured before saved values are reapplied by the next call.
        captureInitialState();
        findFirstEmptyIndex();
        // Also repeated in onResume, so the keyboard is hidden both on view creation and on every
        // resume.
        hideKeyboard();
        BankTrackingHelper.trackPageById(R.string.Passcode_remove_currentuser);
       
       
        return view;
    }

    @Override
    public void onSubmitPasscode() {

    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_Passcode;
    }
    
    public void setupFields(){
    	 passcodeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                 // Visibility of the remove section follows the toggle state on each change.
                 if (isChecked) {
                     removeLayout.setVisibility(View.VISIBLE);
                 } else {
                     removeLayout.setVisibility(View.GONE);
                 }
             }
         });
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    	// The current values are written each time. The keys are removed once restored in
    	// findFirstEmptyIndex(), so a stored true does not persist across later creations.
    	stateBundle.putBoolean("remove_pass", getRemoveLayout().getVisibility() == View.VISIBLE);
    	// For example, a checked toggle with the remove layout visible stores true under both
    	// keys, and the next view creation restores both.
    	stateBundle.putBoolean("toggle_check", passcodeToggle.isChecked());
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	hideKeyboard();
    }
    
	@Override
	public void onBackPressed() {
		// While a modal is showing, back opens a confirmation dialog with the cancel body text;
		// otherwise it navigates back without asking.
		if(isModalShowing()){
			final AreYouSureGoBackModal areUSureModal = new AreYouSureGoBackModal(this);
			areUSureModal.setBodyTextId(R.string.are_you_sure_cancel_body);
			areUSureModal.showDialog();
		} else {
			final AreYouSureGoBackModal areUSureModal = new AreYouSureGoBackModal(this);
			areUSureModal.navigateBack();
		}
	}
    
	/**
	 * Restores the remove layout and toggle state saved before a configuration change.
	 */
	public void findFirstEmptyIndex() {
		if(stateBundle != null) {
			if(stateBundle.containsKey("remove_pass")) {
				// Only a stored true is applied; a stored false leaves the layout as onCreateView
				// set it.
				if(stateBundle.getBoolean("remove_pass")) {
					removeLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		if(stateBundle != null) {
			if(stateBundle.containsKey("toggle_check")) {
				// Checking the toggle here fires the listener attached by setupFields, which also
				// makes the remove layout visible.
				if(stateBundle.getBoolean("toggle_check")) {
					passcodeToggle.setChecked(true);
				}
			}
			// Removing both keys means the saved state is restored only once, by the first view
			// creation after it was stored.
			stateBundle.remove("remove_pass");
			stateBundle.remove("toggle_check");
		}
	}
}

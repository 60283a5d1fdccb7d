/*
 * Shows the disable-passcode screen. It has a button that asks PasscodeUtils to unbind the
 * passcode, falling back to clearing the stored one if that throws, and a link that goes back.
 * When a service call reports success through notifySuccess, the stored passcode is cleared and a
 * modal confirms it, offering a return to the account summary. Errors are reported as not handled,
 * and failures are ignored. Several handlers cast the active activity from DiscoverActivityManager
 * to BankDrawerActivity, so they expect one to be in front.
 */
package com.talrolio.mobile.bank.passcode.ui.enable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Fragment that allows user to Disable the Passcode for App and Device.
 */

public class BankPasscodeDisableFragment extends BaseFragment implements BankServiceCallResponseObserver<BindPasscodeResponse>  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// It is inflated with a null parent, so the container's layout params are not applied. The
		// unattached view is returned for the fragment host to add.
		final View v = inflater.inflate(R.layout.bank_passcode_disable, null);
		
		final Button disablePasscode = (Button) v.findViewById(R.id.disable_Passcode);
		final TextView dontDisablePasscode = (TextView) v.findViewById(R.id.dont_disable_Passcode);

		disablePasscode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				
				// Only handled while a BankDrawerActivity is the active activity
				if (DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity)
				{
					// A new PasscodeUtils is built from the application context on each click.
					// notifySuccess instead passes the activity itself.
					final PasscodeUtils passcodeUtils = new PasscodeUtils(
						DiscoverActivityManager.getActiveActivity().getApplicationContext(),false);
					try {
						passcodeUtils.unbindPasscode();
					} catch (Exception exception) {
						// Fall back to clearing the locally stored passcode
						passcodeUtils.clearStoredPasscode();
					}
				}
			}
		});

		dontDisablePasscode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Returns to previous screen
				((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).onBackPressed();
			}
		});

		return v;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.profiles_settings_title;
	}

	@Override
	public int getGroupMenuLocation() {
		// The group and section locations place this screen at menu locations thirty and
		// thirty-one.
		return BankMenuItemLocationIndex.menuLocationThirty;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyOne;
	}

	protected void showPasscodeDisabledModal() {
		// The cast throws ClassCastException if the active activity is not a BankDrawerActivity.
		final BankDrawerActivity context = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		BankTrackingHelper.trackPageById(R.string.Passcode_Disable_Verify);

		 // The modal is built from three string resources: title, content and the button label for
		 // returning to the account summary.
		 final PassCodeModal alertDialog = new PassCodeModal( context,
				R.string.passcodeg_modal_disabled_title,
				R.string.passcode_dialog_disabled_content,
				R.string.return_accountsummary);

		alertDialog.applyModalStyle();

		alertDialog.getButton().setOnClickListener(new OnClickListener() {

			public void onClick(final View view) {
				// The modal's only button leaves the passcode screens for the account summary.
				BankConductor.navigateToAccountSummary();
			}
		});

		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
		context.showCustomAlert(alertDialog);
	}

	
	// Called with the result of the unbind request; clears the stored passcode and shows the confirmation
	@Override
	public void notifySuccess(final BindPasscodeResponse response,
			final NetworkServiceCall<?> call) {

		final PasscodeUtils passcodeUtil = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
		passcodeUtil.clearStoredPasscode();

		// The confirmation is shown only after the stored passcode has been cleared.
		showPasscodeDisabledModal();
	}

	@Override
	public boolean notifyError(final ErrorResponse<?> error) {
		// Returning false reports the error as not handled, so the screen shows nothing for it.
		return false;
	}

	@Override
	public void notifyFailure(final Throwable exception) {
	}
}

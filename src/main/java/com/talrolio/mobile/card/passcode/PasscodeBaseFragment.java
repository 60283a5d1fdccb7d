package com.talrolio.mobile.card.passcode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.passcode.services.PasscodeServiceClass;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;

/**
 * A step of the card passcode's settings (set up, change, reset, turn on or off): its header and
 * step marks, the 4-digit passcode field, its help, hint and error, and the on/off switch of the
 * passcode page. A full passcode is submitted (submitPasscode); a step goes on (onContinue) once
 * its passcode is taken, else shows it was refused.
 */
public abstract class PasscodeBaseFragment extends Fragment {

	public static final int PASSCODE_LENGTH = 4;

	/** set once the passcode's overview has been shown */
	public static boolean overviewModalShown = false;

	/** whether the overview shows when the page opens */
	protected static boolean showOverview = false;

	/** the master fragment that shows the steps */
	protected PasscodeMasterFrag passcodeNavigator;

	protected Context serviceContext;

	protected CheckBox stepIndicator;

	protected TextView helpTextView;

	protected TextView hintTextView;

	protected TextView errorTextView;

	protected View footerView;

	protected PasscodeEditText passcodeInput;

	protected View enabledView;

	protected View disabledView;

	protected View overviewModal;

	protected DiscoverToggleSwitch passcodeToggle;

	private TextView headerTitle;

	private TextView stepHeader;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.passcode_step, container, false);
		serviceContext = getActivity();
		if (getParentFragment() instanceof PasscodeMasterFrag) {
			passcodeNavigator = (PasscodeMasterFrag) getParentFragment();
		}
		headerTitle = (TextView) view.findViewById(R.id.passcode_header_title);
		stepHeader = (TextView) view.findViewById(R.id.passcode_step_header);
		stepIndicator = (CheckBox) view.findViewById(R.id.passcode_step_indicator);
		helpTextView = (TextView) view.findViewById(R.id.passcode_help);
		hintTextView = (TextView) view.findViewById(R.id.passcode_hint);
		errorTextView = (TextView) view.findViewById(R.id.passcode_error);
		footerView = view.findViewById(R.id.passcode_footer);
		passcodeInput = (PasscodeEditText) view.findViewById(R.id.passcode_input);
		enabledView = view.findViewById(R.id.passcode_enabled);
		disabledView = view.findViewById(R.id.passcode_disabled);
		overviewModal = view.findViewById(R.id.passcode_overview);
		passcodeToggle = (DiscoverToggleSwitch) view.findViewById(R.id.passcode_toggle);
		return view;
	}

	public void setHeaderTitle(final int titleId) {
		headerTitle.setText(titleId);
	}

	public void setStepHeader(final int headerId) {
		stepHeader.setText(headerId);
	}

	/** Shows the step's marks. */
	public void initStepViews() {
		stepHeader.setVisibility(View.VISIBLE);
		stepIndicator.setVisibility(View.VISIBLE);
	}

	public void resetStepIndicators() {
		stepIndicator.setChecked(false);
	}

	/** The passcode field submits once it holds a whole passcode. */
	public void initPasscodeFields() {
		passcodeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				errorTextView.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(final Editable s) {
				if (s.length() == PASSCODE_LENGTH) {
					submitPasscode();
				}
			}
		});
	}

	/** The keyboard that types into the passcode field: digits only. */
	public void initKeypad() {
		passcodeInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER
				| android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
	}

	public void requestPasscodeFocus() {
		passcodeInput.requestFocus();
	}

	public void resetPasscodeFields() {
		passcodeInput.setText("");
	}

	public void clearPasscodeFields() {
		resetPasscodeFields();
	}

	public void showPasscodeFields() {
		passcodeInput.setVisibility(View.VISIBLE);
		onPasscodeShown();
	}

	public void hidePasscodeFields() {
		passcodeInput.setVisibility(View.GONE);
		onPasscodeHidden();
	}

	/** Makes the page's views show the passcode's state; a whole passcode typed there is submitted. */
	public void setUpViews() {
		passcodeInput.setVisibility(passcodeToggle.isChecked() ? View.VISIBLE : View.GONE);
		initPasscodeFields();
	}

	public String getPasscode() {
		return passcodeInput.getText().toString();
	}

	/** @return whether the passcode keeps the passcode rule (4 digits, not too simple) */
	public boolean isPasscodeValid(final String passcode) {
		return PasscodeUtils.isPasscodeValidLocally(passcode);
	}

	/** Goes on when the passcode was taken; else says it was refused and clears the field. */
	public void showPasscodeResult(final boolean valid) {
		if (valid) {
			onContinue();
		} else {
			resetPasscodeFields(); // first: a change of the field hides the error
			errorTextView.setText(R.string.card_passcode_invalid);
			errorTextView.setVisibility(View.VISIBLE);
			onPasscodeCleared();
		}
	}

	public void goBack() {
		if (passcodeNavigator != null) {
			passcodeNavigator.onBackPressed();
		}
	}

	/**
	 * Sends the passcode typed. On the page (the passcode turned on for this device, whose account
	 * has one: PasscodeEnableStep1Fragment), the account's passcode is matched, then a new token of
	 * this device is bound to it, which the device keeps for the passcode sign-in.
	 */
	public void submitPasscode() {
		final String token = TokenUtil.generateRandomToken();
		final PasscodeServiceClass service = new PasscodeServiceClass(serviceContext);
		service.matchPasscode2(getPasscode(), new CardEventListener() {

			@Override
			public void onSuccess(final Object matched) {
				service.bindDevice(token, new CardEventListener() {

					@Override
					public void onSuccess(final Object bound) {
						new PasscodeUtils(serviceContext, true).createPasscodeToken(token);
						showPasscodeResult(true);
					}

					@Override
					public void OnError(final Object error) {
						showPasscodeResult(false);
					}
				});
			}

			@Override
			public void OnError(final Object error) {
				showPasscodeResult(false);
			}
		});
	}

	/** The step's passcode was taken: the next step, or back to Profile & Settings after the page. */
	public void onContinue() {
		passcodeNavigator.navigateToManageProfile();
	}

	public void onBackPressed() {
		goBack();
	}

	public void onPasscodeShown() {
	}

	public void onPasscodeHidden() {
	}

	public void onPasscodeCleared() {
	}

	/** @return the step's title, or null for the page's */
	public String getTitle() {
		return null;
	}

	/** @return the step's analytics page name */
	public String getPageName() {
		return getClass().getSimpleName();
	}

	/** Goes to the card's home (a modal's button). */
	public static class NavigateACHomeAction implements Runnable {

		private final PasscodeBaseFragment fragment;

		public NavigateACHomeAction(final PasscodeBaseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			if (fragment.getActivity() instanceof com.talrolio.mobile.card.navigation.CardDrawerActivity) {
				((com.talrolio.mobile.card.navigation.CardDrawerActivity) fragment.getActivity()).showHomeScreen();
			}
		}
	}

	/** Goes back to the passcode's page (a modal's button). */
	public static class NavigatePasscodeLandingAction implements Runnable {

		private final PasscodeBaseFragment fragment;

		public NavigatePasscodeLandingAction(final PasscodeBaseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			if (fragment.passcodeNavigator != null) {
				fragment.passcodeNavigator.getStatusAndRoute();
			}
		}
	}
}

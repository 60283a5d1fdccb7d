/*
 * Runs the second step of a strong-authentication code check: it shows the delivery mode and
 * masked destination passed in the arguments, takes a typed code plus a choice between two radio
 * options, and submits both through StrongAuthServiceClass to the stored transition URL. The
 * submit listener routes each result either back to StrongAuthHandler.listener or to inline errors
 * and modal dialogs on this screen. Going back or asking for a new code rebuilds the step-one
 * fragment with the same URL and then sends a cancel request for the current code. onCreate must
 * read the arguments before onCreateView and the submit path use transitionUrl and showNavDrawer,
 * and the static returningFromOob flag is shared with whatever screen handles the back press after
 * success.
 */
package com.talrolio.mobile.card.auth.strong.oob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.auth.strong.service.StrongAuthServiceClass;
import com.talrolio.mobile.card.auth.strong.utils.SAUtils;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.uiwidget.NonEmptyEditText;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

import org.json.JSONException;

@SuppressLint("ValidFragment")
public class OutOfBandStep2Fragment extends BaseFragment implements OnClickListener {
	/**
	 * Taken from DiscoverActivityManager in onCreate, not from getActivity(); its type decides
	 * which host branch the navigation and success code take.
	 */
	Context activity;
	private View rootView;
	/**
	 * Static, so shared by every instance: set true just before the back press on success and
	 * reset to false each time a view is created.
	 */
	public static boolean returningFromOob = false;
	private Button submitButton;
	private TextView modeInfoText;
	private TextView modeValueText;
	private TextView newCodeLink;
	NonEmptyEditText codeInput;
	private RadioGroup choiceGroup;

	private TextView codeErrorLabel;
	RadioButton choiceOne;
	RadioButton choiceTwo;
	/**
	 * Resolved once in onCreate; the checked radio button gets selectedColor and the other gets
	 * unselectedColor.
	 */
	int selectedColor;
	int unselectedColor;
	/**
	 * Bundle keys for the typed code and the checked radio; onSaveInstanceState and restoreState
	 * must use the same pair.
	 */
	private final String keyText = "a";
	private final String keyChecked = "b";
	private String savedCode = null;
	/**
	 * Defaults to true to match the first radio being coloured as selected in onCreateView.
	 */
	boolean firstChoiceChecked = true;
	TextView helpNumberLabel;
	private TextView privacyTermsText;
	private boolean showNavDrawer;
	boolean shouldAddToHistory;
	private CardEventListener submitListener;
	private String logTag = this.getClass().getSimpleName();
	/**
	 * Stays empty when no URL is passed, and then neither the verify call nor the cancel call is
	 * made.
	 */
	private String transitionUrl = "";
	ScrollView scrollView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = DiscoverActivityManager.getCurrentActivity();
		selectedColor = getResources().getColor(R.color.blue_grey);
		unselectedColor = getResources().getColor(R.color.field_copy);
		final Bundle intentBundle = this.getArguments();
		// With no arguments the fields keep their defaults; the keys read here are the ones
		// showStepOne writes when it builds the step-one fragment.
		if (null != intentBundle) {
			showNavDrawer = intentBundle.getBoolean("showNavDrawer");
			transitionUrl = intentBundle.getString("transURL");
			shouldAddToHistory = intentBundle.getBoolean("shouldOOBInHystory", false);
			// The success path later calls the same helper with null.
			SAUtils.cacheOOBNavBundle(intentBundle, getActivity());
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.out_of_band_step2, null);

		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_oob_code_input_page);

		// The scroll is reset to the top only when the drawer activity hosts this fragment.
		if (activity instanceof CardDrawerActivity) {
			scrollView.scrollTo(0, 0);
		}

		modeInfoText = (TextView) rootView.findViewById(R.id.oob_mode_info_msg_step2);

		modeValueText = (TextView) rootView.findViewById(R.id.oob_mode_value_step2);

		newCodeLink = (TextView) rootView.findViewById(R.id.get_new_code);

		codeInput = (NonEmptyEditText) rootView.findViewById(R.id.oob_identification_code_field);

		codeErrorLabel = (TextView) rootView.findViewById(R.id.no_idCode_entered_error_label);
		// Links the field to its error label so the show*Error methods can flag the field and show
		// text in the label.
		codeInput.bindErrorLabel(codeErrorLabel);

		// Setting up terms and privacy label
		privacyTermsText = (TextView) rootView.findViewById(R.id.privacy_terms);
		Utils.setupFooter(privacyTermsText, activity);

		Utils.setupView(rootView, getActivity());

		choiceGroup = (RadioGroup) rootView.findViewById(R.id.oob_bindDevice_choice_radio_group);

		choiceOne = (RadioButton) rootView.findViewById(R.id.oob_choice_one_radio);
		// Only the first option is coloured here; restoreState may recolour both after a
		// configuration change.
		choiceOne.setTextColor(selectedColor);

		choiceTwo = (RadioButton) rootView.findViewById(R.id.oob_choice_two_radio);

		submitButton = (Button) rootView.findViewById(R.id.oob_submit);
		submitButton.setOnClickListener(this);
		newCodeLink.setOnClickListener(this);

		// helpNumberLabel is assigned only on tablets, so setupHelpNumberListener must stay inside
		// this branch.
		if (com.talrolio.mobile.common.Utils.isTablet(activity)) {
			helpNumberLabel = (TextView) rootView.findViewById(R.id.help_number_label);
			CommonUtils.setupTextLinks(this.getActivity(), helpNumberLabel, true);

			this.setupHelpNumberListener();
		}

		this.setupChoiceListener();

		// Restoring runs after every view is found, since restoreState writes into codeInput and
		// both radio buttons.
		if (null != savedInstanceState) {
			this.restoreState(savedInstanceState);
		}
		// The mode text is rebuilt from the arguments on every view creation; it is not kept in
		// the saved state.
		applyModeInfo(getArguments());
		OutOfBandStep2Fragment.returningFromOob = false;
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();		
		if (!this.showNavDrawer && activity instanceof CardDrawerActivity) {
		}
		// The action bar title is cleared only when the drawer activity hosts this fragment.
		if (this.getActivity() instanceof CardDrawerActivity) {
			((ActionBarBaseActivity) this.getActivity()).clearTitle();
		}
	}

	/**
	 * Does the same as tapping the new-code link: hide the keyboard, return to step one and cancel
	 * the current code.
	 */
	public void navigateBack() {
		hideKeyboard();
		showStepOne();
	}

	private void showStepOne() {
		final HashMap<String, Object> paramsubmit1 = new HashMap<String, Object>();
		paramsubmit1.put("my.prop1", "ANDROIDHS_OOB_ENTER_CODE_BCaACK_BTN");
		paramsubmit1.put("pe", "link_0");
		paramsubmit1.put("pev1", "ANDROIDHS_OOB_ENTER_CODE_BACK_BTN");
		TrackingHelper.trackEvent("ANDROIDHS_OOB_SELECT_CONT_CONTINUE_BTN", "ANDROIDHS_OOB_SELECT_CONT_CONTINUE_BTN",
				paramsubmit1);

		// Both branches pass canceledOOBMemos as true; the drawer branch also passes the history
		// flag and calls makeFragmentVisible with true, while the wrapper branch passes false.
		if (this.activity instanceof CardDrawerActivity) {
			rootView.setOnKeyListener(null);
			final CardDrawerActivity mainActivity = (CardDrawerActivity) this.activity;
			final OutOfBandStep1Fragment oobStepOneFrag = new OutOfBandStep1Fragment();
			final Bundle intentBundle = new Bundle();
			intentBundle.putBoolean("showNavDrawer", showNavDrawer);
			intentBundle.putString("transURL", this.transitionUrl);
			intentBundle.putBoolean("shouldOOBInHystory", shouldAddToHistory);
			intentBundle.putBoolean("canceledOOBMemos", true);
			oobStepOneFrag.setArguments(intentBundle);
			mainActivity.makeFragmentVisible(oobStepOneFrag, true);

		} else {
			rootView.setOnKeyListener(null);
			// Any host that is neither the drawer activity nor this wrapper type makes this cast
			// throw ClassCastException.
			final OutOfBandStep1WrapperActivity mainActivity = (OutOfBandStep1WrapperActivity) this.getActivity();
			final OutOfBandStep1Fragment oobStepOneFrag = new OutOfBandStep1Fragment();
			final Bundle intentBundle = new Bundle();
			intentBundle.putBoolean("showNavDrawer", showNavDrawer);
			oobStepOneFrag.setArguments(intentBundle);
			intentBundle.putString("transURL", this.transitionUrl);
			intentBundle.putBoolean("canceledOOBMemos", true);
			mainActivity.makeFragmentVisible(oobStepOneFrag, false);
		}

		// The cancel request goes out after the fragment swap, with a null listener, so no result
		// comes back here; a JSONException is printed, not rethrown.
		if (null != this.transitionUrl && this.transitionUrl.length() > 0) {
			try {
				this.sendTransactionRequest(this.transitionUrl, null);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The mode is matched case-insensitively and all three modes share one template with a
	 * different filler; for example "voice" formats the info string with the voice filler, while
	 * an unlisted mode leaves infoText null and clears the label.
	 */
	private void applyModeInfo(final Bundle intentBundle) {
		final String mode = intentBundle.getString("oob_step_2_mode");
		final String value = intentBundle.getString("oob_step_2_masked_value");

		final Resources res = getResources();
		String infoText = null;

		if (mode.equalsIgnoreCase("TEXT")) {
			infoText = String.format(res.getString(R.string.oob_step2_text_mode_info),
					res.getString(R.string.oob_step2_text_mode_var));
		} else if (mode.equalsIgnoreCase("VOICE")) {
			infoText = String.format(res.getString(R.string.oob_step2_text_mode_info),
					res.getString(R.string.oob_step2_voice_mode_var));
		} else if (mode.equalsIgnoreCase("EMAIL")) {
			infoText = String.format(res.getString(R.string.oob_step2_text_mode_info),
					res.getString(R.string.oob_step2_email_mode_var));
		}

		modeInfoText.setText(infoText);

		modeValueText.setText(value);

	}

	/**
	 * Listener to dial the help number
	 */
	protected void setupHelpNumberListener() {

		// The anonymous listener uses this captured context, not a later lookup, when it dials.
		final Context context = this.activity;

		helpNumberLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {

				final HashMap<String, Object> paramsubmit1 = new HashMap<String, Object>();

				// OOB Tech Difficulties page
				paramsubmit1.put("my.prop1", "ANDROID_OOB_TECH_DIFF_18005550100_TXT");
				paramsubmit1.put("pe", "lnk_o");
				paramsubmit1.put("pev1", "ANDROID_OOB_TECH_DIFF_18005550100_TXT");

				TrackingHelper.trackLink(null, paramsubmit1);

				// Dials whatever text the label shows at click time.
				CommonUtils.dialNumber(helpNumberLabel.getText().toString(), context);
			}
		});
	}

	/**
	 * restoring activity state
	 *
	 * @param savedInstanceState
	 */
	private void restoreState(final Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			// A missing key falls back to the first option being checked.
			firstChoiceChecked = savedInstanceState.getBoolean(keyChecked, true);
			savedCode = savedInstanceState.getString(keyText);
		}

		// An empty saved code is not written back, so the field keeps its hint.
		if (!CommonUtils.isNullOrEmpty(savedCode)) {
			codeInput.setText(savedCode);
		}

		// Both buttons and both colours are set here explicitly, so the restored state never
		// depends on the change listener running.
		if (!firstChoiceChecked) {
			choiceOne.setChecked(false);
			choiceTwo.setChecked(true);
			choiceOne.setTextColor(unselectedColor);
			choiceTwo.setTextColor(selectedColor);
		} else {
			choiceOne.setChecked(true);
			choiceTwo.setChecked(false);
			choiceOne.setTextColor(selectedColor);
			choiceTwo.setTextColor(unselectedColor);
		}
	}

	/**
	 * radio button choice listener. Setting selection & color
	 */
	private void setupChoiceListener() {
		choiceGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {

				// Any checked button other than choiceOne, which in this group means the second
				// one, clears firstChoiceChecked.
				final RadioButton checked = (RadioButton) group.findViewById(checkedId);
				if (checked.equals(choiceOne)) {
					choiceOne.setTextColor(selectedColor);
					choiceTwo.setTextColor(unselectedColor);
					firstChoiceChecked = true;
				} else {
					choiceOne.setTextColor(unselectedColor);
					choiceTwo.setTextColor(selectedColor);
					firstChoiceChecked = false;
				}
			}
		});
	}

	@Override
	public int getActionBarTitle() {
		// Returns -1 as the title resource and 0 for both menu locations.
		return -1;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}

	@Override
	public void onClick(final View v) {
		// Submit validates before hiding the keyboard; the new-code link hides the keyboard first
		// and then leaves for step one.
		if (v.getId() == R.id.oob_submit) {
			validateAndSubmit();
			hideKeyboard();
		} else if (v.getId() == R.id.get_new_code) {
			hideKeyboard();
			showStepOne();
		}
	}

	private void validateAndSubmit() {
		// An empty field shows the no-code error; any non-empty text is submitted as typed, with
		// no further checks.
		if (CommonUtils.isNullOrEmpty(codeInput.getText().toString())) {
			showNoCodeError();
		} else if (codeInput.getText().toString().length() > 0) {
			this.submitCode(codeInput.getText().toString());
		}

	}

	private void submitCode(final String code) {

		// The flag comes from the checked button's position: index 0 gives "true", the second
		// button (index 1) gives "false", and with nothing checked findViewById(-1) returns null,
		// indexOfChild gives -1, and the flag is "false".
		final int selectedButton = choiceGroup.getCheckedRadioButtonId();
		final View choiceRadio = choiceGroup.findViewById(selectedButton);

		final boolean isTextChoice = choiceGroup.indexOfChild(choiceRadio) == 0;
		final String bindDeviceFlag = isTextChoice ? "true" : "false";

		// A new listener is built and stored for each submit.
		this.submitListener = new CardEventListener() {

			@Override
			public void OnError(final Object errorInfo) {

				// Shared card data is cleared first, before any error branch is chosen.
				CardShareDataStore.clearShareData(activity);

				final ErrorBean errorBean = (ErrorBean) errorInfo;
				// isSkipped is true only when this response header is present and contains
				// "skipped".
				final String errorHeader = errorBean.getHeaders().get("WWW-Authenticate");

				final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
				final String errorCode = errorUtil.buildErrorCode(errorBean);
				final String errorMessage = errorUtil.getErrorMessage(activity, errorCode);
				final String errorTitle = errorUtil.getErrorTitle(activity, errorCode);
				final boolean isSkipped = null != errorHeader && errorHeader.contains("skipped");
				final boolean isRetryLiabilityTulip = errorCode.contains("1403");

				// The typed code is cleared on every error, whichever branch follows.
				codeInput.setText("");

				// Both modal branches use this action: closing the dialog clears the pending
				// dialog and logs the user out.
				final Runnable dismissAction = new Runnable() {
					@Override
					public void run() {
						Utils.pendingDialog = null;
						Utils.logout((Activity) activity, false, null);
					}
				};

				// This branch ends the handler, so the chain below does not run for the same
				// error code.
				if (null != errorCode && (errorCode.startsWith("503") || isSkipped || isRetryLiabilityTulip)) {
					Utils.pendingDialog = null;
					StrongAuthHandler.listener.onError(errorInfo);
					return;
				}

				// The codes are checked in a fixed order: one code goes straight to
				// StrongAuthHandler, three codes show an inline message, 4001430 gets its own
				// modal plus the new-code error, and every other code gets the generic modal; for
				// example "4001428" only fills the error label.
				if (null != errorCode && errorCode.equalsIgnoreCase("4031404")) {
					Utils.pendingDialog = null;
					StrongAuthHandler.listener.onError(errorInfo);
				} else if (!(null == errorCode || !(errorCode
						.equalsIgnoreCase("4001429") || errorCode
						.equalsIgnoreCase("4001428") || errorCode
							.equalsIgnoreCase("4001427")))) {
					showErrorMessage(errorMessage);
					Utils.hideSpinner();
				} else if (null == errorCode || !errorCode.equalsIgnoreCase("4001430")) {
					final EnhancedContentModal dialog = new EnhancedContentModal(activity, R.string.E_SA_SKIPPED_TITLE,
							R.string.E_SA_SKIPPED_CONTENT, R.string.fv_intercept_close_button_text, dismissAction);
					dialog.setTitle(errorTitle);
					dialog.setContentText(errorMessage);
					dialog.show();
					// Closeable and linkable are set after show().
					dialog.setCloseable();
					dialog.setLinkable();
					Utils.hideSpinner();
				} else {
					final EnhancedContentModal dialog = new EnhancedContentModal(activity,
							R.string.E_T_4001430, R.string.E_4001430,
							R.string.fv_intercept_close_button_text, dismissAction);

					dialog.setTitle(errorTitle);
					dialog.setMessage(errorMessage);
					dialog.show();
					dialog.setCloseable();
					// Besides the modal, the field gets the request-new-code message and its text
					// is cleared.
					showNewCodeError();
					Utils.hideSpinner();

				}

			}

			@Override
			public void onSuccess(final Object successData) {

				Utils.pendingDialog = null;

				// With the drawer host and history enabled, the static flag is set before
				// onBackPressed so the screen that is returned to can read it; resetBackNavigation
				// runs for any drawer host.
				if (activity instanceof CardDrawerActivity) {
					if (OutOfBandStep2Fragment.this.shouldAddToHistory) {
						OutOfBandStep2Fragment.returningFromOob = true;
						((CardDrawerActivity) activity).onBackPressed();
					}
					((CardDrawerActivity) activity).resetBackNavigation();
				}

				// Passing null replaces the arguments cached in onCreate.
				SAUtils.cacheOOBNavBundle(null, getActivity());

				StrongAuthHandler.listener.onSuccess(successData);
			}

		};

		// With an empty URL nothing is sent and neither listener callback ever runs.
		try {
			if (null != this.transitionUrl && this.transitionUrl.length() > 0) {
				this.verifyCode(this.transitionUrl, code, bindDeviceFlag, submitListener);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike the other two error methods, this one leaves the field's text as it is.
	 */
	private void showNoCodeError() {
		codeErrorLabel.setText(activity.getString(R.string.oob_step2_no_code_error_msg_1));
		codeInput.setErrors();
		codeErrorLabel.setVisibility(TextView.VISIBLE);
	}

	final void showNewCodeError() {
		codeErrorLabel.setText(activity.getString(R.string.cd_oob_step2_request_new_code_error_msg_4));
		codeInput.setText("");
		codeInput.setErrors();
		codeErrorLabel.setVisibility(TextView.VISIBLE);
	}

	private void showErrorMessage(final String errorMessage) {
		codeErrorLabel.setText(errorMessage);
		codeInput.setText("");
		codeInput.setErrors();
		codeErrorLabel.setVisibility(TextView.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Saves the radio choice and the current text under the two keys before the superclass
		// state.
		outState.putBoolean(keyChecked, firstChoiceChecked);
		outState.putString(keyText, codeInput.getText().toString());
		super.onSaveInstanceState(outState);
	}

	/**
	 * The third parameter receives the bind flag string "true" or "false" from submitCode.
	 */
	private void verifyCode(final String transUrl, final String otpPin, final String mobilePhone,
			final CardEventListener verifyListener) throws JSONException {

		// A new service object is made for each call, bound to the current getActivity().
		new StrongAuthServiceClass(this.getActivity()).submitOOBCode(transUrl, otpPin, mobilePhone, verifyListener);

	}

	private void sendTransactionRequest(final String transUrl, final CardEventListener resendListener)
			throws JSONException {

		// The listener passed in may be null, as showStepOne does.
		new StrongAuthServiceClass(this.getActivity()).cancelOOBCode(transUrl, resendListener);

	}

	/**
	 * Needs an attached activity, since getActivity() is used for both the service and the window.
	 */
	private void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The token is taken from the window's decor view, which is present even without focus.
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}
}

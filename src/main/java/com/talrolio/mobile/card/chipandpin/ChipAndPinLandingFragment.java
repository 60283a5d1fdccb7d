package com.talrolio.mobile.card.chipandpin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.chipandpin.beans.ChipAndPinCustomerBean;
import com.talrolio.mobile.card.chipandpin.modal.ChipAndPinManageCardConfirmationModel;
import com.talrolio.mobile.card.chipandpin.services.ChipAndPinServiceClass;
import com.talrolio.mobile.card.chipandpin.utils.PinUtils;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.passcode.PasscodeEditText;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChipAndPinLandingFragment extends Fragment implements
		View.OnKeyListener, AdapterView.OnItemSelectedListener {

	/** Identifies every service call that is made by this fragment - Different Activate pin & Personalise pin service calls */
	enum ServiceCallIdentifier {
		ActivatePin, PersonalizePin, VerifyPin
	};

	enum ConfirmPinValidationType {
		OnNext, Manual
	};

	/** Identifies which pin field is currently being edited - Create Pin or Confirm Pin */
	enum CurrentPinType {
		CreatePinET, ConfirmPinET
	};

	private static final int createPinIds[] = new int[4];
	private static final int confirmPinIds[] = new int[4];

	/** These are the field where user enter pin(s) - Create + Confirm */
	protected PasscodeEditText createPinFields[] = new PasscodeEditText[4];

	protected PasscodeEditText confirmPinFields[] = new PasscodeEditText[4];

	protected EditText pinFields[] = new EditText[4];

	private TextView createPinDescriptionView;

	TextView createPinErrorView;

	private TextView confirmPinErrorView;

	ImageView createPinValidationIcon;

	private ImageView confirmPinValidationIcon;

	private ChipAndPinMasterFragment masterFragment;

	ChipAndPinMasterFragment.EntersThrough enteredThrough;

	private Button actionButton;

	private LinearLayout errorLayout;

	private LinearLayout successLayout;

	private TextView pinGuidelinesView;

	Activity activity;

	private TextView userNameView;

	private Spinner userSpinner;

	boolean pinVerified;

	ArrayList<String> userNames;

	ArrayList<ChipAndPinCustomerBean> customerBeans;

	EnhancedContentModal pinGuidelinesModal = null;

	int verifyCount = 0;

	private int maxVerifyCount = 3;

	ChipAndPinLandingFragment.CurrentPinType currentPinType = null;

	/** This member variable identifies the service that is being called - used to handle service responses properly */
	ChipAndPinLandingFragment.ServiceCallIdentifier serviceCallIdentifier = null;

	static {
		// Array order is the digit order: focus moves from index 0 to 3, and backspace walks back
		// from 3 to 0.
		createPinIds[0] = R.id.createPin01;
		createPinIds[1] = R.id.createPin02;
		createPinIds[2] = R.id.createPin03;
		createPinIds[3] = R.id.createPin04;

		confirmPinIds[0] = R.id.confirmPin01;
		confirmPinIds[1] = R.id.confirmPin02;
		confirmPinIds[2] = R.id.confirmPin03;
		confirmPinIds[3] = R.id.confirmPin04;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Strings, modals and the service classes use this active activity rather than
		// getActivity().
		activity = DiscoverActivityManager.getActiveActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// This fragment must be a child of ChipAndPinMasterFragment. A different parent fails the
		// cast, and no parent fails on the next line.
		masterFragment = (ChipAndPinMasterFragment) getParentFragment();

		enteredThrough = masterFragment.entryPoint;

		View view = inflater.inflate(R.layout.create_change_pin, null);
		// ADJUST_PAN pans the window rather than resizing it, keeping the focused PIN field
		// visible above the keyboard.
		getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

		errorLayout = (LinearLayout) view
				.findViewById(R.id.chipandpin_errorUiId);

		successLayout = (LinearLayout) view
				.findViewById(R.id.chipandpin_successUiId);

		Bundle bundle = getArguments();

		if ((bundle != null)
				&& (bundle.getSerializable("usersCardsDetail") != null)) {
			customerBeans = (ArrayList<ChipAndPinCustomerBean>) bundle
					.getSerializable("usersCardsDetail");
			userNames = getCustomerNames(customerBeans);
			// initViews must run before updateDescription, which uses the views it looks up. When
			// the "usersCardsDetail" argument is absent, only the error layout is shown.
			showSuccessLayout();
			initViews(view);
			updateDescription();
		} else {
			showErrorLayout();
		}

		return view;
	}

	private ArrayList<String> getCustomerNames(
			ArrayList<ChipAndPinCustomerBean> customerBeans) {

		ArrayList<String> names = null;

		if (customerBeans != null) {
			names = new ArrayList<String>();

			// Names keep the order of customerBeans, so a spinner position indexes both lists.
			for (ChipAndPinCustomerBean customerBean : customerBeans) {
				names.add(customerBean.getCustomerName());
			}

		}
		return names;
	}

	private void showErrorLayout() {
		errorLayout.setVisibility(View.VISIBLE);
		successLayout.setVisibility(View.GONE);
	}

	private void showSuccessLayout() {
		errorLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * This methods initializes the views in this fragment, including multiple
	 * instances of the pin-fields.
	 * 
	 * @param view
	 *            - View - Basic UI View. Pin views are derived from this View.
	 */
	private void initViews(final View view) {

		final HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put("my.prop5=my.evar5", "Chip Card:PIN");

		// required for any launch page to count
		contextData.put("my.events", "event22");
		TrackingHelper.trackPageView("ChipCard_CreatePIN_Start-pg",
				contextData);
		createPinErrorView = (TextView) view.findViewById(R.id.errorCreatePin);
		confirmPinErrorView = (TextView) view
				.findViewById(R.id.errorConfirmPin);
		createPinDescriptionView = (TextView) view
				.findViewById(R.id.tv_createPinDescription);
		createPinValidationIcon = (ImageView) view
				.findViewById(R.id.ivCreatePinValidation);
		createPinValidationIcon.setVisibility(View.INVISIBLE);
		confirmPinValidationIcon = (ImageView) view
				.findViewById(R.id.ivConfirmPinValidation);
		confirmPinValidationIcon.setVisibility(View.INVISIBLE);
		userNameView = (TextView) view.findViewById(R.id.tv_userName);

		// Pin guidelines handling
		pinGuidelinesView = (TextView) view.findViewById(R.id.tv_pinGuidelines);

		pinGuidelinesView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPinGuidelinesModal();
			}
		});

		this.actionButton = (Button) view.findViewById(R.id.bt_update_activate);
		userSpinner = (Spinner) view.findViewById(R.id.spinner_user);

		// Hide the keyboard initially.
		Utils.hideSoftKeyboard(view, getActivity());

		int pinIndex = 0;
		for (pinIndex = 0; pinIndex < createPinFields.length; pinIndex++) {
			createPinFields[pinIndex] = (PasscodeEditText) view
					.findViewById(createPinIds[pinIndex]);
			confirmPinFields[pinIndex] = (PasscodeEditText) view
					.findViewById(confirmPinIds[pinIndex]);
		}

		// pinFields starts as the create-pin array. Backspace handling, getFirstEmptyPinIndex,
		// getNextPinField, showKeyboard and verifyEnteredPin all act on whatever array pinFields
		// holds, not on the confirm fields directly.
		pinFields = createPinFields;

		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validatePins(ConfirmPinValidationType.Manual);

				// The button is made unclickable for about 400 ms after each click. The delay runs
				// on a worker thread and the button is re-enabled on the UI thread.
				actionButton.setClickable(false);

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(400);
						} catch (Exception exception) {
							exception.printStackTrace();
						}

						final Activity hostActivity = getActivity();
						if (hostActivity == null) {
							return;
						}

						hostActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								actionButton.setClickable(true);
							}
						});
					}
				}).start();

			}
		});

		setupPinFields();
		// Clears every field of pinFields before focusing field 0. The empty text fired at each
		// watcher returns false and triggers no validation.
		focusFirstPinField();
	}

	/**
	 * Shows the PIN guidelines modal unless it is already showing.
	 */
	final void showPinGuidelinesModal() {

		// Keeps a second guidelines modal from being stacked over one that is still showing,
		// including repeated calls from showCreatePinError.
		if ((pinGuidelinesModal != null) && (pinGuidelinesModal.isShowing())) {
			Utils.log(
					ChipAndPinLandingFragment.class.getSimpleName(),
					"Modal is already shown");
		} else {
			final Runnable closeBtn = new Runnable() {

				@Override
				public void run() {
				}
			};

			// The guidelines address is the current base URL followed by the path from resources.
			String url = CardUrlManager.getCurrentUrl();
			url += getString(R.string.url_pinguidelines);

			pinGuidelinesModal = new EnhancedContentModal(activity,
					R.string.pin_guidlines, R.string.cardPIN_modal_content,
					R.string.close_text, closeBtn, null);

			pinGuidelinesModal.loadContentUrl(url, getActivity().getString(
					R.string.cardPIN_modal_content));
			pinGuidelinesModal.hideErrorIcon();
			pinGuidelinesModal.show();

			TrackingHelper.trackPageView("ChipCard_PINGuidelines_Modal-pg",
					(Map<String, Object>) null);
		}
	}

	/**
	 * Sets up the pins that associated with this fragment. The code loops 3
	 * times setting up the first three pins. The last pin is a little
	 * different.
	 */
	private void setupPinFields() {
		setupPinField(0);
		setupPinField(1);
		setupPinField(2);

		setupLastPinField();
	}

	/**
	 * This method sets up the key-listener , text-changed listeners, input
	 * types. for a given index
	 * 
	 * @param pinIndex
	 *            - Index referring to the PIN.
	 */
	private void setupPinField(final int pinIndex) {

		EditText pinField = createPinFields[pinIndex];

		pinField.setOnKeyListener(this);
		pinField
				.setOnTouchListener(new PinFieldTouchListner(this, pinIndex,
						createPinFields, false));
		pinField
				.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pinField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				// Unused event.
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {
				// Unused event.
			}

			@Override
			public void afterTextChanged(final Editable s) {
				handlePinTextChanged(createPinFields, pinIndex, s);

				// Create errors stay visible while the first digit is typed. They are cleared once
				// the second field gets a digit.
				if (pinIndex == 1) {
					if (s.length() == 1) {
						resetCreatePinErrors();
					}
				}
			}
		});

		pinField = confirmPinFields[pinIndex];

		pinField.setOnKeyListener(this);
		pinField.setOnTouchListener(new PinFieldTouchListner(this, pinIndex,
				confirmPinFields, true));
		pinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pinField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				// Unused event.
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {
				// Unused event.
			}

			@Override
			public void afterTextChanged(final Editable s) {
				handlePinTextChanged(confirmPinFields, pinIndex, s);

				// Same rule as the create fields: confirm errors clear when the second confirm
				// field gets a digit.
				if (pinIndex == 1) {
					if (s.length() == 1) {
						resetConfirmPinErrors();
					}
				}
			}
		});
	}

	/**
	 * This method sets up the key-listener for the last pin-field. Last PIN
	 * Field is a special case because there is no default keyboard to close
	 * from the device. To get around this, a Done button appears on the
	 * keyboard.
	 */
	private void setupLastPinField() {
		final int lastPinIndex = 3;

		TextView pinField = createPinFields[lastPinIndex];
		pinField.setOnKeyListener(this);
		pinField.setOnTouchListener(new PinFieldTouchListner(this,
				lastPinIndex, createPinFields, false));
		pinField
				.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pinField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				// Unused event.
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {
				// Unused event.
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// The last create field only triggers verification when a single digit was just
				// typed into it, not when it is cleared.
				if (handlePinTextChanged(createPinFields, lastPinIndex, s)) {
					verifyEnteredPin();
				}
			}
		});

		createPinFields[3].setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// With 1 to 3 create digits, for example "12", the keyboard is reopened on the
				// first empty field (index 2) and the action is consumed. With 0 or 4 digits, the
				// action button is clicked, and returning false lets the editor's default action
				// run too.
				if (0 < PinUtils.getPin(createPinFields).length()
						&& PinUtils.getPin(createPinFields).length() < 4) {

					showKeyboard(getFirstEmptyPinIndex());

					return true;
				} else {
					actionButton.performClick();
					return false;
				}
			}

		});

		pinField = confirmPinFields[lastPinIndex];

		pinField.setOnKeyListener(this);
		pinField.setOnTouchListener(new PinFieldTouchListner(this,
				lastPinIndex, confirmPinFields, true));
		pinField.setTransformationMethod(PasswordTransformationMethod.getInstance());

		pinField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				// Unused event.
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {
				// Unused event.
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Typing the last confirm digit validates with OnNext. That path only highlights
				// the fields and never calls personalizePin.
				if (handlePinTextChanged(confirmPinFields, lastPinIndex, s)) {
					validatePins(ConfirmPinValidationType.OnNext);
				}
			}
		});
	}

	/**
	 * To validate pin on clicking next kind of button.
	 * 
	 * @param type
	 *            - Validate Type
	 */
	private void validatePins(
			ChipAndPinLandingFragment.ConfirmPinValidationType type) {

		// The create and confirm length checks run independently, so both error rows can be shown
		// after one validation.
		if (PinUtils.getPin(createPinFields).length() < 4) {
			highlightPinFields(
					PinUtils.PinValidationCode.errorPinLessThan4, true);
		}

		if (PinUtils.getPin(confirmPinFields).length() < 4) {
			highlightPinFields(
					PinUtils.PinValidationCode.errorPinLessThan4, false);
		} else {
			if (PinUtils.matchesIgnoreCase(
					PinUtils.getPin(createPinFields),
					PinUtils.getPin(confirmPinFields))) {
				highlightPinFields(
						PinUtils.PinValidationCode.successValidConfirmPin,
						false);

				// Only the Manual type, from the action button, goes on to call personalizePin
				// once both PINs are 4 digits and match and the create PIN has been verified.
				if (type == ConfirmPinValidationType.Manual && pinVerified) { // Personalize
																// pin only on
																// button
																// click

					try {
						personalizePin(PinUtils.getPin(createPinFields),
								PinUtils.getPin(confirmPinFields),
								customerBeans);
					} catch (JSONException exception) {
						(ErrorUtilityImpl.getInstance()).showAppError(getActivity());
					}
				}

			} else {
				highlightPinFields(
						PinUtils.PinValidationCode.errorPinsMisMatch, false);
			}
		}

	}

	private void showCreatePinError(String errorMessage) {
		pinVerified = false;
		PinUtils.showError(createPinFields, createPinValidationIcon);

		createPinErrorView.setVisibility(View.VISIBLE);
		createPinErrorView.setText(errorMessage);

		// Each create-pin error adds one. From the third error on (maxVerifyCount is 3), every
		// further error opens the guidelines modal. Only a successful create-pin check sets the
		// count back to 0.
		verifyCount++;

		Utils.log(
				ChipAndPinLandingFragment.class.getSimpleName(),
				"createPinVerifyCount " + verifyCount);

		if (verifyCount >= maxVerifyCount) {

			Utils.log(
					ChipAndPinLandingFragment.class.getSimpleName(),
					"Show Modal Here");
			showPinGuidelinesModal();
		}
	}

	private void showConfirmPinError(String errorMessage) {
		PinUtils.showError(confirmPinFields,
				confirmPinValidationIcon);

		confirmPinErrorView.setVisibility(View.VISIBLE);
		confirmPinErrorView.setText(errorMessage);
	}

	private void highlightPinFields(PinUtils.PinValidationCode errorCode,
			boolean showCreatePinError) {

		switch (errorCode) {

		case errorPinLessThan4:
			// showCreatePinError picks the row: true reports on the create fields, false on the
			// confirm fields. The create-only codes below do nothing when it is false.
			if (showCreatePinError == false) {

				showConfirmPinError(activity
						.getString(R.string.error_pin_must_4_digits));

				Utils.log(
						ChipAndPinLandingFragment.class.getSimpleName(),
						"highLightPinFields : errorPinLessThan4 : Confirm Pin Field");
			} else {

				showCreatePinError(activity
						.getString(R.string.error_pin_must_4_digits));

				Utils.log(
						ChipAndPinLandingFragment.class.getSimpleName(),
						"highLightPinFields : errorPinLessThan4 : Create Pin Field");
			}
            // The "less than 4 digits" error is tracked for either row.
            HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("my.prop10", "Chip PIN: Less than 4 digits");

            TrackingHelper.trackPageView("ChipCard_CreatePIN_Error-pg", contextData);
			break;

		case error_4ofSameNumber_CreatePin:
			if (showCreatePinError) {

				showCreatePinError(activity
						.getString(R.string.error_4_of_same));

				Utils.log(
						ChipAndPinLandingFragment.class.getSimpleName(),
						"highLightPinFields : error_4ofSameNumber_CreatePin");
			}
			break;

		case error_4ofConsecutiveNumber_CreatePin:
			if (showCreatePinError) {

				showCreatePinError(activity
						.getString(R.string.error_consecutive_numbers));

				Utils.log(
						ChipAndPinLandingFragment.class.getSimpleName(),
						"highLightPinFields : error_4ofConsecutiveNumber_CreatePin");
			}
			break;

		case error_First4ofCardNumber_CreatePin:
			if (showCreatePinError) {
				// Pin guidelines if user enter first 4 digit of card number
				showCreatePinError(activity
						.getString(R.string.error_refer_pinguide_lines));

				Utils.log(
						ChipAndPinLandingFragment.class.getSimpleName(),
						"highLightPinFields : error_First4ofCardNumber_CreatePin");

				trackInvalidPinError();
			}
			break;

		// The only place pinVerified becomes true and the error counter is reset.
		case successValid__CreatePin:
			if (showCreatePinError) {

				pinVerified = true;
				PinUtils.showSuccess(createPinFields,
						createPinValidationIcon);
				createPinErrorView.setVisibility(View.GONE);

				Utils.log(
						ChipAndPinLandingFragment.class.getSimpleName(),
						"highLightPinFields : successValid__CreatePin");

				verifyCount = 0;
			}
			break;
		case successValidConfirmPin:
			if (showCreatePinError == false) {
				PinUtils.showSuccess(confirmPinFields,
						confirmPinValidationIcon);
				confirmPinErrorView.setVisibility(View.GONE);

				Utils.log(
						ChipAndPinLandingFragment.class.getSimpleName(),
						"highLightPinFields : successValidConfirmPin");
			}
			break;

		case errorPinsMisMatch:
			if (showCreatePinError == false) {
				showConfirmPinError(activity
						.getString(R.string.error_pins_must_match));

				Utils.log(
						ChipAndPinLandingFragment.class.getSimpleName(),
						"highLightPinFields : errorPinsMisMatch");

				HashMap<String, Object> confirmContextData = new HashMap<String, Object>();
				confirmContextData.put("my.prop10", "Chip PIN: Mismatched PIN");

				TrackingHelper.trackPageView("ChipCard_CreatePIN_Error-pg", confirmContextData);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * This method moves from an existing View to the Next Screen.
	 */
	final void proceedToNextStep() {

		if (masterFragment != null) {
			final HashMap<String, Object> contextData = new HashMap<String, Object>();
			contextData.put("my.events", "event9");
			TrackingHelper
					.trackPageView("ChipCard_CreatePIN_Complete-pg",
							contextData);

			int emptyIndex = getFirstEmptyPinIndex();

			// With every field filled, getFirstEmptyPinIndex returns 3, so it is the last field
			// that stops taking focus.
			pinFields[emptyIndex].setFocusable(false);

			// A chip-card entry for a card that is not yet active gets the manage-card
			// confirmation. Every other case gets the account-profile confirmation with the chosen
			// or only user name.
			if ((masterFragment.entryPoint == ChipAndPinMasterFragment.EntersThrough.ChipCard)
					&& (masterFragment.cardAlreadyActive == false)) {

				masterFragment
						.replaceFragment(new ChipAndPinManageCardConfirmationModel());
			} else {
				Bundle bundle = new Bundle();
				// The spinner is visible only when there is more than one customer, so its
				// position picks the name. Otherwise the single name shown in userNameView is
				// used.
				bundle.putString("userName",
						userSpinner.isShown() ? userNames
								.get(userSpinner.getSelectedItemPosition())
								: userNameView.getText().toString());

				ChipAndPinAccountProfileConfirmationModel modal = new ChipAndPinAccountProfileConfirmationModel();

				modal.setArguments(bundle);
				masterFragment.replaceFragment(modal);
			}
		}
	}

	/**
	 * update descriptions, button label and user part based on the case(card
	 * already active or chip card, multiple customers or one customer, etc.)
	 */
	private void updateDescription() {
		StringBuilder sb = new StringBuilder();

		if (enteredThrough == ChipAndPinMasterFragment.EntersThrough.AccountProfile) {
			sb.append(activity
					.getString(R.string.description_create_pin_common));
			sb.append(" ");
			sb.append(activity
					.getString(R.string.description_create_pin_account_profile));
			actionButton.setText(R.string.create);
		} else {
			sb.append(activity
					.getString(R.string.description_create_pin_common));
			sb.append(" ");
			sb.append(activity
					.getString(R.string.description_create_pin_activate_chip));
			actionButton.setText(R.string.activate_card);
		}

		createPinDescriptionView.setText(sb.toString());

		// More than one name shows the spinner, and exactly one shows the plain name. With no
		// names, neither view is changed.
		if ((userNames != null) && (userNames.size() > 1)) {
			userNameView.setVisibility(View.GONE);
			userSpinner.setVisibility(View.VISIBLE);
			setupUserSpinner();
		} else if ((userNames != null) && (userNames.size() == 1)) {
			userNameView.setText(userNames.get(0));
			userNameView.setVisibility(View.VISIBLE);
			userSpinner.setVisibility(View.GONE);
		}
	}

	/**
	 * Populates the user spinner
	 */
	public void setupUserSpinner() {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				R.layout.spinner_selected_item_chip, userNames) {
			// Override if you need special settings for your spinner
		};

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		userSpinner.setAdapter(adapter);
		userSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Clears the last filled pin field and returns it, or the first field if
	 * all of them are empty.
	 */
	private TextView getLastFilledPinField() {
		TextView returnValue = pinFields[0];

		boolean keepLooking = true;

		// Scans from field 3 down to field 0 and clears only the highest non-empty field. For
		// example, with "12" entered, field 1 is cleared and returned. When all fields are empty,
		// nothing is cleared and field 0 is returned.
		for (int i = (pinFields.length - 1); keepLooking && (i >= 0); i--) {
			if (pinFields[i].getText().length() > 0) {
				keepLooking = false;

				returnValue = pinFields[i];

				clearPinField(pinFields[i]);

				// Field 0 being the one cleared means the whole PIN in pinFields is now empty, so
				// that PIN's error styling is reset.
				if (i == 0) {
					resetErrorsForCurrentPin();
				}
			}
		}

		return returnValue;
	}

	private void resetErrorsForCurrentPin() {

		if (currentPinType == CurrentPinType.CreatePinET) {

			resetCreatePinErrors();

			// Clearing the create PIN also clears confirm styling, but only when the confirm PIN
			// is empty too. The other branch is the mirror case.
			if (PinUtils.getPin(confirmPinFields).length() == 0) {
				resetConfirmPinErrors();
			}

		} else if (currentPinType == CurrentPinType.ConfirmPinET) {

			resetConfirmPinErrors();

			if (PinUtils.getPin(createPinFields).length() == 0) {
				resetCreatePinErrors();
			}
		}
	}

	private void resetCreatePinErrors() {
		pinVerified = false;
		PinUtils.resetStyle(createPinFields,
				createPinValidationIcon);
		createPinErrorView.setVisibility(View.GONE);

		Utils.log(
				ChipAndPinLandingFragment.class.getSimpleName(),
				"Resetting error fields for Create Pin");
	}

	private void resetConfirmPinErrors() {
		PinUtils.resetStyle(confirmPinFields,
				confirmPinValidationIcon);
		confirmPinErrorView.setVisibility(View.GONE);

		Utils.log(
				ChipAndPinLandingFragment.class.getSimpleName(),
				"Resetting error fields for Confrim Pin");
	}

	/**
	 * Focuses on the first password in the list of password edit text fields.
	 */
	protected void focusFirstPinField() {
		for (EditText pinField : pinFields) {
			clearPinField(pinField);
		}
		pinFields[0].requestFocus();
	}

	/**
	 * Clears the field of any input
	 * 
	 * @param field
	 *            - The field to clear
	 */
	private void clearPinField(TextView field) {
		field.setText("");
	}

	/**
	 * Handle passcode edit text field Change Event
	 * 
	 * @param pinField
	 *            - The pin fields being edited
	 * @param currentIndex
	 *            - Index of the current pin field
	 * @param newText
	 *            - text entered in new PIN field , may be 0, 1 .. by the user
	 * @return true if a single digit was entered
	 */
	protected boolean handlePinTextChanged(EditText pinField[],
			final int currentIndex, final Editable newText) {
		// Returns true only for exactly one digit. Empty text returns false. Anything else, such
		// as a letter or a pasted "12", is cleared at once and returns false, so the last-field
		// callers never verify or validate on it.
		boolean returnValue = true;

		TextView currentPinField = pinField[currentIndex];

		// Re-applies masking before any check, so the entered digit stays hidden even if the
		// transformation was changed elsewhere.
		if (!(currentPinField.getTransformationMethod() instanceof PasswordTransformationMethod)) {
			currentPinField
					.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		if (inputIsSingleDigit(newText)) {
			if (currentIndex < 3) {
				TextView nextPinField = getNextPinField(currentIndex);

				nextPinField.requestFocus();
			} else {
				// At the last field, getNextPinField(1) yields field 2 and getNextPinField(3)
				// yields field 3, so focus briefly leaves the last field and comes back to it.
				// Both calls are needed for that hop.
				TextView nextPinField = getNextPinField(1); // Mark to next
															// pinfield to avoid
															// showing textview
															// only from last
															// PIN edit field
				nextPinField.requestFocus();

				nextPinField = getNextPinField(currentIndex);

				nextPinField.requestFocus();
			}
		}

		else if (inputIsEmpty(newText)) {
			returnValue = false;
		}

		else {
			// Clearing fires afterTextChanged again with empty text. That call takes the empty
			// branch and stops, so this cannot recurse further.
			clearPinField(currentPinField);
			returnValue = false;
		}

		return returnValue;
	}

	/**
	 * This method returns the first empty password edit text field - otherwise
	 * returns the last text-field.
	 */
	final int getFirstEmptyPinIndex() {
		int returnValue = 0;

		for (returnValue = 0; returnValue < pinFields.length; returnValue += 1) {
			if (pinFields[returnValue].length() == 0) {
				break;
			}
		}

		// When all four fields are filled, the loop ends at 4, so the result is clamped to the
		// last index, 3.
		if (returnValue == pinFields.length) {
			returnValue = pinFields.length - 1;
		}
		return returnValue;
	}

	/**
	 * @param currentIndex
	 *            - The index of the current pin-field
	 * @return TextView - The next pin field to show
	 */
	private TextView getNextPinField(final int currentIndex) {
		// Indexes 0 to 2 give the following field. Index 3 or higher gives the last field. Index
		// -1 gives field 0.
		TextView nextPinField = pinFields[pinFields.length - 1];

		if (currentIndex < (pinFields.length - 1)) {
			nextPinField = pinFields[currentIndex + 1];
		} else if (currentIndex < 0) {
			nextPinField = pinFields[0];
		}

		return nextPinField;
	}

	/**
	 * We will honor the backspace button and move the focus to the last
	 * password-field. This will allow the user to use the backspace-button to
	 * configure the password field.
	 * 
	 * @param view
	 *            - The view associated with the key input.
	 * @param keyCode
	 *            - The code corresponding to the key.
	 * @param event
	 *            - The event associated with the type of key, like delete or
	 *            nbr entered.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean returnValue = false;

		// Only the key-down of DEL is consumed, and the field's own delete does not run. Instead
		// the last filled field of pinFields is cleared and focused. All other keys fall through
		// to default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DEL:
				getLastFilledPinField().requestFocus();
				returnValue = true;
				break;

			default:
				break;
			}
		}
		return returnValue;
	}

	/**
	 * This method return True if the input is empty. Or it returns False if the
	 * input does have a value.
	 * 
	 * @param testInput
	 *            - Represents the test value that will be checked if it is
	 *            empty
	 * @return - True if it is represented empty, False if it does have data.
	 */
	private boolean inputIsEmpty(final CharSequence testInput) {
		return (testInput.length() == 0);
	}

	/**
	 * This method test the input and returns for a valid update.
	 * 
	 * @param testInput
	 *            - Character sequence that will be a test input.
	 * @return - True if it is a single digit, False otherwise.
	 */
	private boolean inputIsSingleDigit(final CharSequence testInput) {
		boolean returnValue = false;
		if (testInput.length() == 1) {
			// Together with the length check, this accepts exactly one character in 0 to 9.
			final String VALID_INPUTS = new String("1234567890");
			returnValue = VALID_INPUTS.contains(testInput);
		}
		return returnValue;
	}

	/**
	 * Shows Keyboard to enter data.
	 * 
	 * @param pinIndex
	 *            pin index
	 */
	protected void showKeyboard(int pinIndex) {
		final InputMethodManager inputMgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(pinFields[pinIndex],
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Hides Keyboard programmatically
	 */
	protected void hideKeyboard() {
		final Activity activity = getActivity();

		// Nothing happens when the fragment is detached or no view has focus.
		if (activity != null) {
			View view = activity.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public void verifyEnteredPin() {
		String pin = PinUtils.getPin(pinFields);

		// A PIN shorter than 4 digits is reported as a length error on the create row. Otherwise
		// PinUtils.validatePin decides, and only a successful result reaches the verifyPin service
		// call.
		if ((pin != null) && (pin.length() < 4)) {
			highlightPinFields(
					PinUtils.PinValidationCode.errorPinLessThan4, true);
		} else {
			PinUtils.PinValidationCode result = PinUtils
					.validatePin(pin);
			if (result == PinUtils.PinValidationCode.successValid__CreatePin) {

				verifyPin(pin);
			} else {
				highlightPinFields(result, true);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		Utils.log(ChipAndPinLandingFragment.class.getSimpleName(),
				"Seleceted user... " + userNames.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Initiates personalisePin service call.
	 * 
	 * @param createPin
	 *            - New pin
	 * @param confirmPin
	 *            - confirm pin
	 * @param customerBeans
	 *            - MDM Customer Beans
	 * @throws JSONException JSON exception
	 */
	public void personalizePin(String createPin, String confirmPin,
			ArrayList<ChipAndPinCustomerBean> customerBeans)
					throws JSONException {

		// The identifier is set before the request starts, so the response handling can tell which
		// call answered.
		serviceCallIdentifier = ServiceCallIdentifier.PersonalizePin;

		// With more than one customer, the spinner position picks the bean. This relies on
		// userNames being built in customerBeans order. Otherwise the first bean is used.
		ChipAndPinCustomerBean customerBean = (customerBeans != null)
				&& (customerBeans.size() > 1) ? customerBeans.get(userSpinner
						.getSelectedItemPosition()) : customerBeans.get(0);

				ChipAndPinServiceClass chipAndPinServiceClass = new ChipAndPinServiceClass(
						activity);
				chipAndPinServiceClass.personalizePin2(
						new PersonalizePinListner(this), createPin,
						confirmPin, customerBean);
	}

	/**
	 * set context data for invalid pin error.
	 */
	final void trackInvalidPinError() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("my.prop10", "Chip PIN: Invalid PIN");

        TrackingHelper.trackPageView("ChipCard_CreatePIN_Error-pg", contextData);
	}

	/**
	 * Initiates verifyPin service class.
	 * 
	 * @param createPin
	 *            - New pin
	 */
	final void verifyPin(String createPin) {
		// Set before the request for the same reason as in personalizePin.
		serviceCallIdentifier = ServiceCallIdentifier.VerifyPin;

		ChipAndPinServiceClass chipAndPinServiceClass = new ChipAndPinServiceClass(
				activity);

		try {
			chipAndPinServiceClass
					.verifyPin2(new VerifyPinListner(this), createPin);
		} catch (JSONException exception) {
			(ErrorUtilityImpl.getInstance()).showAppError(getActivity());
		}
	}

	/**
	 * Checks whether the given value is one of the restricted card prefixes.
	 * 
	 * @param cardPrefix
	 *            - The card prefix to check
	 * @return boolean - true if the prefix is restricted
	 */
	final boolean isRestrictedCardPrefix(final String cardPrefix) {
		boolean result = false;
		// Exact, whole-string matches against a fixed list of eight values. Any other length never
		// matches, and a null argument throws.
		if (cardPrefix.equalsIgnoreCase("4001804")
				|| cardPrefix.equalsIgnoreCase("4001805")
				|| cardPrefix.equalsIgnoreCase("4031807")
				|| cardPrefix.equalsIgnoreCase("4001801")
				|| cardPrefix.equalsIgnoreCase("4001802")
				|| cardPrefix.equalsIgnoreCase("4001803")
				|| cardPrefix.equalsIgnoreCase("4001809")
				|| cardPrefix.equalsIgnoreCase("4001810")) {
			result = true;
		}
		return result;
	}

	/**
	 * Initiates activate card service call.
	 * 
	 * @param cardSequenceNumber
	 *            - Card number
	 */
	public void activatePin(String cardSequenceNumber) {
		// Set before the request for the same reason as in personalizePin.
		serviceCallIdentifier = ServiceCallIdentifier.ActivatePin;

		ManageCardsServiceClass manageCardsServiceClass = new ManageCardsServiceClass(
				activity);
		try {
			manageCardsServiceClass.activateCard2(new ActivateCardListner(this),
					cardSequenceNumber);
		} catch (JSONException exception) {
			(ErrorUtilityImpl.getInstance()).showAppError(getActivity());
		}
	}

	/**
	 * Shows activation error modal
	 */
	public void showActivationErrorModal() {

		final Runnable closeBtn = new Runnable() {

			@Override
			public void run() {
			}
		};

		final EnhancedContentModal errorModal = new EnhancedContentModal(
				activity, R.string.system_error_modal_title,
				R.string.system_error_modal_activate_card_text,
				R.string.replace_card_close_btn, closeBtn);

		errorModal.hideErrorIcon(); // Does not display icon/image

		((CardDrawerActivity) activity).showCustomAlert(errorModal);
	}

	/**
	 * A touch on a PIN row makes it the row being edited: the digits go to its first empty field,
	 * with the keyboard shown, whichever field was touched.
	 */
	static final class PinFieldTouchListner implements View.OnTouchListener {
		private final ChipAndPinLandingFragment fragment;
		private final int pinIndex;
		private final PasscodeEditText[] fields;
		private final boolean confirmPin;

		PinFieldTouchListner(final ChipAndPinLandingFragment fragment, final int pinIndex,
				final PasscodeEditText[] fields, final boolean confirmPin) {
			this.fragment = fragment;
			this.pinIndex = pinIndex;
			this.fields = fields;
			this.confirmPin = confirmPin;
		}

		@Override
		public boolean onTouch(final View view, final android.view.MotionEvent event) {
			if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
				fragment.pinFields = fields;
				fragment.currentPinType = confirmPin ? CurrentPinType.ConfirmPinET : CurrentPinType.CreatePinET;
				final int index = Math.min(pinIndex, fragment.getFirstEmptyPinIndex());
				fields[index].requestFocus();
				fragment.showKeyboard(index);
			}
			return true;
		}
	}

	/** Repeats the PIN step that asked for strong authentication once the user has passed it. */
	static final class PinStrongAuthHandler extends com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler {
		private final ChipAndPinLandingFragment fragment;

		PinStrongAuthHandler(final ChipAndPinLandingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onStrongAuthSuccess(final Object data) {
			super.onStrongAuthSuccess(data);
			if (fragment.serviceCallIdentifier == ServiceCallIdentifier.VerifyPin) {
				fragment.verifyEnteredPin();
			} else if (fragment.serviceCallIdentifier == ServiceCallIdentifier.ActivatePin) {
				fragment.activatePin(fragment.masterFragment.getCardSequenceId());
			} else {
				fragment.validatePins(ConfirmPinValidationType.Manual);
			}
		}
	}

	/** Hands a service error to the card's error handler, which may ask for strong authentication. */
	static void handleServiceError(final ChipAndPinLandingFragment fragment, final Object error) {
		if (error instanceof com.talrolio.mobile.network.error.bean.ErrorBean) {
			new com.talrolio.mobile.card.network.error.CardErrorHandlerImpl(new PinStrongAuthHandler(fragment))
					.handleError(fragment.activity, (com.talrolio.mobile.network.error.bean.ErrorBean) error);
		} else {
			ErrorUtilityImpl.getInstance().showAppError(fragment.activity);
		}
	}

	/**
	 * The server's check of the new PIN: a PIN it accepts is marked valid and the confirm row takes
	 * over; a PIN it refuses (a 400 answer) sends the user to the PIN guidelines.
	 */
	static final class VerifyPinListner implements com.talrolio.mobile.card.common.CardEventListener {
		private final ChipAndPinLandingFragment fragment;

		VerifyPinListner(final ChipAndPinLandingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(final Object data) {
			fragment.highlightPinFields(PinUtils.PinValidationCode.successValid__CreatePin, true);
			fragment.pinFields = fragment.confirmPinFields;
			fragment.currentPinType = CurrentPinType.ConfirmPinET;
			fragment.confirmPinFields[fragment.getFirstEmptyPinIndex()].requestFocus();
		}

		@Override
		public void OnError(final Object error) {
			if (error instanceof com.talrolio.mobile.network.error.bean.ErrorBean
					&& String.valueOf(((com.talrolio.mobile.network.error.bean.ErrorBean) error).getStatus()).contains("400")) {
				fragment.highlightPinFields(PinUtils.PinValidationCode.error_First4ofCardNumber_CreatePin, true);
			} else {
				handleServiceError(fragment, error);
			}
		}
	}

	/**
	 * The new PIN is set: a chip card that is not active yet is activated next, else the
	 * confirmation shows.
	 */
	static final class PersonalizePinListner implements com.talrolio.mobile.card.common.CardEventListener {
		private final ChipAndPinLandingFragment fragment;

		PersonalizePinListner(final ChipAndPinLandingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(final Object data) {
			if (fragment.masterFragment.entryPoint == ChipAndPinMasterFragment.EntersThrough.ChipCard
					&& !fragment.masterFragment.cardAlreadyActive) {
				fragment.activatePin(fragment.masterFragment.getCardSequenceId());
			} else {
				fragment.proceedToNextStep();
			}
		}

		@Override
		public void OnError(final Object error) {
			handleServiceError(fragment, error);
		}
	}

	/** The card is active: the confirmation shows; a refused activation shows its error modal. */
	static final class ActivateCardListner implements com.talrolio.mobile.card.common.CardEventListener {
		private final ChipAndPinLandingFragment fragment;

		ActivateCardListner(final ChipAndPinLandingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(final Object data) {
			fragment.proceedToNextStep();
		}

		@Override
		public void OnError(final Object error) {
			fragment.showActivationErrorModal();
		}
	}
}

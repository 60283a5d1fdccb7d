/*
 * Lets the user type a new four-digit debit card PIN twice, one digit per EditText, checks both
 * entries, and submits the change through a service call. onCreateView finds the two field groups
 * and wires each field with a delete-key listener, a touch listener that redirects focus, and a
 * text watcher. It then restores the card and any saved digits and errors from the arguments, and
 * records an empty PIN map. The watcher moves focus forward as digits arrive and clears inline
 * errors. The change button runs validateNewPin and, on success, picks one of two submit paths
 * from a user value. Cancel and back compare the current entries with the recorded map to decide
 * whether to ask before leaving.
 */
package com.talrolio.mobile.bank.debitcard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.debitcard.uni.DebitCardPrePopulateFragment;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.debitcard.ChangePinRequest;
import com.talrolio.mobile.bank.services.debitcard.DebitCardHelper;
import com.talrolio.mobile.bank.services.debitcard.Debitcard;
import com.talrolio.mobile.bank.services.debitcard.EncryptPinRequest;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Screen where the user enters a new debit card PIN and re-enters it for
 * confirmation before the PIN change is submitted.
 */

public class ChangeCardPinFragmentNew extends BaseFragment implements
BankErrorHandlerDelegate, ShowModalInterface, FragmentOnBackPressed {

	/**
	 * Four single-digit fields for the new PIN, filled in onCreateView from newPinFieldIds in
	 * position order. The text watcher clears anything that is not one digit, so concatPasscode on
	 * this array gives the typed PIN.
	 */
	protected EditText[] newPinFields = new EditText[NUM_PINCODE_FIELDS];
	protected EditText[] confirmPinFields = new EditText[NUM_PINCODE_FIELDS];
	TextView pageTitleView;
	TextView cardStatusView;
	ImageView cardImageView;
	ImageView pinTipsView;
	/**
	 * Set to true by focusLastFilledField when delete is pressed. The text watcher on the last
	 * field reads it before hiding the keyboard and resets it to false.
	 */
	boolean skipFocusChange = false;
	/**
	 * Kept so that showCancelConfirmation does not build a second dialog while one is still
	 * showing.
	 */
	BankCustomTwoButtonModal twoButtonModal = null;
	/**
	 * Copy of getArguments taken at the start of onCreateView. readSavedArguments and its delayed
	 * runnable read saved PINs, the tips flag and error texts from it.
	 */
	Bundle savedArguments = null;
	
	TextView cardActiveStatusView;
	/**
	 * Static, so it can be read without an instance. This class only ever sets it to true, in
	 * onCreateView.
	 */
	public static boolean isPinScreenActive = false;
	/**
	 * TextViews to display inline errors for each field
	 */
	TextView oldPinErrorView;
	TextView newPinErrorView;
	TextView confirmPinErrorView;
	TextView generalErrorView;
	Context context;
	TextView createPinView;
	private TextView cardEndingView;
	private Button changePinButton;
	private Button cancelButton;
	private ScrollView scrollView;
	public Debitcard debitCard;
	private boolean showTips = false;
	/**
	 * Both maps are static and shared by every instance. initialPinValues is the empty snapshot
	 * taken in onCreateView. isModalShowing rebuilds editedPinValues from the fields and compares
	 * the two.
	 */
	public static HashMap<String, String> initialPinValues = new HashMap<String, String>();
	public static HashMap<String, String> editedPinValues = new HashMap<String, String>();
	
	private static String fragmentTag = "changecardpinfragment";
	// View ids of the PIN digit fields
	private static final int[] newPinFieldIds = new int[ChangeCardPinFragmentNew.NUM_PINCODE_FIELDS];
	static {
		// Entry i is the view id of digit position i. onCreateView and the touch listener both
		// rely on this order.
		newPinFieldIds[0] = R.id.newpasscode01;
		newPinFieldIds[1] = R.id.newpasscode02;
		newPinFieldIds[2] = R.id.newpasscode03;
		newPinFieldIds[3] = R.id.newpasscode04;
	}
	private static final int[] confirmPinFieldIds = new int[ChangeCardPinFragmentNew.NUM_PINCODE_FIELDS];
	static {
		confirmPinFieldIds[0] = R.id.confirmpasscode01;
		confirmPinFieldIds[1] = R.id.confirmpasscode02;
		confirmPinFieldIds[2] = R.id.confirmpasscode03;
		confirmPinFieldIds[3] = R.id.confirmpasscode04;
	}

	/**
	 * Obtained in onCreateView and used by showKeyboardFor and by the touch listener to force the
	 * keyboard open.
	 */
	InputMethodManager inputMethodManager;
	/**
	 * Read only by refreshErrorVisibility, which shows the general error view while either flag is
	 * true.
	 */
	boolean newPinError, confirmPinError;
	/**
	 * Set once a field of that group is tapped. confirmPinTouched decides whether tapping a new
	 * PIN field marks the confirm group as in error.
	 */
	public boolean newPinTouched;
	public boolean confirmPinTouched;

	/**
	 * Order matters here. The fields must be found before listeners are attached, and they are
	 * cleared before readSavedArguments restores digits so the restore is not wiped.
	 * readSavedArguments must run before populateCardDetails and loadCardImage, because both
	 * dereference the debitCard it sets.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		savedArguments = getArguments();
		View view = inflater.inflate(R.layout.bank_activate_card_pin, null);
		for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
			newPinFields[i] = (EditText) view.findViewById(newPinFieldIds[i]);
		}
		for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
			confirmPinFields[i] = (EditText) view
					.findViewById(confirmPinFieldIds[i]);
		}
		createPinView = (TextView) view.findViewById(R.id.create_pin);
		inputMethodManager = ((InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE));

		oldPinErrorView = (TextView) view
				.findViewById(R.id.bank_old_password_field_error);

		newPinErrorView = (TextView) view.findViewById(R.id.bank_new_password_field_error);

		confirmPinErrorView = (TextView) view
				.findViewById(R.id.bank_confirm_password_field_error);
		cardEndingView = (TextView) view.findViewById(R.id.card_ending_no);
		changePinButton = (Button) view
				.findViewById(R.id.debit_Change_pin_button);
		generalErrorView = (TextView) view.findViewById(R.id.general_error_view);
		cancelButton = (Button) view.findViewById(R.id.cancel_button);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView1);
		cardActiveStatusView = (TextView) view.findViewById(R.id.card_active_status);
		pageTitleView = (TextView) view.findViewById(R.id.page_title);

		cardStatusView = (TextView) view.findViewById(R.id.card_status);
		cardImageView = (ImageView) view.findViewById(R.id.cardimage_small);
		pinTipsView = (ImageView) view.findViewById(R.id.pin_tips);

		setupPasscodeFields(newPinFields);
		setupPasscodeFields(confirmPinFields);

		// Each clear runs that field's text watcher with empty text. That only resets backgrounds
		// and hides inline errors, because an empty value never moves focus.
		clearPasscodeFields(newPinFields);
		clearPasscodeFields(confirmPinFields);

		// Digits restored later by readSavedArguments go through the text watchers and can move
		// focus on from this field.
		newPinFields[0].requestFocus();

		this.readSavedArguments();
		populateCardDetails();

		bindButtonListeners();
		loadCardImage();

		isPinScreenActive = true;

		BankTrackingHelper
		.trackPageById(R.string.debit_card_pgtracking_change_pin);

		// The watchers and validation read their string resources through this context, so it must
		// be set before any inline error text is compared.
		context = DiscoverActivityManager.getActiveActivity();
		createPinView.setText(getResources().getString(
				R.string.new_pin));


		changePinButton.setText(getResources().getString(R.string.Change_pin));

		cardActiveStatusView.setText(getResources().getString(R.string.active));
		pageTitleView.setVisibility(View.GONE);
		
		// The tips icon records a page view and a tap event, then opens the secure PIN tips modal.
		pinTipsView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				BankTrackingHelper
				.trackPageById(R.string.debit_card_pgtracking_tips_secure_pin_modal);
				HashMap<String, Object> tipsPropertyMap = new HashMap<String, Object>();
				tipsPropertyMap.put(DiscoverActivityManager.getActiveActivity()
						.getResources().getString(R.string.context_Property_1),
						DiscoverActivityManager.getActiveActivity().getString(R.string.secure_pipn_tips_btn));
				TrackingHelper.trackTapTarget(null,tipsPropertyMap);
				showSecureTipsModal();
			}
		});

		// The general error view draws its text with an icon font loaded from the app's assets, at
		// 18 sp.
		Typeface iconFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fontawesome.ttf");
		generalErrorView.setTypeface(iconFont);
		generalErrorView.setTextSize(18);

		// The snapshot holds two empty strings, matching the fields just cleared. If
		// readSavedArguments restored new PIN "12", the edited map {createPin=12, confirmPin=}
		// already differs, so cancel will ask for confirmation.
		try {
			initialPinValues = buildPinMap("", "");
		} catch (Exception e) {
			Log.e("intial Map Exception",e.toString());
		}
		return view;
	}

	/**
	 * Wires exactly positions 0 to 3, matching NUM_PINCODE_FIELDS of four. A longer array would
	 * leave its extra fields without listeners.
	 */
	private void setupPasscodeFields(final EditText[] texts) {
		setupPasscodeField(texts, 0);
		setupPasscodeField(texts, 1);
		setupPasscodeField(texts, 2);
		setupPasscodeField(texts, 3);
	}

	/**
	 * Gives one field its listeners and masks its text. The index captured here tells the watcher
	 * whether it serves the last position, where focus leaves the group instead of moving to the
	 * next field.
	 */
	protected void setupPasscodeField(final EditText[] texts, final int index) {
		final EditText field = texts[index];
		field.setOnKeyListener(new PasscodeKeyListner(texts, index));
		field.setOnTouchListener(new PasscodeTouchListner(texts, index));
		field.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("as cac--------1---");
				// An edit in the new PIN group clears a visible mismatch message under the confirm
				// group, together with the confirm backgrounds, since the pair is being retyped.
				// The new group's own error is hidden on every edit.
				if (texts.equals(newPinFields)) {
					if((confirmPinErrorView.getVisibility() == View.VISIBLE) && (confirmPinErrorView.getText().equals(context.getResources().getString(R.string.pin_do_not_match))))
					{
						resetFieldsAndHideError(confirmPinFields, confirmPinErrorView);
					}
					resetFieldsAndHideError(newPinFields,newPinErrorView);
				}
				// Mirror case: editing the confirm group also resets the new group when the
				// mismatch message is showing.
				if (texts.equals(confirmPinFields)) {
					if((confirmPinErrorView.getVisibility() == View.VISIBLE) && (confirmPinErrorView.getText().equals(context.getResources().getString(R.string.pin_do_not_match))))
					{
						resetFieldsAndHideError(newPinFields,newPinErrorView);
					}
					resetFieldsAndHideError(confirmPinFields,confirmPinErrorView);
				}
				// On the last field, handleDigitEntered returns true only for a single digit. A
				// digit in the new group's last field sends focus to the first confirm field. In
				// the confirm group's last field, the keyboard is hidden unless skipFocusChange
				// was set by a delete.
				if (index == (NUM_PINCODE_FIELDS) - 1) {
					// If this is the last field, definitely don't move
					// focus off this view.
					if (!handleDigitEntered(NUM_PINCODE_FIELDS - 1, s, texts)) {
						skipFocusChange = false;
						return;
					}
					// Only the next statement belongs to this if. The skipFocusChange check below
					// runs for either group but hides the keyboard only for the confirm group.
					if (texts.equals(newPinFields))
						confirmPinFields[0].requestFocus();
						if (!skipFocusChange) {
							if (texts.equals(confirmPinFields)) {
								hideKeyboard();
								
								skipFocusChange = false;
							}
						}
					} else {
						// Any position before the last clears the delete flag and advances focus
						// only when a digit was entered.
						skipFocusChange = false;
						// Not the last field so go ahead and move focus off
						// if there's a digit.
						handleDigitEntered(index, s, texts);
					}
				// Reaching here on the last field means the first pass saw a digit, because a
				// non-digit returned early above. The same checks then run again and request the
				// same focus a second time.
				if (texts.equals(newPinFields)) {
					if((confirmPinErrorView.getVisibility() == View.VISIBLE) && (confirmPinErrorView.getText().equals(context.getResources().getString(R.string.pin_do_not_match))))
					{
						resetFieldsAndHideError(confirmPinFields, confirmPinErrorView);
					}
					resetFieldsAndHideError(newPinFields,newPinErrorView);
				}
				if (texts.equals(confirmPinFields)) {
					if((confirmPinErrorView.getVisibility() == View.VISIBLE) && (confirmPinErrorView.getText().equals(context.getResources().getString(R.string.pin_do_not_match))))
					{
						resetFieldsAndHideError(newPinFields,newPinErrorView);
					}
					resetFieldsAndHideError(confirmPinFields,confirmPinErrorView);
				}
				if (index == (NUM_PINCODE_FIELDS) - 1) {
					// If this is the last field, definitely don't move
					// focus off this view.
					if (!handleDigitEntered(NUM_PINCODE_FIELDS - 1, s, texts))
					{
						skipFocusChange = false;
					}
					else
					{
					if (texts.equals(newPinFields))
						confirmPinFields[0].requestFocus();
						if (!skipFocusChange) {
							if (texts.equals(confirmPinFields)) {
								hideKeyboard();
								
								skipFocusChange = false;
							}
						}
					}
				}
					else 
					{
						skipFocusChange = false;
						// Not the last field so go ahead and move focus off
						// if there's a digit.
						handleDigitEntered(index, s, texts);
					}

			}
		});
	}

	/**
	 * Every clear runs that field's text watcher, which resets the group's backgrounds and hides
	 * its inline error.
	 */
	protected void clearPasscodeFields(EditText[] texts) {
		for (EditText edit : texts)
			clearText(edit);
	}

	private void clearText(TextView tv) {
		tv.setText("");
	}

	/**
	 * Clears the last field that holds a digit and returns it so that focus
	 * can be moved there. Returns the first field when all are empty.
	 */
	final TextView focusLastFilledField(EditText[] texts) {
		// The text watcher run by the clear below resets this flag to false. For example, with
		// digits in fields 0 and 1, field 1 is cleared and returned.
		skipFocusChange = true;
		for (int index = texts.length - 1; index >= 0; --index) {
			if (texts[index].length() > 0) {
				clearText(texts[index]);
				return texts[index];
			}
		}
		return texts[0];
	}

	/**
	 * Finds the index of the first field that is not displaying a digit. If
	 * every field is filled, returns 0.
	 */
	final int findFirstEmptyIndex(EditText[] texts) {
		// Scanning stops at the first gap. For example, fields "1", "", "3", "" give 1, so a tap
		// on any field in that group focuses position 1.
		for (int i = 0; i < texts.length; ++i) {
			if (texts[i].length() == 0)
				return i;
		}
		return 0;
	}

	/**
	 * Returns the field after the given index, or the last field when the
	 * index is already at the end.
	 */
	private TextView getNextField(int id, EditText[] texts) {
		// With four fields, id 1 gives field 2 and id 3 gives field 3. For the new group's last
		// position, handleDigitEntered therefore re-focuses the same field before the watcher
		// moves focus to the confirm group.
		if (id < texts.length - 1) {
			return texts[id + 1];
		} else if (id < 0) {
			return texts[0];
		} else {
			return texts[texts.length - 1];
		}
	}

	/**
	 * Empty fields add nothing, so "1", "", "3", "" gives "13". The length alone cannot show which
	 * position is missing.
	 */
	protected String concatPasscode(EditText[] texts) {
		String value = "";
		for (int i = 0; i < texts.length; i++) {
			value += texts[i].getText();
		}
		return value;
	}

	/**
	 * Counts the characters across all fields, which equals the number of filled positions because
	 * each field holds at most one digit.
	 */
	protected int getPasscodeLength(EditText[] texts) {
		String value = "";
		for (int i = 0; i < texts.length; i++) {
			value += texts[i].getText();
		}
		return value.length();
	}

	/**
	 * Returns true only when the field now holds exactly one digit. In that case focus moves on,
	 * or is cleared at the confirm group's last position, since nothing follows it.
	 */
	protected boolean handleDigitEntered(int i, Editable s, EditText[] texts) {
		final TextView edit = texts[i];
		final TransformationMethod t = edit.getTransformationMethod();
		boolean handledPin = false;
		// Masking is re-applied in case anything replaced the password transformation, so an
		// entered digit is never shown in clear.
		if (!(t instanceof PasswordTransformationMethod)) {
			edit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		if (isSingleDigit(s)) {
			if (i == (NUM_PINCODE_FIELDS - 1) && texts.equals(confirmPinFields)) {
				texts[i].clearFocus();
			} else {
				final TextView nextField = getNextField(i, texts);
				nextField.requestFocus();
			}

			handledPin = true;
		} else if (!isEmptyText(s)) {
			clearText(edit);
		}
		return handledPin;
	}

	private boolean isEmptyText(CharSequence s) {
		return s.length() == 0;
	}

	private boolean isSingleDigit(CharSequence s) {
		// Only a one-character value found in the ten-digit string counts, so ASCII 0 to 9 pass
		// and every other character fails.
		if (s.length() == 1) {
			if (new String(
					new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9',
							'0' }).contains(s))
				return true;
		}
		return false;
	}

	/**
	 * Sets the grey line background on all four fields and hides the given view. It leaves the
	 * error flags and the general error view unchanged.
	 */
	private void resetFieldsAndHideError(EditText[] texts, TextView viewToHide) {
		for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
			texts[i].setBackgroundResource(R.drawable.common_edit_text_grey_line);
		}
		viewToHide.setVisibility(View.GONE);
	}

	protected void showKeyboardFor(int i, EditText[] texts) {
		// SHOW_FORCED opens the soft keyboard for the field at position i even if the user did not
		// request it.
		inputMethodManager.showSoftInput(texts[i],
				android.view.inputmethod.InputMethodManager.SHOW_FORCED);

	}

	protected void hideKeyboard() {
		// Does nothing when the fragment is detached or no view has focus, since the focused
		// view's window token is what gets the keyboard hidden.
		final Activity activity = getActivity();
		if (activity != null) {
			final View v = activity.getCurrentFocus();
			if (v != null) {
				final InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the keyboard from opening on its own when the screen resumes. The fields open it
		// explicitly through showKeyboardFor.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void bindButtonListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				HashMap<String, Object> propertyMap = new HashMap<String, Object>();
				propertyMap.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
						DiscoverActivityManager.getActiveActivity().getString(R.string.cancel_btn_change_pin));
				TrackingHelper.trackTapTarget(null, propertyMap);

				// isModalShowing is true when either group differs from the empty snapshot. In
				// that case the user confirms before leaving; otherwise the back stack is popped
				// at once.
				final boolean showModals = isModalShowing();
				if (true == showModals) {
					showCancelConfirmation();
				} else {
					returnToPreviousScreen();
				}

			}
		});

		// validate both PINs before submitting the change
		changePinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Scroll the scrollView to the top
				scrollToTop();

				// Both PINs are read in field order. validateNewPin shows the inline errors and
				// stops the submit when they are incomplete or differ.
				String retypedPin = concatPasscode(confirmPinFields);
				String newPin = concatPasscode(newPinFields);

				if (!validateNewPin(retypedPin, newPin))
					return;
				
				HashMap<String, Object> propertyMap = new HashMap<String, Object>();
				propertyMap.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
						DiscoverActivityManager.getActiveActivity().getString(R.string.change_pin_success_btn));
				TrackingHelper.trackTapTarget(null, propertyMap);

				// When the user value read here contains the debit card marker, the new PIN is
				// sent in a ChangePinRequest. Otherwise the card-only submit is used.
				if (BankUser.instance().getThalesValue() != null && BankUser.instance().getThalesValue().contains("debitcards:thales")) {
					submitThalesPinChange();
				} else {
					submitPinChange();
				}

			}
		});
	}

	/**
	 * Returns false and shows inline errors when either entry is not four characters or the two
	 * differ. A match clears all errors and returns true. For example, new "1234" with retyped
	 * "12" marks only the confirm group, focuses confirm field 2, and still sets both error flags.
	 */
	public boolean validateNewPin(String retypedPin, String newPin) {

		boolean value = true;
		if (retypedPin.length() != 4 || newPin.length() != 4) {
			// new pin or re-entered pin does not meet the required length
			if (newPin == null
					|| newPin.length() != NUM_PINCODE_FIELDS) {
				// new pin field has invalid pin
				for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
					newPinFields[i]
							.setBackgroundResource(R.drawable.edittext_invalid);
				}
				newPinErrorView.setText(R.string.pin_must_four_digits);
				newPinErrorView.setVisibility(View.VISIBLE);
			}

			if (retypedPin == null
					|| retypedPin.length() != NUM_PINCODE_FIELDS) {
				// re-enter pin field has invalid pin
				for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
					confirmPinFields[i]
							.setBackgroundResource(R.drawable.edittext_invalid);
				}
				confirmPinErrorView.setVisibility(View.VISIBLE);
				confirmPinErrorView.setText(R.string.pin_must_four_digits);
			}

			// Focus goes to the first incomplete group, at the position equal to its entered
			// length. That length is below four here, so the index stays within the array.
			if (newPin == null || newPin.length() != NUM_PINCODE_FIELDS) {
				newPinFields[newPin.length()].requestFocus();
				showKeyboardFor(newPin.length(), newPinFields);
			} else if (retypedPin == null
					|| retypedPin.length() != NUM_PINCODE_FIELDS) {
				confirmPinFields[retypedPin.length()].requestFocus();
				showKeyboardFor(retypedPin.length(), confirmPinFields);
			}
			
			// Records the failed tap with the four-digit reason as its error message.
			String pageMessage = context.getResources().getString(R.string.pin_must_four_digits);
			
			HashMap<String, Object> propertyMap = new HashMap<String, Object>();
			propertyMap.put(AnalyticsPage.ERROR_MESSAGE_KEY, context.getResources().getString(R.string.change_pin_reason) + pageMessage);
			propertyMap.put(AnalyticsPage.TAP_TARGET_KEY,
					context.getResources().getString(R.string.change_pin_unsuccess_btn));
			TrackingHelper.trackTapTarget(null, propertyMap);
			Log.i("my.prop1",context.getResources().getString(R.string.change_pin_unsuccess_btn));
			Log.i("my.prop10",context.getResources().getString(R.string.change_pin_reason) + pageMessage);
			
			// Both flags are set whichever group failed, so the general error view is shown.
			newPinError = true;
			confirmPinError = true;

			refreshErrorVisibility();
			value = false;

		} else if (!retypedPin.equals(newPin)) {
			// both new pin and retyped pin mismatch
			showPinMismatch();
			value = false;
		} else {
			// both new pin and retyped pin matches
			clearAllErrors();
		}

		return value;
	}

	/**
	 * Scroll the main view to the top of the screen
	 */
	final void scrollToTop() {
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * This function is used to show inline errors for pin mismatch situation.
	 * The function clears both the fields and sets an error image on each text
	 * field.
	 */
	private void showPinMismatch() {
		// clear the input fields
		clearPasscodeFields(newPinFields);
		clearPasscodeFields(confirmPinFields);

		// Set the error image as background image for each edit text field
		for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
			// The fields are cleared before the invalid backgrounds are set, because each clear
			// runs the text watcher, which resets the backgrounds to grey and hides the inline
			// errors.
			newPinFields[i].setBackgroundResource(R.drawable.edittext_invalid);
		}

		for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
			confirmPinFields[i]
					.setBackgroundResource(R.drawable.edittext_invalid);
		}
		// set the inline error text
		confirmPinErrorView.setVisibility(View.VISIBLE);
		
		HashMap<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put(AnalyticsPage.ERROR_MESSAGE_KEY, context.getResources().getString(R.string.change_pin_reason) + context.getResources().getString(R.string.pin_do_not_match));
		propertyMap.put(AnalyticsPage.TAP_TARGET_KEY,
				context.getResources().getString(R.string.change_pin_unsuccess_btn));
		TrackingHelper.trackTapTarget(null, propertyMap);
		Log.i("my.prop10",context.getResources().getString(R.string.change_pin_reason) + context.getResources().getString(R.string.pin_do_not_match));
		
		// reset the error text
		newPinErrorView.setText(R.string.empty);
		confirmPinErrorView.setText(R.string.pin_do_not_match);
		// Set the booleans
		newPinError = true;
		confirmPinError = true;
		// Both groups are now empty, so entry restarts at the first new PIN digit with the
		// keyboard forced open.
		newPinFields[0].requestFocus();
		showKeyboardFor(0, newPinFields);
		// Make the general error view visible
		refreshErrorVisibility();
	}

	/**
	 * This function is used to show/ hide general error view depending on the
	 * error booleans
	 */
	public void refreshErrorVisibility() {
		// The general view is hidden only when both flags are false.
		int error = newPinError || confirmPinError ? 1
				: 0;
		generalErrorView.setVisibility(error == 0 ? View.GONE : View.VISIBLE);

	}

	/**
	 * Bring both PIN groups back to normal and hide their inline errors
	 */
	private void clearAllErrors() {
		// The error flags are left unchanged, so the general error view stays visible if earlier
		// validation or a touch set either flag.
		resetFieldsAndHideError(newPinFields, newPinErrorView);
		resetFieldsAndHideError(confirmPinFields, confirmPinErrorView);
		refreshErrorVisibility();
	}

	private void populateCardDetails() {
		// Card number and nickname are shown only when the card has an account. debitCard itself
		// must already be set by readSavedArguments.
		if (debitCard.account != null) {
			cardEndingView.setText(String.valueOf(debitCard.cardNumber.ending));
			cardStatusView.setText(debitCard.account.nickname);
		}
	}

	/**
	 * This function will display a cancel confirmation modal
	 */
	final void showCancelConfirmation() {
		// A new dialog is built only when none exists or the last one is closed. The confirm
		// button leaves the screen and clears the active modal; the other button only clears the
		// active modal.
		if (twoButtonModal == null || !twoButtonModal.isShowing()) {
			twoButtonModal = new BankCustomTwoButtonModal(context);
			twoButtonModal.setTitleText(getResources().getString(
					R.string.cancel_this_action) + "?");
			twoButtonModal.setContent(R.string.cancel_this_action_content);
			twoButtonModal.hideNeedHelp();
			twoButtonModal.setOkButtonText(R.string.cancel_this_action);
			twoButtonModal.setCancelButtonText(R.string.cancel_text);
			twoButtonModal.getOkButton().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							returnToPreviousScreen();

							DiscoverModalManager.clearActiveModal();
						}
					});
			twoButtonModal.getCancelButton().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							DiscoverModalManager.clearActiveModal();
						}
					});
			showCustomAlertDialog(twoButtonModal);
		}
	}

	/**
	 * Reads the debit card and any saved PIN and error state from the
	 * fragment arguments.
	 */
	private void readSavedArguments() {
		// With arguments present, only the card is read. The restore branch also refills digits,
		// the tips flag, error backgrounds and delayed error texts.
		Bundle bundle = getArguments();
		if (bundle != null) {
			debitCard = (Debitcard) bundle.getSerializable(KEY_CHANGE_CARD_PIN);
		} else {

			debitCard = (Debitcard) savedArguments
					.getSerializable(KEY_CHANGE_CARD_PIN);
			if (savedArguments.containsKey(KEY_NEW_PIN)) {
				String newPin = savedArguments.getString(KEY_NEW_PIN);
				// Character i goes into field i. Each setText runs that field's watcher, so a
				// restored digit advances focus the same way typing does.
				for (int i = 0; i < newPin.length(); i++)
					newPinFields[i].setText(Character.toString(newPin
							.charAt(i)));
			}
			if (savedArguments.containsKey(KEY_CONFIRM_PIN)) {
				String confirmPin = savedArguments
						.getString(KEY_CONFIRM_PIN);
				for (int i = 0; i < confirmPin.length(); i++)
					confirmPinFields[i].setText(Character.toString(confirmPin
							.charAt(i)));
			}
			if(savedArguments.containsKey(KEY_ISTIPS)){

				if(savedArguments.getBoolean(KEY_ISTIPS)){
					showTips = true;
				}else{
					showTips = false;
				}
			}
			if (savedArguments.containsKey(KEY_NEW_PIN_ERROR)) {
				for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
					newPinFields[i]
							.setBackgroundResource(R.drawable.edittext_invalid);
				}
			}
			// This key has the same string value as KEY_CONFIRM_PIN_ERROR, so a saved confirm
			// error message also marks the confirm group red here. The new group is marked too
			// when the saved match flag is true.
			if (savedArguments.containsKey(SCREEN_STATE_CONFIRM_PIN_ERROR)) {
				if (savedArguments.containsKey(KEY_PIN_MATCH_ERROR)) {
					if (savedArguments.getBoolean(KEY_PIN_MATCH_ERROR)) {
						for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
							newPinFields[i]
									.setBackgroundResource(R.drawable.edittext_invalid);
						}
					}
				}
				for (int i = 0; i < NUM_PINCODE_FIELDS; ++i) {
					confirmPinFields[i]
							.setBackgroundResource(R.drawable.edittext_invalid);
				}

			}

			// The saved error texts are shown one second later on this thread's Handler.
			// showFieldError skips any message that is missing or empty.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showFieldError(generalErrorView,savedArguments.getString(KEY_GENERAL_ERROR));
					showFieldError(oldPinErrorView,savedArguments.getString(KEY_OLD_PIN_ERROR));
					showFieldError(newPinErrorView,savedArguments.getString(KEY_NEW_PIN_ERROR));
					showFieldError(confirmPinErrorView,savedArguments.getString(KEY_CONFIRM_PIN_ERROR));
				}
			}, 1000);

		}
	}	
	public void showFieldError(TextView errorView, String errorMessage) {
		// Nothing happens for a null view or an empty message. Otherwise the message is sent as an
		// analytics error and shown in the view.
		if (errorView != null && !CommonUtils.isNullOrEmpty(errorMessage)) {

			HashMap<String, Object> eventMap = new HashMap<String, Object>();
			eventMap.put(AnalyticsPage.ERROR_MESSAGE_KEY, errorMessage);
			TrackingHelper.trackTapTarget(null, eventMap);

			Log.i("my.prop10", errorMessage);

			// adds a consistent error text.
			errorView.setText(errorMessage);
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.update_pin;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationOne;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationFour;
	}

	/**
	 * Bundle keys shared with whatever builds this fragment's arguments. KEY_CONFIRM_PIN_ERROR and
	 * SCREEN_STATE_CONFIRM_PIN_ERROR hold the same value, so one entry satisfies both checks.
	 */
	final static String KEY_CHANGE_CARD_PIN = "ChangeCardpin";
	final static String KEY_OLD_PIN_ERROR = "oldpinerror";
	final static String KEY_NEW_PIN_ERROR = "newpinerror";
	final static String KEY_CONFIRM_PIN_ERROR = "confirmpinerror";
	final static String KEY_NEW_PIN = "newpin";
	final static String KEY_CONFIRM_PIN = "confirmpin";
	final static String KEY_ISTIPS = "istips";
	final static String KEY_PIN_MATCH_ERROR = "pinmatcherror";
	final static String KEY_GENERAL_ERROR = "generalerror";
	final static String SCREEN_STATE_CONFIRM_PIN_ERROR = "confirmpinerror";
	/**
	 * Sizes the field and id arrays and bounds most loops. The static id blocks and
	 * setupPasscodeFields fill exactly four positions to match it.
	 */
	final static int NUM_PINCODE_FIELDS = 4;

	public void popFragmentStack() {
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager()
		.popBackStack();
	}

	/**
	 * When the back key is pressed, asks for confirmation if PIN digits were
	 * entered, otherwise navigates back.
	 */
	@Override
	public void onBackPressed() {
		// Uses the same entry comparison as the cancel button to choose between the confirmation
		// dialog and going straight back.
		final boolean showModals = isModalShowing();
		if (showModals) {
			AreYouSureGoBackModal areYouSureGoBackModal = new AreYouSureGoBackModal(this);
			areYouSureGoBackModal.setBodyTextId(R.string.are_you_sure_cancel_body);
			areYouSureGoBackModal.showDialog();
			} else {
			AreYouSureGoBackModal areYouSureGoBackModal = new AreYouSureGoBackModal(this);
			areYouSureGoBackModal.navigateBack();
		}
	}

	/**
	 * Shows the given text in the given error view and refreshes the general
	 * error view.
	 */
	private void setErrorText(final TextView identifierView, final String text) {
		identifierView.setText(text);
		identifierView.setVisibility(View.VISIBLE);

		if(identifierView.equals(oldPinErrorView)){
		}
		refreshErrorVisibility();
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

	/**
	 * Shows an invalid PIN error in the old PIN error view.
	 */
	@Override
	public boolean handleError(BankErrorResponse response) {
		boolean errorHandled = false;
		// Every matching error overwrites the old PIN error text, so the last match wins. The name
		// must equal the literal exactly. The method returns true if at least one error matched.
		for (BankError bankError : response.errors) {
			if (bankError.name.equals("DebitCards.InvalidDebitCardPIN ")) {
				errorHandled = true;
				setErrorText(oldPinErrorView, bankError.message);
			}
		}
		return errorHandled;
	}

	/**
	 * Submits the PIN change service call for the current debit card.
	 */
	protected void submitPinChange() {
		// The service call is built from the card alone; the entered digits are not passed to it.
		BankServiceCallFactory.oneTimeChangePinCall(debitCard).submit();

	}
	
	protected void submitThalesPinChange() {
		final ChangePinRequest request = new ChangePinRequest();
		// The four digits were checked by validateNewPin before this runs.
		request.newPin = concatPasscode(newPinFields); 
		BankServiceCallFactory.changePinCall(request, debitCard).submit();		
	}
	
	public void submitEncryptedPin(String token) {
		EncryptPinRequest request = new EncryptPinRequest();
		// Keeps the session token text after its first space; for example, "X abc" gives "abc".
		// With no space, indexOf gives -1 and the whole token is kept.
		request.SessionID = ServiceCallSessionManager.getSessionToken().substring(ServiceCallSessionManager.getSessionToken().indexOf(" ") + 1);
		request.Token = token;
		String sPin = concatPasscode(newPinFields);
		request.NewPIN = sPin;
		request.OldPIN = sPin;

		BankServiceCallFactory.encryptChangePinCall(request, debitCard).submit();		
	}

	public void showSecureTipsModal() {
		final BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		BankSimpleContentModal simpleContentModal = new BankSimpleContentModal(DiscoverActivityManager.getActiveActivity(),R.string.Tips_for_secure,R.string.seure_pin_guidelines,R.string.close_text);
		simpleContentModal.hideNeedHelp();
		// The close button only dismisses the tips dialog; the entered digits stay as they are.
		simpleContentModal.getButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				simpleContentModal.dismiss();				
			}
		});
		
		drawerActivity.showCustomAlert(simpleContentModal);		
	}
	
	public void onTipsModalClosed () {
		// Sets the shared pinChanged flag before closing the dialog and popping this screen.
		DebitCardPrePopulateFragment.pinChanged = true;
		final BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		drawerActivity.closeDialog();
		popFragmentStack();
	}

	public void showSaveErrorModal() {
		final BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(
				DiscoverActivityManager.getActiveActivity(), R.string.save_pin_header,
				R.string.save_pin_msg_error, R.string.save_pin_try,
				R.string.save_pin_close);
		modal.hideNeedHelp();
		modal.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				
				HashMap<String, Object> propertyMap = new HashMap<String, Object>();
				propertyMap.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
						DiscoverActivityManager.getActiveActivity().getString(R.string.try_again_btn_change_pin));
				TrackingHelper.trackTapTarget(null, propertyMap);
				
				DiscoverModalManager.clearActiveModal();
				modal.dismiss();
				final Activity activity = DiscoverActivityManager.getActiveActivity();
				// Retry dismisses the modal and resends the last call recorded by the network call
				// manager for the active activity.
				BankNetworkServiceCallManager.getInstance().getLastServiceCall().retransmit(activity);
			}
		});
		modal.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				
				HashMap<String, Object> propertyMap = new HashMap<String, Object>();
				propertyMap.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
						DiscoverActivityManager.getActiveActivity().getString(R.string.close_btn_failure_modal));
				TrackingHelper.trackTapTarget(null, propertyMap);
				
				modal.dismiss();
				returnToPreviousScreen();
			}
		});
		
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
		drawerActivity.showCustomAlert(modal);

		BankTrackingHelper
		.trackPageById(R.string.debit_card_pgtracking_pinchange_failure_landing);
	}
	
	/**
	 * Two fixed keys, so two maps are equal exactly when both PIN strings match.
	 */
	public HashMap<String, String> buildPinMap (String createPin, String confirmPin) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("createPin", createPin);
		map.put("confirmPin", confirmPin);
		
		return map;
	}

	@Override
	public boolean isModalShowing() {
		
		// Despite the name, this reports whether the entries differ from initialPinValues; for
		// example, new "12" with an empty confirm gives true. If building the map throws, the
		// previous editedPinValues is compared instead.
		try {
		String createPin = concatPasscode(newPinFields);
		String confirmPin = concatPasscode(confirmPinFields);
		if (null == createPin) {
			createPin = "";
		}
		
		if(null == confirmPin) {
			confirmPin = "";
		}
		
		editedPinValues = buildPinMap (createPin, confirmPin);
		} catch(Exception e) {	
			Log.e("edited Map Exception",e.toString());		
		}
		return !initialPinValues.equals(editedPinValues);
	}
	
	public void returnToPreviousScreen() {
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager().popBackStack();
	}
	
	public void loadCardImage(){	

		// The image name comes from the account nickname. The "debit_" asset is loaded in the
		// variant for the current orientation and shown at half opacity. The view is made visible
		// whenever the name is non-empty, even if no bitmap was found.
		if(debitCard.account!=null){
			String cardImages = DebitCardHelper.instance().getImageName(debitCard.account.nickname);

			// To get the card image name
			if (cardImages!= null) {
				try {
					if (cardImages.length() > 0) {
						if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							Bitmap portbitmap = DebitCardHelper.instance().RetrieveImageData("debit_" + cardImages, "port");
							if (portbitmap != null)
								cardImageView.setImageBitmap(portbitmap);

						} else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							Bitmap portbitmap = DebitCardHelper.instance().RetrieveImageData("debit_" + cardImages, "land");
							if (portbitmap != null)
								cardImageView.setImageBitmap(portbitmap);
						}
						cardImageView.setAlpha(0.5f);
						cardImageView.setVisibility(View.VISIBLE);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class PasscodeKeyListner implements View.OnKeyListener {

		public PasscodeKeyListner(final EditText[] texts, final int index) {
			this.texts = texts;
		}

		private final EditText[] texts;

		@Override
		public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
			// The delete key press is consumed. On any other delete action, the last filled field
			// of the group is cleared and focused, so delete always removes the group's last digit
			// whatever field has focus.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_DEL) {
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_DEL) {
				focusLastFilledField(texts).requestFocus();
			}

			return false;
		}

	}

	/**
	 * Returns true for every touch event, so the field never handles touches itself and focus is
	 * placed only by this listener.
	 */
	private class PasscodeTouchListner implements View.OnTouchListener {

		private final int index;

		public PasscodeTouchListner(EditText[] texts, final int index) {
			this.index = index;
			this.texts = texts;
		}

		private final EditText[] texts;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int viewId = v.getId();
			boolean goToScreen = false;

			if(viewId == newPinFieldIds[0]
					|| viewId == newPinFieldIds[1]
					|| viewId == newPinFieldIds[2]
					|| viewId == newPinFieldIds[3])
			{
				HashMap<String, Object> propertyMap = new HashMap<String, Object>();
				propertyMap.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
						DiscoverActivityManager.getActiveActivity().getString(R.string.tap_newpin));
				TrackingHelper.trackTapTarget(null, propertyMap);
				newPinTouched = true;
				// When the keyboard is active it is hidden, then forced open again for the touched
				// field.
				if(inputMethodManager.isActive()){
					hideKeyboard();
					inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				}
				newPinError=false;
				resetFieldsAndHideError(newPinFields,newPinErrorView);
				int confirmLength = getPasscodeLength(confirmPinFields);
				// Tapping the new PIN group marks the confirm group in error only if it was tapped
				// before and is still incomplete. The general error view is hidden either way.
				if (confirmPinTouched && confirmLength < NUM_PINCODE_FIELDS) {
					confirmPinError = true;
					goToScreen = true;
				} else {

					confirmPinErrorView.setVisibility(View.GONE);
					confirmPinError = false;
				}
				if (!goToScreen)
					generalErrorView.setVisibility(View.GONE);
				else
					generalErrorView.setVisibility(View.GONE);
			}
			else if(viewId == confirmPinFieldIds[0]
					|| viewId == confirmPinFieldIds[1]
					|| viewId == confirmPinFieldIds[2]
					|| viewId == confirmPinFieldIds[3])
			{
				
				HashMap<String, Object> propertyMap = new HashMap<String, Object>();
				propertyMap.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
						DiscoverActivityManager.getActiveActivity().getString(R.string.re_enter_pin));
				TrackingHelper.trackTapTarget(null, propertyMap);
				confirmPinTouched = true;
				confirmPinError=false;
				if(inputMethodManager.isActive()){
					hideKeyboard();
					inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				}
				resetFieldsAndHideError(confirmPinFields,confirmPinErrorView);
				int newLength = getPasscodeLength(newPinFields);
				// Tapping the confirm group marks the new PIN group in error whenever it has fewer
				// than four digits.
				if (newLength < NUM_PINCODE_FIELDS) {
					newPinError=true;
					goToScreen = true;
				} else {
					newPinErrorView.setVisibility(View.GONE);
					newPinError = false;
				}
				if (!goToScreen)
					generalErrorView.setVisibility(View.GONE);
				else
					generalErrorView.setVisibility(View.GONE);
			}

			// Focus jumps to the first empty field of the touched group. For example, tapping
			// field 3 with only field 0 filled focuses field 1, and a full group focuses field 0.
			final int first = findFirstEmptyIndex(texts);
			texts[index].clearFocus();
			texts[first].requestFocus();

			showKeyboardFor(first, texts);
			
			return true;
		}

	}
}

/*
 * Runs the four-box passcode entry that subclasses build their screens on. Each box takes one
 * digit: a digit moves focus to the next box, and anything else is wiped. A digit in the fourth
 * box sends focus back to the first and calls bankOnPasscodeSubmitEvent. The boxes sit in a static
 * array shared by every instance; setupUI fills it from the layout, and onDestroyView empties only
 * the slots this view owns. After checking the code, subclasses call passcodeResponse to show
 * green or red, then reset.
 */
package com.talrolio.mobile.bank.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.passcode.event.BankOnPasscodeSubmitEventListener;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.json.Name;
import com.talrolio.mobile.bank.ui.widgets.PasscodeEditText;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.util.Locale;

/**
 * Base fragment for the passcode screens.
 * Shares the four digit input fields, their validation and the submit handling with its subclasses.
 */
public abstract class BankBasePasscodeFragment extends BaseFragment implements View.OnKeyListener, BankOnPasscodeSubmitEventListener {

	public static final int KEY_DELETE = KeyEvent.KEYCODE_DEL;
	private static String TAG = "PasscodeBaseFragment";

    protected TextView mPasscode_forgot;

    /**
     * Static, so all instances of every subclass share these four slots; index i holds the box
     * whose layout ID is fieldIds[i], filled in by the static block below.
     */
    protected static PasscodeEditText[] fieldTVs = new PasscodeEditText[4];
    protected Context mContext;

    /**
     * Milliseconds that passcodeResponse keeps the green or red result on screen before it resets
     * and empties the boxes.
     */
    protected int validationDelay = 1000;  //1 second
    private final static int[] fieldIds = new int[4];
    protected ImageView validationImageView;

    protected TextView headerTV;
    protected TextView passcodeGuidelinesTV;


    /**
     * Last resource passed to setHeaderText, kept so onConfigurationChanged can put the header
     * back on the freshly inflated layout.
     */
    protected int headerResource;
    protected PasscodeUtils pUtils;

	private boolean isStopping = false;

    public static final String PREFS_HAS_SEEN_OVERVIEW = "hasUserSeenOverview";
	static {
		fieldIds[0] = R.id.passcode01;
		fieldIds[1] = R.id.passcode02;
		fieldIds[2] = R.id.passcode03;
		fieldIds[3] = R.id.passcode04;

	}
    /**
     * Initialises the passcode utilities; requires an attached activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pUtils = new PasscodeUtils(getActivity().getApplicationContext(), false);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int passcodeGuidelinesVisibility = passcodeGuidelinesTV.getVisibility();
		passcodeGuidelinesTV.setVisibility(passcodeGuidelinesVisibility);

		// Rebuilds the screen from a fresh layout instead of keeping the old views: setupUI
		// rebinds the static box array to the new boxes and clears them, so digits typed before
		// the change are lost.
		LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View newView = inflater.inflate(R.layout.bank_passcode_base_layout, null);
		setupUI(newView);

		setHeaderText(headerResource);
		// getView() is the layout root returned by onCreateView; it is cast to ViewGroup, and its
		// children are replaced by the new layout.
		ViewGroup rootView = (ViewGroup) BankBasePasscodeFragment.this.getView();
		rootView.removeAllViews();
		rootView.addView(newView);

	};

	@Override
	public void onDestroyView() {
		final View root = getView();
		if (root != null) {
			// Another instance may already have put its own boxes in these shared slots, so a slot
			// is nulled only when it still holds the box found in this view under the same layout
			// ID.
			for (int i = 0; i < fieldTVs.length; i++) {
				if (fieldTVs[i] != null && root.findViewById(fieldIds[i]) == fieldTVs[i]) {
					fieldTVs[i] = null;
				}
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    /**
     * Joins the boxes in order: boxes holding 1, 2, 3 and 4 give "1234". All four slots must be
     * bound, or getText() on a null slot throws.
     */
    protected String getPasscodeString(){
        String retVal = "";

        for (int i = 0; i < fieldTVs.length; i++) {
            retVal += fieldTVs[i].getText();
        }
        return retVal;
    }

    @Override
	public void onStop() {
		super.onStop();
	}

	@Override
    public void onResume() {
		super.onResume();
        // Each return to the screen starts empty, with focus in the first box and the keyboard
        // requested for it; the window mode keeps the keyboard shown.
        clearAllFields();
        forceSoftKeyboardShown(0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    // setupUI must run before the view is returned, because it binds the static box array that
	    // the listeners and helpers below read.
	    View view = inflater.inflate(R.layout.bank_passcode_base_layout, null);
	    setupUI(view);
	    return view;
	}

    private void setupUI(View view) {
	    validationImageView = (ImageView)view.findViewById(R.id.validation);
	    validationImageView.setVisibility(View.INVISIBLE);

		passcodeGuidelinesTV = (TextView) view.findViewById(R.id.passcodeGuidelines);
		passcodeGuidelinesTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPasscodeGuidelines();
			}
		});

		passcodeGuidelinesTV.setVisibility(View.VISIBLE);

	    mPasscode_forgot = (TextView) view.findViewById(R.id.passcode_forgot);
        // The forgot-passcode link starts hidden; when tapped, it opens the forgot flow and
        // records the page for analytics.
        mPasscode_forgot.setVisibility(View.GONE);
        mPasscode_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankConductor.navigateForgot();
                BankTrackingHelper.trackPageById(R.string.bank_analytics_forgot_passcode);
            }
        });

	    headerTV = (TextView) view.findViewById(R.id.headerTV);

		mContext = getActivity();
		// The boxes must be bound before setupAllFields attaches listeners and clearAllFields
		// empties them. Clearing fires the watchers with empty text, which validatePasscodeField
		// leaves alone.
		for (int i = 0; i < 4; i++) {
			fieldTVs[i] = (PasscodeEditText) view.findViewById(fieldIds[i]);
		}
        setupAllFields();
		clearAllFields();
    }


    protected void setHeaderText(int stringId){
	    headerTV.setText(Html.fromHtml(this.getResources().getString(stringId)));

	    headerResource = stringId;
    }

    protected void showPasscodeGuidelines() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // The active activity must be a BankNavigationRootActivity or this cast throws. SSO users
        // get a different guidelines text, and any open dialog is closed before the modal is
        // shown.
        BankNavigationRootActivity navActivity  = (BankNavigationRootActivity) activity;

        PassCodeModal modal = new PassCodeModal(navActivity, R.string.passcode_dialog_guidelines_title, PasscodeUtils.ssoUser?R.string.passcode_dialog_bank_sso_guidelines_content :
            R.string.passcode_dialog_bank_guidelines_content, R.string.close_text);
        modal.hideNeedHelpFooter();
        ((BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();
        BankTrackingHelper.trackPageById(R.string.passcode_guidelines);

        navActivity.showCustomAlert(modal);
    }

    @Override
    public int getActionBarTitle(){
        return R.string.sub_section_title_Passcode;
    }

    @Override
    public int getGroupMenuLocation(){
        return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
    }

    @Override
    public int getSectionMenuLocation(){
        return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
    }

    protected boolean isPasscodeValidLocally(String token){
        return PasscodeUtils.isPasscodeValidLocally(token);
    }

	protected boolean isStopping(){
		return isStopping;
	}


	private void setupAllFields() {
		setupPasscodeField(0);
		setupPasscodeField(1);
		setupPasscodeField(2);
        setupSubmit();
	}



    protected void setupPasscodeField(int fieldInt) {

        final int fieldInt2 = fieldInt;

        final PasscodeEditText localTextView = fieldTVs[fieldInt];

		localTextView.setOnKeyListener(this);

		localTextView.setOnTouchListener(new PasscodeTouchListner(fieldInt));

        localTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        localTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                validatePasscodeField(fieldInt2, s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
    }

    /**
     * Returns true only for a single digit, after moving focus on. A non-digit or multi-character
     * entry is wiped, which fires this watcher again with empty text and returns false; empty text
     * changes nothing. The mask is reapplied first if something replaced it.
     */
    protected boolean validatePasscodeField(int fieldInt, Editable s) {

	    boolean retVal = false;

        final PasscodeEditText localTextView = fieldTVs[fieldInt];

        if (!(localTextView.getTransformationMethod() instanceof PasswordTransformationMethod))
            localTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        if (isCharNumeric(s)) {
            advanceInput(fieldInt).requestFocus();
	        retVal = true;
        } else if (!isCharEmpty(s)) {
            clearField(localTextView);
        }

		return retVal;

    }

    /**
     * Gives the box after fieldInt, or the last box when fieldInt is already the last: 0 gives box
     * 1, 2 gives box 3, and 3 gives box 3 again.
     */
    private TextView advanceInput(int fieldInt) {
        if (fieldInt < (fieldTVs.length - 1))
            return fieldTVs[fieldInt + 1];
        else if (fieldInt < 0)
            return fieldTVs[0];
        else
            return fieldTVs[fieldTVs.length - 1];
    }

    /**
     * True only for exactly one character from 0 to 9: "7" passes, while "a", "" and "12" do not.
     */
    private boolean isCharNumeric(CharSequence c) {
        return (c.length() == 1) ? new String("1234567890").contains(c)
                : false;
    }

    private boolean isCharEmpty(CharSequence c) {
        return c.length() == 0;
    }

    protected void clearAllFields() {
        for (TextView field : fieldTVs) {
            clearField(field);
        }
        fieldTVs[0].requestFocus();
    }

    private static void clearField(TextView field) {
        field.setText("");
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean retVal = false;

        // Key-down returns false, so it is left to default handling. Work happens on key-up, which
        // is then passed to the activity's onKeyUp, and that result is returned.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // key down events are not handled
        } else {

            if (keyCode == KEY_DELETE) {
                // Delete clears the last filled box and puts focus there, so the next digit
                // refills it.
                deleteLatestInput().requestFocus();
            }

            // pass the key up event on to the activity
            retVal = super.getActivity().onKeyUp(keyCode, event);
        }


        return retVal;

    }

    /**
     * Scans from the last box backwards and clears the first non-empty one: with digits in boxes 0
     * and 1, box 1 is cleared and returned. When all are empty, box 0 is returned unchanged. It is
     * static, so it acts on whichever boxes were bound last.
     */
    public static TextView deleteLatestInput() {
        for (int i = fieldTVs.length - 1; i >= 0; i--) {
            if (fieldTVs[i].length() > 0) {
                clearField(fieldTVs[i]);
                return fieldTVs[i];
            }
        }

        return fieldTVs[0];
    }

    /**
     * Index of the first empty box, or 0 when all four are filled: with boxes 0 and 1 filled, this
     * gives 2.
     */
    private int getNextInput() {

        int retVal = 0;

	    for (int i = 0; i<fieldTVs.length; i++){
            if (fieldTVs[i].length() == 0) {
		        retVal = i;
		        break;
	        }
        }

        return retVal;

    }

	/**
	 * Forces entry in order. Touching any box other than the first empty one moves focus and the
	 * keyboard to that empty box and consumes the touch, so the touched box never gets the cursor.
	 */
	private class PasscodeTouchListner implements View.OnTouchListener {

		private int fieldInt;

		public PasscodeTouchListner(int fieldInt){
			this.fieldInt = fieldInt;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean retVal = false;

			final int nextInput = BankBasePasscodeFragment.this.getNextInput();

			if (fieldInt != nextInput){

				fieldTVs[fieldInt].clearFocus();
				fieldTVs[nextInput].requestFocus();
				forceSoftKeyboardShown(nextInput);

				retVal = true;

			}



			return retVal;

		}
	}

    protected void forceSoftKeyboardShown(int fieldInt) {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fieldTVs[fieldInt], InputMethodManager.SHOW_IMPLICIT);
    }

    protected void forceSoftKeyboardHidden() {
	    final Activity activity = getActivity();

	    // Does nothing when the fragment is detached or no view has focus, since the keyboard is
	    // hidden through the focused view's window token.
	    if (activity != null) {
		    final View activityView = activity.getCurrentFocus();
		    if (activityView != null) {
			    final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    inputManager.hideSoftInputFromWindow(activityView.getWindowToken(), 0);
		    }
	    }
    }

	/**
	 * Sets up a listner for the final input field
	 */
	private void setupSubmit() {

		// Box 3 is the last box. A valid digit here sends focus back to box 0 and fires
		// bankOnPasscodeSubmitEvent while all four digits are still in the boxes.
		final int fieldInt = 3;
		final int fieldInt2 = fieldInt;
		final PasscodeEditText localTextView = fieldTVs[fieldInt];
		localTextView.setOnKeyListener(this);
		localTextView.setOnTouchListener(new PasscodeTouchListner(fieldInt));

		localTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
		localTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (validatePasscodeField(fieldInt2, s)){
					fieldTVs[0].requestFocus();
					bankOnPasscodeSubmitEvent();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		});
	}


    /**
     * Shows green with a tick or red with a cross, then after validationDelay (1000 ms unless
     * changed) restores the neutral look and empties the boxes. new Handler() binds to the calling
     * thread's looper, so this must be called on a thread that has one, such as the main thread.
     */
    protected void passcodeResponse(boolean validated) {

        if (validated) {
            guiValidationSuccess();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    guiValidationReset();
                    clearAllFields();
                }
            }, validationDelay);

        } else {
            guiValidationError();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    guiValidationReset();
                    clearAllFields();
                }
            }, validationDelay);
        }

    }

    protected void createPasscodeToken(String passcode) {
        try {
            pUtils.createPasscodeToken(passcode);

        } catch (final Exception e) {

        }
    }


    protected void guiValidationSuccess() {

	    for (int i = 0; i< 4; i++){
		    fieldTVs[i].setBackgroundResource(R.drawable.rectangle_green);
	    }
	    validationImageView.setImageResource(R.drawable.tick_green);
	    validationImageView.setVisibility(View.VISIBLE);

    }

    protected void guiValidationError() {

	    for (int i = 0; i< 4; i++){
		    fieldTVs[i].setBackgroundResource(R.drawable.rectangle_red);
	    }
	    validationImageView.setImageResource(R.drawable.x_red);
	    validationImageView.setVisibility(View.VISIBLE);

    }

    protected void guiValidationReset() {

	    for (int i = 0; i< 4; i++){
		    fieldTVs[i].setBackgroundResource(R.drawable.rectangle_passcode);
	    }
	    validationImageView.setVisibility(View.INVISIBLE);

    }

    /**
     * Stores the customer's name type capitalised, so "SAM" becomes "Sam". A result longer than 17
     * characters gets a leading newline. With no customer, no name or an empty type, an empty
     * string is stored.
     */
    protected void storeFirstName() {
        Customer customerInfo = BankUser.instance().getCustomerInfo();
        StringBuilder nameBuilder = new StringBuilder("");
        Name name = null;
        if (customerInfo != null) {
            name = customerInfo.name;
        }
        if (name != null && name.type != null && !name.type.isEmpty()) {
            String first = name.type.toLowerCase(Locale.US);
            nameBuilder.append(first.substring(0, 1).toUpperCase(Locale.US) + first.substring(1));
        }
        String profileName = nameBuilder.toString();
        if(profileName.length() > 17){
            nameBuilder.insert(0, "\n");
        }
        pUtils.storeFirstName(nameBuilder.toString());
    }

    /**
     * The backspace key of a passcode field (through the bank's login facade): the last digit
     * entered goes.
     *
     * @return the field cleared, where typing goes on
     */
    public static TextView getPasscodeField() {
        return deleteLatestInput();
    }
}

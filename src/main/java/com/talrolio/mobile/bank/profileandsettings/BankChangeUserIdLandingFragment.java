/*
 * An Android fragment where a signed-in customer enters a new user ID and confirms it with their
 * password. onCreateView inflates the layout, binds the views, attaches listeners and records a
 * snapshot of the two fields. Each edit to the new-ID field runs afterTextChanged, which redraws
 * two live rule indicators: one for disallowed characters and one for a minimum length of six.
 * save() checks both fields again, sets userIdError and the password error state, and submits a
 * Credentials object only when both checks pass. Cancel and back compare the current fields with
 * the snapshot to choose between a confirmation dialog and leaving at once.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.auth.Credentials;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.widgets.NonEmptyEditText;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The landing page for user ID changes. It assign properties to the variables referencing the
 * components on bank_change_user_id.xml and handles user actions like 'save'
 * or 'cancel'.
 *
 */
public class BankChangeUserIdLandingFragment extends BaseFragment implements TextWatcher,
        View.OnFocusChangeListener, ShowModalInterface, FragmentOnBackPressed {

    /**
     * Root of the inflated layout; every findViewById in initViews goes through it, so inflation
     * must happen first.
     */
    private View rootView;

    private TextView currentUserIdValue;
    private TextView globalError;
    private TextView redCheckMark1;
    private TextView greenCheckMark1;
    private TextView redCheckMark2;
    private TextView greenCheckMark2;
    private TextView validCheck1;
    private TextView validCheck2;
    private TextView passwordError;
    private EditText newUserIdEditText;
    private NonEmptyEditText passwordEditText;
    private ImageView questionMark;
    private Button saveButton;
    private Button cancelButton;
    private Typeface iconTypeface;

    /**
     * Character class matching a backtick, single quote, backslash, double quote or space; one
     * match anywhere in the ID fails the character rule.
     */
    private final Pattern invalidCharPattern = Pattern.compile("[`'\\\\\" ]");
    /**
     * Both colours are read when the fragment instance is constructed, so the cast requires the
     * active activity to be a BankDrawerActivity at that moment.
     */
    private final int greenColor = ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getResources()
            .getColor(R.color.green);
    private final int redColor = ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getResources()
            .getColor(R.color.red);
    /**
     * Set true by save when the ID is empty or invalid, and cleared by updateUserIdError or by
     * focusing the password field; onResume and save read it to decide whether the global error is
     * shown.
     */
    private Boolean userIdError = false;

    /**
     * Field values captured once in onCreateView; isModalShowing compares against them to detect
     * edits.
     */
    private HashMap<String, String> initialValues = new HashMap<String, String>();
    private HashMap<String, String> currentValues = new HashMap<String, String>();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup group,
            final Bundle bundle) {
        rootView = inflater.inflate(R.layout.bank_change_user_id, null);
        BankTrackingHelper.trackPageById(R.string.edit_user_id_landing);
        // initViews must run before the following calls because they all use the fields it
        // assigns.
        initViews();
        populateCurrentUserId();
        addTextWatcher();
        setClickListeners();
        setFocusListeners();
        // The snapshot is taken after the fields are set up, so it holds whatever the fields
        // contain at creation; any later typing makes isModalShowing return true.
        initialValues =
                createCredentialsMap(newUserIdEditText.getText().toString(), passwordEditText
                        .getText()
                        .toString());
        return rootView;
    }

    /**
     * HashMap equality compares every entry, so two maps built here are equal only when both the
     * user ID and the password strings match exactly.
     */
    private HashMap<String, String> createCredentialsMap(final String userId, final String password) {
        final HashMap<String, String> credentialsMap = new HashMap<String, String>();
        credentialsMap.put("userId", userId);
        credentialsMap.put("password", password);
        return credentialsMap;
    }

    /**
     * Sets focus listeners for the User ID and password edit texts
     */
    private void setFocusListeners() {
        // Both fields share this fragment as their listener; onFocusChange uses the view id to
        // tell them apart.
        newUserIdEditText.setOnFocusChangeListener(this);
        passwordEditText.setOnFocusChangeListener(this);
    }

    /**
     * Sets errors related to Userid
     * 
     * @param userIdError
     */
    public void setUserIdError(final Boolean userIdError) {
        // Only stores the flag; the visible error views change on the next save, onResume or focus
        // change.
        this.userIdError = userIdError;

    }

    /**
     * Initializes all variables that references to layout components on the
     * XML.
     */
    private void initViews() {

        // The icon font makes the four check-mark TextViews draw glyphs; getActivity() must be
        // non-null, so the fragment has to be attached.
        iconTypeface =
                Typeface.createFromAsset(
                        getActivity().getAssets(),
                        "fontawesome.ttf");

        currentUserIdValue = (TextView) rootView.findViewById(R.id.current_user_id_value);
        newUserIdEditText = (EditText) rootView.findViewById(R.id.new_user_id_edittext);
        passwordEditText = (NonEmptyEditText) rootView.findViewById(R.id.password_edittext);

        redCheckMark1 = (TextView) rootView.findViewById(R.id.red_check_mark1);
        redCheckMark2 = (TextView) rootView.findViewById(R.id.red_check_mark2);
        greenCheckMark1 = (TextView) rootView.findViewById(R.id.green_check_mark1);
        greenCheckMark2 = (TextView) rootView.findViewById(R.id.green_check_mark2);

        redCheckMark1.setTypeface(iconTypeface);
        redCheckMark2.setTypeface(iconTypeface);
        greenCheckMark1.setTypeface(iconTypeface);
        greenCheckMark2.setTypeface(iconTypeface);

        validCheck1 = (TextView) rootView.findViewById(R.id.valid_chk1);
        validCheck2 = (TextView) rootView.findViewById(R.id.valid_chk2);

        questionMark = (ImageView) rootView.findViewById(R.id.question_mark);
        globalError = (TextView) rootView.findViewById(R.id.userid_global_error);
        passwordError = (TextView) rootView.findViewById(R.id.password_error);
        saveButton = (Button) rootView.findViewById(R.id.userid_save_button);
        cancelButton = (Button) rootView.findViewById(R.id.userid_cancel_button);

        // The Next action and the next-focus-down ids chain focus from the new-ID field to the
        // password field and then to the save button.
        newUserIdEditText
                .setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        newUserIdEditText.setSingleLine();
        newUserIdEditText.setNextFocusDownId(R.id.password_edittext);

        passwordEditText
                .setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordEditText.setSingleLine();
        passwordEditText.setNextFocusDownId(R.id.userid_save_button);

    }

    /**
     * Sets the click listeners for Click Events
     */

    private void setClickListeners() {
        questionMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showPasscodeHelp();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                save();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here isModalShowing means the fields were edited: edited input asks for
                // confirmation first, and untouched input navigates back through the current
                // content fragment at once.
                if(isModalShowing()) {
                    showCancelConfirmation();
                } else {
                    BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                    if (activity.getCurrentContentFragment() instanceof BaseFragment) {
                        final BaseFragment currentContentFragment = activity
                                .getCurrentContentFragment();
                        (new AreYouSureGoBackModal(currentContentFragment)).navigateBack();
                    }
                }
            }

        });
        
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.talrolio.mobile.common.BaseFragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // Re-applies error visibility after resume: the global error shows if either flag is set,
        // and the password label shows only when the password field itself has an error.
        if (userIdError || passwordEditText.hasError) {
            globalError.setVisibility(View.VISIBLE);

            if (passwordEditText.hasError) {
                passwordEditText.setErrors();
                passwordError.setVisibility(View.VISIBLE);
            } else {
                passwordEditText.clearErrors();
                passwordError.setVisibility(View.GONE);
            }
        } else {
            globalError.setVisibility(View.GONE);
            passwordError.setVisibility(View.GONE);
        }
    }

    /**
     * Button's onClick listener for the SAVE button on the view.
     */
    protected void save() {
        // An empty ID turns both indicators red, whatever they showed before; a non-empty ID goes
        // through updateUserIdError, which checks the same two rules without redrawing the
        // indicators.
        if (isUserIdEmpty()) {
            setIndicatorState(redCheckMark2, greenCheckMark2, validCheck2, redColor);
            setIndicatorState(redCheckMark1, greenCheckMark1, validCheck1, redColor);
            setUserIdError(true);
        } else {
            updateUserIdError();
        }

        // initialize is called only when clearColorFilter returns false, and password errors are
        // cleared only when both calls return false; any other result binds and shows the
        // empty-password message.
        if (!passwordEditText.clearColorFilter() && !passwordEditText.initialize()) {
            passwordEditText.clearErrors();

        } else {
            // show the password error message
            passwordEditText.setErrorLabel(passwordError);
            passwordEditText.setErrorText(R.string.empty_password_err);
            passwordEditText.setErrors();
            passwordError.setVisibility(View.VISIBLE);
        }

        // Submits only when both flags are clear; for example, ID "abcdef" with a valid password
        // hides the global error and sends the credentials through the service call factory.
        if (!userIdError && !passwordEditText.hasError) {
            globalError.setVisibility(View.GONE);
            final Credentials credentials = new Credentials();
            credentials.username = newUserIdEditText.getText().toString();
            credentials.password = passwordEditText.getText().toString();
            BankServiceCallFactory.createBankCredentialsCallFor(credentials).submit();
        } else {
            globalError.setVisibility(View.VISIBLE);
            // An invalid ID also empties the password field and records the incorrect-entry page,
            // while a password-only error keeps what was typed.
            if (userIdError) {
                clearPassword();
                BankTrackingHelper.trackPageById(R.string.user_id_incorrect_entry);

            }
        }
    }

    /**
     * Clear password
     */
    private void clearPassword() {
        passwordEditText.setText("");
    }

    /**
     * Adds text watcher to the new ID fields to observe text changed and calls beforeTextChanged
     * and afterTextChanged.
     */
    private void addTextWatcher() {
        // Only the new-ID field is watched, so password edits never change the indicators.
        this.newUserIdEditText.addTextChangedListener(this);
    }

    /**
     * On start, populates the current User ID value based on BankUser's account information.
     */
    private void populateCurrentUserId() {
        // A null username leaves the label with its layout default text.
        final Customer customer = BankUser.instance().getCustomerInfo();
        if (customer.username != null) {
            this.currentUserIdValue.setText(customer.username);
        }
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_userid;
    }

    @Override
    public int getGroupMenuLocation() {
        // The group and section locations use the same index value.
        return (com.talrolio.mobile.BankMenuItemLocationIndex.menuLocationTwentySeven);
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationTwentySeven;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Runs after every edit; an emptied field goes back to neutral instead of showing red for
        // both rules.
        if (isUserIdEmpty()) {
            hideIndicators();
        } else {
            updateValidationIndicators();
        }
    }

    /**
     * Update the indicators based on the validation rules.
     */
    private void updateValidationIndicators() {
        final String newUserID = newUserIdEditText.getText().toString();

        // Length rule: "abcde" (5 characters) turns the second indicator red, and "abcdef" (6)
        // turns it green.
        if (newUserID.length() >= 6) {
            setIndicatorState(greenCheckMark2, redCheckMark2, validCheck2, greenColor);
        } else {
            setIndicatorState(redCheckMark2, greenCheckMark2, validCheck2, redColor);
        }

        // Character rule: "john doe" contains a space, so find() matches and the first indicator
        // turns red; "john_doe" matches nothing and turns it green.
        final Matcher matcher = invalidCharPattern.matcher(newUserID);
        if (matcher.find()) {
            setIndicatorState(redCheckMark1, greenCheckMark1, validCheck1, redColor);
        } else {
            setIndicatorState(greenCheckMark1, redCheckMark1, validCheck1, greenColor);
        }
    }

    /**
     * Sets the indicators for the check marks
     * 
     * @param shownCheckMark
     *            the check mark to show
     * @param hiddenCheckMark
     *            the check mark to hide
     * @param indicatorText
     *            the indicator text
     * @param color
     *            the color of the state - green or red color
     */
    private void setIndicatorState(final TextView shownCheckMark,
            final TextView hiddenCheckMark, final TextView indicatorText, final int color) {
        // INVISIBLE rather than GONE keeps the hidden mark's space, so switching between red and
        // green does not move nearby views.
        shownCheckMark.setVisibility(View.VISIBLE);
        hiddenCheckMark.setVisibility(View.INVISIBLE);
        indicatorText.setTextColor(color);

    }

    /**
     * Validate the user name and sets the error on user id
     */
    private void updateUserIdError() {
        final String newUserID = newUserIdEditText.getText().toString();
        final Matcher matcher = invalidCharPattern.matcher(newUserID);
        // Uses the same two rules as updateValidationIndicators, so the flag and the indicators
        // agree for any non-empty ID.
        if (newUserID.length() < 6
                || matcher.find()) {
            setUserIdError(true);
        } else {
            setUserIdError(false);
            // The new User ID is valid; the global error stays only while the password error is shown
            if (passwordError.getVisibility() == View.VISIBLE) {
                return;
            }
            globalError.setVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
        // Nothing to do here
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        // Nothing to do here
    }

    /**
     * Whether the new User ID field is empty
     * 
     * @return true if it is empty; otherwise false
     */
    private boolean isUserIdEmpty() {
        // Only an empty string counts; a space-only ID is non-empty and then fails the character
        // rule.
        return newUserIdEditText.getText().toString().length() == 0;
    }

    private void hideIndicators() {
        greenCheckMark1.setVisibility(View.INVISIBLE);
        greenCheckMark2.setVisibility(View.INVISIBLE);
        redCheckMark1.setVisibility(View.INVISIBLE);
        redCheckMark2.setVisibility(View.INVISIBLE);
        // Puts both rule texts back to the neutral title colour used before any input.
        setValidationTextColor(getActivity().getResources().getColor(R.color.title));
    }

    /**
     * sets the textColor of the error Text on the spot when entering the userId
     * 
     * @param color The color to set the text to
     */
    private void setValidationTextColor(final int color) {
        validCheck1.setTextColor(color);
        validCheck2.setTextColor(color);
    }

    /**
     * Shows the creating a new User ID help dialog.
     */
    final void showPasscodeHelp() {
        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
        final PassCodeModal dialog = new PassCodeModal(activity, R.string.bank_user_id_title,
                R.string.bank_user_id_modal_content, R.string.close_text);
        dialog.hideNeedHelp();
        // Any open dialog is closed first so the help modal does not stack on top of it.
        activity.closeDialog();
        activity.showCustomAlert(dialog);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int resourceId = view.getId();
        // Losing focus is ignored; only gaining focus changes anything.
        if (hasFocus) {
            if (resourceId == R.id.new_user_id_edittext) {
                newUserIdEditText.setNextFocusDownId(R.id.password_edittext);
            } else if (resourceId == R.id.password_edittext) {
                // Focusing the password field clears the password error, userIdError and the
                // global error, so errors stay hidden until the next save; the red ID indicators
                // stay as they were.
                passwordEditText.setNextFocusDownId(R.id.userid_save_button);
                passwordEditText.clearErrors();
                setUserIdError(false);
                globalError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the cancel confirmation
     * Renders BankCustomTwoButtonModal
     */
    final void showCancelConfirmation() {
        /**
         * Obtain the current activity reference
         */
        final Activity activity = DiscoverActivityManager.getActiveActivity();

        // The dialog is built on the active activity, which the OK handler later casts to
        // BankDrawerActivity.
        final BankCustomTwoButtonModal dialog = new BankCustomTwoButtonModal(activity);
        // The title is the cancel-action string followed by a question mark.
        dialog.setTitleText(getResources().getString(R.string.cancel_this_action) + "?");
        dialog.setContent(R.string.cancel_this_action_content);
        dialog.hideNeedHelp();
        dialog.setOkButtonText(R.string.cancel_this_action);
        dialog.setCancelButtonText(R.string.closeTxt);

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The active modal is cleared before navigating back, so the dialog does not stay
                // over the previous screen.
                DiscoverModalManager.clearActiveModal();
               final BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;
                if (drawerActivity.getCurrentContentFragment() instanceof Fragment) {
                    final BaseFragment currentContentFragment = drawerActivity
                            .getCurrentContentFragment();
                    (new AreYouSureGoBackModal(currentContentFragment)).navigateBack();
                }
            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Dismisses the dialog only; the user stays on this screen with their input
                // unchanged.
                DiscoverModalManager.clearActiveModal();
            }
        });
        showCustomAlertDialog(dialog);
    }
    
   

    /**
     * Whether the entered user ID or password differs from the values at page creation.
     * 
     * @return True if the entered values changed; otherwise false.
     */
    @Override
    public boolean isModalShowing() {
        // Despite its name, this returns whether either field differs from the creation snapshot;
        // for example, a snapshot of empty ID and empty password against a typed ID "abc" gives
        // true.
        currentValues =
                createCredentialsMap(newUserIdEditText.getText().toString(), passwordEditText
                        .getText()
                        .toString());
        return !initialValues.equals(currentValues);
    }

    @Override
    public void onBackPressed() {
        // Edited input shows a go-back confirmation dialog, while unedited input navigates back
        // with no prompt.
        if(isModalShowing()) {
            (new AreYouSureGoBackModal(this)).showDialog();
        } else {
            (new AreYouSureGoBackModal(this)).navigateBack();
        }
    }

    @Override
    public boolean isBackPressDisabled() {
        return true;
    }

}

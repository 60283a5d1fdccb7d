/*
 * Drives a screen where the user types a new user ID and their password, with live checks on the
 * ID and a guard against leaving with unsaved edits. Each change to the ID field runs
 * afterTextChanged, which toggles two pairs of red and green check marks and label colors: one
 * pair for a length of at least six, one for the absence of a backtick, apostrophe, backslash,
 * double quote or space. Save repeats the ID check through validateUserId, checks the password,
 * and shows the global error when either fails; onResume redraws the same error state. The static
 * maps initialValues and editedValues and the static savedState bundle outlive a single instance.
 * Creation records the starting credentials unless BankConductor.configChanging is set, and cancel
 * or back compares them with the current text to decide whether to ask for confirmation.
 * onConfigurationChanged copies the field contents into savedState, and restoreState puts them
 * back when the next view is created.
 */
package com.talrolio.mobile.bank.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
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
 * This fragment controls the update user id landing page fragment. Specifically,
 * it handles all the view display and events for that landing page of the
 * update user id workflow.
 */
public class BankChangeUserIdLandingFragment extends BaseFragment implements
        TextWatcher, OnFocusChangeListener, ShowModalInterface,
        FragmentOnBackPressed {

    /**
     * Inflated layout that every findViewById in initViews reads from, so it must be set before
     * initViews runs.
     */
    private View rootView;
    private TextView currentUserIdText;
    private TextView userIdCheckText1, userIdCheckText2;
    private TextView globalErrorText, passwordErrorText;
    private EditText newUserIdEdit;
    private NonEmptyEditText passwordEdit;
    private ImageView redCheckMark1, redCheckMark2, greenCheckMark1,
            greenCheckMark2, questionMark;
    private Button saveButton, cancelButton;
    /**
     * Matches any single backtick, apostrophe, backslash, double quote or space, so find()
     * succeeding means the ID has a disallowed character; for example "john doe" matches on the
     * space.
     */
    private final Pattern invalidCharPattern = Pattern
            .compile("[`'\\\\\" ]");
    /**
     * Set to true by a failed save and cleared by a valid ID or by focusing the password field;
     * onResume and onSaveClick read it to decide on the global error banner.
     */
    private Boolean showErrors = false;
    /**
     * Snapshot of the ID and password taken when the screen is entered; being static, it survives
     * the fragment being rebuilt after a configuration change.
     */
    public static HashMap<String,String> initialValues = new HashMap<String,String>();
    /**
     * Rebuilt from the current field text on every isModalShowing call and compared with
     * initialValues.
     */
    public static HashMap<String,String> editedValues = new HashMap<String,String>(); 
	/**
	 * Shared across instances; onCreateView replaces it with the fragment arguments when there are
	 * any, otherwise it keeps whatever a previous instance stored.
	 */
	public static Bundle savedState = Utils.getPrimaryBundle();
	
    /**
     * Set to true just before the cancel paths trigger the activity's back navigation, and
     * reported through isBackPressDisabled.
     */
    boolean backPressDisabled = false;
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.bank_change_user_id_tab, null);

        BankTrackingHelper.trackPageById(R.string.edit_user_id_landing);

       // Arguments take priority; without them the static bundle, possibly filled by
       // onConfigurationChanged, is what restoreState reads.
       savedState =  (getArguments()!=null) ?  getArguments() :  savedState;
       
        // Order matters: views must be found before anything touches them, and the text watcher is
        // attached before restoreState so that restoring the ID text fires afterTextChanged and
        // redraws the check marks.
        initViews();
        populateCurrentUserId();
        addTextWatcher();
        setButtonListeners();
        setFocusListeners();
        restoreState();
        //Setting initial values when entering user profile 
        try {
            // After a rotation the baseline is not retaken, so edits made before the rotation
            // still count as changes when cancel or back is pressed.
            if (!BankConductor.configChanging) {
                initialValues = buildCredentialMap(newUserIdEdit.getText().toString(), passwordEdit.getText().toString());
            }
        } catch (Exception e) {
            Log.e("intial Map Exception", e.toString());

        }
        // The flag is consumed once here, so the next normal entry records a fresh baseline.
        BankConductor.configChanging = false;
        return rootView;
    }

    /**
     * Used to prompt the user to show the errors if they do try to save
     * 
     * @param showErrors
     *            if showing errors.
     */
    public void setShowErrors(Boolean showErrors) {
        this.showErrors = showErrors;
    }

    /**
     * Initializes the views.
     */
    private void initViews() {
        currentUserIdText = (TextView) rootView
                .findViewById(R.id.current_user_id_value);
        newUserIdEdit = (EditText) rootView
                .findViewById(R.id.new_user_id_edittext);
        passwordEdit = (NonEmptyEditText) rootView
                .findViewById(R.id.password_edittext);
        redCheckMark1 = (ImageView) rootView.findViewById(R.id.red_check_mark1);
        redCheckMark2 = (ImageView) rootView.findViewById(R.id.red_check_mark2);
        greenCheckMark1 = (ImageView) rootView
                .findViewById(R.id.green_check_mark1);
        greenCheckMark2 = (ImageView) rootView
                .findViewById(R.id.green_check_mark2);

        userIdCheckText1 = (TextView) rootView.findViewById(R.id.valid_chk1);
        userIdCheckText2 = (TextView) rootView.findViewById(R.id.valid_chk2);

        questionMark = (ImageView) rootView.findViewById(R.id.question_mark);

        globalErrorText = (TextView) rootView
                .findViewById(R.id.userid_global_error);
        passwordErrorText = (TextView) rootView
                .findViewById(R.id.password_error);

        saveButton = (Button) rootView.findViewById(R.id.userid_save_button);
        cancelButton = (Button) rootView.findViewById(R.id.userid_cancel_button);

        newUserIdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT
                | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        newUserIdEdit.setSingleLine(true);
        newUserIdEdit.setNextFocusDownId(R.id.password_edittext);

        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT
                | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordEdit.setSingleLine(true);
        passwordEdit.setNextFocusDownId(R.id.userid_save_button);
    }

    /**
     * Used to setButton Listeners for each call to action.
     */
    private void setButtonListeners() {
        // The question mark opens the user ID help modal.
        questionMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                showPassCodeDialog();
            }
        });
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                onSaveClick();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // confirm if the user leaves userid workflow
                if (isModalShowing()) {
                    showCancelConfirmation();
                } else {
                    DiscoverModalManager.dismiss();
                    backPressDisabled = true;
                    ((BankDrawerActivity) DiscoverActivityManager
                            .getCurrentActivity()).onBackPressed();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // if neither flag is true, we are clean & good to go
        if (showErrors || passwordEdit.hasError) {
            globalErrorText.setVisibility(View.VISIBLE);
            // we need to show password error at the end if true
            if (passwordEdit.hasError) {
                passwordEdit.setErrors(); // sets the red graphic
                passwordErrorText.setVisibility(View.VISIBLE);
            } else {
                passwordEdit.clearErrors(); // clears the errors
                passwordErrorText.setVisibility(View.GONE);
            }
        } else {
            globalErrorText.setVisibility(View.GONE);
            passwordErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the entries when the user tries to save.
     */
    protected void onSaveClick() {
        // An empty ID gets its markers drawn here because afterTextChanged resets them to neutral
        // on empty text; for "" the length marker turns red and the character marker green.
        if (isUserIdEmpty()) {
            updateValidationColors();
            setShowErrors(true);
        } else {
            validateUserId();
        }

        // If either call on the password field returns true, the field gets the empty-password
        // message and its label; because of short-circuiting, initialize only runs when
        // clearColorFilter returns false.
        if (passwordEdit.clearColorFilter() || passwordEdit.initialize()) {
            passwordEdit.setErrorLabel(passwordErrorText);
            passwordEdit.setErrorText(R.string.empty_password_err);
            passwordEdit.setErrors();
            passwordErrorText.setVisibility(View.VISIBLE);
        } else {
            passwordEdit.clearErrors();
        }

        if (showErrors || passwordEdit.hasError) {
            globalErrorText.setVisibility(View.VISIBLE);

            // Only an invalid ID wipes the password, so the user must type it again, and an
            // incorrect-entry page is tracked.
            if(showErrors){
                passwordEdit.setText("");
                BankTrackingHelper.trackPageById(R.string.user_id_incorrect_entry);
            }
        } else {
            globalErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * Method for adding user id text listener.
     */
    private void addTextWatcher() {
        // The fragment is its own watcher; only afterTextChanged does any work.
        newUserIdEdit.addTextChangedListener(this);
    }

    /**
     * Method for handling current userid.
     */
    private void populateCurrentUserId() {
        final Customer customer = BankUser.instance().getCustomerInfo();
        // With no username the current-ID label keeps its layout text.
        if (customer.username != null) {
            currentUserIdText.setText(customer.username);
        }
    }

    @Override
    public int getActionBarTitle() {
        return R.string.profiles_settings_title;
    }

    @Override
    public int getGroupMenuLocation() {
        // Group and section both use the same menu location index.
        return BankMenuItemLocationIndex.menuLocationThirty;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThirty;
    }

    @Override
    public void afterTextChanged(final Editable e) {
        // Empty text hides all four marks and puts both labels back to the title color instead of
        // showing red.
        if (isUserIdEmpty()) {
            // reset validations
            resetValidationIndicators();
            return;
        } else {
            // show the correct colors for green/red check marks and validation
            // color
            updateValidationColors();
        }

    }

    /**
     * Method for user name validations.
     */
    private void updateValidationColors() {
        final String newUserId = newUserIdEdit.getText().toString();
        // Length rule: "abc12" (5 characters) shows the red mark, "abc123" (6) shows the green
        // one.
        if (newUserId.length() >= 6) {
            redCheckMark2.setVisibility(View.INVISIBLE);
            greenCheckMark2.setVisibility(View.VISIBLE);
            userIdCheckText2
                    .setTextColor(getActivity().getResources().getColor(
                            R.color.green));

        } else {
            redCheckMark2.setVisibility(View.VISIBLE);
            greenCheckMark2.setVisibility(View.INVISIBLE);
            userIdCheckText2.setTextColor(getActivity().getResources()
                    .getColor(R.color.red));
        }
        // Character rule is checked independently of length: "ab c" is both too short and has a
        // space, so both marks turn red.
        final Matcher m = invalidCharPattern.matcher(newUserId);
        if (m.find()) {
            redCheckMark1.setVisibility(View.VISIBLE);
            greenCheckMark1.setVisibility(View.INVISIBLE);
            userIdCheckText1
                    .setTextColor(getActivity().getResources().getColor(
                            R.color.red));
        } else {
            redCheckMark1.setVisibility(View.INVISIBLE);
            greenCheckMark1.setVisibility(View.VISIBLE);
            userIdCheckText1.setTextColor(getActivity().getResources()
                    .getColor(R.color.green));
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
        // not necessary
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // not necessary
    }

    /**
     * Helper method for validations.
     * 
     * @return if the entry is empty.
     */
    private boolean isUserIdEmpty() {
        // Only zero characters counts as empty; a single space is not empty and is caught later by
        // the character rule.
        return newUserIdEdit.getText().toString().length() == 0;
    }

    /**
     * Used to reset the markers for validating.
     */
    private void resetValidationIndicators() {
        greenCheckMark1.setVisibility(View.INVISIBLE);
        greenCheckMark2.setVisibility(View.INVISIBLE);
        redCheckMark1.setVisibility(View.INVISIBLE);
        redCheckMark2.setVisibility(View.INVISIBLE);

        setValidationColor(getActivity().getResources().getColor(R.color.title));
    }

    /**
     * Set for valid indicators to have color.
     * 
     * @param color
     *            target color
     */
    private void setValidationColor(final int color) {
        userIdCheckText1.setTextColor(color);
        userIdCheckText2.setTextColor(color);
    }

    /**
     * Method to show the user ID help modal.
     */
    final void showPassCodeDialog() {

        final BankDrawerActivity act = (BankDrawerActivity) DiscoverActivityManager
                .getCurrentActivity();

        final PassCodeModal modal = new PassCodeModal(act,
                R.string.bank_user_id_title, R.string.bank_user_id_modal_content, R.string.close_text);
        // The modal is prepared before any existing dialogs are closed, and then it is shown on
        // the same current activity.
        modal.prepareModal();

        final BankDrawerActivity currActivity = (BankDrawerActivity) DiscoverActivityManager
                .getCurrentActivity();

        /* Get rid of all the current modals. */
        currActivity.closeDialog();

        /* Finally show the modal. */
        act.showCustomAlert(modal);
    }

    @Override
    public void onConfigurationChanged(
            final android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bundle is cleared and refilled by onSaveInstanceState, which writes into the static
        // savedState rather than into the argument it receives; the flag then tells onCreateView
        // to keep the old baseline.
        if (savedState != null) {
            savedState.clear();
            onSaveInstanceState(savedState);   
        }
        BankConductor.configChanging = true;
    }

	/**
	 * function to check for changes to user id and password, if the
	 * id/password matches the original id/password, return false else true
	 */
	@Override
	public boolean isModalShowing() {
		try {
			// If building the map throws, the error is logged and the previous editedValues is
			// compared instead.
			editedValues = buildCredentialMap(newUserIdEdit.getText()
					.toString(), passwordEdit.getText().toString());
		} catch (Exception e) {
			Log.e("edited Map Exception", e.toString());
		}
		// True when either entry differs from the baseline; for example a baseline of empty ID and
		// password against a typed ID of "a" returns true.
		return !initialValues.equals(editedValues) ? true : false;
	}  

    /**
	 * Method returns the user current credentials  
	 * 
	 * @param user
	 * @param pass
	 * @return membersite user credentials : HashMap<String,String>
	 */
	
    private HashMap<String,String> buildCredentialMap( String user , String pass) {
    	// Two fixed keys, so comparing two of these maps compares exactly the ID and password
    	// strings.
    	HashMap<String, String> credentialMap = new HashMap<String, String>();
    	credentialMap.put("userID", user);
    	credentialMap.put("pass", pass);
    	return credentialMap;
    }
	@Override
	public void onBackPressed() {
		// With edits the user gets a confirmation modal using the cancel body text; without edits
		// the modal object is only used to navigate back.
		if (isModalShowing()) {
			final AreYouSureGoBackModal modal = new AreYouSureGoBackModal(this);
			modal.setBodyTextId(R.string.are_you_sure_cancel_body);
			modal.showDialog();
		} else {
			final AreYouSureGoBackModal modal = new AreYouSureGoBackModal(this);
			modal.navigateBack();
		}
	}
	
	@Override
	public boolean isBackPressDisabled() {
	    return backPressDisabled;
	}
	
	 @Override
	    public void onSaveInstanceState(final Bundle outState) {
	        // Writes go to the static bundle; both error texts are saved only when the password
	        // error is visible, so a global error alone is not kept.
	        if(savedState!=null ){
	        savedState.putString("is_user_id_text", newUserIdEdit.getText().toString());
	        savedState.putString("pass", passwordEdit.getText().toString());
	        if (passwordErrorText.getVisibility()==View.VISIBLE) {
	            savedState.putString("pass_error", passwordErrorText.getText().toString() );
	            savedState.putString("general_error", globalErrorText.getText().toString());
	        }
	        }
	    }
	 
	 
	 /**
	     * Used to restore state if a config has occurred
	     */
	    public void restoreState() {

	        // Each value is restored only if its key is present, and the error labels are only
	        // ever made visible here, never hidden.
	        if (savedState != null) {

	            if (savedState.containsKey("is_user_id_text")) {
	                newUserIdEdit.setText(savedState.getString("is_user_id_text"));
	            }

	            if (savedState.containsKey("pass")) {
	                passwordEdit.setText(savedState.getString("pass"));
	            }

	            if (savedState.containsKey("pass_error")) {
	                passwordErrorText.setText(savedState.getString("pass_error"));
	                passwordErrorText.setVisibility(View.VISIBLE);
	            }

	            if (savedState.containsKey("general_error")) {
	                globalErrorText.setText(savedState.getString("general_error"));
	                globalErrorText.setVisibility(View.VISIBLE);
	            }
        }
    }
     
	 /**
     * Method to setup the focus listening for next focus down.
     */
    private void setFocusListeners() {
        // The fragment handles focus for both fields through onFocusChange.
        newUserIdEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        final int id = v.getId();

        // Losing focus does nothing; focusing the password field clears the password error,
        // showErrors and the global banner so the user can retry.
        if (hasFocus) {

            if (id == R.id.new_user_id_edittext) {
                newUserIdEdit.setNextFocusDownId(R.id.password_edittext);
            } else if (id == R.id.password_edittext) {
                passwordEdit.setNextFocusDownId(R.id.userid_save_button);
                passwordEdit.clearErrors();
                setShowErrors(false);
                globalErrorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method handling logic to tell if the save button should error the users
     * login attempt.
     */
    private void validateUserId() {
        final String newUserId = newUserIdEdit.getText().toString();
        final Matcher invalidMatcher = invalidCharPattern.matcher(newUserId);
        // Valid means at least six characters and no disallowed character: "john_doe1" passes,
        // "john doe1" fails on the space.
        if (newUserId.length() >= 6 && !invalidMatcher.find()) {
            setShowErrors(false);
            // The global banner stays up while the password error is still visible, since it
            // covers both failures.
            if (passwordErrorText.getVisibility() != View.VISIBLE) {
                globalErrorText.setVisibility(View.GONE);
            }
        } else {
            setShowErrors(true);
        }
    }

    /**
     * Shows the cancel confirmation modal if they try to go back using the
     * cancel button.
     */
    final void showCancelConfirmation() {

        final Activity mActivity = DiscoverActivityManager.getCurrentActivity();

        final BankCustomTwoButtonModal twoButtonModal = new BankCustomTwoButtonModal(mActivity);

        // The title is the cancel-action text with a question mark appended.
        final String cancelTitle = getResources().getString(
                R.string.cancel_this_action)
                + "?";
        twoButtonModal.setTitleText(cancelTitle);
        twoButtonModal.setContent(R.string.cancel_this_action_content);
        twoButtonModal.hideNeedHelp();

        // Add the custom buttons you want
        twoButtonModal.setOkButtonText(R.string.cancel_this_action);
        twoButtonModal.setCancelButtonText(R.string.no);

        // this 'OK' should cancel everything and return to previous view
        twoButtonModal.getOkButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                DiscoverModalManager.dismiss();
                backPressDisabled = true;
                ((BankDrawerActivity) DiscoverActivityManager
                        .getCurrentActivity()).onBackPressed();
            }
        });

        // this 'no' should just clear the modal containing these buttons
        twoButtonModal.getCancelButton().setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Declining only closes this modal and leaves the entered text in place.
                        DiscoverModalManager.dismiss();
                    }
                });

        // finally show modal with wanted logic
        showCustomAlertDialog(twoButtonModal);
    }

}

/*
 * Lets a user edit the home address and email of a profile record passed in through the fragment
 * arguments, then sends only the parts that changed to the profile-change service. onCreateView
 * binds the fields, reads the GetProfileResponse stored under "data1", fills the state spinner and
 * then the fields through loadEditView. The submit button runs local validation, then isEdited
 * compares the field text with the stored home address and email, and uploadEditedData picks one
 * of three request types from the two resulting flags. The service answer comes back to
 * notifySuccess, which opens the profile landing page with the new response, or to notifyError,
 * which maps server error codes onto the inline error labels. Cancel and back both ask for
 * confirmation, and a TextWatcher keeps the ZIP field in a five-digits, dash, remaining-digits
 * form.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PayeeValidatedEditField;
import com.talrolio.mobile.bank.payees.State;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.profilesettings.ChangeProfileAddressList;
import com.talrolio.mobile.bank.services.profilesettings.ChangeProfileAddressesBothRequest;
import com.talrolio.mobile.bank.services.profilesettings.ChangeProfileRequest;
import com.talrolio.mobile.bank.services.profilesettings.GetHomeAddresses;
import com.talrolio.mobile.bank.services.profilesettings.GetProfileAddresses;
import com.talrolio.mobile.bank.services.profilesettings.GetProfileResponse;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment is its own click, focus-change and service-response listener, so one onClick, one
 * onFocusChange and one notifySuccess/notifyError pair serve every button, field and request of
 * the screen.
 */
public class BankYourProfileEditFragment extends BaseFragment implements
        OnClickListener, OnFocusChangeListener,
        BankServiceCallResponseObserver<GetProfileResponse>,
        FragmentOnBackPressed {

    /**
     * Whole-string email format: a local part of letters, digits, underscore, hyphen or plus with
     * optional dot-separated segments, an @, one or more domain labels, and a final label of at
     * least two letters.
     */
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * Summary error label. It is shown when submit fails local validation and for the server codes
     * Profile.Global.Validation and Profile.Required, and it is handed to every edit field.
     * onFocusChange shows or hides it depending on whether other per-field labels are still
     * visible.
     */
    TextView generalError;
    /* TextViews */
    TextView profileName;
    TextView profileAddressStateValue;
    /**
     * Holds server-side email errors (Profiles.Invalid.Email), while local email validation writes
     * to mailError. hidGeneralError hides this label at the start of every click.
     */
    TextView emailError;

    /* edit Fields */
    ProfileValidatedEditField profileEditAddValue1;
    ProfileValidatedEditField profileEditAddValue2;
    ProfileValidatedEditField profileEditAddCity;
    ProfileValidatedZipEditField profileEditAddZip;
    ProfileValidatedEditField profileEditEmail;

    /* Button */
    Button actionButton;
    Button cancel;

    List<PayeeValidatedEditField> payeeValidatedEditField = new ArrayList<PayeeValidatedEditField>();

    /**
     * Profile record read from the arguments under "data1". It supplies the initial field values,
     * it is the baseline isEdited compares against, and it is returned unchanged when the user
     * cancels. loadEditView reads it without a null check, so the arguments must carry it.
     */
    GetProfileResponse profileResponse;
    /**
     * Region of the last address entry seen by loadEditView, or null if there was none. The first
     * spinner callback uses it to keep the stored region in the state label instead of item 0.
     */
    String region = null;

    /* Relative Layout */
    private RelativeLayout address2;

    /* TextViews */
    private TextView address1Error;
    private TextView address2Error;
    private TextView cityError;
    private TextView zipcodeError;
    private TextView mailError;

    private Spinner stateSpinner;
    private Bundle bundle = null;

    /**
     * Set by isEdited and passed to uploadEditedData. It is true only when the text of a Home
     * entry differs from the fields.
     */
    boolean isHomeAddessProfileEdited = false;

    /**
     * Set by isEdited when the email field text differs from the stored email, compared
     * case-sensitively.
     */
    boolean isMailProfileEdited = false;

    boolean emailValidation = true;

    /**
     * False until the first onItemSelected call. That first call only sets up the state label from
     * the stored region, and later calls write the abbreviation of the chosen state.
     */
    boolean spinnerFlag = false;

    private StateSpinnerAdapter stateAdapter = null;

    /**
     * Field initializers run when the fragment object is built, so an active activity must already
     * exist at construction time. notifyError declares its own local res rather than reading this
     * one.
     */
    final Resources res = DiscoverActivityManager.getActiveActivity()
            .getResources();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        final View RootView = inflater.inflate(R.layout.your_edit_profile_landing, null);

        // initilize error label
        generalError = (TextView) RootView
                .findViewById(R.id.general_profile_error_view);

        address1Error = (TextView) RootView
                .findViewById(R.id.address1_error);

        address2Error = (TextView) RootView
                .findViewById(R.id.address2_error);
        cityError = (TextView) RootView
                .findViewById(R.id.city_error);
        zipcodeError = (TextView) RootView
                .findViewById(R.id.zipcode_error);
        mailError = (TextView) RootView
                .findViewById(R.id.email_error);
        emailError = (TextView) RootView
                .findViewById(R.id.profile_email_error_field);

        // initalizing name
        profileName = (TextView) RootView
                .findViewById(R.id.your_profile_value_one);

        // initializing Editable Address
        profileEditAddValue1 = (ProfileValidatedEditField) RootView
                .findViewById(R.id.profile_address_value_one);
        profileEditAddValue1.setBackgroundResource(R.drawable.common_textfield_selected_grey);

        profileEditAddValue2 = (ProfileValidatedEditField) RootView
                .findViewById(R.id.profile_address_value2);
        profileEditAddValue2.setBackgroundResource(R.drawable.common_textfield_selected_grey);

        profileEditAddCity = (ProfileValidatedEditField) RootView
                .findViewById(R.id.profile_address_city_one);
        profileEditAddCity.setBackgroundResource(R.drawable.common_textfield_selected_grey);

        profileEditAddZip = (ProfileValidatedZipEditField) RootView
                .findViewById(R.id.profile_address_zip_one);
        profileEditAddZip.setBackgroundResource(R.drawable.common_textfield_selected_grey);

        // Email Id

        profileEditEmail = (ProfileValidatedEditField) RootView
                .findViewById(R.id.your_email_value);
        profileEditEmail.setBackgroundResource(R.drawable.common_textfield_selected_grey);

        // Each edit field gets the shared general label so that it can report through it.
        profileEditAddValue1.setGeneralError(generalError);
        profileEditAddValue1.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
        // The second-line layout is also a focus target, but onFocusChange only logs when it gains
        // focus.
        address2 = (RelativeLayout) RootView
                .findViewById(R.id.home_address2_layout);
        address2.setOnFocusChangeListener(this);

        profileEditAddValue1.setOnFocusChangeListener(this);
        profileEditAddValue2.setOnFocusChangeListener(this);
        profileEditAddCity.setOnFocusChangeListener(this);
        profileEditAddZip.setOnFocusChangeListener(this);
        profileEditEmail.setOnFocusChangeListener(this);
        address1Error.setOnFocusChangeListener(this);
        address2Error.setOnFocusChangeListener(this);

        profileEditAddValue1.setSingleLine(true);
        profileEditAddValue1.setNextFocusDownId(R.id.profile_address_value2);

        profileEditAddValue2
                .setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        | EditorInfo.IME_ACTION_NEXT);
        profileEditAddValue2.setSingleLine(true);
        profileEditAddValue2.setNextFocusDownId(R.id.profile_address_city_one);
        profileEditAddCity.setErrorLabel(generalError);
        profileEditAddCity
                .setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        | EditorInfo.IME_ACTION_NEXT);
        profileEditAddCity.setSingleLine(true);
        profileEditAddCity.setNextFocusDownId(R.id.profile_address_zip_one);
        profileEditAddCity.setGeneralError(generalError);

        profileAddressStateValue = (TextView) RootView.findViewById(R.id.profile_address_state_value);

        profileEditAddZip.setInlineError(generalError);
        profileEditAddZip
                .setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        | EditorInfo.IME_ACTION_NEXT);
        profileEditAddZip.setSingleLine(true);
        profileEditAddZip.setMinimum(5);
        // FormatZipCode is an instance field initialized at construction, so it is already set
        // when this line runs.
        profileEditAddZip.addTextChangedListener(FormatZipCode); // to format zipcode

        profileEditEmail.setGeneralError(generalError);
        profileEditEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        profileEditEmail.setSingleLine(true);

        profileEditAddValue1.setErrorLabel(generalError);
        profileEditAddValue2.setErrorLabel(generalError);
        profileEditAddCity.setErrorLabel(generalError);
        profileEditAddZip.setErrorLabel(generalError);
        profileEditEmail.setErrorLabel(generalError);

        stateSpinner = (Spinner) RootView.findViewById(R.id.state_spinner);
        actionButton = (Button) RootView.findViewById(R.id.actionButton);
        cancel = (Button) RootView.findViewById(R.id.actionLink);

        actionButton.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // This local bundle hides the bundle field of the same name, and the field stays null.
        Bundle bundle = getArguments();
        /*
         * Read the arguments sent from the previous fragments
         */
        if (bundle != null) {
            // The "data1" key is shared with displayCancelModal and notifySuccess, which both pass
            // a GetProfileResponse on to the landing page under it.
            profileResponse = (GetProfileResponse) bundle.getSerializable("data1");
        }
        // This call must run before loadEditView. setStateSelection, reached from loadEditView,
        // reads stateAdapter, which is null until this call.
        loadStateDetails();
        /*
         * Load the view in the layout
         */
        try {
            // On a ParseException the stack trace is printed and the screen stays with whatever
            // fields were filled before the throw.
            loadEditView();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // The listener is attached after loadEditView has already chosen a selection. The
        // spinnerFlag branch consumes the first callback so that the stored region text is not
        // replaced on entry.
        stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                // First callback: show the stored region if loadEditView found one, otherwise the
                // abbreviation of adapter item 0. Either way, later callbacks take the else
                // branch.
                if (spinnerFlag == false) {

                    if (region != null) {

                        profileAddressStateValue.setText(region);
                        spinnerFlag = true;

                    } else {

                        spinnerFlag = true;
                        @SuppressWarnings("unchecked")
                        final ArrayAdapter<State> selectedState = (ArrayAdapter<State>) stateSpinner.getAdapter();
                        profileAddressStateValue.setText(selectedState.getItem(0)
                                .getAbbreviation().toString());
                    }

                } else {

                    // Any later pick puts the state's abbreviation in the label, and isEdited and
                    // uploadEditedData read that label text as the region.
                    State  selectedState = (State)stateSpinner.getSelectedItem();

                    if (selectedState != null) {

                        profileAddressStateValue.setText("" + selectedState.getAbbreviation());
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        return RootView;

    }

    @Override
    public int getActionBarTitle() {
        return R.string.section_title_profilesettings;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
    }

    /**
     * Sets the message and makes the label visible. Only onFocusChange, for per-field labels, and
     * hidGeneralError hide labels again.
     */
    private void setErrorMessage(TextView Errortextview, String msg) {
        Errortextview.setText(msg);
        Errortextview.setVisibility(View.VISIBLE);
    }

    /**
     * Runs isValidMailId on the current email text. On failure it marks the field and shows
     * mailError. A passing check does not hide a label left from an earlier failure.
     */
    public boolean validateMailId() {
        boolean isMailIdValid = true;
        if (!isValidMailId(profileEditEmail.getText().toString())) {
            profileEditEmail.setErrors();
            isMailIdValid = false;
            setErrorMessage(mailError, getResources().getString(R.string.email_error));
        }
        return isMailIdValid;
    }

    public boolean isValidMailId(final String mailId) {
        Matcher m;
        boolean isValid = false;
        try {
            final Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
            m = pattern.matcher(mailId);
            isValid = m.matches();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return isValid;
    }

    private boolean validateHomeAddress() {
        boolean isvalid = true;
        // Both halves of the condition test for an empty string.
        if (profileEditAddValue1.getText().toString()
                .equalsIgnoreCase("")
                || profileEditAddValue1.getText().toString()
                        .length() == 0) {
            isvalid = false;
            setErrorMessage(address1Error, getResources()
                    .getString(R.string.addressline1_error));
            profileEditAddValue1.setErrors();
        }
        if (profileEditAddCity.getText().toString()
                .equalsIgnoreCase("")
                || profileEditAddCity.getText().toString()
                        .length() == 0) {
            isvalid = false;
            setErrorMessage(cityError, getResources()
                    .getString(R.string.city_error));
            profileEditAddCity.setErrors();
        }
        if (profileEditAddZip.getText().toString()
                .equalsIgnoreCase("")
                || profileEditAddZip.getText().toString()
                        .length() == 0) {
            setErrorMessage(zipcodeError, getResources()
                    .getString(R.string.zipcode_error));
            profileEditAddZip.setErrors();
            isvalid = false;
        }
        if (profileEditEmail.getText().toString()
                .equalsIgnoreCase("")
                || profileEditEmail.getText().toString()
                        .length() == 0) {
            setErrorMessage(mailError, getResources()
                    .getString(R.string.email_error));
            profileEditEmail.setErrors();
            isvalid = false;
        }
        return isvalid;
    }

    /**
     * Only the general label and the server email label are hidden here. Per-field labels stay
     * until their field regains focus.
     */
    private void hidGeneralError() {
        generalError.setVisibility(View.GONE);
        emailError.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {

        // Clearing focus on each field means the next time the user taps a field, onFocusChange
        // fires and clears that field's error state.
        this.hidGeneralError();
        profileEditAddValue1.clearFocus();
        profileEditAddValue2.clearFocus();
        profileEditAddCity.clearFocus();
        profileEditAddZip.clearFocus();
        profileEditEmail.clearFocus();

        // Only actionButton and cancel register this listener, so the else branch is the cancel
        // link.
        if (v.getId() == R.id.actionButton) {

            // only when all input fields are valid are the changes sent to
            // the service

            if (validateHomeAddress() && validateMailId()) {

                try {

                    // isEdited works out which parts changed and then calls uploadEditedData
                    // itself.
                    isEdited();

                } catch (ParseException e) {

                    e.printStackTrace();
                }
            } else {

                setErrorMessage(generalError, getResources().getString(R.string.general_error));
            }
        } else {

            // ask before discarding the changes
            this.displayCancelModal();
        }
    }

    /*
     * To load the state in to spinner
     */
    public void loadStateDetails() {

        // A new adapter replaces any previous one each time this runs.
        stateAdapter = new StateSpinnerAdapter(getActivity());
        stateSpinner.setAdapter(stateAdapter);
    }

    /**
     * Selects every adapter index whose state name equals the region of the first profileAddress
     * entry, so with duplicate names the last match wins. It does nothing while addresses is null.
     */
    public void setStateSelection() {

        for (int i = 0; i < stateAdapter.getCount(); i++) {

            if (profileResponse.addresses != null) {

                if (stateAdapter.getItem(i).getName()
                        .equals(profileResponse.profileAddress.get(0).region)) {

                    stateSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Fills the screen from profileResponse. With several address entries, each one overwrites the
     * same fields, so the last entry's values remain on screen, whatever its category.
     */
    public void loadEditView() throws ParseException {

        if (profileResponse.name.givenName != null) {
            profileName.setText(profileResponse.name.givenName + "");
        }

        // The null check is on addresses, while the loop reads profileAddress.
        if (profileResponse.addresses != null) {
            for (int i = 0; i < profileResponse.profileAddress.size(); i++) {
                profileEditAddValue1.setText(profileResponse.profileAddress
                        .get(i).streetAddress + "");
                if (profileResponse.profileAddress.get(i).extendedAddress != null) {

                    profileEditAddValue2.setVisibility(View.VISIBLE);
                    profileEditAddValue2.setOnFocusChangeListener(this);
                    profileEditAddValue1.setNextFocusDownId(R.id.profile_address_value2);
                    profileEditAddValue2.setFocusable(true);

                    profileEditAddValue2
                            .setText(profileResponse.profileAddress.get(i).extendedAddress
                                    + "");

                } else {

                    profileEditAddValue2.setVisibility(View.GONE);
                }

                profileEditAddCity.setText(profileResponse.profileAddress
                        .get(i).locality + "");

                profileAddressStateValue
                        .setText(profileResponse.profileAddress.get(i).region
                                + "");

                // Stored for the spinner's first callback. setStateSelection reads profileResponse
                // directly rather than this field.
                region = profileResponse.profileAddress.get(i).region;

                setStateSelection();

                profileEditAddZip
                        .setText(profileResponse.profileAddress.get(i).postalCode
                                + "");

            }

        }

        // A null email leaves the field empty.
        if (profileResponse.email != null) {
            profileEditEmail.setText(profileResponse.email);
        }
    }

    /**
     * Two-button confirmation. The OK button leaves for the landing page with the original
     * profileResponse under "data1", so nothing typed here is kept. The cancel button only
     * dismisses the modal and stays on this screen.
     */
    private void displayCancelModal() {
        final Activity activity = DiscoverActivityManager
                .getActiveActivity();
        final SimpleTwoButtonModal modal = new SimpleTwoButtonModal(activity);

        // The title is the cancel-action text with a question mark, and the OK button reuses the
        // same text without it.
        modal.setTitle(getResources().getString(R.string.cancel_this_action) + "?");
        modal.setContent(R.string.cancel_this_action_content);
        modal.showErrorIcon(false);
        modal.hideNeedHelpFooter();
        modal.setOkButtonText(R.string.cancel_this_action);
        modal.setCancelButtonText(R.string.cancel_text);

        modal.getOkButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                DiscoverModalManager.clearActiveModal();
                final Bundle bundleNew = new Bundle();
                bundleNew.putSerializable("data1", profileResponse);
                BankConductor.navigateToYourProfileLandingpage(bundleNew);

            }
        });

        modal.getCancelButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                DiscoverModalManager.clearActiveModal();
            }
        });
        showCustomAlertDialog(modal);
    }

    /**
     * Closes the progress dialog of the active activity, which must be a
     * BankNavigationRootActivity for the cast to work. It then prepares the response through
     * setAddress and setPhoneNumbers and opens the landing page with it.
     */
    @Override
    public void notifySuccess(GetProfileResponse object,
            NetworkServiceCall<?> sender) {
        final GetProfileResponse getProfileResponse = object;
         final Activity activeactivity = DiscoverActivityManager.getActiveActivity();
          final BankNavigationRootActivity activity = (BankNavigationRootActivity) activeactivity;
          activity.closeDialog();
          boolean fromEditProfile = true;
          // setAddress and setPhoneNumbers each sit in their own try block, so a ParseException in
          // one does not skip the other. Each tracking call runs only when the call before it
          // returned normally, whichever parts of the profile were sent.
          try {
            getProfileResponse.setAddress();
            BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_successfulAddressChange);
        } catch (ParseException e) {
            e.printStackTrace();
        }
          try {
              getProfileResponse.setPhoneNumbers();
              BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_successfulEmailChange);
          } catch (ParseException e) {
              e.printStackTrace();
          }
          final Bundle bundleNew = new Bundle();
          bundleNew.putSerializable("data1",getProfileResponse);
          // marks the profile data as coming from the edit profile screen
          bundleNew.putBoolean("Flag",fromEditProfile);
          BankConductor.navigateToYourProfileLandingpage(bundleNew);
    }
    /**
     * Closes the progress dialog, then handles only HTTP 422 responses. It walks every error in
     * the list, so several field labels can appear from one reply. Codes are compared ignoring
     * case. It returns true if at least one listed code was recognized, and false for other status
     * codes or when nothing matched.
     */
    @Override
    public boolean notifyError(final ErrorResponse<?> errorResponse) {

        final Resources res = DiscoverActivityManager.getActiveActivity()
                .getResources();
        final BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager
                .getActiveActivity();
        activity.closeDialog();
        boolean errorHandled = false;

        // The cast assumes every error reaching this observer is a BankErrorResponse.
        final BankErrorResponse bankError = (BankErrorResponse) errorResponse;
        final int errorStatusCode = bankError.getHttpStatusCode();
            if (errorStatusCode == BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY
                    .getValue()) {

                for (int i = 0; i < bankError.errors.size(); i++) {

                    // Global validation and required-field errors go to the general label, not to
                    // a field.
                    if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profile.Global.Validation")) {

                        errorHandled = true;

                        setErrorMessage(generalError,
                                bankError.errors.get(i).message);

                    }  else if(bankError.errors.get(i).code.equalsIgnoreCase("Profile.Required")){
                    	
                    	setErrorMessage(generalError,bankError.errors.get(i).message);
                    	errorHandled = true;
                    }
                    
                    
                    else if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profile.Invalid.CharSet")) {

                        errorHandled = true;

                    }else if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profile.Invalid.City")) {

                        errorHandled = true;
                        setErrorMessage(cityError,
                                bankError.errors.get(i).message);
                        BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);
                        profileEditAddCity.setErrors();

                    } else if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profile.Invalid.State")) {

                        errorHandled = true;

                    } else if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profile.Invalid.Zip")) {

                        errorHandled = true;
                        setErrorMessage(zipcodeError,
                                bankError.errors.get(i).message);
                        BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);

                        profileEditAddZip.setErrors();

                    } else if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profile.Invalid.POBox")){

                        errorHandled = true;
                        setErrorMessage(address1Error,
                                bankError.errors.get(i).message);
                        BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);

                        profileEditAddValue1.setErrors();

                    } else if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profile.StreetAddress.Invalid.CharSet")) {

                        // Invalid character recognized.
                        setErrorMessage(address1Error,
                                bankError.errors.get(i).message);

                        profileEditAddValue1.setErrors();

                        errorHandled = true;

                        BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);
                    } else if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profiles.Invalid.Email")) {

                        // Email is Invalid
                        setErrorMessage(emailError,
                                bankError.errors.get(i).message);

                        profileEditEmail.setErrors();
                        BankTrackingHelper.trackPageById(R.string.bank_analytics_Profile_emailIncorrectEntry);

                        errorHandled = true;
                    } else if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profile.ExtendedAddress.Invalid.CharSet")) {

                        // Invalid character recognized.
                        setErrorMessage(address2Error,
                                bankError.errors.get(i).message);

                        profileEditAddValue2.setErrors();
                        errorHandled = true;
                        BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);

                    } else if (bankError.errors.get(i).code
                            .equalsIgnoreCase("Profile.Locality.Invalid.CharSet")) {

                        // Invalid character recognized.
                        setErrorMessage(cityError,
                                bankError.errors.get(i).message);
                        BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);

                        profileEditAddCity.setErrors();
                        errorHandled = true;
                    }

                }

            }

        return errorHandled;
    }

    @Override
    public void notifyFailure(Throwable exception) {

    }

    public void uploadEditedData(boolean isHomeAddessEdited,
            boolean isMailEdited, GetProfileResponse profileResponse)
            throws ParseException {

        profileEditAddValue2.clearErrors();
        profileEditAddValue2.setBackgroundResource(R.drawable.common_textfield_selected_grey);

            if (isHomeAddessEdited && isMailEdited) {

                // Address and email travel together in one request.
                final ChangeProfileAddressesBothRequest changeProfileAddressesBothRequest = new ChangeProfileAddressesBothRequest();

                changeProfileAddressesBothRequest.changeProfileAddressList = new GetHomeAddresses();
                changeProfileAddressesBothRequest.email = profileEditEmail
                        .getText().toString();

                changeProfileAddressesBothRequest.changeProfileAddressList = new GetHomeAddresses();
                changeProfileAddressesBothRequest.changeProfileAddressList.homeaddress = new GetProfileAddresses();
                changeProfileAddressesBothRequest.changeProfileAddressList.homeaddress.category = "Home";
                changeProfileAddressesBothRequest.changeProfileAddressList.homeaddress.extendedAddress = profileEditAddValue2
                        .getText().toString();
                changeProfileAddressesBothRequest.changeProfileAddressList.homeaddress.streetAddress = profileEditAddValue1
                        .getText().toString();
                changeProfileAddressesBothRequest.changeProfileAddressList.homeaddress.locality = profileEditAddCity
                        .getText().toString();
                // The region is whatever text the state label holds: the stored region, or an
                // abbreviation after a spinner pick.
                changeProfileAddressesBothRequest.changeProfileAddressList.homeaddress.region = profileAddressStateValue
                        .getText().toString();
                // removeSpecialchars holds the zip digits computed by isEdited. The home-address
                // flag is set only inside the Home branch that computes it, so it is never null
                // here when that flag is true.
                changeProfileAddressesBothRequest.changeProfileAddressList.homeaddress.postalCode = removeSpecialchars;


                BankServiceCallFactory
                        .changeProfileServicecall(
                                new ChangeProfileServiceCallResponseHandler(
                                        this), changeProfileAddressesBothRequest)
                        .submit();

            } else if (isHomeAddessEdited) {

                final ChangeProfileAddressList addressList = new ChangeProfileAddressList();

                addressList.changeProfileAddressList = new GetHomeAddresses();
                addressList.changeProfileAddressList.homeaddress = new GetProfileAddresses();
                addressList.changeProfileAddressList.homeaddress.category = "Home";
                addressList.changeProfileAddressList.homeaddress.streetAddress = profileEditAddValue1
                        .getText().toString();
                addressList.changeProfileAddressList.homeaddress.extendedAddress = profileEditAddValue2
                        .getText().toString();
                addressList.changeProfileAddressList.homeaddress.locality = profileEditAddCity
                        .getText().toString();
                addressList.changeProfileAddressList.homeaddress.region = profileAddressStateValue
                        .getText().toString();
                addressList.changeProfileAddressList.homeaddress.postalCode = removeSpecialchars;

                BankServiceCallFactory
                        .changeProfileServicecall(
                                new ChangeProfileServiceCallResponseHandler(
                                        this), addressList).submit();
            } else if (isMailEdited) {

                final ChangeProfileRequest changeProfileRequest = new ChangeProfileRequest();
                changeProfileRequest.email = profileEditEmail.getText()
                        .toString();
                BankServiceCallFactory
                        .changeProfileServicecall(
                                new ChangeProfileServiceCallResponseHandler(
                                        this), changeProfileRequest).submit();

            }
    }

    /**
     * Digits-only zip text, written by isEdited and read by uploadEditedData. It is null until
     * isEdited meets a Home entry.
     */
    String removeSpecialchars = null;

    /*
     * To check whether the Edit fields have been changed
     */
    public void isEdited() throws ParseException {

        // Resets the address flag, then checks each Home entry. Every Home entry overwrites the
        // flag, so the last Home entry alone decides it. The email flag is worked out separately
        // below, and both flags go to uploadEditedData.
        if (profileResponse.profileAddress != null) {
            isHomeAddessProfileEdited = false;

            for (int i = 0; i < profileResponse.profileAddress.size(); i++) {

                System.out.println("profile add === "
                        + profileResponse.profileAddress.get(i).category);

                // The category match ignores case, so "home" also counts. Entries of other
                // categories are skipped.
                if (profileResponse.profileAddress.get(i).category.equalsIgnoreCase("Home")) {

                    System.out
                    .println("profile add if condittion :"
                            + profileResponse.profileAddress.get(i).category);
                    System.out
                    .println("profile add if condittion :"
                            + profileResponse.profileAddress.get(i).streetAddress);
                    System.out
                    .println("profile add if condittion :"
                            + profileResponse.profileAddress.get(i).extendedAddress);
                    System.out
                    .println("profile add if condittion :"
                            + profileResponse.profileAddress.get(i).locality);
                    System.out
                    .println("profile add if condittion :"
                            + profileResponse.profileAddress.get(i).region);
                    System.out
                    .println("profile add if condittion :"
                            + profileResponse.profileAddress.get(i).postalCode);

                    // \D matches any non-digit, so typed zip text 12345-6789 becomes 123456789.
                    // That digits-only form is compared with the stored postal code and is the
                    // form sent to the service.
                    removeSpecialchars = profileEditAddZip.getText()
                            .toString();
                    removeSpecialchars = removeSpecialchars.replaceAll("\\D",
                            "");

                    // a missing second address line counts as an empty one
                    final String storedExtendedAddress = profileResponse.profileAddress.get(i).extendedAddress == null
                            ? "" : profileResponse.profileAddress.get(i).extendedAddress;

                    // All five values must match exactly, with case counting, for the address to
                    // be unchanged. For example, stored city Springfield against typed springfield
                    // marks it edited. Stored postal code 12345 against typed 12345 is unchanged
                    // because the stripped digits are equal.
                    if (!(profileResponse.profileAddress.get(i).streetAddress
                            .equals(profileEditAddValue1.getText()
                                    .toString())
                            && storedExtendedAddress
                            .equals(profileEditAddValue2
                                    .getText().toString())
                            && profileResponse.profileAddress.get(i).locality
                            .equals(profileEditAddCity.getText()
                                    .toString())
                            && profileResponse.profileAddress.get(i).region
                            .equals(profileAddressStateValue
                                    .getText().toString()) && profileResponse.profileAddress
                                    .get(i).postalCode
                                    .equals(removeSpecialchars))) {

                        isHomeAddessProfileEdited = true;

                    }

                    else {

                        isHomeAddessProfileEdited = false;
                    }
                    System.out.println ("profile add boolean value ==== " + isHomeAddessProfileEdited);
                }
            }
        }

        // Reset first, so a value from an earlier submit cannot carry over. Any difference from
        // the stored email, including case alone, counts as an edit.
        isMailProfileEdited = false;
        if (!profileResponse.email.equals(profileEditEmail.getText().toString())) {

            isMailProfileEdited = true;

        }

        uploadEditedData(isHomeAddessProfileEdited, isMailProfileEdited,
                profileResponse);
    }

    @Override
    public void onBackPressed() {

        // Back shows a go-back confirmation with the are-you-sure body text instead of leaving
        // right away.
        final AreYouSureGoBackModal modal = new AreYouSureGoBackModal(this);
        modal.setBodyTextId(R.string.are_you_sure_cancel_body);
        modal.showDialog();

    }

    @Override
    public boolean isBackPressDisabled() {

        return true;

    }
    /**
     * This method is used for error UI container based on performed event.
     * This method is common for all the implemenation of setOnFocusChangeListener.
     * */
   @Override
    public void onFocusChange(final View v, final boolean focus ){
       // On focus gain for one of the five edit fields, this clears that field's error styling and
       // hides its label. It then keeps the general label visible only while another per-field
       // label is still showing. For example, with city and zip errors visible, focusing the city
       // hides the city label, and the general label stays because the zip label remains. Losing
       // focus changes nothing.
       final int focusedId = v.getId();

        if(focus){

            System.out.println("Next focus id"+focusedId);

            if (focusedId == R.id.profile_address_value_one ){
                profileEditAddValue1.setNextFocusDownId(R.id.profile_address_value2);
                profileEditAddValue1.clearErrors();

                if(address1Error.getVisibility() == View.VISIBLE){
                    address1Error.setVisibility(View.GONE);
                }
                // The general label's visibility is decided only from the other four per-field
                // labels. emailError is not part of the check.
                if(address2Error.getVisibility() == View.VISIBLE || cityError.getVisibility() == View.VISIBLE || zipcodeError.getVisibility() == View.VISIBLE || mailError.getVisibility() == View.VISIBLE ){

                    generalError.setVisibility(View.VISIBLE);
                }else{
                    generalError.setVisibility(View.GONE);
                }
            }else if (focusedId == R.id.profile_address_value2) {

                profileEditAddValue2.setNextFocusDownId(R.id.profile_address_city_one);
                profileEditAddValue2.clearErrors();
                if(address2Error.getVisibility() == View.VISIBLE){
                    address2Error.setVisibility(View.GONE);
                }
                if(address1Error.getVisibility() == View.VISIBLE || cityError.getVisibility() == View.VISIBLE || zipcodeError.getVisibility() == View.VISIBLE || mailError.getVisibility() == View.VISIBLE ){

                    generalError.setVisibility(View.VISIBLE);
                }else{
                    generalError.setVisibility(View.GONE);
                }
            }
            else if (focusedId == R.id.profile_address_city_one) {

                profileEditAddCity.clearErrors();
                if(cityError.getVisibility() == View.VISIBLE){
                    cityError.setVisibility(View.GONE);
                }
                if(address1Error.getVisibility() == View.VISIBLE || address2Error.getVisibility() == View.VISIBLE || zipcodeError.getVisibility() == View.VISIBLE || mailError.getVisibility() == View.VISIBLE ){

                    generalError.setVisibility(View.VISIBLE);
                }else{
                    generalError.setVisibility(View.GONE);
                }
            }
            else if (focusedId == R.id.profile_address_zip_one) {

                profileEditAddZip.clearErrors();
                if(zipcodeError.getVisibility() == View.VISIBLE){
                    zipcodeError.setVisibility(View.GONE);
                }
                if(address2Error.getVisibility() == View.VISIBLE || cityError.getVisibility() == View.VISIBLE || address1Error.getVisibility() == View.VISIBLE || mailError.getVisibility() == View.VISIBLE ){

                    generalError.setVisibility(View.VISIBLE);
                }else{
                    generalError.setVisibility(View.GONE);
                }
            }
            else if (focusedId == R.id.your_email_value) {

                profileEditEmail.clearErrors();
                if(mailError.getVisibility() == View.VISIBLE){
                    mailError.setVisibility(View.GONE);
                }
                if(address2Error.getVisibility() == View.VISIBLE || cityError.getVisibility() == View.VISIBLE || address1Error.getVisibility() == View.VISIBLE || zipcodeError.getVisibility() == View.VISIBLE ){

                    generalError.setVisibility(View.VISIBLE);
                }else{
                    generalError.setVisibility(View.GONE);
                }
            }
            else if(focusedId == R.id.profile_address_id){
                System.out.println("Next focus id"+focusedId);

            }
            else if(focusedId == R.id.address1_error){
                System.out.println("Next focus id"+focusedId);
            }
            else if(focusedId == R.id.address2_error){
                System.out.println("Next focus id"+focusedId);
            }
            else if(focusedId == R.id.home_address2_layout){
                System.out.println("Next focus id"+focusedId);
            }
        }

    }

   /**
    * Reformats the ZIP text into the digits, dash, digits form while the user types.
    * beforeTextChanged records the old length. onTextChanged builds the styled text and, if it
    * differs, saves the selection and replaces the text. afterTextChanged puts the cursor back.
    * The setText call re-enters this watcher, but the nested pass finds the text already styled
    * and stops there.
    */
   TextWatcher FormatZipCode = new TextWatcher() {

       // Ten characters: five digits, the dash, and four more digits.
       private static final int ZIP_CODE_LENGTH = 10;
       // Index where the dash is inserted, right after the fifth digit.
       private static final int INDEX_FIRST_SPACE = 5;
       private int lengthBefore = 0;
       private int cursorStartPosition = 0;
       private int cursorEndPosition = 0;
       private boolean needsToRestore = false;
       private boolean isDeleting = false;

       @Override
       public void afterTextChanged(final Editable s) {

           restoreCursorPosition();
       }

       private void restoreCursorPosition() {
           if (needsToRestore) {

               // A cursor at index 6 sits right after the inserted dash, so it is shifted one
               // place: forward when typing, back when deleting. For example, if the text became
               // 12345-6 after the sixth digit was typed with the cursor at 6, the cursor moves to
               // 7, after the 6.
               if (cursorStartPosition == INDEX_FIRST_SPACE + 1) {

                   if (!isDeleting) {
                       cursorStartPosition++;
                       cursorEndPosition++;

                   } else {

                       cursorStartPosition--;
                       cursorEndPosition--;

                   }
               }

               // Cleared on each restore, so the next edit starts out as typing unless
               // onTextChanged sees the length shrink.
               isDeleting = false;

               profileEditAddZip.setSelection(cursorStartPosition,
                       cursorEndPosition);
               needsToRestore = false;
           }
       }

       @Override
       public void beforeTextChanged(final CharSequence s, final int start,
               final int count, final int after) {
           // Used by onTextChanged to tell a deletion from an insertion.
           lengthBefore = s.length();
       }

       @Override
       public void onTextChanged(final CharSequence s, final int start,
               final int before, final int count) {

           final String currentText = s.toString();

           String currentTextStylized = addSsnSpaces(currentText);

           int lengthAfter = 0;

           lengthAfter = currentTextStylized.length();

           // When the styled text is one character past the limit, whitespace at either end is
           // trimmed. If it is still too long, the text is left as typed.
           if (currentTextStylized.length() == ZIP_CODE_LENGTH + 1) {
               currentTextStylized = currentTextStylized.trim();
           }

           // Text is replaced only when the styled form fits and differs. Equal text in the nested
           // pass stops the recursion that setText would otherwise start.
           if ((currentTextStylized.length() <= ZIP_CODE_LENGTH)
                   && !(currentText.equals(currentTextStylized))) {
               cursorStartPosition = profileEditAddZip.getSelectionStart();
               cursorEndPosition = profileEditAddZip.getSelectionEnd();
               needsToRestore = true;

               // lengthAfter is measured before the trim. A styled text shorter than the text
               // before the change marks this change as a deletion for the cursor shift.
               if (lengthBefore > lengthAfter) {
                   isDeleting = true;
               }

               profileEditAddZip.setText(currentTextStylized);

           }

       }

       // Returns the string produced by CommonUtils.getDashlessString for the input, with a dash
       // inserted at index 5.
       private String addSsnSpaces(final String input) {

           final String formattedInput = CommonUtils.getDashlessString(input);
           return addSpaceAtIndex(formattedInput, INDEX_FIRST_SPACE);
       }

       // Inserts a dash at the given index only when the text is longer than that index. For
       // example, 123456 with index 5 gives 12345-6, while 12345 stays as it is.
       private String addSpaceAtIndex(final String input, final int index) {

           String formattedInput = input;

           if (formattedInput.length() > index) {
               formattedInput = formattedInput.substring(0, index) + "-"
                       + formattedInput.substring(index);
           }

           return (formattedInput);

       }
   };
}

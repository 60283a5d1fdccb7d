/*
 * Lets the user edit their profile: a home address, up to two mailing addresses, an email and
 * three phone numbers. The form is prefilled from a GetProfileResponse carried in a Bundle under
 * data1, together with the state and country lists. initViews binds and configures every view and
 * fills the spinners. restoreFormState then fills each section either from edits that
 * saveFormState saved earlier or from the response, and only after that is the static
 * originalValues baseline captured. Spinner, focus and checkbox callbacks keep the region codes,
 * country codes and cell flags current, and detectChanges compares a fresh editedValues snapshot
 * with the baseline to set one changed flag per section. The action button validates every
 * section, builds a ChangeProfileAddressesBothRequest in submitChanges and submits it;
 * notifySuccess hands the new response to the master landing screen, and notifyError maps server
 * error codes onto field labels.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PhoneNumberFilter;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PhoneNumberTextWatcher;
import com.talrolio.mobile.bank.profileandsettings.CommonProfileTouchListener;
import com.talrolio.mobile.bank.profileandsettings.CountrySpinnerAdapter;
import com.talrolio.mobile.bank.profileandsettings.GenericCheckboxEnableAndDisableTextwatcher;
import com.talrolio.mobile.bank.profileandsettings.ProfileNextActionChangeListner;
import com.talrolio.mobile.bank.profileandsettings.ProfileValidatedEditField;
import com.talrolio.mobile.bank.profileandsettings.ProfileValidatedZipEditField;
import com.talrolio.mobile.bank.profileandsettings.ProfileZipNextActionChangeListner;
import com.talrolio.mobile.bank.profileandsettings.StateSpinnerAdapter;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.profilesettings.uni.ChangeProfileAddressesBothRequest;
import com.talrolio.mobile.bank.services.profilesettings.uni.Country;
import com.talrolio.mobile.bank.services.profilesettings.uni.CountryList;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetHomeAddresses;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetPhoneNumbers;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetProfileAddresses;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetProfilePhoneNumbers;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetProfileResponse;
import com.talrolio.mobile.bank.services.profilesettings.uni.State;
import com.talrolio.mobile.bank.services.profilesettings.uni.StateList;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.widgets.ZipCodeTextWatcher;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is the edit landing page which shows user the basic information like his
 * home address & phone number. Allows user to edit his existing home address,
 * mailing address one, mailing address two and email address.
 */
public class BankYourProfileEditFragment extends Fragment implements
		View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener,
		ShowModalInterface, BankServiceCallResponseObserver<GetProfileResponse> {
	/**
	 * Static baseline and current snapshot shared by every instance. detectChanges and
	 * isModalShowing compare them, and initViews replaces the baseline when it loads the profile.
	 */
	public static HashMap<String, String> originalValues = new HashMap<String, String>();
	public static HashMap<String,String> editedValues = new HashMap<String, String>();
	public static boolean viewInitialized = false;
	/**
	 * Read once when the class loads. On phones, initViews falls back to this bundle when there
	 * are no arguments or when an orientation change is in progress. onConfigurationChanged saves
	 * the whole form into it before it rebuilds the view.
	 */
	public static Bundle editBundle = BankUser.getEditBundle();

	/**
	 * Country of the home address
	 */
	static String homeCountry = "USA";

	/**
	 * get phone Numbers Country Codes
	 */
	static String[] phoneCountryCodes = { "1", "1", "1" };
	/**
	 * mailingAddressId and mailingAddress2Id are the section headings. hideMailingOneFields and
	 * hideMailingTwoFields hide them along with the rest of each mailing block.
	 */
	TextView mailOneZipError, mailOneEmailError, mailTwoCityError,
			mailTwoZipError, mailTwoEmailError, mailingAddressId,
			mailingAddress2Id;

	/**
	 * Both buttons report to onClick. A click from the view whose id is actionButton is treated as
	 * save, and any other click is treated as cancel.
	 */
	Button actionButton, actionLink;
	/**
	 * Layouts grouped by section, so a whole mailing block can be hidden when the profile has no
	 * such address. The state and line-2 layouts of a mailing block are also hidden whenever that
	 * block's country is not USA.
	 */
	RelativeLayout mailOneStateLayout, mailTwoStateLayout, mailOneLine2Layout,
			mailTwoLine2Layout, mailOneIdLayout, mailOneLine1Layout,
			mailOneCityLayout, mailOneZipLayout, mailTwoIdLayout,
			mailTwoLine1Layout, mailTwoCityLayout, mailTwoZipLayout,
			mobilePhoneLayout,businessPhoneLayout;
	/**
	 * Section dividers, hidden together with their mailing block.
	 */
	View dividerOne, dividerTwo;
	/**
	 * Its children are removed, and the field is set to null, in onDestroyView.
	 */
	LinearLayout editLayout;
	/**
	 * phoneChanged is recomputed in onClick from the three per-phone changed flags. The three
	 * IsCell flags follow their checkboxes through onCheckedChanged, and submitChanges sends these
	 * flags as isCellNumber rather than reading the checkboxes directly.
	 */
	boolean phoneChanged, homePhoneIsCell,mobilePhoneIsCell,businessPhoneIsCell;


	/**
	 * Region and country codes, kept apart from the labels that display them. The mailing values
	 * feed both snapshots and the request. A mailing country equal to USA switches that block to
	 * the state, line-2 and numeric-zip layout.
	 */
	String homeRegion, mailOneRegion, mailTwoRegion, mailOneCountry;

	/**
	 * When one of these ready flags is false, the matching spinner listener swallows one selection
	 * callback and sets the flag to true. initViews sets them all to true before it attaches the
	 * listeners. mailOneSpinnerReady is shared by the mailing-one state spinner and the
	 * mailing-one country spinner. homeAddressChanged is set by detectChanges and gates both
	 * validateHomeAddress and the home block in saveFormState.
	 */
	boolean  homeSpinnerReady, mailOneSpinnerReady,
			mailTwoSpinnerReady, mailOneCountryReady, mailTwoCountryReady,
			 homeAddressChanged;
	/**
	 * Their change listener is attached before restoreFormState runs. So checking a box while the
	 * form loads also updates the matching IsCell flag.
	 */
	CheckBox homePhoneCheckBox, mobilePhoneCheckBox, businessPhoneCheckBox;
	/**
	 * The layout that applyPadding pads; applyPadding checks it for null first.
	 */
	RelativeLayout mainLayout;
	/**
	 * Text fields for the address lines, the cities and the email. Each one gets its error label
	 * in initViews. setErrors marks a field as being in error, and onFocusChange calls
	 * resetToDefault when the field gains focus.
	 */
	ProfileValidatedEditField homeAddress1Field;
	ProfileValidatedEditField homeAddress2Field;
	ProfileValidatedEditField homeCityField;
	ProfileValidatedEditField emailField;
	ProfileValidatedEditField mailOneAddress1Field;
	ProfileValidatedEditField mailOneAddress2Field;
	ProfileValidatedEditField mailTwoAddress1Field;
	ProfileValidatedEditField mailTwoAddress2Field;
	ProfileValidatedEditField mailOneCityField;
	ProfileValidatedEditField mailTwoCityField;
	/**
	 * The zip fields and the phone fields share this type. initViews passes a minimum of 5 to each
	 * zip field and 12 to the three phone fields, and none to the extension.
	 */
	ProfileValidatedZipEditField homePhoneField;
	ProfileValidatedZipEditField homeZipField;
	ProfileValidatedZipEditField mobilePhoneField;
	ProfileValidatedZipEditField businessPhoneField;
	ProfileValidatedZipEditField businessExtField;
	ProfileValidatedZipEditField mailOneZipField;
	ProfileValidatedZipEditField mailTwoZipField;

	/**
	 * Loaded from the bundle key data1. It prefills the form and tells onResume which mailing
	 * blocks exist. saveFormState and the cancel path write it back under data1.
	 */
	GetProfileResponse profileResponse;
	/**
	 * Shows the home state code. Its text is the state value in both snapshots, and it is the
	 * region sent for the home address.
	 */
	TextView homeStateText;

	/**
	 * The mailing state labels show the code of the state picked, or the default option text when
	 * the first spinner item is chosen. Validation treats the label text State as no state picked.
	 */
	TextView mailOneStateText;
	TextView mailTwoStateText;
	/**
	 * When disclaimerHiddenKey is set in the source bundle, initViews makes this text multi-line
	 * and hides the More link.
	 */
	TextView disclaimerText;
	TextView disclaimerMoreText;

	/**
	 * Each spinner has its own adapter over the shared state list or country list, so their
	 * selections stay independent.
	 */
	Spinner mailOneStateSpinner, mailTwoStateSpinner;
	Spinner mailOneCountrySpinner, mailTwoCountrySpinner;
	/**
	 * Read from the bundle keys country_list and state_list. populateCountrySpinners and
	 * populateStateSpinners dereference them. saveFormState writes them back whenever they are not
	 * null.
	 */
	private CountryList countryList;
	private StateList stateList;
	/**
	 * Phone error labels. The business extension field reports into businessPhoneError as well.
	 */
	private TextView homePhoneError;
	private TextView mobilePhoneError;
	private TextView businessPhoneError;
	/**
	 * Hold the mailing country code. submitChanges skips any mailing block whose label reads
	 * country (in any case). The international zip checks in validation read these labels, not the
	 * country fields.
	 */
	TextView mailOneCountryText;
	TextView mailTwoCountryText;
	/**
	 * Its listener copies the picked item's code into both homeRegion and homeStateText.
	 */
	Spinner homeStateSpinner;
	/**
	 * Scroll container that is passed to focusOnView, so the general error can be brought into
	 * view.
	 */
	public ScrollView mainScroll;
	/**
	 * Computed in onClick from the three address flags, just before the code decides whether
	 * anything changed at all.
	 */
	boolean anyAddressChanged;
	boolean mailOneChanged;
	/**
	 * Top-of-form error label. initViews sets its typeface from fontawesome.ttf and its size to
	 * 18. It is cleared at the start of every onClick and saved under generalErrorKey while it is
	 * visible.
	 */
	TextView generalError;
	/**
	 * Per-field error labels. focusFirstError and updateGeneralError both check most of them, but
	 * neither checks the three state error labels.
	 */
	TextView homeAddress1Error, homeAddress2Error, homeStateError,
			mailOneStateError, mailTwoStateError, homeCityError, homeZipError,
			emailError, mailOneAddress1Error, mailOneAddress2Error,
			mailTwoAddress1Error, mailTwoAddress2Error, mailOneCityError;

	/**
	 * Both are set by detectChanges. saveFormState stores the mailing-two block and the email only
	 * while the matching flag is true.
	 */
	boolean mailTwoChanged = false;
	boolean emailChanged = false;

	/**
	 * Set to true in onResume when the response has an address of category Mailing1 or Mailing2,
	 * and saved under mail1_add and mail2_add. onResume only ever sets them to true.
	 */
	boolean hasMailingOne = false;
	boolean hasMailingTwo = false;
	boolean emailEdited = false;
	boolean businessPhoneChanged = false, mobilePhoneChanged = false,homePhoneChanged=false;
	String pendingHomeRegion = null;
	String pendingMailOneRegion = null;
	String pendingMailTwoRegion = null;
	boolean countryListEnabled = true;
	/**
	 * Starts as an empty string so that initDefaultCodes replaces it with the code selected in the
	 * mailing-two country spinner.
	 */
	String mailTwoCountry = "";

	/**
	 * A second guard in the mailing-two country listener; while it is false it swallows one
	 * callback. initViews sets it to true.
	 */
	boolean mailTwoCountryReadyFlag = false;

	/**
	 * The last item chosen in any spinner. All five listeners share it, and each selection
	 * overwrites it.
	 */
	Country selectedCountry = new Country();

	State selectedState = new State();
	/**
	 * Inflated by initViews and returned from onCreateView. A rebuild replaces it, and
	 * onDestroyView sets it to null.
	 */
	View rootView = null;
	/**
	 * Taken from the active activity in initViews. The cast requires that activity to be a
	 * BankDrawerActivity; otherwise it throws ClassCastException. navigateToMasterLanding uses it
	 * to pop the back stack.
	 */
	Activity activity = null;
	BankDrawerActivity drawerActivity = null;
	/**
	 * Matches a whole string of one or more letters, digits or hyphens. PartialRegexInputFilter
	 * uses it for non-USA zips: AB-12 matches, AB 12 does not.
	 */
	String alphanumericRegex = "^[a-zA-Z0-9-]+$";
	/**
	 * Created in initViews, but attached only while the block's country is USA. onResume and the
	 * country listeners add or remove them. onPause removes both, so onResume can add them again
	 * without stacking a second copy.
	 */
	ZipCodeTextWatcher mailOneZipWatcher = null;
	ZipCodeTextWatcher mailTwoZipWatcher = null;

	/**
	 * One touch listener instance, shared by all five spinners.
	 */
	CommonProfileTouchListener touchListener = new CommonProfileTouchListener();

	/**
	 * Bundle keys. saveFormState writes them, and restoreFormState and initViews read them back.
	 * If a value is changed on one side only, state saved under the old key will not be found on
	 * restore.
	 */
	private String homeRegionKey = "region";
	private String mailOneRegionKey = "regionState1";
	private String mailTwoRegionKey = "regionsate2";
	private String mailOneCountryKey = "regionCountry1";
	private String mailTwoCountryKey = "regioncountry2";
	private String homeAddress1Key = "address_one_line";
	private String homeAddress2Key = "address_two_line";
	private String homeCityKey = "city_text";
	private String homeStateKey = "state_text";
	private String homeZipKey = "zip_text";
	private String mailOneAddress1Key = "mailing_one_addressmai_one_line";
	private String mailOneAddress2Key = "mailing_one_address_two_line";
	private String mailOneCityKey = "mailing_one_city_text";
	private String mailOneStateKey = "mailing_one_state_text";
	private String mailOneZipKey = "mailing_one_zip_text";
	private String mailTwoAddress1Key = "mailing_two_address_one_line";
	private String mailTwoAddress2Key = "mailing_two_address_two_line";
	private String mailTwoCityKey = "mailing_two_city_text";
	private String mailTwoStateKey = "mailing_two_state_text";
	private String mailTwoZipKey = "mailing_two_zip_text";
	private String emailKey = "mail_text";
	/**
	 * Spinner positions are saved as ints and restored by position. This relies on the restored
	 * adapters having the same list order.
	 */
	private String homeStateSelectionKey = "state_spinner_selection";
	private String mailOneStateSelectionKey = "mailing_one_state_spinner_selection";
	private String mailTwoStateSelectionKey = "mailing_two_state_spinner_selection";
	private String mailOneCountrySelectionKey = "mailing_one_country_spinner_selection";
	private String mailTwoCountrySelectionKey = "mailing_two_country_spinner_selection";

	/**
	 * saveFormState writes each address and email edited flag only when that section has changed.
	 * Its presence in a bundle is therefore what makes restoreFormState restore that section
	 * instead of filling it from the response.
	 */
	private String homeEditedKey = "is_home_edited";
	private String mailOneEditedKey = "is_mail1_edited";
	private String mailTwoEditedKey = "is_mail2_edited";
	private String emailEditedKey = "is_mail_edited";
	/**
	 * saveFormState writes the three phone edited flags on every call. initViews uses the home one
	 * as the marker of a bundle that this fragment saved.
	 */
	private String homePhoneEditedKey = "is_home_phone_number_edited";
	private String mobilePhoneEditedKey = "is_mobile_phone_number_edited";
	private String businessPhoneEditedKey = "is_business_phone_number_edited";

	/**
	 * Phone text and extension are written only when they are not blank after trimming. The cell
	 * flags are always written.
	 */
	private String homePhoneTextKey = "is_home_phone_text";
	private String homePhoneCellKey = "is_home_cell";
	private String mobilePhoneTextKey ="is_mobile_phone_text";
	private String mobilePhoneCellKey = "is_mobile_cell";
	private String businessPhoneTextKey = "is_business_phone_text";
	private String businessExtTextKey = "is_business_ext_phone_text";
	private String businessPhoneCellKey = "is_business_cell";

	/**
	 * An error text is saved only while its label is visible.
	 */
	private String generalErrorKey = "general_error";
	private String homeAddress1ErrorKey = "address1_error";
	private String homeAddress2ErrorKey = "address2_error";
	private String homeCityErrorKey = "city_error";
	private String homeZipErrorKey = "zip_error";
	private String homeStateErrorKey = "state_error";
	private String mailOneAddress1ErrorKey = "mailing_one_address1_error";
	private String mailOneAddress2ErrorKey = "mailing_one_address2_error";
	private String mailOneCityErrorKey = "mailing_one_city_error";
	private String mailOneZipErrorKey = "mailing_one_zip_error";
	private String mailOneStateErrorKey = "mailing1_state_error";
	private String mailTwoAddress1ErrorKey = "mailing_two_address1_error";
	private String mailTwoAddress2ErrorKey = "mailing_two_address2_error";
	private String mailTwoCityErrorKey = "mailing_two_city_error";
	private String mailTwoZipErrorKey = "mailing_two_zip_error";
	private String mailTwoStateErrorKey = "mailing2_state_error";
	private String emailErrorKey = "mail_error";
	private String homePhoneErrorKey = "home_error";
	private String mobilePhoneErrorKey = "mobile_error";
	private String businessPhoneErrorKey = "business_error";
	/**
	 * Written as true when the More link is hidden; this fragment never writes it as false.
	 */
	private String disclaimerHiddenKey = "more_not_visible";
	/**
	 * Hold hasMailingOne and hasMailingTwo. A saved false makes restoreFormState hide that mailing
	 * block.
	 */
	private String mailOneAddedKey = "mail1_add";
	private String mailTwoAddedKey = "mail2_add";


	/**
	 * Set by notifyError just before it calls focusFirstError. The next onFocusChange then shows
	 * the keyboard instead of resetting the field, and clears this flag.
	 */
	private boolean keyboardPending = false;
	/**
	 * The bundle that initViews read this instance's data from. onPause writes the current form
	 * back into it.
	 */
	private Bundle sourceBundle = null;
	/**
	 * Kept so that selectHomeState, selectMatchingState, applyMailingOneCountry and
	 * applyMailingTwoCountry can scan their items.
	 */
	private StateSpinnerAdapter homeStateAdapter = null;
	StateSpinnerAdapter mailOneStateAdapter = null;
	StateSpinnerAdapter mailTwoStateAdapter = null;
	private CountrySpinnerAdapter mailOneCountryAdapter = null;
	private CountrySpinnerAdapter mailTwoCountryAdapter = null;
	/**
	 * Set by focusFirstError. While it is true and keyboardPending is false, the next
	 * onFocusChange only shows the keyboard and then clears it.
	 */
	private boolean focusErrorPending = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews inflates its own layout with a null parent, so the inflater and container
		// passed in here are not used.
		this.initViews();
		return this.rootView;
	}

	/**
	 * Hides the mailing one address, city and zip error labels.
	 */
	final void hideMailingOneErrors() {

		// Only labels that are currently VISIBLE are changed. A label that is INVISIBLE stays
		// INVISIBLE.
		if (this.mailOneAddress1Error.getVisibility() == View.VISIBLE) {
			this.mailOneAddress1Error.setVisibility(View.GONE);
		}

		if (this.mailOneCityError.getVisibility() == View.VISIBLE) {
			this.mailOneCityError.setVisibility(View.GONE);
		}

		if (this.mailOneZipError.getVisibility() == View.VISIBLE) {
			this.mailOneZipError.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the mailing two address, city and zip error labels.
	 */

	final void hideMailingTwoErrors() {
		// Same rule as hideMailingOneErrors. The address-2 and state labels are left as they are.
		if (this.mailTwoAddress1Error.getVisibility() == View.VISIBLE) {
			this.mailTwoAddress1Error.setVisibility(View.GONE);
		}

		if (this.mailTwoCityError.getVisibility() == View.VISIBLE) {
			this.mailTwoCityError.setVisibility(View.GONE);
		}

		if (this.mailTwoZipError.getVisibility() == View.VISIBLE) {
			this.mailTwoZipError.setVisibility(View.GONE);
		}

	}

	/**
	 * Falls back to the current spinner selections for mailing regions and
	 * countries that are not set yet.
	 */
	private void initDefaultCodes() {
		// Runs after the spinners get their adapters, so getSelectedItem returns the item at the
		// current selection, which is the first item unless it has been changed. Example: on a
		// fresh instance mailOneRegion is null, so it takes that item's code. restoreFormState
		// then overwrites it with a saved or response value wherever one exists.
		if (this.mailOneRegion == null || this.mailOneRegion.equals("")) {
			this.mailOneRegion = ((State) this.mailOneStateSpinner
					.getSelectedItem()).code;
		}
		if (this.mailTwoRegion == null || this.mailTwoRegion.equals("")) {
			this.mailTwoRegion = ((State) this.mailTwoStateSpinner
					.getSelectedItem()).code;
		}
		// mailOneCountry has no initializer, so on a fresh instance this branch always runs.
		if ( this.mailOneCountry == null
				|| this.mailOneCountry.equals("")) {
			
				this.mailOneCountry = ((Country) this.mailOneCountrySpinner
					.getSelectedItem()).code;
		}
		// mailTwoCountry starts as an empty string, which this test also treats as unset.
		if (this.mailTwoCountry == null || this.mailTwoCountry.equals("")) {
			this.mailTwoCountry = ((Country) this.mailTwoCountrySpinner
					.getSelectedItem()).code;
		}
	}

	/**
	 * takes edit field values and maps into HashMap for use with edited user
	 * values method
	 */
	private HashMap<String, String> buildFormValues(String address1,
			String address2, String city, String homeState, String zip,
			String address1two, String address2two, String city2,
			String state2two, String zip2two, String address1three,
			String address2three, String city3, String state3three,
			String zip3three, String email, String mobilePhone1,
			String mobilePhck, String mobilePhone2, String mobilePh2ck,
			String businessPhone, String businessPhoneExt,
			String businessPhck, String country, String country2) {
		// Both snapshots are built here, so captureOriginalValues and captureEditedValues produce
		// maps with identical keys for detectChanges and isModalShowing to compare. The three
		// phone arguments are stored under homePhone, mobilePhone and businessPhone, and the cell
		// states as the strings true or false. A null region or country is stored as null.
		HashMap<String, String> inputMap = new HashMap<String, String>();
		inputMap.put("Address1", address1);
		inputMap.put("Address2", address2);
		inputMap.put("city", city);
		inputMap.put("state", homeState);
		inputMap.put("zip", zip);
		inputMap.put("MailingOneAddress1", address1two);
		inputMap.put("MailingOneAddress2", address2two);
		inputMap.put("MailingOnecity", city2);
		inputMap.put("MailingOnestate", state2two);
		inputMap.put("MailingOnezip", zip2two);
		inputMap.put("MailingTwoAddress1", address1three);
		inputMap.put("MailingTwoAddress2", address2three);
		inputMap.put("MailingTwocity", city3);
		inputMap.put("MailingTwostate", state3three);
		inputMap.put("MailingTwozip", zip3three);
		inputMap.put("email", email);
		inputMap.put("homePhone", mobilePhone1);
		inputMap.put("checkhomePhone", mobilePhck);
		inputMap.put("mobilePhone", mobilePhone2);
		inputMap.put("checkmobilePhone", mobilePh2ck);
		inputMap.put("businessPhone", businessPhone);
		inputMap.put("businessExtPhone", businessPhoneExt);
		inputMap.put("checkbusinessPhone", businessPhck);
		inputMap.put("CountryText1", country);
		inputMap.put("CountryText2", country2);
		return inputMap;
	}

	/**
	 * Selects the country with the given code in the given spinner.
	 */
	private void selectCountryByCode(final String code, final Spinner spinner) {
		// Scans the items in order and compares by code. The first match is selected with
		// animation off, and the loop stops. If nothing matches, the selection stays where it was.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (((Country) spinner.getItemAtPosition(i)).code.equals(code)) {
				spinner.setSelection(i, false);
				break;
			}
		}
	}

	/**
	 * Choose state by code and sets it to the state spinner.
	 * 
	 */
	final void selectStateByCode(final String code, final Spinner spinner) {
		// Same as selectCountryByCode, but over State items. initViews calls it after
		// restoreFormState with the region codes, so it wins over any positions restored earlier.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (((State) spinner.getItemAtPosition(i)).code.equals(code)) {
				spinner.setSelection(i, false);
				break;
			}
		}
	}

	/**
	 * Attaches focus listeners to all of the edittexts in use for the fragment
	 */
	private void attachFocusListeners() {
		// The four phone fields received this listener earlier in initViews. Every listener
		// attached here leads to onFocusChange.
		homeAddress1Field.setOnFocusChangeListener(this);
		homeAddress2Field.setOnFocusChangeListener(this);
		mailOneAddress1Field.setOnFocusChangeListener(this);
		mailOneAddress2Field.setOnFocusChangeListener(this);
		mailTwoAddress1Field.setOnFocusChangeListener(this);
		mailTwoAddress2Field.setOnFocusChangeListener(this);
		homeCityField.setOnFocusChangeListener(this);
		mailOneCityField.setOnFocusChangeListener(this);
		mailTwoCityField.setOnFocusChangeListener(this);
		homeZipField.setOnFocusChangeListener(this);
		mailOneZipField.setOnFocusChangeListener(this);
		mailTwoZipField.setOnFocusChangeListener(this);
		emailField.setOnFocusChangeListener(this);
	}

	/**
	 * Sets up Homephone, business and mobile checkboxes with generic checkbox
	 * listener also sets custom image
	 */
	private void setupCheckboxes() {
		// Each watcher ties one phone field to its own checkbox, one pair per phone.
		this.businessPhoneField
				.addTextChangedListener(new GenericCheckboxEnableAndDisableTextwatcher(
						this.businessPhoneField, this.businessPhoneCheckBox));
		this.mobilePhoneField
				.addTextChangedListener(new GenericCheckboxEnableAndDisableTextwatcher(
						this.mobilePhoneField, this.mobilePhoneCheckBox));
		this.homePhoneField
				.addTextChangedListener(new GenericCheckboxEnableAndDisableTextwatcher(
						this.homePhoneField, this.homePhoneCheckBox));

		// Looks the drawable up by name in the platform's own resources. The same id is then
		// applied to all three checkboxes.
		final int resId = Resources
				.getSystem()
				.getIdentifier("btn_check_holo_light", "drawable", "android");
		this.homePhoneCheckBox.setButtonDrawable(resId);
		this.mobilePhoneCheckBox.setButtonDrawable(resId);
		this.businessPhoneCheckBox.setButtonDrawable(resId);

	}

	/**
	 * Sets the common profile touch listener on all state and country spinners.
	 */

	private void setupSpinnerTouchListeners() {
		// One shared listener is set on all five spinners.
		this.homeStateSpinner.setOnTouchListener(this.touchListener);

		this.mailOneStateSpinner.setOnTouchListener(this.touchListener);

		this.mailTwoStateSpinner.setOnTouchListener(this.touchListener);

		this.mailOneCountrySpinner.setOnTouchListener(this.touchListener);

		this.mailTwoCountrySpinner.setOnTouchListener(this.touchListener);
	}

	public void populateStateSpinners() {
		// Needs stateList from the bundle. Each spinner gets a separate adapter over the same
		// list. This must run before initDefaultCodes and restoreFormState, because both read the
		// adapters and the selected items.
		this.homeStateAdapter = new StateSpinnerAdapter(this.getActivity(), stateList.stateList);
		homeStateSpinner.setAdapter(homeStateAdapter);

		this.mailOneStateAdapter = new StateSpinnerAdapter(getActivity(),
				stateList.stateList);
		mailOneStateSpinner.setAdapter(mailOneStateAdapter);

		mailTwoStateAdapter = new StateSpinnerAdapter(getActivity(),
				stateList.stateList);
		mailTwoStateSpinner.setAdapter(mailTwoStateAdapter);
	}

	public void populateCountrySpinners() {
		// Same pattern for the country list, which also must be present in the bundle.
		this.mailOneCountryAdapter = new CountrySpinnerAdapter(getActivity(),
				countryList.countryList);
		this.mailOneCountrySpinner.setAdapter(mailOneCountryAdapter);

		this.mailTwoCountryAdapter = new CountrySpinnerAdapter(getActivity(),
				countryList.countryList);
		this.mailTwoCountrySpinner.setAdapter(mailTwoCountryAdapter);
	}

	public void  selectMatchingState(final int index, final StateSpinnerAdapter stateAdapter, Spinner stateSpinner) {
		// Compares the state name, not the code, with the region of the response address at the
		// given index. The loop does not stop on a match, so the last matching item is selected.
		// With no match, or no address list, the selection is unchanged.
		for (int i = 0; i < stateAdapter
				.getCount(); i++) {
			if (profileResponse.profileAddress != null
					&& stateAdapter.getItem(i)
							.name.equals((profileResponse.profileAddress
									.get(index).region))) {
				stateSpinner.setSelection(i);
			}
		}
	}

	/**
	 * Sets country for mailing one spinner
	 * 
	 */
	public void applyMailingOneCountry( final int index ) {

		// Compares country names with the country of the response address; the last match wins.
		// The zip input type then follows this.mailOneCountry, which populateMailingOne assigns
		// just before it calls this method.
		for (int i = 0; i < mailOneCountryAdapter.getCount(); i++) {
			if (profileResponse.profileAddress != null
					&& mailOneCountryAdapter
							.getItem(i).name
							.equals(profileResponse.profileAddress.get(
									index).country)) {
				mailOneCountrySpinner.setSelection(i);
			}
		}
		// USA gets a numeric keyboard for the zip; any other country gets plain text.
		if (this.mailOneCountry.equals("USA")) {
			this.mailOneZipField.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			this.mailOneZipField.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	/**
	 * Sets spinner for mailing two
	 * 
	 */
	public void applyMailingTwoCountry(final int index){
		// Same name matching as mailing one, with the last match winning.
		for (int i = 0; i < mailTwoCountryAdapter.getCount(); i++) {
			if (profileResponse.profileAddress != null
					&& mailTwoCountryAdapter
							.getItem(i).name
							.equals(profileResponse.profileAddress.get(
									index).country)) {
				mailTwoCountrySpinner.setSelection(i);
			}
		}
		// Outside USA, the mailing-two zip uses text with the visible-password variation, unlike
		// mailing one's plain text.
		if (this.mailTwoCountry.equals("USA")) {
			this.mailTwoZipField.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			this.mailTwoZipField.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		
	}

	/**
	 * Controls state spinner for home state.
	 * 
	 */
	public void selectHomeState() {
		// Compares item names with the region of the first address in the response list (index 0),
		// whatever its category is. The last matching item wins.
		for (int i = 0; i < homeStateAdapter.getCount(); i++) {
			if (profileResponse.profileAddress != null
					&& homeStateAdapter.getItem(i).name
							.equals(profileResponse.profileAddress.get(0).region)) {
				homeStateSpinner.setSelection(i);
			}
		}
	}
	
	/**
	 * Restores all fields and errors from the saved state bundle, or fills them
	 * from the profile response where nothing was saved.
	 * 
	 */
	public void restoreFormState() {
		
		// Only a saved false hides a block. With no key, the block stays visible until onResume
		// checks the response.
		if (this.sourceBundle.containsKey(mailOneAddedKey)
				&& this.sourceBundle.getBoolean(mailOneAddedKey) == false) {
			hideMailingOneFields();
		}

		if (this.sourceBundle.containsKey(mailTwoAddedKey)
				&& this.sourceBundle.getBoolean(mailTwoAddedKey) == false) {
			hideMailingTwoFields();
		}

		// saveFormState always writes all three phone edited keys, so finding any of them means
		// the bundle came from this fragment and the phones are restored from it. getBoolean
		// returns false for a missing key.
		if ((this.sourceBundle.containsKey(homePhoneEditedKey)) || (this.sourceBundle.containsKey(mobilePhoneEditedKey)) ||
				(this.sourceBundle.containsKey(businessPhoneEditedKey))) {

			this.homePhoneChanged = this.sourceBundle.getBoolean(homePhoneEditedKey);
			this.mobilePhoneChanged = this.sourceBundle.getBoolean(mobilePhoneEditedKey);
			this.businessPhoneChanged = this.sourceBundle.getBoolean(businessPhoneEditedKey);
			
			
			
			// Each value is restored only if it was saved, so a phone that was blank when saved
			// stays empty.
			if (this.sourceBundle.containsKey(homePhoneTextKey)) {
				this.homePhoneField.setText(this.sourceBundle.getString(homePhoneTextKey));
			}
			if (this.sourceBundle.containsKey(homePhoneCellKey)) {
				this.homePhoneCheckBox.setChecked(this.sourceBundle
						.getBoolean(homePhoneCellKey));
			}
			if (this.sourceBundle.containsKey(mobilePhoneTextKey)) {
				this.mobilePhoneField.setText(this.sourceBundle
						.getString(mobilePhoneTextKey));
			}
			if (this.sourceBundle.containsKey(mobilePhoneCellKey)) {
				this.mobilePhoneCheckBox.setChecked(this.sourceBundle
						.getBoolean(mobilePhoneCellKey));
			}
			if (this.sourceBundle.containsKey(businessPhoneTextKey)) {
				this.businessPhoneField.setText(this.sourceBundle
						.getString(businessPhoneTextKey));
			}
			if (this.sourceBundle.containsKey(businessExtTextKey)) {
				this.businessExtField.setText(this.sourceBundle
						.getString(businessExtTextKey));
			}
			if (this.sourceBundle.containsKey(businessPhoneCellKey)) {
				this.businessPhoneCheckBox.setChecked(this.sourceBundle
						.getBoolean(businessPhoneCellKey));
			}
		
			// A restored error shows the saved message and marks the field. The extension shares
			// the business phone label.
			if(this.sourceBundle.containsKey(homePhoneErrorKey)){
				showError(homePhoneError, this.sourceBundle.getString(homePhoneErrorKey));
            	homePhoneField.setErrors();
			}
			if(this.sourceBundle.containsKey(mobilePhoneErrorKey)){
				showError(mobilePhoneError, this.sourceBundle.getString(mobilePhoneErrorKey));
            	mobilePhoneField.setErrors();
			}
			if(this.sourceBundle.containsKey(businessPhoneErrorKey)){
				showError(businessPhoneError, this.sourceBundle.getString(businessPhoneErrorKey));
            	businessPhoneField.setErrors();
			  }

		} else {
			// No saved phone state, so the numbers come from the response. Categories are compared
			// ignoring case, so Home, home and HOME all fill the home field. Each match also
			// stores its country code in phoneCountryCodes for submitChanges: slot 0 for home, 1
			// for mobile, 2 for work.
			if (this.profileResponse.profilePhonenumbers != null) {
				for (int i = 0; i < this.profileResponse.profilePhonenumbers
						.size(); i++) {
					if (this.profileResponse.profilePhonenumbers.get(i).category.equalsIgnoreCase("home")) {
						
						this.homePhoneField
								.setText(""
										+ this.profileResponse.profilePhonenumbers
												.get(i).formatted);
						// setChecked fires onCheckedChanged, which brings homePhoneIsCell into
						// line with the box.
						this.homePhoneCheckBox
								.setChecked(this.profileResponse.profilePhonenumbers
										.get(i).isCellNumber);
						phoneCountryCodes[0] = this.profileResponse.profilePhonenumbers
								.get(i).countryCode;

					}
					if (this.profileResponse.profilePhonenumbers.get(i).category.equalsIgnoreCase("mobile")) {

						this.mobilePhoneField
								.setText(""
										+ this.profileResponse.profilePhonenumbers
												.get(i).formatted);
						this.mobilePhoneCheckBox
								.setChecked(this.profileResponse.profilePhonenumbers
										.get(i).isCellNumber);
						phoneCountryCodes[1] = this.profileResponse.profilePhonenumbers
								.get(i).countryCode;
					}
					if (this.profileResponse.profilePhonenumbers.get(i).category.equalsIgnoreCase("work")) {

						this.businessPhoneField
								.setText(""
										+ this.profileResponse.profilePhonenumbers
												.get(i).formatted);

						// Only the work entry fills an extension.
						this.businessExtField.setText(""
								+ this.profileResponse.profilePhonenumbers
										.get(i).ext);

						this.businessPhoneCheckBox
								.setChecked(this.profileResponse.profilePhonenumbers
										.get(i).isCellNumber);
						phoneCountryCodes[2] = this.profileResponse.profilePhonenumbers
								.get(i).countryCode;
					}
				}
			}
		}

		// saveFormState writes this key only when the home address changed, so in a bundle it
		// saved, the key reads true. If the key were present but false, the home block would be
		// neither restored nor filled from the response.
		if (this.sourceBundle.containsKey(homeEditedKey)) {
			this.homeAddressChanged = this.sourceBundle.getBoolean(homeEditedKey);
			if (this.homeAddressChanged) {
				this.homeAddress1Field.setText(this.sourceBundle.getString(homeAddress1Key));
				this.homeAddress2Field.setText(this.sourceBundle.getString(homeAddress2Key));
				this.homeCityField.setText(this.sourceBundle.getString(homeCityKey));
				this.homeZipField.setText(this.sourceBundle.getString(homeZipKey));
				this.homeRegion = this.sourceBundle.getString(homeRegionKey);
				// Restored by saved position. The home state listener later sets homeRegion and
				// homeStateText from the item at that position.
				this.homeStateSpinner.setSelection(this.sourceBundle.getInt(homeStateSelectionKey));

				if (this.sourceBundle.containsKey(generalErrorKey)) {
					showError(generalError, this.sourceBundle.getString(generalErrorKey));
				}
				if (this.sourceBundle.containsKey(homeAddress1ErrorKey)) {
					showError(homeAddress1Error, this.sourceBundle.getString(homeAddress1ErrorKey));
					this.homeAddress1Field.setErrors();
				}
				if (this.sourceBundle.containsKey(homeAddress2ErrorKey)) {
					showError(homeAddress2Error, this.sourceBundle.getString(homeAddress2ErrorKey));
					this.homeAddress2Field.setErrors();
				}
				if (this.sourceBundle.containsKey(homeCityErrorKey)) {
					showError(homeCityError, this.sourceBundle.getString(homeCityErrorKey));
					this.homeCityField.setErrors();
				}
				if (this.sourceBundle.containsKey(homeZipErrorKey)) {
					showError(homeZipError, this.sourceBundle.getString(homeZipErrorKey));
					this.homeZipField.setErrors();
				}
				// The state error is rebuilt from the resource message and the spinner tint, not
				// from the saved text.
				if (this.sourceBundle.containsKey(homeStateErrorKey)) {
					showStateError(homeStateError, generalError, homeStateSpinner);
				}
			}
		} else {
			populateHomeAddress();
		}


		if (this.sourceBundle.containsKey(mailOneEditedKey)) {
			this.mailOneChanged = this.sourceBundle.getBoolean(mailOneEditedKey);
			if (this.mailOneChanged) {
				this.mailOneAddress1Field.setText(this.sourceBundle.getString(mailOneAddress1Key));
				this.mailOneAddress2Field.setText(this.sourceBundle.getString(mailOneAddress2Key));
				this.mailOneCityField.setText(this.sourceBundle.getString(mailOneCityKey));
				this.mailOneZipField.setText(this.sourceBundle.getString(mailOneZipKey));
				this.mailOneRegion = this.sourceBundle.getString(mailOneRegionKey);
				this.mailOneCountry = this.sourceBundle.getString(mailOneCountryKey);
				this.mailOneStateSpinner.setSelection(this.sourceBundle.getInt(mailOneStateSelectionKey));
				this.mailOneCountrySpinner.setSelection(this.sourceBundle.getInt(mailOneCountrySelectionKey));

				if (this.mailOneCountry.equals("USA")) {
					this.mailOneStateLayout.setVisibility(View.VISIBLE);
					this.mailOneLine2Layout.setVisibility(View.VISIBLE);
					this.mailOneCityField.setHint(R.string.city);

				} else {
					this.mailOneStateLayout.setVisibility(View.GONE);
					this.mailOneLine2Layout.setVisibility(View.GONE);
					this.mailOneCityField.setHint(R.string.city_state_hint);
				}

				// The saved general error is shown here, again in the mailing-two block, and once
				// more at the end. Each call sets the same label to the same text.
				if (this.sourceBundle.containsKey(generalErrorKey)) {
					showError(generalError, this.sourceBundle.getString(generalErrorKey));
				}
				if (this.sourceBundle.containsKey(mailOneAddress1ErrorKey)) {
					showError(mailOneAddress1Error, this.sourceBundle.getString(mailOneAddress1ErrorKey));
					this.mailOneAddress1Field.setErrors();
				}
				if (this.sourceBundle.containsKey(mailOneAddress2ErrorKey)) {
					showError(mailOneAddress2Error, this.sourceBundle.getString(mailOneAddress2ErrorKey));
					this.mailOneAddress2Field.setErrors();
				}
				if (this.sourceBundle.containsKey(mailOneCityErrorKey)) {
					showError(mailOneCityError, this.sourceBundle.getString(mailOneCityErrorKey));
					this.mailOneCityField.setErrors();
				}
				if (this.sourceBundle.containsKey(mailOneZipErrorKey)) {
					showError(mailOneZipError, this.sourceBundle.getString(mailOneZipErrorKey));
					this.mailOneZipField.setErrors();
				}
				if (this.sourceBundle.containsKey(mailOneStateErrorKey)) {
					showStateError(mailOneStateError, generalError, mailOneStateSpinner);
				}
			}
		} else {
			// No saved mailing-one edits, so the block is filled from the response.
			populateMailingOne();
		}

		if (this.sourceBundle.containsKey(mailTwoEditedKey)) {
			this.mailTwoChanged = this.sourceBundle.getBoolean(mailTwoEditedKey);
			if (this.mailTwoChanged) {

				this.mailTwoAddress1Field.setText(this.sourceBundle.getString(mailTwoAddress1Key));
				this.mailTwoAddress2Field.setText(this.sourceBundle.getString(mailTwoAddress2Key));
				this.mailTwoCityField.setText(this.sourceBundle.getString(mailTwoCityKey));
				this.mailTwoZipField.setText(this.sourceBundle.getString(mailTwoZipKey));
				this.mailTwoRegion = this.sourceBundle.getString(mailTwoRegionKey);
				this.mailTwoCountry = this.sourceBundle.getString(mailTwoCountryKey);
				this.mailTwoStateSpinner.setSelection(
						this.sourceBundle.getInt(mailTwoStateSelectionKey));
				this.mailTwoCountrySpinner.setSelection(this.sourceBundle.getInt(mailTwoCountrySelectionKey));

				if (this.mailTwoCountry.equals("USA")) {

					this.mailTwoStateLayout.setVisibility(View.VISIBLE);
					this.mailTwoLine2Layout.setVisibility(View.VISIBLE);
					this.mailTwoCityField.setHint(R.string.city);

				} else {
					this.mailTwoStateLayout.setVisibility(View.GONE);
					this.mailTwoLine2Layout.setVisibility(View.GONE);
					this.mailTwoCityField.setHint(R.string.city_state_hint);
				}

				if (this.sourceBundle.containsKey(generalErrorKey)) {
					showError(generalError, this.sourceBundle.getString(generalErrorKey));
				}
				if (this.sourceBundle.containsKey(mailTwoAddress1ErrorKey)) {
					showError(mailTwoAddress1Error, this.sourceBundle.getString(mailTwoAddress1ErrorKey));
					this.mailTwoAddress1Field.setErrors();
				}
				if (this.sourceBundle.containsKey(mailTwoAddress2ErrorKey)) {
					showError(mailTwoAddress2Error, this.sourceBundle.getString(mailTwoAddress2ErrorKey));
					this.mailTwoAddress2Field.setErrors();

				}
				if (this.sourceBundle.containsKey(mailTwoCityErrorKey)) {
					showError(mailTwoCityError, this.sourceBundle.getString(mailTwoCityErrorKey));
					this.mailTwoCityField.setErrors();

				}
				if (this.sourceBundle.containsKey(mailTwoZipErrorKey)) {
					showError(mailTwoZipError, this.sourceBundle.getString(mailTwoZipErrorKey));
					this.mailTwoZipField.setErrors();
				}
				if (this.sourceBundle.containsKey(mailTwoStateErrorKey)) {
					showStateError(mailTwoStateError, generalError, mailTwoStateSpinner);
				}
			}
		} else {
			populateMailingTwo();
		}

		// Email follows the same saved-or-response rule. A restored email error also sends the
		// incorrect-entry tracking event.
		if (this.sourceBundle.containsKey(emailEditedKey)) {
			this.emailChanged = this.sourceBundle.getBoolean(emailEditedKey);
			if (this.emailChanged) {
				this.emailField.setText(this.sourceBundle.getString(emailKey));
				if (this.sourceBundle.containsKey(emailErrorKey)) {
					showError(emailError, this.sourceBundle.getString(emailErrorKey));
					this.emailField.setErrors();
					this.trackEmailError();
				}
			}

		} else {
			this.emailField.setText(this.profileResponse.email);
		}

		// Covers a general error that was saved while no address or email section had changed.
		if (this.sourceBundle.containsKey(generalErrorKey)) {
			showError(generalError, this.sourceBundle.getString(generalErrorKey));
		}
	}

	/**
	 * Sets the home address values from existing account at load
	 * 
	 */

	private void populateHomeAddress() {
		// Only an address whose category is exactly Home is used; the comparison is
		// case-sensitive, unlike the phone categories. If several addresses match, the last one
		// wins. homeCountry is static, so submitChanges sends the value from the latest load.
		if (this.profileResponse != null && this.profileResponse.profileAddress != null) {
			for (int i = 0; i < this.profileResponse.profileAddress.size(); i++) {
				if (this.profileResponse.profileAddress.get(i).category.equals("Home")) {
					this.homeAddress1Field.setText(""
							+ this.profileResponse.profileAddress.get(i).streetAddress);
					this.homeAddress2Field.setText(""
							+ this.profileResponse.profileAddress.get(i).extendedAddress);
					this.homeCityField.setText(""
							+ this.profileResponse.profileAddress.get(i).locality);
					// homeRegion is shown in homeStateText. Later in initViews, selectStateByCode
					// uses it to select the spinner item by code.
					this.homeRegion = this.profileResponse.profileAddress.get(i).region;
					this.homeStateText.setText(""
							+ this.profileResponse.profileAddress.get(i).region);
					selectHomeState();
					this.homeZipField.setText(""
							+ this.profileResponse.profileAddress.get(i).postalCode);
					homeCountry = this.profileResponse.profileAddress.get(i).country;
				}
			}
		}
	}

	/**
	 * Populates Mailing one with values from existing response data, also
	 * controls spinner values as well as state field visiblity based on country
	 * attribute.
	 * 
	 */
	private void populateMailingOne() {

		// Walks every address looking for category Mailing1; this needs
		// profileResponse.profileAddress to be present.
		for (int i = 0; i < this.profileResponse.profileAddress.size(); i++) {

			if (this.profileResponse.profileAddress.get(i).category
					.equals("Mailing1")) {

				this.mailOneAddress1Field
						.setText(""
								+ this.profileResponse.profileAddress.get(i).streetAddress);

				// Set before applyMailingOneCountry, because that method reads this.mailOneCountry
				// to choose the zip input type.
				this.mailOneCountry = this.profileResponse.profileAddress.get(i).country;
				applyMailingOneCountry( i);
				// A USA address keeps streetAddress, extendedAddress, locality, region and
				// postalCode as separate fields.
				if (this.profileResponse.profileAddress.get(i).country
						.equals("USA")) {

					this.mailOneRegion = this.profileResponse.profileAddress.get(i).region;
					this.mailOneCityField.setHint(R.string.city);
					this.mailOneStateText
							.setText(""
									+ this.profileResponse.profileAddress
											.get(i).region);

					selectMatchingState( i, mailOneStateAdapter, mailOneStateSpinner );


					this.mailOneAddress2Field
							.setText(""
									+ this.profileResponse.profileAddress
											.get(i).extendedAddress);
					this.mailOneCityField
							.setText(""
									+ this.profileResponse.profileAddress
											.get(i).locality);

					this.mailOneStateLayout.setVisibility(View.VISIBLE);
					this.mailOneLine2Layout.setVisibility(View.VISIBLE);

				} else {
					this.mailOneCityField.setHint(R.string.city_state_hint);
					this.mailOneCityField
							.setText(""
									+ this.profileResponse.profileAddress
											.get(i).extendedAddress);
					this.mailOneStateLayout.setVisibility(View.GONE);
					this.mailOneLine2Layout.setVisibility(View.GONE);
				}
				// The zip field is filled for both USA and other countries.
				this.mailOneZipField
						.setText(""
								+ this.profileResponse.profileAddress.get(i).postalCode);

			}
		}
	}

	/**
	 * Initializes the various views used on the screen, various field objects
	 * have default text, listeners, as well as formatting set. Restores fragment
	 * state if previous state exists
	 * 
	 */
	private void initViews() {
		// Skipped when there is no BankUser instance.
		if (BankUser.instance() != null) {
			BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
		}
		LayoutInflater inflater = (LayoutInflater) this.getActivity()
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		// Asks for the soft keyboard to be shown whenever this window receives input focus.
		this.getActivity().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// On phones the bundle is the arguments, unless an orientation change is in progress or
		// there are no arguments. In either of those cases it is the static editBundle, which
		// onConfigurationChanged has just filled. On tablets it is always the arguments.
		if (!BankDrawerActivity.isTablet) {
			this.sourceBundle = (this.getArguments() != null && !BankConductor.orientationChanged) ? this
					.getArguments() : BankYourProfileEditFragment.editBundle;
		} else {
			this.sourceBundle = this.getArguments();
		}
		// Inflated with no parent. On a rebuild, the result is placed into the fragment's existing
		// view at the end of this method.
		this.rootView = inflater.inflate(R.layout.edit_profile_landing, null);

		// data1 holds the profile response, and state_list and country_list hold the spinner data.
		// The setup further down needs all three.
		if (this.sourceBundle != null) {
			this.profileResponse = (GetProfileResponse) this.sourceBundle
					.getSerializable("data1");
			if (this.sourceBundle.containsKey("state_list")) {
				this.stateList = (StateList) this.sourceBundle
						.getSerializable("state_list");
			}
			if (this.sourceBundle.containsKey("country_list")) {
				this.countryList = (CountryList) this.sourceBundle
						.getSerializable("country_list");
			}
		}
		this.activity = DiscoverActivityManager.getActiveActivity();
		this.drawerActivity = (BankDrawerActivity) this.activity;

		this.mailOneStateLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_first_profile_address_state);
		this.mailTwoStateLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_second_profile_address_state);
		this.mailOneLine2Layout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_first_address_line2);
		this.mailTwoLine2Layout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_second_address_line2);
		this.editLayout = (LinearLayout) this.rootView
				.findViewById(R.id.profile_edit_layout);
		// Passing null still makes a View clickable, so taps on empty parts of this layout are
		// consumed and do nothing.
		this.editLayout.setOnClickListener(null);
		this.mainLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.relative_main_layout);
		this.mailingAddressId = (TextView) this.rootView
				.findViewById(R.id.mail_address_id);
		this.mailOneIdLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_address_id_temp1);
		this.mailOneLine1Layout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_first_address_line1);
		this.mailOneCityLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_first_layout_profile_address_city);
		this.mailOneZipLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_first_layout_profile_address_zip);
		this.dividerOne = this.rootView
				.findViewById(R.id.divider_profile_3);
		this.dividerTwo = this.rootView
				.findViewById(R.id.divider_profile3);
		this.mailingAddress2Id = (TextView) this.rootView
				.findViewById(R.id.mail_address2_id);
		this.mailTwoIdLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_id_temp2);
		this.mailTwoLine1Layout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_second_address_line1);
		this.mailTwoCityLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_second_layout_profile_address_city);
		this.mailTwoZipLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.mail_second_layout_profile_address_zip);
		this.mobilePhoneLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.mobile_phone_layout);
		this.businessPhoneLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.business_phone_layout);
		this.generalError = (TextView) this.rootView
				.findViewById(R.id.general_profile_error_view);
		this.mainScroll = (ScrollView) this.rootView
				.findViewById(R.id.main_layout);
		this.disclaimerText = (TextView) this.rootView
				.findViewById(R.id.disclaimer_id);
		this.disclaimerMoreText = (TextView) this.rootView
				.findViewById(R.id.disclaimer_id_more);

		// Keeps the disclaimer expanded across a rebuild once the More link has been used.
		if (this.sourceBundle.containsKey(disclaimerHiddenKey)
				&& this.sourceBundle.getBoolean(disclaimerHiddenKey) == true) {
			this.disclaimerText.setSingleLine(false);
			this.disclaimerMoreText.setVisibility(View.GONE);
		}
		
		this.homeAddress1Error = (TextView) this.rootView
				.findViewById(R.id.address1_error);
		this.homeAddress2Error = (TextView) this.rootView
				.findViewById(R.id.address2_error);
		this.homeStateError = (TextView) this.rootView
				.findViewById(R.id.state_error);
		this.homeCityError = (TextView) this.rootView
				.findViewById(R.id.city_error);
		this.homeZipError = (TextView) this.rootView
				.findViewById(R.id.zipcode_error);
		this.emailError = (TextView) this.rootView
				.findViewById(R.id.email_error);
		this.mailOneAddress1Error = (TextView) this.rootView
				.findViewById(R.id.mail_first_address_error);
		this.mailOneAddress2Error = (TextView) this.rootView
				.findViewById(R.id.mail_first_address2_error);
		this.mailOneStateError = (TextView) this.rootView
				.findViewById(R.id.mail1_state_error);
		this.mailOneCityError = (TextView) this.rootView
				.findViewById(R.id.mail_first_city_error);
		this.mailOneZipError = (TextView) this.rootView
				.findViewById(R.id.mail_first_zipcode_error);
		this.mailTwoAddress1Error = (TextView) this.rootView
				.findViewById(R.id.mail_second_address_error);
		this.mailTwoAddress2Error = (TextView) this.rootView
				.findViewById(R.id.mail_second_address2_error);
		this.mailTwoStateError = (TextView) this.rootView
				.findViewById(R.id.mail2_state_error);
		this.mailTwoCityError = (TextView) this.rootView
				.findViewById(R.id.mail_second_city_error);
		this.mailTwoZipError = (TextView) this.rootView
				.findViewById(R.id.mail_second_zipcode_error);
		this.homePhoneCheckBox = (CheckBox) this.rootView
				.findViewById(R.id.check_box_home_phone);
		this.mobilePhoneCheckBox = (CheckBox) this.rootView
				.findViewById(R.id.check_box_mobile_phone);
		this.businessPhoneCheckBox = (CheckBox) this.rootView
				.findViewById(R.id.check_box_business_phone);
		this.homeAddress1Field = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.profile_address_value);
		this.homeAddress1Field.setErrorLabel(this.homeAddress1Error);
		// IME_ACTION_NEXT shows a Next key, and IME_FLAG_NO_EXTRACT_UI stops the full-screen
		// extract editor from appearing in landscape. Every single-line text field here gets both.
		this.homeAddress1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.homeAddress1Field.setSingleLine();
		
		this.homeAddress2Field = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.profile_address_value2);
		this.homeAddress2Field.setErrorLabel(this.homeAddress2Error);
		this.homeAddress2Field.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.homeAddress2Field.setSingleLine(true);
		
		this.mailOneAddress1Field = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.mail_first_address_value);
		this.mailOneAddress1Field.setErrorLabel(this.mailOneAddress1Error);
		this.mailOneAddress1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.mailOneAddress1Field.setSingleLine(true);
		
		this.mailOneAddress2Field = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.mail_first_address2_value);
		this.mailOneAddress2Field.setErrorLabel(this.mailOneAddress2Error);
		this.mailOneAddress2Field.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.mailOneAddress2Field.setSingleLine(true);
		
		this.mailTwoAddress1Field = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.mail_second_address_value);
		this.mailTwoAddress1Field.setErrorLabel(this.mailTwoAddress1Error);
		this.mailTwoAddress1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.mailTwoAddress1Field.setSingleLine(true);
		
		this.mailTwoAddress2Field = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.mail_second_address2_value);
		this.mailTwoAddress2Field.setErrorLabel(this.mailTwoAddress2Error);
		this.mailTwoAddress2Field.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.mailTwoAddress2Field.setSingleLine(true);
		
		this.homeCityField = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.profile_address_city);
		this.homeCityField.setErrorLabel(this.homeCityError);
		this.homeCityField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.homeCityField.setSingleLine(true);

		// go from address line 2 to the city field
		this.homeAddress2Field.setNextFocusDownId(R.id.profile_address_city);

		this.homeStateText = (TextView) this.rootView
				.findViewById(R.id.profile_address_state_value);

		// One 10-character length filter array is shared by the three zip fields. Ten characters
		// fit a ZIP+4 such as 12345-6789.
		final InputFilter zipFilter = new InputFilter.LengthFilter(10);
		final InputFilter[] zipArray = new InputFilter[] { zipFilter };
		this.homeZipField = (ProfileValidatedZipEditField) this.rootView
				.findViewById(R.id.profile_address_zipcode);
		this.homeZipField.setErrorLabel(this.homeZipError);
		// The zip minimum of 5 characters is handed to the field.
		this.homeZipField.setMinimum(5);
		this.homeZipField.setFilters(zipArray);
		this.homeZipField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.homeZipField.setSingleLine();
		this.homeZipField.setMinimum(5);
		this.mailOneCityField = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.mail_first_profile_address_city);
		this.mailOneCityField.setErrorLabel(this.mailOneCityError);
		this.mailOneCityField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.mailOneCityField.setSingleLine(true);

		this.mailOneStateText = (TextView) this.rootView
				.findViewById(R.id.mail_first_profile_address_state_value);
		this.mailOneZipField = (ProfileValidatedZipEditField) this.rootView
				.findViewById(R.id.mail_first_profile_address_zip);
		this.mailOneZipField.setErrorLabel(this.mailOneZipError);
		this.mailOneZipField.setMinimum(5);
		this.mailOneZipField.setFilters(zipArray);

		this.mailOneZipField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.mailOneZipField.setSingleLine();
		this.mailOneZipField.setMinimum(5);

		// The home zip watcher stays attached for the life of the view. The mailing watchers are
		// only created here; onResume attaches them according to each block's country.
		this.homeZipField
				.addTextChangedListener(new ZipCodeTextWatcher(this.homeZipField));
		this.mailOneZipWatcher = new ZipCodeTextWatcher(this.mailOneZipField);
		this.mailTwoCityField = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.mail_second_profile_address_city);
		this.mailTwoCityField.setErrorLabel(this.mailTwoCityError);
		this.mailTwoCityField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.mailTwoCityField.setSingleLine(true);

		this.mailTwoStateText = (TextView) this.rootView
				.findViewById(R.id.mail_second_profile_address_state_value);
		this.mailOneCountryText = (TextView) this.rootView
				.findViewById(R.id.mailing_address_txtspinner);
		this.mailTwoCountryText = (TextView) this.rootView
				.findViewById(R.id.mailing_address2_txtspinner);
		this.mailTwoZipField = (ProfileValidatedZipEditField) this.rootView
				.findViewById(R.id.mail_second_profile_address_zipcode);
		this.mailTwoZipField.setErrorLabel(this.mailTwoZipError);
		this.mailTwoZipField.setMinimum(5);
		this.mailTwoZipField.setFilters(zipArray);

		this.mailTwoZipField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.mailTwoZipField.setSingleLine();
		this.mailTwoZipField.setMinimum(5);
		this.mailTwoZipWatcher = new ZipCodeTextWatcher(this.mailTwoZipField);

		this.emailField = (ProfileValidatedEditField) this.rootView
				.findViewById(R.id.your_email_value);
		this.emailField.setErrorLabel(this.emailError);
		this.emailField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.emailField.setSingleLine();

		this.homePhoneError = (TextView) this.rootView
				.findViewById(R.id.home_phone_error);
		this.mobilePhoneError = (TextView) this.rootView
				.findViewById(R.id.mobile_phone_error);
		this.businessPhoneError = (TextView) this.rootView
				.findViewById(R.id.business_phone_error);
		// The phone fields are bound here and configured further down.
		this.homePhoneField = (ProfileValidatedZipEditField) this.rootView
				.findViewById(R.id.home_phone_value);

		this.mobilePhoneField = (ProfileValidatedZipEditField) this.rootView
				.findViewById(R.id.mobile_phone_value);

		this.businessPhoneField = (ProfileValidatedZipEditField) this.rootView
				.findViewById(R.id.business_phone_value);

		this.businessExtField = (ProfileValidatedZipEditField) this.rootView
				.findViewById(R.id.business_phone_ext_value);

		this.homeStateSpinner = (Spinner) this.rootView
				.findViewById(R.id.state_spinner);

		this.mailOneStateSpinner = (Spinner) this.rootView
				.findViewById(R.id.mail_first_state_spinner);

		this.mailTwoStateSpinner = (Spinner) this.rootView
				.findViewById(R.id.mail_second_state_spinner);
		this.mailOneCountrySpinner = (Spinner) this.rootView
				.findViewById(R.id.mailing_address_spinner);

		this.mailTwoCountrySpinner = (Spinner) this.rootView
				.findViewById(R.id.mailing_address2_spinner);

		this.actionButton = (Button) this.rootView
				.findViewById(R.id.actionButton);
		this.actionLink = (Button) this.rootView.findViewById(R.id.actionLink);
		this.actionButton.setOnClickListener(this);
		this.actionLink.setOnClickListener(this);

		// The phone fields get the focus listener here. The address and email fields get it later,
		// in attachFocusListeners.
		this.homePhoneField.setOnFocusChangeListener(this);
		this.mobilePhoneField.setOnFocusChangeListener(this);
		this.businessPhoneField.setOnFocusChangeListener(this);
		this.businessExtField.setOnFocusChangeListener(this);

		// The checkbox listeners go on before restoreFormState, so check states that are restored
		// or loaded also set the IsCell flags.
		this.homePhoneCheckBox.setOnCheckedChangeListener(this);
		this.mobilePhoneCheckBox.setOnCheckedChangeListener(this);
		this.businessPhoneCheckBox.setOnCheckedChangeListener(this);

		this.homePhoneField.setErrorLabel(this.homePhoneError);
		this.homePhoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.homePhoneField.setSingleLine();
		// Twelve characters fit ten digits with two hyphens, for example 555-123-4567.
		// validatePhoneNumbers separately requires exactly ten digits.
		this.homePhoneField.setMinimum(12);
		this.homePhoneField
				.addTextChangedListener(new PhoneNumberTextWatcher());
		this.homePhoneField.setInputType(InputType.TYPE_CLASS_PHONE);
		// PhoneNumberFilter runs first, then the 12-character cap. The mobile and work fields
		// repeat this setup.
		this.homePhoneField.setFilters(new InputFilter[] {
				new PhoneNumberFilter(), new LengthFilter(12) });

		this.mobilePhoneField.setErrorLabel(this.mobilePhoneError);
		this.mobilePhoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.mobilePhoneField.setSingleLine();
		this.mobilePhoneField.setMinimum(12);
		this.mobilePhoneField
				.addTextChangedListener(new PhoneNumberTextWatcher());
		this.mobilePhoneField.setInputType(InputType.TYPE_CLASS_PHONE);
		this.mobilePhoneField.setFilters(new InputFilter[] {
				new PhoneNumberFilter(), new LengthFilter(12) });

		this.businessPhoneField.setErrorLabel(this.businessPhoneError);
		this.businessPhoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.businessPhoneField.setSingleLine();
		this.businessPhoneField.setMinimum(12);
		this.businessPhoneField
				.addTextChangedListener(new PhoneNumberTextWatcher());
		this.businessPhoneField.setInputType(InputType.TYPE_CLASS_PHONE);
		this.businessPhoneField.setFilters(new InputFilter[] {
				new PhoneNumberFilter(), new LengthFilter(12) });

		// The extension reports into the business phone label. It uses Done because it is the last
		// field in the phone group.
		this.businessExtField.setErrorLabel(this.businessPhoneError);
		this.businessExtField.setImeOptions(EditorInfo.IME_ACTION_DONE
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.businessExtField.setSingleLine();

		// The order matters. First the checkbox watchers, then both sets of adapters, then default
		// codes read from the adapters, then restoreFormState, which selects items and fills the
		// fields.
		setupCheckboxes();
		populateCountrySpinners();
		populateStateSpinners();

		initDefaultCodes();

		restoreFormState();


		// The focus listeners and editor actions are added only after the fields are filled.
		attachFocusListeners();
		setEditorActions();

		// The ready flags become true before the spinner listeners are set below, so the guards in
		// those listeners do not swallow a callback on this build.
		this.mailTwoCountryReadyFlag = true;
		this.mailTwoCountryReady = true;

		this.homeSpinnerReady = true;
		this.mailOneSpinnerReady = true;
		this.mailTwoSpinnerReady = true;

		// The labels get the country codes, and each spinner is re-selected by code. This
		// overrides any position restored from the bundle or matched by name earlier.
		this.mailOneCountryText.setText(this.mailOneCountry);
		this.mailTwoCountryText.setText(this.mailTwoCountry);

		selectCountryByCode(this.mailOneCountry, this.mailOneCountrySpinner);
		selectCountryByCode(this.mailTwoCountry, this.mailTwoCountrySpinner);

		// Same for the states: the labels show the codes, and the spinners are re-selected by
		// code.
		this.homeStateText.setText(this.homeRegion);
		this.mailOneStateText.setText(this.mailOneRegion);
		this.mailTwoStateText.setText(this.mailTwoRegion);

		selectStateByCode(this.homeRegion, this.homeStateSpinner);
		selectStateByCode(this.mailOneRegion, this.mailOneStateSpinner);
		selectStateByCode(this.mailTwoRegion, this.mailTwoStateSpinner);

		setupSpinnerTouchListeners();
		// spinner listener
		this.homeStateSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> spinnerHomeStateAdapter,
							View selectedItemView, int position, long id) {

						// If the guard flag is false, this callback only re-arms the flag and
						// returns.
						if (!BankYourProfileEditFragment.this.homeSpinnerReady) {

							BankYourProfileEditFragment.this.homeSpinnerReady = true;
							return;
						}

						// Unlike the mailing listeners, there is no special case for position 0.
						// The first item's code is taken as homeRegion like any other item's.
						BankYourProfileEditFragment.this.selectedState = ((StateSpinnerAdapter) spinnerHomeStateAdapter
								.getAdapter()).getItem(position);

						BankYourProfileEditFragment.this.homeStateText
								.setText(BankYourProfileEditFragment.this.selectedState.code);

						BankYourProfileEditFragment.this.homeRegion = BankYourProfileEditFragment.this.selectedState.code;
					
						// Each pick runs detectChanges, which refreshes every changed flag against
						// the baseline.
						detectChanges();
						
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> spinnerHomeStateAdapter) {

					}

				});

		this.mailOneStateSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> spinnerMailOneStateAdapter,
							View selectedItemView, int position, long id) {

						// Shares mailOneSpinnerReady with the mailing-one country listener. So a
						// false flag swallows only the first callback from whichever of the two
						// spinners fires first.
						if (!BankYourProfileEditFragment.this.mailOneSpinnerReady) {

							BankYourProfileEditFragment.this.mailOneSpinnerReady = true;
							return;
						}

						// Position 0 shows the default option text and leaves mailOneRegion
						// unchanged.
						if (position == 0) {
							BankYourProfileEditFragment.this.mailOneStateText
									.setText(R.string.state_spinner_defaultoption);
						}
						else {
							{

								BankYourProfileEditFragment.this.selectedState = ((StateSpinnerAdapter) spinnerMailOneStateAdapter
										.getAdapter()).getItem(position);

								BankYourProfileEditFragment.this.mailOneStateText
										.setText(BankYourProfileEditFragment.this.selectedState.code);

								BankYourProfileEditFragment.this.mailOneRegion = BankYourProfileEditFragment.this.selectedState.code;
							}

						}

						detectChanges();
					}
					
		
					@Override
					public void onNothingSelected(
							AdapterView<?> spinnerMailOneStateAdapter) {

					}

				});

		this.mailTwoStateSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> spinnerMailTwoStateAdapter,
							View selectedItemView, int position, long id) {

						// No ready guard here. Position 0 shows the default option and keeps the
						// current mailTwoRegion.
						if (position == 0) {
							BankYourProfileEditFragment.this.mailTwoStateText
									.setText(R.string.state_spinner_defaultoption);
						} else {
							BankYourProfileEditFragment.this.selectedState = ((StateSpinnerAdapter) spinnerMailTwoStateAdapter
									.getAdapter()).getItem(position);

							BankYourProfileEditFragment.this.mailTwoStateText
									.setText(BankYourProfileEditFragment.this.selectedState.code);

							BankYourProfileEditFragment.this.mailTwoRegion = BankYourProfileEditFragment.this.selectedState.code;
							
						}

						detectChanges();
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> spinnerMailTwoStateAdapter) {

					}

				});

		this.mailOneCountrySpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> spinnerMailOneCountryAdapter,
							View selectedItemView, int position, long id) {

						// Uses the same flag as the mailing-one state listener.
						if (!BankYourProfileEditFragment.this.mailOneSpinnerReady) {

							BankYourProfileEditFragment.this.mailOneSpinnerReady = true;
							return;
						}

						BankYourProfileEditFragment.this.selectedCountry = ((CountrySpinnerAdapter) spinnerMailOneCountryAdapter
								.getAdapter()).getItem(position);

						BankYourProfileEditFragment.this.mailOneCountryText
								.setText(BankYourProfileEditFragment.this.selectedCountry.code);
						BankYourProfileEditFragment.this.mailOneCountry = BankYourProfileEditFragment.this.selectedCountry.code;

						if (!BankYourProfileEditFragment.this.selectedCountry.code
								.equals("USA")) {
							BankYourProfileEditFragment.this.mailOneStateLayout
									.setVisibility(View.GONE);
							BankYourProfileEditFragment.this.mailOneLine2Layout
									.setVisibility(View.GONE);
							BankYourProfileEditFragment.this.mailOneZipField
									.removeTextChangedListener(BankYourProfileEditFragment.this.mailOneZipWatcher);
							// TYPE_CLASS_TEXT is 1 and TYPE_CLASS_NUMBER is 2, so this OR gives 3,
							// the value of TYPE_CLASS_PHONE.
							BankYourProfileEditFragment.this.mailOneZipField
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_CLASS_NUMBER);
							BankYourProfileEditFragment.this.mailOneCityField
									.setHint(R.string.city_state_hint);

							// The zip is cleared after the watcher has been removed, so the
							// watcher does not see the clear. It is cleared on every pick,
							// including a re-pick of the same country.
							BankYourProfileEditFragment.this.mailOneZipField
									.setText("");
							BankYourProfileEditFragment.this.mailOneZipField
									.setFilters(new InputFilter[] {
											new BankYourProfileEditFragment.PartialRegexInputFilter(
													BankYourProfileEditFragment.this.alphanumericRegex),
											new LengthFilter(50) });

						} else {
							BankYourProfileEditFragment.this.mailOneStateLayout
									.setVisibility(View.VISIBLE);
							BankYourProfileEditFragment.this.mailOneLine2Layout
									.setVisibility(View.VISIBLE);
							BankYourProfileEditFragment.this.mailOneCityField
									.setHint(R.string.city);
							BankYourProfileEditFragment.this.mailOneZipField
									.setInputType(InputType.TYPE_CLASS_NUMBER);
							BankYourProfileEditFragment.this.mailOneZipField
									.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
							BankYourProfileEditFragment.this.mailOneZipField
									.setText("");
							BankYourProfileEditFragment.this.mailOneZipField
									.addTextChangedListener(BankYourProfileEditFragment.this.mailOneZipWatcher);

						}
						detectChanges();

					}

					@Override
					public void onNothingSelected(
							AdapterView<?> spinnerMailOneCountryAdapter) {

					}

				});

		this.mailTwoCountrySpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> spinnerMailTwoCountryAdapter,
							View selectedItemView, int position, long id) {

						// Two guards here. If either is false, this callback only re-arms that
						// flag and returns.
						if (!BankYourProfileEditFragment.this.mailTwoSpinnerReady) {

							BankYourProfileEditFragment.this.mailTwoSpinnerReady = true;
							return;
						}
						if (!BankYourProfileEditFragment.this.mailTwoCountryReadyFlag) {

							BankYourProfileEditFragment.this.mailTwoCountryReadyFlag = true;
							return;
						}

						BankYourProfileEditFragment.this.selectedCountry = ((CountrySpinnerAdapter) spinnerMailTwoCountryAdapter
								.getAdapter()).getItem(position);

						BankYourProfileEditFragment.this.mailTwoCountryText
								.setText(BankYourProfileEditFragment.this.selectedCountry.code);
						BankYourProfileEditFragment.this.mailTwoCountry = BankYourProfileEditFragment.this.selectedCountry.code;

						// The non-USA and USA branches make the same changes as the mailing-one
						// country listener.
						if (!BankYourProfileEditFragment.this.selectedCountry.code
								.equals("USA")) {
							BankYourProfileEditFragment.this.mailTwoStateLayout
									.setVisibility(View.GONE);
							BankYourProfileEditFragment.this.mailTwoLine2Layout
									.setVisibility(View.GONE);
							BankYourProfileEditFragment.this.mailTwoZipField
									.removeTextChangedListener(BankYourProfileEditFragment.this.mailTwoZipWatcher);
							BankYourProfileEditFragment.this.mailTwoZipField
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_CLASS_NUMBER);
							BankYourProfileEditFragment.this.mailTwoCityField
									.setHint(R.string.city_state_hint);
							BankYourProfileEditFragment.this.mailTwoZipField
									.setText("");
							BankYourProfileEditFragment.this.mailTwoZipField
									.setFilters(new InputFilter[] {
											new BankYourProfileEditFragment.PartialRegexInputFilter(
													BankYourProfileEditFragment.this.alphanumericRegex),
											new LengthFilter(50) });

						} else {
							BankYourProfileEditFragment.this.mailTwoStateLayout
									.setVisibility(View.VISIBLE);
							BankYourProfileEditFragment.this.mailTwoLine2Layout
									.setVisibility(View.VISIBLE);
							BankYourProfileEditFragment.this.mailTwoCityField
									.setHint(R.string.city);
							BankYourProfileEditFragment.this.mailTwoZipField
									.setInputType(InputType.TYPE_CLASS_NUMBER);
							BankYourProfileEditFragment.this.mailTwoZipField
									.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
							BankYourProfileEditFragment.this.mailTwoZipField
									.setText("");
							BankYourProfileEditFragment.this.mailTwoZipField
									.addTextChangedListener(BankYourProfileEditFragment.this.mailTwoZipWatcher);

						}
						detectChanges();

					}

					@Override
					public void onNothingSelected(
							AdapterView<?> spinnerMailTwoCountryAdapter) {

					}

				});

		this.disclaimerMoreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tracks the tap, expands the disclaimer text, hides More and opens the full
				// disclaimer in a modal. The modal's Close button also tracks before it dismisses.
				BankTrackingHelper
						.trackPageById(R.string.analytics_profile_disclaimer_more);

				BankYourProfileEditFragment.this.disclaimerText
						.setMaxLines(Integer.MAX_VALUE);
				BankYourProfileEditFragment.this.disclaimerMoreText
						.setVisibility(View.GONE);
				final BankSimpleContentModal modal = new BankSimpleContentModal(
						BankYourProfileEditFragment.this.getActivity(),
						R.string.disclaimer, R.string.standard_disclaimer,
						R.string.close_text);

				modal.getBottomView()
						.getButton()
						.setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										BankTrackingHelper
												.trackPageById(R.string.analytics_profile_disclaimer_close);
										modal.dismiss();
									}
								});

				modal.show();
			}

		});
		// Static, so it stays true for later instances too.
		BankYourProfileEditFragment.viewInitialized = true;
		// The baseline is taken only after the fields, spinners and region/country codes are
		// filled. Taken earlier, every loaded value would differ from it and count as an edit. A
		// rebuild from a bundle that saveFormState wrote (it always holds the phone "edited" keys)
		// keeps the static baseline, so restored edits still count as edits.
		if (!this.sourceBundle.containsKey(homePhoneEditedKey)) {
			captureOriginalValues();
		}
		// The font is loaded from assets on every initViews call.
		final Typeface fontawesome = Typeface.createFromAsset(getActivity()
				.getAssets(), "fontawesome.ttf");

		this.generalError.setTypeface(fontawesome);
		this.generalError.setTextSize(18);
		
		// Reset only after the bundle choice above has used it.
		if (!BankDrawerActivity.isTablet) {
			BankConductor.orientationChanged = false;
		}

		// During the first call from onCreateView, getView() is still null, so this does nothing.
		// On a rebuild from onConfigurationChanged, the old content is removed from the fragment's
		// view and the new rootView is added into it.
		final ViewGroup parent = (ViewGroup) getView();
		if (parent != null) {
			parent.removeAllViews();
			parent.addView(this.rootView);
		}

	}

	private void captureOriginalValues(){
		// Takes the same arguments, in the same order, as captureEditedValues, so a form that
		// nobody touched gives equal maps. The home state comes from homeStateText, while the
		// mailing states come from the region fields.
		BankYourProfileEditFragment.originalValues = this.buildFormValues(
				this.homeAddress1Field.getText().toString(),
				this.homeAddress2Field.getText().toString(),
				this.homeCityField.getText().toString(), this.homeStateText
						.getText().toString(), this.homeZipField.getText()
						.toString(), this.mailOneAddress1Field.getText()
						.toString(), this.mailOneAddress2Field.getText()
						.toString(), this.mailOneCityField.getText()
						.toString(), this.mailOneRegion,
				this.mailOneZipField.getText().toString(),
				this.mailTwoAddress1Field.getText().toString(),
				this.mailTwoAddress2Field.getText().toString(),
				this.mailTwoCityField.getText().toString(), this.mailTwoRegion,
				this.mailTwoZipField.getText().toString(),
				this.emailField.getText().toString(),
				this.homePhoneField.getText().toString(),
				this.homePhoneCheckBox.isChecked() ? "true" : "false",
				this.mobilePhoneField.getText().toString(),
				this.mobilePhoneCheckBox.isChecked() ? "true" : "false",
				this.businessPhoneField.getText().toString(),
				this.businessExtField.getText().toString(),
				this.businessPhoneCheckBox.isChecked() ? "true" : "false",
				this.mailOneCountry, this.mailTwoCountry);
	}
	/**
	 * Sets editor actions that move focus on to the next field when the
	 * editor action is triggered.
	 * 
	 */
	private void setEditorActions() {
		this.homeAddress2Field
				.setOnEditorActionListener(new ProfileNextActionChangeListner(
						this.homeCityField));
		this.homeCityField
				.setOnEditorActionListener(new ProfileZipNextActionChangeListner(
						this.homeZipField));
		this.homeZipField
				.setOnEditorActionListener(new ProfileNextActionChangeListner(
						this.mailOneAddress1Field));

		this.mailTwoZipField
				.setOnEditorActionListener(new ProfileNextActionChangeListner(
						this.emailField));
	}

	/**
	 * Populates Mailing two with values from existing response data, also
	 * controls spinner values as well as state field visibility based on country
	 * attribute.
	 * 
	 */
	private void populateMailingTwo() {

		// Same flow as populateMailingOne, except that region and locality are copied only when
		// they are not null.
		for (int i = 0; i < this.profileResponse.profileAddress.size(); i++) {

			if (this.profileResponse.profileAddress.get(i).category
					.equals("Mailing2")) {

				this.mailTwoAddress1Field
						.setText(""
								+ this.profileResponse.profileAddress.get(i).streetAddress);
				this.mailTwoCountry = this.profileResponse.profileAddress.get(i).country;
				// mailTwoCountry is set first because applyMailingTwoCountry reads it to pick the
				// zip input type.
				applyMailingTwoCountry( i);
				if (this.profileResponse.profileAddress.get(i).country
						.equals("USA")) {
					this.mailTwoCityField.setHint(R.string.city);
					if (this.profileResponse.profileAddress.get(i).region != null) {
						this.mailTwoRegion = this.profileResponse.profileAddress.get(i).region;
						this.mailTwoStateText
								.setText(""
										+ this.profileResponse.profileAddress
												.get(i).region);
					}
					selectMatchingState( i, mailTwoStateAdapter, mailTwoStateSpinner );

					this.mailTwoAddress2Field
							.setText(""
									+ this.profileResponse.profileAddress
											.get(i).extendedAddress);
					if (this.profileResponse.profileAddress.get(i).locality != null) {
						this.mailTwoCityField
								.setText(""
										+ this.profileResponse.profileAddress
												.get(i).locality);
					}

					this.mailTwoStateLayout.setVisibility(View.VISIBLE);
					this.mailTwoLine2Layout.setVisibility(View.VISIBLE);

				} else {

					this.mailTwoCityField.setHint(R.string.city_state_hint);
					this.mailTwoCityField
							.setText(""
									+ this.profileResponse.profileAddress
											.get(i).extendedAddress);
					this.mailTwoStateLayout.setVisibility(View.GONE);
					this.mailTwoLine2Layout.setVisibility(View.GONE);
				}

				this.mailTwoZipField
						.setText(""
								+ this.profileResponse.profileAddress.get(i).postalCode);

			}
		}
	}

	/**
	 * Performs field by field validation on home address and email, uses the
	 * city hint to pick the city error message. Triggers errors on fields
	 * which contain no text.
	 * 
	 * @return true if no errors.
	 */
	private boolean validateHomeAddress() {
		// All checks run only while homeAddressChanged is true, so an unchanged home address
		// passes without being checked. Each failed check shows its label, marks its field and
		// sets result to false, and the later checks still run.
		boolean result = true;

		if (this.homeAddressChanged) {

			// trim() turns a blank value such as three spaces into the empty string, so a blank
			// field counts as missing.
			if (this.homeAddress1Field.getText().toString().trim()
					.equalsIgnoreCase("")
					|| this.homeAddress1Field.getText().toString().length() == 0) {

				showError(this.homeAddress1Error, this.getResources()
						.getString(R.string.addressline1_error));
				this.homeAddress1Field.setErrors();
				result = false;
			}

			if (this.homeCityField.getText().toString().trim()
					.equalsIgnoreCase("")
					|| this.homeCityField.getText().toString().length() == 0) {
				// The city message depends on the field's hint. A hint of City (in any case) gives
				// the city error; any other hint gives the city-and-state error.
				if (this.homeCityField.getHint().toString()
						.equalsIgnoreCase("city")) {
					showError(this.homeCityError, this.getResources()
							.getString(R.string.city_error));
				} else {
					showError(this.homeCityError, this.getResources()
							.getString(R.string.city_state_error));
				}
				this.homeCityField.setErrors();
				result = false;
			}

			// A state label that still reads State means no state was chosen. The error is shown
			// and the spinner is tinted.
			if (this.homeStateText.getText().toString()
					.equalsIgnoreCase("State")) {
				showStateError(homeStateError, generalError, homeStateSpinner);
				result = false;
			}

			if (this.homeZipField.getText().toString().trim()
					.equalsIgnoreCase("")
					|| this.homeZipField.getText().toString().length() == 0) {
				showError(this.homeZipError, this.getResources().getString(
						R.string.zipcode_error));

				this.homeZipField.setErrors();
				result = false;
			}

			// The required-email check lives here, so it runs only when the home address changed.
			// validateEmail checks the format on every save.
			if (this.emailField.getText().toString().trim()
					.equalsIgnoreCase("")
					|| this.emailField.getText().toString().length() == 0) {
				showError(this.emailError, this.getResources().getString(
						R.string.email_error));
				this.emailField.setErrors();
				this.trackEmailError();
				result = false;

			}

		}

		return result;

	}

	/**
	 * Performs field by field validation on mailing address one, uses the city
	 * hint to pick the city error message. Triggers errors on fields which
	 * contain no text and on international zips that do not start and end with
	 * a letter or digit.
	 * 
	 * @return true if no errors.
	 */
	private boolean validateMailingOne() {
		boolean result = true;

		// Skipped unless mailOneChanged is true; the checks follow the home rules.
		if ((this.mailOneChanged)) {

			if (this.mailOneAddress1Field.getText().toString().trim()
					.equalsIgnoreCase("")
					|| this.mailOneAddress1Field.getText().toString().length() == 0) {
				showError(this.mailOneAddress1Error, this.getResources()
						.getString(R.string.addressline1_error));
				this.mailOneAddress1Field.setErrors();
				result = false;
			}
			if (this.mailOneCityField.getText().toString().trim()
					.equalsIgnoreCase("")
					|| this.mailOneCityField.getText().toString().length() == 0) {
				if (this.mailOneCityField.getHint().toString()
						.equalsIgnoreCase("city")) {
					showError(this.mailOneCityError, this.getResources()
							.getString(R.string.city_error));
				} else {
					showError(this.mailOneCityError, this.getResources()
							.getString(R.string.city_state_error));
				}
				this.mailOneCityField.setErrors();
				result = false;
			}

			// The state check applies only while the state layout is visible, which is the case
			// for a USA address.
			if (this.mailOneStateText.getText().toString()
					.equalsIgnoreCase("State")
					&& (this.mailOneStateLayout.getVisibility() == View.VISIBLE)) {
				showStateError(mailOneStateError, generalError, mailOneStateSpinner);
				result = false;

			}

			// An empty zip gets the required message. The format check below needs at least one
			// character.
			if (this.mailOneZipField.getText().toString().trim()
					.equalsIgnoreCase("")
					|| this.mailOneZipField.getText().toString().length() == 0) {
				showError(this.mailOneZipError, this.getResources().getString(
						R.string.zipcode_error));
				this.mailOneZipField.setErrors();
				result = false;
			}
			// International format check, run when the country label is neither USA nor country.
			// The first and last characters must be letters or digits: -AB12 fails on its first
			// character, while AB-12 passes.
			if (this.mailOneZipField.getText().toString().length() > 0
					&& !this.mailOneCountryText.getText().toString()
							.equalsIgnoreCase("USA")
					&& !this.mailOneCountryText.getText().toString()
							.equalsIgnoreCase("country")) {

				final String text = this.mailOneZipField.getText().toString();
				final Character initialCharacter = text.charAt(0);
				final Character finalCharacter = text.charAt(text.length() - 1);
				if (!Character.isLetterOrDigit(initialCharacter)
						|| !Character.isLetterOrDigit(finalCharacter)) {
					showError(this.mailOneZipError, this.getResources()
							.getString(R.string.intenational_invalid_zipcode));
					this.mailOneZipField.setErrors();
					result = false;
				}
			}

		}

		return result;

	}

	/**
	 * Shows the state error message and tints the state dropdown with the
	 * error color.
	 * 
	 * @param stateErrorLabel
	 * @param generalErrorLabel
	 * @param stateDropdown
	 */
	private void showStateError(final TextView stateErrorLabel,
			final TextView generalErrorLabel, final Spinner stateDropdown) {
		// Shows the state message in the given label and tints that spinner's background.
		showError(stateErrorLabel, this.getResources().getString(
				R.string.state_error));
		stateDropdown.getBackground().setColorFilter(errorColorFilter());
	}

	private LightingColorFilter errorColorFilter() {
		// LightingColorFilter multiplies each RGB channel by the first color and adds the second,
		// clamping at 255. The result tints the background with the error indicator color. A new
		// filter is built on each call.
		final Resources res = this.getResources();
		final int opaque = res.getColor(R.color.opaque);
		final int errIndicator = res.getColor(R.color.error_indicator);
		
		return new LightingColorFilter(opaque, errIndicator);
	}
	
	/**
	 * Performs field by field validation on mailing address two, uses the city
	 * hint to pick the city error message. Triggers errors on fields which
	 * contain no text and on international zips that do not start and end with
	 * a letter or digit.
	 * 
	 * @return true if no errors.
	 */
	private boolean validateMailingTwo() {
		boolean result = true;

		if ((this.mailTwoChanged)) {

			if (this.mailTwoAddress1Field.getText().toString().trim()
					.equalsIgnoreCase("")
					|| this.mailTwoAddress1Field.getText().toString().length() == 0) {
				showError(this.mailTwoAddress1Error, this.getResources()
						.getString(R.string.addressline1_error));
				this.mailTwoAddress1Field.setErrors();
				result = false;

			}

			if (this.mailTwoCityField.getText().toString().trim()
					.equalsIgnoreCase("")
					|| this.mailTwoCityField.getText().toString().length() == 0) {
				if (this.mailTwoCityField.getHint().toString()
						.equalsIgnoreCase("city")) {
					showError(this.mailTwoCityError, this.getResources()
							.getString(R.string.city_error));
				} else {
					showError(this.mailTwoCityError, this.getResources()
							.getString(R.string.city_state_error));
				}
				this.mailTwoCityField.setErrors();
				result = false;

			}
			if (this.mailTwoStateText.getText().toString()
					.equalsIgnoreCase("State")
					&& (this.mailTwoStateLayout.getVisibility() == View.VISIBLE)) {
				showStateError(mailTwoStateError, generalError, mailTwoStateSpinner);
				result = false;

			}

			// Mailing two orders its zip checks differently. A non-empty zip whose country label
			// is neither USA nor country gets the format check. Every other case (empty zip, USA,
			// or country) falls to the required check. Example: an empty zip with country CAN has
			// length 0, so it goes to the else branch and shows the required message.
			if (this.mailTwoZipField.getText().toString().length() > 0
					&& !this.mailTwoCountryText.getText().toString()
							.equalsIgnoreCase("USA")
					&& !this.mailTwoCountryText.getText().toString()
							.equalsIgnoreCase("country")) {

				final String text = this.mailTwoZipField.getText().toString();
				final Character initialCharacter = text.charAt(0);
				final Character finalCharacter = text.charAt(text.length() - 1);

				if (!Character.isLetterOrDigit(initialCharacter)
						|| !Character.isLetterOrDigit(finalCharacter)) {
					showError(this.mailTwoZipError, this.getResources()
							.getString(R.string.intenational_invalid_zipcode));

					this.mailTwoZipField.setErrors();
					result = false;

				}
			} else {

				if (this.mailTwoZipField.getText().toString().trim()
						.equalsIgnoreCase("")
						|| this.mailTwoZipField.getText().toString().length() == 0) {
					showError(this.mailTwoZipError, this.getResources()
							.getString(R.string.zipcode_error));

					this.mailTwoZipField.setErrors();
					result = false;
				}

			}

		}

		return result;
	}

	/**
	 * Checks email address for validity
	 * 
	 * @return true if valid
	 */

	public boolean validateEmail() {
		boolean result = true;
		// Runs on every save whatever emailChanged says, so a stored email that fails the pattern
		// also blocks saving.
		if (!isValidEmail(this.emailField.getText().toString())) {
			this.emailField.setErrors();
			result = false;
			showError(this.emailError, this.getResources().getString(
					R.string.email_error));
			this.trackEmailError();
		}

		return result;
	}

	/**
	 * Helper function to display text in a given textview and make it visible,
	 * scrolling to the general error when that is shown
	 * 
	 * @param errorLabel
	 * @param message
	 */

	private void showError(final TextView errorLabel, final String message) {

		// Shows the label and sets its text first. It then scrolls to the general error only if
		// that label is shown on screen, which also needs all of its parents to be visible.
		errorLabel.setVisibility(View.VISIBLE);
		errorLabel.setText(message);

		if (this.generalError.isShown()) {
			BankUser.instance().focusOnView(this.mainScroll, this.generalError);

		}

	}

	private void clearGeneralError() {
		this.generalError.setText("");
		this.generalError.setVisibility(View.GONE);
	}

	/**
	 * Centralizes field by field validation into one call. Uses non
	 * short-circuit operators so every check runs.
	 * 
	 * @return false if any errors exist
	 */

	private boolean validateAll() {

		// Single & evaluates every operand, so each validator runs and shows its errors even after
		// an earlier one has failed; the leading true only starts the chain. Example: a missing
		// home zip and a 9-digit mobile number both show their errors in one pass.
		return true & validateHomeAddress()
				& validatePhoneNumbers() & validateEmail()
				& validateMailingOne() & validateMailingTwo();
	}

	/**
	 * Validates and submits the changes when the action button is pressed,
	 * otherwise asks for confirmation to cancel when there are unsaved changes
	 * or goes back to the profile landing page.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(final View v) {
		// Cleared first so that a stale message does not survive either path.
		this.clearGeneralError();
		if (v.getId() == R.id.actionButton) {
			// Every field loses focus before validation. A field that focusFirstError tagged id
			// goes through the reset path in onFocusChange.
			this.homeAddress1Field.clearFocus();
			this.homeAddress2Field.clearFocus();
			this.mailOneAddress1Field.clearFocus();
			this.mailOneAddress2Field.clearFocus();
			this.mailTwoAddress1Field.clearFocus();
			this.mailTwoAddress2Field.clearFocus();
			this.homeCityField.clearFocus();
			this.mailOneCityField.clearFocus();
			this.mailTwoCityField.clearFocus();
			this.homeZipField.clearFocus();
			this.mailOneZipField.clearFocus();
			this.mailTwoZipField.clearFocus();
			this.homePhoneField.clearFocus();
			this.mobilePhoneField.clearFocus();
			this.businessPhoneField.clearFocus();
			this.businessExtField.clearFocus();
			this.emailField.clearFocus();
			// Refreshes the changed flags. The address validators need them to decide whether to
			// run at all.
			this.detectChanges();
			if (validateAll()){
				// This tracking event is sent once validation passes, whether or not a phone
				// changed.
				BankTrackingHelper.trackPageById( R.string.bank_analytics_Profile_SuccessfulPhoneChange);
				this.phoneChanged = this.homePhoneChanged
						|| this.businessPhoneChanged || this.mobilePhoneChanged;
				this.anyAddressChanged = this.homeAddressChanged
						|| this.mailOneChanged || this.mailTwoChanged;

				// Nothing changed: the no-changes message is shown and scrolled into view instead
				// of submitting.
				if ((!this.anyAddressChanged && !this.emailChanged && !this.phoneChanged)) {

					showError(this.generalError, this.getResources().getString(
							R.string.no_changes_made));
					BankUser.instance().focusOnView(this.mainScroll,
							this.generalError);

				} else {

					hideKeyboard();
					submitChanges();

				}

			}else{
				// Focus goes to the first visible field error, and then the general message is
				// shown.
				this.focusFirstError();
				showError(this.generalError, this.getResources().getString(
						R.string.general_error));
			}

		}
		
		else {

			// Cancel path. If the form differs from the baseline, the user is asked to confirm;
			// otherwise the screen returns straight away.
			if (this.isModalShowing()) {

				this.showCancelDialog();
				BankTrackingHelper.trackPageById(R.string.analytics_profile_cancel);
			} else {

				// Clears the active modal. The response goes into the master screen's editBundle
				// with its message set to null, so that screen gets the profile without any
				// leftover message.
				DiscoverModalManager.clearActiveModal();
				final Bundle bundle = new Bundle();
				this.profileResponse.message = null;
				bundle.putSerializable("data1", this.profileResponse);
				BankYourProfileMasterLandingFragment.editBundle = bundle;

				navigateToMasterLanding();

			}

		}
	}

	/**
	 * Hides keyboard if present on current activity
	 * 
	 */
	private void hideKeyboard() {
		final InputMethodManager inputManager = (InputMethodManager) this
				.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// the window's own token: after Save cleared the fields' focus, no view holds it (touch mode)
		inputManager.hideSoftInputFromWindow(this.getActivity().getWindow()
				.getDecorView().getWindowToken(), 0);
	}

	private void showCancelDialog() {

		// The modal is built on the currently active activity.
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(
				activity);

		// The title is the cancel-action string followed by a question mark.
		modal.setTitleText(this.getResources().getString(
				R.string.cancel_this_action)
				+ "?");
		modal.setContent(R.string.cancel_this_action_content);
		modal.hideNeedHelp();
		// Confirming tracks the choice, goes back to the master landing screen and dismisses the
		// modal. The No button only tracks and dismisses.
		modal.setOkButtonText(R.string.cancel_this_action);
		modal.setCancelButtonText(R.string.no);
		modal.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				BankTrackingHelper
						.trackPageById(R.string.analytics_profile_cancel_modal_yes);
				BankYourProfileEditFragment.this.navigateToMasterLanding();
				modal.dismiss();
			}
		});
		modal.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				BankTrackingHelper
						.trackPageById(R.string.analytics_profile_cancel_modal_no);
				modal.dismiss();

				return;
			}
		});

		modal.show();

		// track the modal page view only once it is actually showing
		if (modal != null && modal.isShowing()) {
			BankTrackingHelper
					.trackPageById(R.string.bank_analytics_cancel_modal);
		}

	}

	/**
	 * Navigates back to BankYourProfileMasterLandingFragment
	 * 
	 * 
	 */
	public void navigateToMasterLanding() {

		// Uses the drawer activity captured by initViews to pop the back stack down to
		// BankYourProfileMasterLandingFragment.
		this.drawerActivity
				.popBackToFragment(BankYourProfileMasterLandingFragment.class);
	}

	/**
	 * Remove listeners and hide keyboard when fragment pauses
	 */
	@Override
	public void onPause() {
		// Removing both watchers here pairs with onResume adding them back, so coming back to the
		// screen does not attach a second copy.
		super.onPause();
		this.mailOneZipField.removeTextChangedListener(this.mailOneZipWatcher);
		this.mailTwoZipField.removeTextChangedListener(this.mailTwoZipWatcher);
		// The keyboard is hidden only when it is accepting text, and the focused view then loses
		// focus.
		final View cView = getActivity().getCurrentFocus();
		if (cView != null) {
			final InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isAcceptingText()) {
				imm.hideSoftInputFromWindow(cView.getWindowToken(), 0);
			}
			cView.clearFocus();
		}

		// Writes the form back into the bundle initViews read, so a later build from that same
		// bundle restores these edits.
		this.saveFormState(this.sourceBundle);

	}

	/**
	 * Sets the zip watchers and filters for the mailing countries, enables the
	 * cell checkboxes and hides the mailing addresses that do not exist.
	 */
	@Override
	public void onResume() {
		super.onResume();

		BankTrackingHelper
				.trackPageById(R.string.bank_analytics_profile_edit);

		// Re-applies the zip watcher and filters for each mailing country, replacing the filters
		// set in initViews. USA gets the watcher and a 10-character cap. Any other country loses
		// the watcher and gets the alphanumeric filter with a 50-character cap.
		if (this.mailOneCountry.equals("USA")) {

			this.mailOneZipField
					.addTextChangedListener(this.mailOneZipWatcher);
			this.mailOneZipField
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		} else {
			this.mailOneZipField
					.removeTextChangedListener(this.mailOneZipWatcher);

			this.mailOneZipField
					.setFilters(new InputFilter[] {
							new BankYourProfileEditFragment.PartialRegexInputFilter(
									this.alphanumericRegex),
							new InputFilter.LengthFilter(50) });
		}
		if (this.mailTwoCountry.equals("USA")) {

			this.mailTwoZipField
					.addTextChangedListener(this.mailTwoZipWatcher);
			this.mailTwoZipField
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

		} else {
			this.mailTwoZipField
					.removeTextChangedListener(this.mailTwoZipWatcher);
			this.mailTwoZipField
					.setFilters(new InputFilter[] {
							new BankYourProfileEditFragment.PartialRegexInputFilter(
									this.alphanumericRegex),
							new InputFilter.LengthFilter(50) });
		}

		// Each cell checkbox is enabled only when its phone field has text.
		if (this.homePhoneField.getText().toString().isEmpty()) {
			this.homePhoneCheckBox.setEnabled(false);

		} else {
			this.homePhoneCheckBox.setEnabled(true);
		}

		if (this.mobilePhoneField.getText().toString().isEmpty()) {
			this.mobilePhoneCheckBox.setEnabled(false);

		} else {
			this.mobilePhoneCheckBox.setEnabled(true);
		}
		if (this.businessPhoneField.getText().toString().isEmpty()) {
			this.businessPhoneCheckBox.setEnabled(false);

		} else {
			this.businessPhoneCheckBox.setEnabled(true);

		}

		// hasMailingOne and hasMailingTwo come from the response categories Mailing1 and Mailing2.
		// A block with no such address is hidden below.
		for (int i = 0; i < this.profileResponse.profileAddress.size(); i++) {
			if (this.profileResponse.profileAddress.get(i).category
					.equals("Mailing1")) {

				this.hasMailingOne = true;
			}
			if (this.profileResponse.profileAddress.get(i).category
					.equals("Mailing2")) {

				this.hasMailingTwo = true;
			}
		}

		if (!this.hasMailingOne) {

			hideMailingOneFields();
		}

		if (!this.hasMailingTwo) {

			hideMailingTwoFields();
		}
		// Moves focus to the first visible error, such as one restored from a bundle, and scrolls
		// to the general error.
		this.focusFirstError();
	}

	/**
	 * Hides all fields specific to the first mailing address.
	 * 
	 */

	private void hideMailingOneFields() {
		// Hides the heading, divider and every row of the block, whatever the country.
		this.dividerOne.setVisibility(View.GONE);
		this.mailingAddressId.setVisibility(View.GONE);
		this.mailOneIdLayout.setVisibility(View.GONE);
		this.mailOneLine1Layout.setVisibility(View.GONE);
		this.mailOneLine2Layout.setVisibility(View.GONE);
		this.mailOneCityLayout.setVisibility(View.GONE);
		this.mailOneStateLayout.setVisibility(View.GONE);
		this.mailOneZipLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides all fields specific to the second mailing address.
	 * 
	 */
	private void hideMailingTwoFields() {
		this.dividerTwo.setVisibility(View.GONE);
		this.mailingAddress2Id.setVisibility(View.GONE);
		this.mailTwoIdLayout.setVisibility(View.GONE);
		this.mailTwoLine1Layout.setVisibility(View.GONE);
		this.mailTwoLine2Layout.setVisibility(View.GONE);
		this.mailTwoCityLayout.setVisibility(View.GONE);
		this.mailTwoStateLayout.setVisibility(View.GONE);
		this.mailTwoZipLayout.setVisibility(View.GONE);
	}

	/**
	 * Saves the current state and rebuilds the view on a configuration change
	 * when not running on a tablet.
	 * 
	 */

	@Override
	public void onConfigurationChanged(final Configuration configuration) {
		// This callback is delivered only when the hosting activity handles the configuration
		// change itself instead of being recreated.
		super.onConfigurationChanged(configuration);
		if (!BankDrawerActivity.isTablet) {
			// On phones the form is saved into the static editBundle and orientationChanged is
			// set, so the initViews call below reads that bundle instead of the arguments. Padding
			// is then reapplied for the new orientation.
			if (this.sourceBundle != null) {
				onSaveInstanceState(BankYourProfileEditFragment.editBundle);
			}
			BankConductor.orientationChanged = true;

			initViews();
			applyPadding(configuration);
		}

	}

	/**
	 * Handles padding for edit profile screens.
	 * 
	 * 
	 */

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!BankDrawerActivity.isTablet) {
			// Phones only; tablets keep the layout's own padding.
			applyPadding(this.getActivity().getResources().getConfiguration());
		}
	}

	/**
	 * Applies the padding for the given orientation.
	 * 
	 * 
	 */

	private void applyPadding(final Configuration configuration) {
		// getDimension returns pixels as a float, and the int cast drops the fraction.
		final int leftPad = (int) this.getResources().getDimension(
				R.dimen.paddingLeftInDp);
		final int topPad = (int) this.getResources().getDimension(
				R.dimen.paddingTopInDp);
		final int rightPad = (int) this.getResources().getDimension(
				R.dimen.paddingRightInDp);
		final int bottomPad = (int) this.getResources().getDimension(
				R.dimen.paddingBottomInDp);
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();

		// Landscape uses the left padding on both sides, and portrait uses the right padding on
		// both sides. Top and bottom are the same in both orientations.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (this.mainLayout != null) {
				this.mainLayout.setPadding(leftPad, topPad, leftPad, bottomPad);
			}
		}

		else {
			if (this.mainLayout != null) {
				this.mainLayout.setPadding(rightPad, topPad, rightPad,
						bottomPad);
			}

		}
	}

	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		// The form state is added by saveFormState. onConfigurationChanged also reaches
		// saveFormState through this method.
		super.onSaveInstanceState(savedInstanceState);
		this.saveFormState(savedInstanceState);
	}

	/**
	 * Takes the current state of the user input and saves it into the given
	 * bundle so it can be restored when the view is re-created.
	 * 
	 * @param savedInstanceState
	 */

	private void saveFormState(final Bundle savedInstanceState) {
		// detectChanges runs first so the section flags match the fields right now, because those
		// flags decide what gets saved.
		this.detectChanges();

		// data1 and the two mailing-present flags are always written.
		savedInstanceState.putSerializable("data1", this.profileResponse);
		savedInstanceState.putBoolean(this.mailOneAddedKey, this.hasMailingOne);
		savedInstanceState.putBoolean(this.mailTwoAddedKey, this.hasMailingTwo);
		
		if(this.disclaimerMoreText.getVisibility() == View.GONE){
			savedInstanceState.putBoolean(this.disclaimerHiddenKey, true);		
		}

		// Home block: the fields, the region, the spinner position and the edited flag, plus any
		// visible error texts.
		if (this.homeAddressChanged) {

			savedInstanceState.putString(this.homeAddress1Key,
					this.homeAddress1Field.getText().toString());
			savedInstanceState.putString(this.homeAddress2Key,
					this.homeAddress2Field.getText().toString());
			savedInstanceState.putString(this.homeCityKey, this.homeCityField
					.getText().toString());
			savedInstanceState.putString(this.homeStateKey, this.homeStateText
					.getText().toString());
			savedInstanceState.putString(this.homeZipKey, this.homeZipField
					.getText().toString());
			savedInstanceState.putString(this.homeRegionKey, this.homeRegion);
			savedInstanceState.putInt(this.homeStateSelectionKey,
					this.homeStateSpinner.getSelectedItemPosition());
			savedInstanceState
					.putBoolean(this.homeEditedKey, this.homeAddressChanged);

			// The general error may be written here, in the mailing blocks and at the end. Every
			// write uses the same key and the same text.
			if (this.generalError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.generalErrorKey,
						this.generalError.getText().toString());

			}

			if (this.homeAddress1Error.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.homeAddress1ErrorKey,
						this.homeAddress1Error.getText().toString());
			}

			if (this.homeAddress2Error.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.homeAddress2ErrorKey,
						this.homeAddress2Error.getText().toString());
			}
			if (this.homeCityError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.homeCityErrorKey,
						this.homeCityError.getText().toString());

			}
			if (this.homeZipError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.homeZipErrorKey,
						this.homeZipError.getText().toString());
			}
			if (this.homeStateError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.homeStateErrorKey,
						this.homeStateError.getText().toString());
			}
		}
		// Mailing one also saves its country code and the country spinner position.
		if (this.mailOneChanged) {
			savedInstanceState.putString(this.mailOneAddress1Key,
					this.mailOneAddress1Field.getText().toString());
			savedInstanceState.putString(this.mailOneAddress2Key,
					this.mailOneAddress2Field.getText().toString());
			savedInstanceState.putString(this.mailOneCityKey,
					this.mailOneCityField.getText().toString());
			savedInstanceState.putString(this.mailOneStateKey,
					this.mailOneStateText.getText().toString());
			savedInstanceState.putString(this.mailOneZipKey,
					this.mailOneZipField.getText().toString());
			savedInstanceState.putString(this.mailOneRegionKey,
					this.mailOneRegion);
			savedInstanceState.putString(this.mailOneCountryKey,
					this.mailOneCountry);
			savedInstanceState.putInt(this.mailOneStateSelectionKey,
					this.mailOneStateSpinner.getSelectedItemPosition());
			savedInstanceState.putInt(this.mailOneCountrySelectionKey,
					this.mailOneCountrySpinner.getSelectedItemPosition());
			savedInstanceState
					.putBoolean(this.mailOneEditedKey, this.mailOneChanged);
			if (this.generalError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.generalErrorKey,
						this.generalError.getText().toString());

			}

			if (this.mailOneAddress1Error.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailOneAddress1ErrorKey,
						this.mailOneAddress1Error.getText().toString());
			}

			if (this.mailOneAddress2Error.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailOneAddress2ErrorKey,
						this.mailOneAddress2Error.getText().toString());
			}
			if (this.mailOneCityError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailOneCityErrorKey,
						this.mailOneCityError.getText().toString());

			}
			if (this.mailOneZipError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailOneZipErrorKey,
						this.mailOneZipError.getText().toString());
			}
			if (this.mailOneStateError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailOneStateErrorKey,
						this.mailOneStateError.getText().toString());
			}
		}
		if (this.mailTwoChanged) {

			savedInstanceState.putString(this.mailTwoAddress1Key,
					this.mailTwoAddress1Field.getText().toString());
			savedInstanceState.putString(this.mailTwoAddress2Key,
					this.mailTwoAddress2Field.getText().toString());
			savedInstanceState.putString(this.mailTwoCityKey,
					this.mailTwoCityField.getText().toString());
			savedInstanceState.putString(this.mailTwoStateKey,
					this.mailTwoStateText.getText().toString());

			savedInstanceState.putString(this.mailTwoZipKey,
					this.mailTwoZipField.getText().toString());
			savedInstanceState.putString(this.mailTwoRegionKey,
					this.mailTwoRegion);
			savedInstanceState.putString(this.mailTwoCountryKey,
					this.mailTwoCountry);
			savedInstanceState.putInt(this.mailTwoStateSelectionKey,
					this.mailTwoStateSpinner.getSelectedItemPosition());
			savedInstanceState.putInt(this.mailTwoCountrySelectionKey,
					this.mailTwoCountrySpinner.getSelectedItemPosition());
			savedInstanceState
					.putBoolean(this.mailTwoEditedKey, this.mailTwoChanged);

			if (this.generalError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.generalErrorKey,
						this.generalError.getText().toString());

			}

			if (this.mailTwoAddress1Error.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailTwoAddress1ErrorKey,
						this.mailTwoAddress1Error.getText().toString());
			}

			if (this.mailTwoAddress2Error.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailTwoAddress2ErrorKey,
						this.mailTwoAddress2Error.getText().toString());
			}
			if (this.mailTwoCityError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailTwoCityErrorKey,
						this.mailTwoCityError.getText().toString());
			}
			if (this.mailTwoZipError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailTwoZipErrorKey,
						this.mailTwoZipError.getText().toString());

			}
			if (this.mailTwoStateError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.mailTwoStateErrorKey,
						this.mailTwoStateError.getText().toString());
			}

		}

		// Email is saved with its edited flag and any visible error.
		if (this.emailChanged) {

			savedInstanceState.putBoolean(this.emailEditedKey, this.emailChanged);
			savedInstanceState.putString(this.emailKey, this.emailField
					.getText().toString());

			if (this.emailError.getVisibility() == View.VISIBLE) {
				savedInstanceState.putString(this.emailErrorKey, this.emailError
						.getText().toString());
			}
		}

		// Phone state is written on every call, so a saved bundle always holds the three phone
		// edited keys that restoreFormState and initViews test.
		if (!this.homePhoneField.getText().toString().trim().equals("")) {
			savedInstanceState.putString(this.homePhoneTextKey, this.homePhoneField
					.getText().toString());
		}
		savedInstanceState.putBoolean(this.homePhoneCellKey,
				this.homePhoneCheckBox.isChecked());

		if (this.homePhoneError.getVisibility() == View.VISIBLE) {
			savedInstanceState.putString(this.homePhoneErrorKey,
					this.homePhoneError.getText().toString());
		}

		savedInstanceState.putBoolean(this.homePhoneEditedKey,
				this.homePhoneChanged);

		if (!this.mobilePhoneField.getText().toString().trim().equals("")) {
			savedInstanceState.putString(this.mobilePhoneTextKey,
					this.mobilePhoneField.getText().toString());
		}

		savedInstanceState.putBoolean(this.mobilePhoneCellKey,
				this.mobilePhoneCheckBox.isChecked());
		if (this.mobilePhoneError.getVisibility() == View.VISIBLE) {
			savedInstanceState.putString(this.mobilePhoneErrorKey,
					this.mobilePhoneError.getText().toString());
		}

		savedInstanceState.putBoolean(this.mobilePhoneEditedKey,
				this.mobilePhoneChanged);

		if (!this.businessPhoneField.getText().toString().trim().equals("")) {
			savedInstanceState.putString(this.businessPhoneTextKey,
					this.businessPhoneField.getText().toString());
		}
		if (!this.businessExtField.getText().toString().trim().equals("")) {
			savedInstanceState.putString(this.businessExtTextKey,
					this.businessExtField.getText().toString());
		}

		savedInstanceState.putBoolean(this.businessPhoneCellKey,
				this.businessPhoneCheckBox.isChecked());
		if (this.businessPhoneError.getVisibility() == View.VISIBLE) {
			savedInstanceState.putString(this.businessPhoneErrorKey,
					this.businessPhoneError.getText().toString());
		}

		savedInstanceState.putBoolean(this.businessPhoneEditedKey,
				this.businessPhoneChanged);

		// Lists are written back so that a rebuild from this bundle can fill the spinners again.
		if (this.countryList != null) {
			savedInstanceState.putSerializable("country_list", this.countryList);
		}
		if (this.stateList != null) {
			savedInstanceState.putSerializable("state_list", this.stateList);
		}
		if (this.generalError.getVisibility() == View.VISIBLE) {
			savedInstanceState.putString(this.generalErrorKey,
					this.generalError.getText().toString());
		}
	}

	/**
	 * compares field states of the edit fields by comparing the current state
	 * to a pre-edit state with plain strings
	 * 
	 */
	public void detectChanges() {
		// Refreshes editedValues, then sets each flag to true when any of its keys differ from the
		// baseline. Example: a home zip changed from 12345 to 12346 differs under zip, so
		// homeAddressChanged becomes true while the other flags stay false.
		this.captureEditedValues();
		if ((BankYourProfileEditFragment.originalValues != null)
				&& (BankYourProfileEditFragment.editedValues != null)) {

			// Home compares Address1, Address2, city, state and zip. The mailing blocks also
			// compare their country.
			if (BankYourProfileEditFragment.originalValues.get("Address1")
					.equals(BankYourProfileEditFragment.editedValues
							.get("Address1"))
					&& BankYourProfileEditFragment.originalValues.get("Address2").equals(BankYourProfileEditFragment.editedValues
									.get("Address2"))
					&& BankYourProfileEditFragment.originalValues.get("city").equals(BankYourProfileEditFragment.editedValues
									.get("city"))
					&& BankYourProfileEditFragment.originalValues.get("state").equals(BankYourProfileEditFragment.editedValues
									.get("state"))
					&& BankYourProfileEditFragment.originalValues.get("zip").equals(BankYourProfileEditFragment.editedValues
									.get("zip"))) {
				this.homeAddressChanged = false;
			} else {
				this.homeAddressChanged = true;
			}

			if (BankYourProfileEditFragment.originalValues.get("MailingOneAddress1").equals(BankYourProfileEditFragment.editedValues
							.get("MailingOneAddress1"))
					&& BankYourProfileEditFragment.originalValues.get("MailingOneAddress2").equals(BankYourProfileEditFragment.editedValues
									.get("MailingOneAddress2"))
					&& BankYourProfileEditFragment.originalValues.get("MailingOnecity").equals(BankYourProfileEditFragment.editedValues
									.get("MailingOnecity"))
					&& BankYourProfileEditFragment.originalValues.get("MailingOnestate").equals(BankYourProfileEditFragment.editedValues
									.get("MailingOnestate"))
					&& BankYourProfileEditFragment.originalValues.get("MailingOnezip").equals(BankYourProfileEditFragment.editedValues
									.get("MailingOnezip"))
					&& BankYourProfileEditFragment.originalValues.get("CountryText1").equals(BankYourProfileEditFragment.editedValues
									.get("CountryText1"))) {
				this.mailOneChanged = false;
			} else {
				this.mailOneChanged = true;
			}

			if (BankYourProfileEditFragment.originalValues.get("MailingTwoAddress1").equals(BankYourProfileEditFragment.editedValues
									.get("MailingTwoAddress1"))
					&& BankYourProfileEditFragment.originalValues.get("MailingTwoAddress2").equals(BankYourProfileEditFragment.editedValues
									.get("MailingTwoAddress2"))
					&& BankYourProfileEditFragment.originalValues.get("MailingTwocity").equals(BankYourProfileEditFragment.editedValues
									.get("MailingTwocity"))
					&& BankYourProfileEditFragment.originalValues.get("MailingTwostate").equals(BankYourProfileEditFragment.editedValues
									.get("MailingTwostate"))
					&& BankYourProfileEditFragment.originalValues.get("MailingTwozip").equals(BankYourProfileEditFragment.editedValues
									.get("MailingTwozip"))
					&& BankYourProfileEditFragment.originalValues.get("CountryText2").equals(BankYourProfileEditFragment.editedValues
									.get("CountryText2"))) {
				this.mailTwoChanged = false;
			} else {
				this.mailTwoChanged = true;

			}

			// A phone counts as changed when either its text or its cell state differs. Business
			// also compares the extension.
			if (BankYourProfileEditFragment.originalValues.get("homePhone").equals(BankYourProfileEditFragment.editedValues
							.get("homePhone"))
					&& BankYourProfileEditFragment.originalValues.get("checkhomePhone").equals(BankYourProfileEditFragment.editedValues
									.get("checkhomePhone"))) {
				this.homePhoneChanged = false;
			} else {
				this.homePhoneChanged = true;
			}

			if (BankYourProfileEditFragment.originalValues.get("mobilePhone").equals(BankYourProfileEditFragment.editedValues
									.get("mobilePhone"))
					&& BankYourProfileEditFragment.originalValues.get("checkmobilePhone").equals(BankYourProfileEditFragment.editedValues
									.get("checkmobilePhone"))) {
				this.mobilePhoneChanged = false;
			} else {
				this.mobilePhoneChanged = true;
			}

			if (BankYourProfileEditFragment.originalValues.get("businessPhone").equals(BankYourProfileEditFragment.editedValues
									.get("businessPhone"))
					&& BankYourProfileEditFragment.originalValues.get("businessExtPhone").equals(BankYourProfileEditFragment.editedValues
									.get("businessExtPhone"))
					&& BankYourProfileEditFragment.originalValues.get("checkbusinessPhone").equals(BankYourProfileEditFragment.editedValues
									.get("checkbusinessPhone"))) {
				this.businessPhoneChanged = false;
			} else {
				this.businessPhoneChanged = true;
			}
			
			if (BankYourProfileEditFragment.originalValues.get("businessPhone").equals(BankYourProfileEditFragment.editedValues
									.get("businessPhone"))
					&& BankYourProfileEditFragment.originalValues.get("businessExtPhone").equals(BankYourProfileEditFragment.editedValues
									.get("businessExtPhone"))
					&& BankYourProfileEditFragment.originalValues.get("checkbusinessPhone").equals(BankYourProfileEditFragment.editedValues
									.get("checkbusinessPhone"))) {
				this.businessPhoneChanged = false;
			} else {
				this.businessPhoneChanged = true;
			}
			// Email compares its single key.
			if (BankYourProfileEditFragment.originalValues.get("email").equals(BankYourProfileEditFragment.editedValues
							.get("email"))) {
				this.emailChanged = false;
			} else {
				this.emailChanged = true;
			}

		}

	}

	@Override
	public void notifySuccess(final GetProfileResponse result,
			NetworkServiceCall<?> call) {
		// The active activity must be a BankDrawerActivity. Its dialog is closed first.
		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		activity.closeDialog();

		// setAddress and setPhoneNumbers are called on the new response before it is handed on.
		// The address and email success events are tracked on every success.
		result.setAddress();

			BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_successfulAddressChange);
					
		result.setPhoneNumbers();

		BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_successfulEmailChange);


		if (BankUser.instance().isEditProfileOOBon()) {
			BankUser.instance().setEditProfileOOBComplete(true);
		}

		// Requests a refresh of the bank accounts.
		BankUser.instance().refreshBankAccounts(true);

		// The master landing screen receives the new response under data1, with Flag set to true.
		final Bundle bundle = new Bundle();
		bundle.putSerializable("data1", result);
		bundle.putBoolean("Flag", true);
		// Clearing the user's edit bundle stops a later edit screen on a phone from restoring
		// these edits.
		BankUser.getEditBundle().clear();
		BankYourProfileMasterLandingFragment.editBundle = bundle;

		activity.popBackToFragment(BankYourProfileMasterLandingFragment.class);

	}

	@Override
	public boolean notifyError(ErrorResponse<?> error) {
		
		// Closes the dialog and clears focus from every field before any error is shown.
		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		activity.closeDialog();
		boolean handled=false;
		this.homeAddress1Field.clearFocus();
		this.homeAddress2Field.clearFocus();
		this.mailOneAddress1Field.clearFocus();
		this.mailOneAddress2Field.clearFocus();
		this.mailTwoAddress1Field.clearFocus();
		this.mailTwoAddress2Field.clearFocus();
		this.homeCityField.clearFocus();
		this.mailOneCityField.clearFocus();
		this.mailTwoCityField.clearFocus();
		this.homeZipField.clearFocus();
		this.mailOneZipField.clearFocus();
		this.mailTwoZipField.clearFocus();
		this.homePhoneField.clearFocus();
		this.mobilePhoneField.clearFocus();
		this.businessPhoneField.clearFocus();
		this.businessExtField.clearFocus();
		this.emailField.clearFocus();
		
		// Only BankErrorResponse errors are mapped. Anything else just refocuses below and returns
		// false.
		if (error instanceof BankErrorResponse) {
			final BankErrorResponse errorResponse = (BankErrorResponse) error;
			// For an unprocessable-entity response, each error is matched by code, ignoring case.
			// Field errors are routed by whether the error name contains Mailing1, Mailing2 or
			// neither (home).
			if (errorResponse.getHttpStatusCode() == BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY
					.getValue()) {
				
				for (int i = 0; i < errorResponse.errors.size(); i++) {

					// Global, required and charset errors show the server message in the general
					// label.
					if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.Global.Validation")) { 

						showError(this.generalError,
								errorResponse.errors.get(i).message);
						handled=true;
						
					} else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.Required")) {

						showError(this.generalError,
								errorResponse.errors.get(i).message);
						handled=true;
						
					}else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.Invalid.CharSet")) {

						showError(this.generalError,
								errorResponse.errors.get(i).message);
						BankTrackingHelper
								.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);
						handled=true;

					} else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.StreetAddress.Invalid.CharSet")) {

						if (errorResponse.errors.get(i).name
								.contains("Mailing1")) {

							showError(
									this.mailOneAddress1Error,
									this.getResources()
											.getString(
													R.string.profile_edit_addrs_line1_error));

							this.mailOneAddress1Field.setErrors();

						} else if (errorResponse.errors.get(i).name
								.contains("Mailing2")) {

							showError(
									this.mailTwoAddress1Error,
									this.getResources()
											.getString(
													R.string.profile_edit_addrs_line1_error));

							this.mailTwoAddress1Field.setErrors();
						} else {
							showError(
									this.homeAddress1Error,
									this.getResources()
											.getString(
													R.string.profile_edit_addrs_line1_error));
							this.homeAddress1Field.setErrors();
						}
						BankTrackingHelper
								.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);
						handled=true;
						
					} else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.Invalid.POBox")) {

						if (errorResponse.errors.get(i).name
								.contains("Mailing1")) {

							showError(this.mailOneAddress1Error,
									errorResponse.errors.get(i).message);

							this.mailOneAddress1Field.setErrors();
						} else if (errorResponse.errors.get(i).name
								.contains("Mailing2")) {
							showError(this.mailTwoAddress1Error,
									errorResponse.errors.get(i).message);
							this.mailTwoAddress1Field.setErrors();

						} else if (errorResponse.errors.get(i).name
								.contains("addresses.Home.extendedAddress")) {
							showError(this.homeAddress2Error,
									errorResponse.errors.get(i).message);

							this.homeAddress2Field.setErrors();
						} else if (errorResponse.errors.get(i).name
								.contains("addresses.Home.streetAddress")) {
							showError(this.homeAddress1Error,
									errorResponse.errors.get(i).message);
							this.homeAddress1Field.setErrors();

						} else {
							showError(this.homeAddress1Error,
									errorResponse.errors.get(i).message);
							this.homeAddress1Field.setErrors();
						}

						BankTrackingHelper
								.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);

						handled=true;
						
					}

					else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.ExtendedAddress.Invalid.CharSet")) {

						if (errorResponse.errors.get(i).name
								.contains("Mailing1")) {

							// For a non-USA mailing address, the extended address is what the city
							// field holds (see submitChanges), so the error goes to the city
							// label.
							if (this.mailOneCountry.equals("USA")) {
								showError(
										this.mailOneAddress2Error,

										this.getResources()
												.getString(
														R.string.profile_edit_addrs_line2_error));
								this.mailOneAddress2Field.setErrors();
							} else {

								showError(
										this.mailOneCityError,
										this.getResources()
												.getString(
														R.string.profile_edit_city_state_invalid_error));
								this.mailOneCityField.setErrors();

							}

						} else if (errorResponse.errors.get(i).name
								.contains("Mailing2")) {
							if (this.mailTwoCountry.equals("USA")) {

								showError(
										this.mailTwoAddress2Error,

										this.getResources()
												.getString(
														R.string.profile_edit_addrs_line2_error));

								this.mailTwoAddress2Field.setErrors();
							} else {

								showError(
										this.mailTwoCityError,
										this.getResources()
												.getString(
														R.string.profile_edit_city_state_invalid_error));

								this.mailTwoCityField.setErrors();

							}
						} else {
							showError(
									this.homeAddress2Error,
									this.getResources().getString(
											R.string.profile_edit_addrs_line2_error));
							this.homeAddress2Field.setErrors();
						}

						BankTrackingHelper
								.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);
						handled=true;
						
					} else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.Locality.Invalid.CharSet")) {

						if (errorResponse.errors.get(i).name
								.contains("Mailing1")) {
							showError(this.mailOneCityError, this
									.getResources().getString(
											R.string.profile_edit_city_invalid_error));
							this.mailOneCityField.setErrors();
						} else if (errorResponse.errors.get(i).name
								.contains("Mailing2")) {
							showError(this.mailTwoCityError, this
									.getResources().getString(
											R.string.profile_edit_city_invalid_error));
							this.mailTwoCityField.setErrors();

						} else {
							showError(this.homeCityError, this.getResources()
									.getString(R.string.profile_edit_city_invalid_error));
							this.homeCityField.setErrors();
						}
						BankTrackingHelper
								.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);
						handled=true;
						
					} else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.Invalid.City")) {

						// Mailing blocks get the local invalid-city message; home shows the server
						// message.
						if (errorResponse.errors.get(i).name
								.contains("Mailing1")) {
							showError(this.mailOneCityError, this
									.getResources().getString(
											R.string.profile_edit_city_invalid_error));
							this.mailOneCityField.setErrors();
						} else if (errorResponse.errors.get(i).name
								.contains("Mailing2")) {
							showError(this.mailTwoCityError, this
									.getResources().getString(
											R.string.profile_edit_city_invalid_error));
							this.mailTwoCityField.setErrors();
						} else {

							showError(this.homeCityError,
									errorResponse.errors.get(i).message);
							this.homeCityField.setErrors();
						}
						BankTrackingHelper
								.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);
						handled=true;
					} else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.Invalid.Zip")) {

						// Zip errors always use the local invalid-zip message on the matching
						// block.
						if (errorResponse.errors.get(i).name
								.contains("Mailing1")) {
							showError(
									this.mailOneZipError,
									this.getResources()
											.getString(
													R.string.profile_edit_invalid_zipcode));
							this.mailOneZipField.setErrors();
						} else if (errorResponse.errors.get(i).name
								.contains("Mailing2")) {
							showError(
									this.mailTwoZipError,
									this.getResources()
											.getString(
													R.string.profile_edit_invalid_zipcode));
							this.mailTwoZipField.setErrors();
						} else {
							showError(
									this.homeZipError,
									this.getResources()
											.getString(
													R.string.profile_edit_invalid_zipcode));
							this.homeZipField.setErrors();
						}
						BankTrackingHelper
								.trackPageById(R.string.bank_analytics_profile_addressIncorrectEntry);
						handled=true;
						
					} else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profiles.Invalid.Email")) {

						// Email errors always mark the email field; the error name decides which
						// label is used.
						if (errorResponse.errors.get(i).name
								.contains("Mailing1")) {
							showError(this.mailOneEmailError,
									errorResponse.errors.get(i).message);
							this.emailField.setErrors();

						} else if (errorResponse.errors.get(i).name
								.contains("Mailing2")) {
							showError(this.mailTwoEmailError,
									errorResponse.errors.get(i).message);
							this.emailField.setErrors();
						} else {
							showError(this.emailError,
									errorResponse.errors.get(i).message);
							this.emailField.setErrors();
						}
						BankTrackingHelper
								.trackPageById(R.string.bank_analytics_Profile_emailIncorrectEntry);
						this.trackEmailError();
						handled=true;
						
					} else if (errorResponse.errors.get(i).code
							.equalsIgnoreCase("Profile.Invalid.State")) {

					
						// A state error is counted as handled without showing anything.
						handled=true;
					} 

				}
			}

			// Forbidden response with code tmx.deny: a modal shows the server title and message,
			// and its Close button finishes the activity.
			if (errorResponse.getHttpStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
				for (int i = 0; i < errorResponse.errors.size(); i++) {
					if ((errorResponse.errors != null)
							&& (errorResponse.errors.get(i).code != null)) {

						if (errorResponse.errors.get(i).code
								.equalsIgnoreCase("tmx.deny")) {
							final BankSimpleContentModal modal = new BankSimpleContentModal(
									this.getActivity(),
									errorResponse.errors.get(i).title,
									errorResponse.errors.get(i).message,
									R.string.close_text);

							modal.getBottomView()
									.getButton()
									.setOnClickListener(
											new View.OnClickListener() {

												@Override
												public void onClick(
														final View v) {
													getActivity()
															.finish();
												}
												
											});
							modal.show();
							handled=true;
						}

					}

				}
			}
			
		}

		
		// keyboardPending makes the focus change caused by focusFirstError show the keyboard
		// instead of resetting the field.
		this.keyboardPending = true;
		this.focusFirstError();
		
		// True when at least one error matched a known code.
		return handled;
	}

	/**
	 * This callback does nothing in this fragment.
	 */
	@Override
	public void notifyFailure(Throwable error) {
	}


	/**
	 * Builds the change profile request from the current field values and
	 * submits it.
	 */
	public void submitChanges() {
		// Sends the whole form: the email, every phone that has text, the home address, and each
		// mailing block whose country label is not country.
		final ChangeProfileAddressesBothRequest request = new ChangeProfileAddressesBothRequest();

		request.email = this.emailField.getText().toString();
		BankTrackingHelper
		.trackPageById(R.string.bank_analytics_Profile_editEmail);
		// The home number is always sent, even when it is empty. Its country code comes from slot
		// 0 of phoneCountryCodes.
		request.phoneNumbers = new GetPhoneNumbers();
		request.phoneNumbers.homePhoneNumber = new GetProfilePhoneNumbers();
		request.phoneNumbers.homePhoneNumber.category = "home";
		request.phoneNumbers.homePhoneNumber.number = this
				.stripPhoneFormatting(this.homePhoneField.getText().toString());
		request.phoneNumbers.homePhoneNumber.countryCode = BankYourProfileEditFragment.phoneCountryCodes[0];

		request.phoneNumbers.homePhoneNumber.isCellNumber = this.homePhoneIsCell;

		// Mobile and work numbers are sent only when not blank. Otherwise a removal page-view
		// event is tracked and logged instead.
		if (!this.mobilePhoneField.getText().toString().trim().equals("")) {

			request.phoneNumbers.mobilePhoneNumber = new GetProfilePhoneNumbers();
			request.phoneNumbers.mobilePhoneNumber
					.number = this.stripPhoneFormatting(this.mobilePhoneField
					.getText().toString());
			request.phoneNumbers.mobilePhoneNumber.category = "mobile";
			request.phoneNumbers.mobilePhoneNumber.countryCode = BankYourProfileEditFragment.phoneCountryCodes[1];
			request.phoneNumbers.mobilePhoneNumber.isCellNumber = this.mobilePhoneIsCell;

		} else {
			final HashMap<String, Object> stateMap = new HashMap<String, Object>();
			stateMap.put(
					this.getResources().getString(R.string.context_page_name),
					this.getResources().getString(
							R.string.profile_Remove_secondaryNumber));

			TrackingHelper.trackPageView(null, stateMap);
			Utils.logDebug(
					this.getResources().getString(R.string.context_page_name),
					this.getResources().getString(
							R.string.profile_Remove_secondaryNumber));
		}
		
		if (!this.businessPhoneField.getText().toString().trim().equals("")) {
			request.phoneNumbers.businessPhoneNumber = new GetProfilePhoneNumbers();
			request.phoneNumbers.businessPhoneNumber.category = "work";
			request.phoneNumbers.businessPhoneNumber.countryCode = BankYourProfileEditFragment.phoneCountryCodes[2];
			request.phoneNumbers.businessPhoneNumber.number = this.stripPhoneFormatting(this.businessPhoneField.getText().toString());

			// The cell flag comes from the IsCell field kept by onCheckedChanged.
			request.phoneNumbers.businessPhoneNumber.isCellNumber = this.businessPhoneIsCell;
			request.phoneNumbers.businessPhoneNumber.ext = this.businessExtField.getText().toString();
			
		}else {
			final HashMap<String, Object> stateMap = new HashMap<String, Object>();
			stateMap.put(
					this.getResources().getString(R.string.context_page_name),
					this.getResources().getString(
							R.string.profile_Remove_workNumber));

			TrackingHelper.trackPageView(null, stateMap);
			Utils.logDebug(
					this.getResources().getString(R.string.context_page_name),
					this.getResources().getString(
							R.string.profile_Remove_workNumber));
		}
		// The home address is always sent. The address lines are trimmed, the city is not, and the
		// zip keeps digits only, so 12345-6789 becomes 123456789. The country is the static
		// homeCountry from the latest load.
		request.changeProfileAddressList = new GetHomeAddresses();
		request.changeProfileAddressList.homeaddress = new GetProfileAddresses();
		request.changeProfileAddressList.homeaddress.category = "Home";
		request.changeProfileAddressList.homeaddress.extendedAddress = this.homeAddress2Field
				.getText().toString().trim();
		request.changeProfileAddressList.homeaddress.streetAddress = this.homeAddress1Field
				.getText().toString().trim();
		request.changeProfileAddressList.homeaddress.locality = this.homeCityField
				.getText().toString();
		request.changeProfileAddressList.homeaddress.region = this.homeStateText
				.getText().toString();
		request.changeProfileAddressList.homeaddress.country = BankYourProfileEditFragment.homeCountry;
		final String zipWithoutForamtting = this.homeZipField.getText()
				.toString().replaceAll("\\D", "");
		request.changeProfileAddressList.homeaddress.postalCode = zipWithoutForamtting;

		// A mailing block is sent unless its country label reads country (in any case). Its
		// country is the label text.
		if (!this.mailOneCountryText.getText().toString()
				.equalsIgnoreCase("country")) {
			request.changeProfileAddressList.Mailing1 = new GetProfileAddresses();
			request.changeProfileAddressList.Mailing1.category = "Mailing1";
			request.changeProfileAddressList.Mailing1.streetAddress = this.mailOneAddress1Field
					.getText().toString().trim();
			if (this.mailOneCountry.equalsIgnoreCase("USA")) {
				request.changeProfileAddressList.Mailing1.extendedAddress = this.mailOneAddress2Field
						.getText().toString().trim();
				request.changeProfileAddressList.Mailing1.locality = this.mailOneCityField
						.getText().toString();
				request.changeProfileAddressList.Mailing1.region = this.mailOneStateText
						.getText().toString();
				final String mailOneZipWithoutForamtting = this.mailOneZipField
						.getText().toString().replaceAll("\\D", "");

				request.changeProfileAddressList.Mailing1.postalCode = mailOneZipWithoutForamtting;
			} else {
				// Other countries: the city field goes into extendedAddress, locality and region
				// are empty, and the zip keeps only letters and digits, so AB-12 becomes AB12.
				request.changeProfileAddressList.Mailing1.extendedAddress = this.mailOneCityField
						.getText().toString().trim();
				request.changeProfileAddressList.Mailing1.locality = "";
				request.changeProfileAddressList.Mailing1.region = "";
				request.changeProfileAddressList.Mailing1.postalCode = this.mailOneZipField
						.getText().toString();

				String mailOneZipString = this.mailOneZipField.getText()
						.toString().replaceAll("[^a-zA-Z0-9]", "");
				System.out.println("removal char" + mailOneZipString);
				request.changeProfileAddressList.Mailing1.postalCode = mailOneZipString;

			}

			request.changeProfileAddressList.Mailing1.country = this.mailOneCountryText
					.getText().toString();

		} else {
			final HashMap<String, Object> stateMap = new HashMap<String, Object>();
			stateMap.put(
					this.getResources().getString(R.string.context_page_name),
					this.getResources().getString(R.string.profile_Remove_mailingAddress));
			TrackingHelper.trackPageView(null, stateMap);
			
			Utils.logDebug(
					this.getResources().getString(R.string.context_page_name),
					this.getResources().getString(
							R.string.profile_Remove_mailingAddress));
		}
		if (!this.mailTwoCountryText.getText().toString()
				.equalsIgnoreCase("country")) {
			request.changeProfileAddressList.Mailing2 = new GetProfileAddresses();
			request.changeProfileAddressList.Mailing2.category = "Mailing2";
			request.changeProfileAddressList.Mailing2.streetAddress = this.mailTwoAddress1Field
					.getText().toString().trim();
			// Mailing two follows the same USA and non-USA split as mailing one.
			if (this.mailTwoCountry.equalsIgnoreCase("USA")) {
				request.changeProfileAddressList.Mailing2.extendedAddress = this.mailTwoAddress2Field
						.getText().toString().trim();
				request.changeProfileAddressList.Mailing2.locality = this.mailTwoCityField
						.getText().toString();
				request.changeProfileAddressList.Mailing2.region = this.mailTwoStateText
						.getText().toString();
				final String mailTwoZipWithoutForamtting = this.mailTwoZipField
						.getText().toString().replaceAll("\\D", "");
				request.changeProfileAddressList.Mailing2.postalCode = mailTwoZipWithoutForamtting;

			} else {
				request.changeProfileAddressList.Mailing2.extendedAddress = this.mailTwoCityField
						.getText().toString().trim();
				request.changeProfileAddressList.Mailing2.locality = "";
				request.changeProfileAddressList.Mailing2.region = "";
				String mailTwoZipString = this.mailTwoZipField.getText()
						.toString().replaceAll("[^a-zA-Z0-9]", "");
				request.changeProfileAddressList.Mailing2.postalCode = mailTwoZipString;

			}

			request.changeProfileAddressList.Mailing2.country = this.mailTwoCountryText
					.getText().toString();

		} else {
			final HashMap<String, Object> stateMap = new HashMap<String, Object>();
			stateMap.put(
					this.getResources().getString(R.string.context_page_name),
					this.getResources().getString(R.string.profile_Remove_mailingAddress));

			TrackingHelper.trackPageView(null, stateMap);
			Utils.logDebug(
					this.getResources().getString(R.string.context_page_name),
					this.getResources().getString(
							R.string.profile_Remove_mailingAddress));
		}
		
			BankTrackingHelper
					.trackPageById(R.string.bank_analytics_profile_editAddress);
				
		// The response handler wraps this fragment, so results come back to notifySuccess or
		// notifyError.
		BankServiceCallFactory
				.changeProfileCall(
						new ChangeProfileServiceCallResponseHandler(this),
						request).submit();
	}

	/**
	 * helper method for the removing the formatting of the phone numbers
	 */
	private String stripPhoneFormatting(final String string) {
		// Null or empty input is returned as it is. Otherwise every hyphen and every literal
		// dollar sign is removed, so 555-123-4567 becomes 5551234567.
		return CommonUtils.isNullOrEmpty(string) ? string : string.replaceAll("-", "").replace("$", "");
	}

	public boolean isValidEmail(final String email) {
		final String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

		boolean valid = false;
		// Any exception, such as one from a null email, is printed and the result stays false.
		try {
			final Pattern intended = Pattern.compile(regex);
			valid = intended.matcher(email).matches();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return valid;

	}

	/**
	 * Finds the first field whose error label is visible, focuses it and marks
	 * it with errors, then scrolls to the general error.
	 * 
	 */
	private void focusFirstError() {

		// Checks the labels in form order (home, mailing one, mailing two, email, then phones) and
		// picks the first visible one. State labels are not checked.
		View selectedView = null;
		if (this.homeAddress1Error.getVisibility() == View.VISIBLE) {

			selectedView = this.homeAddress1Field;
		} else if (this.homeAddress2Error.getVisibility() == View.VISIBLE) {
			selectedView = this.homeAddress2Field;

		} else if (this.homeCityError.getVisibility() == View.VISIBLE) {
			selectedView = this.homeCityField;

		} else if (this.homeZipError.getVisibility() == View.VISIBLE) {
			selectedView = this.homeZipField;

		} else if (this.mailOneAddress1Error.getVisibility() == View.VISIBLE) {
			selectedView = this.mailOneAddress1Field;

		} else if (this.mailOneAddress2Error.getVisibility() == View.VISIBLE) {
			selectedView = this.mailOneAddress2Field;

		} else if (this.mailOneCityError.getVisibility() == View.VISIBLE) {
			selectedView = this.mailOneCityField;

		} else if (this.mailOneZipError.getVisibility() == View.VISIBLE) {
			selectedView = this.mailOneZipField;

		} else if (this.mailTwoAddress1Error.getVisibility() == View.VISIBLE) {
			selectedView = this.mailTwoAddress1Field;

		} else if (this.mailTwoAddress2Error.getVisibility() == View.VISIBLE) {
			selectedView = this.mailTwoAddress2Field;

		} else if (this.mailTwoCityError.getVisibility() == View.VISIBLE) {
			selectedView = this.mailTwoCityField;

		} else if (this.mailTwoZipError.getVisibility() == View.VISIBLE) {
			selectedView = this.mailTwoZipField;

		} else if(this.emailError.getVisibility() == View.VISIBLE) {
			selectedView = this.emailField;
		} else if (this.homePhoneError.getVisibility() == View.VISIBLE){
			selectedView = this.homePhoneField;
		} else if (this.mobilePhoneError.getVisibility() == View.VISIBLE){
			selectedView = this.mobilePhoneField;
		} else if (this.businessPhoneError.getVisibility() == View.VISIBLE){
			selectedView = this.businessPhoneField;
		} else {
			selectedView = null;
		}
		
		if (selectedView != null) {						
					
			// detach the focus listener while the field takes focus
			View.OnFocusChangeListener focusChange = selectedView.getOnFocusChangeListener();
			selectedView.setOnFocusChangeListener(null);
			this.focusErrorPending = true;

			selectedView.requestFocus();
			// The tag id lets a later loss of focus on this field still take the reset path in
			// onFocusChange.
			selectedView.setTag("id");
			// Anything that is not a ProfileValidatedEditField is cast to
			// ProfileValidatedZipEditField, which covers the zip and phone fields in the list
			// above.
			if (selectedView instanceof ProfileValidatedEditField){
				((ProfileValidatedEditField) selectedView)
				.setErrors();
			} else {
				((ProfileValidatedZipEditField) selectedView)
				.setErrors();
			}
	
			selectedView.setOnFocusChangeListener(focusChange);
		}
		
		// Scrolls to the general error whether or not a field was found.
		BankUser.focusOnView(this.mainScroll, this.generalError);
	}

	/**
	 * Shows the keyboard when focus was moved by the error handling, otherwise
	 * resets the focused field, hides its error label and tracks the edit.
	 * 
	 * @param v
	 * @param hasFocus
	 */

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		final int viewId = v.getId();
		// keyboardPending comes from notifyError. The code forces the keyboard open for this view,
		// toggles it with HIDE_IMPLICIT_ONLY, and clears the flag.
		if (this.keyboardPending) {
			final InputMethodManager mgr = (InputMethodManager) DiscoverActivityManager
					.getActiveActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			this.keyboardPending = false;
		} else if (this.focusErrorPending) {
			final InputMethodManager mgr = (InputMethodManager) DiscoverActivityManager
					.getActiveActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			this.focusErrorPending = false;
		} else {
			// Otherwise, a field that gains focus, or loses it while tagged id, is reset: its
			// error style is cleared, showFieldError handles its label, and a tracking event is
			// sent. Example: focusing a home city field with a visible error hides that label, and
			// updateGeneralError then hides the general error if no other label is visible.
			if (hasFocus || ((v.getTag() != null) && v.getTag().equals("id"))) {
				v.setTag("");

				if (viewId == R.id.profile_address_value) {
					this.homeAddress1Field.resetToDefault();
					this.showFieldError(this.homeAddress1Error);
					this.trackAddressError();
				}

				else if (viewId == R.id.profile_address_value2) {
					this.homeAddress2Field.resetToDefault();

					this.showFieldError(this.homeAddress2Error);
					this.trackAddressError();
				}

				else if (viewId == R.id.profile_address_city) {
					this.homeCityField.resetToDefault();
					this.showFieldError(this.homeCityError);
					this.trackAddressError();
				}

				else if (viewId == R.id.profile_address_zipcode) {
					this.homeZipField.resetToDefault();
					this.showFieldError(this.homeZipError);
					this.trackAddressError();

				}

				else if (viewId == R.id.mail_first_address_value) {
					this.mailOneAddress1Field.resetToDefault();

					this.showFieldError(this.mailOneAddress1Error);
					this.trackAddressError();
				}

				else if (viewId == R.id.mail_first_address2_value) {
					this.mailOneAddress2Field.resetToDefault();
					this.showFieldError(this.mailOneAddress2Error);
					this.trackAddressError();

				}

				else if (viewId == R.id.mail_first_profile_address_city) {
					this.mailOneCityField.resetToDefault();
					this.showFieldError(this.mailOneCityError);
					this.trackAddressError();

				}

				else if (viewId == R.id.mail_first_profile_address_zip) {
					this.mailOneZipField.resetToDefault();
					this.showFieldError(this.mailOneZipError);
					this.trackAddressError();

				}

				else if (viewId == R.id.mail_second_address_value) {
					this.mailTwoAddress1Field.resetToDefault();
					this.showFieldError(this.mailTwoAddress1Error);
					this.trackAddressError();

				}

				else if (viewId == R.id.mail_second_address2_value) {
					this.mailTwoAddress2Field.resetToDefault();
					this.showFieldError(this.mailTwoAddress2Error);
					this.trackAddressError();

				}
				

				else if (viewId == R.id.mail_second_profile_address_city) {
					this.mailTwoCityField.resetToDefault();
					this.showFieldError(this.mailTwoCityError);
					this.trackAddressError();
					
				}

				else if (viewId == R.id.mail_second_profile_address_zipcode) {
					this.mailTwoZipField.resetToDefault();
					this.showFieldError(this.mailTwoZipError);
					this.trackAddressError();

				}

				else if (viewId == R.id.home_phone_value) {
					// Phone fields send both a page event and a page view carrying the
					// phone-specific name.
					BankTrackingHelper.trackPageById(R.string.bank_analytics_Profile_Edit_PrimaryPhone);
					this.homePhoneField.resetToDefault();
					this.showFieldError(this.homePhoneError);
					final HashMap<String, Object> stateMap = new HashMap<String, Object>();
					stateMap.put(
							this.getResources().getString(R.string.context_page_name),
							this.getResources().getString(R.string.bank_analytics_Profile_Edit_PrimaryPhone));

					TrackingHelper.trackPageView(null, stateMap);
					
				}

				else if (viewId == R.id.mobile_phone_value) {

					BankTrackingHelper.trackPageById(R.string.bank_analytics_Profile_Edit_SecondaryPhone);
					this.mobilePhoneField.resetToDefault();
					this.showFieldError(this.mobilePhoneError);
					final HashMap<String, Object> stateMap = new HashMap<String, Object>();
					stateMap.put(
							this.getResources().getString(R.string.context_page_name),
							this.getResources().getString(R.string.bank_analytics_Profile_Edit_SecondaryPhone));

					TrackingHelper.trackPageView(null, stateMap);	
										

				}

				else if (viewId == R.id.business_phone_value) {
					
					BankTrackingHelper
							.trackPageById(R.string.bank_analytics_Profile_Edit_WorkPhone);
					this.businessPhoneField.resetToDefault();
					this.showFieldError(this.businessPhoneError);
					final HashMap<String, Object> stateMap = new HashMap<String, Object>();
					stateMap.put(
							this.getResources().getString(R.string.context_page_name),
							this.getResources().getString(R.string.bank_analytics_Profile_Edit_WorkPhone));

					TrackingHelper.trackPageView(null, stateMap);	
					
				}
				else if (viewId == R.id.business_phone_ext_value) {
					
					BankTrackingHelper
							.trackPageById(R.string.bank_analytics_Profile_Edit_WorkPhone);
					this.businessExtField.resetToDefault();
					// The extension resets itself but handles the shared business phone label.
					this.showFieldError(this.businessPhoneError);
					final HashMap<String, Object> stateMap = new HashMap<String, Object>();
					stateMap.put(
							this.getResources().getString(R.string.context_page_name),
							this.getResources().getString(R.string.bank_analytics_Profile_Edit_WorkPhone));

					TrackingHelper.trackPageView(null, stateMap);	
					
				}

				else if (viewId == R.id.your_email_value) {
					this.emailField.resetToDefault();
					this.showFieldError(this.emailError);
					final HashMap<String, Object> stateMap = new HashMap<String, Object>();
					stateMap.put(
							this.getResources().getString(R.string.context_page_name),
							this.getResources().getString(R.string.bank_analytics_Profile_editEmail));
					
					TrackingHelper.trackPageView(null, stateMap);						

				}

				// Settles the general error after any one field's label has changed.
				this.updateGeneralError();
			}

		}

	}

	public void trackAddressError() {
		// Sends the edit-address page name as a page-view event.
		final HashMap<String, Object> stateMap = new HashMap<String, Object>();
		stateMap.put(
				this.getResources().getString(R.string.context_page_name),
				this.getResources().getString(R.string.bank_analytics_profile_editAddress));

		
		TrackingHelper.trackPageView(null, stateMap);
	}

	private void trackEmailError() {
		final HashMap<String, Object> stateMap = new HashMap<String, Object>();
		stateMap.put(
				this.getResources().getString(R.string.context_page_name),
				this.getResources().getString(R.string.bank_analytics_Profile_emailIncorrectEntry));

		TrackingHelper.trackPageView(null, stateMap);
		
	}

	/**
	 * Hides the given error label if it is visible and shows the general error
	 * instead, otherwise hides the general error.
	 * 
	 * @param error
	 */

	public void showFieldError(final TextView error) {

		// A visible label is hidden, and the general error is shown and scrolled to. Otherwise the
		// general error is hidden. updateGeneralError, which runs next in onFocusChange, decides
		// the final state.
		if (error.getVisibility() == View.VISIBLE) {
			error.setVisibility(View.GONE);
			this.generalError.setVisibility(View.VISIBLE);
			BankUser.instance().focusOnView(this.mainScroll, this.generalError);
		} else {
			this.generalError.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the general error while any field error is visible, otherwise
	 * hides it.
	 * 
	 */
	public void updateGeneralError() {

		// Any visible field label keeps the general error shown. The state labels are not part of
		// this test.
		if ((this.homeAddress1Error.getVisibility() == View.VISIBLE)
				|| (this.homeAddress2Error.getVisibility() == View.VISIBLE)
				|| (this.homeCityError.getVisibility() == View.VISIBLE)
				|| (this.homeZipError.getVisibility() == View.VISIBLE)
				|| (this.mailOneAddress1Error.getVisibility() == View.VISIBLE)
				|| (this.mailOneAddress2Error.getVisibility() == View.VISIBLE)
				|| (this.mailOneCityError.getVisibility() == View.VISIBLE)
				|| (this.mailOneZipError.getVisibility() == View.VISIBLE)
				|| (this.mailTwoAddress1Error.getVisibility() == View.VISIBLE)
				|| (this.mailTwoAddress2Error.getVisibility() == View.VISIBLE)
				|| (this.mailTwoCityError.getVisibility() == View.VISIBLE)
				|| (this.mailTwoZipError.getVisibility() == View.VISIBLE)
				|| (this.homePhoneError.getVisibility() == View.VISIBLE)
				|| (this.mobilePhoneError.getVisibility() == View.VISIBLE)
				|| (this.businessPhoneError.getVisibility() == View.VISIBLE)
				|| (this.emailError.getVisibility() == View.VISIBLE)) {
			this.generalError.setVisibility(View.VISIBLE);
			BankUser.instance().focusOnView(this.mainScroll, this.generalError);
		} else {
			this.generalError.setVisibility(View.GONE);
		}

	}


	/**
	 * Input filter that rejects input while the existing text does not match
	 * the given pattern.
	 * 
	 */

	class PartialRegexInputFilter implements InputFilter {
		/**
		 * zipRegex keeps the pattern text, and matcher is replaced on every filter call.
		 */
		String zipRegex;
		Matcher matcher;
		Pattern pattern;

		PartialRegexInputFilter(final String zipRegex) {

			this.zipRegex = zipRegex;
			// Compiled once per filter instance. A new instance is created each time a zip field
			// gets this filter.
			this.pattern = Pattern.compile(zipRegex);
		}

		/**
		 * Overriding CharSequence method for InputFilter interface
		 */
		@Override
		public CharSequence filter(final CharSequence charSequence, final int start,
				final int end, final Spanned spanned, final int dStart, final int dEnd) {

			// Matches the text already in the field (spanned), not the text after the edit.
			// Example with the alphanumeric pattern: an empty field, or one holding AB-1, accepts
			// the new input.
			this.matcher = BankYourProfileEditFragment.PartialRegexInputFilter.this.pattern
					.matcher(spanned);
			// Returning an empty string drops the inserted characters; returning null keeps the
			// change as typed.
			if (!this.matcher.matches() && !(0 == spanned.length())) {
				return "";
			}

			return null;

		}

	}

	/**
	 * Validates the phone numbers: the home number is required and every
	 * entered number must have 10 digits. Shows an error on each invalid field.
	 * 
	 * @return true if no errors.
	 */

	public boolean validatePhoneNumbers() {

		// The home phone is required. Mobile and work are checked only when they have text. Every
		// number checked must have exactly 10 digits once non-digits are removed.
		boolean result = true;
				
		if (this.homePhoneField.getText().toString()
				.equalsIgnoreCase("")
				|| this.homePhoneField.getText().toString().length() == 0
				|| this.homePhoneField.getText().toString()
				.replaceAll("\\D", "").length() != 10) {
			String homePhoneErrorText="";
			// Empty text shows Field is Required. Otherwise a digit count other than 10 shows the
			// 10-digit message and sends the incorrect-entry event. Example: 555-123-456 has 9
			// digits.
			if (this.homePhoneField.getText().toString()
					.equalsIgnoreCase("")){
				homePhoneErrorText="Field is Required";
				showError(this.homePhoneError,
						homePhoneErrorText);
			}else{
				homePhoneErrorText="Invalid Number.10 digits are required";
				
				BankTrackingHelper
				.trackPageById(R.string.bank_analytics_Profile_Phone_IncorrectEntry);
				showError(this.homePhoneError,
						homePhoneErrorText);
			}
			
			this.homePhoneField.setErrors();
			result = false;

		}

		// Mobile and work show the same 10-digit message and tracking event.
		if (!this.mobilePhoneField.getText().toString().equalsIgnoreCase("")
				&& this.mobilePhoneField.getText().toString()
						.replaceAll("\\D", "").length() != 10) {

			showError(this.mobilePhoneError,
					"Invalid Number.10 digits are required");
			BankTrackingHelper
			.trackPageById(R.string.bank_analytics_Profile_Phone_IncorrectEntry);
			this.mobilePhoneField.setErrors();
			result = false;
			
		}
		
		if (!this.businessPhoneField.getText().toString().equalsIgnoreCase("")
				&& this.businessPhoneField.getText().toString()
						.replaceAll("\\D", "").length() != 10) {
			
			BankTrackingHelper
			.trackPageById(R.string.bank_analytics_Profile_Phone_IncorrectEntry);
			showError(this.businessPhoneError,
					"Invalid Number.10 digits are required");
			this.businessPhoneField.setErrors();
			result = false;
			
		}

		return result;
	}

	/**
	 * Records the cell number state of the checkbox that changed.
	 * 
	 */
	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {

		// Each flag simply follows its checkbox, and submitChanges sends these flags.
		if (buttonView == this.homePhoneCheckBox) {
			
			if (isChecked) {
				this.homePhoneIsCell = true;
			} else {
				this.homePhoneIsCell = false;
				
			}			
		}

		if (buttonView == this.mobilePhoneCheckBox) {

			if (isChecked) {
				this.mobilePhoneIsCell = true;
			} else {
				this.mobilePhoneIsCell = false;
			}
		}

		if (buttonView == this.businessPhoneCheckBox) {
			if (isChecked) {
				this.businessPhoneIsCell = true;
			} else {
				this.businessPhoneIsCell = false;
			}
			
		}
	}

	/**
	 * ShowModalInterface implementation.
	 * 
	 * @return true if the field values differ from the original values
	 */

	@Override
	public boolean isModalShowing() {
		// Refreshes editedValues and compares the whole maps, so any key that differs, including
		// countries and cell states, counts as an unsaved change.
		this.captureEditedValues();

	
		return !(BankYourProfileEditFragment.originalValues
				.equals(BankYourProfileEditFragment.editedValues));
	}

	/**
	 * takes edit field values and maps into HashMap or use if and when user
	 * input changes
	 * 
	 */
	public void captureEditedValues() {
		// If reading any field throws, the exception is logged and editedValues keeps its previous
		// snapshot.
		try {
			BankYourProfileEditFragment.editedValues = this.buildFormValues(
					this.homeAddress1Field.getText().toString(),
					this.homeAddress2Field.getText().toString(),
					this.homeCityField.getText().toString(),
					this.homeStateText.getText().toString(),
					this.homeZipField.getText().toString(),
					this.mailOneAddress1Field.getText().toString(),
					this.mailOneAddress2Field.getText().toString(),
					this.mailOneCityField.getText().toString(),
					this.mailOneRegion,
					this.mailOneZipField.getText().toString(),
					this.mailTwoAddress1Field.getText().toString(),
					this.mailTwoAddress2Field.getText().toString(),
					this.mailTwoCityField.getText().toString(),
					this.mailTwoRegion,
					this.mailTwoZipField.getText().toString(),
					this.emailField.getText().toString(),
					this.homePhoneField.getText().toString(),
					this.homePhoneCheckBox.isChecked() ? "true" : "false",
					this.mobilePhoneField.getText().toString(),
					this.mobilePhoneCheckBox.isChecked() ? "true" : "false",
					this.businessPhoneField.getText().toString(),
					this.businessExtField.getText().toString(),
					this.businessPhoneCheckBox.isChecked() ? "true" : "false",
					this.mailOneCountry,
					this.mailTwoCountry);
		} catch (Exception e) {
			Log.e("edited Map Exception", e.toString());
		}
	}

	@Override
	public void onDestroyView() {
		// Removes editLayout's children and drops editLayout and rootView. The other view fields
		// keep their references.
		super.onDestroyView();
		this.editLayout.removeAllViewsInLayout();
		this.editLayout.removeAllViews();
		this.editLayout = null;
		this.rootView = null;
	}


}

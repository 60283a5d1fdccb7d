package com.talrolio.mobile.card.accountprofile.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.accountprofile.beans.AccountHelpBean;
import com.talrolio.mobile.card.accountprofile.beans.AccountProfileData;
import com.talrolio.mobile.card.accountprofile.beans.AccountProfileUpdateData;
import com.talrolio.mobile.card.accountprofile.beans.UpdateAddress;
import com.talrolio.mobile.card.accountprofile.interfaces.AccountProfileEditPresenter;
import com.talrolio.mobile.card.accountprofile.interfaces.AccountProfileEditUiInterface;
import com.talrolio.mobile.card.accountprofile.listeners.AccountProfileListeners;
import com.talrolio.mobile.card.accountprofile.utils.AccountProfileConstants;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.NonEmptyEditText;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The UI side of an AccountProfileEditUiInterface. presenter is only assigned through
 * setPresenter, yet setupCardLayout calls presenter methods during onCreateView right after
 * AccountProfileEditPresenterImpl.attach(this), so the presenter must already be in place by the
 * time the layout is bound.
 */
public class AccountProfileEditFrag extends Fragment implements AccountProfileEditUiInterface {

    /**
     * Used throughout for helpers such as stripDashes, formatPhoneNumber and joinWithDash, and for
     * the show... calls made while binding views; a null presenter fails at the first of those
     * calls in setupCardLayout.
     */
    AccountProfileEditPresenter presenter;
    /**
     * The fragment's Bundle from getArguments(). When it is null, onCreateView skips every setup
     * step and returns a null rootView, and only the page-view tracking runs.
     */
    private Bundle arguments;
    /**
     * Kept from onCreateView so setupCardLayout can inflate the card-specific layout without
     * receiving the inflater as a parameter.
     */
    LayoutInflater layoutInflater;
    /**
     * Every findViewById lookup in the bind methods, in bindFooterButtons and in the help setup
     * goes through this view, so the card layout must already be added to baseLayout before any of
     * them run.
     */
    private View rootView;
    /**
     * The loaded profile. It is the source for the populate and fill methods and for
     * cacheInitialValues, and buildUpdateRequest reads the preferred-mailing flags of the three
     * business addresses from it.
     */
    private AccountProfileData cardData;
    /**
     * Created fresh in each submitForm call and then filled by buildUpdateRequest, so it is null
     * until the first submit.
     */
    private AccountProfileUpdateData updateData;
    
    /**
     * Reported to with onResult(true) at each of the four places that leave this screen. It is
     * public and never assigned in this class, so it must be set from outside before any exit path
     * runs.
     */
    public AccountProfileListeners listeners;
    /**
     * Looked up by the fixed tag "AccountProfileMasterFrag"; findFragmentByTag returns null when
     * no fragment carries that tag, and the cast then yields null without an exception.
     */
    private AccountProfileMasterFrag masterFragment;

    /**
     * Built only when Cancel is pressed on a changed form; both of its button listeners dismiss it
     * through this field, so it has to be assigned before show() is called.
     */
    EnhancedTwoButtonModal twoButtonModal;
    /**
     * Replaced by a new modal on each showAssetsHelp call; its close button dismisses it through
     * this field.
     */
    EnhancedContentModal assetsHelpModal;
    
    // Bean for Partner web view
    private AccountHelpBean helpBean;
    /**
     * Taken from the help modal's content view in setupHelpView and hidden by the WebViewClient
     * once the help HTML finishes loading.
     */
    ProgressBar progressBar;
    /**
     * Both listeners passed to the modal dismiss it through this field, so it is assigned before
     * show() is called.
     */
    EnhancedCustomContentModal helpModal = null;
    
    // Url Manipulation for Image
    private ImageLoader imageLoader;
    /**
     * Rebuilt on every loadCardImage call; it holds base URL, card-art path, design image name and
     * ".gif" before the host prefix is removed.
     */
    private StringBuffer urlBuffer;
    /**
     * The final image address handed to imageLoader.displayImage.
     */
    private String cardImageUrl;

    // Values read from the form fields
    
    private String mailingStreet1Value;
    /**
     * Filled by validateInputs from the mailing fields and read by validateHomeAddress and
     * buildUpdateRequest; a value taken before the latest validateInputs call stays in place until
     * the next one.
     */
    private String mailingStreet2Value;
    /**
     * Captured from the text field as typed, untrimmed.
     */
    private String mailingCityValue;
    /**
     * Holds the spinner's selected text, which is the placeholder "State" when nothing real is
     * chosen; validateHomeAddress rejects that placeholder.
     */
    private String mailingStateValue;
    /**
     * The five-digit and four-digit ZIP parts. splitMailingZip, parseHomeZip and validateInputs
     * all write them, and the populate and fill methods copy them into the two pin fields.
     */
    private String mailingZip5Value, mailingZip4Value;
    
    /**
     * Captured only for card types other than corporate and business.
     */
    private String monthlyPaymentValue;
    
    /**
     * Raw phone entries as typed; validateContactInfo accepts only an empty string or exactly 10
     * characters.
     */
    private String homePhoneValue;
    /**
     * Same 10-character-or-empty rule as the home phone.
     */
    private String workPhoneValue;
    /**
     * A non-empty value must be 10 characters and also needs a carrier chosen in
     * mobileProviderSpinner.
     */
    private String mobileValue;
    
    /**
     * The carrierDomainMap value for the selected spinner text, "Please Select" when the
     * placeholder is selected, and null when the spinner text is not a key in the map.
     */
    private String carrierValue;
    
    /**
     * Set by validateContactInfo to presenter.formatPhoneNumber of a 10-character entry and reset
     * to null when the field is empty; buildUpdateRequest sends these values.
     */
    private String homePhoneDigits;
    /**
     * Follows the same rule as homePhoneDigits.
     */
    private String workPhoneDigits;
    /**
     * Follows the same rule as homePhoneDigits, set only when a 10-character mobile number was
     * entered.
     */
    private String mobilePhoneDigits;
    
    /**
     * The housingCodeMap value for the housing spinner's text, for example "R" for the "RENT" key;
     * it stays "Please Select" for the placeholder and is mapped to an empty string in
     * buildUpdateRequest.
     */
    private String housingCode;

    /**
     * The business fields are only read for business cards, in validateInputs, and they feed
     * validateBusinessAddress and buildUpdateRequest.
     */
    private String businessStreet1Value;
    private String businessStreet2Value;
    private String businessCityValue;
    private String businessStateValue;
    /**
     * Written both by parseBusinessZip when the form is filled and by validateInputs from the pin
     * fields.
     */
    private String businessZip5Value, businessZip4Value;
    
    /**
     * The physical-address counterparts of the business fields, used only for business cards.
     */
    private String physicalStreet1Value;
    private String physicalStreet2Value;
    private String physicalCityValue;
    private String physicalStateValue;
    /**
     * Written by parsePhysicalZip when the form is filled and again by validateInputs from the pin
     * fields.
     */
    private String physicalZip5Value, physicalZip4Value;
    
    /**
     * Required: validateContactInfo returns false when it is blank or fails
     * Patterns.EMAIL_ADDRESS.
     */
    private String emailValue;
    
    /**
     * The ZIP string sent to the server, either the five digits alone or presenter.joinWithDash of
     * five and four digits. It is only set by validateHomeAddress.
     */
    private String mailingZipFull;
    /**
     * Set by validateBusinessAddress following the same rule as mailingZipFull.
     */
    private String businessZipFull;
    /**
     * Set by validatePhysicalAddress following the same rule as mailingZipFull.
     */
    private String physicalZipFull;

    // Mobile carrier and housing type lookups
    
    String[] carrierNames;
    /**
     * Maps each spinner display name to the domain string sent as the mobile carrier. Its keys
     * must match the entries of the carrier string array exactly, because validateInputs looks up
     * the selected text here.
     */
    private HashMap<String, String> carrierDomainMap;
    /**
     * The same domains in spinner order. The populate methods use indexOf as the spinner position,
     * so this order must match the order of the carrier array resource; a domain not in the list
     * gives -1.
     */
    private ArrayList<String> carrierDomainList;
    
    /**
     * Maps each housing display name to its one-letter code; the keys must match the housing
     * string array, since validateInputs looks up the selected text.
     */
    private HashMap<String, String> housingCodeMap;
    /**
     * Housing codes in spinner order, used with indexOf to turn a stored code back into a spinner
     * position.
     */
    private ArrayList<String> housingCodeList;
    
    // Used to catch the type of card being displayed
    // Validation depends on it and it determines
    // which views are valid for each card type
    
    private AccountProfileConstants.CardType cardType;

    /**
     * Compared case-insensitively against "CON", "COR", "BUS" and "STU" in onCreateView.
     */
    private String cardTypeIndicator;
    
    // Host Elements
    
    private String tag = AccountProfileMasterFrag.class.getSimpleName();
    /**
     * The container inside rootView that receives the card-type-specific layout in
     * setupCardLayout.
     */
    private LinearLayout baseLayout;
    
    // Error handling view group
    
    private FrameLayout errorFrame;

    // Mapping view elements
    
    private TalkBackTextView cardNameView;
    /**
     * Shows cardData.getCardTypeName() once the form is populated.
     */
    private TalkBackTextView cardTypeView;
    /**
     * Shows "Account ending in " followed by the last four account digits.
     */
    private TalkBackTextView accountNumberView;
    
    /**
     * The target of loadCardImage; it is bound by all three bind methods.
     */
    private ImageView cardImageView;
    /**
     * Present only in the consumer layout; tapping it opens the HTML help modal.
     */
    private ImageView questionMarkView;
    /**
     * Present only in the consumer layout; tapping it opens the assets help text.
     */
    private ImageView assetsQuestionMarkView;
    
    /**
     * Set up through Utils.setupFooter in bindFooterButtons.
     */
    private LinearLayout paymentFooter;
    /**
     * Leaves at once when nothing changed, otherwise asks for confirmation first.
     */
    private TextView cancelTextView;
    /**
     * Validates the form first and only then leaves or submits.
     */
    private Button saveButton;

    // Edit Text elements, organized by element
    
    NonEmptyEditText mailingLine1Edit;
    /**
     * Filled from the suite value and sent as street address 2.
     */
    NonEmptyEditText mailingLine2Edit;
    /**
     * The city field; an empty trimmed value fails validateHomeAddress.
     */
    NonEmptyEditText mailingVillageEdit;
    /**
     * The five-digit ZIP part, which must be exactly 5 characters.
     */
    NonEmptyEditText mailingPin1Edit;
    /**
     * The optional four-digit ZIP part, which may be empty or exactly 4 characters.
     */
    NonEmptyEditText mailingPin2Edit;
    
    /**
     * The phone fields hold numbers without dashes, as produced by presenter.stripDashes, so that
     * the 10-character check applies.
     */
    NonEmptyEditText homePhoneEdit;
    NonEmptyEditText workPhoneEdit;
    NonEmptyEditText mobilePhoneEdit;
    
    /**
     * Bound only in bindConsumerViews; any typed change that differs from cachedIncome marks the
     * form dirty.
     */
    NonEmptyEditText grossIncomeEdit;
    /**
     * Bound only in bindConsumerViews; it is reformatted with thousands separators when it loses
     * focus.
     */
    NonEmptyEditText totalAssetsEdit;
    /**
     * Bound only in bindConsumerViews; buildUpdateRequest strips separators from it before
     * sending.
     */
    NonEmptyEditText monthlyPaymentEdit;
    
    /**
     * Required field, checked against Patterns.EMAIL_ADDRESS.
     */
    NonEmptyEditText emailEdit;
    
    /**
     * Its first entry is the "State" placeholder, which the validators treat as no selection.
     */
    Spinner mailingStateSpinner;
    /**
     * Its first entry is the "Please Select" placeholder, which carrierDomainMap maps to itself.
     */
    Spinner mobileProviderSpinner;
    /**
     * Bound only in bindConsumerViews, so it is null for corporate and business layouts.
     */
    Spinner housingTypeSpinner;
    
    // Business only elements
    
    NonEmptyEditText businessLine1Edit, businessLine2Edit, businessVillageEdit, businessPin1Edit, businessPin2Edit;
    /**
     * Filled by presenter.populateSpinner in bindBusinessViews.
     */
    Spinner businessStateSpinner;
    
    /**
     * The business physical address fields, bound only in bindBusinessViews.
     */
    NonEmptyEditText physicalLine1Edit, physicalLine2Edit, physicalVillageEdit, physicalPin1Edit, physicalPin2Edit;
    /**
     * Filled by presenter.populateSpinner in bindBusinessViews.
     */
    Spinner physicalStateSpinner;
    
    /**
     * Created only in bindConsumerViews with US symbols, so grouping uses commas: 1234567 is shown
     * as "1,234,567".
     */
    DecimalFormat moneyFormat;
    
    // A means to monitor which fields get modified
    String cachedIncome;
    /**
     * The cached values are copied from cardData in cacheInitialValues and stay null for fields
     * the data lacks. Because String.equals(null) is false, a listener comparing any text against
     * a null cache marks the form dirty.
     */
    String cachedHousingType;
    String cachedMonthlyPayment;
    String cachedStreet1;
    String cachedSuite;
    String cachedCity;
    String cachedState;
    String cachedZip;
    /**
     * Compared against emailEdit's text whenever that field loses focus.
     */
    String cachedEmail;
    
    /**
     * Cached phone values are kept in presenter.stripDashes form so they compare directly with the
     * dash-free text placed in the phone fields.
     */
    private String cachedHomePhone;
    private String cachedMobilePhone;
    private String cachedWorkPhone;
    
    /**
     * Taken from the carrier spinner's current selection, which is null when the spinner has no
     * adapter yet.
     */
    String cachedCarrier;
    
    /**
     * Set once any listener finds its field changed from the loaded value; a field left unchanged
     * does not clear it. The save and cancel buttons use it to decide whether to submit or to ask
     * before leaving.
     */
    private boolean dirty = false;
    
    /**
     * Builds the whole screen in a fixed order: attach the presenter, read cardData, derive
     * cardType, inflate the base layout, bind the card layout through setupCardLayout, then cache
     * the initial values. cacheInitialValues reads mobileProviderSpinner, so it must run after the
     * bind step.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle) {
        
        arguments = getArguments();
        // Runs before any presenter use, because setupCardLayout calls presenter methods.
        AccountProfileEditPresenterImpl.attach(this);
        
        // The cast accepts null, so a missing master fragment leaves masterFragment null without
        // an exception.
        masterFragment = ((AccountProfileMasterFrag) getActivity().getSupportFragmentManager()
                .findFragmentByTag("AccountProfileMasterFrag"));
        
        if (this.arguments != null) {

            // Replaces the default tag with the value stored under
            // Constants.currentMasterFragmentKey; a Bundle without that key yields null.
            tag = arguments.getString(Constants.currentMasterFragmentKey);
            
            layoutInflater = inflater;
            
            // A Bundle without "cardData" leaves cardData null, and the next statement then throws
            // a NullPointerException, so callers must supply it.
            if(arguments.getSerializable("cardData") != null) {
                cardData = (AccountProfileData) arguments.getSerializable("cardData");
            }
            
            cardTypeIndicator = cardData.getCardTypeIndicator();
            
            // An indicator outside the four codes, or a null one, leaves cardType null, and
            // switching on a null enum in setupCardLayout throws a NullPointerException.
            if(cardTypeIndicator != null) {
                 
                if(cardTypeIndicator.equalsIgnoreCase("CON")) {
                    cardType = AccountProfileConstants.CardType.CONSUMER;
                } else 
                if(cardTypeIndicator.equalsIgnoreCase("COR")) {
                    cardType = AccountProfileConstants.CardType.CORPORATE;
                } else 
                if(cardTypeIndicator.equalsIgnoreCase("BUS")) {
                    cardType = AccountProfileConstants.CardType.BUSINESS;
                } else             
                if(cardTypeIndicator.equalsIgnoreCase("STU")) {
                    cardType = AccountProfileConstants.CardType.STUDENT;
                }
            }
            
            // Inflated with no parent, so the XML root's layout parameters are not resolved
            // against any container.
            rootView = inflater.inflate(R.layout.accounts_profile_base_layout, null); 
            baseLayout = (LinearLayout) rootView.findViewById(R.id.base_layout);
            
            // Must come before cacheInitialValues, which reads the carrier spinner bound here.
            setupCardLayout();
            
            cacheInitialValues();
        }
        
        // Runs on every onCreateView call, even when arguments is null.
        TrackingHelper.trackPageView("Account_profile_edit-pg", null);
        
        // Null when arguments was null, because rootView is only inflated inside that branch.
        return rootView;
    }
    
    @Override
    public void setPresenter(AccountProfileEditPresenter presenter) {
        // The only place the presenter reference is assigned.
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        // Shows the shared progress spinner on the current activity.
        Utils.showSpinner(getActivity());
    }

    @Override
    public void hideProgress() {
        // Hides the shared progress spinner.
        Utils.hideSpinner();
    }

    @Override
    public void showError(Object object) {
        
        // Wraps this fragment in the response handler and passes it to CardErrorHandlerImpl, which
        // then handles the failure.
        final CardErrorHandlerImpl handler = 
                new CardErrorHandlerImpl(new AccountProfileEditFrag$AccountProfileEditErrorResponseHandler(this));

        // The argument must be an ErrorBean; any other type throws a ClassCastException here.
        handler.handleError(getActivity(), (ErrorBean) object);
        
    }

    @Override
    public void handleResponse(Object object) {

        // An AccountProfileData response means the save returned a profile, so this reports
        // success and leaves the screen.
        if(object instanceof AccountProfileData) {
            listeners.onResult(true);
            // POP_BACK_STACK_INCLUSIVE pops the entry named after this class's simple name
            // together with every entry above it; nothing is popped unless the transaction was
            // added under that name.
            getFragmentManager().popBackStack(AccountProfileEditFrag.class.getSimpleName(), 
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if(object instanceof AccountHelpBean) {
            
            // Stored so that setupHelpView can later load its tablet or handset HTML; any other
            // response type is ignored.
            helpBean = (AccountHelpBean) object;
            
            if(helpBean != null) {
                // presenter.hideLoading is called only when a help bean actually arrived.
                presenter.hideLoading(); 
            }
        }
    }

    /**
     * Adds one card-type layout to baseLayout and binds its views; consumer and student cards
     * share one layout. Each branch ends with a different presenter.show... call.
     */
    private void setupCardLayout() {
        
        switch(cardType) {
        
            case CONSUMER:
            case STUDENT:
                
                // Inflated without a parent and then added, so baseLayout supplies its own layout
                // parameters for it.
                baseLayout.addView(layoutInflater.inflate(R.layout.accounts_profile_edit_it_card, null));
                // Must follow the addView call, because the bind method finds its views through
                // rootView.
                bindConsumerViews();
                presenter.showTertiaryField();
                break;
            
            case CORPORATE:
                baseLayout.addView(layoutInflater.inflate(R.layout.accounts_profile_edit_corporate_card, null));
                bindCorporateViews();
                presenter.showSecondaryField();
                break;
                
            case BUSINESS:
                baseLayout.addView(layoutInflater.inflate(R.layout.accounts_profile_edit_business_card, null));
                bindBusinessViews();
                presenter.showExpiryField();
                break;
            
            // Reached only for a non-null cardType outside the four listed cases, in which case
            // nothing is added or bound.
            default:
                break;
        }
    }

    @Override
    public void populateConsumerFields() {

        if(cardData.getMailingAddress().getStreetAddress1() != null) {
            mailingLine1Edit.setText(cardData.getMailingAddress().getStreetAddress1());
        }
        
        if(cardData.getMailingAddress().getSuite() != null) {
            mailingLine2Edit.setText(cardData.getMailingAddress().getSuite());
        }
        
        if(cardData.getMailingAddress().getCity() != null) {
            mailingVillageEdit.setText(cardData.getMailingAddress().getCity());
        }
        
        if(cardData.getMailingAddress().getState() != null) {
            // getPosition returns -1 when the stored state is not in the adapter. The cast assumes
            // the adapter is an ArrayAdapter<String>, as set by setupStateSpinner.
            mailingStateSpinner.setSelection(((ArrayAdapter<String>)
                    mailingStateSpinner.getAdapter()).getPosition(cardData.getMailingAddress().getState()));
        }
       
        // The all-zero placeholder number is treated as no number, so the field stays empty and
        // passes the empty-phone rule.
        if(cardData.getHomePhoneNumber() != null &&
           !cardData.getHomePhoneNumber().equalsIgnoreCase("000-000-0000")) {
            // Stripping dashes makes a stored "111-222-3333" into "1112223333", which is 10
            // characters and passes validateContactInfo.
            homePhoneEdit.setText(presenter.stripDashes(cardData.getHomePhoneNumber()));
        }
        
        if(cardData.getWorkPhoneNumber() != null &&
           !cardData.getWorkPhoneNumber().equalsIgnoreCase("000-000-0000")) {
            workPhoneEdit.setText(presenter.stripDashes(cardData.getWorkPhoneNumber()));
        }
        
        if(cardData.getMobileNumber() != null &&
           !cardData.getMobileNumber().equalsIgnoreCase("000-000-0000")) {
            mobilePhoneEdit.setText(presenter.stripDashes(cardData.getMobileNumber()));
        }
        
        if(cardData.getMobileCarrier() != null) {
            // The stored carrier is a domain, so its index in carrierDomainList is used as the
            // spinner position; this requires initMobileCarriers to have run.
            mobileProviderSpinner.setSelection(AccountProfileEditFrag.this
                    .carrierDomainList.indexOf(cardData.getMobileCarrier()));
        }
        
        if(cardData.getEmailAddress() != null) {
            emailEdit.setText(cardData.getEmailAddress());
        }
        
        presenter.showNameField();
        
        // These come from an earlier split such as splitMailingZip. If no split has run they are
        // null and the pin fields stay unchanged.
        if(mailingZip5Value != null) {
            mailingPin1Edit.setText(mailingZip5Value);
        }
        
        if(mailingZip4Value != null) {
            mailingPin2Edit.setText(mailingZip4Value);
        }
        
        presenter.showEmailField();
        
        cardNameView.setText(cardData.getNameOnCard());
        cardTypeView.setText(cardData.getCardTypeName());
        // Built from the last four account digits, for example "Account ending in 4321".
        accountNumberView.setText("Account ending in " + cardData.getLastFourAcctNbr());
    }
    
    /**
     * Binds the corporate layout, which has no income, assets or housing fields. Each text field
     * gets a focus listener that sets dirty when the field loses focus with text different from
     * its cached value.
     */
    private void bindCorporateViews() {
        
        cardNameView = ((TalkBackTextView) rootView.findViewById(R.id.account_profile_cardNameTextView));
        cardTypeView = ((TalkBackTextView) rootView.findViewById(R.id.account_profile_cardTypeTextView));
        accountNumberView = ((TalkBackTextView) rootView.findViewById(R.id.account_profile_accountNumberTextView));
        
        cardImageView = (ImageView) rootView.findViewById(R.id.account_profile_cardImageView);
        
        mailingLine1Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressline1EditText);
        mailingLine1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // The check runs only when focus is lost, so typing alone does not mark the form
                // dirty until the user leaves the field.
                if(!focus) {
                    if(!mailingLine1Edit.getText().toString().equals(cachedStreet1)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingLine2Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressline2EditText);
        mailingLine2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingLine2Edit.getText().toString().equals(cachedSuite)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingVillageEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressVillageEditText);
        mailingVillageEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingVillageEdit.getText().toString().equals(cachedCity)) {
                        dirty = true;
                    }
                }
            }
        });

        // The state spinner has no dirty-tracking listener here; its adapter is set up elsewhere.
        mailingStateSpinner =                   (Spinner) rootView.findViewById(R.id.account_profile_mailingAddressStateSpinner);
        
        // Compared against cachedZip, which cacheInitialValues sets from mailingZip5Value.
        mailingPin1Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressPostalPin1EditText);
        mailingPin1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingPin1Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingPin2Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressPostalPin2EditText);
        mailingPin2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingPin2Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });

        // Compares the raw text with the dash-free cached number, so retyping the same digits
        // leaves dirty unchanged.
        homePhoneEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_telephoneHomeEditText);
        homePhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!homePhoneEdit.getText().toString().equals(cachedHomePhone)) {
                        dirty = true;
                    }
                }
            }
        });
        
        workPhoneEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_telephoneWorkEditText);
        workPhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!workPhoneEdit.getText().toString().equals(cachedWorkPhone)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mobilePhoneEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_telephoneMobileEditText);
        mobilePhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mobilePhoneEdit.getText().toString().equals(cachedMobilePhone)) {
                        dirty = true;
                    }
                }
            }
        });

        // This spinner gets no listener in this method.
        mobileProviderSpinner = (Spinner) rootView.findViewById(R.id.account_profile_mobileProviderSpinner);
        
        emailEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_emailEditText);
        emailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!emailEdit.getText().toString().equals(cachedEmail)) {
                        dirty = true;
                    }
                }
            }
        });
        
        // These presenter calls follow the view lookups, after the fields they concern have been
        // bound.
        presenter.showCityField();
        presenter.showAddressField();
        presenter.showZipField();
        
        // Called last here; it also binds errorFrame, which every validator writes to.
        bindFooterButtons();
    }
    
    /**
     * Binds the consumer and student layout: the same address, phone and email fields as the
     * corporate layout, plus help icons, income, assets, monthly payment and housing type.
     */
    private void bindConsumerViews() {
        
        // Used by the assets focus listener; for example 250000 formats as "250,000".
        moneyFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));
        
        cardNameView = ((TalkBackTextView) rootView.findViewById(R.id.account_profile_cardNameTextView));
        cardTypeView = ((TalkBackTextView) rootView.findViewById(R.id.account_profile_cardTypeTextView));
        accountNumberView = ((TalkBackTextView) rootView.findViewById(R.id.account_profile_accountNumberTextView));
        
        cardImageView = (ImageView) rootView.findViewById(R.id.account_profile_cardImageView);
        
        questionMarkView = (ImageView) rootView.findViewById(R.id.account_profile_questionMarkImageView);
        assetsQuestionMarkView = (ImageView) rootView
                .findViewById(R.id.account_profile_total_available_assets_questionMarkImageView);
        
        // Opens the HTML help modal, which needs helpBean to have arrived through handleResponse
        // first.
        questionMarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpModal();
            }
        });
        
        // Opens the static assets help text, which needs no loaded data.
        assetsQuestionMarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssetsHelp();
            }
        });

        grossIncomeEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_gross_annual_incomeEditText);
        totalAssetsEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_total_available_assetsEditText);
        
        // A TextWatcher rather than a focus listener, so dirty can be set before the field loses
        // focus. setText calls in the populate methods also fire it.
        grossIncomeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every keystroke.
                if(!s.toString().equals(cachedIncome)) {
                    // Set when the current text differs from cachedIncome; a null cachedIncome
                    // makes any text count as a change.
                    dirty = true;
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        totalAssetsEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    // Show the assets amount with thousands separators
                    final String assets = totalAssetsEdit.getText().toString().replaceAll("[-+.^:,]", "");
                    // BigDecimal is only built from a non-empty, all-digit string; text such as
                    // "$100" is left untouched instead of throwing a NumberFormatException.
                    if(!TextUtils.isEmpty(assets) && TextUtils.isDigitsOnly(assets)) {
                        // Reformats with grouping, for example "12500" becomes "12,500". Being a
                        // text change, this also fires the watcher below and sets dirty.
                        totalAssetsEdit.setTextKeepState(moneyFormat.format(new BigDecimal(assets)));
                    }
                }
            }
        });
        
        totalAssetsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sets dirty on any change with no comparison, including programmatic setText
                // calls and the reformatting above.
                dirty = true;
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        // Its watcher compares each change with cachedMonthlyPayment.
        monthlyPaymentEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_monthly_housing_paymentEditText);
        monthlyPaymentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A null cachedMonthlyPayment makes any change, even an empty string, count as
                // dirty.
                if(!s.toString().equals(cachedMonthlyPayment)) {
                    dirty = true;
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        // The address, phone and email bindings below repeat the corporate pattern: each field
        // sets dirty when it loses focus with text that differs from its cached value.
        mailingLine1Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressline1EditText);
        mailingLine1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingLine1Edit.getText().toString().equals(cachedStreet1)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingLine2Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressline2EditText);
        mailingLine2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingLine2Edit.getText().toString().equals(cachedSuite)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingVillageEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressVillageEditText);
        mailingVillageEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingVillageEdit.getText().toString().equals(cachedCity)) {
                        dirty = true;
                    }
                }
            }
        });
        
        // The spinner's adapter is set elsewhere, for example by setupStateSpinner.
        mailingStateSpinner = (Spinner) rootView.findViewById(R.id.account_profile_mailingAddressStateSpinner);
        
        mailingPin1Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressPostalPin1EditText);
        mailingPin1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingPin1Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingPin2Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressPostalPin2EditText);
        mailingPin2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingPin2Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });
        
        homePhoneEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_telephoneHomeEditText);
        homePhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!homePhoneEdit.getText().toString().equals(cachedHomePhone)) {
                        dirty = true;
                    }
                }
            }
        });
        
        workPhoneEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_telephoneWorkEditText);
        workPhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!workPhoneEdit.getText().toString().equals(cachedWorkPhone)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mobilePhoneEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_telephoneMobileEditText);
        mobilePhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mobilePhoneEdit.getText().toString().equals(cachedMobilePhone)) {
                        dirty = true;
                    }
                }
            }
        });

        // This spinner gets no listener in this method.
        mobileProviderSpinner = (Spinner) rootView.findViewById(R.id.account_profile_mobileProviderSpinner);
        
        emailEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_emailEditText);
        emailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!emailEdit.getText().toString().equals(cachedEmail)) {
                        dirty = true;
                    }
                }
            }
        });
        
        // Only the consumer layout has this spinner, and validateInputs reads it only for card
        // types other than corporate and business.
        housingTypeSpinner = (Spinner) rootView.findViewById(R.id.account_profile_housingTypeSpinner);
        
        // These presenter calls come after every view has been bound.
        presenter.showZipField();
        presenter.showPhoneField();
        presenter.showCityField();
        presenter.showAddressField();
        presenter.showCountryField();
        
        // Called last, as in bindCorporateViews; errorFrame is bound here.
        bindFooterButtons();
    }

    @Override
    public void showAssetsHelp() {
        
        final OnClickListener dismissListener= new OnClickListener() {
            @Override
            public void onClick(View v) {
                assetsHelpModal.dismiss();
            }
        };
        
        assetsHelpModal = new EnhancedContentModal(getContext(),
                R.string.credit_line_increase_total_available_assets,
                R.string.cli_total_available_assets_help_text, 
                R.string.close_text,
                (Runnable) null, (Runnable) null);
        
        // The bottom button is reached through getBottomView() only after prepareLayout() has run,
        // and its listener is attached before show().
        assetsHelpModal.prepareLayout();
        assetsHelpModal.getBottomView().getButton().setOnClickListener(dismissListener);
        assetsHelpModal.show();
    }
    
    @Override
    public void showHelpModal() {
        
        final OnClickListener dismissListener= new OnClickListener() {
            @Override
            public void onClick(View v) {
                helpModal.dismiss();
            }
        };
        
        helpModal = new EnhancedCustomContentModal(
                getActivity(),
                R.layout.account_profile_help_modal,
                R.string.account_profile_close,
                dismissListener, 
                dismissListener);
        
        // The content view is filled after show(), through helpModal.getContentView().
        helpModal.show();
        setupHelpView(helpModal.getContentView());
    }
    
    /**
     * Setup the Modal based on the view provided
     */
    public void setupHelpView(final View containerView) {

        final TalkBackTextView header = (TalkBackTextView) containerView.findViewById(R.id.header);
        final WebView helpSiteWebView = (WebView) containerView.findViewById(R.id.webview_partner);
        // Stored in the field so the WebViewClient callback can hide it later.
        this.progressBar = (ProgressBar) containerView.findViewById(R.id.progress);

        // The header always shows the total-income string, whatever help text is loaded.
        header.setText(this.getResources().getString(R.string.account_profile_total_income));

        if (com.talrolio.mobile.common.Utils.isTablet(this.getActivity())) {
            // loadData takes the HTML string directly with "text/html" and a null encoding.
            helpSiteWebView.loadData(helpBean.getToolTipMsgTablet(), "text/html", null);
        } else {
            helpSiteWebView.loadData(helpBean.getToolTipMsgHandset(), "text/html", null);
        }
        // Set after loadData is called; onPageFinished hides the progress bar once the HTML has
        // loaded.
        helpSiteWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

    }
    
    /**
     * Hides the soft keyboard, creates a new updateData and hands it to presenter.saveProfile.
     * buildUpdateRequest writes into this object and is not called in this class, so updateData
     * must exist before it runs.
     */
    final void submitForm() {

        // getCurrentFocus returns null when no view has focus, so the keyboard is only hidden when
        // a focused view exists.
        View v = getActivity().getCurrentFocus();
        
        if (v != null) {
            ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        
        // A new object on each submit, so nothing from a previous attempt is carried over.
        updateData = new AccountProfileUpdateData();
        presenter.showStateField();
        presenter.saveProfile(updateData);
    }

    @Override
    public void buildUpdateRequest() {
        
        if(cardType == AccountProfileConstants.CardType.BUSINESS) {
            
            // The mailing form fields hold the business home address, as fillBusinessFields puts
            // it there.
            UpdateAddress homeAddress = new UpdateAddress();
            
            homeAddress.setStreetAddress1(mailingStreet1Value);
            homeAddress.setStreetAddress2(mailingStreet2Value);
            homeAddress.setCity(mailingCityValue);
            homeAddress.setState(mailingStateValue);
            homeAddress.setZipCode(mailingZipFull);
            homeAddress.setAddressType("HomeAddress");
            // Copies the preferred-mailing flag from the loaded data;
            // cardData.getBusinessHomeAddress() must be non-null.
            homeAddress.setPreferredMailingAddress(cardData.getBusinessHomeAddress().getIsPreferredMailingAddress());
            
            UpdateAddress businessMailingAddress = new UpdateAddress();
            
            businessMailingAddress.setStreetAddress1(businessStreet1Value);
            businessMailingAddress.setStreetAddress2(businessStreet2Value);
            businessMailingAddress.setCity(businessCityValue);
            businessMailingAddress.setState(businessStateValue);
            businessMailingAddress.setZipCode(businessZipFull);
            businessMailingAddress.setAddressType("BusinessMailingAddress");
            businessMailingAddress.setPreferredMailingAddress(cardData.getBusinessMailingAddress().getIsPreferredMailingAddress());
            
            UpdateAddress businessPhysicalAddress = new UpdateAddress();
            
            businessPhysicalAddress.setStreetAddress1(physicalStreet1Value);
            businessPhysicalAddress.setStreetAddress2(physicalStreet2Value);
            businessPhysicalAddress.setCity(physicalCityValue);
            businessPhysicalAddress.setState(physicalStateValue);
            businessPhysicalAddress.setZipCode(physicalZipFull);
            businessPhysicalAddress.setAddressType("BusinessPhysicalAddress");
            businessPhysicalAddress.setPreferredMailingAddress(cardData.getBusinessPhysicalAddress().getIsPreferredMailingAddress());
            
            // Sent in a fixed order: home, business mailing, then business physical.
            List<UpdateAddress> addressList = new ArrayList<UpdateAddress>(); 
            
            addressList.add(homeAddress);
            addressList.add(businessMailingAddress);
            addressList.add(businessPhysicalAddress);
            
            updateData.setAddress(addressList);
             
            // Looks up the business phone under the message key "business_phone_number" and falls
            // back to a hard-coded number when the lookup gives null or an empty string.
            final String businessPhoneNumber = InfoMessageUtils.getInstance().getMessage("business_phone_number");
            
            if (businessPhoneNumber != null && !TextUtils.isEmpty(businessPhoneNumber)) {
                updateData.setBusinessPhoneNumber(businessPhoneNumber);

            } else {
                updateData.setBusinessPhoneNumber("223-456-7890");
            }
            
            // These are null when the matching field was empty, as set by validateContactInfo.
            updateData.setHomePhoneNumber(homePhoneDigits);
            
            updateData.setMobileNumber(mobilePhoneDigits);
            
            updateData.setWorkPhoneNumber(workPhoneDigits);
            
            // A null carrierValue, meaning the spinner text was not a map key, leaves the carrier
            // unset; the placeholder is sent as an empty string.
            if(carrierValue != null) {
                if(carrierValue.equalsIgnoreCase("Please Select")){
                    updateData.setMobileCarrier("");
                } else {
                    updateData.setMobileCarrier(carrierValue);
                }
            }
            
            updateData.setEmailAddress(emailValue);
            
            // Business cards always send these four income fields as empty strings.
            updateData.setHousingType("");
            updateData.setTotalAnnualIncome("");
            updateData.setMonthlyHousingPayment("");
            updateData.setTotalAvailableAssets("");
            
        } else {
            
            // Non-business cards send an empty business phone.
            updateData.setBusinessPhoneNumber("");
            updateData.setHomePhoneNumber(homePhoneDigits);
            updateData.setMobileNumber(mobilePhoneDigits);
            updateData.setWorkPhoneNumber(workPhoneDigits);
            
            if(carrierValue != null) {
                if(carrierValue.equalsIgnoreCase("Please Select")){
                    updateData.setMobileCarrier("");
                } else {
                    updateData.setMobileCarrier(carrierValue);
                }
            }
            updateData.setEmailAddress(emailValue);
            
            // Corporate cards skip this block, so their income, asset, payment and housing values
            // are never set.
            if ((cardType != AccountProfileConstants.CardType.CORPORATE)
                    && (cardType != AccountProfileConstants.CardType.BUSINESS)) {
                
                // The same character stripping as the assets reformatting, so "45,000" is sent as
                // "45000".
                updateData.setTotalAnnualIncome(this.grossIncomeEdit.getText().toString()
                        .replaceAll("[-+.^:,]",""));
                updateData.setTotalAvailableAssets(this.totalAssetsEdit.getText().toString()
                        .replaceAll("[-+.^:,]",""));
                updateData.setMonthlyHousingPayment(this.monthlyPaymentEdit.getText().toString()
                        .replaceAll("[-+.^:,]",""));
    
                // housingCode is non-null here only if validateInputs found the spinner's text in
                // housingCodeMap; the placeholder is sent as an empty string.
                if (housingCode.equalsIgnoreCase("Please Select")) {
                    updateData.setHousingType("");
                } else {
                    updateData.setHousingType(housingCode);
                }
            }

            // The single address carries type "MailingAddress" and preferred flag false.
            final UpdateAddress mailingAddress = new UpdateAddress();
            mailingAddress.setAddressType("MailingAddress");
            mailingAddress.setCity(mailingCityValue);
            mailingAddress.setState(mailingStateValue);
            mailingAddress.setZipCode(mailingZipFull);
            mailingAddress.setStreetAddress1(mailingStreet1Value);
            mailingAddress.setStreetAddress2(mailingStreet2Value);
            mailingAddress.setPreferredMailingAddress(false);
                
            final List<UpdateAddress> addressList = new ArrayList<UpdateAddress>();
            addressList.add(mailingAddress);
            updateData.setAddress(addressList);
        }
    }
    
    @Override
    public void populateBusinessFields() {
        
        if(cardData.getMailingAddress().getStreetAddress1() != null) {
            mailingLine1Edit.setText(cardData.getMailingAddress().getStreetAddress1());
        }
        
        if(cardData.getMailingAddress().getSuite() != null) {
            mailingLine2Edit.setText(cardData.getMailingAddress().getSuite());
        }
        
        if(cardData.getMailingAddress().getCity() != null) {
            mailingVillageEdit.setText(cardData.getMailingAddress().getCity());
        }
        
        if(cardData.getMailingAddress().getState() != null) {
            mailingStateSpinner.setSelection(((ArrayAdapter<String>)
                    mailingStateSpinner.getAdapter()).getPosition(cardData.getMailingAddress().getState()));
        }
       
        if(cardData.getHomePhoneNumber() != null &&
           !cardData.getHomePhoneNumber().equalsIgnoreCase("000-000-0000")) {
            homePhoneEdit.setText(presenter.stripDashes(cardData.getHomePhoneNumber()));
        }
        
        if(cardData.getWorkPhoneNumber() != null &&
           !cardData.getWorkPhoneNumber().equalsIgnoreCase("000-000-0000")) {
            workPhoneEdit.setText(presenter.stripDashes(cardData.getWorkPhoneNumber()));
        }
        
        if(cardData.getMobileNumber() != null &&
           !cardData.getMobileNumber().equalsIgnoreCase("000-000-0000")) {
            mobilePhoneEdit.setText(presenter.stripDashes(cardData.getMobileNumber()));
        }
        
        if(cardData.getMobileCarrier() != null) {
            mobileProviderSpinner.setSelection(AccountProfileEditFrag.this
                    .carrierDomainList.indexOf(cardData.getMobileCarrier()));
        }
        
        if(cardData.getEmailAddress() != null) {
            emailEdit.setText(cardData.getEmailAddress());
        }
        
        // The housing type is skipped when the income capture block or its housing type is null.
        if(cardData.getIncomeCapture() != null &&
           cardData.getIncomeCapture().getSelectedHousingType() != null) {
            // The stored code is converted to a spinner position through housingCodeList; this
            // requires initHousingTypes to have run.
            housingTypeSpinner.setSelection(AccountProfileEditFrag.this
                    .housingCodeList.indexOf(cardData.getIncomeCapture().getSelectedHousingType()));
        }
        
        presenter.showNameField();
        
        if(mailingZip5Value != null) {
            mailingPin1Edit.setText(mailingZip5Value);
        }
        
        if(mailingZip4Value != null) {
            mailingPin2Edit.setText(mailingZip4Value);
        }
        
        if(cardData.getIncomeCapture() != null &&
           cardData.getIncomeCapture().getTotalAnnualIncome() != null) {
            // setText fires the income watcher, which leaves dirty unchanged only when the loaded
            // income equals cachedIncome.
            grossIncomeEdit.setText(cardData.getIncomeCapture().getTotalAnnualIncome());
        }
        
        if(cardData.getIncomeCapture() != null &&
           cardData.getIncomeCapture().getTotalAvailableAssets() != null) {
            // setText fires the assets watcher, which sets dirty for any change.
            totalAssetsEdit.setText(cardData.getIncomeCapture().getTotalAvailableAssets());
        }

        if(cardData.getIncomeCapture() != null &&
           cardData.getIncomeCapture().getMonthlyHousingPayment() != null) {
            // setText fires the payment watcher, which compares the new text with
            // cachedMonthlyPayment.
            monthlyPaymentEdit.setText(cardData.getIncomeCapture().getMonthlyHousingPayment());
        }
        
        presenter.showEmailField();
        
        cardNameView.setText(cardData.getNameOnCard());
        cardTypeView.setText(cardData.getCardTypeName());
        accountNumberView.setText("Account ending in " + cardData.getLastFourAcctNbr());
    }

    /**
     * Populate the Carrier Domain HashMaps
     */
    @Override
    public void initMobileCarriers() {

        carrierDomainMap = new HashMap<String, String>();
        // The placeholder maps to itself so that validateContactInfo and buildUpdateRequest can
        // recognise "Please Select" after the lookup.
        carrierDomainMap.put("Please Select", "Please Select");
        carrierDomainMap.put("Alltel", "message.alltel.com");
        carrierDomainMap.put("AT&T", "txt.att.net");
        carrierDomainMap.put("Boost Mobile", "myboostmobile.com");
        carrierDomainMap.put("Nextel", "messaging.nextel.com");
        carrierDomainMap.put("Sprint", "messaging.sprintpcs.com");
        carrierDomainMap.put("T-Mobile", "tmomail.net");
        carrierDomainMap.put("U.S. Cellular", "email.uscc.net");
        carrierDomainMap.put("Verizon/Ampd", "vtext.com");
        carrierDomainMap.put("Virgin Mobile", "vmobl.com");
        // The last entry maps to the literal domain "other".
        carrierDomainMap.put("Other","other");
        
        // Index 0 is the placeholder, matching the spinner's first entry.
        carrierDomainList = new ArrayList<String>();
        
        carrierDomainList.add("Please Select");
        carrierDomainList.add("message.alltel.com");
        carrierDomainList.add("txt.att.net");
        carrierDomainList.add("myboostmobile.com");
        carrierDomainList.add("messaging.nextel.com");
        carrierDomainList.add("messaging.sprintpcs.com");
        carrierDomainList.add("tmomail.net");
        carrierDomainList.add("email.uscc.net");
        carrierDomainList.add("vtext.com");
        carrierDomainList.add("vmobl.com");
        carrierDomainList.add("other");
        
    }
    
    /**
     * Populate the Housing Type maps
     */
    @Override
    public void initHousingTypes() {

        housingCodeMap = new HashMap<String, String>();
        // The placeholder maps to itself, and buildUpdateRequest sends it as an empty string.
        housingCodeMap.put("Please Select", "Please Select");
        housingCodeMap.put("OWN", "O");
        housingCodeMap.put("RENT", "R");
        housingCodeMap.put("BOARD", "B");
        housingCodeMap.put("PARENTS", "P");
        housingCodeMap.put("DORM", "D");
        housingCodeMap.put("OTHER", "Z");
        
        housingCodeList = new ArrayList<String>();
        // Index 0 is the placeholder, so a stored "O" maps to position 1, "R" to 2, and so on.
        housingCodeList.add("Please Select");
        housingCodeList.add("O");
        housingCodeList.add("R");
        housingCodeList.add("B");
        housingCodeList.add("P");
        housingCodeList.add("D");
        housingCodeList.add("Z");
        
    }

    /**
     * This simply loads and sets the card image
     */
    @Override
    public void loadCardImage() {
        // The drawable passed here is the image ImageLoader is given for a card whose art is
        // unavailable.
        imageLoader = new ImageLoader(getActivity(), R.drawable.mop_logo_not_available);
        
        final String currentUrl = CardUrlManager.getCurrentUrl();
        // Create the URL Path for the card image
        urlBuffer = new StringBuffer();
        urlBuffer.append(currentUrl);
        urlBuffer.append(getActivity().getString(R.string.cardart_base_url));
        urlBuffer.append(cardData.getCardDesignImage());
        urlBuffer.append(".gif");
        // Strip the "mapi." prefix from the host
        cardImageUrl = urlBuffer.toString().replace("mapi.", "");
        imageLoader.displayImage(cardImageUrl, cardImageView);
    }

    /**
     * Prior to populating the Mailing ZIP fields
     * parse the String into two Strings
     * - Zip Code (1)
     * - Mail Service Code (2)
     */
    @Override
    public void splitMailingZip() {
        
        if(cardData.getMailingAddress() != null) {
            
            final String zipCode = cardData.getMailingAddress().getZipCode();
            
            // A null ZIP code throws a NullPointerException here. A value longer than five
            // characters must contain a dash, otherwise the second nextToken throws
            // NoSuchElementException.
            if(zipCode.length() > 5) {
                final StringTokenizer tokenizer = new StringTokenizer(cardData.getMailingAddress().getZipCode(), "-");
                mailingZip5Value = tokenizer.nextToken();
                mailingZip4Value = tokenizer.nextToken();
                
            } else {
                // Five characters or fewer are kept whole, and the four-digit part becomes an
                // empty string, which passes validation.
                mailingZip5Value = zipCode;
                mailingZip4Value = "";
            }
        }
    }

    /**
     * Setup the Mobile Carrier Spinner
     */
    @Override
    public void setupMobileCarrierSpinner() {

        // Kept in a field so the anonymous adapter and listener can index into it by position.
        carrierNames = getActivity().getResources().getStringArray(R.array.account_profile_mobile_carrier_array);
        
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.accounts_profile_spinner_item,
                carrierNames){
            
            @Override
            public boolean isEnabled(int position){
                // A disabled position cannot be chosen from the dropdown, so once a real carrier
                // is chosen the placeholder cannot be picked again.
                return !carrierNames[position].equals("Please Select");
            }
            
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                final View view = super.getDropDownView(position, convertView, parent);
                final TextView tv = (TextView)view;
                if(carrierNames[position].equalsIgnoreCase("Please Select")){ 
                    // GONE hides the placeholder row in the dropdown; isEnabled above disables it
                    // as well.
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                }
                return view;
            }            
        };
        adapter.setDropDownViewResource(R.layout.accounts_profile_dropdown);
        mobileProviderSpinner.setAdapter(adapter);
        mobileProviderSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // parent.getChildAt(0) is the view showing the current selection in the closed
                // spinner.
                if (carrierNames[position].equals("Please Select")) {
                    ((TextView)parent.getChildAt(0)).setTextColor(
                            getResources().getColor(R.color.Gray));
                } else {
                    ((TextView)parent.getChildAt(0)).setTextColor(
                            getResources().getColor(R.color.white));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView)parent.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.Gray));
            }
        });
    }

    /**
     * Setup the US State Spinner
     */
    @Override
    public void setupStateSpinner() {
        
        final String[] states = getActivity().getResources().getStringArray(R.array.account_profile_states_array);
        
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.accounts_profile_spinner_item,
                states){
            
            @Override
            public boolean isEnabled(int position){
                // Matching is exact here, but the dropdown check below ignores case.
                return !states[position].equals("State");
            }
            
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                final View view = super.getDropDownView(position, convertView, parent);
                final TextView tv = (TextView)view;
                if(states[position].equalsIgnoreCase("State")){ 
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                }
                return view;
            }            
        };
        adapter.setDropDownViewResource(R.layout.accounts_profile_dropdown);
        
        mailingStateSpinner.setAdapter(adapter);
        mailingStateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (states[position].equals("State")) {
                    ((TextView)parent.getChildAt(0)).setTextColor(
                            getResources().getColor(R.color.Gray));
                } else {
                    ((TextView)parent.getChildAt(0)).setTextColor(
                            getResources().getColor(R.color.white));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView)parent.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.Gray));
            }
        });
    }
    
    /**
     * Setup the Housing Type Spinner
     */
    @Override
    public void setupHousingTypeSpinner() {

        final String[] housingNames = getResources()
                .getStringArray(R.array.account_profile_housing_type);
        
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.accounts_profile_spinner_item,
                housingNames){
            
            @Override
            public boolean isEnabled(int position){
                // The placeholder cannot be chosen from the dropdown, so once a real type is
                // chosen it cannot be cleared again.
                return !housingNames[position].equals("Please Select");
            }
            
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                final View view = super.getDropDownView(position, convertView, parent);
                final TextView tv = (TextView)view;
                if(housingNames[position].equalsIgnoreCase("Please Select")){ 
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                }
                return view;
            }            
        };
        adapter.setDropDownViewResource(R.layout.accounts_profile_dropdown);
        housingTypeSpinner.setAdapter(adapter);
        housingTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (housingNames[position].equals("Please Select")) {
                    ((TextView)parent.getChildAt(0)).setTextColor(
                            getResources().getColor(R.color.Gray));
                } else {
                    ((TextView)parent.getChildAt(0)).setTextColor(
                            getResources().getColor(R.color.white));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Gray));
            }
        });
    }
    
    /**
     * Validate all fields, clear error fields
     * if this condition is met Do not perform
     * any additional checks
     * 
     * @return status - boolean True/false of passing or failing validation.
     */
    protected boolean validateInputs() {
        
        boolean status = true;
        
        // Hidden first so that only checks failing in this run can show it again; errorFrame is
        // bound in bindFooterButtons.
        this.errorFrame.setVisibility(View.GONE);
        
        if (cardType == AccountProfileConstants.CardType.BUSINESS) {

            this.businessStreet1Value = this.businessLine1Edit.getText()
                    .toString();
            this.businessStreet2Value = this.businessLine2Edit.getText()
                    .toString();
            this.businessCityValue = this.businessVillageEdit.getText()
                    .toString();
            // getSelectedItem() returns null when the spinner has no items, and toString() would
            // then throw.
            this.businessStateValue = this.businessStateSpinner
                    .getSelectedItem().toString();
            this.businessZip5Value = this.businessPin1Edit.getText()
                    .toString();
            this.businessZip4Value = this.businessPin2Edit.getText()
                    .toString();
            // An empty street line still runs validateBusinessAddress so the city, state and ZIP
            // fields get their marks too, and then status is forced to false.
            if (this.businessStreet1Value.trim().equals("")) {
                validateBusinessAddress();
                this.businessLine1Edit.setErrors();
                this.errorFrame.setVisibility(View.VISIBLE);
                status = false;
            } else {
                status = validateBusinessAddress();
            }
            this.physicalStreet1Value = this.physicalLine1Edit.getText()
                    .toString();
            this.physicalStreet2Value = this.physicalLine2Edit.getText()
                    .toString();
            this.physicalCityValue = this.physicalVillageEdit.getText()
                    .toString();
            this.physicalStateValue = this.physicalStateSpinner
                    .getSelectedItem().toString();
            this.physicalZip5Value = this.physicalPin1Edit.getText()
                    .toString();
            this.physicalZip4Value = this.physicalPin2Edit.getText()
                    .toString();
            // With an earlier failure, the physical check still runs for its error marks, but its
            // result is ignored.
            if (status) {
                if (this.physicalStreet1Value.trim().equals("")) {
                    validatePhysicalAddress();
                    this.physicalLine1Edit.setErrors();
                    this.errorFrame.setVisibility(View.VISIBLE);
                    status = false;
                } else {
                    status = validatePhysicalAddress();
                }
            } else {
                if (this.physicalStreet1Value.trim().equals("")) {
                    validatePhysicalAddress();
                    this.physicalLine1Edit.setErrors();
                    this.errorFrame.setVisibility(View.VISIBLE);
                } else {
                    validatePhysicalAddress();
                }
            }
        }

        // The mailing fields are read for every card type; for business cards they hold the home
        // address.
        this.mailingStreet1Value = this.mailingLine1Edit.getText().toString();
        this.mailingStreet2Value = this.mailingLine2Edit.getText().toString();
        this.mailingCityValue = this.mailingVillageEdit.getText().toString();
        this.mailingStateValue = this.mailingStateSpinner.getSelectedItem()
                .toString();
        this.mailingZip5Value = this.mailingPin1Edit.getText().toString();
        this.mailingZip4Value = this.mailingPin2Edit.getText().toString();

        // Corporate and business layouts have no housing spinner, so these are only read for the
        // other types.
        if ((cardType != AccountProfileConstants.CardType.CORPORATE)
                && (cardType != AccountProfileConstants.CardType.BUSINESS)) {
            this.monthlyPaymentValue = this.monthlyPaymentEdit.getText().toString();
            // Gives null when the spinner text is not a key in housingCodeMap.
            this.housingCode = this.housingCodeMap.get(this.housingTypeSpinner.getSelectedItem().toString());
        }

        this.homePhoneValue = this.homePhoneEdit.getText().toString();
        this.workPhoneValue = this.workPhoneEdit.getText().toString();
        this.mobileValue = this.mobilePhoneEdit.getText().toString();

        // A spinner text not found in carrierDomainMap makes carrierValue null, and
        // validateContactInfo then throws when a mobile number is entered.
        this.carrierValue = this.carrierDomainMap.get(this.mobileProviderSpinner.getSelectedItem().toString());
        this.emailValue = this.emailEdit.getText().toString();
        
        // Same pattern as the business sections: an empty street line forces a failure after the
        // other mailing fields are checked.
        if (status) {
            // all is well so far, validate the mailing home address portion next
            if (this.mailingStreet1Value.trim().equals("")) {
                validateHomeAddress();
                this.mailingLine1Edit.setErrors();
                this.errorFrame.setVisibility(View.VISIBLE);
                status = false;
            } else {
                status = validateHomeAddress();
            }

        } else {
            // Runs only for the error marks when an earlier section already failed.
            if (this.mailingStreet1Value.trim().equals("")) {
                validateHomeAddress();
                this.mailingLine1Edit.setErrors();
                this.errorFrame.setVisibility(View.VISIBLE);
            } else {
                validateHomeAddress();
            }
        }

        if (status) {
            // all is well so far, validate the contact portion next
            status = validateContactInfo();
        }
        // Called again whatever status holds, so contact fields get their marks even when an
        // address section failed; the return value of this second call is discarded.
        validateContactInfo();

        // A non-empty assets field has its error marks cleared for consumer and student cards;
        // assets is not checked anywhere else in this class.
        if (cardType == AccountProfileConstants.CardType.CONSUMER || cardType == AccountProfileConstants.CardType.STUDENT) {
            if (this.totalAssetsEdit != null &&
                !TextUtils.isEmpty(this.totalAssetsEdit.getText().toString())) {
                this.totalAssetsEdit.clearErrors();
            }
        }
        
        return status;

    }
    

    /**
     * Validate each of the Validation required fields
    
     * @return status - boolean True/false of passing or failing validation.
     */
    private boolean validateHomeAddress() {
        
        boolean status = true;
        
        // The street line is checked by the caller; this method only covers city, state and ZIP.
        if (this.mailingCityValue.trim().equals("")) {
            this.mailingVillageEdit.setErrors();
            this.errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }

        // "State" is the placeholder at the top of the states array, so this means no state was
        // chosen.
        if (this.mailingStateValue.equalsIgnoreCase("State")) {
            this.mailingStateSpinner
                    .setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);
            this.errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }

        // Only the length is checked, five characters after a non-blank test; the digits
        // themselves are not verified here.
        if (!this.mailingZip5Value.trim().equals("") && this.mailingZip5Value.length() == 5) {
            // Assigned as soon as the five-digit part passes, so mailingZipFull can hold "12345"
            // even when a later check fails this run.
            this.mailingZipFull = this.mailingZip5Value;
        } else {
            this.mailingPin1Edit.setErrors();
            this.errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }

        // An empty four-digit part is allowed; any length other than 0 or 4, such as "67", fails.
        if ((this.mailingZip4Value.length() != 0) && (this.mailingZip4Value.length() != 4)) {
            this.mailingPin2Edit.setErrors();
            this.errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }

        // The dashed form is built only when every check above passed.
        if ((status) && (this.mailingZip4Value.length() == 4)) {
            this.mailingZipFull = presenter.joinWithDash(this.mailingZip5Value, this.mailingZip4Value);
        }

        return status;
        
    }
    
    /**
     * Checks the three phones, the carrier for a mobile number, and the email, setting the
     * ...Digits fields along the way. It returns true only when status stayed true and the email
     * is non-blank and matches Patterns.EMAIL_ADDRESS; valid carries that result. A blank or
     * malformed email gives false even when every phone is fine.
     */
    private boolean validateContactInfo() {
        
        boolean valid = false;
        boolean status = true;
        
        // Any length other than 0 or 10 fails, so "11122233" (8 characters) is marked, while ""
        // and "1112223333" pass.
        if ((this.homePhoneValue.length() != 10) && (this.homePhoneValue.length() != 0)) {
            this.homePhoneEdit.setErrors();
            this.errorFrame.setVisibility(View.VISIBLE);
            status = false;
        } else if (this.homePhoneValue.length() == 10) {
            // Only a 10-character entry refreshes the formatted digits. An empty field sets
            // homePhoneDigits back to null, as before any valid number was entered.
            this.homePhoneDigits = presenter.formatPhoneNumber(this.homePhoneValue);
        } else {
            this.homePhoneDigits = null;
        }

        // The work phone follows the same rule as the home phone.
        if ((this.workPhoneValue.length() != 10) && (this.workPhoneValue.length() != 0)) {
            this.workPhoneEdit.setErrors();
            this.errorFrame.setVisibility(View.VISIBLE);
            status = false;
        } else if (this.workPhoneValue.length() == 10) {
            // Formatted with presenter.formatPhoneNumber, as for the home phone.
            this.workPhoneDigits = presenter.formatPhoneNumber(this.workPhoneValue);
        } else {
            this.workPhoneDigits = null;
        }

        // The mobile phone follows the same length rule, with the added carrier requirement below.
        if ((this.mobileValue.length() != 10) && (this.mobileValue.length() != 0)) {
            this.mobilePhoneEdit.setErrors();
            this.errorFrame.setVisibility(View.VISIBLE);
            status = false;
        } else if (this.mobileValue.length() != 0) {
            this.mobilePhoneDigits = presenter.formatPhoneNumber(this.mobileValue);
            // Make sure the user has selected a provider
            if (this.carrierValue.equalsIgnoreCase("Please Select")) {
                // The spinner is marked by swapping its background drawable, since a Spinner has
                // no error text of its own.
                this.mobileProviderSpinner
                        .setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);
                this.errorFrame.setVisibility(View.VISIBLE);
                status = false;
            }
        } else {
            // An empty mobile field needs no carrier and sends a null number.
            this.mobilePhoneDigits = null;
        }

        // The email is required, so a blank value falls to the else branch and is marked.
        if (!this.emailValue.trim().equals("")) {
            // Check to make sure the value entered
            // is a valid email address
            if (!Patterns.EMAIL_ADDRESS
                    .matcher(this.emailValue).matches()) {
                this.emailEdit.setErrors();
                this.errorFrame.setVisibility(View.VISIBLE);
            } else {
                // the email exists and is valid
                valid = status;
            }
        } else {
            // the email doesn't exist, set the error
            this.emailEdit.setErrors();
            this.errorFrame.setVisibility(View.VISIBLE);
        }
        
        // This is false whenever the email failed, even if status stayed true, and false whenever
        // status was false, even with a good email.
        return valid;
        
    }
    
    /**
     * Binds the business layout: the mailing fields for the home address, plus the business
     * mailing and physical address groups, phones and email. bindFooterButtons runs first here
     * instead of last. Each state spinner is filled by presenter.populateSpinner and then given a
     * color listener.
     */
    private void bindBusinessViews() {

        // Runs before the other lookups, so errorFrame and the footer buttons are bound first.
        bindFooterButtons();
        
        cardNameView = ((TalkBackTextView) rootView.findViewById(R.id.account_profile_cardNameTextView));
        cardTypeView = ((TalkBackTextView) rootView.findViewById(R.id.account_profile_cardTypeTextView));
        accountNumberView = ((TalkBackTextView) rootView.findViewById(R.id.account_profile_accountNumberTextView));
        
        cardImageView = (ImageView) rootView.findViewById(R.id.account_profile_cardImageView);
        
        mailingLine1Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressline1EditText);
        mailingLine1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingLine1Edit.getText().toString().equals(cachedStreet1)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingLine2Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressline2EditText);
        mailingLine2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingLine2Edit.getText().toString().equals(cachedSuite)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingVillageEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressVillageEditText);
        mailingVillageEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingVillageEdit.getText().toString().equals(cachedCity)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingStateSpinner =                   (Spinner) rootView.findViewById(R.id.account_profile_mailingAddressStateSpinner);
        
        mailingPin1Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressPostalPin1EditText);
        mailingPin1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingPin1Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mailingPin2Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_mailingAddressPostalPin2EditText);
        mailingPin2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mailingPin2Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });
        
        // The business and physical focus listeners compare against the same cached mailing values
        // used by the mailing fields.
        businessLine1Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_businessAddressline1EditText);
        businessLine1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!businessLine1Edit.getText().toString().equals(cachedStreet1)) {
                        dirty = true;
                    }
                }
            }
        });

        businessLine2Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_businessAddressline2EditText);
        businessLine2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!businessLine2Edit.getText().toString().equals(cachedSuite)) {
                        dirty = true;
                    }
                }
            }
        });
        
        businessVillageEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_businessAddressVillageEditText);
        businessVillageEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!businessVillageEdit.getText().toString().equals(cachedCity)) {
                        dirty = true;
                    }
                }
            }
        });

        businessStateSpinner =                  (Spinner) rootView.findViewById(R.id.account_profile_businessAddressStateSpinner);
        
        businessPin1Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_businessAddressPostalPin1EditText);
        businessPin1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!businessPin1Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });
        
        businessPin2Edit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_businessAddressPostalPin2EditText);
        businessPin2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!businessPin2Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });
        
        // The physical address field ids carry the "physical_business" prefix in the business
        // layout.
        physicalLine1Edit = 
                (NonEmptyEditText) rootView.findViewById(R.id.account_profile_physical_businessAddressline1EditText);
        physicalLine1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!physicalLine1Edit.getText().toString().equals(cachedStreet1)) {
                        dirty = true;
                    }
                }
            }
        });
        
        physicalLine2Edit = 
                (NonEmptyEditText) rootView.findViewById(R.id.account_profile_physical_businessAddressline2EditText);
        physicalLine2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!physicalLine2Edit.getText().toString().equals(cachedSuite)) {
                        dirty = true;
                    }
                }
            }
        });
        
        physicalVillageEdit = 
                (NonEmptyEditText) rootView.findViewById(R.id.account_profile_physical_businessAddressVillageEditText);
        physicalVillageEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!physicalVillageEdit.getText().toString().equals(cachedCity)) {
                        dirty = true;
                    }
                }
            }
        });

        physicalStateSpinner =      (Spinner) rootView.findViewById(R.id.account_profile_physical_businessAddressStateSpinner);
        
        physicalPin1Edit = 
                (NonEmptyEditText) rootView.findViewById(R.id.account_profile_physical_businessAddressPostalPin1EditText);
        physicalPin1Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!physicalPin1Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });
        
        physicalPin2Edit = 
                (NonEmptyEditText) rootView.findViewById(R.id.account_profile_physical_businessAddressPostalPin2EditText);
        physicalPin2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!physicalPin2Edit.getText().toString().equals(cachedZip)) {
                        dirty = true;
                    }
                }
            }
        });
        
        homePhoneEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_telephoneHomeEditText);
        homePhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!homePhoneEdit.getText().toString().equals(cachedHomePhone)) {
                        dirty = true;
                    }
                }
            }
        });
        
        workPhoneEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_telephoneWorkEditText);
        workPhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!workPhoneEdit.getText().toString().equals(cachedWorkPhone)) {
                        dirty = true;
                    }
                }
            }
        });
        
        mobilePhoneEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_telephoneMobileEditText);
        mobilePhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!mobilePhoneEdit.getText().toString().equals(cachedMobilePhone)) {
                        dirty = true;
                    }
                }
            }
        });

        mobileProviderSpinner = (Spinner) rootView.findViewById(R.id.account_profile_mobileProviderSpinner);
        emailEdit = (NonEmptyEditText) rootView.findViewById(R.id.account_profile_emailEditText);
        emailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(!focus) {
                    if(!emailEdit.getText().toString().equals(cachedEmail)) {
                        dirty = true;
                    }
                }
            }
        });
        
        // A Spinner holds one OnItemSelectedListener, so the listener set next replaces any set
        // inside populateSpinner.
        presenter.populateSpinner(mailingStateSpinner);
        mailingStateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selection through parent.getSelectedItem() rather than an array
                // captured by the listener.
                if (parent != null) {
                    if (parent.getSelectedItem().toString().equalsIgnoreCase("State")) {
                        ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Gray));
                    } else {
                        ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
            // Left empty, so the text color is unchanged when the selection disappears.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        presenter.populateSpinner(businessStateSpinner);
        businessStateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null) {
                    if (parent.getSelectedItem().toString().equalsIgnoreCase("State")) {
                        ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Gray));
                    } else {
                        ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });

        presenter.populateSpinner(physicalStateSpinner);
        physicalStateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null) {
                    if (parent.getSelectedItem().toString().equalsIgnoreCase("State")) {
                        ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Gray));
                    } else {
                        ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // These presenter calls follow all the bindings.
        presenter.showAddressField();
        presenter.showZipField();
    }
    
    
    @Override
    public void setupSpinnerStates(Spinner spinner) {

        final String[] states = getActivity().getResources().getStringArray(R.array.account_profile_states_array);
        
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.accounts_profile_spinner_item,
                states){
            
            @Override
            public boolean isEnabled(int position){
                // The placeholder check is case-sensitive here and case-insensitive in
                // getDropDownView below.
                return !"State".equals(getItem(position));
            }
            
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                final View view = super.getDropDownView(position, convertView, parent);
                final TextView tv = (TextView)view;
                if("State".equalsIgnoreCase(getItem(position))){ 
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                }
                return view;
            }            
        };
        adapter.setDropDownViewResource(R.layout.accounts_profile_dropdown);
        
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null) {
                    // Reads the item by position from the parent adapter, matching the adapter set
                    // just above.
                    if (parent.getItemAtPosition(position).toString().equals("State")) {
                        ((TextView)parent.getChildAt(0)).setTextColor(
                                getResources().getColor(R.color.Gray));
                    } else {
                        ((TextView)parent.getChildAt(0)).setTextColor(
                                getResources().getColor(R.color.white));
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView)parent.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.Gray));
            }
        });
        
    }
    
    /**
     * Moves the data from the bean to the business card UI components.
     * 
     * ZIP fields are split into their 5 and 4 digit parts.
     */
    @Override
    public void fillBusinessFields() {
             
        if(cardData.getBusinessMailingAddress().getStreetAddress1() != null) {
            businessLine1Edit.setText(cardData.getBusinessMailingAddress().getStreetAddress1());
        }
        
        if (cardData.getBusinessMailingAddress().getSuite() != null) {
            businessLine2Edit.setText(cardData.getBusinessMailingAddress().getSuite());
        }
        
        if(cardData.getBusinessMailingAddress().getCity() != null) {
            businessVillageEdit.setText(cardData.getBusinessMailingAddress().getCity());
        }
        
        if(cardData.getBusinessMailingAddress().getState() != null) {
            businessStateSpinner.setSelection(((ArrayAdapter<String>)
                    businessStateSpinner.getAdapter()).getPosition(cardData.getBusinessMailingAddress().getState()));
        }
        
        // Must run before the pin fields are filled, since it sets businessZip5Value and
        // businessZip4Value.
        parseBusinessZip(cardData.getBusinessMailingAddress().getZipCode());
        
        if(businessZip5Value != null) {
            businessPin1Edit.setText(businessZip5Value);
        }
        
        if(businessZip4Value != null) {
            businessPin2Edit.setText(businessZip4Value);
        }
        
        if(cardData.getBusinessPhysicalAddress().getStreetAddress1() != null) {
            physicalLine1Edit.setText(cardData.getBusinessPhysicalAddress().getStreetAddress1());
        }
        if (cardData.getBusinessPhysicalAddress().getSuite() != null) {
                physicalLine2Edit.setText(cardData.getBusinessPhysicalAddress().getSuite());
            }
        
        if(cardData.getBusinessPhysicalAddress().getCity() != null) {
            physicalVillageEdit.setText(cardData.getBusinessPhysicalAddress().getCity());
        }
        
        if(cardData.getBusinessPhysicalAddress().getState() != null) {
            physicalStateSpinner.setSelection(((ArrayAdapter<String>)
                    physicalStateSpinner.getAdapter()).getPosition(cardData.getBusinessPhysicalAddress().getState()));
        }
        
        // Sets physicalZip5Value and physicalZip4Value before the physical pin fields are filled.
        parsePhysicalZip(cardData.getBusinessPhysicalAddress().getZipCode());
        
        if(physicalZip5Value != null) {
            physicalPin1Edit.setText(physicalZip5Value);
        }
        
        if(physicalZip4Value != null) {
            physicalPin2Edit.setText(physicalZip4Value);
        }
        
        // The business home address goes into the mailing form fields, and buildUpdateRequest
        // later sends them back as "HomeAddress".
        if(cardData.getBusinessHomeAddress().getStreetAddress1() != null) {
           mailingLine1Edit.setText(cardData.getBusinessHomeAddress().getStreetAddress1());
           }
        
        if(cardData.getBusinessHomeAddress().getSuite() != null) {
            mailingLine2Edit.setText(cardData.getBusinessHomeAddress().getSuite());
        }
        
        if (cardData.getBusinessHomeAddress().getCity() != null) {
            mailingVillageEdit.setText(cardData.getBusinessHomeAddress().getCity());
        }
        
        if (cardData.getBusinessHomeAddress().getState() != null) {
            mailingStateSpinner.setSelection(((ArrayAdapter<String>) 
                    mailingStateSpinner.getAdapter()).getPosition(cardData.getBusinessHomeAddress().getState()));
        }
        
        if (cardData.getHomePhoneNumber() != null &&
           !cardData.getHomePhoneNumber().equalsIgnoreCase("000-000-0000")) {
            homePhoneEdit.setText(presenter.stripDashes(cardData.getHomePhoneNumber()));
        }
        
        if (cardData.getWorkPhoneNumber() != null &&
           !cardData.getWorkPhoneNumber().equalsIgnoreCase("000-000-0000")) {
            workPhoneEdit.setText(presenter.stripDashes(cardData.getWorkPhoneNumber()));
        }
        
        if (cardData.getMobileNumber() != null &&
           !cardData.getMobileNumber().equalsIgnoreCase("000-000-0000")) {
            mobilePhoneEdit.setText(presenter.stripDashes(cardData.getMobileNumber()));
        }
        
        if(cardData.getMobileCarrier() != null) {
            mobileProviderSpinner.setSelection(AccountProfileEditFrag.this
                    .carrierDomainList.indexOf(cardData.getMobileCarrier()));
        }
        
        if(cardData.getEmailAddress() != null) {
            emailEdit.setText(cardData.getEmailAddress());
        }
        
        // Parses the home ZIP into the mailing ZIP fields, which are then copied into the mailing
        // pin fields.
        parseHomeZip(cardData.getBusinessHomeAddress().getZipCode());
        
        if(mailingZip5Value != null) {
            mailingPin1Edit.setText(mailingZip5Value);
        }
        if(mailingZip4Value != null) {
            mailingPin2Edit.setText(mailingZip4Value);
        }
        
        presenter.showEmailField();
        
        cardNameView.setText(cardData.getNameOnCard());
        cardTypeView.setText(cardData.getCardTypeName());
        accountNumberView.setText("Account ending in " + cardData.getLastFourAcctNbr());
    }
    
    /**
     * Method used to parse the Mailing Zip Code
     * the base level 5 numeric ZIP & 4 numerics (if any)
     * @param string - The value to be parsed.
     */
    private void parseHomeZip(final String string) {
        
        if(string.length() > 5) {
            final StringTokenizer tokenizer = new StringTokenizer(string, "-");
            mailingZip5Value = tokenizer.nextToken();
            mailingZip4Value = tokenizer.nextToken();
        } else {
            // A string of five characters or fewer is kept whole, with an empty four-digit part.
            mailingZip5Value = string;
            mailingZip4Value = "";
        }
    }

    /**
     * Method used to parse the Business Physical ZIP Code
     * the base level 5 numeric ZIP & 4 numerics (if any)
     * @param zipCode - The value to be parsed.
     */
    private void parsePhysicalZip(final String zipCode) {
        
        if(zipCode.length() > 5) {
            final StringTokenizer tokenizer = new StringTokenizer(zipCode, "-");
            physicalZip5Value = tokenizer.nextToken();
            physicalZip4Value = tokenizer.nextToken();
        } else {
            physicalZip5Value = zipCode;
            physicalZip4Value = "";
        }
    }

    /**
     * Method used to parse the Business Mailing ZIP Code
     * the base level 5 numeric ZIP & 4 numerics (if any)
     * @param zipcode - The value to be parsed.
     */
    private void parseBusinessZip(final String zipcode) {
        
        if(zipcode.length() > 5) {
            final StringTokenizer tokenizer = new StringTokenizer(zipcode, "-");
            businessZip5Value = tokenizer.nextToken();
            businessZip4Value = tokenizer.nextToken();
        } else {
            businessZip5Value = zipcode;
            businessZip4Value = "";
        }
    }
    
    /**
     * Checks the business city, state and ZIP the way validateHomeAddress checks the mailing ones
     * and sets businessZipFull; the street line is checked by validateInputs.
     */
    private boolean validateBusinessAddress() {
        
        boolean status = true;
        
        if(businessCityValue.trim().equals("")){
            businessVillageEdit.setErrors();
            errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }
        
        if(businessStateValue.equalsIgnoreCase("State")){
            businessStateSpinner.setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);
            errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }
        
        // For example "1234" fails here, while "12345" passes and is stored as the five-digit ZIP.
        if(businessZip5Value.trim().equals("") || businessZip5Value.length() != 5){
            businessPin1Edit.setErrors();
            errorFrame.setVisibility(View.VISIBLE);
            status = false;
        } else {
            businessZipFull = businessZip5Value;
        }
        
        if(businessZip4Value.length() != 0 && businessZip4Value.length() != 4){
            businessPin2Edit.setErrors();
            errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }
        
        // "12345" and "6789" become presenter.joinWithDash("12345", "6789") only when every check
        // above passed.
        if(status && businessZip4Value.length() == 4){
            businessZipFull = presenter.joinWithDash(businessZip5Value, businessZip4Value);
        }
        
        return status;
    }
    
    /**
     * Checks the physical city, state and ZIP the way validateHomeAddress checks the mailing ones
     * and sets physicalZipFull.
     */
    private boolean validatePhysicalAddress() {
        
        boolean status = true;
        
        if(physicalCityValue.trim().equals("")){
            physicalVillageEdit.setErrors();
            errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }
        
        if(physicalStateValue.equalsIgnoreCase("State")){
            physicalStateSpinner.setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);
            errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }
        
        if(physicalZip5Value.trim().equals("") || physicalZip5Value.length() != 5){
            physicalPin1Edit.setErrors();
            errorFrame.setVisibility(View.VISIBLE);
            status = false;
        } else {
            physicalZipFull = physicalZip5Value;
        }
        
        if (physicalZip4Value.length() != 0 && physicalZip4Value.length() != 4) {
            physicalPin2Edit.setErrors();
            errorFrame.setVisibility(View.VISIBLE);
            status = false;
        }
        
        // The dashed form is built only when the whole physical check passed.
        if(status && physicalZip4Value.length() == 4){
            physicalZipFull = presenter.joinWithDash(physicalZip5Value, physicalZip4Value);
        }
        
        return status;
    }
    
    /**
     * Binds errorFrame, the footer and the Save and Cancel actions. Each card-type bind method
     * calls it, and the validators depend on errorFrame being set here.
     */
    private void bindFooterButtons() {
        
        this.errorFrame = (FrameLayout) rootView.findViewById(R.id.account_profile_error_frame_layout);
        this.paymentFooter = (LinearLayout) rootView.findViewById(R.id.account_profile_payment_footer);
        Utils.setupFooter(paymentFooter, getActivity());
        
        this.saveButton = (Button) rootView.findViewById(R.id.account_profile_save_button);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validate the form first; submit only
                // when something has changed.
                
                if(validateInputs()) {
                    
                    // A valid but unchanged form leaves without any save request. An invalid form
                    // stays open even when nothing was changed, because validation runs first.
                    if(!dirty) {
                        listeners.onResult(true);
                        getFragmentManager()
                            .popBackStack(AccountProfileEditFrag.class.getSimpleName(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        // Reached only when validation passed and at least one listener marked the
                        // form dirty.
                        submitForm();    
                    }
                }
            }
        });
        
        this.cancelTextView = (TextView) rootView.findViewById(R.id.account_profile_cancelTextView);
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // Without changes, Cancel leaves at once; with changes it asks for confirmation
                // first.
                if(!dirty) {
                    listeners.onResult(true);
                    getFragmentManager().popBackStack(AccountProfileEditFrag.class.getSimpleName(), 
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                
                    final OnClickListener negativeListener = new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            
                            // "No" only closes the dialog, keeping the screen and its edits.
                            twoButtonModal.dismiss();
                        }
                    };
                    
                    final OnClickListener exitListener = new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // "Yes" discards the edits and leaves the same way as an unchanged
                            // cancel.
                            twoButtonModal.dismiss();
                            listeners.onResult(
                                    true);
                            getFragmentManager().popBackStack(AccountProfileEditFrag.class.getSimpleName(), 
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        
                    };
                    
                    // exitListener is passed before negativeListener, in the same order as
                    // R.string.yes and R.string.no.
                    twoButtonModal = new EnhancedTwoButtonModal(getActivity(),
                            R.string.are_you_sure_text,
                            R.string.exit_account_profile,
                            R.string.yes, R.string.no, exitListener, negativeListener);
                    
                    twoButtonModal.show();
                }
            }
        });
    }
    
    /**
     * Compares the phone numbers currently entered
     * to those in the cache. Every changed number is
     * returned with its type prefix.
     *
     * @return String of '|' separated phone values, or null.
     */
    final String getChangedPhoneNumbers() {
        
        String phoneDigits = null;
        
        if(cachedHomePhone != null && !TextUtils.isEmpty(homePhoneEdit.getText().toString())) {
            if(!cachedHomePhone.equals(homePhoneEdit.getText().toString())) {
                phoneDigits = "HOME_" + homePhoneEdit.getText().toString();
            }
        }
        
        if(cachedWorkPhone != null && !TextUtils.isEmpty(workPhoneEdit.getText().toString())) {
            if(!cachedWorkPhone.equals(workPhoneEdit.getText().toString())) {
                // The "|" separator is added only when an earlier entry exists, so the result
                // never starts with one.
                if(!TextUtils.isEmpty(phoneDigits)) {
                    phoneDigits += "|" + "WORK_" + workPhoneEdit.getText().toString();
                } else {
                    phoneDigits = "WORK_" + workPhoneEdit.getText().toString();
                }
            }
        }

        if(cachedMobilePhone != null && !TextUtils.isEmpty(mobilePhoneEdit.getText().toString())) {
            if(!cachedMobilePhone.equals(mobilePhoneEdit.getText().toString())) {
                if(!TextUtils.isEmpty(phoneDigits)) {
                    phoneDigits += "|" + "MOBILE_" + mobilePhoneEdit.getText().toString();
                } else {
                    phoneDigits = "MOBILE_" + mobilePhoneEdit.getText().toString();
                }
            }
        }

        return phoneDigits;
    }
    
    /**
     * Copies the loaded values into the cached... fields that the dirty listeners compare against.
     * Only non-null values are copied, so fields the data lacks keep a null cache. It runs inside
     * onCreateView after setupCardLayout and does nothing when cardData is null.
     */
    private void cacheInitialValues() {
                
        if(cardData != null ) {
                       
            if(cardData.getIncomeCapture() != null) {
                if(cardData.getIncomeCapture().getTotalAnnualIncome() != null) {
                    cachedIncome = cardData.getIncomeCapture().getTotalAnnualIncome();
                }
                
                if(cardData.getIncomeCapture().getSelectedHousingType() != null) {
                    cachedHousingType = cardData.getIncomeCapture().getSelectedHousingType();
                }
                
                if(cardData.getIncomeCapture().getMonthlyHousingPayment() != null) {
                    cachedMonthlyPayment = cardData.getIncomeCapture().getMonthlyHousingPayment();
                }
            }
            
            // The cached address always comes from getMailingAddress, even for business cards,
            // whose own address fields use the same caches.
            if(cardData.getMailingAddress() != null) {
                
                if(cardData.getMailingAddress().getStreetAddress1() != null) {
                    cachedStreet1 = cardData.getMailingAddress().getStreetAddress1(); 
                }
                
                if(cardData.getMailingAddress().getSuite() != null) {
                    cachedSuite = cardData.getMailingAddress().getSuite(); 
                }
                
                if(cardData.getMailingAddress().getCity() != null) {
                    cachedCity = cardData.getMailingAddress().getCity();
                }
                
                if(cardData.getMailingAddress().getState() != null) {
                    cachedState = cardData.getMailingAddress().getState();
                }
            }
            
            if(cardData.getHomePhoneNumber() != null) {
                // Stored in dash-free form to match the text the populate methods put into the
                // phone fields.
                cachedHomePhone = presenter.stripDashes(cardData.getHomePhoneNumber()); 
            }
            
            if(cardData.getMobileNumber() != null) {
                cachedMobilePhone = presenter.stripDashes(cardData.getMobileNumber()); 
            }
            
            if(cardData.getWorkPhoneNumber() != null) {
                cachedWorkPhone = presenter.stripDashes(cardData.getWorkPhoneNumber()); 
            }
            
            // The carrier spinner may have no adapter yet at this point, in which case
            // getSelectedItem() is null and cachedCarrier stays null.
            if(mobileProviderSpinner.getSelectedItem() != null &&
                mobileProviderSpinner.getSelectedItem().toString() != null) {
                cachedCarrier = mobileProviderSpinner.getSelectedItem().toString();
            }
            
            if(cardData.getEmailAddress() != null) {
                cachedEmail = cardData.getEmailAddress();
            }
            
            presenter.showNameField();
            
            // mailingZip5Value is only set here if a ZIP split already ran earlier in
            // onCreateView; otherwise cachedZip stays null.
            if(mailingZip5Value != null) {
                cachedZip = mailingZip5Value;
            }
        }
    }
}

/*
 * Fragment that shows a form for adding a new bill payee or editing an existing one, in two
 * variants: a managed payee (read-only name, nickname, account number entered twice, and a zip
 * when the payee needs one) and an unmanaged payee (name, nickname, phone, address, state spinner
 * and memo). onCreateView first runs loadArguments, which reads the "item" argument and the
 * managed flag to set editMode, managedPayee and the working payeeDetail. It then runs initViews,
 * which binds each field to its validation pattern and shows the matching field group, and
 * onResume fills the fields through populateFields. Saving validates the form and then sends
 * either a modify request with a PUT method-override header or an add request; handleError maps
 * each returned error onto its field and shows a global banner. The arguments bundle sArgs is
 * shared state across the lifecycle: onPause stores drafts in it, populateFields reads them back,
 * and onSaveInstanceState writes the current payee into it.
 */
package com.talrolio.mobile.bank.paybills.payees;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddUnmanagedPayee;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.Address;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResult;
import com.talrolio.mobile.bank.paybills.uni.services.payee.AddPayeeServiceCallRetro;
import com.talrolio.mobile.bank.paybills.uni.services.payee.ModifyPayeeServiceCallRetro;
import com.talrolio.mobile.bank.paybills.uni.ui.BankPayBillsMasterFragment;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.modals.AreYouSureCustomModal;
import com.talrolio.mobile.bank.ui.widgets.PayeeSpinner;
import com.talrolio.mobile.bank.ui.widgets.PayeeTextInputLayout;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.SpinnerData;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.uiwidget.CmnButton;
import com.talrolio.mobile.common.uiwidget.CmnEditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * screen for editing and adding payee
 */
public class BankAddUpdatePayeeFragment extends BaseFragment implements View.OnClickListener, BankErrorHandlerDelegate, ShowModalInterface, FragmentOnBackPressed{
    /**
     * Each pattern matches a single character that its field does not accept and is handed to that
     * field's layout through setInvalidPattern. The memo and name patterns list the forbidden
     * characters, while the city, zip, address, account and phone patterns are negated classes
     * that list the allowed ones. For example, cityPattern accepts only letters, apostrophes and
     * spaces, so the '.' in "St. Louis" matches it.
     */
    private final static Pattern memoPattern = Pattern.compile("[<>\\(\\)&;\'\"\\[\\]\\{\\}]");
    private final static Pattern cityPattern = Pattern.compile("[^a-zA-Z' ']");
    private final static Pattern zipPattern = Pattern.compile("[^0-9\\-]");
    private final static Pattern namePattern = Pattern.compile("[<>;\\[\\]\\{\\}]");
    private final static Pattern addressPattern = Pattern.compile("[^0-9a-zA-Z\\.\\-\\s#]");
    private final static Pattern accountPattern = Pattern.compile("[^0-9a-zA-Z\\.\\*\\-\\s]");
    private final static Pattern phonePattern = Pattern.compile("[^0-9\\-]");

    /**
     * Style keys passed to setTextStyle on the zip edit texts and the phone edit text.
     */
    private final String zipKey = "zip";
    private final String phoneKey ="phone";
    /**
     * Keys into the arguments bundle sArgs. The unmanaged and managed drafts are written by
     * saveDraftState and read by populateFields; the new-payee key is written by
     * onSaveInstanceState and read back in onCreateView.
     */
    private final static String KEY_UNMANAGED_RESULT = "unmanaged-result";
    private final static String KEY_MANAGED_RESULT = "managed-result";
    private final static String KEY_NEW_PAYEE = "new-payee";
    /**
     * editMode is true only when the "item" argument is a PayeeDetail, meaning an existing payee
     * is being edited. managedPayee comes from the isManagePayeeKey argument and decides which
     * field group is shown, validated and collected.
     */
    boolean editMode;
    boolean managedPayee;

    BaseFragment thisFragment;

    PayeeTextInputLayout nameLayout;

    private PayeeTextInputLayout nickNameLayout,
            phoneLayout,
            addressLine1Layout,
            addressLine2Layout,
            cityLayout,
            zipLayout,
            accountLayout,
            reenterAccountLayout,
            memoLayout,
            manageZipLayout;

    CmnEditText nameEditText;

    private CmnEditText nickNameEditText,
            phoneEditText,
            addressLine1EditText,
            addressLine2EditText,
            cityEditText,
            zipEditText,
            memoEditText,
            accountEditText,
            accountConfirmEditText,
            manageZipEditText;

    PayeeSpinner stateSpinner;

    /**
     * State entries in spinner order, each in the form "Name (XX)". Code throughout this class
     * depends on that form to pull out the two-letter code.
     */
    ArrayList<SpinnerData> stateItems;
    TextView stateErrorText;
    /**
     * Stays true until the first onItemSelected call has run. For a new unmanaged payee, that
     * first call comes from the spinner's initial selection rather than from the user, so the
     * state text is left blank.
     */
    boolean initialStateSelection;
    /**
     * Code last shown in the spinner's selected view. It starts as the first entry's code.
     */
    String selectedStateCode = "AL";

    private CmnButton saveButton;
    private CmnButton cancelButton;

    LinearLayout footer;
    LinearLayout stickyFooter;

    /**
     * Length of the focused field's text, saved in onPause and used by onResume to put the cursor
     * back at the end of that text.
     */
    private int cursorPosition = 0;
    // true while no state has been picked from the spinner, which shows the state error
    boolean stateValid = true;

    /**
     * Most recent runnable posted to a view, kept here so that onDestroyView can drop the
     * reference.
     */
    private Runnable pendingLayoutRunnable;

    /**
     * Set once a field that may hold edits has had focus. It makes cancel and back show a
     * confirmation instead of leaving, and it is cleared only in onDestroy.
     */
    private boolean hasChanges = false;
    private static boolean trackingEnabled = false;

    /**
     * Usable screen height and the height of the form body measured at the first layout pass; the
     * two are compared to decide which footer to show.
     */
    int viewportHeight;
    int bodyHeight;
    LinearLayout bodyLayout;

    private View rootView;
    private String requiredFieldError;
    /**
     * Region as it was displayed when the fields were filled. isModalShowing compares it with the
     * current spinner code to notice a changed state while editing an unmanaged payee.
     */
    private String originalRegion;
    private ScrollView scrollView;

    // item passed in the arguments: a search result or an existing payee
    private Object item;

    // payee being managed/added
    private AddPayeeDetail payeeDetail = new AddPayeeDetail();

    // search result the payee was picked from
    private SearchPayeeResult searchResult;

    // arguments bundle, also used to keep the entered state of the form
    private Bundle sArgs = null;

    /**
     * Field groups toggled in initViews: for a managed payee the managed group is shown and the
     * unmanaged group hidden, and the verified zip group appears only when a zip is required.
     */
    private LinearLayout manageLayout;
    private LinearLayout unManageLayout;
    private LinearLayout verifiedZipLayout;
    private LinearLayout verifiedAddressLayout;

    /**
     * The title depends on editMode, so loadArguments must have run before the action bar asks for
     * it.
     */
    @Override
    public int getActionBarTitle() {
        return (editMode) ? R.string.bank_edit_payee_title : R.string.bank_add_payee_title;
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
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The layout is inflated without a parent. The arguments are read immediately afterwards
        // because initViews depends on the editMode, managedPayee and payeeDetail values that
        // loadArguments sets.
        rootView = inflater.inflate(R.layout.bank_edit_payee, null);
        sArgs = this.getArguments();
        loadArguments(sArgs);
        // When the fragment is recreated, the payee and search result stored in sArgs by
        // onSaveInstanceState replace the ones loadArguments has just built.
        if (savedInstanceState != null) {
            payeeDetail = (AddPayeeDetail) sArgs.getSerializable(KEY_NEW_PAYEE);
            searchResult = (SearchPayeeResult) sArgs.getSerializable("search-result");
        }

        initViews();

        if (managedPayee) {
            BankTrackingHelper.trackPageById(R.string.paybill_addmanagedpayee);
        } else {
            BankTrackingHelper.trackPageById(R.string.paybill_addunmanagedpayee);
        }
        ((BankDrawerActivity) getActivity()).setRunnable((Runnable)null);

        // Usable height of the activity, compared later with the body height to pick a footer.
        viewportHeight = Utils.getUsableHeight(getActivity());
        stickyFooter = (LinearLayout) rootView.findViewById(R.id.payee_sticky_footer);
        footer = (LinearLayout) rootView.findViewById(R.id.payee_footer);
        bodyLayout = (LinearLayout) rootView.findViewById(R.id.payee_body);
        // Runs once, on the first layout pass, because the listener removes itself first. It then
        // shows the inline footer when the body is taller than the viewport, so the footer scrolls
        // with the form, and the sticky footer otherwise. For example, a 1400 px body in a 1200 px
        // viewport shows the inline footer.
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16 onwards; older versions
                // must use the deprecated name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    bodyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    bodyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                bodyHeight = bodyLayout.getHeight();

                if (bodyHeight > viewportHeight) {
                    footer.setVisibility(View.VISIBLE);
                } else {
                    stickyFooter.setVisibility(View.VISIBLE);
                }
            }
        });

        return rootView;
    }

    /**
     * Initialize views in layout.
     */
    protected void initViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.edit_payee_scrollview);
        thisFragment = this;
        Resources resources = getResources();
        // Every field layout gets the same invalid-character message and required-field message,
        // plus a length message built for that field.
        final String invalidCharError = resources.getString(R.string.bank_payee_invalid_char_error);
        String label;
        requiredFieldError = resources.getString(R.string.bank_payee_field_req_error);
        nameLayout = (PayeeTextInputLayout) rootView.findViewById(R.id.bank_edit_payee_name_input_layout);
        nameLayout.setInvalidPattern(namePattern);
        nameEditText = (CmnEditText) rootView.findViewById(R.id.payeename_edit_text);
        // The length message is the resource format string filled in with the edit text's tag, so
        // each field's tag supplies the name that appears in its message.
        label = String.format(resources.getString(R.string.bank_payee_length_error),nameEditText.getTag());
        nameLayout.setMyEditText(nameEditText,true,2,label,invalidCharError,requiredFieldError);

        nickNameLayout = (PayeeTextInputLayout) rootView.findViewById(R.id.bank_edit_payee_nick_name_input_layout);
        nickNameLayout.setInvalidPattern(namePattern);
        nickNameEditText = (CmnEditText) rootView.findViewById(R.id.nickname_edit_text);
        label = String.format(resources.getString(R.string.bank_payee_length_error),nickNameEditText.getTag());
        nickNameLayout.setMyEditText(nickNameEditText,true,2,label,invalidCharError,requiredFieldError);

        phoneLayout = (PayeeTextInputLayout) rootView.findViewById(R.id.bank_edit_payee_phone_no_input_layout);
        phoneLayout.setInvalidPattern(phonePattern);
        phoneEditText = (CmnEditText) rootView.findViewById(R.id.phone_number_edit_text);
        phoneEditText.setTextStyle(phoneKey);
        label = String.format(resources.getString(R.string.bank_payee_length_error),phoneEditText.getTag());
        phoneLayout.setMyEditText(phoneEditText,true,12,label,invalidCharError,requiredFieldError);

        addressLine1Layout = (PayeeTextInputLayout) rootView.findViewById(R.id.bank_edit_payee_address_line1_input_layout);
        addressLine1Layout.setInvalidPattern(addressPattern);
        addressLine1EditText = (CmnEditText) rootView.findViewById(R.id.address_line_1_edit_text);
        label = String.format(resources.getString(R.string.bank_payee_length_error),addressLine1EditText.getTag());
        addressLine1Layout.setMyEditText(addressLine1EditText,true,2,label,invalidCharError,requiredFieldError);

        addressLine2Layout = (PayeeTextInputLayout) rootView.findViewById(R.id.bank_edit_payee_address_line2_input_layout);
        addressLine2Layout.setOptionalField(true);
        addressLine2Layout.setInvalidPattern(addressPattern);
        addressLine2EditText = (CmnEditText) rootView.findViewById(R.id.address_line_2_edit_text);
        label = String.format(resources.getString(R.string.bank_payee_length_error),addressLine2EditText.getTag());
        addressLine2Layout.setMyEditText(addressLine2EditText,true,2,label,invalidCharError,requiredFieldError);

        cityLayout = (PayeeTextInputLayout) rootView.findViewById(R.id.bank_edit_payee_city_input_layout);
        cityLayout.setInvalidPattern(cityPattern);
        cityEditText = (CmnEditText) rootView.findViewById(R.id.city_edit_text);
        label = String.format(resources.getString(R.string.bank_payee_length_error),cityEditText.getTag());
        cityLayout.setMyEditText(cityEditText,true,2,label,invalidCharError,requiredFieldError);

        // Reset here so that the next onItemSelected call is treated as the initial selection.
        initialStateSelection = true;
        stateSpinner = (PayeeSpinner) rootView.findViewById(R.id.bank_edit_payee_state);
        stateErrorText = (TextView) rootView.findViewById(R.id.spinner_error_text);
        stateItems = buildStateList();
        stateSpinner.setCustomAdaptor(stateItems);
        // Until the spinner gains focus, its background is tinted with the disabled colour, using
        // alpha 100 on Lollipop and later and 200 on earlier versions; the focus listener restores
        // the same look when no error is shown.
        stateSpinner.getBackground().setColorFilter(getResources().getColor(R.color.cmn_disable_12aplha_black), PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateSpinner.getBackground().setAlpha(100);
        } else {
            stateSpinner.getBackground().setAlpha(200);
        }
        stateErrorText.setVisibility(View.GONE);
        if(editMode) {
            phoneEditText.initialStyle();
        }
        stateSpinner.setFocusableInTouchMode(true);
        // Because the spinner is focusable in touch mode, the first tap would only give it focus.
        // Calling performClick on ACTION_UP when it has no focus yet opens the dropdown on that
        // first tap, and returning false lets normal touch handling continue.
        stateSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(!v.hasFocus()) {
                        v.performClick();
                    }
                }
                return false;
            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Replaces the selected view's text with just the two-letter code and gives that
                // view the id state_edit_text. For example, "Texas (TX)" has length 10, so
                // substring(7, 9) yields "TX".
                if(view != null)
                {
                    TextView selectedState = (TextView) view.findViewById(R.id.singleLine);
                    if(selectedState != null) {
                    selectedState.setId(R.id.state_edit_text);
                    String selectedStateCodeTemp = stateItems.get(stateSpinner.getSelectedItemPosition()).getText().toString();
                    // For a new unmanaged payee, the first callback blanks the text and keeps
                    // stateValid true, meaning no state has been picked. Every later selection,
                    // and every selection for a managed payee or in edit mode, sets stateValid to
                    // false, meaning a state has been chosen.
                    if(!managedPayee && !editMode) {
                        if(initialStateSelection) {
                            selectedStateCodeTemp = "";
                            initialStateSelection = false;
                            stateValid = true;
                        } else {
                            stateValid = false;
                            selectedStateCodeTemp = selectedStateCodeTemp.substring((selectedStateCodeTemp.length())-3,(selectedStateCodeTemp.length())-1);
                        }
                    } else {
                        stateValid = false;
                        selectedStateCodeTemp = selectedStateCodeTemp.substring((selectedStateCodeTemp.length())-3,(selectedStateCodeTemp.length())-1);
                    }
                    selectedStateCode = selectedStateCodeTemp;
                    selectedState.setText(selectedStateCodeTemp);
                    selectedState.setPadding(0, 0, 0, 0);
                    selectedState.requestLayout();
                }
              }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}

        });

        // When the spinner gains focus, it turns blue at full alpha, hides the error text and
        // closes the keyboard. When it loses focus while stateValid is still true (nothing
        // picked), it shows the error colour and error text; otherwise it returns to the disabled
        // look.
        stateSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    stateSpinner.getBackground().setColorFilter(getResources().getColor(R.color.cmn_primary_blue),PorterDuff.Mode.SRC_ATOP);
                    stateErrorText.setVisibility(View.GONE);
                    stateSpinner.getBackground().setAlpha(255);
                    hideKeyboard();
                } else {
                        if(stateValid) {
                            stateSpinner.getBackground().setColorFilter(getResources().getColor(R.color.cmn_error_text),PorterDuff.Mode.SRC_ATOP);
                            stateErrorText.setVisibility(View.VISIBLE);
                            stateSpinner.getBackground().setAlpha(255);
                        } else {
                            stateSpinner.getBackground().setColorFilter(getResources().getColor(R.color.cmn_disable_12aplha_black),PorterDuff.Mode.SRC_ATOP);
                            stateErrorText.setVisibility(View.GONE);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            stateSpinner.getBackground().setAlpha(100);
                            } else {
                                stateSpinner.getBackground().setAlpha(200);
                            }
                        }
                }
            }
        });

        zipLayout = (PayeeTextInputLayout) rootView.findViewById(R.id.bank_edit_payee_zip_input_layout);
        zipLayout.setInvalidPattern(zipPattern);
        zipEditText = (CmnEditText) rootView.findViewById(R.id.zipcode_edit_text);
        zipEditText.setTextStyle(zipKey);
        label = String.format(resources.getString(R.string.bank_payee_length_error),zipEditText.getTag());
        zipLayout.setMyEditText(zipEditText,true,5,label,invalidCharError,requiredFieldError);

        accountLayout = (PayeeTextInputLayout) rootView.findViewById(R.id.bank_edit_payee_account_no_input_layout);
        accountLayout.setInvalidPattern(accountPattern);
        accountEditText = (CmnEditText) rootView.findViewById(R.id.account_number_edit_text);
        label = String.format(resources.getString(R.string.bank_payee_length_error),accountEditText.getTag());
        accountLayout.setMyEditText(accountEditText,true,1,label,invalidCharError,requiredFieldError);

        // The re-entered account number uses the same pattern as the first one; the check that the
        // two are equal happens separately, in accountNumbersMatch.
        reenterAccountLayout = (PayeeTextInputLayout) rootView.findViewById(R.id._bank_edit_payee_re_enter_acc_nput_layout);
        reenterAccountLayout.setInvalidPattern(accountPattern);
        accountConfirmEditText = (CmnEditText) rootView.findViewById(R.id.account_number2_edit_text);
        label = String.format(resources.getString(R.string.bank_payee_length_error),accountConfirmEditText.getTag());
        reenterAccountLayout.setMyEditText(accountConfirmEditText,true,1,label,invalidCharError,requiredFieldError);

        // Zip field for managed payees. It is made visible below only when
        // payeeDetail.isZipRequired is true, which loadArguments must already have set.
        verifiedZipLayout = (LinearLayout)rootView.findViewById(R.id.verified_zip_layout);
        manageZipLayout = (PayeeTextInputLayout) rootView.findViewById(R.id.bank_edit_managepayee_zip_input_layout);
        manageZipLayout.setInvalidPattern(zipPattern);
        manageZipEditText = (CmnEditText) rootView.findViewById(R.id.bank_manageedit_payee_zip);
        manageZipEditText.setTextStyle(zipKey);
        label = String.format(resources.getString(R.string.bank_payee_length_error),manageZipEditText.getTag());
        manageZipLayout.setMyEditText(manageZipEditText,true,5,label,invalidCharError,requiredFieldError);

        memoLayout = (PayeeTextInputLayout) rootView.findViewById(R.id._bank_edit_payee_memo_input_layout);
        memoLayout.setOptionalField(true);
        memoLayout.setInvalidPattern(memoPattern);
        memoEditText = (CmnEditText) rootView.findViewById(R.id.memo_edit_text);
        label = String.format(resources.getString(R.string.bank_payee_length_error),memoEditText.getTag());
        memoLayout.setMyEditText(memoEditText,true,2,label,invalidCharError,requiredFieldError);



        saveButton = (CmnButton) rootView.findViewById(R.id.edit_payee_save_button);
        cancelButton = (CmnButton) rootView.findViewById(R.id.edit_payee_cancel_button);

        manageLayout = (LinearLayout)rootView.findViewById(R.id.manage_layout);
        unManageLayout = (LinearLayout)rootView.findViewById(R.id.un_manage_layout);
        verifiedAddressLayout = (LinearLayout)rootView.findViewById(R.id.verified_address_layout);
        // In add mode the save button is relabelled, while the title comes from getActionBarTitle.
        if(!editMode){
            saveButton.setText(R.string.bank_add_payee);
        }

        // The name of a managed payee is fixed: with no key listener, no cursor and no focus, it
        // cannot be typed into.
        if(managedPayee) {
            // the payee name of a managed payee is read-only
                nameEditText.setKeyListener(null);
                nameEditText.setCursorVisible(false);
                nameEditText.setPressed(false);
                nameEditText.setFocusable(false);

            if(payeeDetail.isZipRequired) {
                // When a zip follows the confirm field, the keyboard action on the confirm field
                // becomes Next.
                accountConfirmEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                verifiedZipLayout.setVisibility(View.VISIBLE);
            }
            verifiedAddressLayout.setVisibility(View.VISIBLE);
            manageLayout.setVisibility(View.VISIBLE);
            unManageLayout.setVisibility(View.GONE);
        }



        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The save button never takes focus. savePayee calls isModalShowing, which decides whether
        // there are changes by looking at which field has focus, so tapping save must not move
        // focus away from that field.
        saveButton.setFocusable(false);
        saveButton.setFocusableInTouchMode(false);
    }

    /****
     * Builds the State List
     * @return List of States
     */
    private ArrayList<SpinnerData> buildStateList(){
        // Every entry must keep the "Name (XX)" form. onItemSelected and getSelectedStateCode take
        // substring(length-3, length-1), and populateFields finds a region by searching for
        // "(XX)".
        final ArrayList<SpinnerData> stateList = new ArrayList<SpinnerData>();
        stateList.add(new SpinnerData("Alabama (AL)"));
        stateList.add(new SpinnerData("Alaska (AK)"));
        stateList.add(new SpinnerData("Arizona (AZ)"));
        stateList.add(new SpinnerData("Arkansas (AR)"));
        stateList.add(new SpinnerData("California (CA)"));
        stateList.add(new SpinnerData("Colorado (CO)"));
        stateList.add(new SpinnerData("Connecticut (CT)"));
        stateList.add(new SpinnerData("Delaware (DE)"));
        stateList.add(new SpinnerData("District of Columbia (DC)"));
        stateList.add(new SpinnerData("Florida (FL)"));
        stateList.add(new SpinnerData("Georgia (GA)"));
        stateList.add(new SpinnerData("Hawaii (HI)"));
        stateList.add(new SpinnerData("Idaho (ID)"));
        stateList.add(new SpinnerData("Illinois (IL)"));
        stateList.add(new SpinnerData("Indiana (IN)"));
        stateList.add(new SpinnerData("Iowa (IA)"));
        stateList.add(new SpinnerData("Kansas (KS)"));
        stateList.add(new SpinnerData("Kentucky (KY)"));
        stateList.add(new SpinnerData("Louisiana (LA)"));
        stateList.add(new SpinnerData("Maine (ME)"));
        stateList.add(new SpinnerData("Maryland (MD)"));
        stateList.add(new SpinnerData("Massachusetts (MA)"));
        stateList.add(new SpinnerData("Michigan (MI)"));
        stateList.add(new SpinnerData("Minnesota (MN)"));
        stateList.add(new SpinnerData("Mississippi (MS)"));
        stateList.add(new SpinnerData("Missouri (MO)"));
        stateList.add(new SpinnerData("Montana (MT)"));
        stateList.add(new SpinnerData("Nebraska (NE)"));
        stateList.add(new SpinnerData("Nevada (NV)"));
        stateList.add(new SpinnerData("New Hampshire (NH)"));
        stateList.add(new SpinnerData("New Jersey (NJ)"));
        stateList.add(new SpinnerData("New Mexico (NM)"));
        stateList.add(new SpinnerData("New York (NY)"));
        stateList.add(new SpinnerData("North Carolina (NC)"));
        stateList.add(new SpinnerData("North Dakota (ND)"));
        stateList.add(new SpinnerData("Ohio (OH)"));
        stateList.add(new SpinnerData("Oklahoma (OK)"));
        stateList.add(new SpinnerData("Oregon (OR)"));
        stateList.add(new SpinnerData("Pennsylvania (PA)"));
        stateList.add(new SpinnerData("Rhode Island (RI)"));
        stateList.add(new SpinnerData("South Carolina (SC)"));
        stateList.add(new SpinnerData("South Dakota (SD)"));
        stateList.add(new SpinnerData("Tennessee (TN)"));
        stateList.add(new SpinnerData("Texas (TX)"));
        stateList.add(new SpinnerData("Utah (UT)"));
        stateList.add(new SpinnerData("Vermont (VT)"));
        stateList.add(new SpinnerData("Virginia (VA)"));
        stateList.add(new SpinnerData("Washington (WA)"));
        stateList.add(new SpinnerData("West Virginia (WV)"));
        stateList.add(new SpinnerData("Wisconsin (WI)"));
        stateList.add(new SpinnerData("Wyoming (WY)"));
        stateList.add(new SpinnerData("Armed Forces America (AA)"));
        stateList.add(new SpinnerData("Armed Forces Europe (AE)"));
        stateList.add(new SpinnerData("Armed Forces Pacific (AP)"));
        stateList.add(new SpinnerData("American Samoa (AS)"));
        stateList.add(new SpinnerData("Canal Zone (CZ)"));
        stateList.add(new SpinnerData("Federated States of Micronesia (FM)"));
        stateList.add(new SpinnerData("Guam (GU)"));
        stateList.add(new SpinnerData("Marshall Islands (MH)"));
        stateList.add(new SpinnerData("Northern Mariana Islands (MP)"));
        stateList.add(new SpinnerData("Pacific Islands (TT)"));
        stateList.add(new SpinnerData("Palau (PW)"));
        stateList.add(new SpinnerData("Puerto Rico (PR)"));
        stateList.add(new SpinnerData("US Virgin Islands (VI)"));

        return stateList;
    }

    /**
     * Load arguments required for displaying screen from bundle passed in
     * via launching intent.
     *
     * @param args bundle argument passed in from launching activity
     */
    protected void loadArguments(final Bundle args) {
        // getSerializable is called on args before anything else, so args must not be null.
        item = args.getSerializable("item");

        managedPayee = args.getBoolean(BankExtraKeys.isManagePayeeKey);

        if (args != null && item != null) {
            // A search result means a payee is being added. A managed payee takes its name,
            // merchant number and zip flag from the result and is marked verified; its nickname
            // defaults to the name unless a managed draft already exists. An unmanaged payee
            // starts as a blank AddUnmanagedPayee, pre-filled with the "search" text when that
            // argument is present.
            if (item instanceof SearchPayeeResult) {
                if (managedPayee) {
                    searchResult = (SearchPayeeResult)item;
                    payeeDetail.name = searchResult.name;
                    if (!args.containsKey(KEY_MANAGED_RESULT)) {
                        payeeDetail.nickName = payeeDetail.name;
                    }
                    payeeDetail.verified = true;
                    payeeDetail.merchantNumber = searchResult.merchantNumber;
                    payeeDetail.isZipRequired = searchResult.isZipRequired();
                } else {
                    payeeDetail = new AddUnmanagedPayee();
                    if (args.containsKey("search")) {
                        payeeDetail.name = args.getString("search");
                        payeeDetail.nickName = payeeDetail.name;
                    }
                }
                // a search result means a new payee is being added
                editMode = false;
            } else if (item instanceof PayeeDetail) {
                // An existing PayeeDetail means the payee is being edited. A managed payee copies
                // the formatted account number into both account fields, so the two start out
                // matching.
                if (managedPayee) {
                    payeeDetail.name = ((PayeeDetail)item).name;
                    payeeDetail.nickName = ((PayeeDetail)item).nickName;
                    payeeDetail.verified = true;
                    payeeDetail.merchantNumber = ((PayeeDetail)item).merchantNumber;
                    payeeDetail.isZipRequired = ((PayeeDetail)item).isZipRequired;
                    payeeDetail.accountNumber = ((PayeeDetail)item).account.formatted;
                    payeeDetail.accountNumberConfirmed = ((PayeeDetail)item).account.formatted;
                    payeeDetail.zip = ((PayeeDetail)item).zip;
                } else {
                    // The phone is copied through copyOf and the address through clone.
                    // collectUnmanagedPayee writes phone.number in place, so when copying
                    // succeeds, the item passed as the original payee to
                    // ModifyPayeeServiceCallRetro keeps its own values.
                    payeeDetail = new AddUnmanagedPayee();
                    ((AddUnmanagedPayee)payeeDetail).name = ((PayeeDetail)item).name;
                    ((AddUnmanagedPayee)payeeDetail).nickName = ((PayeeDetail)item).nickName;
                    ((AddUnmanagedPayee)payeeDetail).verified = false;
                    ((AddUnmanagedPayee)payeeDetail).phone = copyOf(((PayeeDetail)item).phone);
                    // If clone fails, only the stack trace is printed, and address keeps whatever
                    // the new AddUnmanagedPayee held.
                    try {
                        ((AddUnmanagedPayee)payeeDetail).address = (Address) ((PayeeDetail)item).address.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    ((AddUnmanagedPayee)payeeDetail).memo = ((PayeeDetail)item).memo;
                    Log.d("tag","detail bundle data :::: "+ ((PayeeDetail)item).memo);
                    Log.d("tag","detail bundle data :::: "+ ((PayeeDetail)item).address);
                    // The formatted text is reformatted with the platform's number formatting, but
                    // only when a phone exists and its number is not empty.
                    if (((AddUnmanagedPayee)payeeDetail).phone != null) {
                        if (!CommonUtils.isNullOrEmpty(((AddUnmanagedPayee) payeeDetail).phone.number)) {
                            ((AddUnmanagedPayee) payeeDetail).phone.formatted = PhoneNumberUtils.formatNumber(((AddUnmanagedPayee) payeeDetail).phone.formatted);
                        }
                    }
                }

                // editing existing payee
                editMode = true;

            }
        }
        // Every unmanaged case that is not an edit, including a missing item, ends in add mode
        // with a fresh AddUnmanagedPayee. This replaces what the search-result branch above set
        // up.
        if ((!managedPayee) && (!(item instanceof PayeeDetail))) {
            editMode = false;
            payeeDetail = new AddUnmanagedPayee();
            if (args.containsKey("search")) {
                payeeDetail.name = args.getString("search");
                payeeDetail.nickName = payeeDetail.name;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fields are refilled on every resume, from a draft saved in sArgs when one exists. The
        // cursor in the focused field is then moved to the text length recorded in onPause.
        populateFields(sArgs);
        View view = this.getActivity().getCurrentFocus();
        if(view instanceof EditText)
            ((EditText) view).setSelection(cursorPosition);
    }

    /**
     * Populate fields.
     */
    protected void populateFields(Bundle args) {
        // Name and nickname are filled from payeeDetail first; the branches below may overwrite
        // them with a draft's values.
        if (payeeDetail != null) {
            nameEditText.setText(payeeDetail.name);
            nickNameEditText.setText(payeeDetail.nickName);

            if (managedPayee) {
                // A managed draft replaces payeeDetail itself, not only the text shown, so later
                // collects and comparisons start from the draft.
                if (args.containsKey(KEY_MANAGED_RESULT)) {
                    payeeDetail = (AddPayeeDetail) args.getSerializable(KEY_MANAGED_RESULT);
                }
                nickNameEditText.setText(payeeDetail.nickName);
                accountEditText.setText(payeeDetail.accountNumber);
                accountConfirmEditText.setText(payeeDetail.accountNumberConfirmed);
                if (payeeDetail.isZipRequired) {
                manageZipEditText.setText(payeeDetail.zip);
            }
            } else {
                AddUnmanagedPayee unmanagedDetail;
                // An unmanaged draft takes priority over payeeDetail. The phone, address and
                // region of whichever source is used are read without null checks, so all of them
                // must be set.
                if (args.containsKey(KEY_UNMANAGED_RESULT)) {
                    unmanagedDetail = (AddUnmanagedPayee)args.getSerializable(KEY_UNMANAGED_RESULT);
                    nameEditText.setText(unmanagedDetail.name);
                    nickNameEditText.setText(unmanagedDetail.nickName);
                } else {
                    unmanagedDetail = (AddUnmanagedPayee)payeeDetail;
                    nameEditText.setText(payeeDetail.name);
                    nickNameEditText.setText(payeeDetail.nickName);
                }

                phoneEditText.setText(unmanagedDetail.phone.formatted);
                addressLine1EditText.setText(unmanagedDetail.address.streetAddress);
                cityEditText.setText(unmanagedDetail.address.locality);
                zipEditText.setText(unmanagedDetail.address.postalCode);
                // For a non-empty region, the first entry containing "(XX)" is selected and
                // initialStateSelection is cleared, so the selection callback keeps the code. For
                // example, "NY" matches "New York (NY)" at index 32. An empty region selects index
                // 0, which the first callback blanks in add mode.
                if(!unmanagedDetail.address.region.equals("")){
                    for(int i = 0;i < stateItems.size();i++){
                    String item = stateItems.get(i).getText();
                    if(item.contains("(" + unmanagedDetail.address.region + ")")){
                        initialStateSelection = false;
                        stateSpinner.setSelection(i);
                        break;
                    }
                }
                } else {
                    stateSpinner.setSelection(0);
                }
                if (unmanagedDetail.address.extendedAddress != null) {
                addressLine2EditText.setText(unmanagedDetail.address.extendedAddress);
                } else {
                    addressLine2EditText.setText("");
                }
                if (unmanagedDetail.memo != null) {
                memoEditText.setText(unmanagedDetail.memo);
                } else {
                    memoEditText.setText("");
                }
                // Records the region as displayed, including a draft's region, as the baseline for
                // change detection.
                originalRegion = unmanagedDetail.address.region;
            }
        }

        // Requests a fresh layout of the name field and its layout once the message queue reaches
        // this runnable, which happens after the fields have been filled.
        pendingLayoutRunnable = new Runnable() {
            @Override
            public void run() {
                if ((nameEditText != null) || (nameLayout != null)) {
                    nameEditText.requestLayout();
                    nameLayout.requestLayout();
                };
            }
        };
        // request a layout pass for the name field once the fields are populated
        nameEditText.post(pendingLayoutRunnable);
    }

    @Override
    public boolean handleError(final BankErrorResponse errorResponse) {
        // Returns true when at least one error produced a visible message. It returns false for an
        // empty error list or for errors that have neither a name nor a message.
        boolean hasErrors = false;
        // Resources are read through the active activity rather than through this fragment.
        final Context context = DiscoverActivityManager.getActiveActivity();
        // Each error is reported to analytics as prop10, made of the payees-details string
        // followed by the error message, and also written to the log.
        for (BankError error : errorResponse.errors) {
            HashMap<String, String> payeedetails = new HashMap<String, String>();
            payeedetails.put(AnalyticsPage.PROP10,context.getResources().getString(R.string.bank_analytics_payees_details)+" "+error.message);
            TrackingHelper.trackAction(null, payeedetails);
            Log.i("my.prop10", context.getResources().getString(R.string.bank_analytics_payees_details) + " " + error.message);

            // errors with a field name are shown on that field as well as in the global error
            if (!CommonUtils.isNullOrEmpty(error.name)) {
                // map the error to the field it belongs to
                if (error.name.equalsIgnoreCase("nickName")) {
                    // The nickname error applies to both payee types. Names are compared ignoring
                    // case, and a name that matches no field still shows the global banner.
                    showLayoutError(nickNameLayout,error.message);
                }

                if (managedPayee) {
                    // An accountNumber error is shown on both account fields, because the two
                    // entries are checked together.
                    if (error.name.equalsIgnoreCase("accountNumber")) {
                        showLayoutError(accountLayout,error.message);
                        showLayoutError(reenterAccountLayout,error.message);
                    } else if (error.name.equalsIgnoreCase("billingPostalCode")) {
                        showLayoutError(manageZipLayout,error.message);
                    }
                } else {
                    if (error.name.equalsIgnoreCase("phoneNumber.number")) {
                        showLayoutError(phoneLayout,error.message);
                    } else if (error.name.equalsIgnoreCase("address.streetAddress")) {
                        showLayoutError(addressLine1Layout,error.message);
                    } else if (error.name.equalsIgnoreCase("address.extendedAddress")) {
                        showLayoutError(addressLine2Layout,error.message);
                    } else if (error.name.equalsIgnoreCase("address.locality")) {
                        showLayoutError(cityLayout,error.message);
                    } else if (error.name.equalsIgnoreCase("address.postalCode")) {
                        showLayoutError(zipLayout,error.message);
                    }  else if (error.name.equalsIgnoreCase("memo")) {
                        showLayoutError(memoLayout,error.message);
                    }
                }
                showGlobalError();
                scrollToTop();
                hasErrors = true;
            } else if (!CommonUtils.isNullOrEmpty(error.message)) {
                // no field name, so only the global error is shown
                showGlobalError();
                scrollToTop();
                hasErrors = true;
            }
        }
        return hasErrors;
    }


    /**
     * Scrolls the form to the top and then gives focus to the error container so that no field
     * stays focused. rootView must still exist.
     */
    public void scrollToTop () {
        if (scrollView != null) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            scrollView.smoothScrollTo(0, 0);
    }
        LinearLayout lay = (LinearLayout) rootView.findViewById(R.id.bank_edit_payee_container);
        lay.setFocusable(true);
        lay.setFocusableInTouchMode(true);
        lay.requestFocus();
    }

    /**
     * Displays the global error message for the add or edit form.
     */
    public void showGlobalError() {
        // The error container is made visible and emptied, and the message itself goes into a
        // banner via Utils. The banner text is the edit-mode or add-mode message, depending on
        // editMode.
        LinearLayout errorTextLayout = (LinearLayout) rootView.findViewById(R.id.bank_edit_payee_container);
        errorTextLayout.setVisibility(View.VISIBLE);
        errorTextLayout.removeAllViews();

        final int payeeGlobalErrorTextId = (editMode) ?
                R.string.bank_payee_global_error : R.string.bank_add_payee_global_error;

        Utils.showErrorBanner(getActivity(), getContentView(), getResources().getString(payeeGlobalErrorTextId));
    }

    /**
     * Collects values from the fields into the payee sent with a modify request
     * @return {@link AddPayeeDetail} object based on contents of form
     */
    protected AddPayeeDetail collectPayeeDetail() {
        // Builds a managed payee as a new object. The account numbers are sent only when the typed
        // number differs, ignoring case, from the loaded one; for example, leaving "****1234"
        // unchanged leaves both account fields unset. The zip is sent only when one is required.
        // Unmanaged payees are written into payeeDetail itself.
        AddPayeeDetail updatedPayeeDetail;

        if (managedPayee) {
            updatedPayeeDetail = new AddPayeeDetail();
            updatedPayeeDetail.name = nameEditText.getText().toString();
            updatedPayeeDetail.nickName = nickNameEditText.getText().toString();
            if (!accountEditText.getText().toString().equalsIgnoreCase(payeeDetail.accountNumber)) {
	            updatedPayeeDetail.accountNumber = accountEditText.getText().toString();
	            updatedPayeeDetail.accountNumberConfirmed = accountConfirmEditText.getText().toString();
            }
            if (payeeDetail.isZipRequired) {
            updatedPayeeDetail.zip = manageZipEditText.getText().toString();
		        updatedPayeeDetail.isZipRequired = true;
            } else {
		        updatedPayeeDetail.isZipRequired = false;
            }
        } else {
            updatedPayeeDetail = collectUnmanagedPayee();
        }
        return updatedPayeeDetail;
    }

    /**
     * Copies the values from the fields into the held unmanaged payee
     * @return completed {@link AddUnmanagedPayee} object based on contents of form
     */
    @SuppressWarnings ("ConstantConditions")
    private AddPayeeDetail collectUnmanagedPayee() {
        // Writes directly into the held payeeDetail rather than a copy, so payeeDetail must be an
        // AddUnmanagedPayee with a non-null phone. Each call replaces the address with a new one.
        // The region is empty while stateValid is true (nothing picked) and is the spinner's code
        // otherwise.
        AddPayeeDetail updatedPayeeDetail;
        updatedPayeeDetail = payeeDetail;

        ((AddUnmanagedPayee)updatedPayeeDetail).name = nameEditText.getText().toString();
        ((AddUnmanagedPayee)updatedPayeeDetail).nickName = nickNameEditText.getText().toString();
        ((AddUnmanagedPayee)updatedPayeeDetail).phone.number = phoneEditText.getText().toString();
        ((AddUnmanagedPayee)updatedPayeeDetail).address = new Address();
        ((AddUnmanagedPayee)updatedPayeeDetail).address.streetAddress = addressLine1EditText.getText().toString();
        ((AddUnmanagedPayee)updatedPayeeDetail).address.extendedAddress = addressLine2EditText.getText().toString();
        ((AddUnmanagedPayee)updatedPayeeDetail).address.locality = cityEditText.getText().toString();
        ((AddUnmanagedPayee)updatedPayeeDetail).address.region = stateValid ? "" : getSelectedStateCode();
        ((AddUnmanagedPayee)updatedPayeeDetail).address.postalCode = zipEditText.getText().toString();
        ((AddUnmanagedPayee)updatedPayeeDetail).memo = memoEditText.getText().toString();

        // The dashed text becomes the formatted value and the digits alone become the number. For
        // example, "555-123-4567" is stored as formatted "555-123-4567" and number "5551234567".
        if (!CommonUtils.isNullOrEmpty(((AddUnmanagedPayee) updatedPayeeDetail).phone.number)) {
            ((AddUnmanagedPayee) updatedPayeeDetail).phone.formatted = ((AddUnmanagedPayee) updatedPayeeDetail).phone.number;
            ((AddUnmanagedPayee) updatedPayeeDetail).phone.number = ((AddUnmanagedPayee) updatedPayeeDetail).phone.number.replace("-", "");
        }

        return updatedPayeeDetail;
    }

    protected AddPayeeDetail collectPayeeForSave() {
        AddPayeeDetail updatedPayeeDetail;

        // Unlike collectPayeeDetail, the managed branch copies every field, including both account
        // numbers, into payeeDetail itself and returns it.
        if (managedPayee) {
            payeeDetail.name = nameEditText.getText().toString();
            payeeDetail.nickName = nickNameEditText.getText().toString();
            payeeDetail.accountNumber = accountEditText.getText().toString();
            payeeDetail.accountNumberConfirmed = accountConfirmEditText.getText().toString();
            if(payeeDetail.isZipRequired) {
                payeeDetail.zip = manageZipEditText.getText().toString();
            }
            updatedPayeeDetail= payeeDetail;
        } else {
            updatedPayeeDetail = collectUnmanagedPayee();
        }
        return updatedPayeeDetail;
    }

    /**
     * Whether or not entered account number passes validation of matching
     * @return if accounts match
     */
    private boolean accountNumbersMatch() {
        // This comparison is exact and case-sensitive, unlike the equalsIgnoreCase change check in
        // collectPayeeDetail.
        return accountEditText.getText().toString().equals(accountConfirmEditText.getText().toString());
    }

    protected boolean accountNumbersValid() {
        boolean ok = true;
        // Only managed payees have two account entries to compare; for unmanaged payees the result
        // is always true.
        if (managedPayee) {
            ok &= accountNumbersMatch();
            return ok;
        } else {
            return ok;
        }
    }

    /**
     * Whether a field that may hold changes is focused; records it in hasChanges.
     */
    @Override
    public boolean isModalShowing() {
        // Treats focus on a field as a sign of changes. It checks three cases: a managed payee, an
        // unmanaged payee being added, and an unmanaged payee being edited. On a match it sets
        // hasChanges and returns true, and it never clears hasChanges.
        boolean ok = false;
        if (managedPayee) {
            if (nameEditText.hasFocus() || nickNameEditText.hasFocus() || accountEditText.hasFocus()
                    ||accountConfirmEditText.hasFocus() || manageZipEditText.hasFocus()) {
                hasChanges = true;
                ok = true;
            }
        } else if ((!managedPayee) && (!(item instanceof PayeeDetail))) {
            // When adding an unmanaged payee, a picked state (stateValid false) also counts as a
            // change even if no field has focus.
            if (phoneEditText.hasFocus() || addressLine1EditText.hasFocus() || cityEditText.hasFocus() || zipEditText.hasFocus()
                    || memoEditText.hasFocus() || addressLine2EditText.hasFocus() || phoneEditText.hasFocus()
                    || phoneEditText.hasFocus() || !stateValid) {
                hasChanges = true;
                ok = true;
            }
        } else {
            // When editing an unmanaged payee, a spinner code that differs, ignoring case, from
            // the loaded region counts as a change. originalRegion must already have been set by
            // populateFields.
            if (nameEditText.hasFocus() || nickNameEditText.hasFocus() || phoneEditText.hasFocus()
            || addressLine1EditText.hasFocus() || addressLine2EditText.hasFocus() || cityEditText.hasFocus()
            || !originalRegion.equalsIgnoreCase(getSelectedStateCode()) || zipEditText.hasFocus() || memoEditText.hasFocus()) {
                hasChanges = true;
                ok = true;
            }
        }
        return ok;
    }

    protected void savePayee() {
        // hasChanges is recorded before focus is cleared below, because isModalShowing decides
        // from the focused field.
        hasChanges = isModalShowing();
        // A managed account mismatch skips field validation and the request entirely, and shows
        // the mismatch error on the re-enter field.
        if (accountNumbersValid()) {
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }

            LinearLayout lay = (LinearLayout) rootView.findViewById(R.id.bank_edit_payee_container);
            // When validation fails, the global banner is shown; otherwise the error container is
            // hidden and the request is sent.
            if (hasValidationErrors()) {
                showGlobalError();
                scrollToTop();

            } else {
                lay.setVisibility(View.GONE);

                if (editMode) {
                    Map<String, String> headers = new HashMap<String, String>();
                    // An edit is sent with an X-HTTP-Method-Override header of PUT, together with
                    // the collected payee and the original PayeeDetail item.
                    headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
                    new ModifyPayeeServiceCallRetro(DiscoverActivityManager.getActiveActivity(), headers, collectPayeeDetail(), getOriginalPayeeDetail()).makeRequest();
                } else {
                    new AddPayeeServiceCallRetro(DiscoverActivityManager.getActiveActivity(),collectPayeeForSave(),false).makeRequest();
                }
            }
        } else {
            reenterAccountLayout.clearFocus();
            showLayoutError(reenterAccountLayout,getResources().getString(R.string.bank_edit_payee_acc_mismatch));
            showGlobalError();
            scrollToTop();
        }
        // Runs on every path, so after a save attempt focus always returns to the name field.
        nameEditText.requestFocus();
    }
    
	private boolean hasValidationErrors() {
		// In add mode, each required field is checked for a managed payee, and the zip is checked
		// only when one is needed. The item test is always met in add mode, so unmanaged payees
		// always go to validateUnmanagedFields. In edit mode no errorCheck runs; only error flags
		// already set on every layout are read, including layouts of the other payee type.
		boolean ok = false;
		if (!editMode) {
			if (managedPayee) {
				nickNameLayout.errorCheck("");
				accountLayout.errorCheck("");
				reenterAccountLayout.errorCheck("");
				if (payeeDetail.isZipRequired) {
					manageZipLayout.errorCheck("");
					ok = nickNameLayout.isErrorEnabled() || accountLayout.isErrorEnabled() || reenterAccountLayout.isErrorEnabled() || manageZipLayout.isErrorEnabled();
				} else {
					ok = nickNameLayout.isErrorEnabled() || accountLayout.isErrorEnabled() || reenterAccountLayout.isErrorEnabled();
				}
			} else if (!(item instanceof PayeeDetail)) {
				ok = validateUnmanagedFields();
			}
		} else {
			ok = nameLayout.isErrorEnabled() || nickNameLayout.isErrorEnabled() || phoneLayout.isErrorEnabled()
					|| addressLine1Layout.isErrorEnabled() || addressLine2Layout.isErrorEnabled() || cityLayout.isErrorEnabled()
					|| zipLayout.isErrorEnabled() || accountLayout.isErrorEnabled() || reenterAccountLayout.isErrorEnabled() || memoLayout.isErrorEnabled()
					|| manageZipLayout.isErrorEnabled();
		}
		return ok;
	}

	 private boolean validateUnmanagedFields() {
         phoneLayout.errorCheck("");
         addressLine1Layout.errorCheck("");
         cityLayout.errorCheck("");
         zipLayout.errorCheck("");
         updateStateSpinnerError();
         return phoneLayout.isErrorEnabled() || addressLine1Layout.isErrorEnabled() || addressLine2Layout.isErrorEnabled()
                 || cityLayout.isErrorEnabled() || zipLayout.isErrorEnabled() || memoLayout.isErrorEnabled() || stateValid;

     }

    /**
     * Determine if a currently edited item was edited from an existing payee and return
     * original existing {@link PayeeDetail} object if edit is occurring. If edit is not occuring,
     * return null
     * @return the original {@link PayeeDetail} object that was previously passed in
     * to launch screen or null if edit is not currently occurring
     */
    protected PayeeDetail getOriginalPayeeDetail() {
        if (item instanceof PayeeDetail) {
            return (PayeeDetail)item;
        } else {
            return null;
        }
    }

    /**
     * Return to previous screen without making changes to underlying model.
     */
    protected void cancelEdit() {
        // Asks for confirmation when a field holds focus or changes were recorded earlier, and
        // otherwise leaves at once.
        if(isModalShowing() || hasChanges) {
        	BankConductor.showAreYouSureModal(this);
        } else {
			navigateBack();
		}
    }

    /**
     * navigate back to the previous page and reset its state
     */
	final void navigateBack () {
		// Returns to the pay-bills screen after an add or to the payee detail screen after an
		// edit. It does nothing if the active activity is not a BankDrawerActivity. It is
		// package-private so that NavigateBackListener can call it.
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof BankDrawerActivity) {
			final BankDrawerActivity bankDrawerActivity = (BankDrawerActivity) activity;
			if (!editMode) {
				bankDrawerActivity.popBackToFragment(BankPayBillsMasterFragment.class);
			} else {
				bankDrawerActivity.popBackToFragment(PayeeDetailFragment.class);
			}
		}
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity is cast to DiscoverBaseActivity before the instanceof check, so the active
        // activity must be one. The work below runs only while this fragment is the activity's
        // current fragment.
        DiscoverBaseActivity activity = (DiscoverBaseActivity)DiscoverActivityManager.getActiveActivity();
        Fragment f = activity.getCurrentFragment();
        if((activity instanceof BankDrawerActivity)&&(f.getClass().getSimpleName().equalsIgnoreCase(BankAddUpdatePayeeFragment.class.getSimpleName()))) {
            Bundle args = getArguments();
            // outState is pointed at the arguments bundle, so the puts below land in the
            // arguments, which onCreateView later reads as sArgs.
            if (args != null) {
                outState = args;
            }
            if ((sArgs != null) && (searchResult != null)) {
                outState.putSerializable("search-result", searchResult);
            }
            // For a managed payee, collecting here also copies the typed text into payeeDetail.
            AddPayeeDetail updatedPayee = collectPayeeForSave();
            if ((sArgs != null) && (updatedPayee != null)) {
                outState.putSerializable(KEY_NEW_PAYEE, updatedPayee);
            }
            // payeeDetail and searchResult are read back from the bundle that was just written, so
            // they now hold the stored values.
            sArgs = outState;
            payeeDetail = (AddPayeeDetail)sArgs.getSerializable(KEY_NEW_PAYEE);
            searchResult = (SearchPayeeResult)sArgs.getSerializable("search-result");
        }
    }

    @Override
    public void onBackPressed () {
        // Same decision as cancelEdit, except that the confirmation dialog is created and shown
        // directly.
        if((isModalShowing()) || (hasChanges)) {
			new AreYouSureCustomModal(this).showDialog();
		} else {
			navigateBack();
		}
    }

    @Override
    public boolean isBackPressDisabled() {
        return true;
    }

    @Override
    public void onClick(View view) {

        if (view.equals(saveButton)) {
            savePayee();
        } else if (view.equals(cancelButton)) {
            cancelEdit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the recorded changes so that a new instance starts without them.
        hasChanges = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        View view = this.getActivity().getCurrentFocus();
        // Only the text length is stored, which puts the cursor at the end of the text after
        // resume.
        if(view instanceof EditText)
            cursorPosition = ((EditText) view).getText().toString().length();
        saveDraftState();
    }

    /**
     * store into the sArgs the current field's data, as well as saved payee data for initial load w/ search
     */
    private void saveDraftState() {
        // Records changes when a field still has focus while pausing.
        if (isModalShowing()) {
            hasChanges = true;
        }

        // Drafts are kept only in add mode. The result of collectPayeeDetail is stored under the
        // unmanaged key for both payee types, and a managed payee also stores collectPayeeForSave
        // under the managed key, which populateFields prefers on resume.
        if ((sArgs != null) && (!editMode)) {
            sArgs.putSerializable(KEY_UNMANAGED_RESULT, collectPayeeDetail());
            if (managedPayee) {
                sArgs.putSerializable(KEY_MANAGED_RESULT, collectPayeeForSave());
            }
        }
    }

    private String getSelectedStateCode(){
        // Reads the code from the currently selected entry the same way onItemSelected does; for
        // example, "Guam (GU)" gives "GU". An entry without "(" is returned unchanged.
        String state = stateItems.get(stateSpinner.getSelectedItemPosition()).getText().toString();
        if(state.contains("(")){
        return state.substring((state.length())-3,(state.length())-1);
        } else {
            return state;
        }
    }

    /**
     * Returns a separate copy of a serializable value, or the value itself if it cannot be copied.
     */
    @SuppressWarnings("unchecked")
    private static <T> T copyOf(T value) {
        // Makes a separate copy by serializing the value to bytes and reading it back. Any
        // exception, such as a value that cannot be serialized, returns the original object
        // instead.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            return value;
        }
    }

    public void hideKeyboard() {
        // hide virtual keyboard
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Needs an attached activity and a non-null fragment view for the window token.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        // Drops references to the views and strings tied to the destroyed view hierarchy. The
        // scroll view's children are removed before the reference to it is dropped.
        super.onDestroyView();
        hideKeyboard();
        nameLayout = null;
        nickNameLayout = null;
        phoneLayout = null;
        addressLine1Layout = null;
        addressLine2Layout = null;
        cityLayout = null;
        zipLayout = null;
        accountLayout = null;
        reenterAccountLayout = null;
        memoLayout = null;
        nameEditText = null;
        nickNameEditText = null;
        phoneEditText = null;
        addressLine1EditText = null;
        addressLine2EditText = null;
        cityEditText = null;
        zipEditText = null;
        memoEditText = null;
        accountEditText = null;
        accountConfirmEditText = null;
        saveButton = null;
        cancelButton = null;
        verifiedAddressLayout = null;
        pendingLayoutRunnable = null;
        rootView = null;
        thisFragment = null;
        selectedStateCode = null;
        originalRegion = null;

        if(scrollView != null){
            scrollView.removeAllViews();
        }
        scrollView =  null;
        requiredFieldError = null;
        verifiedAddressLayout = null;
    }

    private void showLayoutError(final PayeeTextInputLayout layout, final String message) {
        // The error is shown from the layout's message queue, after work already posted there.
        // Each call overwrites the runnable kept in pendingLayoutRunnable.
        pendingLayoutRunnable = new Runnable() {
            @Override
            public void run() {
                layout.showError(message);
            }
        };
        layout.post(pendingLayoutRunnable);
    }

    public View getContentView() {
        // The root view is the parent that showGlobalError passes to the error banner.
        return rootView;
    }

    private void updateStateSpinnerError() {
        // Follows the same colour and error-text rules as the spinner's focus-lost handler,
        // without changing alpha: an error is shown while stateValid is true, meaning nothing has
        // been picked.
        if(stateValid) {
            stateSpinner.getBackground().setColorFilter(getResources().getColor(R.color.cmn_error_text), PorterDuff.Mode.SRC_ATOP);
            stateErrorText.setVisibility(View.VISIBLE);
        } else {
            stateSpinner.getBackground().setColorFilter(getResources().getColor(R.color.cmn_disable_12aplha_black),PorterDuff.Mode.SRC_ATOP);
            stateErrorText.setVisibility(View.GONE);
        }
    }
}

/*
 * Shared base for tablet passcode screens: it inflates one layout with four masked single-digit
 * boxes, a device-binding toggle, guideline text and remove and other-device sections, and wires
 * their clicks to separate listener classes. The four boxes live in a static array that each new
 * view rebinds, so the static helpers and every instance act on the most recently created screen.
 * Typing a digit moves focus to the next box, each resume clears the entry, getPasscodeText joins
 * the boxes, and showResultIndicator colours them green or red. Back handling compares a snapshot
 * taken by captureInitialState with the current toggle and first box, and treats the step
 * fragments as always changed. A bind response clears stored passcode data and shows the disabled
 * modal, while a bind error turns the toggle back on.
 */
package com.talrolio.mobile.bank.passcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.common.utils.PassCodeTwoButtonModel;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.event.BankBindServiceCallResponseObserver;
import com.talrolio.mobile.bank.passcode.ui.event.BankOnPasscodeSubmitEventListener;
import com.talrolio.mobile.bank.passcode.ui.event.UnbindPasscodeServiceCallResponseHandler;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3FragmentTablet;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.json.Name;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;
import com.talrolio.mobile.common.ui.widgets.PasscodeEditText;

import java.util.HashMap;
import java.util.Locale;

/**
 * Abstract Base class for all passcode screens
 */
public abstract class BankBasePasscodeFragmentTablet extends BaseFragment implements View.OnKeyListener,
ShowModalInterface, BankBindServiceCallResponseObserver<BindPasscodeResponse>, BankOnPasscodeSubmitEventListener, FragmentOnBackPressed {

    /**
     * Static, so the flag outlives any one fragment. When it is set, the next onCreate keeps the
     * current static arguments bundle instead of taking the new fragment's own, then clears the
     * flag so only that one creation skips.
     */
    public static boolean skipArgumentsOnce = false;

    // The arguments bundle
    public static Bundle arguments = Utils.getPrimaryBundle();

    // The device orientation.
    private int orientation;

    // Passcode fields
    protected static PasscodeEditText[] passcodeFields = new PasscodeEditText[4];

    private static String logTag = "PasscodeBaseFragment";

    // Passcode guideline related.
    public LinearLayout passcodeDisplay; // Display section
    /**
     * Guideline link, its close control and content text, plus the forgot-passcode link. All are
     * bound in bindViews, so they stay null until onCreateView has run.
     */
    public TextView guidelinesClose, guidelinesLink,guidelinesContent,forgotPasscode; // Display section
    /**
     * Sections the screen shows or hides; onResume checks whether otherDeviceLayout is visible to
     * decide if it focuses the first box and raises the keyboard.
     */
    public RelativeLayout otherDeviceLayout, paraFieldsLayout,removeLayout, mainLayout;

    // Device binding related.
    protected UnbindPasscodeServiceCallResponseHandler<BindPasscodeResponse> responseHandler;

    // View references.
    protected Context activityContext;
    /**
     * Same view as passcodeFields[0], since bindViews looks both up by R.id.passcode01.
     */
    public EditText firstField;
    protected TextView headerText, paragraphText;
    /**
     * Invisible at bind time; showValidState shows a green tick, showInvalidState a red cross, and
     * resetIndicators hides it again.
     */
    protected ImageView validationIcon;
    ImageView passcodeImage;

    // The attached context
    private Context attachedContext;

    // Resource ids for the header and paragraph text
    protected int headerResId, paragraphResId;

    // Initial values for dirty checks
    protected HashMap<String, String> initialValues = new HashMap<String, String>();
    /**
     * Rebuilt from the live toggle and first box each time isModalShowing takes its non-step
     * branch, then compared to initialValues.
     */
    protected HashMap<String, String> currentValues = new HashMap<String, String>();

    // Device binding toggle
    public DiscoverToggleSwitch passcodeToggle;

    /**
     * Delay in milliseconds that showResultIndicator passes to Handler.postDelayed before running
     * its follow-up after the green or red state.
     */
    protected int animationDelay = 1000;

    // Ids for the passcode fields.
    private final static int[] passcodeFieldIds = new int[4];
    static {
        // Box i of the static array is bound from passcodeFieldIds[i], so this order decides which
        // box is first to fourth in getPasscodeText.
        passcodeFieldIds[0] = R.id.passcode01;
        passcodeFieldIds[1] = R.id.passcode02;
        passcodeFieldIds[2] = R.id.passcode03;
        passcodeFieldIds[3] = R.id.passcode04;
    }

    // The main content.
    protected View rootView;



    /**
     * Created in onCreate from the application context; storePasscode and applyCustomerName write
     * through it, so they depend on onCreate having run.
     */
    protected PasscodeUtils passcodeUtils;

    // The activity that is active when the fragment is created
    private Activity cachedActivity;

    // Layout dimensions in pixels.
    float spacingPx, cardWidthPx, narrowWidthPx;

    private boolean ignoreToggle = false;

    /**
     * Screen density scale read in onCreate from the attached activity; at 1.5, one dp is 1.5 px.
     */
    float density;

    /**
     * Constructor
     */
    public BankBasePasscodeFragmentTablet() {
        // Captured at construction, before attach; setHeaderResource and setParagraphResource read
        // their strings through this activity.
        cachedActivity = DiscoverActivityManager.getActiveActivity();
    }

    @Override
    public void onBindResponse(final BindPasscodeResponse response, final NetworkServiceCall<?> serviceCall) {
        // Every bind response takes the success path: onBindSuccess clears stored data and shows
        // the disabled modal.
        onBindSuccess(response, serviceCall);
    }

    /**
     * Clears the text from the targeted {@code TextView}
     * 
     * @param target
     *            the text view
     */
    private static void clearText(final TextView target) {
        target.setText("");
    }

    /**
     * Backspace over the static boxes. It scans from the fourth box backwards, clears the first
     * non-empty one and returns it. With 1,2,_,_ it clears box 1 and returns it; when all are
     * empty nothing is cleared and box 0 is returned.
     */
    public static TextView clearLastFilledField() {
        final PasscodeEditText[] passcodeFields = BankBasePasscodeFragmentTablet.passcodeFields;
        for (int i = passcodeFields.length - 1; i >= 0; i--) {
            if (passcodeFields[i].length() > 0) {
                clearText(passcodeFields[i]);
                return passcodeFields[i];
            }
        }

        // Fall back to the first field when all fields are empty.
        return (passcodeFields[0]);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Kept because onCreate reads display metrics from it; the fragment lifecycle runs
        // onAttach before onCreate, so it is set by then.
        attachedContext = activity;

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        passcodeUtils = new PasscodeUtils(getActivity().getApplicationContext(), false);
        if (skipArgumentsOnce) {
            skipArgumentsOnce = false;
        } else {
            // This fragment's own arguments replace the shared static bundle; getArguments gives
            // null when no bundle was set.
            arguments = getArguments();
        }

        // Read once at creation; onConfigurationChanged does not update it.
        orientation = getActivity().getResources().getConfiguration().orientation;

        density = this.attachedContext.getResources().getDisplayMetrics().density ;

        int SpacingDp = 0 ;
        SpacingDp = 30;

        // 30 dp converted to pixels and truncated to an int before being stored as a float: 45 at
        // density 1.5, 60 at density 2.
        spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SpacingDp, getResources().getDisplayMetrics()) ;

        int Orientation_Default = 0;

        Orientation_Default = 428;

        // Default card width of 428 dp, for example 856 px at density 2; both branches below
        // recompute it.
        cardWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,Orientation_Default,getResources().getDisplayMetrics());

        // Smaller card sizes for hdpi screens up to 1280 pixels wide

        if ((this.attachedContext.getResources().getDisplayMetrics().density == 1.5) && ((this.attachedContext.getResources().getDisplayMetrics().widthPixels <= 1280))) {

            // This branch runs only at a density of exactly 1.5 with a width of at most 1280 px.
            // There the narrow width is 220 dp and the card 370 dp, that is 330 px and 555 px.
            int Orientation_Land = 0;

            Orientation_Land = 220;

            narrowWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,Orientation_Land,getResources().getDisplayMetrics());

            Orientation_Default = 370;

            cardWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,Orientation_Default,getResources().getDisplayMetrics());
        } else {

            // All other screens, including a 1.5-density screen wider than 1280 px: narrow width
            // 330 dp and card 428 dp, for example 660 px and 856 px at density 2.
            int Orientation_Land = 0;

            Orientation_Land = 330;

            narrowWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,Orientation_Land,getResources().getDisplayMetrics());

            Orientation_Default = 428;

            cardWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,Orientation_Default,getResources().getDisplayMetrics());
        }
    }

    public void captureInitialState() {
        // Snapshot of the toggle state and the first box's text that isModalShowing compares
        // against. Before this runs, initialValues is an empty map, which never equals the
        // two-entry current state, so any screen reads as changed.
        initialValues = buildFormState(passcodeToggle.isChecked(),
                passcodeFields[0].getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Returns the passcode text entered by customer
     * 
     * @return the passcode
     */
    public String getPasscodeText() {
        // Joins the four boxes in order, so 1,2,3,4 gives 1234. Empty boxes add nothing, so a
        // partial entry gives a shorter string such as 12.
        String value = "";
        for (int i = 0; i < passcodeFields.length; i++) {
            value += passcodeFields[i].getText();
        }

        return value;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(R.string.passcode_title);

        // Dismiss any existing dialogs when resuming.
        ((BankDrawerActivity) getActivity()).dismissCurrentDialog();

        // Clear the entered passcode
        resetFields();

        // Focus and the keyboard are forced only when the other-device section is visible;
        // resetFields has already cleared every box and focused the first.
        if (getOtherDeviceLayout().getVisibility() == View.VISIBLE) {
            passcodeFields[0].requestFocus();
            showKeyboardFor(0);
        }

        // The profile_passcode in-app message appears only when no modal is active, so it never
        // opens over an existing dialog.
        if ((false) == DiscoverModalManager.hasActiveModal()) {
            BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "profile_passcode");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.bank_passcode_base_layout_tab, null);

        // Assigns the layouts, the static boxes and the listeners, so it has to run before
        // anything else reads those fields.
        bindViews(rootView);

        final String fromDeeplinkParama = BankUser.instance().getDeepLinkValue();

        /*
         * If the deep link targets the passcode screen, mark the deep link
         * navigation as done.
         */
        if (fromDeeplinkParama.equalsIgnoreCase(getResources().getString(
                R.string.deeplink_value_passcode))) {
            BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
        }

        return rootView;
    }

    // Standard view binding.
    private void bindViews(final View container) {

        mainLayout = (RelativeLayout) container.findViewById(R.id.passcode_main_layout);

        validationIcon = (ImageView) container.findViewById(R.id.validation);
        // INVISIBLE rather than GONE, so the icon keeps its space in the layout until a result
        // state shows it.
        validationIcon.setVisibility(View.INVISIBLE);

        passcodeImage = (ImageView) container.findViewById(R.id.passcode_img);

        final SharedPreferences preference = DiscoverActivityManager.getActiveActivity().getApplicationContext()
                .getSharedPreferences("PASS_CODE_ANIM_DETAILS", Context.MODE_PRIVATE);

        preference.getString("passcodeImageNamePort", "");
        passcodeImage.setBackgroundResource(R.drawable.passcode_image);

        guidelinesContent = (TextView) container.findViewById(R.id.guidelines_content);
        guidelinesClose = (TextView) container.findViewById(R.id.guidelines_close_bank);
        guidelinesLink = (TextView) container.findViewById(R.id.passcodeGuidelines);
        passcodeDisplay = (LinearLayout) container.findViewById(R.id.passcodedisplay);
        passcodeToggle = (DiscoverToggleSwitch) container.findViewById(R.id.passcode_toggle);
        forgotPasscode = (TextView) container.findViewById(R.id.passcode_forgot) ;
        otherDeviceLayout = (RelativeLayout) container.findViewById(R.id.passcode_other_device);
        paraFieldsLayout = (RelativeLayout) container.findViewById(R.id.passcode_para_fields);
        removeLayout = (RelativeLayout) container.findViewById(R.id.passcode_remove_layout);

        firstField = (EditText) container.findViewById(R.id.passcode01);

        // Starts unchecked. No change listener is attached here; only enableToggleListener or
        // setUnbindHandler installs one.
        passcodeToggle.setChecked(false);

        // Each control gets its own listener class that holds this fragment.
        forgotPasscode.setOnClickListener(new BankBasePasscodeFragmentTablet$1(this));

        guidelinesLink.setOnClickListener(new BankBasePasscodeFragmentTablet$2(this));

        guidelinesClose.setOnClickListener(new BankBasePasscodeFragmentTablet$3(this));

        headerText = (TextView) container.findViewById(R.id.headerTV);
        paragraphText = (TextView) container.findViewById(R.id.passcode_paragraph);
        // The hosting activity at bind time, which may differ from cachedActivity captured in the
        // constructor.
        activityContext = getActivity();

        // Setup the passcode fields.
        for (int i = 0; i < 4; i++) {
            // Overwrites the shared static array, so every instance and the static helpers now act
            // on this view's boxes. setupFields, called after this loop, reads the array, so this
            // order is needed.
            passcodeFields[i] = (PasscodeEditText) container.findViewById(passcodeFieldIds[i]);
        }

        final Button removeBtnYes = (Button) container.findViewById(R.id.buttonRemove);
        final TextView removeBtnNo = (TextView) container.findViewById(R.id.linkNoThanks_passcode_remove);
        // The remove section and the second confirmation section each have a button and a text
        // link, each wired to its own listener class.
        removeBtnYes.setOnClickListener(new BankBasePasscodeFragmentTablet$4(this));

        removeBtnNo.setOnClickListener(new BankBasePasscodeFragmentTablet$5(this));

        final Button noBtnYes = (Button) container.findViewById(R.id.buttonYes);
        final TextView noBtnNo = (TextView) container.findViewById(R.id.linkNoThanks);
        noBtnYes.setOnClickListener(new BankBasePasscodeFragmentTablet$6(this));

        noBtnNo.setOnClickListener(new BankBasePasscodeFragmentTablet$7(this));


        // Setup fields and put the cursor in the right spot.
        setupFields();
        // Runs after setupFields, so the listeners are already attached when the boxes are cleared
        // and the first one is focused.
        resetFields();
        passcodeImage.setBackgroundResource(R.drawable.passcode_image);
    }


    // Standard way to set paragraph text.
    protected void setParagraphResource(final int paragraphResourceId) {
        // The resource text is parsed as HTML, so markup in the string renders as styled text; the
        // id is kept in paragraphResId.
        paragraphText.setText(Html.fromHtml(cachedActivity.getResources().getString(paragraphResourceId)));
        paragraphResId = paragraphResourceId;
    }

    protected void setHeaderResource(final int headerResourceId) {
        headerText.setText(Html.fromHtml(cachedActivity.getResources().getString(headerResourceId)));
        headerResId = headerResourceId;
    }

    public void showGuidelines(){
        // Reveals the guidelines block and hides the link that opened it. The content text differs
        // when PasscodeUtils.ssoUser is set.
        passcodeDisplay.setVisibility(View.VISIBLE);
        guidelinesLink.setVisibility(View.GONE);
        BankTrackingHelper.trackPageById(R.string.passcode_guidelines);
        final Context context = DiscoverActivityManager.getActiveActivity();
        setLinkifiedHtml(PasscodeUtils.ssoUser ? context.getString(R.string.passcode_dialog_bank_sso_guidelines_content) :
            context.getString(R.string.passcode_dialog_guidelines_content),
            guidelinesContent);

        BankDrawerActivity myActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

    }

    /**
     * Displays the provided {@code htmlText} in a {@code TextView}
     * 
     * @param htmlText
     *            the text to display
     * @param target
     *            the text view reference
     */
    public void setLinkifiedHtml(final String htmlText, final TextView target) {
        target.setText(Html.fromHtml(htmlText));
        // After HTML parsing, only phone numbers in the text become tappable links, because
        // PHONE_NUMBERS is the only Linkify mask passed.
        Linkify.addLinks(target, Linkify.PHONE_NUMBERS);
    }

    // Action bar title for passcode pages.
    @Override
    public int getActionBarTitle() {
        return R.string.profiles_settings_title;
    }

    // Main menu location for passcode pages.
    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.PROFILE_AND_SETTINGS;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.PROFILE_AND_SETTINGS;
    }

    protected boolean isValidPasscode(final String validate) {
        // Delegates to the static PasscodeUtils check; being protected, it can be overridden.
        return PasscodeUtils.isValidPasscode(validate);
    }

    public RelativeLayout getRemoveLayout(){
        return removeLayout;
    }

    public RelativeLayout getParaFieldsLayout(){
        return paraFieldsLayout;
    }

    public RelativeLayout getOtherDeviceLayout(){
        return otherDeviceLayout;
    }

    public TextView getPasscodeGuidelines(){
        return guidelinesLink;
    }

    private void setupFields() {
        // The first three boxes share a setup whose watcher carries the box index; the fourth box
        // gets its own setup and watcher class.
        setupField(0);
        setupField(1);
        setupField(2);
        setupLastField();
    }

    protected void setupField(final int fieldIndex) {
        final PasscodeEditText field = passcodeFields[fieldIndex];
        // Key events go to onKey, which forwards only key-up events to the activity.
        field.setOnKeyListener(this);
        // The touch listener is given the box index so it knows which box it serves.
        field.setOnTouchListener(new BankBasePasscodeFragmentTablet$PasscodeTouchListner(this, fieldIndex));
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        field.addTextChangedListener(new BankBasePasscodeFragmentTablet$8(this, fieldIndex));
    }

    protected boolean onFieldTextChanged(final int fieldIndex, final Editable editable) {
        final PasscodeEditText field = passcodeFields[fieldIndex];
        // Re-applies masking if another transformation was set, so typed digits stay hidden.
        if (!(field.getTransformationMethod() instanceof PasswordTransformationMethod)) {
            field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // With 7 typed in box 0, box 1 gets focus and true is returned. Any other non-empty text,
        // such as a letter or a pasted 12, is cleared. Empty text leaves the box alone and returns
        // false.
        if (isSingleDigit(editable)) {
            getNextField(fieldIndex).requestFocus();
            return true;
        } else if (!isEmpty(editable)) {
            clearText(field);
        }
        return false;
    }


    private TextView getNextField(final int fieldIndex) {
        // Gives the next box for indices 0 to 2; for box 3 it returns box 3 itself, so focus stays
        // on the last box.
        if (fieldIndex < passcodeFields.length - 1) {
            return passcodeFields[fieldIndex + 1];
        } else if (fieldIndex < 0) {
            return passcodeFields[0];
        } else {
            return passcodeFields[passcodeFields.length - 1];
        }
    }

    private boolean isSingleDigit(final CharSequence value) {
        // Length 1 plus containment in the digit string makes this a check for exactly one ASCII
        // digit.
        return value.length() == 1 && new String("1234567890").contains(value);
    }

    private boolean isEmpty(final CharSequence value) {
        return value.length() == 0;
    }

    public void resetFields() {
        // Clears every shared box, then focuses the first; bindViews and each onResume call this.
        for (final PasscodeEditText field : passcodeFields) {
            clearText(field);
        }
        passcodeFields[0].requestFocus();
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        /* Don't handle down events */
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning false leaves the down event unconsumed, so the box's normal handling runs.
            return false;
        }
        // Key-up is passed to the activity, and its result decides whether the event counts as
        // consumed.
        return super.getActivity().onKeyUp(keyCode, event);
    }

    int firstEmptyIndex() {
        // Index of the first empty box from the start, for example 2 for 1,2,_,_. When all four
        // are filled it returns 0, the same as for an empty form.
        for (int i = 0; i < passcodeFields.length; i++) {
            if (passcodeFields[i].length() == 0) {
                return i;
            }
        }

        return (0);
    }

    protected void showKeyboardFor(final int fieldIndex) {
        final InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the keyboard without forcing it, so the system may not show it.
        manager.showSoftInput(passcodeFields[fieldIndex], InputMethodManager.SHOW_IMPLICIT);
    }

    protected void showKeyboard(final View view) {
        final InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        final Activity activity = getActivity();
        // Does nothing when the fragment is detached or no view holds focus.
        if (activity != null) {
            final View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    private void setupLastField() {
        // Same setup as setupField, but fixed to index 3 and with its own watcher class.
        final PasscodeEditText field = passcodeFields[3];
        field.setOnKeyListener(this);
        field.setOnTouchListener(new BankBasePasscodeFragmentTablet$PasscodeTouchListner(this, 3));
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        field.addTextChangedListener(new BankBasePasscodeFragmentTablet$9(this));
    }

    protected void showResultIndicator(final boolean valid) {
        // Valid input turns the boxes green with a tick; invalid input turns them red with a
        // cross. Either way a follow-up runs after animationDelay ms on a Handler bound to the
        // calling thread's looper.
        if (valid) {
            showValidState();
            new Handler().postDelayed(new BankBasePasscodeFragmentTablet$10(this), animationDelay);
        } else {
            showInvalidState();
            new Handler().postDelayed(new BankBasePasscodeFragmentTablet$11(this), animationDelay);
        }
    }

    protected void storePasscode(final String passcode) {
        try {
            this.passcodeUtils.storePasscode(passcode);
        } catch (final Exception e) {
        }
    }

    protected void showValidState() {
        for (int i = 0; i < 4; i++) {
            passcodeFields[i].setBackgroundResource(R.drawable.rectangle_green);
        }

        validationIcon.setImageResource(R.drawable.tick_green);
        validationIcon.setVisibility(View.VISIBLE);
    }

    protected void showInvalidState() {
        for (int i = 0; i < 4; i++) {
            passcodeFields[i].setBackgroundResource(R.drawable.rectangle_red);
        }
        validationIcon.setImageResource(R.drawable.x_red);
        // Only the invalid state sets a content description, so screen readers announce the
        // incorrect-passcode text.
        validationIcon.setContentDescription(getResources().getText(R.string.talk_back_passcode_incorrect));
        validationIcon.setVisibility(View.VISIBLE);
    }

    public void resetIndicators() {
        for (int i = 0; i < 4; i++) {
            // Restores the neutral box background and hides the icon, undoing either result state.
            passcodeFields[i].setBackgroundResource(R.drawable.rectangle_passcode);
        }
        validationIcon.setVisibility(View.INVISIBLE);
    }
    
    /**
     * This function store the customer Name based on the customer Login
     */
    protected void applyCustomerName() {
        /**
         * Name information is user based and this has to set based on the customer information.
         */
        final Customer customer = BankUser.instance().getCustomerInfo();
        Name name = null;
        final StringBuilder builder = new StringBuilder("");

        if (customer != null) {
            name = customer.name;
        }

        // A null customer, a null name or an empty type leaves the builder empty, and that empty
        // value is what gets stored.
        if (name != null && name.type != null && !name.type.isEmpty()) {
            // Lower-cased and then capitalised, so "SMITH" becomes "Smith".
            final String customerBlueName = name.type.toLowerCase(Locale.US);
            builder.append(customerBlueName.substring(0, 1).toUpperCase(Locale.US)
                    + customerBlueName.substring(1));

        }

        // Prefix a line feed when the name is longer than 17 characters
        if (builder.toString().length() > 17) {
            // For example, an 18-character name is stored as a line feed plus the name, 19
            // characters in all; a 17-character name stays on one line.
            builder.insert(0, "\n");
        }

        passcodeUtils.storeCustomerName(builder.toString());
        String email = Globals.getCurrentUserEmail();
        // The email is written only when it is longer than one character; otherwise nothing is
        // stored for it.
        if (email != null && email.length() > 1) {
            passcodeUtils.storeUserEmail(email);
        }
    }

    /**
     * Builds {@link HashMap} of the current form data
     * 
     * @return the {@link HashMap} object representing the form data
     */
    public HashMap<String, String> buildFormState(final boolean passcodeToggleStatus,
            final String passcodeFieldValue) {
        // The toggle is stored as the string true or false under passToggle and the box text under
        // passField, so HashMap.equals compares two snapshots by value.
        final HashMap<String, String> state = new HashMap<String, String>();
        if (passcodeToggleStatus) {
            state.put("passToggle", "true");
        } else {
            state.put("passToggle", "false");
        }

        state.put("passField", passcodeFieldValue);

        return state;
    }

    @Override
    public boolean isModalShowing() {
        // The form is dirty in the passcode step screens or when the
        // initial values have changed
        boolean result = false;
        // Asks the drawer activity which fragment is currently shown, which need not be this one.
        final BankDrawerActivity nvmDrawerActivity = (BankDrawerActivity) getActivity();
        final Fragment currentFragment = nvmDrawerActivity.getCurrentContentFragment();

        // On any of the six step screens the form counts as changed whatever was entered, so back
        // always asks for confirmation there.
        if (currentFragment instanceof BankPasscodeEnableStep2FragmentTablet) {
            result = true;

        } else if (currentFragment instanceof BankPasscodeUpdateStep2FragmentTablet) {
            result = true;

        } else if (currentFragment instanceof BankPasscodeUpdateStep3FragmentTablet) {
            result = true;

        } else if (currentFragment instanceof BankPasscodeSetupStep2FragmentTablet) {
            result = true;

        } else if(currentFragment instanceof BankPasscodeForgotStep1FragmentTablet){
            result = true;

        } else if(currentFragment instanceof BankPasscodeForgotStep2FragmentTablet){
            result = true;

        } else {
            // Elsewhere only the toggle and box 0 are compared: typing a digit in box 0 or
            // flipping the toggle marks the screen as changed, while digits only in boxes 1 to 3
            // do not.
            currentValues = buildFormState(passcodeToggle.isChecked(),
                    passcodeFields[0].getText().toString());
            if (!initialValues.equals(currentValues)) {
                result = true;
            }

        }

        return result;
    }

    @Override
    public void onBackPressed() {
        if (isModalShowing()) {
            // A changed form shows a confirmation dialog with the cancel body text. An unchanged
            // form builds the same modal only to call navigateBack, without showing it.
            final AreYouSureGoBackModal cancelPasscode = new AreYouSureGoBackModal(this);
            cancelPasscode.setBodyTextId(R.string.are_you_sure_cancel_body);
            cancelPasscode.showDialog();
        } else {
            AreYouSureGoBackModal cancelPasscode = new AreYouSureGoBackModal(this);
            cancelPasscode.navigateBack();
        }
    }

    @Override
    public boolean isBackPressDisabled() {

        return false;
    }

    public void onBindSuccess(final BindPasscodeResponse response, final NetworkServiceCall<?> serviceCall) {
        // A new PasscodeUtils bound to the active activity clears the stored passcode data before
        // the disabled modal appears.
        final PasscodeUtils utils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
        utils.clearPasscodeData();

        this.showDisabledModal();
        // The toggle is switched off only after the modal is shown.
        this.passcodeToggle.setChecked(false);
    }

    @Override
    public boolean onBindError(final ErrorResponse errorResponse) {
        // A bind error switches the toggle back on.
        this.passcodeToggle.setChecked(true);
        return false;
    }

    public void enableToggleListener() {

        this.passcodeToggle.setOnCheckedChangeListener(new BankBasePasscodeFragmentTablet$12(this));

    }

    /**
     * Stores the handler in responseHandler, then installs a listener class different from the one
     * enableToggleListener installs on the same toggle.
     */
    public void setUnbindHandler(final UnbindPasscodeServiceCallResponseHandler<BindPasscodeResponse> bindPasscodeHandler) {

        this.responseHandler = bindPasscodeHandler;

        this.passcodeToggle.setOnCheckedChangeListener(new BankBasePasscodeFragmentTablet$13(this));
    }

    protected void showDisableDialog() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final BankCustomTwoButtonModal customTwoButtonDialog = new BankCustomTwoButtonModal(activity,
                R.string.passcode_dialog_disabled_title,
                R.string.passcode_dialog_disable_are_you_sure_content,
                R.string.passcode_dialog_disabled_title,
                R.string.dontdisable_passcode);

        // The need-help element is hidden before the button listeners, which each hold the dialog,
        // are attached.
        customTwoButtonDialog.hideNeedHelp();

        (customTwoButtonDialog.getOkButton()).setOnClickListener(
                new BankBasePasscodeFragmentTablet$14(this, customTwoButtonDialog));

        (customTwoButtonDialog.getCancelButton()).setOnClickListener(
                new BankBasePasscodeFragmentTablet$15(this, customTwoButtonDialog));
        // The disable page is tracked before the dialog is shown through the drawer activity.
        BankTrackingHelper.trackPageById(R.string.passcode_disable);
        final BankDrawerActivity nvmDrawerActivity = (BankDrawerActivity) activity;
        nvmDrawerActivity.showCustomAlert(customTwoButtonDialog);

    }

    private void bindDevice(final boolean shouldUnbind, final String passcode) {
        FacadeFactory.getBankOnBoardActivityFacade()
                .callBindDeviceServicecallRetro(DiscoverActivityManager.getActiveActivity(), passcode, true, null);
    }

    public void showGuidelinesModal() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final BankSimpleContentModal simpleDialog = new BankSimpleContentModal(activity,
                R.string.passcode_dialog_guidelines_title,
                R.string.passcode_guideline,
                R.string.close_text);

        simpleDialog.hideNeedHelp();
        // The close button's listener is given the dialog instance.
        simpleDialog.getButton().setOnClickListener(new BankBasePasscodeFragmentTablet$16(this, simpleDialog));

        final BankDrawerActivity nvmDrawerActivity = (BankDrawerActivity) activity;
        nvmDrawerActivity.showCustomAlert(simpleDialog);
    }

    /**
     * 
     * show disabled modal
     */
    protected void showDisabledModal() {

        final BankDrawerActivity myActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
        BankTrackingHelper.trackPageById(R.string.Passcode_Disable_Verify);
        final PassCodeModal modalWithButton_2 = new PassCodeModal(myActivity,
                R.string.passcodeg_modal_disabled_title,
                R.string.passcode_dialog_disabled_content,
                R.string.return_accountsummary);

        // The modal style is applied and need-help hidden before the button listener is attached
        // and the modal is shown.
        modalWithButton_2.applyModalStyle();
        modalWithButton_2.hideNeedHelp();

        modalWithButton_2.getButton().setOnClickListener(new BankBasePasscodeFragmentTablet$17(this, modalWithButton_2));
        ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
        myActivity.showCustomAlert(modalWithButton_2);
    }

    public void dismissModals() {
        final BankDrawerActivity nvmDrawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
        // Does nothing when no activity is active; otherwise it clears the modal manager's active
        // modal, then pops the top back-stack entry.
        if (null != nvmDrawerActivity) {
            if (nvmDrawerActivity instanceof BankDrawerActivity) {
                DiscoverModalManager.clearActiveModal();
                nvmDrawerActivity.getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Phones only: padding is reapplied on each configuration change and on view creation,
        // while tablets keep the layout's own padding.
        if(!BankDrawerActivity.isTablet) {
            applyPadding(newConfig);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!BankDrawerActivity.isTablet) {
            final Configuration newConfig = this.getActivity().getResources().getConfiguration();
            applyPadding(newConfig);
        }
    }

    private void applyPadding(final Configuration newConfig) {
        // getDimension returns pixels despite the Dp names; each value is truncated to an int for
        // setPadding.
        final int paddingLeftInDp = (int) (this.getResources().getDimension(R.dimen.paddingLeftInDp));
        final int paddingTopInDp = (int) (this.getResources().getDimension(R.dimen.paddingTopInDp));
        final int paddingRightInDp = (int) (this.getResources().getDimension(R.dimen.paddingRightInDp));
        final int paddingBottomInDp = (int) (this.getResources().getDimension(R.dimen.paddingBottomInDp));
        this.getResources().getDisplayMetrics();

        // Landscape uses the left value on both sides and portrait the right value on both sides;
        // top and bottom are the same in both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(mainLayout != null) {
                mainLayout.setPadding(paddingLeftInDp, paddingTopInDp, paddingLeftInDp, paddingBottomInDp);
            }
        }
        else if (mainLayout != null) {
            mainLayout.setPadding(paddingRightInDp, paddingTopInDp, paddingRightInDp, paddingBottomInDp);
        }
    }
    public boolean hasStoredPasscode() {
        // True only when a passcode is reported stored and reading it returns non-null. An
        // exception while reading is printed and counts as no passcode.
        final PasscodeUtils utils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
        String user_pas = null;
        try {
            if (utils.isPasscodeStored()) {
                user_pas = utils.getStoredPasscode();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return (user_pas != null);
    }

    protected void showCreatedModal(final int titleResourceId, final int alertTextResourceId, final boolean alertTitle) {

        final Activity activity = DiscoverActivityManager.getActiveActivity();

        final PassCodeTwoButtonModel modalTwoButton = new PassCodeTwoButtonModel(activity);

        BankTrackingHelper.trackPage("Passcode_Created_Modal-pg");
        modalTwoButton.setTitle(titleResourceId);
        // Passing true turns the title orange; the button labels come from the enable-fingerprint
        // and confirm-action strings.
        if (alertTitle) {
            modalTwoButton.setTitleColorOrange();
        }
        modalTwoButton.setAlertTextResource(alertTextResourceId);

        modalTwoButton.hideNeedHelp();

        modalTwoButton.setOkButtonText(R.string.enable_fingerprint_button_txt);
        modalTwoButton.setCancelButtonText(R.string.dpl_confirm_action_button_text);

        modalTwoButton.getOkButton().setOnClickListener(new BankBasePasscodeFragmentTablet$19(this, modalTwoButton));

        modalTwoButton.getCancelButton().setOnClickListener(new BankBasePasscodeFragmentTablet$20(this, modalTwoButton));

        // Shown through showCustomAlertDialog, while the other modals here use the drawer
        // activity's showCustomAlert.
        showCustomAlertDialog(modalTwoButton);

    }

    /**
     * The backspace key of a passcode field (PasscodeEditText, through the bank's login facade):
     * the last digit entered goes.
     *
     * @return the field cleared, where typing goes on
     */
    public static TextView getPasscodeField() {
        // Returns the same box clearLastFilledField clears, or box 0 when all boxes are empty.
        return clearLastFilledField();
    }
}

/*
 * Drives the tablet check-deposit entry screen: the user picks a destination account, types an
 * amount and captures front and back check images, then a deposit submission activity is launched.
 * Form state lives partly in static fields and in the shared static savedBundle, which onPause,
 * onSaveInstanceState and onConfigurationChanged write and onCreateView reads back as arguments,
 * so a rebuilt fragment restores amount, account and error flags. Restoration, then submit-error
 * and then submit-result handling run in onResume, but only while this fragment is the drawer
 * activity's current content. Capture results arrive in onActivityResult, which records the
 * capture type, keeps image bytes in static arrays and opens a preview activity, while server
 * errors come through handleError.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.deposit.helper.uni.RenbedexMIDIData;
import com.talrolio.mobile.bank.deposit.services.GetAccountLimitsServiceCallRetro;
import com.talrolio.mobile.bank.deposit.services.MCDHelpModalServerCallRetro;
import com.talrolio.mobile.bank.deposit.services.SubmitCheckDepositCall;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.error.BankExceptionHandler;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.widgets.AccountSpinnerData;
import com.talrolio.mobile.bank.ui.widgets.DepositCheckTextInputLayout;
import com.talrolio.mobile.bank.ui.widgets.ScalableImage;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.SpinnerData;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.EncryptionUtil;
import com.talrolio.mobile.common.uiwidget.CmnButton;
import com.talrolio.mobile.common.uiwidget.CmnEditText;
import com.talrolio.mobile.common.uiwidget.CmnSpinner;
import com.talrolio.mobile.common.uiwidget.CmnTextInputLayout;
import com.talrolio.mobile.common.uiwidget.CmnTextView;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for account rows built in showAccountPopup, as the error delegate
 * whose handleError receives server deposit errors, and as the back-press handler that asks for
 * confirmation once the form has been touched.
 */
public class BankDepositCheckLandingFragment extends BaseFragment implements
OnClickListener, BankErrorHandlerDelegate, ShowModalInterface,
FragmentOnBackPressed {
    /**
     * Static, so it is shared by every instance; onDestroyView sets it back to null together with
     * errorLabel and amountErrorLabel.
     */
    private static ScrollView scrollView;
    private static final String TAG = BankDepositCheckLandingFragment.class
            .getSimpleName();

    /**
     * Static bundle shared across instances and rotations. onPause, onSaveInstanceState and
     * onConfigurationChanged write into it, and onCreateView reads it in place of the fragment
     * arguments whenever it holds any key.
     */
    public static Bundle savedBundle = Utils.getPrimaryBundle();

    public static TextView errorLabel;
    public static TextView amountErrorLabel;
    /**
     * Read from the "frontImagepath" key by restoreAmount on non-tablet layouts only;
     * restoreCheckImages deletes and hides the images while it is false and reloads them while it
     * is true.
     */
    public static boolean hasFrontImage = false;

    public String imagePath;
    /**
     * Set true each time a capture or preview is launched from this screen, and reset to false at
     * the start of onCreateView.
     */
    public static boolean captureInProgress = false;
    /**
     * Becomes true the first time checkCoachMark finds the stored preference still at its default;
     * nothing in this class sets it back to false.
     */
    public static boolean displayCoachMark = false;
    /**
     * When true, selectDefaultAccount reads or writes the account saved in preferences for the
     * current user instead of just taking the first eligible account, then sets the flag false so
     * this happens once.
     */
    public static boolean pendingDefaultAccount = false;
    /**
     * Picture bytes from the last front capture result, passed on to the preview activity; set to
     * null when the capture activity returns RESULT_CANCELED.
     */
    public static byte[] frontImageData;
    /**
     * Back-side counterpart of frontImageData, filled from a request code 2 result and cleared
     * with it on cancel.
     */
    public static byte[] backImageData;
    /**
     * Passed as the front image extra when an existing front image is opened for preview by
     * frontLayoutListener; backImageCache plays the same role for the back side.
     */
    public static byte[] frontImageCache = null;
    public static byte[] backImageCache = null;

    /**
     * When set, the next qualifying onResume empties the amount field, removes "amount" from
     * arguments so it is not restored, and resets the flag.
     */
    public static boolean clearAmountPending = false;

    /**
     * Amount text and image path recorded by onCreateView, rebuilt on every creation except the
     * one that follows a configuration change.
     */
    public static HashMap<String, String> initialValues = new HashMap<String, String>();
    public static HashMap<String, String> valuesCache = new HashMap<String, String>();

    /**
     * Rebuilt by each showAccountPopup call; dismissed when an account row is picked and when the
     * configuration changes.
     */
    PopupWindow accountPopup;

    Button depositNowButton;
    ScalableImage frontCheckImageView;
    ScalableImage backCheckImageView;
    TextView amountView;
    TextView disclosureText;
    CmnButton frontRetakeButton;
    CmnButton backRetakeButton;
    ImageView helpIcon;
    LinearLayout frontImageLayout;
    LinearLayout backImageLayout;
    LinearLayout singleAccountLayout;
    LinearLayout bodyLayout;
    RelativeLayout depositNowHolder;
    RelativeLayout disclosureContainer;
    /**
     * Last file resolved by loadCheckImage from the app's private files directory.
     */
    File checkImageFile;
    /**
     * Set when the front retake button starts a capture, and cleared after a result is processed
     * in the first onActivityResult branch.
     */
    boolean frontCaptureRequested;

    /**
     * Image file name being previewed, assigned just before onActivityResult launches the preview
     * activity.
     */
    String previewImageKey;

    LinearLayout bannerContainer;
    String selectedAccountId;
    private TextView spinnerErrorText;

    /**
     * Holds the most recent runnable posted to a layout; onResume and postAmountError both
     * overwrite it.
     */
    private Runnable pendingRunnable;
    ReviewCheckDepositTableCellTablet reviewCell;
    public CmnSpinner accountSpinner;
    CmnEditText amountEdit;
    DepositCheckTextInputLayout amountLayout;
    CmnTextView toAccountView;
    CmnTextView toAmountView;
    /**
     * Result of the last validateAmount call made by depositListener.
     */
    boolean amountValid;

    ArrayList<SpinnerData> spinnerData;
    ArrayList<AccountSpinnerData> accountSpinnerData;

    BannerMessage bannerMessage;

    // Decoded bitmap options for setting inSampleSize
    final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private final int unitValue = 1;
    /**
     * Key under which onConfigurationChanged stores whether the amount field shows an error;
     * onResume reads the same key by its literal text, so the two must change together.
     */
    private final String amountErrorKey = "isAmountError";
    /**
     * Key for whether the image error label was visible at the last configuration change; onResume
     * reads it to show the image error again.
     */
    private final String imageErrorKey = "isImageError";

    // Set once the user has started entering deposit details; used to confirm
    // leaving the screen.
    boolean amountEntered = false;
    /**
     * Account picked in the popup, restored from saved state or chosen by selectDefaultAccount;
     * onSaveInstanceState stores it under "item".
     */
    public Account selectedAccount = null;

    /**
     * Account used for submission. depositListener sets it from the spinner, showSelectedAccount
     * sets it for a single eligible account, and handleSubmitResult falls back to the spinner or
     * selectedAccount while it is still null.
     */
    Account defaultAccount = null;
    /**
     * Takes focus off the amount field, when it has it, before building the account popup.
     */
    private final OnClickListener popupClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (amountEdit != null) {
                if (amountEdit.hasFocus()) {
                    amountEdit.clearFocus();

                }
            }

            showAccountPopup();
        }
    };

    /**
     * True while no real account is chosen: set for the "Select Account" placeholder and read by
     * updateAccountErrorState; a true value also stops depositListener from submitting.
     */
    boolean accountError = false;
    /**
     * Bitmap shared between loadCheckImage, which decodes it, and setDrawableAsBackground, which
     * wraps it in a drawable; the decode must come first.
     */
    Bitmap decodedBitmap = null;

    /**
     * Capture type stored in BankUser after a successful front capture. onActivityResult takes its
     * first branch while the stored front type is 0, which the image layout listeners set when
     * neither image file exists.
     */
    int frontCaptureType = 1;
    /**
     * Back-side capture type, stored after a successful back capture and by backLayoutListener
     * before it starts a new capture.
     */
    int backCaptureType = 1;
    private View rootView = null;

    /**
     * Returns false so touches on the root view still reach the normal view handling.
     */
    private final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            return false;

        }
    };

    /**
     * Starts a new front capture with type 1 and the "CheckFront" name, clears any image error,
     * and marks both a front request and a capture in progress.
     */
    private final OnClickListener frontRetakeListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            frontCaptureRequested= true;
            BankUser.instance().setTypeOfImageCapture(1);
            BankConductor.navigateToCheckCapture("CheckFront", 1, null);
            reviewCell.clearError();
            captureInProgress = true;

        }
    };

    /**
     * Same as the front retake but with type 2 and "CheckBack"; it does not set
     * frontCaptureRequested.
     */
    private final OnClickListener backRetakeListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            BankUser.instance().setTypeOfImageCapture(2);
            BankConductor.navigateToCheckCapture("CheckBack", 2, null);
            reviewCell.clearError();
            captureInProgress = true;

        }
    };

    /**
     * Tapping the front image area previews the stored front image when its file exists, and
     * otherwise starts a front capture.
     */
    private final OnClickListener frontLayoutListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Hides the keyboard through the focused view's window token; the call further down
            // does the same through the tapped view's token.
            final View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                currentFocus.getWindowToken(), 0);
            }
            // Counts as form interaction, so a later back press asks for confirmation.
            amountEntered = true;

            if (amountEdit != null) {
                if (amountEdit.hasFocus()) {
                    amountEdit.clearFocus();
                }
            }

            final InputMethodManager imm = (InputMethodManager) ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity())
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            BankUser.instance().setTypeOfImageCapture(1);

            // With neither side stored, both capture types in BankUser go back to 0, which routes
            // the next capture result into onActivityResult's first branch.
            if(!CheckDepositCaptureActivityTablet.frontImageExists(
                    "frontCheckImage", DiscoverActivityManager.getActiveActivity())
                    && !CheckDepositCaptureActivityTablet.backImageExists(
                            "backCheckImage", DiscoverActivityManager.getActiveActivity())) {
                BankUser.instance().setFrontImageCapture(0);
                BankUser.instance().setBackImageCapture(0);
            }

            if (CheckDepositCaptureActivityTablet.frontImageExists(
                    "frontCheckImage", DiscoverActivityManager.getActiveActivity())) {
                // Refreshes the thumbnail from the file, then opens the capture activity in
                // preview mode with the cached front bytes.
                loadCheckImage(R.id.check_front_image, "frontCheckImage");
                final Activity act = DiscoverActivityManager.getActiveActivity();

                final Intent intent = new Intent(act, CheckDepositCaptureActivityTablet.class);
                intent.putExtra("preview", true);
                intent.putExtra("previewcheckimage", "frontCheckImage");
                intent.putExtra("FRONT_IMG_DATA", frontImageCache);
                act.startActivity(intent);
                reviewCell.clearError();
                captureInProgress = true;
            } else {

                // No front file yet, so a fresh front capture is started.
                reviewCell.clearError();
                captureInProgress = true;
                BankConductor.navigateToCheckCapture("CheckFront", 1, null);
            }

        }
    };

    /**
     * Back-side mirror of frontLayoutListener; on the capture path it also stores backCaptureType
     * before navigating.
     */
    private final OnClickListener backLayoutListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            final View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                currentFocus.getWindowToken(), 0);
            }
            amountEntered = true;

            if (amountEdit != null) {
                if (amountEdit.hasFocus()) {
                    amountEdit.clearFocus();
                }
            }

            final InputMethodManager imm = (InputMethodManager) ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity())
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            BankUser.instance().setTypeOfImageCapture(2);

            if(!CheckDepositCaptureActivityTablet.frontImageExists(
                    "frontCheckImage", DiscoverActivityManager.getActiveActivity())
                    && !CheckDepositCaptureActivityTablet.backImageExists(
                            "backCheckImage", DiscoverActivityManager.getActiveActivity())) {
                BankUser.instance().setFrontImageCapture(0);
                BankUser.instance().setBackImageCapture(0);
            }

            if (CheckDepositCaptureActivityTablet.backImageExists(
                    "backCheckImage", DiscoverActivityManager.getActiveActivity())) {

                loadCheckImage(R.id.check_back_image, "backCheckImage");
                reviewCell.clearError();
                captureInProgress = true;
                final Activity act = DiscoverActivityManager.getActiveActivity();

                final Intent intent = new Intent(act, CheckDepositCaptureActivityTablet.class);
                intent.putExtra("preview", true);
                intent.putExtra("previewcheckimage", "backCheckImage");
                intent.putExtra("BACK_IMG_DATA", backImageCache);
                act.startActivity(intent);
            } else {

                reviewCell.clearError();
                captureInProgress = true;
                BankUser.instance().setBackImageCapture(backCaptureType);
                BankConductor.navigateToCheckCapture("CheckBack", 2, null);
            }
        }
    };

    private Bundle arguments = null;

    /**
     * Checks account, amount and images in that order and starts submission only when all of them
     * pass; each failing check shows the global error banner.
     */
    private final OnClickListener depositListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            hideKeyboard();

            // When the placeholder row is selected, its "Select Account" label flags an account
            // error; defaultAccount is still taken from that row.
            if (accountSpinner.getSelectedItem() != null) {
                defaultAccount = ((AccountSpinnerData) accountSpinner
                        .getSelectedItem()).getAccount();
                if (((AccountSpinnerData) accountSpinner.getSelectedItem())
                        .getText().equalsIgnoreCase("Select Account")) {
                    accountError = true;
                }
            }
            // Applies accountError to the spinner now, so its red state and the banner show before
            // the amount checks run.
            updateAccountErrorState();

            if (amountEdit != null) {

                amountEdit.check();
                amountEdit.clearFocus();
                final String amountString = amountEdit.getText().toString();
                // Strips dollar signs and commas: "$1,250.00" becomes "1250.00", which parseDouble
                // below reads as 1250.0.
                final String amount = amountString.replaceAll("[$,]", "");
                // An empty field and a zero amount get different messages; both are also saved
                // under "amounterror" so they survive a rebuild.
                if (amount.equals("") || amount.equals("0.00")) {
                    if (amount.equals("0.00")) {
                        showGlobalError();
                        amountLayout.setError("Please enter a value");
                        savedBundle.putString("amounterror", "Please enter a value");
                        updateAmountErrorState();
                    } else {
                        showGlobalError();
                        amountLayout.setErrorEnabled(true);
                        amountLayout.setError("Field is required");
                        amountEdit.clearFocus();
                        updateAmountErrorState();
                        savedBundle.putString("amounterror", "Field is required");
                    }
                } else {
                    checkAmountField();
                    final Double depositAmount = Double.parseDouble(amount);
                    amountValid = BankUser.instance()
                            .getDepositAmountLimitValidation().validateAmount(depositAmount, amountLayout, amountEdit);
                    // Submission is reached from the branch where validateAmount returned false.
                    if(!amountValid) {
                        amountEdit.clearFocus();
                        // With no account resolved, selectDefaultAccount runs instead of
                        // submitting.
                        if (defaultAccount != null) {
                            // An empty message from the capture activity means both images are
                            // acceptable; any other text is shown in the image area.
                            final String errorMessage = CheckDepositCaptureActivityTablet.getImageErrorMessage(DiscoverActivityManager.getActiveActivity());

                            if (errorMessage.equals("")) {

                                // Submission also waits for a valid account; refreshErrorBanner
                                // first hides the banner unless an image error is still visible.
                                if (!accountError) {
                                    refreshErrorBanner();
                                    startDepositSubmission(defaultAccount);
                                }

                            } else {
                                showGlobalError();
                                reviewCell.showError(errorMessage);
                            }
                        } else {
                            selectDefaultAccount();
                        }
                    } else {
                        showGlobalError();
                    }
                }

                hideKeyboard();
            }
        }
    };

    /**
     * Marks the form as touched when the amount field is clicked.
     */
    private final OnClickListener amountClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            amountEntered = true;
        }
    };


    /**
     * Shows the banner container, empties it, builds the error banner from the root view with the
     * standard deposit error text, and reveals the disclosure area.
     */
    public void showGlobalError() {
        bannerContainer.setVisibility(View.VISIBLE);

        bannerContainer.removeAllViews();
        bannerMessage = Utils.showErrorBanner(getActivity(), getRootView(),
                getResources().getString(R.string.bank_mcd_global_error_message));
        disclosureContainer.setVisibility(View.VISIBLE);
    }

    /**
     * After bindViews this is the mcd_landing view inside the inflated layout, not the inflated
     * root itself.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Builds the view; bindViews must run before populateAccounts and setupListeners, because both
     * use the views it looks up.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.mcd_landing_screen_layout,
                container, false);

        // A non-empty savedBundle means this is a rebuild, so it replaces the fragment arguments
        // as the source for the restored amount, account and error flags.
        if(savedBundle.isEmpty()) {
            arguments = getArguments();
        } else {
            arguments = savedBundle;
        }

        captureInProgress = false;

        BankTrackingHelper.trackPageById(R.string.bank_analytics_deposit_detail_tab);

        bindViews();

        populateAccounts();

        setupListeners();

        checkCoachMark();

        amountEdit.setOnClickListener(amountClickListener);
        // These replace the click listeners bindViews put on the two image layouts, since a view
        // keeps only its last click listener.
        frontImageLayout.setOnClickListener(frontLayoutListener);
        backImageLayout.setOnClickListener(backLayoutListener);
        depositNowButton.setOnClickListener(depositListener);
        frontRetakeButton.setOnClickListener(frontRetakeListener);
        backRetakeButton.setOnClickListener(backRetakeListener);

        rootView.setOnTouchListener(touchListener);
        rootView.setContentDescription("Enter Details Tab active");

        // Skipped after a rotation so the values recorded on the first creation are kept; the flag
        // is cleared further down once this check is done.
        try {
            if (!BankConductor.orientationChanged) {
                imagePath = CheckDepositCaptureActivityTablet
                        .getImagePath(DiscoverActivityManager.getActiveActivity());
                initialValues = buildValuesMap(getAmountInput().getText().toString(),
                        imagePath);
            }
        } catch (final Exception e) {
            // Any failure reading the image path or the amount leaves initialValues as it was.
            Log.e("intial Map Exception", e.toString());
        }

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String urlSuffix = BankUrlManager
                        .getDisclosureModalUrl();
                final MCDHelpModalServerCallRetro serviceCall = new MCDHelpModalServerCallRetro(
                        DiscoverActivityManager.getActiveActivity(), urlSuffix);

                // A suffix that already starts with "http" is flagged on the call as a full URL.
                if (urlSuffix.startsWith("http")) {
                    serviceCall.setFullUrl(true);
                }
                serviceCall.makeRequest();
            }
        });

        // Cleared only after the check above, so the next creation builds initialValues again.
        BankConductor.orientationChanged = false;

        // Set up so footer doesn't get focus until focus is explicitly
        // set
        final View footer = rootView.findViewById(R.id.bank_mcd_footer);
        footer.setFocusableInTouchMode(false);
        footer.setFocusable(false);

        // An empty listener makes the footer clickable, so taps on it are consumed and do nothing.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {

            }
        });

        return rootView;
    }

    /**
     * Applies the orientation layout once the view exists, using the activity's current
     * configuration.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Activity activity = getActivity();

        final Configuration configuration = activity.getResources()
                .getConfiguration();

        updateLayoutForOrientation(configuration);
    }

    /**
     * Landscape right-aligns the Deposit button and gives the body 80-pixel side margins; portrait
     * centers the button and removes the margins. The setLayoutParams call at the end is what
     * applies the changed margins.
     */
    private void updateLayoutForOrientation(final Configuration configuration) {
        final LayoutParams bodyLayoutParams = (RelativeLayout.LayoutParams) bodyLayout
                .getLayoutParams();

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            depositNowHolder
            .setGravity(Gravity.RIGHT);
            bodyLayoutParams.setMargins(80, 0, 80, 0);
        } else {
            depositNowHolder
            .setGravity(Gravity.CENTER);
            bodyLayoutParams.setMargins(0, 0, 0, 0);
        }

        // Banner padding is adjusted only on non-tablet layouts and only after a banner has been
        // shown.
        if ((!BankDrawerActivity.isTablet) && (bannerMessage != null)) {
            bannerMessage.updatePadding();
        }

        bodyLayout.setLayoutParams(bodyLayoutParams);
    }

    /**
     * Runs the field's own check only when it holds non-blank text and its textStyle is "amount",
     * marking the form as touched; the grey tint and touch focus are reset in every case,
     * replacing an earlier red error tint.
     */
    final void checkAmountField() {
        if (!amountEdit.getText().toString().trim().isEmpty() && amountEdit.textStyle.equalsIgnoreCase("amount")) {
            amountEntered= true;
            amountEdit.check();
        }
        amountEdit.getBackground().setColorFilter(getResources().getColor(R.color.cmn_disable_12aplha_black), PorterDuff.Mode.SRC_ATOP);
        amountEdit.setFocusableInTouchMode(true);
    }

    /**
     * rootView is narrowed to the mcd_landing view first, so every lookup here and in
     * getAmountInput searches inside it.
     */
    private void bindViews(){
        rootView = rootView.findViewById(R.id.mcd_landing);
        // The review cell takes the same root view and owns the image error label read by
        // refreshErrorBanner and onSaveInstanceState.
        reviewCell = new ReviewCheckDepositTableCellTablet(getActivity(),
                rootView);
        errorLabel = (TextView) rootView.findViewById(R.id.error_label);
        amountErrorLabel = (TextView) rootView.findViewById(R.id.amount_error);
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        amountEdit = (CmnEditText) rootView.findViewById(R.id.bank_mcd_deposit_amount);
        amountEdit.getBackground().setColorFilter(
                getResources().getColor(R.color.cmn_disable_12aplha_black),
                PorterDuff.Mode.SRC_ATOP);
        amountLayout = (DepositCheckTextInputLayout) rootView.findViewById(R.id.bank_mcd_deposit_amount_layout);
        amountLayout.setMyEditText(amountEdit, "", "");

        singleAccountLayout = (LinearLayout) rootView.findViewById(R.id.single_acc_layout);

        toAccountView = (CmnTextView) rootView.findViewById(R.id.bank_mcd_deposit_to_account);
        toAmountView = (CmnTextView) rootView.findViewById(R.id.bank_mcd_deposit_to_amount);

        accountSpinner = (CmnSpinner) rootView.findViewById(R.id.bank_mcd_deposit_to_account_spinner);
        spinnerErrorText = (TextView) rootView.findViewById(R.id.spinner_error_text);

        frontCheckImageView = (ScalableImage) rootView.findViewById(R.id.check_front_image);
        backCheckImageView = (ScalableImage) rootView.findViewById(R.id.check_back_image);

        frontRetakeButton = (CmnButton) rootView.findViewById(R.id.bank_mcd_front_image_retake);
        backRetakeButton = (CmnButton) rootView.findViewById(R.id.bank_mcd_back_image_retake);

        depositNowButton = (Button) rootView.findViewById(R.id.bank_mcd_deposit_now_btn);
        amountView = (TextView) rootView.findViewById(R.id.bank_mcd_deposit_to_amount);

        scrollView = (ScrollView) rootView.findViewById(R.id.mcd_landing_scrollview);

        disclosureText = (TextView) rootView.findViewById(R.id.bank_mcd_disclosure_text);
        helpIcon = (ImageView) rootView.findViewById(R.id.bank_mcd_help_icon);

        frontImageLayout = (LinearLayout) rootView.findViewById(R.id.bank_mcd_front_image_layout);
        backImageLayout = (LinearLayout) rootView.findViewById(R.id.bank_mcd_back_image_layout);

        bodyLayout = (LinearLayout) rootView.findViewById(R.id.mcd_landing_body);
        depositNowHolder = (RelativeLayout) rootView.findViewById(R.id.bank_mcd_deposit_now_btn_hldr);
        disclosureContainer = (RelativeLayout) rootView.findViewById(R.id.bank_mcd_disclosure_text_container);
        // These listeners only mark the form as touched; onCreateView replaces both right after
        // bindViews returns.
        frontImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                amountEntered = true;
            }
        });
        backImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                amountEntered = true;
            }
        });

        accountSpinner.getBackground().setColorFilter(
                getResources().getColor(R.color.cmn_disable_12aplha_black),
                PorterDuff.Mode.SRC_ATOP);
        // Unfocused spinner alpha is 100 of 255 on Lollipop and later and 200 on older versions;
        // the focus listener in setupListeners repeats the same rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            accountSpinner.getBackground().setAlpha(100);
        } else {
            accountSpinner.getBackground().setAlpha(200);
        }

        accountSpinner.setFocusableInTouchMode(true);
    }

    /**
     * Restores account, then amount, then images; restoreAmount sets hasFrontImage, which
     * restoreCheckImages reads.
     */
    private void restoreAccountState(){
        restoreSelectedAccount();
        restoreAmount();
        restoreCheckImages();
    }

    /** Sets the selected account to the previously selected account. */
    private void restoreSelectedAccount() {
        // Without a saved "item" account, the first eligible account is chosen.
        if(arguments == null || arguments.getSerializable("item") == null) {
            selectDefaultAccount();
        }
        else {
            selectedAccount = (Account) arguments.getSerializable("item");
            if(selectedAccount != null){
                // The restored account takes the limits the limit validator currently holds.
                selectedAccount.limits = BankUser.instance()
                        .getDepositAmountLimitValidation().getLimits();
            }

            // Spinner position saved under "a" by onPause and onSaveInstanceState; Bundle.getInt
            // returns 0, the first row, when the key is missing.
            accountSpinner.setSelection(arguments.getInt("a"));
        }
    }

    private void restoreAmount(){
        if (arguments != null) {

            // getString yields null when no amount was saved, which leaves the field empty.
            amountEdit.setText(arguments.getString("amount"));
            if (!BankDrawerActivity.isTablet) {
                hasFrontImage = arguments.getBoolean("frontImagepath");
            }

            // A saved amount message is shown again only if the field was also in the error state
            // when it was saved.
            if (savedBundle.getString("amounterror") != null && arguments.getBoolean("error_state") )  {
                amountLayout.setError(savedBundle
                        .getString("amounterror"));
                updateAmountErrorState();
            }
        }
    }

    private void restoreCheckImages(){
        // False means the stored image files are deleted and both image views and retake buttons
        // are hidden.
        if (!hasFrontImage) {
            CheckDepositCaptureActivityTablet.clearCheckImages(getActivity());
            hideCheckImages();
        } else {
            showCheckImages();
        }
    }

    /**Hide the front and back check images. */
    private void hideCheckImages(){
        frontCheckImageView.setVisibility(View.GONE);
        backCheckImageView.setVisibility(View.GONE);
        // Setting the background to resource 0 removes the bitmap drawable placed by
        // setDrawableAsBackground.
        frontCheckImageView.setBackgroundResource(0);
        backCheckImageView.setBackgroundResource(0);
        frontRetakeButton.setVisibility(View.GONE);
        backRetakeButton.setVisibility(View.GONE);
    }

    /** Shows the front and back check images. */
    private void showCheckImages(){
        frontCheckImageView.setVisibility(View.VISIBLE);
        backCheckImageView.setVisibility(View.VISIBLE);

        // loadCheckImage hides both images again if either file fails to decode.
        loadCheckImage(R.id.check_front_image, "frontCheckImage");
        loadCheckImage(R.id.check_back_image, "backCheckImage");
    }

    /**Toggles the retake buttons based on whether there is a check image error. */
    private void updateRetakeButtons(){
        // The retake buttons show only while the capture activity reports no image error message.
        if (CheckDepositCaptureActivityTablet.getImageErrorMessage(DiscoverActivityManager.getActiveActivity()).equals("")) {
            frontRetakeButton.setVisibility(View.VISIBLE);
            backRetakeButton.setVisibility(View.VISIBLE);
        } else {

            frontRetakeButton.setVisibility(View.GONE);
            backRetakeButton.setVisibility(View.GONE);
        }
    }

    private void checkCoachMark() {
        final SharedPreferences settings = Utils
                .getSharedPrefs((Context) getActivity());
        // The preference defaults to true, so only the first call that finds it unset raises the
        // static flag; commit writes the false value synchronously.
        if (settings.getBoolean("displayCoachMark", true)) {
            // only load coach mark image once
            displayCoachMark = true;
            // flip flag in shared preferences
            final SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("displayCoachMark", false);
            // don't forget commit or nothing will happen
            editor.commit();
        }
    }

    /**
     * Goes through the list of accounts and searches for the first account that
     * is eligible for deposit. The found account is set as the selected
     * account.
     */
    final void selectDefaultAccount() {
        try {
            final List<Account> accounts = BankUser.instance().getAccounts().accounts;

            // The loop stops at the first deposit-eligible account; if none is eligible,
            // selectedAccount is left as the last account in the list.
            for (int accountCounter = 0; accountCounter < accounts.size(); accountCounter++) {
                selectedAccount = accounts.get(accountCounter);
                // With pendingDefaultAccount set, the account remembered for this user in the
                // default preferences is used, or the current one is remembered if none is stored
                // yet.
                if (selectedAccount.isDepositEligible() && pendingDefaultAccount == true) {
                    pendingDefaultAccount = false;

                    final SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    String userId = "";
                    try {
                        // The preference key is the encrypted current user id, the same key
                        // startDepositSubmission writes.
                        userId = EncryptionUtil
                                .encrypt(DiscoverApplication.getInstance().getCurrentUserId());
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }

                    // No saved entry: the account is stored as its Java serialization wrapped in
                    // Base64 text.
                    if (prefs.getString(userId, null) == null) {
                        final SharedPreferences.Editor editor = prefs.edit();

                        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        try {
                            final ObjectOutputStream oos = new ObjectOutputStream(
                                    baos);
                            oos.writeObject(selectedAccount);
                            final byte[] accountBytes = baos.toByteArray();
                            oos.close();
                            baos.close();

                            final ByteArrayOutputStream b64baos = new ByteArrayOutputStream();
                            final Base64OutputStream b64 = new Base64OutputStream(
                                    b64baos, Base64.DEFAULT);
                            b64.write(accountBytes);
                            b64.close();
                            b64baos.close();

                            final Account account = BankUser.instance()
                                    .getAccount(selectedAccount.id);
                            saveAccountLimits(account, arguments);

                            editor.putString(userId, new String(
                                    b64baos.toByteArray()));
                            editor.commit();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A saved entry is decoded the reverse way, Base64 and then Java
                        // deserialization, and replaces selectedAccount before its limits are
                        // saved.
                        final String accountName = prefs.getString(userId, "{}");
                        final byte[] bytes = accountName.getBytes();
                        if (bytes.length != 0) {
                            final ByteArrayInputStream bais = new ByteArrayInputStream(
                                    bytes);
                            final Base64InputStream b64is = new Base64InputStream(
                                    bais, Base64.DEFAULT);
                            ObjectInputStream in;
                            in = new ObjectInputStream(b64is);
                            selectedAccount = (Account) in.readObject();

                            final Account account = BankUser.instance()
                                    .getAccount(selectedAccount.id);
                            saveAccountLimits(account, arguments);
                        }
                    }
                    break;
                } else if (selectedAccount.isDepositEligible()) {
                    final Account account = BankUser.instance().getAccount(
                            selectedAccount.id);
                    saveAccountLimits(account, arguments);
                    break;
                }
            }
        } catch (final Exception e) {

            // Any failure, including a stored entry that no longer deserializes, ends the search
            // with selectedAccount at its last assigned value.
            e.printStackTrace();
        }
    }

    private void onLayoutReady() {
    }

    /**
     * Updates the UI to depict a front or back image capture error.
     * 
     * @param error The string of text to be used in the error message.
     */
    private void showImageError(final String error) {
        // Blank messages are ignored, and so are calls made while detached from the activity or
        // before the review cell exists.
        if (!CommonUtils.isNullOrEmpty(error)) {
            if ((getActivity() != null) && (reviewCell != null)) {
                reviewCell.showError(error);
            }
        }
    }

    /**
     * Method that loads the provided image file as a background for the
     * specified ID.
     * 
     * @param imageViewID
     *            The ID of the imageView to set the background to.
     * @param previewFile
     *            The file to read into memory
     */
    @SuppressLint("NewApi")
    private void loadCheckImage(final int imageViewID,
            final String previewFile) {

        // A zero ID or an empty name means nothing is decoded.
        if ((imageViewID == 0) || CommonUtils.isNullOrEmpty(previewFile)) {

        } else {
            // Resolves the name inside the app's private files directory.
            checkImageFile = getActivity().getBaseContext().getFileStreamPath(previewFile);
            // smaller numbers mean more accurate images, larger numbers
            // reduce image size.
            decodeOptions.inSampleSize = getSampleSize();
            if (checkImageFile != null) { // protect for nulls
                // decodeFile returns null for a missing or unreadable file, which hides both
                // images below.
                decodedBitmap = BitmapFactory.decodeFile(
                        checkImageFile.getAbsolutePath(), decodeOptions);
            }

            if (previewFile.equals("frontCheckImage")) {
                if ((decodedBitmap != null) && (frontCheckImageView != null)) {
                    setDrawableAsBackground(frontCheckImageView);
                } else {
                    hideCheckImages();
                }

            } else {
                if ((decodedBitmap != null) && (backCheckImageView != null)) {
                    setDrawableAsBackground(backCheckImageView);
                } else {
                    hideCheckImages();
                }
            }
        }
    }

    /**
     * Method that loads the decodedBitmap initialized in the loadCheckImage()
     * method as a background for the view assigned to the view parameter.
     * 
     * @param view
     *            the view to add the background to.
     */
    @SuppressWarnings("deprecation")
    private void setDrawableAsBackground(final View view) {
        // Before API 16 only the deprecated setBackgroundDrawable is available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), decodedBitmap));
        } else {
            view.setBackground(new BitmapDrawable(getResources(), decodedBitmap));
        }
    }

    /**
     * The memory class is the per-app heap limit in megabytes. Above 16 the image is decoded with
     * sample size 4, a quarter of its width and height; at 16 or below it uses 8, an eighth.
     */
    private int getSampleSize() {

        final boolean highMem = ((ActivityManager) getActivity().getBaseContext().getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass() > 16;

        if (highMem) {
            return 4;
        } else {
            return 8;
        }

    }

    /**
     * Launches the deposit submission view after the necessary data is pulled
     * from this view.
     * 
     * @param account
     *            The account selected.
     */
    public void startDepositSubmission(final Account account) {

        // The amount is sent as the int from CommonUtils.parseAmount and the account as
        // "item". The result returns to onActivityResult with request code 1.
        final Intent intent = new Intent(getActivity(),
                DepositSubmissionActivityTablet.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("amount", CommonUtils.parseAmount(getAmountInput()
                .getText().toString()));
        bundle.putSerializable("item", account);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);

        // After launching, the submitted account is saved under the encrypted user id as Base64 of
        // its Java serialization, the format selectDefaultAccount reads back.
        String userId = "";
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        try {
            userId = EncryptionUtil.encrypt(DiscoverApplication.getInstance().getCurrentUserId());

        } catch (final Exception e) {
            e.printStackTrace();
        }

        final SharedPreferences.Editor editor = prefs.edit();

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            final ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(account);
            final byte[] accountBytes = baos.toByteArray();
            oos.close();
            baos.close();

            final ByteArrayOutputStream b64baos = new ByteArrayOutputStream();
            final Base64OutputStream b64 = new Base64OutputStream(b64baos, Base64.DEFAULT);
            b64.write(accountBytes);
            b64.close();
            b64baos.close();

            // Base64 output is ASCII, so decoding it with the default charset keeps the text
            // intact.
            editor.putString(userId, new String(b64baos.toByteArray()));
            editor.commit();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the selected account from the given bundle.
     */
    public void restoreAccountFromBundle(final Bundle bundle) {
        // A null bundle, or one without "item", leaves selectedAccount unchanged.
        if (bundle != null) {
            if (bundle.getSerializable("item") != null) {
                selectedAccount = (Account) bundle.getSerializable("item");

                if (selectedAccount != null) {
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {

        // Only rows from the account popup are handled; clicks from any other view are ignored.
        if (v instanceof BankSelectAccountItemTablet) {

            reviewCell.clearError();
            selectedAccount = ((BankSelectAccountItemTablet) v).getAccount();
            if (selectedAccount != null) {
                if (accountPopup != null) {
                    accountPopup.dismiss();
                }
                // Limits come from the account BankUser holds for the picked id, not from the
                // row's own copy.
                final Account account = BankUser.instance().getAccount(
                        selectedAccount.id);
                saveAccountLimits(account, arguments);
            } else {
                if (Log.isLoggable(TAG, Log.ERROR)) {
                    Log.e(TAG, "Unable to retreive account limits");
                }
            }
        }

    }

    /**
     * Stores the limits for the given account
     * 
     * @param account
     *            The account to store limits for
     * @param bundle
     *            The fragment's arguments bundle
     */
    private void saveAccountLimits(final Account account, final Bundle bundle) {
        // account must not be null, since its limits are read first; without limits nothing is
        // stored. Otherwise the account is put under "item" in the active drawer activity's intent
        // extras, and its limits go to the shared limit validator.
        if (account.limits != null) {

            final BankDrawerActivity act = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
            Bundle intentBundle = act.getIntent().getExtras();
            if (null == intentBundle) {
                intentBundle = new Bundle();
            }

            intentBundle.putSerializable("item", account);
            act.getIntent().putExtras(intentBundle);

            if (account != null) {
                BankUser.instance().getDepositAmountLimitValidation().setLimits(account.limits);
            }
        }
    }

    @Override
    public boolean isBackPressDisabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        AreYouSureGoBackModal modal;
        // Once the form has been touched, a confirmation modal is shown whose confirm button
        // navigates back; otherwise the screen is left at once.
        if (isModalShowing()) {
            modal = new AreYouSureGoBackModal(this, new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showGoBackModal();
                }
            });

            modal.setBodyTextId(R.string.enter_info_are_you_sure_go_back_body);
            modal.setSuppressBack(true);
            modal.showDialog();
        } else {
            modal = new AreYouSureGoBackModal(this);
            modal.navigateBack();
        }
    }

    /**
     * Shows the Go Back modal
     */
    final void showGoBackModal() {
        final AreYouSureGoBackModal modal = new AreYouSureGoBackModal(this);
        modal.navigateBack();
    }

    /**
     * Builds a list of accounts the user can choose from to deposit into.
     */
    final void showAccountPopup() {
        final int[] values = new int[2];
        final int width = values[0];
        final int height = values[1];
        final int deposootoffset = (int) getResources().getDimension(
                R.dimen.dipositoffset);

        final int deposootoffsetx = (int) getResources().getDimension(
                R.dimen.dipositoffsetx);
        final LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final List<Account> accounts = BankUser.instance().getAccounts().accounts;
        View popupView = null;

        // The layout depends on the total account count, not the eligible count: four or fewer
        // accounts use the single-item layout.
        if (accounts.size() <= 4) {
            popupView = layoutInflater.inflate(R.layout.popupsingledeposititem_tab, null);
        } else {
            popupView = layoutInflater.inflate(R.layout.popuprpc_tab, null);
        }

        accountPopup = new PopupWindow(getActivity());

        accountPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_square));
        accountPopup.setContentView(popupView);
        // Popup width is 35% of the display width in portrait and 20% in landscape; a
        // 1200-pixel-wide portrait display gives 420 pixels.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            accountPopup.setWidth((int) (getActivity().getWindowManager()
                    .getDefaultDisplay().getWidth() * .35));
        } else {
            accountPopup.setWidth((int) (getActivity().getWindowManager()
                    .getDefaultDisplay().getWidth() * .20));

        }
        accountPopup.setHeight(LayoutParams.WRAP_CONTENT);
        accountPopup.setFocusable(true);

        final LinearLayout showAccountLayout = (LinearLayout) popupView
                .findViewById(R.id.layout_accounts);
        BankSelectAccountItemTablet item;
        final List<BankSelectAccountItemTablet> accountViews = new ArrayList<BankSelectAccountItemTablet>();

        final FragmentActivity activity = getActivity();
        // Sorts the list held by BankUser in place, so later readers such as selectDefaultAccount
        // see the sorted order.
        Collections.sort(accounts, new BankSelectAccountComparable());

        for (int accountCounter = 0; accountCounter < accounts.size(); accountCounter++) {
            final Account account = accounts.get(accountCounter);
            if (account.isDepositEligible()) {
                // Each eligible account gets a row that reports clicks to this fragment's onClick.
                item = new BankSelectAccountItemTablet(activity, account, this);
                accountViews.add(item);
                showAccountLayout.addView(item);
            }
        }
    }

    /**
     * Snapshots the form into savedBundle so the next onCreateView restores it, and sets
     * orientationChanged so that pass keeps initialValues.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BankConductor.orientationChanged = true;

        if (accountPopup != null) {
            accountPopup.dismiss();
        }

        // Cleared first so keys from earlier saves, such as an old amount message, do not carry
        // over.
        savedBundle.clear();
        onSaveInstanceState(savedBundle);

        if (spinnerErrorText.getVisibility() == View.VISIBLE) {
            // The key is spelled "accountterror"; onResume reads the same spelling.
            savedBundle.putBoolean("accountterror", true);
        } else {
            savedBundle.putBoolean("accountterror", false);
        }

        if (amountLayout.isErrorEnabled()) {
            savedBundle.putBoolean(amountErrorKey, true);
        } else {
            savedBundle.putBoolean(amountErrorKey, false);
        }

        if (reviewCell.getErrorLabel().getVisibility() == View.VISIBLE) {
            savedBundle.putBoolean(imageErrorKey, true);
        } else {
            savedBundle.putBoolean(imageErrorKey, false);
        }
        updateLayoutForOrientation(newConfig);
    }

    /**
     * The saved amount may be an Integer or a String. An Integer above 0 just runs the field check
     * again; a String such as "$25.00" makes the Integer cast throw, so the catch puts the text
     * back into the field and checks it.
     */
    private void applyRestoredAmount(){
        if (arguments != null) {
            try {
                if (((Integer) arguments.get("amount")) > 0) {
                    checkAmountField();
                }
            } catch (final Exception e) {
                try {
                    final String tempAmount = arguments.getString("amount");
                    if (null != amountEdit) {
                        if (!CommonUtils.isNullOrEmpty(tempAmount)) {
                            getAmountInput().setText(tempAmount);
                            checkAmountField();
                        }
                    }

                } catch (final Exception err) {

                }

            }
        }
    }

    /**
     * Runs the restore and result handling only while this fragment is the current content of a
     * drawer activity; the app message is shown in every case.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Posted so the amount layout and field are laid out again after the current layout pass.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                amountLayout.requestLayout();
                amountEdit.requestLayout();
            }
        };
        amountLayout.post(pendingRunnable);

        if ((DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity)
                && (((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment() instanceof BankDepositCheckLandingFragment)) {

            // Clears the amount before restoreAccountState runs, and removes it from arguments so
            // restoreAmount does not put it back.
            if (clearAmountPending) {
                amountEdit.setText("");
                clearAmountPending = false;
                if(arguments!=null) {
                    arguments.remove("amount");
                }
            }

            restoreAccountState();

            updateRetakeButtons();

            // Submit errors are handled before submit results; each step acts only on a deposit
            // submit call.
            handleSubmitError();
            handleSubmitResult();
            applyRestoredAmount();

            // Reads the amount error flag by its literal key, the same text as amountErrorKey.
            if ((arguments != null) && arguments.getBoolean("isAmountError")) {
                amountLayout.setError(arguments.getString("amounterror"));
                updateAmountErrorState();
                showGlobalError();
            }
            if (arguments != null) {

                if (arguments.getBoolean(imageErrorKey)) {
                    showGlobalError();
                    showImageError(arguments.getString("imageerror"));

                }

                // Defaults to false when the flag was never saved, which clears the spinner error.
                accountError = arguments.getBoolean("accountterror", false);
                updateAccountErrorState();

            }

            onLayoutReady();
        }

        BankAppMessageUtils.showAppMessage(
                DiscoverActivityManager.getActiveActivity(), "deposits");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scrollView = null;
        errorLabel = null;
        amountErrorLabel = null;
    }

    /**
     * Acts only when the last exception belongs to a deposit submit call, and clears it first so a
     * later resume does not handle it again. A retry goes to the DepositError workflow step;
     * otherwise the generic error handler runs.
     */
    private void handleSubmitError() {

        final BankExceptionHandler handler = BankExceptionHandler.getInstance();

        if ((handler.getLastException() != null)
                && (handler.getLastCall() != null)
                && (handler.getLastCall() instanceof SubmitCheckDepositCall)) {

            handler.clearLastError();

            final boolean retry = BankNetworkServiceCallManager.shouldRetry();
            if (retry == true) {
                BankConductor.navigateToDepositWorkFlowStep((Bundle) null, BankDepositWorkFlowStep.DepositError);
            } else {
                BankErrorHandler.getInstance().handleGenericError();
            }
        }
    }

    /**
     * Checks to see if a deposit confirmation happened and, if so,
     * handles the event.
     */
    private void handleSubmitResult() {

        // isHandled stops the confirmation step from opening twice for the same call.
        // When defaultAccount is unset, the spinner's account or selectedAccount is used, and its
        // scheduled and posted fields are cleared before it is passed on.
        final NetworkServiceCall call = BankNetworkServiceCallManager.getInstance()
                .getLastServiceCall();
        if ((call != null) && (call instanceof SubmitCheckDepositCall)) {
            final SubmitCheckDepositCall scdc = (SubmitCheckDepositCall) call;
            if ((scdc.isHandled() == false) && (scdc.getDepositDetail() != null)) {
                scdc.setHandled(true);
                if (defaultAccount == null) {
                    final Object selectedItem = accountSpinner.getSelectedItem();
                    defaultAccount = (selectedItem instanceof AccountSpinnerData)
                            ? ((AccountSpinnerData) selectedItem).getAccount() : null;
                    if (defaultAccount == null) {
                        defaultAccount = selectedAccount;
                    }
                }
                defaultAccount.scheduled = null;
                defaultAccount.posted = null;

                final Bundle confirmBundle = new Bundle();

                confirmBundle
                .putSerializable("confirmation_data",
                        scdc.getDepositDetail());
                confirmBundle.putSerializable(
                        BankExtraKeys.currentAccountKey,
                        defaultAccount);

                BankConductor.navigateToDepositWorkFlowStep(confirmBundle,
                        BankDepositWorkFlowStep.Confirmation);
            }
        }
    }

    /**
     * Saves the amount text and spinner position; when onCreateView took savedBundle as arguments,
     * both writes go to the same bundle.
     */
    @Override
    public void onPause() {
        super.onPause();

        // hideKeyboard needs getView, which is still set during onPause.
        hideKeyboard();

        if (arguments != null) {
            arguments.putString("amount", amountEdit.getText().toString());
            arguments.putInt("a", accountSpinner.getSelectedItemPosition());

        }
        if (null != savedBundle) {
            savedBundle.putString("amount", amountEdit.getText().toString());
            savedBundle
            .putInt("a", accountSpinner.getSelectedItemPosition());
        }

    }

    /**
     * Returns the amount CmnEditText edit view.
     * 
     * @return The CmnEditText edit view for entering the deposit amount.
     */
    public CmnEditText getAmountInput() {
        return (CmnEditText) rootView.findViewById(R.id.bank_mcd_deposit_amount);
    }

    /**
     * Three paths: a cancelled result drops both byte arrays; while the stored front capture type
     * is 0, the first branch handles request codes 1 (front) and 2 (back) with capture analytics;
     * otherwise request codes 1, 2 and 3 are handled on RESULT_OK.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Registers this fragment's activity as the active one again before anything below reads
        // it.
        DiscoverActivityManager.setActiveActivity(getActivity());
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        Log.d("Renbedex enabled ", "renbedex enabled");

        if (resultCode == Activity.RESULT_CANCELED) {
            Log.d("Renbedex enabled ", "renbedex cancelled");
            frontImageData = null;
            backImageData = null;
        }else if (BankUser.instance().getFrontImageCapture() == 0) {
            Log.d("Renbedex enabled ", "capture front image");
            final Bundle bundle = data.getExtras();

            final String result = bundle.getString("com.lanlazo.renbedex.ResultCode");


            final String data1 = bundle.getString("com.lanlazo.renbedex.MIBI_DATA");

            final Gson gson = new Gson();
            // The capture details extra is parsed with Gson into the data class read below for
            // capture mode, flash and side name.
            final RenbedexMIDIData camerapropertieslist = gson.fromJson(data1, RenbedexMIDIData.class);

            // Only the two success result strings go on; any other result skips to the
            // frontCaptureRequested reset.
            if ("SuccessVideo".equals(result) || "SuccessStillCamera".equals(result)) {
                Log.d("Renbedex enabled", "success");
                Log.v("RenbeDex", "DATA=" + bundle.getString("com.lanlazo.renbedex.MIBI_DATA"));
                try {

                    if (requestCode == 1) {
                        Log.d("Renbedex enabled", "capture front sucess");

                        BankUser.instance().setFrontImageCapture(frontCaptureType);
                        previewImageKey= "frontCheckImage";
                        // Both sides are the same string literal, which Java interns, so this
                        // reference comparison is true right after the assignment.
                        if (previewImageKey == "frontCheckImage") {
                            Log.d("Renbedex enabled", "capture front sucess----");
                            // "2" is tracked with the auto-capture string and "1" with the manual
                            // one; other values are not tracked.
                            if(camerapropertieslist.CaptureMode.equals("2")){
                                Log.d("tag", "front_auto_capture***" + camerapropertieslist.Parameters.CaptureMode);

                                BankTrackingHelper.trackPageById(R.string.auto_capture_front_image);

                            }
                            else if(camerapropertieslist.CaptureMode.equals("1")){
                                Log.d("tag", "front_manual_capture***" + camerapropertieslist.Parameters.CaptureMode);
                                BankTrackingHelper.trackPageById(R.string.manual_capture_front_image);


                            }

                            // Flash state is tracked only when the capture reports the matching
                            // side name.
                            if(camerapropertieslist.Parameters.Name.equalsIgnoreCase("CheckFront")){

                                if(camerapropertieslist.Flash.equalsIgnoreCase("ON")){

                                    Log.d("tag","front_flash_on");
                                    BankTrackingHelper.trackPageById(R.string.camera_light_on_front_image);
                                }
                                else if(camerapropertieslist.Flash.equalsIgnoreCase("OFF")){

                                    Log.d("tag","front_flash_off");
                                    BankTrackingHelper.trackPageById(R.string.camera_light_off_front_image);
                                }
                            }

                            loadCheckImage(R.id.check_front_image, "frontCheckImage");
                            final Intent intent = new Intent(activity, CheckDepositCaptureActivityTablet.class);
                            intent.putExtra("preview", true);
                            intent.putExtra("previewcheckimage", "frontCheckImage");
                            // The picture bytes are taken from the result and passed to the
                            // preview only when present.
                            frontImageData = data.getByteArrayExtra("com.lanlazo.renbedex.PICTURE");
                            if(frontImageData!=null){
                                intent.putExtra("FRONT_IMG_DATA", frontImageData);
                                Log.d("Renbedex enabled", "passing image");

                            }

                            activity.startActivity(intent);
                            Log.d("Renbedex enabled", "capture ends");

                        }

                    }

                    else if(requestCode == 2){

                        backImageData = data.getByteArrayExtra("com.lanlazo.renbedex.PICTURE");
                        BankUser.instance().setBackImageCapture(backCaptureType);
                        if(camerapropertieslist.CaptureMode.equals("2")){

                            Log.d("tag", "back_auto_capture***"+camerapropertieslist.Parameters.CaptureMode);
                            BankTrackingHelper.trackPageById(R.string.auto_capture_back_image);


                        }
                        else if(camerapropertieslist.CaptureMode.equals("1")){

                            Log.d("tag", "back_manual_capture***"+camerapropertieslist.Parameters.CaptureMode);
                            BankTrackingHelper.trackPageById(R.string.manual_capture_back_image);

                        }

                        if(camerapropertieslist.Parameters.Name.equalsIgnoreCase("CheckBack")){

                            if(camerapropertieslist.Flash.equalsIgnoreCase("ON")){
                                Log.d("tag", "back_flash_on");
                                BankTrackingHelper.trackPageById(R.string.camera_light_on_back_image);

                            }
                            else if(camerapropertieslist.Flash.equalsIgnoreCase("OFF")){

                                Log.d("tag", "back_flash_off");
                                BankTrackingHelper.trackPageById(R.string.camera_light_off_back_image);

                            }
                        }

                        previewImageKey= "backCheckImage";
                        if (previewImageKey == "backCheckImage") {
                            // Uses the front view ID, but loadCheckImage picks the view by file
                            // name, so the back view is filled.
                            loadCheckImage(R.id.check_front_image, "backCheckImage");
                            final Intent intent = new Intent(activity, CheckDepositCaptureActivityTablet.class);
                            intent.putExtra("preview", true);
                            intent.putExtra("previewcheckimage", "backCheckImage");
                            if(backImageData!=null){
                                intent.putExtra("BACK_IMG_DATA", backImageData);
                            }

                            activity.startActivity(intent);
                        }
                    }
                }
                catch (final Exception e) {
                    // Any failure while tracking or launching the preview is printed, and the
                    // result goes no further.
                    e.printStackTrace();
                }
            }
            // Reset whether or not the capture succeeded.
            if(frontCaptureRequested){
                frontCaptureRequested = false;
            }
        }else {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        final Bundle bundle = data.getExtras();
                        final String result = bundle.getString("com.lanlazo.renbedex.ResultCode");
                        if ("SuccessVideo".equals(result) || "SuccessStillCamera".equals(result)) {
                            //RenbeDex Capture Flow succeeded
                            Log.v("RenbeDex", "DATA" + bundle.getString("com.lanlazo.renbedex.MIBI_DATA"));
                            if (requestCode == 1) {
                                try {
                                    BankUser.instance().setFrontImageCapture(frontCaptureType);

                                    frontImageData = data.getByteArrayExtra("com.lanlazo.renbedex.PICTURE");

                                    loadCheckImage(R.id.check_front_image, "frontCheckImage");
                                    final Intent intent = new Intent(activity, CheckDepositCaptureActivityTablet.class);
                                    intent.putExtra("preview", true);
                                    intent.putExtra("previewcheckimage", "frontCheckImage");
                                    if(frontImageData!=null){
                                        intent.putExtra("FRONT_IMG_DATA", frontImageData);
                                    }

                                    activity.startActivity(intent);
                                }catch(final Exception e){
                                    e.printStackTrace();
                                }

                            }

                        }
                        // Runs for every RESULT_OK result with data, successful or not: the review
                        // cell is rebuilt for the front side, and the retake buttons appear only
                        // when the result carries Flow_Completed as true.
                        reviewCell = new ReviewCheckDepositTableCellTablet(getActivity(),rootView, "frontCheckImage");
                        if (data.getExtras().getBoolean("Flow_Completed")) {
                            frontRetakeButton.setVisibility(TextView.VISIBLE);
                            backRetakeButton.setVisibility(TextView.VISIBLE);
                        } else {
                            frontRetakeButton.setVisibility(TextView.GONE);
                            backRetakeButton.setVisibility(TextView.GONE);
                        }

                    } else {
                        //RenbeDex Capture Flow cancelled, failed or an error occured
                    }
                }
            } else if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        final Bundle bundle = data.getExtras();
                        final String result = bundle.getString("com.lanlazo.renbedex.ResultCode");
                        if ("SuccessVideo".equals(result) || "SuccessStillCamera".equals(result)) {
                            //RenbeDex Capture Flow succeeded
                            Log.v("RenbeDex", "DATA=" +   bundle.getString("com.lanlazo.renbedex.MIBI_DATA"));
                            if (requestCode == 2) {
                                try {
                                    BankUser.instance().setBackImageCapture(backCaptureType);
                                    backImageData = data.getByteArrayExtra("com.lanlazo.renbedex.PICTURE");

                                    loadCheckImage(R.id.check_front_image, "backCheckImage");
                                    final Intent intent = new Intent(activity, CheckDepositCaptureActivityTablet.class);
                                    intent.putExtra("preview", true);
                                    intent.putExtra("previewcheckimage", "backCheckImage");
                                    if(backImageData!=null){
                                        intent.putExtra("BACK_IMG_DATA", backImageData);
                                    }
                                    activity.startActivity(intent);

                                }catch(final Exception e){
                                    e.printStackTrace();
                                }

                            }

                        }
                        // Same rebuild for the back side; a missing Flow_Completed extra reads as
                        // false and hides both retake buttons.
                        reviewCell = new ReviewCheckDepositTableCellTablet(getActivity(),rootView, "backCheckImage");
                        if (data.getExtras().getBoolean("Flow_Completed")) {
                            frontRetakeButton.setVisibility(TextView.VISIBLE);
                            backRetakeButton.setVisibility(TextView.VISIBLE);
                        } else {
                            frontRetakeButton.setVisibility(TextView.GONE);
                            backRetakeButton.setVisibility(TextView.GONE);
                        }

                    } else {
                        //RenbeDex Capture Flow cancelled, failed or an error occured
                    }
                }
            } else if (requestCode == 3) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // nothing to handle for this request
                    } else {
                        //RenbeDex Capture Flow cancelled, failed or an error occured
                    }
                }
            }else if (resultCode == Activity.RESULT_CANCELED) {


                // Handle any errors here (if SDK returns an error).
                frontImageData = null;
                backImageData = null;


            }
        }
    }

    /**
     * Writes into the static savedBundle rather than outState; onConfigurationChanged also calls
     * it directly with savedBundle. "frontImagepath" is always stored as true, so the next restore
     * on a phone layout reloads the images.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (savedBundle != null) {
            savedBundle
            .putInt("a", accountSpinner.getSelectedItemPosition());
            savedBundle.putString("amount", getAmountInput().getText().toString());
            savedBundle.putSerializable("item", selectedAccount);
            savedBundle.putBoolean("error_state", amountLayout.isErrorEnabled());
            savedBundle.putBoolean("frontImagepath", true);
            // Empty or absent messages are not stored, leaving any earlier value in the bundle.
            if ((amountLayout.getError()!= null ) && !amountLayout.getError().toString().equals("")) {
                savedBundle.putString("amounterror", amountLayout.getError().toString());
            }
            if (!reviewCell.getErrorLabel().getText().toString().equals("")) {
                savedBundle.putString("imageerror", reviewCell.getErrorLabel().getText().toString());
            }

            // Stored only when the capture activity reports no image error; it is never stored as
            // false here.
            if (CheckDepositCaptureActivityTablet.getImageErrorMessage(DiscoverActivityManager.getActiveActivity()).equals("")) {
                savedBundle.putBoolean("retakelabel_error_state", true);
            }
        }
    }

    /**
     * Handles each error in the response in turn: every one is tracked and logged with its
     * message, duplicate-deposit codes go to the DuplicateError step, and other messages go to the
     * amount field when the error name is "amount" or to the image area otherwise. Returns true if
     * any error was handled, so an empty list returns false.
     */
    @Override
    public boolean handleError(final BankErrorResponse response) {


        final Context applicationContext = DiscoverActivityManager.getActiveActivity();
        boolean handled = false;

        for(final BankError error : response.errors){

            final HashMap target = new HashMap();
            target.put(AnalyticsPage.PROPERTY_KEY, applicationContext
                    .getResources().getString(
                            R.string.bank_capture_send_result)
                            + " " + error.message);
            TrackingHelper.trackPageView(null, target);


            // Log the deposit error for support
            Log.i("my.prop10", applicationContext.getResources().getString(R.string.bank_capture_send_result) + " " + error.message);



            // A duplicate is recognised by either of the two codes; a null or empty code falls
            // through to the message check.
            if (!CommonUtils.isNullOrEmpty(error.code)
                    && (error.code
                            .equals("Deposits.Deposit.DuplicateDeposit") || error.code
                            .equals("Deposits.Deposit.ErrorDuplicate"))) {
                BankConductor.navigateToDepositWorkFlowStep((Bundle) null, BankDepositWorkFlowStep.DuplicateError);
                handled = true;

            } else if (!CommonUtils.isNullOrEmpty(error.message)) {

                // Place the error within the amount text area or the image
                // area on the UI
                if (!CommonUtils.isNullOrEmpty(error.name) && error.name.equals("amount")) {
                    // Posted so the message is set on a later turn of the UI loop, after any
                    // pending layout.
                    postAmountError(amountLayout,error.message);

                }else {

                    disclosureContainer.setVisibility(View.VISIBLE);
                    reviewCell.showError(error.message);
                }
                handled = true;

            }

            // Ensure that check images are cleared in case they weren't already
            CheckDepositCaptureActivityTablet.clearCheckImages(getActivity());
            // Hide the front and back check images
            hideCheckImages();

        }

        return handled;
    }
    @Override
    public int getActionBarTitle() {
        return R.string.bank_deposit_title;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationEleven;
    }

    @Override
    public int getSectionMenuLocation() {
        return 1;
    }

    /**
     * Keeps the global banner only while the image error label is visible; otherwise both the
     * banner and the disclosure area are removed.
     */
    public void refreshErrorBanner(){
        if (reviewCell.getErrorLabel().getVisibility() == View.VISIBLE) {
            showGlobalError();
        } else {
            disclosureContainer.setVisibility(View.GONE);
            bannerContainer.removeAllViews();
        }

    }

    /**
     * Selects the first spinner row whose account number equals the given value; with no match the
     * selection is left as it was.
     */
    private void selectAccountById(final String AccountId) {
        for (int i = 0; i < accountSpinner.getAdapter().getCount(); i++) {
            final AccountSpinnerData accData = (AccountSpinnerData)accountSpinner.getItemAtPosition(i);
            if(accData.getAccountNumber().equals(AccountId)){
                accountSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Puts the deposit value and the picture file name in a map so they can be
     * cached.
     * 
     * @param depositAmount
     *            The amount of the deposit
     * @param filePath
     *            The file name/path to the saved file
     * @return A map object containing the data passed as parameters and keyed
     *         from the amount and image keys.
     */
    public HashMap<String, String> buildValuesMap(final String depositAmount,
            final String filePath) {
        // Null amount or path values are stored as they are, since HashMap allows null values.
        final HashMap<String, String> values = new HashMap<String, String>();

        values.put("amount", depositAmount);
        values.put("image", filePath);

        return values;
    }

    /**
     * Returns whether the user has started entering deposit details.
     * 
     * @return true once the user has interacted with the form
     */
    @Override
    public boolean isModalShowing() {
        return amountEntered;
    }

    /**
     * Wires the spinner and amount field listeners; bindViews must have run first so both views
     * exist.
     */
    private void setupListeners(){
        accountSpinner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // On release over an unfocused spinner, the keyboard is hidden and a click is
                // performed; returning false still lets the spinner process the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) {
                        hideKeyboard();
                        v.performClick();
                    }
                }
                return false;
            }
        });

        accountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                final AccountSpinnerData spinnerData = (AccountSpinnerData) accountSpinner
                        .getSelectedItem();

                // A null view is ignored along with a null item.
                if ((view != null) && (spinnerData != null)) {
                    selectedAccountId = spinnerData.getAccountNumber();

                    // A real account marks the form as touched, requests that account's limits
                    // when shouldFetchLimits allows it, and clears the account error.
                    if (!spinnerData.getText().equalsIgnoreCase("Select Account")) {
                        amountEntered = true;
                        fetchAccountLimits(spinnerData.getAccount());
                        accountError = false;
                        BankTrackingHelper.trackPageById(R.string.bank_analytics_select_account);
                        updateAccountErrorState();
                    } else {
                        // The placeholder only sets accountError; the spinner turns red when
                        // updateAccountErrorState next runs, for example from a Deposit tap.
                        accountError=true;
                        checkDeepLinkAccount();
                    }
                }

            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }

        });

        accountSpinner.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Focused: blue tint at full alpha 255. Unfocused: back to the grey tint with the
                // same version-based alpha as bindViews.
                if (hasFocus) {
                    accountSpinner.getBackground().setColorFilter(
                            getResources().getColor(R.color.cmn_primary_blue),
                            PorterDuff.Mode.SRC_ATOP);
                    accountSpinner.getBackground().setAlpha(255);
                    hideKeyboard();
                } else {
                    accountSpinner
                    .getBackground()
                    .setColorFilter(
                            getResources().getColor(
                                    R.color.cmn_disable_12aplha_black),
                                    PorterDuff.Mode.SRC_ATOP);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        accountSpinner.getBackground().setAlpha(100);
                    } else {
                        accountSpinner.getBackground().setAlpha(200);
                    }
                }
            }
        });

        amountEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Every touch event marks the form as touched; analytics are sent only on
                // ACTION_DOWN, once per gesture.
                amountEntered = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BankTrackingHelper.trackPageById(R.string.bank_analytics_deposit_amount_tracking);
                }
                return false;
            }
        });

        amountEdit.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // On the Next action, focus leaves the field, the keyboard closes and the field
                // check is posted to run after that.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (amountEdit != null) {
                        amountEdit.clearFocus();
                    }
                    final InputMethodManager imm = ((BankDrawerActivity) getActivity())
                            .getInputMethodManager();
                    imm.hideSoftInputFromWindow(
                            amountEdit.getWindowToken(), 0);
                    amountEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            checkAmountField();
                        }
                    });

                }
                // Returns true for every action id, so the default editor action handling never
                // runs.
                return true;
            }
        });
    }

    /**Grab the list of available accounts and create the list item for each account*/
    private void populateAccounts(){
        // Builds spinner rows for accounts that are deposit eligible and list "deposits:to" in
        // available; does nothing when BankUser has no account list.
        if (BankUser.instance().getAccounts() != null) {
            final List<Account> accounts = BankUser.instance().getAccounts().accounts;
            final List<Account> depositEligibleAccounts = new ArrayList<Account>();

            accountSpinnerData = new ArrayList<AccountSpinnerData>();

            for (int accountCounter = 0; accountCounter < accounts.size(); accountCounter++) {
                String lastFourDigits = "";
                final Account account = accounts.get(accountCounter);

                // A missing account number leaves the ending empty.
                if ((account.accountNumber != null)
                        && !account.accountNumber.ending.isEmpty()) {
                    lastFourDigits = account.accountNumber.ending;
                }

                // Accounts lacking a nickname or a formatted balance get no row.
                if ((account != null) && (account.nickname != null)
                        && (account.balance != null)
                        && (account.balance.formatted != null)) {
                    final ArrayList<Account> depositEnabledAccounts = new ArrayList<Account>();

                    if (accounts.get(accountCounter).isDepositEligible()) {
                        for (int available = 0; available < accounts.get(
                                accountCounter).available.size(); available++) {
                            // One row is added per "deposits:to" entry, so an account listing it
                            // twice gets two rows.
                            if (accounts.get(accountCounter).available.get(
                                    available).equals("deposits:to")) {
                                depositEligibleAccounts.add(accounts
                                        .get(accountCounter));
                                accountSpinnerData.add(new AccountSpinnerData(
                                        account.nickname, lastFourDigits,
                                        account.balance.formatted,
                                        account.id, account));

                            }
                        }
                    }

                    Collections.sort(depositEnabledAccounts, new BankSelectAccountComparable());

                }
            }

            // Exactly one eligible account is shown as fixed text instead of the spinner, and no
            // spinner adapter is set; zero, or two or more, use the spinner with a placeholder
            // row.
            if(depositEligibleAccounts.size() == 1) {
                showSelectedAccount(depositEligibleAccounts.get(0));
                if (BankUser.instance().getDeeplink()) {
                    if (BankUser
                            .instance()
                            .getDeepLinkValue()
                            .equalsIgnoreCase(
                                    DiscoverActivityManager.getActiveActivity()
                                    .getString(
                                            R.string.deeplink_value_deposit_chk))) {
                        // The deep-link value is cleared so the link is acted on once.
                        BankUser.instance().setDeepLinkValue("");
                        BankUser.instance()
                        .setDeepLinkNavigationDoneIfDeepLink();
                        final Account account = BankConductor.getAccountByNickNameAndBalance(
                                BankUser.instance().getNickName(), BankUser
                                .instance().getCurrentbalance());
                        if ((account != null) && (account.nickname != null)
                                && (account.balance != null)
                                && (account.balance.formatted != null)) {
                            amountEntered = true;
                            shouldFetchLimits(account);
                        }
                    }
                }
            }
            else {
                // Both fields now name the same list, so inserting the placeholder also grows
                // accountSpinnerData: two eligible accounts give size 3.
                spinnerData =(ArrayList<SpinnerData>) (ArrayList<?>)accountSpinnerData;
                final AccountSpinnerData defaultValue = new AccountSpinnerData("Select Account", "", "");
                spinnerData.add(0, defaultValue);

                accountSpinner.setCustomAdaptor(spinnerData);
                accountSpinner.setSelection(0);
                checkDeepLinkAccount();
            }
        }
    }

    /**Displays the only deposit eligible account.
     * @param singleAccount The account to show and use. */
    private void showSelectedAccount(final Account singleAccount){

        if (singleAccount.id != null) {
            selectedAccountId = singleAccount.id;
        }

        String lastFourDigits = "";

        if ((singleAccount.accountNumber != null)
                && !singleAccount.accountNumber.ending.isEmpty()) {
            lastFourDigits = singleAccount.accountNumber.ending;
        }

        if ((singleAccount != null) && (singleAccount.nickname != null)
                && (singleAccount.balance != null)
                && (singleAccount.balance.formatted != null)) {
            singleAccountLayout.setVisibility(View.VISIBLE);
            accountSpinner.setVisibility(View.GONE);
            // Shows the nickname followed by the ending, for example "Checking (1234)".
            toAccountView.setText(singleAccount.nickname + " ("
                    + lastFourDigits + ")");
            BankTrackingHelper.trackPageById(R.string.bank_analytics_select_account);

            toAccountView.setContentDescription(toAccountView.getText());
            toAmountView.setText(singleAccount.balance.formatted);
            toAmountView.setContentDescription(toAmountView
                    .getText());
        }
        // Set even when the label above is not filled, and limits are requested for this account.
        defaultAccount = singleAccount;
        fetchAccountLimits(singleAccount);
    }

    /**
     * Replaces pendingRunnable and posts the error to run on the layout's UI queue.
     */
    private void postAmountError(final CmnTextInputLayout layout, final String message) {
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                layout.setError(message);
                showGlobalError();
            }
        };
        layout.post(pendingRunnable);
    }

    /**
     * Hides the soft keyboard if it is open.
     */
    public void hideKeyboard() {
        // Uses getView's window token, so it needs the fragment's view to exist.
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    final void updateAmountErrorState() {
        // With error display enabled, the field is tinted red and the error text recolored through
        // reflection on the support TextInputLayout's private mErrorView; a failure there is
        // swallowed and the default color stays. Otherwise the error is disabled and the grey tint
        // restored. The account error state is always refreshed afterwards, which can show the
        // global banner.
        if (amountLayout.isErrorEnabled()) {
            amountLayout.setErrorEnabled(true);
            try {

                amountEdit.getBackground().setColorFilter(
                        getResources().getColor(R.color.cmn_error_text),
                        PorterDuff.Mode.SRC_ATOP);
                final Field mErrorView = TextInputLayout.class.getDeclaredField("mErrorView");
                mErrorView.setAccessible(true);
                ((TextView) mErrorView.get(amountLayout)).setTextColor(getResources().getColor(R.color.cmn_error_text));
            } catch (final Exception e) {
            }
        } else {

            amountLayout.setErrorEnabled(false);
            amountEdit.getBackground().setColorFilter(
                    getResources().getColor(R.color.cmn_disable_12aplha_black),
                    PorterDuff.Mode.SRC_ATOP);
            amountEdit.setFocusableInTouchMode(true);

        }

        updateAccountErrorState();
    }

    final void updateAccountErrorState() {
        // Turns the spinner red and shows its error text and the global banner when accountError
        // is set; clearing only restores the grey tint and hides the text, leaving any banner in
        // place.
        if (accountError) {
            accountSpinner.getBackground().setColorFilter(
                    getResources().getColor(
                            R.color.cmn_error_text),
                            PorterDuff.Mode.SRC_ATOP);
            spinnerErrorText.setVisibility(View.VISIBLE);
            showGlobalError();

        } else {

            accountSpinner.getBackground().setColorFilter(
                    getResources().getColor(
                            R.color.cmn_disable_12aplha_black),
                            PorterDuff.Mode.SRC_ATOP);
            spinnerErrorText.setVisibility(View.GONE);
        }
    }

    final void checkDeepLinkAccount(){
        // Acts only when a pending deep link matches the deposit-check value: the link is
        // consumed, the account matched by stored nickname and balance is selected in the spinner,
        // and its limits are requested.
        if (BankUser.instance().getDeeplink()) {
            if (BankUser.instance().getDeepLinkValue()
                    .equalsIgnoreCase(DiscoverActivityManager.getActiveActivity()
                            .getString(R.string.deeplink_value_deposit_chk))) {
                BankUser.instance().setDeepLinkValue("");
                BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();

                final Account account = BankConductor.getAccountByNickNameAndBalance(BankUser.instance()
                        .getNickName(), BankUser.instance()
                        .getCurrentbalance());
                if ((account != null) && (account.nickname != null)
                        && (account.balance != null)
                        && (account.balance.formatted != null)) {
                    amountEntered = true;
                    selectAccountById(account.id);
                    fetchAccountLimits(account);
                }
            }
        }
    }
    /**
     * Decides whether limits must be requested. With more than one account on file and a spinner
     * list, size 1 fetches only when no limits are cached, and a larger size also fetches when the
     * cached limits belong to another account. Example: rows A and B plus the placeholder give
     * size 3; with A's limits cached, asking for A returns false and asking for B returns true.
     * With one account on file, it fetches only when no limits are cached; in every other case it
     * fetches.
     */
    public boolean shouldFetchLimits(final Account account){


        boolean result ;

        if(BankUser.instance().getAccounts().accounts.size() > 1 && accountSpinnerData != null){
            if(accountSpinnerData.size() == 1 ){
                if(BankUser.instance()
                        .getDepositAmountLimitValidation().getLimits() != null ){
                    result = false;
                }else {
                    result = true;
                }
            } else if(accountSpinnerData.size() > 1){
                if(BankUser.instance()
                        .getDepositAmountLimitValidation().getLimits() != null ){
                    if(account.id.equals(BankUser.instance()
                            .getDepositAmountLimitValidation().getAccount().id)){
                        result = false;
                    }else {
                        result = true;
                    }
                }else {
                    result = true;
                }
            }else {
                result = true;
            }
        } else if(BankUser.instance().getAccounts().accounts.size() == 1 ){
            if(BankUser.instance()
                    .getDepositAmountLimitValidation().getLimits() != null ){
                result = false;
            }else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    final void fetchAccountLimits(final Account account ) {

        // Requests limits from the service only when shouldFetchLimits says so.
        if(shouldFetchLimits(account)){
            final GetAccountLimitsServiceCallRetro getAccountLimitsServiceCallRetro =
                    new GetAccountLimitsServiceCallRetro(DiscoverActivityManager.getActiveActivity(),account);
            getAccountLimitsServiceCallRetro.makeRequest();
        }
    }
}

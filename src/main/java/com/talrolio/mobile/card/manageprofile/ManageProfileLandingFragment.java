/*
 * Builds the profile-and-settings menu screen. onCreateView inflates the layout, shows or hides
 * rows by feature switch and API level, binds the rows, and fills their On/Off status texts from
 * the CardDrawerHelper settings listener. Taps go through onClick, which uses the static
 * clickBlocked flag to accept one tap at a time. Each recognised row pushes a new fragment onto
 * the CardDrawerActivity host, some after sending an analytics action, while the chip-and-PIN row
 * first runs a strong authentication step. The nested WearNodeCheck reports through Callback;
 * WearNodeResultForwarder turns those reports into messages 1 and 0 on uiHandler, which shows or
 * hides the wear row on the main thread. onAttach must run before onCreateView, because the view
 * code reads hostContext.
 */
package com.talrolio.mobile.card.manageprofile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.Constants.PROFILE_SETTINGS_KEY;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.accountprofile.ui.AccountProfileMasterFrag;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.changepassword.fragments.ChangePasswordMasterFragment;
import com.talrolio.mobile.card.changepassword.fragments.ChangePasswordMasterFragment.ChangePasswordState;
import com.talrolio.mobile.card.chipandpin.ChipAndPinMasterFragment;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fingerprint.utils.CardFingerPrintUtils;
import com.talrolio.mobile.card.managealerts.ui.ManageAlertsLandingFragment;
import com.talrolio.mobile.card.manageprofile.listener.ProfileSettingsStateListener;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerHelper;
import com.talrolio.mobile.card.passcode.PasscodeMasterFrag;
import com.talrolio.mobile.card.profile.andoidwear.WearSetUpMasterFrag;
import com.talrolio.mobile.card.profile.location.LocationSetUpMasterFrag;
import com.talrolio.mobile.card.profile.quickview.QuickViewMasterFrag;
import com.talrolio.mobile.card.statementpreference.ui.StatementPreferenceMasterFragment;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.uiwidget.CmnTextView;

import java.util.HashMap;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import java.util.concurrent.TimeUnit;

/**
 * Profile and settings landing page.
 */
public class ManageProfileLandingFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = ManageProfileLandingFragment.class.getSimpleName();

    /**
     * Wear row: onCreateView sets it from the wear kill switch, and setWearVisibility can change
     * it later from uiHandler messages.
     */
    private LinearLayout androidWearContainer;
    private CmnTextView createChangePinItem;
    private LinearLayout loginSetupContainer;

    private LinearLayout unifiedPasscodeView;

    private LinearLayout quickviewContainer;
    /**
     * The four unified card views get a 2 dp elevation in onCreateView and orientation-dependent
     * side padding in onConfigurationChanged.
     */
    private LinearLayout unifiedProfileView;
    private LinearLayout unifiedAlertsView;
    private LinearLayout unifiedPaperlessView;
    private CmnTextView statementPreferencesItem;
    private CmnTextView changePasswordItem;
    private LinearLayout pushAndTextContainer;

    private CmnTextView accountProfileItem;

    /**
     * Static, so one flag is shared by every instance of this fragment. onClick sets it on each
     * handled tap; onAttach, onCreateView, onClick's unmatched-id branch and the strong-auth
     * showError path clear it.
     */
    public static boolean clickBlocked = false;

    private LinearLayout fingerprintSetupContainer;
   
    // Location Settings item
    private LinearLayout locationServicesContainer;
    private CmnTextView locationServicesStatus;

    /**
     * These status texts get their words from updateStatusTexts and their visibility from
     * setStatusVisibility; the location status gets only its words.
     */
    private CmnTextView passcodeStatus;
    private CmnTextView quickviewStatus;
    private CmnTextView fingerprintStatus;
    /** Used for setting up layout and the background. */
    View rootView = null;

    private CmnTextView wearStatus;

    /**
     * Wraps the whole fingerprint row, so hiding it in updateFingerprintVisibility removes the row
     * and its status together.
     */
    private LinearLayout fingerprintRootLayout;

    /**
     * Handler used to update the UI.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so setWearVisibility touches views on the UI
        // thread even when messages are sent from the thread running WearNodeCheck.
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            // Codes are the what values sent by WearNodeResultForwarder: 1 matches showValue and
            // shows the wear row, 0 matches hideValue and hides it. Any other code is ignored.
            if (message.what == showValue) {
                setWearVisibility(View.VISIBLE);
            } else if (message.what == hideValue) {
                setWearVisibility(View.GONE);
            }
        }
    };

    /**
     * How many milliseconds we should block on until we give up waiting trying to connect to google api client.
     */
    private final long intervalMillis = 1000L;

    /**
     * Must stay equal to the 1 sent by WearNodeResultForwarder.onWearNodesFound, since
     * handleMessage compares against this field.
     */
    private final int showValue = 1;

    /**
     * Must stay equal to the 0 sent by WearNodeResultForwarder.onWearNodesMissing.
     */
    private final int hideValue = 0;

    /** Context Host Activity. */
    Context hostContext = null;

    private LinearLayout menuContainer;
    
    /**
     * updateStatusTexts writes one of these two labels into each of the five status views.
     */
    private final String onLabel = "On";
    
    private final String offLabel = "Off";

    /**
     * Reads hostContext, so it depends on onAttach having run. Row visibility is set from the
     * feature switches first, then bindViews assigns the fields. Only after that can
     * updateStatusTexts, updateFingerprintVisibility and the elevation calls run, since they use
     * those fields.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Load the view used for the fragment into a View.
        rootView = inflater.inflate(R.layout.manage_profile_menu_layout, null);
        menuContainer = (LinearLayout) rootView.findViewById(R.id.manage_profile_menu_container);
        // Modify views if necessary.
        initRootView(rootView);

        Utils.setupView(rootView, hostContext);
        // The wear row and its separator are shown unless the wear kill-switch string is listed in
        // Utils.disabledFeatures. Both branches set both views, so the pair always match.
        if (!Utils.disabledFeatures.contains(hostContext.getString(R.string.killSwitchConst_AndroidWear))) {
            rootView.findViewById(R.id.manage_profile_menu_androidwear_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.wear_list_seperator).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.manage_profile_menu_androidwear_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.wear_list_seperator).setVisibility(View.GONE);
        }

	    // When location services are not switched off, the row shows only up to API 22
	    // (LOLLIPOP_MR1) and is hidden from API 23 on. When the switch is in disabledFeatures,
	    // neither branch runs and the row keeps the visibility from the layout.
	    if (!Utils.disabledFeatures.contains(hostContext.getString(R.string.killSwitchConst_locationService))) {
		    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			    rootView.findViewById(R.id.manage_profile_menu_location_services_container).setVisibility(View.VISIBLE);
		    } else {
			    rootView.findViewById(R.id.manage_profile_menu_location_services_container).setVisibility(View.GONE);
	            rootView.findViewById(R.id.wear_list_seperator).setVisibility(View.GONE);
		    }

	    }
                
        // Unlike the checks above, this asks Utils.isFeatureEnabled with a resource id. Row and
        // separator are shown together on true and hidden together on false.
        if (Utils.isFeatureEnabled(R.string.killswitchcons_change_password)) {
            rootView.findViewById(R.id.manage_profile_menu_change_password).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.menu_list_seperator_change_password).setVisibility(View.VISIBLE);
        } else {
        	rootView.findViewById(R.id.manage_profile_menu_change_password).setVisibility(View.GONE);
        	rootView.findViewById(R.id.menu_list_seperator_change_password).setVisibility(View.GONE);
        }

        // Cleared here as well as in onAttach, so a view rebuilt without a new attach, as when
        // returning from the back stack, still accepts taps.
        clickBlocked = false;

        rootView.setContentDescription("Profile and Settings Screen");

        bindViews(rootView);

        // setup the status text on the landing fragment

        updateStatusTexts();
        // Decides whether the fingerprint row appears at all; setStatusVisibility, reached through
        // bindViews, has already set the visibility of its status text.
        updateFingerprintVisibility();

        // get material elevation components
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View.setElevation exists only from API 21 (LOLLIPOP), hence the version check. Each
            // card gets 2 dp converted to pixels with the activity's display metrics.
            unifiedProfileView.setElevation(com.talrolio.mobile.common.Utils.dpToPx(
                    2, this.getActivity().getResources().getDisplayMetrics()));
            unifiedPasscodeView.setElevation(com.talrolio.mobile.common.Utils.dpToPx(
                    2, this.getActivity().getResources().getDisplayMetrics()));
            unifiedAlertsView.setElevation(com.talrolio.mobile.common.Utils.dpToPx(
                    2, this.getActivity().getResources().getDisplayMetrics()));
            unifiedPaperlessView.setElevation(com.talrolio.mobile.common.Utils.dpToPx(
                    2, this.getActivity().getResources().getDisplayMetrics()));
        }
        return rootView;
    }

    /**
     * Bind all objects in the view with it's reference objects.
     * 
     * @param rootView the inflated layout of this fragment
     */
    private void bindViews(final View rootView) {
        // Every id looked up here must exist in manage_profile_menu_layout with the cast widget
        // type, because the listener calls below and the status and visibility methods use these
        // fields without null checks.
        passcodeStatus = (CmnTextView) rootView.findViewById(R.id.manage_profile_menu_passcode_status);
        quickviewStatus = (CmnTextView) rootView.findViewById(R.id.manage_profile_menu_quickview_status);
        locationServicesStatus = (CmnTextView) rootView.findViewById(R.id.manage_profile_menu_location_services_status);
        wearStatus = (CmnTextView) rootView.findViewById(R.id.manage_profile_menu_wear_status);

        
        accountProfileItem = (CmnTextView) rootView.findViewById(R.id.manage_profile_menu_accountprofile);
        createChangePinItem = (CmnTextView) rootView.findViewById(R.id.manage_profile_menu_create_change_pin);
        pushAndTextContainer = (LinearLayout) rootView.findViewById(R.id.manage_profile_menu_push_and_text_container);
        changePasswordItem = (CmnTextView) rootView.findViewById(R.id.manage_profile_menu_change_password);
        statementPreferencesItem = (CmnTextView) rootView.findViewById(R.id.manage_profile_menu_statement_preferences);

        loginSetupContainer = (LinearLayout) rootView.findViewById(R.id.manage_profile_menu_loginSetup_container);
        androidWearContainer = (LinearLayout) rootView.findViewById(R.id.manage_profile_menu_androidwear_container);
        quickviewContainer = (LinearLayout) rootView.findViewById(R.id.manage_profile_menu_quickview_container);
        locationServicesContainer = (LinearLayout) rootView.findViewById(R.id.manage_profile_menu_location_services_container);
        unifiedProfileView = (LinearLayout) rootView.findViewById(R.id.unified_profile_view);
        unifiedPasscodeView = (LinearLayout) rootView.findViewById(R.id.unified_passcode_view);
        unifiedPaperlessView = (LinearLayout) rootView.findViewById(R.id.unified_paperless_view);
        unifiedAlertsView = (LinearLayout) rootView.findViewById(R.id.unified_alerts_view);

        fingerprintStatus = (CmnTextView) rootView.findViewById(R.id.manage_profile_menu_fingerprint_status);
        fingerprintSetupContainer = (LinearLayout) rootView.findViewById(R.id.manage_profile_menu_loginSetup_fingerprint_container);
        fingerprintRootLayout = (LinearLayout) rootView.findViewById(R.id.fingerprint_root_layout);
        // Set click listeners.
        accountProfileItem.setOnClickListener(this);
        pushAndTextContainer.setOnClickListener(this);
        createChangePinItem.setOnClickListener(this);
        changePasswordItem.setOnClickListener(this);
        statementPreferencesItem.setOnClickListener(this);
        loginSetupContainer.setOnClickListener(this);
        androidWearContainer.setOnClickListener(this);
        quickviewContainer.setOnClickListener(this);
        locationServicesContainer.setOnClickListener(this);
        fingerprintSetupContainer.setOnClickListener(this);
        // Called last, because it needs the four status views bound above.
        setStatusVisibility();

    }

    /**
     * INVISIBLE keeps the space of each status text, so the rows don't shift. The four texts are
     * hidden together when getSavedStatus yields null and shown together otherwise.
     */
    private void setStatusVisibility() {
        if (getSavedStatus() == null) {
            passcodeStatus.setVisibility(View.INVISIBLE);
            quickviewStatus.setVisibility(View.INVISIBLE);
            wearStatus.setVisibility(View.INVISIBLE);
            fingerprintStatus.setVisibility(View.INVISIBLE);
        } else {
            passcodeStatus.setVisibility(View.VISIBLE);
            quickviewStatus.setVisibility(View.VISIBLE);
            wearStatus.setVisibility(View.VISIBLE);
            fingerprintStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the host as hostContext. onCreateView, onClick and the strong-auth handler later cast
     * it to CardDrawerActivity, so the host must be one.
     */
    @Override
        public void onAttach(final Activity context) {
        super.onAttach(context);

        hostContext = context;
        // Enable clicking again so the next time this fragment is loaded clicks will be working.
        clickBlocked = false;
    }

    private void initRootView(final View rootView) {
        // Update any necessary information within the fragment.
    }


    /**
     * Click handler for all button on the view.
     */
    @Override
        public void onClick(final View view) {

        // Only one tap is handled at a time. The flag is set before dispatch, so a second tap
        // during the screen change is dropped. Each recognised id leaves it set, and the next
        // onAttach or onCreateView clears it again.
        if (clickBlocked) {
            return;// Only register a single click at a time.
        }
        clickBlocked = true;

        final int viewId = view.getId();

        // Some branches cast getActivity() and others cast hostContext; while attached, both refer
        // to the same host activity.
        if (viewId == R.id.manage_profile_menu_accountprofile) {
            ((CardDrawerActivity) getActivity()).makeFragmentVisible(
                    new AccountProfileMasterFrag(), true, false);
        } else if (viewId == R.id.manage_profile_menu_loginSetup_container) {
            ((CardDrawerActivity) getActivity()).makeFragmentVisible(
                    new PasscodeMasterFrag(), true, false);
            // Tracking is sent after the screen is pushed; the four track helpers below share one
            // map layout.
            trackPasscodeClick();
        } else if (viewId == R.id.manage_profile_menu_quickview_container) {
            ((CardDrawerActivity) hostContext).makeFragmentVisible(
                    new QuickViewMasterFrag(), true, false);

            trackQuickViewClick();

        } else if (view.getId() == R.id.manage_profile_menu_androidwear_container) {
            ((CardDrawerActivity) hostContext).makeFragmentVisible(
                    new WearSetUpMasterFrag(), true, false);
        } else if (view.getId() == R.id.manage_profile_menu_push_and_text_container) {
            ((CardDrawerActivity) hostContext).makeFragmentVisible(
                    new ManageAlertsLandingFragment(), true, false);

            trackPushTextClick();

        } else if (view.getId()== R.id.manage_profile_menu_change_password) {

            // Built inline rather than through a helper, and passes null instead of an action name
            // to trackAction. The same literal goes into prop1 and pev1, with pe set to lnk_o.
            HashMap<String, Object> trackingState = new HashMap<String, Object>();
            trackingState.put(getActivity().getString(R.string.prop1), "LOGIN_CRED_MAN_LOGIN_CHG_PASSWD_BTN");
            trackingState.put(getActivity().getString(R.string.pe), "lnk_o");
            trackingState.put(getActivity().getString(R.string.pev1), "LOGIN_CRED_MAN_LOGIN_CHG_PASSWD_BTN");
            TrackingHelper.trackAction(null, trackingState);
	        
            ((CardDrawerActivity) getActivity()).makeFragmentVisible(
                new ChangePasswordMasterFragment((CardDrawerActivity)getActivity(), ChangePasswordState.LANDING), true, false);
                 
        } else if (view.getId() == R.id.manage_profile_menu_location_services_container) {
            ((CardDrawerActivity) hostContext).makeFragmentVisible(
                    new LocationSetUpMasterFrag(), true, false);
            trackLocationSettingsClick();
        } else if (view.getId() == R.id.manage_profile_menu_create_change_pin) {
            // Opens no screen directly. StrongAuthHandler runs the check and reports to
            // ChipAndPinStrongAuthResponseHandler, whose success callback pushes the chip-and-PIN
            // screen and whose error path clears clickBlocked.
            final StrongAuthHandler strongAuthHandler = new StrongAuthHandler(hostContext, new ChipAndPinStrongAuthResponseHandler(this), false, true);
            // The transaction path is a leading slash followed by the
            // create_and_change_pin_oob_url string resource.
            strongAuthHandler.setTransUrl("/" + hostContext.getResources().getString(R.string.create_and_change_pin_oob_url));

            strongAuthHandler.authenticate();
        } else if (view.getId() == R.id.manage_profile_menu_statement_preferences) {
            ((CardDrawerActivity) getActivity()).makeFragmentVisible(new StatementPreferenceMasterFragment(), true, false);
        } else if (view.getId() == R.id.manage_profile_menu_loginSetup_fingerprint_container) {
            // Sent through trackLink with link type o, not through trackAction, before
            // CardFingerPrintUtils opens the fingerprint screen for the host.
            final HashMap<String, Object> trackingState = new HashMap<String, Object>();
            trackingState.put(hostContext.getResources().getString(R.string.prop1), "PROFILES_AND_SETTINGS_FINGERPRINT_LNK");
            TrackingHelper.trackLink("PROFILES_AND_SETTINGS_FINGERPRINT_LNK", null, "o", trackingState);
            CardFingerPrintUtils.showFingerprintMasterFragment((CardDrawerActivity) hostContext);
        } else {
            // An unrecognised id opens nothing, so the block is lifted at once and the next tap is
            // accepted.
            clickBlocked = false;
        }
    }


    /**
     * Each track helper sends one trackAction. The same literal is used as the action name and in
     * both prop1 and pev1, and pe is lnk_o.
     */
    private void trackLocationSettingsClick() {
	    final HashMap<String, Object> trackingState = new HashMap<String, Object>();
	    trackingState.put(getActivity().getString(R.string.prop1), "LHN_PROFILE_SETTING_LOC_SERVICES_BTN");
	    trackingState.put(getActivity().getString(R.string.pe), "lnk_o");
	    trackingState.put(getActivity().getString(R.string.pev1), "LHN_PROFILE_SETTING_LOC_SERVICES_BTN");
	    TrackingHelper.trackAction("LHN_PROFILE_SETTING_LOC_SERVICES_BTN", trackingState);
    }
    
    private void trackPushTextClick() {
        final HashMap<String, Object> trackingState = new HashMap<String, Object>();
        trackingState.put(getActivity().getString(R.string.prop1), "LHN_PROFILE_SETTING_PUSH_TEXT_BTN");
        trackingState.put(getActivity().getString(R.string.pe), "lnk_o");
        trackingState.put(getActivity().getString(R.string.pev1), "LHN_PROFILE_SETTING_PUSH_TEXT_BTN");
        TrackingHelper.trackAction("LHN_PROFILE_SETTING_PUSH_TEXT_BTN", trackingState);
    }


    private void trackQuickViewClick () {
        final HashMap<String, Object> trackingState = new HashMap<String, Object>();
        trackingState.put(getActivity().getString(R.string.prop1), "LHN_PROFILE_SETTING_QVIEW_WIDGET_BTN");
        trackingState.put(getActivity().getString(R.string.pe), "lnk_o");
        trackingState.put(getActivity().getString(R.string.pev1), "LHN_PROFILE_SETTING_QVIEW_WIDGET_BTN");
        TrackingHelper.trackAction("LHN_PROFILE_SETTING_QVIEW_WIDGET_BTN", trackingState);
    }

    private void trackPasscodeClick () {
        final HashMap<String, Object> trackingState = new HashMap<String, Object>();
        trackingState.put(getActivity().getString(R.string.prop1), "LHN_PROFILE_SETTING_PASSCODE_BTN");
        trackingState.put(getActivity().getString(R.string.pe), "lnk_o");
        trackingState.put(getActivity().getString(R.string.pev1), "LHN_PROFILE_SETTING_PASSCODE_BTN");
        TrackingHelper.trackAction("LHN_PROFILE_SETTING_PASSCODE_BTN", trackingState);
    }

    /**
     * Applies one visibility to the wear row and its separator together. It is called only from
     * uiHandler on the main thread and relies on rootView from onCreateView.
     */
    private void setWearVisibility(final int visibility) {
        rootView.findViewById(R.id.manage_profile_menu_androidwear_container).setVisibility(visibility);
        rootView.findViewById(R.id.wear_list_seperator).setVisibility(visibility);
    }

    private void updateStatusTexts() {

        // If getInstance returns null, every status text keeps the text from the layout. Otherwise
        // each of the five settings maps to exactly one view: enabled writes onLabel, anything
        // else writes offLabel.
        final ProfileSettingsStateListener prof = CardDrawerHelper.getInstance(getActivity());
        if (null != prof) {
            if (prof.isSettingEnabled(PROFILE_SETTINGS_KEY.PASSCODE)) {
                passcodeStatus.setText(onLabel);
            } else {
                passcodeStatus.setText(offLabel);
            }
            if (prof.isSettingEnabled(PROFILE_SETTINGS_KEY.FINGER_PRINT)) {
                fingerprintStatus.setText(onLabel);
            } else {
                fingerprintStatus.setText(offLabel);
            }
            if (prof.isSettingEnabled(PROFILE_SETTINGS_KEY.QUICKVIEW)) {
                quickviewStatus.setText(onLabel);
            } else {
                quickviewStatus.setText(offLabel);
            }
            if (prof.isSettingEnabled(PROFILE_SETTINGS_KEY.LOCATION_SERVICES)) {
                /*if location services are enabled*/
                locationServicesStatus.setText(onLabel);
            } else {
                locationServicesStatus.setText(offLabel);
            }
            if (prof.isSettingEnabled(PROFILE_SETTINGS_KEY.ANDROID_WEAR)) {
                wearStatus.setText(onLabel);
            } else {
                wearStatus.setText(offLabel);
            }
        }
    }

    private void updateFingerprintVisibility() {
        // The fingerprint row needs both device support reported by FingerPrintUtils and the
        // fingerprint feature switch. If either is false, the whole root layout is set to GONE.
        final FingerPrintUtils fingerPrintUtils = new FingerPrintUtils(hostContext);
        if (fingerPrintUtils.isFingerprintSupported(hostContext)
                    && Utils.isFeatureEnabled(R.string.fingerprint_kill_switch_constant)) {
            fingerprintRootLayout.setVisibility(View.VISIBLE);
        } else {
            fingerprintRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current user id from the private profile-settings preferences. It returns null
     * when none is stored or when the stored value equals Constants.accountNumberKey, ignoring
     * case. Only setStatusVisibility calls it, and only the null check matters there.
     */
    private String getSavedStatus() {
        final SharedPreferences prefs = getActivity().getSharedPreferences(
                Constants.profileSettingsPrefsName, Context.MODE_PRIVATE);
        final String cardNumber = prefs.getString(Constants.currentUserIdKey, null);
        if (cardNumber == null || cardNumber.equalsIgnoreCase(Constants.accountNumberKey)) {
            return null;
        }
        return cardNumber;
    }

    // Adjust the horizontal padding of the cards to the new orientation.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape the four cards get 80 dp left and right padding; otherwise they get 24 dp.
        // Top and bottom padding are 0 in both cases. dp values are converted to pixels through
        // WalletUtils for the current activity.
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            unifiedPasscodeView.setPadding(WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(80,getActivity()), WalletUtils.dpToPx(0, getActivity()));
            unifiedPaperlessView.setPadding(WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()));
            unifiedAlertsView.setPadding(WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()));
            unifiedProfileView.setPadding(WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(80,getActivity()), WalletUtils.dpToPx(0, getActivity()));
        }
        else{
            unifiedPasscodeView.setPadding(WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()));
            unifiedPaperlessView.setPadding(WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()));
            unifiedAlertsView.setPadding(WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()));
            unifiedProfileView.setPadding(WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()));

        }
    }

    /**
     * Strong auth response handler that opens the chip and PIN screen once authentication succeeds.
     */
    private class ChipAndPinStrongAuthResponseHandler extends StrongAuthDefaultResponseHandler {

        /**
         * Kept so the callbacks can reach the fragment's host context and activity.
         */
        final ManageProfileLandingFragment landingFragment;

        public ChipAndPinStrongAuthResponseHandler(ManageProfileLandingFragment fragment) {
            super();
            landingFragment = fragment;
        }

        /**
         * Hides the spinner, then pushes the chip-and-PIN screen through the host's runOnUiThread.
         * runOnUiThread runs the code at once on the main thread and queues it otherwise, so this
         * callback may come from any thread. clickBlocked stays set, because a screen opens.
         */
        @Override
        public void onStrongAuthSuccess(final Object data) {
            Utils.hideSpinner();
            ((CardDrawerActivity)landingFragment.hostContext).runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    // The screen receives the AccountProfile entry point, serialized under the
                    // chipandpinbundle key, as its arguments.
                    ChipAndPinMasterFragment master = new ChipAndPinMasterFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("chipandpinbundle", ChipAndPinMasterFragment.EntersThrough.AccountProfile);
                    master.setArguments(args);
                    ((CardDrawerActivity)landingFragment.getActivity()).makeFragmentVisible(master, true, false);


                }
            });


        }

        @Override
        public void onStrongAuthFailure(final Object data) {
            // Hides the spinner before handing over to the default failure handling, which may
            // call showError below.
            Utils.hideSpinner();
            super.onStrongAuthFailure(data);

        }

        @Override
        protected void showError(final Object data) {
            // A failed, refused or locked check opens no other screen, so let the menu rows take
            // taps again.
            clickBlocked = false;
            super.showError(data);
        }

    }

    /**
     * Forwards WearNodeCheck results to the main thread: found sends 1 (showValue), missing sends
     * 0 (hideValue). landingFragment must be assigned before either callback runs, since the class
     * is static and has no outer instance.
     */
    static class WearNodeResultForwarder implements Callback {
        ManageProfileLandingFragment landingFragment;

        @Override
        public void onWearNodesFound() {
            landingFragment.uiHandler.sendEmptyMessage(1);
        }

        @Override
        public void onWearNodesMissing() {
            landingFragment.uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * blockingConnect and await both block the calling thread, so run must not execute on the main
     * thread, and both fields must be set first. Each path calls exactly one Callback method and
     * disconnects the client, on failure before the callback and on success after it.
     */
    static class WearNodeCheck implements Runnable {
        GoogleApiClient googleApiClient;
        Callback callback;

        @Override
        public void run() {
            // Waits at most 1000 ms to connect. A failed connection attempt counts as missing.
            if (!googleApiClient.blockingConnect(1000L, TimeUnit.MILLISECONDS).isSuccess()) {
                googleApiClient.disconnect();
                callback.onWearNodesMissing();
                return;
            }
            // A connected-node count above zero counts as found; zero nodes counts as missing.
            if (Wearable.NodeApi.getConnectedNodes(googleApiClient).await().getNodes().size() > 0) {
                callback.onWearNodesFound();
            } else {
                callback.onWearNodesMissing();
            }
            googleApiClient.disconnect();
        }
    }

    /**
     * WearNodeCheck calls exactly one of these methods per run; WearNodeResultForwarder implements
     * them by posting to uiHandler.
     */
    interface Callback {
        void onWearNodesFound();

        void onWearNodesMissing();
    }
}

/*
 * Shows and saves the signed-in user's alert preferences. On creation it checks whether a
 * multiple-device or SSO alert is pending. If so, it shows an overlay where the user picks to keep
 * or clear earlier settings; otherwise it loads data at once. Loading is two chained service
 * calls, alerts data and then server alert JSON, and only then does populateData build the section
 * components and set the push toggle according to alertsDataOptions. Submit requires every section
 * to report all sub-sections checked, builds a request from pendingAction, the toggle and the
 * preference list, and posts it; service errors go through CardErrorHandlerImpl with a strong-auth
 * handler that restarts the fetch.
 */
package com.talrolio.mobile.card.managealerts.ui;

import com.talrolio.mobile.card.managealerts.utils.ManageAlertsConstants;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.accountprofile.ui.AccountProfileMasterFrag;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.managealerts.beans.ManageAlertsData;
import com.talrolio.mobile.card.managealerts.beans.ManageAlertsRequestBean;
import com.talrolio.mobile.card.managealerts.beans.PreferenceData;
import com.talrolio.mobile.card.managealerts.beans.RemindersEnrollResultsVOData;
import com.talrolio.mobile.card.managealerts.beans.SectionData;
import com.talrolio.mobile.card.managealerts.beans.ServerAlertsData;
import com.talrolio.mobile.card.managealerts.beans.SubSectionItem;
import com.talrolio.mobile.card.managealerts.components.ManageAlertsSectionComponent;
import com.talrolio.mobile.card.managealerts.listeners.ManageAlertsUIConponentListeners;
import com.talrolio.mobile.card.managealerts.services.ManageAlertsServiceClass;
import com.talrolio.mobile.card.managealerts.utils.ManageAlertsUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Registered as the push toggle's checked-change listener and handed to each section component as
 * its listeners object; the overridden isRemindersEnrolled and getRemindersEnrollResults expose
 * the toggle state and the loaded results to whoever holds that listener.
 */
public class ManageAlertsLandingFragment extends BaseFragment implements OnCheckedChangeListener, ManageAlertsUIConponentListeners {

    /**
     * Set by populateData from whether the loaded phone number is blank, then passed to
     * buildSections for each section.
     */
    private boolean phoneNumberPresent;
    /**
     * Captured only when pendingAction is "T", after populateData has set the toggle;
     * buildRequestBean compares the current toggle with it to choose registration status "P" when
     * unchanged.
     */
    private boolean initialPushState;
    private LinearLayout unverifiedPhoneView;
    private RelativeLayout textAlertsPhoneNoLayout, alertsPhoneNoUnavailableLayout, footerLayout,pushAlertWarningLayout;
    private LinearLayout sectionLayout, multipleDeviceOverlay, multipleUpdateOverlay;
    private TalkBackTextView editPhoneNoLink, phoneNoText;
    private DiscoverToggleSwitch pushToggle;
    private Button submitButton, cancelButton;
    private TextView termsNConditionsText, addPhoneNoLink, keepText, removeText;
    /**
     * "F" by default, set at the end of bindViews, and switched to "T" when the user picks clear
     * settings; sent as the account override indicator and also decides how regStatus is built.
     */
    private String pendingAction = "", unusedText = "";
    /**
     * Kept from onAttach and used to construct the section components.
     */
    private Context context;
    /**
     * Incremented once per built section and given to each component's constructor, so the first
     * section gets 0, the next 1, and so on.
     */
    private int sectionCount;
    private RelativeLayout keepSettingsLayout, clearSettingsLayout;
    private View rootView ;
    TalkBackTextView multipleAccountsIndicator;
    TalkBackTextView alertsSaveIndicator;
    LinearLayout rootLayout ;
    ScrollView scrollView;
    private boolean isFromDeals;
    private boolean allSectionsChecked;
    /**
     * Null until buildSections runs after both fetches succeed; onCheckedChanged and
     * areAllSectionsChecked iterate it, so they rely on the sections having been built.
     */
    ArrayList<ManageAlertsSectionComponent> sectionComponents;
    /**
     * Taken from manageAlertsData in populateData; its preference list is replaced there before
     * submit reads it.
     */
    RemindersEnrollResultsVOData remindersEnrollResults;
    ManageAlertsData manageAlertsData;
    ServerAlertsData serverAlertsData;
    ManageAlertsRequestBean requestBean;
    /**
     * NORMAL_FLOW, CLEAR_DATA or PERSIST_DATA, chosen in onCreateView or by the overlay taps;
     * populateData uses it to set the push toggle and banner, and a successful post in CLEAR_DATA
     * clears the pending flags.
     */
    ManageAlertsConstants.AlertsDataOptions alertsDataOptions;
    /**
     * Set to the kind of call being made just before each service request.
     */
    ManageAlertsConstants.ServiceType serviceType;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // When arguments exist, the "isFromDeals" value is read as a serializable Boolean and
        // later handed to every section's bindSection.
        final Bundle pushTestData = this.getArguments();
        isFromDeals = false;
        if(pushTestData != null){
            isFromDeals = (Boolean)pushTestData.getSerializable("isFromDeals");
        }
        super.onCreate(savedInstanceState);
        if(getActivity() instanceof CardDrawerActivity) {
            CardShareDataStore.getInstance(this.getActivity().getApplicationContext());
        }
        // Inflated with no parent; the returned view is kept as rootView for bindViews and
        // returned at the end.
        rootView =inflater.inflate(R.layout.manage_alerts_landing_fragment, null);
        // Views must be bound here, before the pending-alert branch, because that branch changes
        // the overlay and warning views.
        bindViews();
        // A pending multiple-device or SSO alert hides the main layout and shows the keep/clear
        // overlay; no fetch runs until the user taps one of the two choices. Only the SSO case
        // shows the warning and swaps in the SSO wording.
        if(Utils.isMultipleDeviceAlertPending(getActivity()) || Utils.isSsoAlertPending(getActivity())){
            if(Utils.isSsoAlertPending(getActivity())){
                pushAlertWarningLayout.setVisibility(View.VISIBLE);
                keepText.setText(getActivity().getResources().getString(R.string.keep_current_settings_sso_txt));
                removeText.setText(getActivity().getResources().getString(R.string.remove_previous_settings_sso_txt));
            }else{
                pushAlertWarningLayout.setVisibility(View.GONE);
            }
            // CLEAR_DATA is the starting choice here; tapping keep switches it to PERSIST_DATA
            // before fetching.
            alertsDataOptions = ManageAlertsConstants.AlertsDataOptions.CLEAR_DATA;
            multipleDeviceOverlay.setVisibility(View.VISIBLE);
            multipleUpdateOverlay.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
            Utils.setupFooter(multipleUpdateOverlay, getActivity());
        }else{
            // Without a pending alert the data is fetched straight away in normal mode.
            alertsDataOptions = ManageAlertsConstants.AlertsDataOptions.NORMAL_FLOW;
            fetchAlertsData();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_manage_alerts;
    }

    @Override
    public int getGroupMenuLocation() {
        return R.string.sub_section_title_manage_alerts;
    }

    @Override
    public int getSectionMenuLocation() {
        return R.string.sub_section_title_manage_alerts;
    }


    /**
     * Finds every view, wires the toggle, button and link listeners, resets pendingAction to "F",
     * sets up the footer and tracks the page view. It runs once per onCreateView.
     */
    private void bindViews(){
        rootLayout =  (LinearLayout)rootView.findViewById(R.id.manage_alerts_root_layout);
        phoneNoText  = (TalkBackTextView)rootView.findViewById(R.id.phone_no);
        alertsSaveIndicator = (TalkBackTextView)rootView.findViewById(R.id.alerts_save_indicator); 
        multipleAccountsIndicator = (TalkBackTextView)rootView.findViewById(R.id.multiple_accounts_indicator_text);
        sectionLayout = (LinearLayout)rootView.findViewById(R.id.section_layout);
        unverifiedPhoneView = (LinearLayout)rootView.findViewById(R.id.manage_alerts_unverified_phone_view);
        termsNConditionsText  = (TextView)rootView.findViewById(R.id.terms_n_condition_tv);
        addPhoneNoLink = (TextView)rootView.findViewById(R.id.add_phone_no);
        footerLayout  = (RelativeLayout)rootView.findViewById(R.id.footerLL);
        pushToggle = (DiscoverToggleSwitch)rootView.findViewById(R.id.push_toggle);
        submitButton = (Button)rootView.findViewById(R.id.sumbit_button);
        cancelButton = (Button)rootView.findViewById(R.id.cancel_button);
        scrollView = (ScrollView)rootView.findViewById(R.id.manage_alerts_scroll);
        pushAlertWarningLayout = (RelativeLayout)rootView.findViewById(R.id.push_alert_warning_msg_layout);
        keepText = (TextView)rootView.findViewById(R.id.keep_txt);
        removeText = (TextView)rootView.findViewById(R.id.remove_txt);
        multipleDeviceOverlay = (LinearLayout)rootView.findViewById(R.id.multiple_devcice_alert_overlay);
        keepSettingsLayout = (RelativeLayout)rootView.findViewById(R.id.keep_settings_layout);
        clearSettingsLayout = (RelativeLayout)rootView.findViewById(R.id.clear_settings_layout);
        multipleUpdateOverlay = (LinearLayout)rootView.findViewById(R.id.footerLL_multiple_update_overlay);
        textAlertsPhoneNoLayout = (RelativeLayout)rootView.findViewById(R.id.text_alerts_phone_no_layout);
        alertsPhoneNoUnavailableLayout = (RelativeLayout)rootView.findViewById(R.id.alerts_phone_no_unavailable);
        editPhoneNoLink = (TalkBackTextView)rootView.findViewById(R.id.edit_phone_no);

        pushToggle .setOnCheckedChangeListener(this);

        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // If any section has an unchecked sub-section, the form scrolls to the top and
                // nothing is posted.
                if(!areAllSectionsChecked()){
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }else{
                    try {
                        // For every FRAD preference whose accept indicator is "N", the local
                        // fraud-alert opt-in for this user is stored as false; populateData reads
                        // that flag on the next load.
                        if(remindersEnrollResults.getPreferences() != null){
                        for(PreferenceData data:remindersEnrollResults.getPreferences()){
                            if(isUnsubscribedPreference(data)){
                                ManageAlertsUtils.setFraudAlertOptIn(ServiceCallSessionManager.getUserId(), Boolean.FALSE, getActivity());
                            }
                        }}
                        // The request bean is built only now, so it reflects the toggle and
                        // pendingAction as they stand at the moment of submit.
                        serviceType = ManageAlertsConstants.ServiceType.ALERTS_POST_CALL;
                        buildRequestBean();
                        ManageAlertsServiceClass service = new ManageAlertsServiceClass(getActivity());
                        service.postAlertsData2(new CardEventListener() {

                            @Override
                            public void onSuccess(final Object data) {
                                // After a successful post in CLEAR_DATA mode both pending flags
                                // are cleared, so the next visit takes the normal flow.
                                if(alertsDataOptions == ManageAlertsConstants.AlertsDataOptions.CLEAR_DATA){
                                    Utils.setMultipleDeviceAlertPending(false);
                                    Utils.setSsoAlertPending(false);
                                }
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                                // The multiple-accounts banner is hidden and the saved indicator
                                // is shown, then hidden again 3000 ms later by a delayed runnable
                                // on the same view.
                                if(multipleAccountsIndicator.getVisibility() == View.VISIBLE){
                                    multipleAccountsIndicator.setVisibility(View.GONE);
                                }
                                alertsSaveIndicator.setVisibility(View.VISIBLE);
                                alertsSaveIndicator.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertsSaveIndicator.setVisibility(View.GONE);
                                    }
                                }, 3000);

                            }

                            @Override
                            public void OnError(final Object errorData) {
                                Utils.hideSpinner();
                                // Only ErrorBean results are handled; both retry and cancel in the
                                // error dialog navigate home.
                                if(errorData instanceof ErrorBean) {
                                    new CardErrorHandlerImpl(new ManageAlertsStrongAuthResponseHandler(ManageAlertsLandingFragment.this), new CardErrorCallbackListener() {
                                        @Override
                                        public void onRetry() {
                                            Utils.navigateToHome();
                                        }
                                        @Override
                                        public void onCancel() {
                                            Utils.navigateToHome();
                                        }
                                    }).handleError(getActivity(), (ErrorBean) errorData);
                                }
                            }
                        }, requestBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handleServiceError();
                    }

                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new EnhancedTwoButtonModal(getActivity());
                // When any sub-section in the server data has an input, text or push flag enabled,
                // leaving needs confirmation: accepting opens the home summary fragment, and the
                // second button has no action. Otherwise the user goes home directly.
                if(hasAnySubsectionEnabled()){
                    final Runnable clickAccept = new Runnable() {

                        @Override
                        public void run() {
                            ((CardDrawerActivity)getActivity()).makeFragmentVisible(new HomeSummaryMasterFragment());
                        }

                    };
                    final EnhancedTwoButtonModal dialog = new EnhancedTwoButtonModal(getActivity(),getActivity().getString(R.string.leave_alert_modal_title),
                            getActivity().getString(R.string.leave_alert_modal),
                            "Continue without Saving", "Cancel", clickAccept, null);
                    dialog.hideNeedHelpFooter();
                    dialog.show();

                }else{
                    Utils.navigateToHome();
                }
            }
        });

        // Keep settings: fetches in PERSIST_DATA mode, where populateData unchecks and disables
        // the push toggle.
        keepSettingsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertsDataOptions = ManageAlertsConstants.AlertsDataOptions.PERSIST_DATA;
                fetchAlertsData();
            }
        });

        // Clear settings: fetches in CLEAR_DATA mode and sets pendingAction to "T", so
        // populateData records initialPushState and the request carries override "T".
        clearSettingsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertsDataOptions = ManageAlertsConstants.AlertsDataOptions.CLEAR_DATA;
                setPendingAction("T");
                fetchAlertsData();
            }
        });

        // The add link and the edit link both open the account profile fragment.
        addPhoneNoLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CardDrawerActivity)getActivity()).makeFragmentVisible(new AccountProfileMasterFrag());
            }
        });

        editPhoneNoLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CardDrawerActivity)getActivity()).makeFragmentVisible(new AccountProfileMasterFrag());
            }
        });
        // Runs during onCreateView, before any overlay tap can set "T".
        setPendingAction("F");
        Utils.setupFooter(footerLayout, getActivity());
        TrackingHelper.trackPageView("manageAlerts-pg", null);
    }

    /**
     * Runs after both fetches succeed. It hides the overlays and shows the main layout, then, if
     * data was loaded, fills the phone area, builds sections once, rewrites the preference list,
     * wires the terms text and sets the toggle for the current mode.
     */
    final void populateData(){
        pushAlertWarningLayout.setVisibility(View.GONE);
        multipleDeviceOverlay.setVisibility(View.GONE);
        multipleUpdateOverlay.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
        if(manageAlertsData != null){
            remindersEnrollResults = manageAlertsData.getRemindersEnrollResults();
            // A non-blank number is formatted with PhoneNumberUtils and shown; a blank or null one
            // shows the unavailable layout instead.
            final String phoneNumer = remindersEnrollResults.getPhoneNumber();
            if(!com.talrolio.mobile.common.Utils.isNullOrBlank(phoneNumer)){
                textAlertsPhoneNoLayout.setVisibility(View.VISIBLE);
                alertsPhoneNoUnavailableLayout.setVisibility(View.GONE);
                final String formattedNumer = PhoneNumberUtils.formatNumber(phoneNumer);
                phoneNoText.setText(formattedNumer);
                setPhoneNumberPresent(true);
            }else{
                textAlertsPhoneNoLayout.setVisibility(View.GONE);
                alertsPhoneNoUnavailableLayout.setVisibility(View.VISIBLE);
                setPhoneNumberPresent(false);
            }

            // The opt-in message indicator from the results decides whether the unverified-phone
            // view is shown.
            if(remindersEnrollResults.getOptInMsgInd()){
                unverifiedPhoneView.setVisibility(View.VISIBLE);
            }else{
                unverifiedPhoneView.setVisibility(View.GONE);
            }
           
            // Sections are built only while the layout is empty, so a second fetch from keep,
            // clear or strong-auth success does not add duplicate components; the existing ones
            // keep the data they were bound with.
            if(sectionLayout.getChildCount() == 0){
                buildSections(getPhoneNumberPresent(), remindersEnrollResults);
            }
            // True if any FRAD preference has accept indicator "Y" or "P".
            boolean fradFound = false;
            for(PreferenceData data:remindersEnrollResults.getPreferences()){
                if(data.getPrefTypeCode().equalsIgnoreCase("FRAD") && (data.getCustAcceptInd().equalsIgnoreCase("Y") || data.getCustAcceptInd().equalsIgnoreCase("P"))){
                    fradFound = true;
                }
            }
            // The list is replaced: it stays null unless no active FRAD entry was found or the
            // local opt-in flag is set, in which case it holds one FRAD entry with category SMRM
            // and indicator "Y". For example, a FRAD "N" from the server leaves fradFound false
            // and yields that single "Y" entry; a FRAD "Y" with the local flag false leaves it
            // null, and buildRequestBean later substitutes an empty list.
            remindersEnrollResults.setPreferences(null);
            if(!fradFound || ManageAlertsUtils.isFraudAlertOptIn(getActivity(), ServiceCallSessionManager.getUserId())){
                ArrayList<PreferenceData> preferences = new ArrayList<PreferenceData>();
                PreferenceData  preferenceData = new PreferenceData();
                preferenceData.setCategoryId("SMRM");
                preferenceData.setCustAcceptInd("Y");
                preferenceData.setPrefTypeCode("FRAD");
                preferences.add(preferenceData);
                remindersEnrollResults.setPreferences(preferences);
            }
            // Reads the system ACCESSIBILITY_ENABLED setting; when it is missing, 0 is used. At 0
            // the whole-text click is removed and only the span set in setupTermsText opens the
            // terms; at 1 tapping anywhere on the text opens them.
            int accessibility;
            try {
                accessibility = Secure.getInt(getActivity().getContentResolver(), Secure.ACCESSIBILITY_ENABLED);
            } catch (SettingNotFoundException e) {
                e.printStackTrace();
                accessibility = 0;
            }
            if(accessibility == 0){
                termsNConditionsText.setOnClickListener(null);
            } else if(accessibility == 1) {
                termsNConditionsText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ManageAlertsUtils.showTermsAndConditions(getActivity(), getString(R.string.alerts_terms_n_conditions));
                    }
                });
            }

            // CLEAR_DATA turns the toggle on with the clear-data banner, PERSIST_DATA turns it off
            // and disables it with the save-data banner, and NORMAL_FLOW turns it on only when the
            // pn-valid indicator is "Y" or "P". When setChecked changes the state,
            // onCheckedChanged pushes it to every section's push checkboxes.
            switch(alertsDataOptions){
            
            case CLEAR_DATA:
                pushToggle.setChecked(true);
                multipleAccountsIndicator.setVisibility(View.VISIBLE);
                multipleAccountsIndicator.setText(getString(R.string.alerts_multiple_alerts_update_text_clear_data));
                break;
            case PERSIST_DATA:
                multipleAccountsIndicator.setVisibility(View.VISIBLE);
                multipleAccountsIndicator.setText(getString(R.string.alerts_multiple_alerts_update_text_save_data));
                pushToggle.setChecked(false);
                pushToggle.setEnabled(false);
                break;
            case NORMAL_FLOW:
                if(!com.talrolio.mobile.common.Utils.isNullOrBlank(remindersEnrollResults.getPnValidInd()) && (remindersEnrollResults.getPnValidInd().equalsIgnoreCase("Y") || remindersEnrollResults.getPnValidInd().equalsIgnoreCase("P"))){
                    pushToggle.setChecked(true);
                }else{
                    pushToggle.setChecked(false);
                }
                break;
            }
           
            // The toggle state is recorded only in the clear flow, after the switch above has set
            // it.
            if(getPendingAction().equalsIgnoreCase("T")){
                initialPushState = pushToggle.isChecked();
            }
        }
    }
    
    /**
     * First of two chained calls, used by onCreateView, the overlay taps and strong-auth success.
     * It passes the value from RalnevanSDK.b and a listener; success stores and saves the data,
     * then starts fetchServerAlerts. The spinner is hidden here only on error.
     */
    final void fetchAlertsData(){ 
        serviceType = ManageAlertsConstants.ServiceType.ALERTS_DATA_SERVICE;
        final ManageAlertsServiceClass service = new ManageAlertsServiceClass(getActivity());
        try {
         service.loadAlertsData(RalnevanSDK.b(getActivity()
         .getApplicationContext()), new CardEventListener() {


             @Override
             public void OnError(Object result) {
                 Utils.hideSpinner();
                 ErrorBean errorBean = null;
                 ErrorUtilityImpl errorImpl;
                 String errorCode;
                 // Results that are not an ErrorBean get no handling beyond hiding the spinner.
                 if(result instanceof ErrorBean) {
                     errorBean = (ErrorBean)result;
                     errorImpl = ErrorUtilityImpl.getInstance();
                     errorCode = errorImpl.buildErrorCode(errorBean);
                     errorImpl.getErrorMessage(getActivity(), errorCode);
                     
                     // Strong-auth errors rerun the fetch through the nested handler; retry and
                     // cancel both navigate home.
                     new CardErrorHandlerImpl(new ManageAlertsStrongAuthResponseHandler(ManageAlertsLandingFragment.this), new CardErrorCallbackListener() {
                         @Override
                         public void onRetry() {
                             Utils.navigateToHome();
                         }
                         @Override
                         public void onCancel() {
                             Utils.navigateToHome();
                         }
                     }).handleError(getActivity(), (ErrorBean) result);
                 }
            
             }

             @Override
             public void onSuccess(Object data) {
            
                 // The result is cast and saved through ManageAlertsUtils before the second call
                 // begins.
                 manageAlertsData = (ManageAlertsData) data;
                 ManageAlertsUtils.saveManageAlertsData(getActivity(), manageAlertsData);
                 fetchServerAlerts();

             }
         });
         } catch (JSONException e) {
             e.printStackTrace();
             handleServiceError();
         }
        }
        
     /**
      * Second call of the load chain. On success it hides the spinner, stores and saves the server
      * alert data that buildSections and hasAnySubsectionEnabled read, and then runs populateData.
      */
     final void fetchServerAlerts(){
         serviceType = ManageAlertsConstants.ServiceType.ALERTS_DATA_JSON;
         final ManageAlertsServiceClass  service = new ManageAlertsServiceClass(getActivity());
         
         service.loadAlertsJsonData(new CardEventListener() {
             
             @Override
             public void onSuccess(Object resultsObject) {
                 Utils.hideSpinner();
                 serverAlertsData = (ServerAlertsData) resultsObject;
                 ManageAlertsUtils.saveServerAlertsData(getActivity(), serverAlertsData);
                 rootLayout.setVisibility(View.VISIBLE);
                 populateData();
            
             }
             
             @Override
             public void OnError(Object result) {
                 Utils.hideSpinner();
                 ErrorBean errorBean = null;
                 ErrorUtilityImpl errorImpl;
                 String errorCode;
                 if(result instanceof ErrorBean) {
                     errorBean = (ErrorBean)result;
                     errorImpl = ErrorUtilityImpl.getInstance();
                     errorCode = errorImpl.buildErrorCode(errorBean);
                     errorImpl.getErrorMessage(getActivity(), errorCode);
                     
                     new CardErrorHandlerImpl(new ManageAlertsStrongAuthResponseHandler(ManageAlertsLandingFragment.this), new CardErrorCallbackListener() {
                         @Override
                         public void onRetry() {
                             Utils.navigateToHome();
                         }
                         @Override
                         public void onCancel() {
                             Utils.navigateToHome();
                         }
                     }).handleError(getActivity(), (ErrorBean) result);
                 }
                 
             }
         });
     }

    /**
     * The text is the terms string, a space and the terms-of-use string. Both the blue color and
     * the clickable span start at the length of the first string and end at the full length: with
     * 10 and 12 characters the text is 23 long and spans cover 10 to 23, so the space and the
     * second string are the link.
     */
    private void setupTermsText() {
        String termText = getActivity().getString(R.string.terms_n_conditions) + " "
                + getActivity().getString(R.string.terms_of_use);
        SpannableString termsSS = new SpannableString(termText);
        termsSS.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.blue_link)), getActivity()
                .getString(R.string.terms_n_conditions).length(), termText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ClickableSpan clickableSpan = new OnClickTermsNConditions(ManageAlertsLandingFragment.this);
        termsSS.setSpan(clickableSpan, getActivity().getString(R.string.terms_n_conditions).length(), termText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsNConditionsText.setText(termsSS);
        termsNConditionsText.setClickable(true);
        // LinkMovementMethod is what makes the ClickableSpan react to taps inside the TextView.
        termsNConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**Internal ClickableSpan implementation*/
    private static class OnClickTermsNConditions extends ClickableSpan{
        final ManageAlertsLandingFragment fragment;

        OnClickTermsNConditions(final ManageAlertsLandingFragment fragment) {
                this.fragment = fragment;
        }
    
            @Override
            public void onClick(View v) {
                ManageAlertsUtils.showTermsAndConditions(fragment.getActivity(), fragment.getString(R.string.alerts_terms_n_conditions));
            }
    
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }    

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId() == R.id.push_toggle){
            for(int i = 0; i<sectionComponents.size(); i++){
                sectionComponents.get(i).setAllPushAlertsCheckBoxState(pushToggle.isChecked());;
            }
        }
    }

        /**
         * Reports the push toggle as the reminders-enrolled state.
         */
        @Override
        public boolean isRemindersEnrolled() {
           return (pushToggle.isChecked());
        }
        /**
         * Asks each section whether all its sub-sections are checked and returns false if any
         * answer is false; for example [true, false, true] gives false. With no sections it
         * returns true.
         */
        final boolean areAllSectionsChecked(){
            allSectionsChecked = true;
            boolean subSectionCheckBoxResult = true;
            ArrayList<Boolean> sectionCheckResults = new ArrayList<Boolean>();
            for(int i = 0; i<sectionComponents.size(); i++){
                subSectionCheckBoxResult = sectionComponents.get(i).areAllSubSectionsChecked();
                allSectionsChecked = subSectionCheckBoxResult ;
                sectionCheckResults.add(subSectionCheckBoxResult);
            }
            if(sectionCheckResults.contains(false)){
                allSectionsChecked = false;
            }else{
                allSectionsChecked = true;
            }
            return allSectionsChecked;
        }
        
       /**
        * Creates one component per SectionData, in server order, adding each to the layout before
        * binding it with the mode, phone availability, isFromDeals and results. The terms text is
        * set up once after the loop.
        */
       private void buildSections(boolean isPhoneNumberAvailable,  RemindersEnrollResultsVOData remindersEnrollResults){
           sectionComponents = new ArrayList<ManageAlertsSectionComponent>();
           for(SectionData sectionData:serverAlertsData.getSectionData()){
               ManageAlertsSectionComponent sectionComponent = new ManageAlertsSectionComponent( context, sectionCount);
               sectionComponent.listeners = ManageAlertsLandingFragment.this;
               sectionLayout.addView(sectionComponent);
               sectionComponent.bindSection(sectionData, alertsDataOptions,isPhoneNumberAvailable,  isFromDeals, remindersEnrollResults);
               sectionComponents.add(sectionComponent);
               sectionCount++;
           }
           setupTermsText();
       }
       
       private void setPendingAction(String action){
           this.pendingAction=action;
       }
       
       private String getPendingAction(){
           return pendingAction;
       }
       
       private boolean getPhoneNumberPresent(){
           return phoneNumberPresent;       }
       private void setPhoneNumberPresent(boolean phoneNumberPresent ){
           this.phoneNumberPresent = phoneNumberPresent;
       }
       
       /**
        * Checks the SubSectionItem flags in serverAlertsData, not the views, and stops at the
        * first item with input, text or push enabled by breaking out of both loops.
        */
       final boolean hasAnySubsectionEnabled(){
           boolean isAnyEnabled= false;
           panentLoop:
               for(SectionData sectionData:serverAlertsData.getSectionData()){
                   for(SubSectionItem subSectionData:sectionData.getSubSectionList()){
                       if(subSectionData.isInputFieldEnabled() 
                               || subSectionData.isTextAlertEnabled() 
                               || subSectionData.isPushAlertEnabled()){
                           isAnyEnabled=true;
                           break panentLoop;
                       }
                   }
               }
           return isAnyEnabled;
       }
       
       /**
        * Builds the post body. With pendingAction other than "T", regStatus is "Y" or "N" from the
        * toggle. With "T" it is "P" when the toggle still matches initialPushState, otherwise "Y"
        * or "N"; for example a clear flow that starts checked and stays checked sends "P", while
        * unchecking sends "N". A blank phone number or carrier is sent as an empty string.
        */
       final void buildRequestBean(){
           CardShareDataStore.getInstance(getActivity());
           requestBean = new ManageAlertsRequestBean();
              requestBean.setAccountOverrideInd(pendingAction);
              requestBean.setDeviceId(com.talrolio.mobile.network.NetworkServiceHeaders.getInstance().getDeviceId());
              // The device OS field is "Android_" followed by the app version, while the OS
              // version comes from Build.VERSION.RELEASE.
              requestBean.setDeviceOs("Android_"+CommonUtils.getAppVersion());
              requestBean.setOsVersion(Build.VERSION.RELEASE);
              if(!com.talrolio.mobile.common.Utils.isNullOrBlank(remindersEnrollResults.getPhoneNumber())){
                  requestBean.setPhoneNumber(remindersEnrollResults.getPhoneNumber());
              }else{
                  requestBean.setPhoneNumber("");
              }
              if(!getPendingAction().equalsIgnoreCase("T")){
                  if(pushToggle.isChecked()){
                      requestBean.setRegStatus("Y");
                  }else{
                      requestBean.setRegStatus("N");
                  }
              }else if(initialPushState == pushToggle.isChecked()){
                  requestBean.setRegStatus("P");
              }else if(pushToggle.isChecked()){
                  requestBean.setRegStatus("Y");
              }else{
                  requestBean.setRegStatus("N");
              }
              
              
              requestBean.setVid(RalnevanSDK.b(getActivity()
                      .getApplicationContext()));
              /**Adding preference Data**/
              if(manageAlertsData.getRemindersEnrollResults().getPreferences() == null){
                  manageAlertsData.getRemindersEnrollResults().setPreferences(new ArrayList<PreferenceData>());
              }
              requestBean.setPreferences(manageAlertsData.getRemindersEnrollResults().getPreferences());
              if(!com.talrolio.mobile.common.Utils.isNullOrBlank(remindersEnrollResults.getCarrier())){
                  requestBean.setCarrier(remindersEnrollResults.getCarrier());
              }else{
                  requestBean.setCarrier("");
              }
       }
       
       /**
        * Builds an ErrorBean with code APPERROR and passes it to the error handler without a retry
        * or cancel listener.
        */
       final void handleServiceError(){
           final ErrorBean error = new ErrorBean("APPERROR", null, null, null);
           new CardErrorHandlerImpl(new ManageAlertsStrongAuthResponseHandler(ManageAlertsLandingFragment.this)).handleError(getActivity(), error);
              
       }
    @Override
    public RemindersEnrollResultsVOData getRemindersEnrollResults() {
        return remindersEnrollResults;
    }

    /**
     * True only for a FRAD preference whose accept indicator is "N", ignoring case.
     */
    private boolean isUnsubscribedPreference(PreferenceData data){
        return data.getPrefTypeCode().equalsIgnoreCase("FRAD") && data.getCustAcceptInd().equalsIgnoreCase("N");
    }
    
    /**
     * Strong Authentication response handler to restart fetch alerts flow
     */
    private static class ManageAlertsStrongAuthResponseHandler extends StrongAuthDefaultResponseHandler {
        final ManageAlertsLandingFragment fragment;
        
        ManageAlertsStrongAuthResponseHandler(final ManageAlertsLandingFragment fragment) {
            super();
            this.fragment = fragment;
        }
        
        @Override
        public void onStrongAuthSuccess(final Object errorData) {
            Utils.hideSpinner();
            fragment.fetchAlertsData();
        }
        
        @Override
        public void onStrongAuthError(final Object newTokenData) {
            Utils.hideSpinner();
            super.onStrongAuthError(newTokenData);
        }
    }

}

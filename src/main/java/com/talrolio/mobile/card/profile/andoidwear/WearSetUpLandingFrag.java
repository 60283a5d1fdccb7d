/*
 * Shows a settings screen with one switch that binds or unbinds the wearable quick view feature,
 * and keeps the switch, a stored token and a persisted profile setting in line with the service.
 * On creation it decrypts the stored token and, if there is one, asks the service for the binding
 * status; otherwise it shows the switch off. User toggles go through ToggleChangeListener and send
 * an update call. Both calls report to WearServiceResponseHandler, which reads requestType to tell
 * them apart, so requestType must be set before each call. Whenever the code flips the switch
 * itself, it first sets ignoreToggle so that the listener skips that flip.
 */
package com.talrolio.mobile.card.profile.andoidwear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.Constants.PROFILE_SETTINGS_KEY;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerHelper;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.profile.quickview.QuickViewServiceCalls;
import com.talrolio.mobile.card.profile.quickview.StatusResponse;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Landing Frag to enable the android wear in the settings
 *
 */
public class WearSetUpLandingFrag extends Fragment {

    DiscoverToggleSwitch toggleSwitch;
    /**
     * This is the state last confirmed by the service. An update call sends it unchanged, and the
     * update success path then inverts it.
     */
    boolean wearEnabled;
    /**
     * Each set of this flag is consumed by the next change callback, which clears it instead of
     * calling the service.
     */
    boolean ignoreToggle = false;
   /**
    * The decrypted token. It stays null when nothing is stored or decryption fails, and null sends
    * onCreateView to the off state.
    */
   String token =null;
    /**
     * Names the call in flight. The response handler and the strong-auth handler read it to choose
     * their branch.
     */
    RequestType requestType;
    Context context;
   

    View rootView;

    

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that setWearEnabled and the response handler's error path, which run after
        // attach, have a context.
        this.context = context;
    }

    /**
     * Creates the view with given inputs
     * 
     * @param inflater
     *            - inflater
     * @param container
     *            - container
     * @param savedInstanceState
     *            - bundle
     * @return view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.android_wear_settings, null);
       
        
       

        toggleSwitch = (DiscoverToggleSwitch) rootView
                .findViewById(R.id.wear_toggle);

        // The listener is attached before any flip made by the code below, so those flips also
        // pass through the ignoreToggle check.
        toggleSwitch.setOnCheckedChangeListener(new ToggleChangeListener(this));

        CardShareDataStore.getInstance(getActivity().getApplicationContext());
        try {
        
            String fastcheck_Token = FastcheckUtil.getToken(getActivity(),true);
            if (fastcheck_Token != null) {
                try {
                    token = TokenUtil.decryptToken(
                            getActivity().getApplicationContext(),
                            fastcheck_Token);
                } catch (Exception e1) {
                    // The unreadable token is cleared and token stays null. After the error dialog
                    // is raised, execution still reaches the off branch below and resets the
                    // switch.
                    FastcheckUtil.saveTokenWithType(getActivity(), null,true);
                    CardErrorBean errorBean = new CardErrorBean(
                            getString(R.string.fast_check_error_tech_diff), true);
                    new CardErrorResponseHandler((CardErrorHandlerUi) getActivity())
                    .handleCardError(errorBean, new TokenErrorListener(this));

                }
            }

            /**
             * If the token is available, call the checkbindingstatus endPoint to get the status,
             * if token is not available, it is change to off
             *
             */
            if (token != null) {
                // This absorbs one toggle callback. The status success path clears the flag before
                // it flips the switch itself. A user flip made while the status call is pending is
                // swallowed without a service call.
                ignoreToggle = true;
                requestType = RequestType.CHECKBINDINGSTATUS;
                QuickViewServiceCalls serviceCall = new QuickViewServiceCalls(
                        getActivity(),true);
                serviceCall.checkBindingStatus(token, new WearServiceResponseHandler(this));
            } else {
                TrackingHelper.trackPageView("QuickView-SetUp_OFF-pg");
                this.resetToggle();
            }

        } catch (Exception e1) {
            // Any other failure in the block shows a generic error whose retry and cancel both
            // leave the screen.
            CardErrorBean errorBean = new CardErrorBean(
                    getString(R.string.fast_check_error_tech_diff), true);
            new CardErrorResponseHandler((CardErrorHandlerUi) getActivity())
                    .handleCardError(errorBean, new FastcheckErrorListener(this));

        }
        Utils.setupView(rootView, getActivity());
        return rootView;
    }

    protected void returnToDrawer() {
		// It backs out only when the activity in front is the drawer activity; with any other
		// activity nothing happens.
		Activity activity = DiscoverActivityManager.getActiveActivity();
		if( activity instanceof CardDrawerActivity ){
			activity.onBackPressed();
		}
	}

	/**
     * Set the toggle to OFF
     */
    private void resetToggle() {
        rootView.findViewById(R.id.wearsetup_main_relative_view).setVisibility(
                View.VISIBLE);
        ignoreToggle = false;
        // ignoreToggle is raised only when toggle() will actually fire a change, so the flag is
        // not left set to swallow a later user flip.
        if (toggleSwitch.isChecked()) {
            ignoreToggle = true;
            toggleSwitch.toggle();
        }
        wearEnabled = false;
        

    }

	final void setWearEnabled(final boolean enabled) {
        // This uses the context saved in onAttach, so it must run after attach.
        final CardDrawerHelper helper = CardDrawerHelper.getInstance(this.context);
        helper.setSetting(PROFILE_SETTINGS_KEY.ANDROID_WEAR, enabled);
    }

    /**
     * Enum to decide the type of service calls
     */
    public enum RequestType {

        CHECKBINDINGSTATUS, UPDATEQUICKVIEWSTATUS

    }

    /**
     * Handles the responses of the wear service calls.
     */
    public static class WearServiceResponseHandler implements CardEventListener {

        final WearSetUpLandingFrag frag;

        /**
         * Used in place of the callback data when onSuccess receives null.
         */
        public StatusResponse response;

        public WearServiceResponseHandler(final WearSetUpLandingFrag frag) {
            this.frag = frag;
        }

        @Override
        public void OnError(final Object errorObj) {
            // Errors go through a handler that can ask for strong authentication, after which
            // WearSetUpSAHandler repeats the request. Retry and cancel from the status dialog
            // leave the screen.
            final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(
                    new WearSetUpSAHandler(this), new StatusErrorListener(this));
            handler.handleError(frag.context, (ErrorBean) errorObj, false);

        }

        /*
         * Callback to handle success cases after the two service calls
         * checkbindingstatus and updatequickviewstatus
         */
        @Override
        public void onSuccess(final Object data) {

            final StatusResponse response;
            if (data != null) {
                response = (StatusResponse) data;
            } else {
                response = this.response;
            }
            
            if (frag.requestType == RequestType.CHECKBINDINGSTATUS) {
                frag.ignoreToggle = false;
                // deviceBound is a string compared case-insensitively, so "TRUE" also counts as
                // bound. The switch is flipped, silently, only if it is not already on.
                if (response.deviceBound.equalsIgnoreCase("true")) {
                    if (frag.rootView.findViewById(R.id.wearsetup_main_relative_view)
                            .getVisibility() == View.GONE) {
                        frag.rootView.findViewById(R.id.wearsetup_main_relative_view)
                                .setVisibility(View.VISIBLE);
                    }
                    frag.wearEnabled = true;
                    if (!frag.toggleSwitch.isChecked()) {
                        frag.ignoreToggle = true;
                        frag.toggleSwitch.toggle();

                    }
                    TrackingHelper.trackPageView("QuickView-SetUp_ON-pg");
                    frag.setWearEnabled(true);

                } else {

                    if (frag.rootView.findViewById(R.id.wearsetup_main_relative_view)
                            .getVisibility() == View.GONE) {
                        frag.rootView.findViewById(R.id.wearsetup_main_relative_view)
                                .setVisibility(View.VISIBLE);
                    }
                    // When the device is not bound, only the persisted setting becomes false.
                    // wearEnabled and the switch are not changed here.
                    frag.setWearEnabled(false);

                }
                Utils.hideSpinner();
            } else {
                // wearEnabled still holds the state from before the request, so true means the
                // feature was just turned off. Example: with wearEnabled false the user switches
                // on and the update is sent with false. The else branch then stores newToken,
                // leaves the already-checked switch alone, and sets wearEnabled to true.
                if (frag.wearEnabled) {

                    if (frag.toggleSwitch.isChecked()) {
                        frag.ignoreToggle = true;
                        frag.toggleSwitch.toggle();

                    }

                    // Turning the feature off drops the stored token, broadcasts the change and
                    // persists false.
                    FastcheckUtil.saveTokenWithType(frag.getActivity(), null, true);
                    frag.wearEnabled = false;
                    Intent intent = new Intent();
                    intent.setAction("com.talrolio.mobile.card.WearSettingsEnabledorDisabled");
                    frag.getActivity().sendBroadcast(intent);
                    frag.setWearEnabled(false);
                } else {
                    try {
                        FastcheckUtil.saveTokenWithType(frag.getActivity(),
                                TokenUtil.encryptToJsonToken(
                                        frag.getActivity().getApplicationContext(),
                                        response.newToken), true);
                    } catch (Exception e) {

                        // An encryption failure shows its message, but the switch, the broadcast
                        // and the setting still move to on.
                        CardErrorBean errorBean = new CardErrorBean(e.getMessage(), true);
                        new CardErrorResponseHandler((CardErrorHandlerUi) frag.getActivity())
                                .handleCardError(errorBean);

                    }
                    if (!frag.toggleSwitch.isChecked()) {
                        frag.ignoreToggle = true;
                        frag.toggleSwitch.toggle();
                    }

                    // Both branches send the same broadcast action to tell other components that
                    // the setting changed.
                    Intent intent = new Intent();
                    intent.setAction("com.talrolio.mobile.card.WearSettingsEnabledorDisabled");
                    frag.getActivity().sendBroadcast(intent);
                    frag.wearEnabled = true;
                    frag.setWearEnabled(true);

                }
                Utils.hideSpinner();
            }
            
        }

    }
}

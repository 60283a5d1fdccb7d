/*
 * Shows the terms for the balance transfer offer picked in the previous step and lets the user
 * either agree, moving on to the verify step, or cancel back to the offer list. The view is built
 * in onCreateView, which reads the offer from BtUtil's bundle and decides from it whether eSign
 * enrollment is still needed. It then starts an asynchronous terms request whose handler fills the
 * web view with either the disclosure or the important info content. The fragment and its static
 * handler classes share state through its fields: esignRequired, terms, offer and currentService.
 * Every request records itself in currentService before it is sent, so that a strong auth success
 * can send the same request again.
 */
package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtTermsbean;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment;
import com.talrolio.mobile.card.balancetransfer.listener.BTBackPressListener;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.HeaderFourStepProgressIndicator;
import com.talrolio.mobile.card.balancetransfer.view.HeaderFourStepProgressIndicator.Step;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

/**
 * Class that renders Terms of services associated with the offer selected in Step 1
 */
public class BtTermsStep2Fragment extends BtAccountBaseFragment implements BTBackPressListener {

    /**
     * Its handler either starts eSign enrollment or opens the verify step, depending on
     * esignRequired at the moment of the press.
     */
    private Button agreeButton;
    Button cancelButton;
    private View rootView;
    WebView webView;
    TalkBackTextView importantInfoText;
    TalkBackTextView importantInfoHeader;
    TalkBackTextView agreeText;
    /** Object that stores the offer data */
    BtOffersItem offer;
    /** This object stores the terms content returned from the service*/
    BtTermsbean terms;
    /**
     * True only while the offer requires eSign and the user is not yet enrolled. It picks the
     * disclosure or important info layout and is cleared by a successful enrollment.
     */
    boolean esignRequired;
    /**
     * The arguments this fragment received; they are passed on unchanged to the verify step.
     */
    Bundle arguments;

    /** 4 Step progress indicator */
    private HeaderFourStepProgressIndicator progressIndicator;
    private LinearLayout headerLayout;

    /**
     * Scrollview for the content
     */
    ScrollView scrollView;
    /**
     * Looked up by tag in onCreateView and used by both buttons to replace this step with the next
     * screen.
     */
    BTMasterFragment masterFragment;
    /**
     * The request most recently sent. BtTermsSAHandler reads it to decide which request to repeat
     * after strong auth.
     */
    TermService currentService = TermService.TERMS_REQUEST;

    /**
     * Services required by the step
     */
    enum TermService {
        TERMS_REQUEST,
        TERMS_ESIGN_REQUEST
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this step is shown; onResume sets the same mode
        // again.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        arguments = getArguments();
        rootView = inflater.inflate(R.layout.bt_selected_offer_terms_step_2, null);
        webView = (WebView) rootView.findViewById(R.id.bt_term_webview);
        agreeButton = (Button) rootView.findViewById(R.id.bt_terms_ed_agree_button);
        agreeText = (TalkBackTextView)rootView.findViewById(R.id.bt_terms_ed_agree_tv);
        // JavaScript is turned on for the web view that shows the terms HTML from the service.
        webView.getSettings().setJavaScriptEnabled(true);
        cancelButton = (Button) rootView.findViewById(R.id.bt_terms_ed_cancel_label);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        // Relies on the master fragment having been added under its class's simple name. If it is
        // missing, masterFragment is null and both button handlers will fail when they navigate.
        masterFragment = (BTMasterFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(BTMasterFragment.class.getSimpleName());

        agreeButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Scrolls back to the top first, so the content that replaces the disclosure after
                // enrollment is seen from its start.
                scrollView.scrollTo(0, 0);
                
                // On an offer that still needs eSign, the first press only starts enrollment and
                // does not advance. The flag is cleared once enrollment succeeds, so the next
                // press after that goes on to step 3.
                if (esignRequired) {
                    requestEsign();
                }
                else {
                    // Records acceptance only once; later presses find the flag already set and
                    // skip the write.
                    if (!BtUtil.getTermsAccepted(context)) {
                        BtUtil.cacheTermsAccepted(context, true);
                    }
                    final BtVerifyStep3Fragment nextFragment = new BtVerifyStep3Fragment();
                    if (arguments != null) {
                        nextFragment.setArguments(arguments);
                    }
                    masterFragment.showFragment(nextFragment);
                }
                
                // Logs the agree press as a link event on every press, whether it started
                // enrollment or moved on.
                final HashMap<String, Object> contextData1 = new HashMap<String, Object>();
                contextData1.put("my.prop1", "BT_TERMS_AND_CONDITIONS_AGREE_BTN");
                contextData1.put("pe", "lnk_o");
                contextData1.put("pev1", "BT_TERMS_AND_CONDITIONS_AGREE_BTN");
                TrackingHelper.trackPageView(null, contextData1);
            }
        });
        
        cancelButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clears the cached offer and savings choices before going back, so the offer list
                // starts without the old selection.
                BtUtil.clearOfferAndSavingsItems(context);
                BtOfferListFragment nextFragment = new BtOfferListFragment();
                masterFragment.showFragment(nextFragment);
            }
        });

        // The progress header is made in code and added to the header layout of the inflated view.
        progressIndicator = new HeaderFourStepProgressIndicator(getActivity());
        headerLayout = (LinearLayout) rootView.findViewById(R.id.headerLL);
        headerLayout.addView(progressIndicator);

        
        // Without a cached bundle, no offer is read, no terms are requested and the progress
        // header keeps its default state.
        if (null != BtUtil.getBundle()) {
            
            offer = (BtOffersItem) BtUtil.getBundle().getSerializable(offersItemKey);
            importantInfoHeader = (TalkBackTextView) rootView.findViewById(R.id.important_info_header);
            importantInfoText = (TalkBackTextView) rootView.findViewById(R.id.impo_info_text);
            // For example, an offer that needs eSign for a user not yet enrolled gives true; the
            // same offer after enrollment gives false, as does any offer that does not need eSign.
            esignRequired = !offer.isEsign() && offer.isOfferRequireESign();
            // Must come after esignRequired is set, because it shows the agree text and hides
            // cancel according to that flag.
            updateAgreeVisibility();
            // Sends the request here; the views above must already be bound, because the response
            // handler writes to them.
            loadTerms();
            
            //hide the optional step on the progress indicator
            if (!BtUtil.isBicEligible(offer)) {
                // Offers that are not eligible per BtUtil.isBicEligible have the optional step
                // removed from the progress header.
                progressIndicator.hideStepContainer();
            }

            
            /** Update the progress step */
            progressIndicator.setCurrentStep(Step.Terms.ordinal());
            BtUtil.setupFooterLinks(rootView, getActivity());
            webView.setBackgroundColor(context.getResources()
                  .getColor(R.color.card_body_color));
        }
        // Also hides any keyboard that is already open, since changing the soft input mode alone
        // may not close it.
        hideKeyboard(rootView);
        return rootView;
    }

    /**
     * Casts the parent fragment each time, so this fragment has to be hosted inside a parent that
     * implements BtBottomNavVisibilityInterface.
     */
    @Override
    public void onResume() {
        ((BtBottomNavVisibilityInterface) getParentFragment()).setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.OFFERS);        
        ((BtBottomNavVisibilityInterface) getParentFragment()).setBottomNavVisibility(View.VISIBLE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // After a configuration change, once terms have arrived, this resets the header and info
        // text to match esignRequired and logs the matching page view. Before the terms arrive
        // only the content description is refreshed.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (terms != null) {
                if (esignRequired) {
                    importantInfoText.setVisibility(View.GONE);
                    importantInfoHeader.setText(this.getActivity().getResources().getString(R.string.bt_disclosure_header));
                    TrackingHelper.trackPageView("BT_Step2_Terms_And_Conditions_eDisclosures-pg", null);
                }
                else {
                    importantInfoText.setVisibility(View.VISIBLE);
                    importantInfoText.setText(this.getActivity().getResources().getString(R.string.bt_imp_info_text));
                    importantInfoHeader.setText(this.getActivity().getResources().getString(R.string.bt_imp_info_header));
                    TrackingHelper.trackPageView("BT_Step2_Terms_And_Conditions_Imp_Info-pg", null);
                }
            }
        }
        else {
            if (terms != null) {
                if (esignRequired) {
                    importantInfoText.setVisibility(View.GONE);
                    importantInfoHeader.setText(this.getActivity().getResources().getString(R.string.bt_disclosure_header));
                    TrackingHelper.trackPageView("BT_Step2_Terms_And_Conditions_eDisclosures-pg", null);
                }
                else {
                    importantInfoText.setVisibility(View.VISIBLE);
                    importantInfoText.setText(this.getActivity().getResources().getString(R.string.bt_imp_info_text));
                    importantInfoHeader.setText(this.getActivity().getResources().getString(R.string.bt_imp_info_header));
                    TrackingHelper.trackPageView("BT_Step2_Terms_And_Conditions_Imp_Info-pg", null);
                }
            }

        }
        // Keeps the header's spoken description in step with whatever text it now shows.
        importantInfoHeader.setContentDescription(importantInfoHeader.getText());
    }

    /**
     * Requests the terms content for the selected offer
     */
    final void loadTerms() {
        // Set before sending, so a strong auth challenge on this call repeats the terms request
        // and not enrollment.
        currentService = TermService.TERMS_REQUEST;

        BtHelper.requestTerms(context, offer, new BtTermsResponseHandler(this));
    }

    /**
     * Static, and holds an explicit fragment reference, which it uses to write the loaded terms
     * and update the views once the service answers.
     */
    public static final class BtTermsResponseHandler implements CardEventListener {
        final BtTermsStep2Fragment fragment;
        public BtTermsResponseHandler(final BtTermsStep2Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(final Object data) {

            // Null data leaves the views as they are, but the spinner is still hidden below.
            if (data != null) {

                fragment.terms = (BtTermsbean) data;
                if (fragment.terms != null) {

                    // With eSign pending, the disclosure is shown inside a zero-margin body, and
                    // cancel is swapped for the agree text; otherwise the important info content
                    // is loaded as returned.
                    if (fragment.esignRequired) {
                        fragment.importantInfoText.setVisibility(View.GONE);
                        fragment.agreeText.setVisibility(View.VISIBLE);
                        fragment.cancelButton.setVisibility(View.GONE);
                        fragment.importantInfoHeader.setText(fragment.getActivity().getResources().getString(R.string.bt_disclosure_header));
                        fragment.webView.loadData("<body style='margin:0;padding:0;'>" + fragment.terms.getDisclosureContent() + "</body>",
                                "text/html", null);
                        // The content description is the HTML rendered to text, for screen
                        // readers, and is set only when content exists.
                        if(fragment.terms.getDisclosureContent() != null){
                            fragment.webView.setContentDescription(Html.fromHtml(fragment.terms.getDisclosureContent()));
                        }
                    }
                    else {
                        fragment.importantInfoText.setVisibility(View.VISIBLE);
                        fragment.agreeText.setVisibility(View.GONE);
                        fragment.cancelButton.setVisibility(View.VISIBLE);
                        fragment.importantInfoText.setText(fragment.getActivity().getResources().getString(R.string.bt_imp_info_text));
                        fragment.importantInfoHeader.setText(fragment.getActivity().getResources().getString(R.string.bt_imp_info_header));
                        fragment.webView.loadData(fragment.terms.getImportantInfoContent(), "text/html", null);
                        if(fragment.terms.getImportantInfoContent() != null){
                            fragment.webView.setContentDescription(Html.fromHtml(fragment.terms.getImportantInfoContent()));
                        }
                    }
                    fragment.importantInfoHeader.setContentDescription(fragment.importantInfoHeader.getText());
                }
            }
            // Hides the spinner on every success path, including null data.
            Utils.hideSpinner();
        }

        /**
         * Errors go through the card error handler with a strong auth handler attached, so an auth
         * challenge can lead to a retry via currentService. Retry and cancel from the error dialog
         * only hide the spinner.
         */
        @Override
        public void OnError(final Object error) {

            // Create a card error handler that will handle service related
            // error conditions
            new CardErrorHandlerImpl(
                    new BtTermsSAHandler(fragment), new CardErrorCallbackListener() {

                        @Override
                        public void onRetry() {
                            Utils.hideSpinner();
                        }

                        @Override
                        public void onCancel() {
                            Utils.hideSpinner();
                        }
                    }).handleError(fragment.getActivity(), (ErrorBean) error, false);

            // Also hidden here right away, without waiting for the user to pick an option in the
            // error dialog.
            Utils.hideSpinner();
        }

    }

    /**
     * Requests the eSign enrollment
     */
    final void requestEsign() {
        // Set before sending, so a strong auth challenge on enrollment repeats enrollment and not
        // the terms request.
        currentService = TermService.TERMS_ESIGN_REQUEST;

        BtHelper.enrollEsign(context, new BtTermsEsignEnrollResponseHandler(this));
    }

    /**
     * Handles the response of the eSign enrollment request
     */
    public static class BtTermsEsignEnrollResponseHandler implements CardEventListener {

        final BtTermsStep2Fragment fragment;

        public BtTermsEsignEnrollResponseHandler(final BtTermsStep2Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(final Object data) {
            // Clearing the flag and marking the offer as eSigned makes the next agree press move
            // on to the verify step.
            fragment.esignRequired = false;
            fragment.offer.setEsign(true);
            fragment.importantInfoText.setVisibility(View.VISIBLE);
            fragment.agreeText.setVisibility(View.GONE);
            fragment.cancelButton.setVisibility(View.VISIBLE);
            fragment.importantInfoText.setText(fragment.getActivity().getResources().getString(R.string.bt_imp_info_text));
            fragment.importantInfoHeader.setText(fragment.getActivity().getResources().getString(R.string.bt_imp_info_header));
            fragment.importantInfoHeader.setContentDescription(fragment.importantInfoHeader.getText());
            // The important info content is read from the terms, so it is loaded here only when
            // they have already arrived.
            if (fragment.terms != null) {
                fragment.webView.loadData("<body style='margin:0;padding:0;'>" + fragment.terms.getImportantInfoContent() + "</body>",
                        "text/html", null);
                if(fragment.terms.getImportantInfoContent() != null){
                    fragment.webView.setContentDescription(Html.fromHtml(fragment.terms.getImportantInfoContent()));
                }
            }
            // Logs the same page view that onConfigurationChanged logs for the important info
            // layout.
            TrackingHelper.trackPageView("BT_Step2_Terms_And_Conditions_Imp_Info-pg", null);
            Utils.hideSpinner();
        }

        /**
         * Handles errors the same way as the terms response handler; because currentService is the
         * eSign request, a strong auth success sends enrollment again.
         */
        @Override
        public void OnError(final Object error) {

            // Create a card error handler that will handle service related
            // error conditions
            new CardErrorHandlerImpl(
                    new BtTermsSAHandler(fragment), new CardErrorCallbackListener() {

                        @Override
                        public void onRetry() {
                            Utils.hideSpinner();
                        }

                        @Override
                        public void onCancel() {
                            Utils.hideSpinner();
                        }
                    }).handleError(fragment.getActivity(), (ErrorBean) error, false);

            Utils.hideSpinner();
        }
    }

    /**
     * Links strong auth results back to the fragment so that the interrupted request can be sent
     * again.
     */
    static class BtTermsSAHandler extends StrongAuthDefaultResponseHandler {

        final BtTermsStep2Fragment fragment;

        /**
         * Creates a strong auth handler associated with the {@link BtTermsStep2Fragment}
         * 
         * @param fragment the fragment whose pending request is retried
         */
        BtTermsSAHandler(final BtTermsStep2Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Retries the request that was pending when strong auth was triggered
         */
        @Override
        public void onStrongAuthSuccess(final Object data) {

            // Repeats whichever request last set currentService; each one sets the field again
            // before it is sent.
            switch (fragment.currentService) {
                case TERMS_REQUEST:

                    fragment.loadTerms();
                	break;
                case TERMS_ESIGN_REQUEST:

                    fragment.requestEsign();
                	break;
                
            }
        }

        /**
         * Hides the progress indicator before the default failure handling
         */
        @Override
        public void onStrongAuthFailure(final Object error) {
            // The spinner is hidden first, then the default failure handling runs.
            Utils.hideSpinner();
            super.onStrongAuthFailure(error);
        }
    }

    /**
     * Uses the given view's window token, so the view must be attached for the hide to apply.
     */
    private void hideKeyboard(final View view) {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }
    
    /**
     * The agree text and cancel button are never shown together: the agree text only while eSign
     * is pending, cancel only otherwise.
     */
    private void updateAgreeVisibility() {
        if (esignRequired) {
            agreeText.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
        else {
            agreeText.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }
}

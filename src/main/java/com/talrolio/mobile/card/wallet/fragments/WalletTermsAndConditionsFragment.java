/*
 * Shows a Base64-encoded HTML terms page in a WebView and, once the user agrees, records the terms
 * ID and an agreement timestamp in a wallet bundle, then drives card selection and push
 * provisioning for the payment mode read from CardShareDataStore. Agreeing goes to
 * provisionFromDetails, which uses cached ManageCardsDetails or fetches them through
 * GetCardDataResponseHandler, and then hands this fragment to WalletHelper.showCardSelection as
 * the WalletEventListener whose onWalletEvent starts startPushProvisioning. For "ANPY" the push
 * data is sent through a GoogleApiClient in onConnected; for "SMPY" SamsungWalletHelper takes
 * over. Outcomes come back through navigationListener, and request errors go through
 * CardErrorHandlerImpl with strong-auth handlers that rerun the failed step.
 */
package com.talrolio.mobile.card.wallet.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.beans.ManageCardsDetails;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsMasterFragment;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.wallet.beans.PushProvisionDetails;
import com.talrolio.mobile.card.wallet.beans.TermsAndConditions;
import com.talrolio.mobile.card.wallet.beans.WalletDetails;
import com.talrolio.mobile.card.wallet.listener.EWalletNavigationListener;
import com.talrolio.mobile.card.wallet.listener.UpdateUIListener;
import com.talrolio.mobile.card.wallet.listener.WalletEventListener;
import com.talrolio.mobile.card.wallet.service.WalletServiceClass;
import com.talrolio.mobile.card.wallet.utils.SamsungWalletHelper;
import com.talrolio.mobile.card.wallet.utils.WalletHelper;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as click handler for both buttons, as UI updater and wallet event listener for the wallet
 * helpers, and as connection callback for its own GoogleApiClient, so most entry points are
 * callbacks from other objects rather than direct calls.
 */
public class WalletTermsAndConditionsFragment extends Fragment implements
        View.OnClickListener, UpdateUIListener, WalletEventListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Parent fragment, cast in onCreateView, so this fragment must be added as a child of a
     * BaseMasterFragment; used to show the card selection fragment, to pop back to
     * WalletSetupFragment and to report that the flow is complete.
     */
    BaseMasterFragment masterFragment;

    private Button agreeButton;
    private Button disagreeButton;

    private RelativeLayout termsLayout;
    private TermsAndConditions terms;

    private GoogleApiClient apiClient;

    /**
     * Set in onAttach and later cast to CardDrawerActivity, AppCompatActivity and Activity, so
     * those paths expect the host activity to be all of these.
     */
    Context context;
    /**
     * Base64 text from the TermsAndConditions argument; decodeTermsHtml turns it into termsHtml,
     * which bindViews loads into the WebView.
     */
    private String encodedTerms;
    private String termsHtml;
    private WebView termsWebView;
    private View rootView;
    private String termsId;
    /**
     * Filled by the push-provision success callback just before initApiClient, and read in
     * onConnected, so the client must not connect before that response has arrived.
     */
    PushProvisionDetails pushDetails;
    private String agreedTime;
    /**
     * Only assigned by showSamsungProgressDialog; updateUI dismisses it when visible and otherwise
     * hides the shared spinner.
     */
    private DiscoverAlertDialog dialog;
    /**
     * Label removed from the formatted agreement time in onClick, leaving only the numeric offset.
     */
    private final String timeZone = "GMT";
    /**
     * Replaced in onCreateView by the "app_ewallet_flow" store value; it decides where navigation
     * goes after provisioning, back and exit.
     */
    WalletUtils.AppProvisioningFlow provisioningFlow = WalletUtils.AppProvisioningFlow.MANAGECARDS;
    /**
     * Replaced in onCreateView by the "payment_mode" store value; "ANPY" and "SMPY" pick the
     * tracking, provider, progress and provisioning branches throughout, and any other value gets
     * none of the mode-specific branches.
     */
    String paymentMode = "";
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.wallet_termsandconditions, null);

        masterFragment = (BaseMasterFragment) getParentFragment();
        final CardShareDataStore cardShareDataStore = CardShareDataStore
                .getInstance(this.getActivity());
        provisioningFlow = (WalletUtils.AppProvisioningFlow) cardShareDataStore
                .getValue("app_ewallet_flow");
        paymentMode = (String) cardShareDataStore
                .getValue("payment_mode");
        // The argument key is spelled "termsandcondictions" and has to match the key the caller
        // used, or terms stays null.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            terms = (TermsAndConditions) bundle
                    .getSerializable("termsandcondictions");
        }
        // With no terms argument the views are never bound and goBack leaves the page instead.
        if (terms != null) {
            encodedTerms = terms.getTermsEncodedData();
            termsId = terms.getTermsID();
            decodeTermsHtml();
            bindViews(rootView);
        } else {
            goBack();
        }
        ((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
        ((CardDrawerActivity) getActivity()).hideAllActionItems();

        // Page tracking depends on the mode: "SMPY" sends a named page with no data, and "ANPY"
        // goes through trackAndroidPayTerms.
        if (paymentMode.equalsIgnoreCase("SMPY")) {
            // Samsung Pay In App Provisioning Terms And Conditions Page Tracking
            TrackingHelper.trackPageWithData("Samsung_Pay_In-App_Provisioning_Terms_and_Conditions-pg", null);
        } else if (paymentMode.equalsIgnoreCase("ANPY")) {
            trackAndroidPayTerms();
        }

        WalletUtils.getInstance().focusOnLayout(getActivity(), rootView);

        return rootView;
    }

    /**
     * Track android pay terms
     */
    private void trackAndroidPayTerms() {
        // Unlike the case-insensitive check in onCreateView, this check is case-sensitive, so only
        // the exact value "ANPY" gets tracked.
        if (!paymentMode.equals("ANPY")) {
            return;
        } else {
            TrackingHelper.trackPage("Android_Pay_Setup_Terms_and_Conditions-pg");
        }
    }

    @Override
    public void onDetach() {
        // Undoes what onCreateView changed in the drawer activity, clearing the back action and
        // showing the action items again, then runs the activity's back-press action.
        super.onDetach();
        ((CardDrawerActivity) getActivity()).setBackNavigationAction(null);
        ((CardDrawerActivity) getActivity()).showAllActionItems();
        ((CardDrawerActivity) getActivity()).onBackPressedAction();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Releases the client created by initApiClient; it is null when the "ANPY" provisioning
        // path never ran.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }
    /**
     * Given to WalletHelper and SamsungWalletHelper, which report the provisioning outcome and the
     * end of card selection through it.
     */
    EWalletNavigationListener navigationListener = new EWalletNavigationListener() {

        @Override
        public void onNavigationResult(final boolean provisioningSuccess) {
            final CardDrawerActivity drawerActivity = (CardDrawerActivity) context;
            // The static WalletUtils.pending flag records the last outcome for code outside this
            // fragment.
            WalletUtils.pending = provisioningSuccess;
            if (provisioningSuccess) {
                // On success, MANAGECARDS and REPROVISION only finish the flow, while
                // HIGHLIGHTEDFEATURES and WHATSNEWREMINDER also rebuild the manage cards screen,
                // since those flows start outside it.
                switch (provisioningFlow) {
                case MANAGECARDS:
                case REPROVISION:
                    finishTermsFlow();
                    break;
                case HIGHLIGHTEDFEATURES:
                case WHATSNEWREMINDER:
                    finishTermsFlow();
                    showManageCardsScreen();
                    break;
                default:
                    break;
                }
            } else {
                // On failure the flow always finishes, and only "ANPY" also rebuilds the manage
                // cards screen; onConnected always reports false, so every "ANPY" push ends on
                // this branch.
                finishTermsFlow();
                // This reads the mode from the shared store again instead of using the paymentMode
                // field.
                final String paymentMode = (String) CardShareDataStore
                        .getInstance(getActivity()).getValue("payment_mode");
                if ("ANPY".equals(paymentMode)) {
                    showManageCardsScreen();
                }
            }
        }

        @Override
        public void onNavigationComplete() {
            // Swaps the select-card fragment into the parent master fragment.
            final WalletSelectCardFragment selectCardFragment = new WalletSelectCardFragment();
            masterFragment.showChildFragment(selectCardFragment);

        }
    };
    /**
     * Any earlier client is disconnected first, so a retried provisioning does not leave two live
     * connections. connect is asynchronous and ends in onConnected, onConnectionSuspended or
     * onConnectionFailed.
     */
    final void initApiClient() {

        if (apiClient != null) {
            apiClient.disconnect();
        }
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(TapAndPay.TAP_AND_PAY_API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();
    }

    private void decodeTermsHtml() {
        // Input that is not valid Base64 makes decode throw
        // IllegalArgumentException, which is not caught here.
        final byte[] byteData = Base64.decode(encodedTerms, Base64.DEFAULT);
        try {
            // UTF-8 is a charset every Java runtime must support, so the catch below does not run
            // in practice.
            termsHtml = new String(byteData, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();

        }
    }

    private void bindViews(View rootView) {
        termsLayout = (RelativeLayout) rootView
                .findViewById(R.id.androidpay_termsandconditions);
        termsWebView = (WebView) rootView
                .findViewById(R.id.terms_n_condition_webview);
        // The decoded HTML is loaded as inline data rather than from a URL.
        termsWebView.loadData(termsHtml, "text/html", "UTF-8");
        agreeButton = (Button) rootView.findViewById(R.id.agree_terms_button);
        disagreeButton = (Button) rootView
                .findViewById(R.id.disagree_terms_button);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    protected void goBack() {
        // Uses the globally active activity rather than getActivity, and only presses back when
        // that activity is a CardDrawerActivity; otherwise nothing happens.
        final Activity curActivity = DiscoverActivityManager.getActiveActivity();
        if (curActivity instanceof CardDrawerActivity) {
            curActivity.onBackPressed();
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agree_terms_button) {

            // On Android, ZZZZ formats the zone as GMT followed by a signed offset such as -05:00;
            // removing "GMT" on the next line leaves just that offset at the end of the timestamp.
            final SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
            final Calendar cal = Calendar.getInstance();
            agreedTime = dateFormat.format(cal.getTime());
            agreedTime = agreedTime.replace(timeZone, ""); // drop the zone label from the timestamp

            // Every click-tracking map uses the same three keys: a link name under "my.prop1" and
            // "pev1", and "lnk_o" under "pe".
            final Map<String, Object> data = new HashMap<String, Object>();
            if(paymentMode.equalsIgnoreCase("ANPY")){
                // Android Pay Terms Agree - Tracking
                data.put("my.prop1", "ANDROID_PAY_SETUP_TC_AGREE_BTN");
                data.put("pe", "lnk_o");
                data.put("pev1", "ANDROID_PAY_SETUP_TC_AGREE_BTN");
                TrackingHelper.trackPageWithData(null, data);
            }else if(paymentMode.equalsIgnoreCase("SMPY")){
                data.put("my.prop1", "SAMSUNG_PAY_IN-APP_PROVISIONING_TERMS_CONDITIONS_AGREE_BTN"); // Samsung Pay In App Terms and Conditions
                data.put("pe", "lnk_o");
                data.put("pev1", "SAMSUNG_PAY_IN-APP_PROVISIONING_TERMS_CONDITIONS_AGREE_BTN");
                TrackingHelper.trackPageWithData(null, data);
            }

            // "SMPY" selects the SAMSUNG bundle and every other mode selects ANDROID; the mode,
            // terms ID and agreement time are stored in the third, fifth and sixth slots before
            // provisioning reads the bundle.
            final WalletDetails.WalletBundle walletBundle = WalletDetails.getInstance().getBundle(paymentMode != null && paymentMode.equalsIgnoreCase("SMPY") ?
                    WalletDetails.WalletProvider.SAMSUNG : WalletDetails.WalletProvider.ANDROID);
            walletBundle.setThirdValue(paymentMode);
            walletBundle.setFifthValue(termsId);
            walletBundle.setSixthValue(agreedTime);
            // Agreeing does not provision directly; it first needs card details so that the user
            // can pick a card.
            provisionFromDetails(context);
        } else if (v.getId() == R.id.disagree_terms_button) {
            // Android Pay Disagree Terms - Tracking
            if(paymentMode.equalsIgnoreCase("ANPY")){
                final Map<String, Object> data = new HashMap<String, Object>();
                data.put("my.prop1", "ANDROID_PAY_SETUP_TC_DISAGREE_LNK");
                data.put("pe", "lnk_o");
                data.put("pev1", "ANDROID_PAY_SETUP_TC_DISAGREE_LNK");
                TrackingHelper.trackPageWithData(null, data);
            }else if(paymentMode.equalsIgnoreCase("SMPY")){
                //Samsung Pay Disagree Terms - Tracking
                final Map<String, Object> data = new HashMap<String, Object>();
                data.put("my.prop1","SAMSUNG_PAY_IN-APP_PROVISIONING_TERMS_CONDITIONS_DISAGREE_LNK");
                data.put("pe", "lnk_o");
                data.put("pev1", "SAMSUNG_PAY_IN-APP_PROVISIONING_TERMS_CONDITIONS_DISAGREE_LNK");
                TrackingHelper.trackPageWithData(null, data);
            }
            // Disagreeing does not leave the page; it shows a confirmation dialog whose buttons
            // decide what happens next.
            final DiscoverAlertDialog cancelDialog = buildCancelDialog();

            cancelDialog.showFrom((CardDrawerActivity) getActivity());
        }
    }

    /**
     * Posted to the active activity's UI thread, so callers on any thread can end the flow; it
     * tells the master fragment that the child flow is complete, then goes back.
     */
    public void finishTermsFlow() {
        DiscoverActivityManager.getActiveActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (masterFragment != null) {
                    masterFragment.onChildFlowComplete();
                }
                goBack();
            }
        });
    }

    /**
     * A ManageCardsMasterFragment found by its simple class name tag is removed before a new
     * instance is shown, so the manage cards screen is rebuilt rather than reused; a new instance
     * is shown in both cases.
     */
    final void showManageCardsScreen() {
        ManageCardsMasterFragment manageCardsFragment;
        final CardDrawerActivity drawerActivity = (CardDrawerActivity) context;
        manageCardsFragment = new ManageCardsMasterFragment();
        final ManageCardsMasterFragment prevFragment = (ManageCardsMasterFragment) drawerActivity
                .getSupportFragmentManager().findFragmentByTag(
                        ManageCardsMasterFragment.class.getSimpleName());
        if (prevFragment != null) {
            drawerActivity.getSupportFragmentManager().beginTransaction().remove(prevFragment)
            .commit();
            drawerActivity.makeFragmentVisible(manageCardsFragment);
        } else {
            drawerActivity.makeFragmentVisible(manageCardsFragment);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The opaque card data is converted with the platform default charset. The numeric
        // network, provider and request code values are passed to the TapAndPay request as given.
        final byte[] byteData = pushDetails.opcData.getBytes();
        final PushTokenizeRequest pushTokenizeRequest = new PushTokenizeRequest.Builder().setOpaquePaymentCard(byteData)
                .setNetwork(2)
                .setDisplayName(pushDetails.cmName)
                .setLastDigits(pushDetails.cardLastFour)
                .setTokenServiceProvider(5)
                .build();
        // pushTokenize needs an Activity, so context is cast here, and its result goes to the host
        // activity, not to this fragment.
        TapAndPay.TapAndPay.pushTokenize(apiClient, (Activity) context,
                pushTokenizeRequest, 10001);
        if (navigationListener != null) {
            // The navigation result is reported as a failure right after the request is sent,
            // without waiting for the tokenize result, and the spinner is then hidden.
            navigationListener.onNavigationResult(false);
        }
        Utils.hideSpinner();

    }

    /**
     * Card details cached under "managecarddetails" skip the network call; otherwise
     * loadCardDetails fetches them and shows card selection when they arrive.
     */
    private void provisionFromDetails(final Context context) {
        final ManageCardsDetails details = (ManageCardsDetails) CardShareDataStore.getInstance(context).getValue("managecarddetails");
        if (details != null) {
            WalletHelper.getInstance().showCardSelection(context, details, navigationListener, this);
        } else {
            loadCardDetails(context);
        }
    }

    /**
     * Also called by ManageCardsErrorResponseHandler after a successful strong auth, so it acts as
     * the retry entry point for the card-detail load.
     */
    public void loadCardDetails(final Context context) {
        final ManageCardsServiceClass manageCardsServiceClass = new ManageCardsServiceClass(
                context);
        manageCardsServiceClass
        .getCardData2(new GetCardDataResponseHandler(context));
    }

    private class GetCardDataResponseHandler implements CardEventListener {
        private Context context;

        GetCardDataResponseHandler(final Context context) {
            this.context = context;
        }

        @Override
        public void OnError(final Object errorMessage) {
            // Both retry and cancel in the error dialog only go back; a retry after strong auth is
            // handled by ManageCardsErrorResponseHandler instead.
            final CardErrorHandlerImpl cardHandler = new CardErrorHandlerImpl(
                    new ManageCardsErrorResponseHandler(context),new CardErrorCallbackListener() {

                @Override
                public void onRetry() {
                    goBack();
                }

                @Override
                public void onCancel() {
                    goBack();
                }
            });
            cardHandler.handleError(context, (ErrorBean) errorMessage);
        }

        @Override
        public void onSuccess(final Object response) {

            final ManageCardsDetails cardDetails = (ManageCardsDetails) response;
            // The response is cached before the null check, so later calls to provisionFromDetails
            // read whatever was stored here.
            CardShareDataStore.getInstance(context).putValue("managecarddetails", cardDetails);
            if (cardDetails != null) {
                WalletHelper.getInstance().showCardSelection(context, cardDetails,
                        navigationListener, WalletTermsAndConditionsFragment.this);
            }
        }


    }

    /**
     * Strong-auth handler for the card-detail request: success reloads the card details and
     * failure keeps the base class behaviour.
     */
    private class ManageCardsErrorResponseHandler extends
    StrongAuthDefaultResponseHandler {

        private Context context;

        ManageCardsErrorResponseHandler(final Context context) {
            this.context = context;
        }

        @Override
        public void onStrongAuthSuccess(final Object errorBean) {

            loadCardDetails(context);
        }

        @Override
        public void onStrongAuthFailure(final Object errorBean) {
            super.onStrongAuthFailure(errorBean);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended or failed connection only hides the spinner; no tokenize request is sent and
        // navigationListener is not told.
        Utils.hideSpinner();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Utils.hideSpinner();
    }

    /**
     * Used by the "SMPY" yes button of the cancel dialog. MANAGECARDS first pops the master
     * fragment back to WalletSetupFragment, then, like the other listed flows, presses back on the
     * active drawer activity; any other flow does nothing.
     */
    final void handleProvisioningBack() {
        final Activity curActivity = DiscoverActivityManager.getActiveActivity();
        switch (provisioningFlow) {
        case MANAGECARDS:
            masterFragment.popToFragment(
                    WalletSetupFragment.class.getSimpleName(),
                    false);
            // falls through to go back
        case HIGHLIGHTEDFEATURES:
        case WHATSNEWREMINDER:
        case REPROVISION:
            if (curActivity instanceof CardDrawerActivity) {
                curActivity.onBackPressed();
            }
            break;
        default:
            break;
        }
    }
    /**
     * Used by the "ANPY" yes button of the cancel dialog; its behaviour for each flow is the same
     * as in handleProvisioningBack.
     */
    final void handleProvisioningExit() {
        final Activity curActivity = DiscoverActivityManager.getActiveActivity();
        switch (provisioningFlow) {
        case MANAGECARDS:
            masterFragment.popToFragment(
                    WalletSetupFragment.class.getSimpleName(),
                    false);
            // falls through to go back
        case HIGHLIGHTEDFEATURES:
        case WHATSNEWREMINDER:
        case REPROVISION:
            if (curActivity instanceof CardDrawerActivity) {
                curActivity.onBackPressed();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void updateUI() {
        // Only one progress indicator is cleared: the visible custom dialog if there is one,
        // otherwise the shared spinner.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        } else {
            Utils.hideSpinner();
        }
    }

    private void showProgressIndicator() {
        // "SMPY" gets a custom non-cancelable dialog that updateUI can dismiss; every other mode
        // uses the shared spinner.
        if (paymentMode != null && paymentMode.equalsIgnoreCase("SMPY")) {
            showSamsungProgressDialog((AppCompatActivity) context);
        } else {
            Utils.showSpinner(context);
        }
    }
    public void showSamsungProgressDialog(final AppCompatActivity context) {
        final View rootView = context.getLayoutInflater().inflate(
                R.layout.custom_progress_bar, null);
        final TextView loadingTextView = (TextView) rootView
                .findViewById(R.id.textview_loading_content);
        loadingTextView.setText(R.string.samsung_pay_loading_message);
        final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) rootView
                .findViewById(R.id.custom_progressbar);
        // The spinner drawable is tinted with the accent colour through a MULTIPLY colour filter.
        progressBar
        .getIndeterminateDrawable()
        .setColorFilter(
                context.getColor(R.color.cmn_accent),
                android.graphics.PorterDuff.Mode.MULTIPLY);

        // Neither touching outside nor pressing back closes this dialog, so it stays until
        // updateUI dismisses it.
        dialog = new DiscoverAlertDialog().setCustomView(rootView)
                .setCanceledOnTouchOutside2(false).setCancelable2(false)
                .showFrom(context);
    }
    final void startPushProvisioning(final Context context) {
        // Progress is shown and the wallet bundle is built before the request, so the request can
        // use the bundle's stored values and every callback can clear the progress.
        showProgressIndicator();
        final WalletHelper walletHelper = WalletHelper.getInstance();
        walletHelper.createWalletBundle(paymentMode, context);
        final WalletServiceClass serviceClass = new WalletServiceClass(context);

        serviceClass.requestPushProvision(paymentMode != null && paymentMode.equalsIgnoreCase("SMPY") ?
                WalletDetails.WalletProvider.SAMSUNG : WalletDetails.WalletProvider.ANDROID,
                new CardEventListener() {
            @Override
            public void OnError(final Object errorMessage) {
                // Progress is cleared before the error handler shows its own UI; a successful
                // strong auth reruns this whole method through PushProvisionResponseHandler.
                updateUI();
                final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(new PushProvisionResponseHandler(context),
                        new CardErrorCallbackListener() {
                    @Override
                    public void onRetry() {
                        goBack();
                    }
                    @Override
                    public void onCancel() {
                        goBack();
                    }
                });
                errorHandler.handleError(context, (ErrorBean)errorMessage,
                        false);
            }

            @Override
            public void onSuccess(final Object response) {
                // Only a PushProvisionDetails with non-null opcData starts provisioning; anything
                // else just clears the progress indicator.
                if (response instanceof PushProvisionDetails
                        && response != null
                        && ((PushProvisionDetails)response).opcData != null) {
                    final String paymentMode = (String) CardShareDataStore.getInstance(
                            context).getValue("payment_mode");
                    pushDetails = (PushProvisionDetails) response;
                    // The mode read from the store picks the path: "ANPY" connects the API client
                    // and continues in onConnected, while "SMPY" hands the details and listeners
                    // to SamsungWalletHelper.
                    switch (paymentMode) {
                    case "ANPY":
                        initApiClient();
                        break;
                    case "SMPY":
                        final SamsungWalletHelper samsungWalletHelper = SamsungWalletHelper
                        .getInstance();
                        samsungWalletHelper.startProvisioning(context,
                                pushDetails, navigationListener,
                                WalletTermsAndConditionsFragment.this);
                        break;
                    default:
                        break;
                    }
                } else {
                    updateUI();
                }
            }
        });

    }

    @Override
    public void onWalletEvent() {
        // Called back by the wallet helper once card selection is done, and starts provisioning
        // with the attached context.
        startPushProvisioning(context);
    }

    /**
     * Strong-auth handler for the push-provision request: success restarts startPushProvisioning
     * and failure keeps the base class behaviour.
     */
    private class PushProvisionResponseHandler extends
    StrongAuthDefaultResponseHandler {

        private Context context;

        PushProvisionResponseHandler(final Context context) {
            this.context = context;
        }

        @Override
        public void onStrongAuthSuccess(final Object errorBean) {
            startPushProvisioning(context);
        }

        @Override
        public void onStrongAuthFailure(final Object errorBean) {
            super.onStrongAuthFailure(errorBean);
        }
    }

    /**
     * The "SMPY" cancel-modal page is tracked when the dialog is built, before it is shown.
     */
    public DiscoverAlertDialog buildCancelDialog() {
        final DiscoverAlertDialog cancelDialog = new DiscoverAlertDialog();
        final String message = "Are you sure you want to cancel?";

        cancelDialog.setMessage(message);
        if (paymentMode.equalsIgnoreCase("SMPY")) {
            // Tracking call for samsung pay
            TrackingHelper.trackPageWithData("Samsung_Pay_In-App_Provisioning_Cancel_Modal-pg", null);
        }
        // The positive button carries the "no" label and only sends tracking, so the user stays on
        // the terms page.
        cancelDialog.setPositiveButton(
                getString(R.string.android_pay_tnc_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(paymentMode.equalsIgnoreCase("SMPY")){
                            // Samsung pay Cancel No Button
                            final Map<String, Object> data = new HashMap<String, Object>();
                            data.put("my.prop1","SAMSUNG_PAY_IN-APP_PROVISIONING_CANCEL_MODAL_NO_BTN");
                            data.put("pe", "lnk_o");
                            data.put("pev1", "SAMSUNG_PAY_IN-APP_PROVISIONING_CANCEL_MODAL_NO_BTN");
                            TrackingHelper.trackPageWithData(null, data);
                        }else if(paymentMode.equalsIgnoreCase("ANPY")){
                            // Android Pay Cancel No Button
                            final Map<String, Object> data = new HashMap<String, Object>();
                            data.put("my.prop1", "ANDROID_PAY_SETUP_CANCELMODAL_NO_BTN");
                            data.put("pe", "lnk_o");
                            data.put("pev1", "ANDROID_PAY_SETUP_CANCELMODAL_NO_BTN");
                            TrackingHelper.trackPageWithData(null, data);
                        }
                    }
                });
        // The negative button carries the "yes" label; "ANPY" leaves through
        // handleProvisioningExit and "SMPY" through handleProvisioningBack, while other modes get
        // neither tracking nor navigation.
        cancelDialog.setNegativeButton(
                getString(R.string.android_pay_tnc_yes),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(paymentMode.equalsIgnoreCase("ANPY")){
                            // Android Pay Cancel Yes Button
                            final Map<String, Object> data = new HashMap<String, Object>();
                            data.put("my.prop1", "ANDROID_PAY_SETUP_CANCELMODAL_YES_LNK");
                            data.put("pe", "lnk_o");
                            data.put("pev1", "ANDROID_PAY_SETUP_CANCELMODAL_YES_LNK");
                            TrackingHelper.trackPageWithData(null, data);
                            handleProvisioningExit();
                        }else if(paymentMode.equalsIgnoreCase("SMPY")){
                            // Samsung Pay Cancel Yes Button
                            final Map<String, Object> data = new HashMap<String, Object>();
                            data.put("my.prop1","SAMSUNG_PAY_IN-APP_PROVISIONING_CANCEL_MODAL_YES_LNK");
                            data.put("pe", "lnk_o");
                            data.put("pev1", "SAMSUNG_PAY_IN-APP_PROVISIONING_CANCEL_MODAL_YES_LNK");
                            TrackingHelper.trackPageWithData(null, data);
                            handleProvisioningBack();
                        }
                    }
                });
        return cancelDialog;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the view exists and is visible, and sets horizontal padding of 80 dp in
        // landscape and 24 dp otherwise, with no top or bottom padding.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                termsLayout.setPadding(WalletUtils.dpToPx(80, getActivity()),
                        WalletUtils.dpToPx(0, getActivity()),WalletUtils.dpToPx(80, getActivity()),
                        WalletUtils.dpToPx(0, getActivity()));
            } else {
                termsLayout.setPadding(WalletUtils.dpToPx(24, getActivity()),
                        WalletUtils.dpToPx(0, getActivity()),WalletUtils.dpToPx(24, getActivity()),
                        WalletUtils.dpToPx(0, getActivity()));
            }
        }
    }

}

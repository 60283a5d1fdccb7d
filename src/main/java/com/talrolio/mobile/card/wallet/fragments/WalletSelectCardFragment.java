/*
 * Lists the user's cards from CardShareDataStore and starts push provisioning of the tapped card
 * to Samsung Pay ("SMPY") or Android Pay ("ANPY"). A tap records the card's customer type code and
 * auth buyer id, shows a loading indicator and requests provisioning data through
 * WalletServiceClass. PushProvisionListener then either connects a GoogleApiClient for Tap and Pay
 * or hands off to SamsungWalletHelper. After tokenization starts, NavigationListener refreshes,
 * goes back and may open Manage Cards. The helper classes in this package read and write the
 * package-private fields directly, so those fields are shared state.
 */
package com.talrolio.mobile.card.wallet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.wallet.adapter.SelectCardAdapter;
import com.talrolio.mobile.card.wallet.beans.PushProvisionDetails;
import com.talrolio.mobile.card.wallet.beans.SelectCardDetails;
import com.talrolio.mobile.card.wallet.beans.WalletDetails;
import com.talrolio.mobile.card.wallet.listener.EWalletNavigationListener;
import com.talrolio.mobile.card.wallet.listener.UpdateUIListener;
import com.talrolio.mobile.card.wallet.service.WalletServiceClass;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.listener.IFragmentOnBackPressed;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/* Lets the user pick the card to provision to Samsung Pay or Android Pay */
public class WalletSelectCardFragment extends Fragment implements OnItemClickListener,
       UpdateUIListener, IFragmentOnBackPressed, ConnectionCallbacks, OnConnectionFailedListener {


    private static final String TAG = WalletSelectCardFragment.class.getSimpleName();

    /**
     * Set by PushProvisionListener on success; onConnected dereferences it, so it must be set
     * before a Tap and Pay connection completes.
     */
    PushProvisionDetails pushProvisionDetails;

    /**
     * onCreateView replaces this with the stored list, and onItemClick indexes it by list
     * position.
     */
    ArrayList<SelectCardDetails> selectCards = new ArrayList<SelectCardDetails>();

    private View rootView;

    /**
     * This is the parent fragment captured in onCreateView, and UiRefreshTask refreshes it only if
     * it is non-null.
     */
    BaseMasterFragment masterFragment;

    private ListView listView;

    private TextView titleView;

    /**
     * customerTypeCode and authBuyerId are filled from the tapped card in onItemClick just before
     * startProvisioning copies them into the wallet bundle.
     */
    private String customerTypeCode;
    private String paymentMode;
    private String authBuyerId;

    /**
     * Set in onAttach; it serves as context for loading indicators, the provisioning service,
     * Samsung provisioning and Manage Cards navigation.
     */
    Activity activity;

    private CommonShareDataStore commonShareDataStore;

    /**
     * The same listener is passed to SamsungWalletHelper and called from onConnected.
     */
    EWalletNavigationListener navigationListener = new NavigationListener(this);

    /**
     * onCreateView overwrites this default with the stored "app_ewallet_flow"; NavigationListener
     * switches on it after a successful result.
     */
    WalletUtils.AppProvisioningFlow provisioningFlow = WalletUtils.AppProvisioningFlow.MANAGECARDS;

    /**
     * Only the Samsung path creates this dialog; updateUI dismisses it when visible and otherwise
     * hides the shared spinner.
     */
    private DiscoverAlertDialog loadingDialog;

    private LinearLayout containerLayout;

    /**
     * A new client is built on each connectTapAndPay call and released in onDestroy.
     */
    private GoogleApiClient googleApiClient;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied against the container.
        rootView = layoutInflater.inflate(R.layout.wallet_selectcard, null);
        masterFragment = (BaseMasterFragment) getParentFragment();
        final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(getActivity());
        commonShareDataStore = CommonShareDataStore.getInstance(getActivity());
        // The stored list may be null; bindViews checks before building an adapter.
        selectCards = ((ArrayList<SelectCardDetails>)shareDataStore.getValue("selectCardDetails"));

        provisioningFlow = (WalletUtils.AppProvisioningFlow)shareDataStore.getValue("app_ewallet_flow");

        // The next line calls equalsIgnoreCase on this value, so the store must hold a payment
        // mode before this view is created.
        paymentMode = (String)shareDataStore.getValue("payment_mode");
        if(paymentMode.equalsIgnoreCase("SMPY")){
            TrackingHelper.trackPageData("Samsung_Pay_In-App_Provisioning_Multiple_Cards-pg", null);
        }
        else if(paymentMode.equalsIgnoreCase("ANPY")){
            trackAndroidPaySelectCard();
        }

        ((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
        ((CardDrawerActivity) getActivity()).hideAllActionItems();

        // This must run before the click listener is set and before focusOnLayout, because it
        // assigns listView and containerLayout.
        bindViews(rootView);
        listView.setOnItemClickListener(this);

        WalletUtils.getInstance().focusOnLayout(getActivity(), containerLayout);

        return rootView;
    }

    private void trackAndroidPaySelectCard(){
        if(paymentMode.equals("ANPY")){
            TrackingHelper.trackPage("Android_Pay_Setup_Select_Card-pg");
        }
    }

    private void showLoading(){
        // Samsung Pay gets a custom dialog kept in loadingDialog, and every other mode, null
        // included, gets the shared spinner.
        if(paymentMode != null && paymentMode.equalsIgnoreCase("SMPY")){
            showSamsungPayProgress((AppCompatActivity) activity);
        }
        else{
            Utils.showSpinner((Context) activity);
        }
    }

    public void showSamsungPayProgress(AppCompatActivity activity){
        final View view = activity.getLayoutInflater().inflate(R.layout.custom_progress_bar, null);
        final TextView textView = (TextView)view.findViewById(R.id.textview_loading_content);
        textView.setText(R.string.samsung_pay_loading_message);
        final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar)view.findViewById(R.id.custom_progressbar);
        progressBar.getIndeterminateDrawable().setColorFilter(activity.getColor(R.color.cmn_accent), PorterDuff.Mode.MULTIPLY);

        // The dialog cannot be cancelled by touch or back, so it stays until updateUI dismisses
        // it.
        loadingDialog = new DiscoverAlertDialog().setCustomView(view).setCanceledOnTouchOutside2(false).setCancelable2(false)
                .showFrom(activity);

    }



    // Stores the selected card in the wallet bundle and requests its push provisioning data
    final void startProvisioning(){
        showLoading();
        // Any mode except "SMPY" in any letter case, null included, maps to ANDROID; for example,
        // "smpy" gives SAMSUNG and "ANPY" gives ANDROID.
        WalletDetails.WalletProvider walletProvider = ((paymentMode != null &&
                                            paymentMode.equalsIgnoreCase("SMPY")) ?
                                            WalletDetails.WalletProvider.SAMSUNG
                                          : WalletDetails.WalletProvider.ANDROID );
        WalletDetails walletDetails = WalletDetails.getInstance();
        final WalletDetails.WalletBundle walletBundle = walletDetails.getBundle(walletProvider);
        walletBundle.setThirdValue(paymentMode);
        walletBundle.setFourthValue(customerTypeCode);
        walletBundle.setSeventhValue(authBuyerId);

        final WalletServiceClass service = new WalletServiceClass(activity);
        // PushProvisionResponseHandler calls this method again after strong authentication, which
        // shows loading again and sends a fresh request.
        service.requestPushProvision(walletProvider, new PushProvisionListener(this));
    }



    final void connectTapAndPay(){
        // The previous client is disconnected first, so a repeated call does not leave two clients
        // connected.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(TapAndPay.TAP_AND_PAY_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // The connection is asynchronous, and it ends in onConnected, onConnectionSuspended or
        // onConnectionFailed.
        googleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
        super.onDestroy();
    }



    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDetach()
     */
    @Override
    public void onDetach() {
        // This undoes what onCreateView changed: it clears the drawer activity's back action,
        // shows its action items again and then runs its back-pressed action.
        super.onDetach();

        ((CardDrawerActivity) getActivity()).setBackNavigationAction(
                null);
        ((CardDrawerActivity) getActivity()).showAllActionItems();
        ((CardDrawerActivity) getActivity()).onBackPressedAction();

    }

    final void notifyAndGoBack(){
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts it
        // there.
        getActivity().runOnUiThread(new UiRefreshTask(this));
    }

    final void showManageCards(){
        final CardDrawerActivity act = (CardDrawerActivity) activity;
        final String confirmationFragment = ManageCardsMasterFragment.class.getSimpleName();
        final ManageCardsMasterFragment fragment = new ManageCardsMasterFragment();
        // An existing Manage Cards fragment under the class-name tag is removed first; either way
        // a new instance is made visible.
        final ManageCardsMasterFragment slaveFragment = (ManageCardsMasterFragment)
                act.getSupportFragmentManager().findFragmentByTag(confirmationFragment);
        if(slaveFragment != null) {
            act.getSupportFragmentManager().beginTransaction().remove(slaveFragment).commit();
            act.makeFragmentVisible(fragment);
        }else{
            act.makeFragmentVisible(fragment);
        }
    }

    protected void navigateBack() {
        // This uses whichever activity is active at call time, not necessarily this fragment's,
        // and presses back only when it is a CardDrawerActivity.
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        if (activity instanceof CardDrawerActivity) {
            activity.onBackPressed();
        }
    }

    /*
     * Function to get the reference of the
     * views from the layout file
     */
    private void bindViews(View view) {
        containerLayout = (LinearLayout)view.findViewById(R.id.androidpay_selectcard);
        listView = (ListView) view.findViewById(R.id.select_card_listview);
        titleView = (TextView) view.findViewById(R.id.select_card_title);

        // A null or empty list leaves the ListView without an adapter, so nothing can be tapped.
        if (selectCards != null && !selectCards.isEmpty()) {
            SelectCardAdapter adapter = new SelectCardAdapter(getActivity(),
                    selectCards);
            listView.setAdapter(adapter);
        }

        // Header Card Content
        if (paymentMode.equalsIgnoreCase("ANPY"))
            titleView.setText(R.string.android_pay_select_card_title);
        else
            titleView.setText(R.string.samsung_pay_select_card_title);

        // The content description copies the title text so accessibility services read the same
        // words.
        titleView.setContentDescription(titleView.getText());

        Utils.setupView(view, getActivity());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The position maps straight into selectCards because the adapter was built from this same
        // list.
        customerTypeCode = selectCards.get(position).getCustomerTypeCode();
        authBuyerId = selectCards.get(position).getAuthBuyerId();
        startProvisioning();

        // The tracking call comes after provisioning has already been started.
        if(paymentMode.equalsIgnoreCase("ANPY")){
            Map<String, Object> linkMap = new HashMap<String, Object>();
            linkMap.put( "my.prop1", "ANDROID_PAY_SETUP_SELECTCARD_LNK");
            linkMap.put( "pe", "lnk_o");
            linkMap.put( "pev1", "ANDROID_PAY_SETUP_SELECTCARD_LNK");
            TrackingHelper.trackPageData(null, linkMap);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This reads the current resource configuration: landscape gets 80dp side padding and
        // portrait gets 24dp, with top and bottom kept at 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            containerLayout.setPadding(WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()));
        }
        else {
            containerLayout.setPadding(WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()));
        }
    }


    // Hands the opaque payment card to Tap and Pay for push tokenization
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // getBytes() uses the platform default charset, and pushProvisionDetails must have been
        // set by PushProvisionListener.
        final byte[] opc = pushProvisionDetails.opcData.getBytes();

        final PushTokenizeRequest request =  new PushTokenizeRequest.Builder()
                .setOpaquePaymentCard(opc)
                .setNetwork(2)
                .setDisplayName(pushProvisionDetails.cmName)
                .setLastDigits(pushProvisionDetails.cardLastFour)
                .setTokenServiceProvider(5)
                .build();


        // This launches the Tap and Pay tokenization flow, and the result comes back to the
        // activity under this request code.
        TapAndPay.TapAndPay.pushTokenize(googleApiClient,
                                            getActivity(),
                                            request,
                                            10001);
        // The listener is told false right after launch without waiting for the tokenization
        // result, so NavigationListener goes back and, for "ANPY", opens Manage Cards.
        if(navigationListener != null){
            navigationListener.onNavigationResult(false);
        }
        Utils.hideSpinner();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended or failed connection only hides the spinner, and nothing is tokenized.
        Utils.hideSpinner();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Utils.hideSpinner();

    }


    @Override
    public void updateUI() {
        // This mirrors showLoading: the Samsung dialog is dismissed if it is showing, and
        // otherwise the shared spinner is hidden.
        if(loadingDialog != null && loadingDialog.isVisible()){
            loadingDialog.dismiss();
        }
        else{
            Utils.hideSpinner();
        }
    }

    /**
     * Strong-authentication outcome for a push-provisioning error: success restarts
     * startProvisioning, and an error hides the spinner before the base handling runs.
     */
    static class PushProvisionResponseHandler extends
                                            StrongAuthDefaultResponseHandler{

        final WalletSelectCardFragment fragment;

        PushProvisionResponseHandler (WalletSelectCardFragment fragment) {
            super();
            this.fragment = fragment;
        }


        /*
         * (non-Javadoc)
         * @see com.talrolio.mobile.card.auth
         * .strong.StrongAuthDefaultResponseHandler
         * #onSuccess(java.lang.Object)
         */
        @Override
        public void onSuccess(final Object data) {
            fragment.startProvisioning();
        }

        /*
         * (non-Javadoc)
         * @see com.talrolio.mobile.card.auth
         * .strong.StrongAuthDefaultResponseHandler
         * #onError(java.lang.Object)
         */
        @Override
        public void onError(final Object responseObject) {
            // The spinner is hidden before the base class handles the error.
            Utils.hideSpinner();
            super.onError(responseObject);
        }

    }
}

/*
 * Builds the card management landing screen: it lists the primary account's cards and wallet
 * devices, then each authorized buyer's, and offers freeze, unfreeze, report-lost, Android Pay and
 * Samsung Pay provisioning and card tracker actions. Each onStart clears the rows and initializes
 * WalletUtils with a WalletStateListener, whose callback calls loadCardData. The service result
 * reaches GetCardDataResponseHandler, which on success caches the details and calls
 * showCardDetails to rebuild the list, and on error shows the failure footer and either an inline
 * message or the shared error handler. Success banners depend on state other screens leave behind:
 * the WalletUtils.pending flag, the payment_mode value, a cached freeze result and two preferences
 * in the com.talrolio.mobile.ap file. The flag, the cached freeze result and both preferences are
 * cleared once their banner is shown, so each banner appears for one load only.
 */
package com.talrolio.mobile.card.managecards.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountInformation;
import com.talrolio.mobile.card.freezeaccount.fragments.FreezeAccMasterFragment;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils.FreezeAccountFlow;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils.FreezeAccountState;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAuthAccountData;
import com.talrolio.mobile.card.managecards.beans.ManageCardsDetails;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.managecards.views.CardHolderNameView_manageCards;
import com.talrolio.mobile.card.managecards.views.CardView_manageCards;
import com.talrolio.mobile.card.managecards.views.ManageCardsDevice;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.wallet.fragments.WalletMasterFragment;
import com.talrolio.mobile.card.wallet.utils.WalletHelper;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.card.wallet.utils.WalletUtils.AppProvisioningFlow;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.Utils.Type;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import com.talrolio.mobile.common.uiwidget.CmnTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import com.talrolio.mobile.card.wallet.listener.WalletEventListener;
import android.support.v7.app.AppCompatActivity;
import java.util.Comparator;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.managecards.utils.ManageCardsUtils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * Fragment Class for Manage Cards Landing page.
 */
public class ManageCardsLandingFragment extends Fragment implements
        View.OnClickListener, CardActivateButtonListener {
    private RelativeLayout unfreezeLayout;
    private RelativeLayout reportLostLayout;
    LinearLayout freezeLayout;
    private LinearLayout freezeUnfreezeLayout;
    LinearLayout footerFailure, footerSuccess;
    Context context;
    private View rootView;
    private Activity activity;
    /**
     * Card type code of Samsung Pay device entries; such entries are rendered only when the
     * Samsung Pay section feature is enabled.
     */
    private final String samsungPayCode = "SP";
    private LinearLayout cardsListWrapper;
    private FrameLayout cardContainerView;

    /**
     * Every sorted card detail of the last load, from the primary account and all authorized
     * buyers, including device entries that are filtered out and never rendered; showCardDetails
     * clears it before each rebuild.
     */
    private ArrayList<ManageCardsAccountDetails> accountDetailsList = new ArrayList<ManageCardsAccountDetails>();
    private LinearLayout androidPayDp;
    private LinearLayout samsungPayDp;
    /**
     * Holds only the most recently created banner: when several banners are shown in one load,
     * onStop and onConfigurationChanged reach only the last one.
     */
    BannerMessage  bannerMessage;
    private TextView errorText;
    private RelativeLayout manageCardsErrorView;
    private int cardCounter = 0;
    private CmnTextView viewText;
    private LinearLayout cardTrackerLayout;
    /**
     * Copied from the service result in onSuccess; showCardTrackerLayout reads it, so it must be
     * set before that call.
     */
    boolean cardTrackerEligible = false;
    private CommonShareDataStore shareDataStore;
    /**
     * Running index passed to each header, card and device view; it is only ever incremented and
     * is not reset between loads.
     */
    private int viewIndex = 0;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout's root layout parameters are not applied and
        // the view is not attached here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.managecards_landing, null);
        cardContainerView = ((FrameLayout)rootView.findViewById(R.id.card_container_view));

        ((CardDrawerActivity) getActivity()).onBackPressedAction();

        // The active activity from DiscoverActivityManager may differ from getActivity(); onClick
        // and updateWalletState fetch it again before use.
        this.activity = DiscoverActivityManager.getActiveActivity();

        // initViews looks everything up in rootView, so it must run after the inflation above.
        initViews();

        ((CardDrawerActivity) getActivity())
                .setBackNavigationAction(null);

        ((CardDrawerActivity) getActivity()).showAllActionItems();

        ((CardDrawerActivity) getActivity()).onBackPressedAction();

        TrackingHelper.trackState("Cards_Landing-pg");
        shareDataStore = CommonShareDataStore.getInstance(getActivity());
        return rootView;
    }

    /**
     * Looks up all views from rootView and registers this fragment as click listener; every
     * registered id has a branch in onClick.
     */
    private void initViews() {
        cardTrackerLayout = (LinearLayout) rootView
                .findViewById(R.id.cardTrackerLayout);
        cardTrackerLayout.setOnClickListener(this);
        viewText = (CmnTextView) rootView.findViewById(R.id.viewText);
        viewText.setOnClickListener(this);
        cardsListWrapper = null;
        cardsListWrapper = (LinearLayout) rootView
                .findViewById(R.id.cardsListWrapperlayout);
        freezeUnfreezeLayout = (LinearLayout) rootView
                .findViewById(R.id.freezeunfreezelayout);
        freezeLayout = (LinearLayout) rootView.findViewById(R.id.freezelayout);
        manageCardsErrorView = (RelativeLayout) rootView
                .findViewById(R.id.manage_cards_error_view);
        unfreezeLayout = (RelativeLayout) rootView
                .findViewById(R.id.unfreezlayout);
        reportLostLayout = (RelativeLayout) rootView
                .findViewById(R.id.reportLostlayout);
        footerFailure = (LinearLayout) rootView
                .findViewById(R.id.footerFailiure);
        footerSuccess = (LinearLayout) rootView
                .findViewById(R.id.footerSuccess);
        unfreezeLayout.setOnClickListener(this);
        // Only this view lookup is guarded, so the click listener is set only when the freeze
        // layout exists.
        if(freezeLayout !=null){
            freezeLayout.setOnClickListener(this);
        }
        reportLostLayout.setOnClickListener(this);
        errorText = (TextView) rootView.findViewById(R.id.error_text);

        androidPayDp = (LinearLayout) rootView.findViewById(R.id.android_pay_dp);        
        androidPayDp.setOnClickListener(this);

        // When the default pay logos are not used, the generic logo inside each wallet row is
        // replaced by the wallet's own drawable.
        if (!com.talrolio.mobile.card.common.utils.Utils.useDefaultPayLogos(
                this.context)) {
            ImageView androidPayLogo = (ImageView)androidPayDp.findViewById(R.id.discover_logo_android_pay);            
            androidPayLogo.setImageDrawable(getResources().getDrawable(R.drawable.android_pay_logo));
        }

        samsungPayDp = (LinearLayout) rootView.findViewById(R.id.samsung_pay_dp);        
        samsungPayDp.setOnClickListener(this);

        if (!com.talrolio.mobile.card.common.utils.Utils.useDefaultPayLogos(
                this.context)) {
            ImageView samsungPayLogo = (ImageView)samsungPayDp.findViewById(R.id.discover_logo);            
            samsungPayLogo.setImageDrawable(getResources().getDrawable(R.drawable.samsung_pay_cards_dp));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes rows of an earlier load; the list is rebuilt by showCardDetails once the wallet
        // callback has triggered loadCardData.
        cardsListWrapper.removeAllViewsInLayout();
        //get wallet info, for updating the device card list
        WalletUtils.getInstance().initialize(getActivity(), new WalletStateListener(this));
    }

    public void loadCardData() {
        // Fetch the customer's card information from the card data service.
        new ManageCardsServiceClass(this.context).getCardData2(new GetCardDataResponseHandler(this));
    }


    /**
     * Displays the unfreeze button if the account status is "Frozen". If not,
     * freeze button is displayed.
     * 
     * @param managecardsdetails the card details holding the account status
     */
    private void updateFreezeButtons(
            final ManageCardsDetails managecardsdetails) {

        /* if Account is frozen displays unfreeze button */
        if (managecardsdetails.getAccountStatus().equalsIgnoreCase("Frozen")) {
            // A status of "Frozen" in any letter case shows the unfreeze section and hides the
            // freeze link.
            this.freezeUnfreezeLayout.setVisibility(View.VISIBLE);
            this.freezeLayout.setVisibility(View.GONE);
        } else {
            // freeze account
            if (com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(
                    R.string.sub_section_title_freeze_account)) {
                // The freeze link is made visible only when its feature is enabled; otherwise it
                // keeps whatever visibility it already has.
                this.freezeLayout.setVisibility(View.VISIBLE);
            }            
            this.freezeUnfreezeLayout.setVisibility(View.GONE); 
        }

    }


    private void updateWalletState(ManageCardsDetails managecardsdetails) {

        // refresh the wallet options in case the device state changed
        activity = DiscoverActivityManager.getActiveActivity();
        setAndroidPayVisible(WalletHelper.getInstance().canUseAndroidPay(
                activity));
        setSamsungPayVisible(WalletHelper.getInstance().canUseSamsungPay(
                activity));

    }

    /**
     * Shows or hides the Samsung Pay row together with its divider, so no lone divider is left
     * when the row is gone.
     */
    private void setSamsungPayVisible(boolean visible) {
        if (visible) {
            this.samsungPayDp
                    .setBackgroundColor(getResources().getColor(
                            android.R.color.white));
            this.rootView.findViewById(R.id.samsung_pay_dp_divider)
                    .setVisibility(View.VISIBLE);
            this.samsungPayDp.setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.samsung_pay_dp_divider)
                    .setVisibility(View.GONE);
            this.samsungPayDp.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as setSamsungPayVisible for the Android Pay row and its divider.
     */
    private void setAndroidPayVisible(boolean visible) {
        if (visible) {
            this.androidPayDp
                    .setBackgroundColor(getResources().getColor(
                            android.R.color.white));
            this.rootView.findViewById(R.id.android_pay_dp_divider)
                    .setVisibility(View.VISIBLE);
            this.androidPayDp.setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.android_pay_dp_divider)
                    .setVisibility(View.GONE);
            this.androidPayDp.setVisibility(View.GONE);
        }
    }

    /**
     * method to display all the primary account cards.
     * @param managecardsdetails the card details holding the primary account
     */
    private void addPrimaryAccountCards(
            final ManageCardsDetails managecardsdetails) {
        // The holder header consumes an index even when there is no primary account, in which case
        // it is never added.
        final CardHolderNameView_manageCards cardHolder = new CardHolderNameView_manageCards(
                context,viewIndex);
        viewIndex++;
        if (managecardsdetails.getPrimaryAccount() != null) {
            String cardHolderName = managecardsdetails.getPrimaryAccount()
                    .getName();
            // An empty name leaves the header's default text in place; the card views below still
            // receive the raw name.
            if (!TextUtils.isEmpty(cardHolderName)) {
                cardHolder.setCardHolderName(cardHolderName);
            }
            this.cardsListWrapper.addView(cardHolder);
            ArrayList<ManageCardsAccountDetails> cardDetailsPrimary = new ArrayList<ManageCardsAccountDetails>();
            cardDetailsPrimary = managecardsdetails.getPrimaryAccount()
                    .getPrimaryCardDetails();
            // Sorts in place, so the list held by the primary account is reordered too; the
            // DeviceComparator puts "A000" first.
            Collections.sort(cardDetailsPrimary, new DeviceComparator(this));
            // add primary cards to the list
            accountDetailsList.addAll(cardDetailsPrimary);

            for (ManageCardsAccountDetails accountDetails : cardDetailsPrimary) {
                // A detail without a device nickname is a physical card and gets a card view; one
                // with a nickname is a wallet device entry.
                if (accountDetails.getDeviceNickName() == null) {
                    // add credit/debit card view
                    final CardView_manageCards cardview = new CardView_manageCards(
                            context,viewIndex);
                    if (accountDetails != null) {

                        cardview.bind(accountDetails);
                        cardview.setCardHolderName(cardHolderName);
                        this.cardsListWrapper.addView(cardview);
                    }

                    // set listener for activate button if eligible
                    cardview.setClickListener(ManageCardsLandingFragment.this);
                } else {
                    // Samsung Pay devices are only shown when the Samsung Pay section is enabled
                    if(com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(getContext().getResources().getString(R.string.sub_section_title_samsung_pay_lcm))
                            || !accountDetails.getCardTypeCode().equals(samsungPayCode)) {
                        // A device entry is shown when the Samsung Pay section is enabled or when
                        // its type code is not the Samsung Pay code, so only Samsung Pay entries
                        // depend on the feature.
                        final ManageCardsDevice deviceview = new ManageCardsDevice(
                                context,viewIndex);
                        deviceview.setAccountDetails(accountDetails);
                        deviceview.setParentFragment(((ManageCardsMasterFragment) getParentFragment()));
                        cardsListWrapper.addView(deviceview);
                    }
                }
                // Incremented for every detail, including device entries that were filtered out,
                // so indexes can skip values.
                viewIndex++;
            }

        }

    }

    /**
     * method to add all the authorized buyer accounts
     * @param managecardsdetails the card details holding the authorized buyers
     */
    private void addAuthBuyerCards(
            final ManageCardsDetails managecardsdetails) {
        // Each authorized buyer gets a holder header followed by its own sorted cards and devices,
        // in the order the service returned the buyers.
        final ArrayList<ManageCardsAuthAccountData> authBuyers = managecardsdetails
                .getAuthBuyers();

        for (int i = 0; i < authBuyers.size(); i++) {
            final CardHolderNameView_manageCards cardHolder = new CardHolderNameView_manageCards(
                    context,viewIndex);
            viewIndex++;
            if (authBuyers != null) {

                String authBuyerHolderName = authBuyers.get(i).getName();

                if (!TextUtils.isEmpty(authBuyerHolderName)) {
                    cardHolder.setCardHolderName(authBuyerHolderName);
                }
            }

            this.cardsListWrapper.addView(cardHolder);
            // A buyer with null card details gets only a header; the index still advances by the
            // closing increment below.
            final ArrayList<ManageCardsAccountDetails> cardDetailsAuth = authBuyers
                    .get(i).getAuthBuyerCardDetails();
            if (cardDetailsAuth != null) {

                // Same ordering as for primary cards: "A000" first, the rest in descending
                // sequence id order.
                Collections.sort(cardDetailsAuth, new DeviceComparator(this));
                // add authBuyer card details to card list
                accountDetailsList.addAll(cardDetailsAuth);

                for (ManageCardsAccountDetails managecardsdetailsAuth : cardDetailsAuth) {
                    if (managecardsdetailsAuth.getDeviceNickName() == null) {
                        final CardView_manageCards cardview = new CardView_manageCards(
                                context,viewIndex);
                        if (managecardsdetailsAuth != null) {
                            cardview.bind(managecardsdetailsAuth);
                            cardview.setCardHolderName(authBuyers.get(i)
                                    .getName());
                            this.cardsListWrapper.addView(cardview);
                        }
                        cardview.setClickListener(this);
                    } else {
                        // Samsung Pay devices are only shown when the Samsung Pay section is enabled
                        if(com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(getContext().getResources().getString(R.string.sub_section_title_samsung_pay_lcm))
                                || !managecardsdetailsAuth.getCardTypeCode().equals(samsungPayCode)) {
                            // Unlike primary-account device views, buyer device views are built
                            // without an index, although viewIndex still advances for them.
                            final ManageCardsDevice deviceview = new ManageCardsDevice(
                                    context);
                            deviceview
                                    .setAccountDetails(managecardsdetailsAuth);
                            deviceview.setParentFragment((ManageCardsMasterFragment)getParentFragment());
                            cardsListWrapper.addView(deviceview);
                        }
                    }
                    viewIndex++;
                }
            }
            // Each buyer consumes one extra index after its cards; example: a primary account with
            // two cards uses indexes 0 to 2, then a buyer with two cards gets header 3, cards 4
            // and 5, and the next buyer's header gets 7.
            viewIndex++;
        }
    }

    /**
     * Display error message.
     */
    void showErrorMessage(String message) {
        // Shows the inline error panel; setupTextLinks turns links in the message text into
        // clickable links.
        manageCardsErrorView.setVisibility(View.VISIBLE);
        errorText.setText(message);
        CommonUtils.setupTextLinks(context, errorText,true);
    }

    @Override
    public void onClick(final View clickedView) {
        final int clickedViewId = clickedView.getId();
        // Refreshed on each click because the active activity may have changed since onCreateView;
        // it must be a CardDrawerActivity or the cast fails.
        this.activity = DiscoverActivityManager.getActiveActivity();
        final CardDrawerActivity mainActivity = (CardDrawerActivity) this.activity;

        // Unfreeze, report-lost and freeze all open FreezeAccMasterFragment from the manage cards
        // flow and differ only in the FreezeAccountState passed and the link name tracked.
        if (clickedViewId == R.id.unfreezlayout) {
            mainActivity.makeFragmentVisible(new FreezeAccMasterFragment(
                    FreezeAccountState.UNFREEZE,
                    FreezeAccountFlow.FROM_MANAGE_CARDS));
            // Link tracking payload: the same link name goes in my.prop1 and pev1, with pe set to
            // lnk_o for a link click.
            HashMap<String, Object> tobeincluded3 = new HashMap<String, Object>();
            tobeincluded3.put("my.prop1", "UNFREEZE_ACCOUNT_LNK");
            tobeincluded3.put("pe", "lnk_o");
            tobeincluded3.put("pev1", "UNFREEZE_ACCOUNT_LNK");
            TrackingHelper.trackStateWithData(null,
                    tobeincluded3);
        } else if (clickedViewId == R.id.reportLostlayout) {
            mainActivity.makeFragmentVisible(new FreezeAccMasterFragment(
                    FreezeAccountState.REPORT_LOST,
                    FreezeAccountFlow.FROM_MANAGE_CARDS));
            HashMap<String, Object> tobeincluded3 = new HashMap<String, Object>();
            tobeincluded3.put("my.prop1", "REPORT_LOST_STOLEN_LNK");
            tobeincluded3.put("pe", "lnk_o");
            tobeincluded3.put("pev1", "REPORT_LOST_STOLEN_LNK");

            TrackingHelper.trackStateWithData(null,
                    tobeincluded3);
        } else if (clickedView.getId() == R.id.android_pay_dp) {            
            WalletMasterFragment walletFragment = new WalletMasterFragment();

            CardShareDataStore store = CardShareDataStore.getInstance(this
                    .getActivity());
            
            // The flow marker and payment mode are stored before WalletMasterFragment is shown;
            // showCardAddedBanner later reads payment_mode to choose the Android Pay or Samsung
            // Pay message.
            store.putValue("app_ewallet_flow",
                    WalletUtils.AppProvisioningFlow.MANAGECARDS);
            
            // ANPY marks Android Pay; the Samsung Pay branch below stores SMPY instead.
            store.putValue("payment_mode",
                    "ANPY");

            ((CardDrawerActivity) getActivity()).makeFragmentVisible(walletFragment);
            
            trackAndroidPayAddCard();
            
        } else if (clickedView.getId() == R.id.freezelayout) {
            HashMap<String, Object> tobeincluded2 = new HashMap<String, Object>();
            tobeincluded2.put("my.prop1", "FREEZE_ACCOUNT_LNK");
            tobeincluded2.put("pe", "lnk_o");
            tobeincluded2.put("pev1", "FREEZE_ACCOUNT_LNK");

            TrackingHelper.trackStateWithData(null,
                    tobeincluded2);
            mainActivity.makeFragmentVisible(new FreezeAccMasterFragment(
                    FreezeAccountState.OTHER,
                    FreezeAccountFlow.FROM_MANAGE_CARDS));
        } else if (clickedView.getId() == R.id.samsung_pay_dp) {
            WalletMasterFragment walletFragment = new WalletMasterFragment();
            CardShareDataStore store = CardShareDataStore.getInstance(this
                    .getActivity());
            store.putValue("app_ewallet_flow",
                    WalletUtils.AppProvisioningFlow.MANAGECARDS);
            store.putValue("payment_mode",
                    "SMPY");
            ((CardDrawerActivity) getActivity()).makeFragmentVisible(walletFragment);
            // Tracking add card click
            HashMap<String, Object> tobeIncluded2 = new HashMap<>();
            tobeIncluded2.put("my.prop1", "SAMSUNG_PAY_MANAGE_CARDS_ADD_CARD_LNK");
            tobeIncluded2.put("pe", "lnk_o");
            tobeIncluded2.put("pev1", "SAMSUNG_PAY_MANAGE_CARDS_ADD_CARD_LNK");
            TrackingHelper.trackStateWithData(null,
                    tobeIncluded2);
        }
        else if(clickedView.getId() == R.id.cardTrackerLayout || clickedView.getId() == R.id.viewText){
            // Both the tracker row and its text open BBRedirectFrame, passing the card tracker
            // deep link under the key read from resources; requestCode 0 is not handled in this
            // class.
            Intent intent=new Intent(getContext(),BBRedirectFrame.class);
            intent.putExtra(getString(R.string.bb_redirect_deeplink),"linktocardtracker");
            startActivityForResult(intent, 0);
        }
    }

    private void trackAndroidPayAddCard() {
        HashMap<String, Object> tobeincluded = new HashMap<String, Object>();
        tobeincluded.put("my.prop1",
                "MANAGECARDS_ANDROID_PAY_ADDCARD_LNK");
        tobeincluded.put("pe", "lnk_o");
        tobeincluded.put("pev1", "MANAGECARDS_ANDROID_PAY_ADDCARD_LNK");
        // Track the Android Pay add card link
        TrackingHelper.trackStateWithData(null,
                tobeincluded);
    }

    /**
     * @return DiscoverAlertDialog
     *         Alert Dialog displayed on Samsung Pay provisioning error
     */
    public DiscoverAlertDialog createSamsungPayErrorDialog() {
        // The message string is parsed as HTML; building the dialog also tracks the error modal
        // state at once, before the caller shows it.
        final DiscoverAlertDialog samsungPayErrorDialog = new DiscoverAlertDialog();
        samsungPayErrorDialog.setMessage(Html.fromHtml(getString(R.string.samsung_pay_error_title)));
        HashMap<String, Object> tobeincluded = new HashMap<String, Object>();
        tobeincluded.put("my.prop10", "Samsung Pay: Add Card Error");
        TrackingHelper.trackStateWithData("Samsung_Pay_In-App_Provisioning_AddCard_Error_Modal-pg" /*Tracking State*/, tobeincluded);
        
        // The close listener only dismisses the dialog, and only while it is visible.
        samsungPayErrorDialog.setPositiveButton(getString(R.string.closeTxt), new SamsungPayErrorCloseListener(this, samsungPayErrorDialog));
        
        return samsungPayErrorDialog;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the card added success message on Manage Card Landing page for Samsung pay & Android Pay
     */
    private void showCardAddedBanner() {
        CardShareDataStore store = CardShareDataStore.getInstance(this.getActivity());
        String paymentMode = (String) store.getValue("payment_mode");
        // ANPY in any case selects the Android Pay message; a null or any other mode selects the
        // Samsung Pay message.
        int showSuccessText = paymentMode != null && paymentMode.equalsIgnoreCase("ANPY")
                ? R.string.card_added_confirmation_message_android_pay :
                R.string.card_added_confirmation_message_samsung_pay;

        // The Samsung Pay success state is tracked here, while the Android Pay success is tracked
        // by trackAndroidPaySetup, so each success fires one of the two states.
        if(showSuccessText == R.string.card_added_confirmation_message_samsung_pay) {
            // Samsung Pay provisioning success
            HashMap<String, Object> tobeincluded = new HashMap<String, Object>();
            tobeincluded.put("my.events", "event9");
            TrackingHelper.trackStateWithData(
                    "Samsung_Pay_In-App_Provisioning_Successful-pg"/*Tracking State*/, tobeincluded);
        }

        showBanner(getString(showSuccessText));
        
        // Reads payment_mode again and tracks only when it is ANPY.
        trackAndroidPaySetup();
    }
    
    private void trackAndroidPaySetup() {
        CardShareDataStore store = CardShareDataStore.getInstance(this.getActivity());
        String paymentMode = (String) store.getValue("payment_mode");
        
        if(paymentMode != null && paymentMode.equalsIgnoreCase("ANPY")) {
            HashMap<String, Object> tobeincluded = new HashMap<String, Object>();
            tobeincluded.put("my.events", "event9");
            TrackingHelper.trackStateWithData(
                    "Android_Pay_Setup_Successful-pg", tobeincluded);
        }
        
    }

    @Override
    public void onActivateClicked() {
        // Reloads all card data after a card was activated, so its row is rebuilt with the new
        // status.
        loadCardData();

    }

    /*
     * Goes back when the current activity is the card drawer.
     */
    protected void navigateBack() {
        // Back is pressed only when the active activity is the card drawer; with any other
        // activity nothing happens.
        Activity newActivity = DiscoverActivityManager.getActiveActivity();
 
        if (newActivity instanceof CardDrawerActivity) {
            newActivity.onBackPressed();
        }
 
    }

    @Override
    public void onStop() {
        super.onStop();
        // the banner belongs to this screen: the next one, shown in the same frame, has none
        if (bannerMessage != null) {
            bannerMessage.dismiss();
        }
    }

    /**
     * Shows the cards of the account and any pending success banners.
     */
    public void showCardDetails(ManageCardsDetails cardinformation) {
       
        
        CardShareDataStore store = CardShareDataStore.getInstance(this
                .getActivity());
        try {
                // The list and all rows are cleared before rebuilding, so repeated loads do not
                // duplicate entries.
                accountDetailsList.clear();
                footerFailure.setVisibility(View.GONE);
                footerSuccess.setVisibility(View.VISIBLE);
                cardsListWrapper.removeAllViews();               
                // Order matters: wallet rows first, then primary cards, the freeze buttons from
                // the account status, then authorized buyers, so rows appear in that order.
                updateWalletState(cardinformation);
                addPrimaryAccountCards(cardinformation);                
                updateFreezeButtons(cardinformation);
                addAuthBuyerCards(cardinformation);

                // enable footer links
                com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerSuccess, getActivity());
                // Message another screen leaves in the com.talrolio.mobile.ap preferences for the
                // next load of this page.
                String showSuccessMessage = (String) Utils.getPreference(getActivity(),
                        "show_success_message", 0, Type.STRING, "com.talrolio.mobile.ap");
                // The wallet pending flag is consumed here, so the card-added banner appears once;
                // while it is set, the stored success message waits for a later load.
                if(WalletUtils.pending) {
                    WalletUtils.pending = false;
                    showCardAddedBanner();
                }
                else if(!Utils.isBlank(showSuccessMessage)) {
                    
                    showBanner(showSuccessMessage);
                    // The success message is removed after being shown, so it is a one-load
                    // banner.
                    SharedPreferences preferencesTemporary = context.getSharedPreferences("com.talrolio.mobile.ap" , Context.MODE_PRIVATE);
                    // commit() writes synchronously, so the message is gone before the next load
                    // reads it.
                    preferencesTemporary.edit().remove("show_success_message").commit();
                    
                }
            }catch (Exception e) {
            // Any failure while building rows is only printed; the freeze and unfreeze banner
            // checks below still run.
            e.printStackTrace();
                
        }
        
        // A freeze result cached under the resource key by the freeze flow; a banner is shown only
        // when its status matches the frozen status string, and the entry is then removed.
        FreezeAccountInformation info= (FreezeAccountInformation) store.getValue(context.getResources().getString(R.string.freeze_cache_key));
        if(info!=null && info.getAccountStatus().equalsIgnoreCase(context.getString(R.string.device_forzen_status))){
            showBanner(context.getString(R.string.freeze_success_message));
            store.removeValue(context.getResources().getString(R.string.freeze_cache_key));
        }
        // The unfreeze message follows the same one-shot pattern as the success message: shown
        // once, then removed with a synchronous commit.
        String unfreezemessage = (String) Utils.getPreference(context, "unfreeze_success_message", 0, Type.STRING, "com.talrolio.mobile.ap");
        if(!Utils.isBlank(unfreezemessage)){
            showBanner(unfreezemessage);
            SharedPreferences preferencesTemporary = context.getSharedPreferences("com.talrolio.mobile.ap" , Context.MODE_PRIVATE);
            preferencesTemporary.edit().remove("unfreeze_success_message").commit();    
        }

    }

    private void showBanner(String text) {
        // Kept in a field so that onConfigurationChanged can update its padding and onStop
        // remove it.
        bannerMessage = new BannerMessage(context);
        // The banner is placed in the container of the parent fragment, so this fragment must be a
        // child of ManageCardsMasterFragment or the cast fails.
        bannerMessage.show(context, ((ManageCardsMasterFragment) getParentFragment()).getBannerContainer(), text, 1);
        bannerMessage.announceMessage();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape uses 80dp horizontal padding and portrait 24dp, with no vertical padding in
        // either.
        if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            cardContainerView.setPadding(WalletUtils.dpToPx(80, context), WalletUtils.dpToPx(0, context), WalletUtils.dpToPx(80, context), WalletUtils.dpToPx(0, context));
        }
        else {
            cardContainerView.setPadding(WalletUtils.dpToPx(24, context), WalletUtils.dpToPx(0, context), WalletUtils.dpToPx(24, context), WalletUtils.dpToPx(0, context));
        }
        
        // Only the latest banner is adjusted to the new orientation; earlier ones are not tracked.
        if (bannerMessage != null ) {
            bannerMessage.updatePadding();
        }
        
    }
   
    final void showCardTrackerLayout() {
        // Only ever shows the tracker row; a later ineligible result does not hide it again.
        if(cardTrackerEligible){
            cardTrackerLayout.setVisibility(View.VISIBLE);
        }
    }

    /** A WalletEventListener that loads the card data once the wallet state is known. */
    static class WalletStateListener implements WalletEventListener {

        /**
         * Holds the fragment so the wallet callback can start the card data load.
         */
        WalletStateListener(final ManageCardsLandingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onWalletEvent() {
            // The card load starts only after the wallet state is known, so updateWalletState sees
            // current Android Pay and Samsung Pay availability.
            fragment.loadCardData();
        }

        final ManageCardsLandingFragment fragment;
    }

    static class SamsungPayErrorDialogAction implements Runnable {

        @Override
        public void run() {
            // Dismisses an earlier dialog if it is still visible before showing a new error
            // dialog; its fields must be set before run, since none has a default.
            if (dialog != null && dialog.isVisible()) {
                dialog.dismiss();
            }
            // show samsung pay error dialog
            fragment.createSamsungPayErrorDialog().showFrom(activity);
        }

        DiscoverAlertDialog dialog;
        AppCompatActivity activity;
        ManageCardsLandingFragment fragment;
    }

    static class SamsungPayErrorCloseListener implements View.OnClickListener {

        /**
         * The fragment reference is kept but only the dialog is used.
         */
        SamsungPayErrorCloseListener(final ManageCardsLandingFragment fragment, final DiscoverAlertDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View view) {
            if (dialog != null && dialog.isVisible()) {
                dialog.dismiss();
            }
        }

        final ManageCardsLandingFragment fragment;
        final DiscoverAlertDialog dialog;
    }

    static class DeviceComparator implements Comparator<ManageCardsAccountDetails> {

        DeviceComparator(final ManageCardsLandingFragment fragment) {
            this.fragment = fragment;
            // Sequence id that always sorts ahead of all others.
            this.defaultSequenceId = "A000";
        }

        @Override
        public int compare(final ManageCardsAccountDetails managecardsdetails1, final ManageCardsAccountDetails managecardsdetails2) {
            return compareCardSequence(managecardsdetails1, managecardsdetails2);
        }

        /**
         * Sorts cards with the default sequence id first, the rest in descending sequence order.
         */
        public int compareCardSequence(final ManageCardsAccountDetails managecardOld, final ManageCardsAccountDetails managecardNew) {
            int result = 0;
            // Ids equal to "A000" in any case come first; two such ids are equal, and all other
            // ids sort in descending order.
            if (managecardOld.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)
                    && managecardNew.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)) {
                result = 0;
            } else if (managecardOld.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)
                    && !managecardNew.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)) {
                result = -1;
            } else if (managecardNew.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)
                    && !managecardOld.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)) {
                result = 1;
            } else {
                // Descending order by case-sensitive string comparison: for "A002" and "B001",
                // compareTo is negative and is negated, so "B001" sorts before "A002".
                if (managecardOld.getCardSequenceId().compareTo(managecardNew.getCardSequenceId()) != 0) {
                    result = managecardOld.getCardSequenceId().compareTo(managecardNew.getCardSequenceId()) * (-1);
                }
            }

            return result;
        }

        private final String defaultSequenceId;
        final ManageCardsLandingFragment fragment;
    }

    @SuppressWarnings("rawtypes")
    static class GetCardDataResponseHandler implements CardEventListener {

        GetCardDataResponseHandler(final ManageCardsLandingFragment fragment) {
            this.fragment = fragment;
        }

        /* (non-Javadoc)
         * @see com.talrolio.mobile.card.common.CardEventListener#OnError(java.lang.Object)
         */
        @Override
        public void OnError(final Object data) {
            // The shared flag is set true on error and false on success.
            ManageCardsUtils.enabled = true;
            // Data of any other type than ErrorBean is ignored, so neither footer is changed.
            if (data instanceof ErrorBean) {
                fragment.footerFailure.setVisibility(View.VISIBLE);
                fragment.footerSuccess.setVisibility(View.GONE);
                com.talrolio.mobile.card.common.utils.Utils.setupFooter(fragment.footerFailure, fragment.context);
                final ErrorUtilityImpl errUtil = ErrorUtilityImpl.getInstance();
                final String errorCode = errUtil.buildErrorCode((ErrorBean) data);
                final String errorMessage = errUtil.getErrorMessage(fragment.context, errorCode);
                // These error codes, and the one in the next branch, show the mapped message in
                // the inline error panel; all others go to the shared error handler.
                if (errorCode.equalsIgnoreCase("4032414") || errorCode.equalsIgnoreCase("4032407") ||
                        errorCode.equalsIgnoreCase("5032401") || errorCode.equalsIgnoreCase("4032405") ||
                        errorCode.equalsIgnoreCase("4032416")) {
                    fragment.showErrorMessage(errorMessage);
                } else if (errorCode.equalsIgnoreCase("4032415")) {
                    fragment.showErrorMessage(errorMessage);
                } else {
                    // The shared handler may start strong authentication, which reloads card data
                    // on success, and its retry and cancel both navigate back.
                    new CardErrorHandlerImpl(new ManageCardsErrorResponseHandler(fragment), new CardDataErrorCallback(this))
                            .handleError(fragment.context, (ErrorBean) data);
                }
                // A pending success message is cleared on error without being shown, so it does
                // not reappear on a later successful load.
                final String successMessage = (String) com.talrolio.mobile.common.Utils.getPreference(fragment.context, "show_success_message", 0, Type.STRING, "com.talrolio.mobile.ap");
                if (!com.talrolio.mobile.common.Utils.isBlank(successMessage)) {
                    final SharedPreferences preferences = fragment.context.getSharedPreferences("com.talrolio.mobile.ap", 0);
                    preferences.edit().remove("show_success_message").commit();
                }

            }
        }

        @Override
        public void onSuccess(final Object data) {
            // The shared flag is set false on success.
            ManageCardsUtils.enabled = false;
            final ManageCardsDetails manageCardsDetails = (ManageCardsDetails) data;
            final CardShareDataStore cardShareInstance = CardShareDataStore.getInstance(fragment.context);
            // The full result is cached under managecarddetails in the shared card store.
            cardShareInstance.putValue("managecarddetails", manageCardsDetails);
            // Eligibility must be copied before showCardTrackerLayout, which reads this field.
            fragment.cardTrackerEligible = manageCardsDetails.isCardTrackerEligible();
            fragment.showCardDetails(manageCardsDetails);
            fragment.showCardTrackerLayout();
        }

        final ManageCardsLandingFragment fragment;
    }

    static class CardDataErrorCallback implements CardErrorCallbackListener {

        CardDataErrorCallback(final GetCardDataResponseHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onRetry() {
            // Both retry and cancel leave this screen the same way.
            handler.fragment.navigateBack();
        }

        @Override
        public void onCancel() {
            handler.fragment.navigateBack();
        }

        final GetCardDataResponseHandler handler;
    }

    static class ManageCardsErrorResponseHandler extends StrongAuthDefaultResponseHandler {

        ManageCardsErrorResponseHandler(final ManageCardsLandingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStrongAuthSuccess(final Object data) {
            // The spinner is hidden before the reload, and loadCardData sends the request again.
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            fragment.loadCardData();
        }

        @Override
        public void onStrongAuthFailure(final Object data) {
            // On failure only the spinner is hidden here; the rest of the handling is left to the
            // parent handler.
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            super.onStrongAuthFailure(data);
        }

        final ManageCardsLandingFragment fragment;
    }
}

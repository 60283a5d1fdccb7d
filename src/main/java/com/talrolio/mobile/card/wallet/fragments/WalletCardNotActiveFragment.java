/*
 * Shows the wallet-setup screen for a card that is not yet active, for either the "ANPY" or "SMPY"
 * payment mode. onCreateView inflates the layout and reads the payment mode and provisioning flow
 * from CardShareDataStore. onResume and onConfigurationChanged then bind the views through
 * bindViews. bindViews picks the card image, logo, FAQ text and "activate" link for the current
 * mode. Tapping that link sets a static continuation flag in WalletConstant and records tracking.
 * It then either goes back or swaps in a new ManageCardsMasterFragment, depending on the
 * provisioning flow.
 */
package com.talrolio.mobile.card.wallet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.mellenix.mobile.core.wallet.WalletConstant;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.card.wallet.utils.WalletUtils.AppProvisioningFlow;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;
import java.util.Map;

public class WalletCardNotActiveFragment extends Fragment {
    /**
     * Set to the host activity in onCreate; the FAQ handlers, image lookup and layout inflation
     * all use it afterwards.
     */
    Context context;
    String paymentMode;
    BaseMasterFragment parentMasterFragment;
    ManageCardsMasterFragment manageCardsFragment;
    private View rootView;
    private TextView messageText;
    private TextView androidPayFaqText;
    private ImageView androidPayLogo;
    private TextView samsungPayFaqText;
    private ImageView samsungPayLogo;
    /**
     * The MANAGECARDS default is overwritten in onCreateView with whatever the data store holds,
     * so it only applies before that point.
     */
    WalletUtils.AppProvisioningFlow provisioningFlow=AppProvisioningFlow.MANAGECARDS;
    private ImageView cardImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a cast, not a check: the fragment is expected to be nested in a
        // BaseMasterFragment. A null parent later makes the link handler skip navigation.
        parentMasterFragment = (BaseMasterFragment)this.getParentFragment();
        rootView = inflater.inflate(com.talrolio.mobile.card.R.layout.wallet_cardnotactive_layout, null);

        ((CardDrawerActivity) getActivity()).setBackNavigationAction(null);
        ((CardDrawerActivity) getActivity()).showAllActionItems();
        ((CardDrawerActivity) getActivity()).onBackPressedAction();

        // The store must already hold "app_ewallet_flow" and "payment_mode". A null payment mode
        // would throw on the equals call below and on the switch statements in bindViews and
        // clickableSpan.
        final CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(getActivity());
        provisioningFlow = (AppProvisioningFlow) cardShareDataStore.getValue("app_ewallet_flow");
        paymentMode = (String) cardShareDataStore.getValue("payment_mode");

        if(paymentMode.equals("SMPY")) {
            TrackingHelper.trackPageWithProperties("Samsung_Pay_Set_up_Card_Not_Activated-pg", (Map<String, Object>)null);
        }

        return rootView;
    }

    /**
     * Called on every resume and after every configuration change, so view references, listeners
     * and the link span are rebuilt against whichever rootView is current. messageText must be
     * found before the switch, because showClickableLink writes into it.
     */
    private void bindViews(final View rootView){
		cardImage = (ImageView) rootView.findViewById(R.id.androidpay_cardnotactive_cardimage);
        messageText = (TextView)rootView.findViewById(R.id.androidpay_cardnotactive_message);
        samsungPayLogo = (ImageView)rootView.findViewById(R.id.samsungpay_cardnotactive_logo);
        androidPayLogo = (ImageView)rootView.findViewById(R.id.androidpay_cardnotactive_logo);

        // Any mode other than "ANPY" or "SMPY" leaves both logos as the layout defines them and
        // sets no link.
        switch(paymentMode) {
            case "ANPY":
                setAndroidPayCardImage();
                setupAndroidPay();
                TrackingHelper.trackPageView("Android_Pay_Setup_Card_Not_Activated-pg");
                break;
            case "SMPY":
                setSamsungPayCardImage();
                setupSamsungPay();
                break;
        }

        Utils.setupView(rootView, context);
    }

    private void setupAndroidPay() {
        // Runs before the FAQ view is looked up; it only needs messageText, which bindViews has
        // already bound.
        showClickableLink(getActivity().getResources().getString(R.string.androidpay_cardnotactive_message), "activate");
        // The Android Pay branch keeps the layout's own FAQ text. Only the Samsung Pay branch
        // replaces it.
        androidPayFaqText = (TextView)rootView.findViewById(R.id.androidpay_cardnotactive_faq_text);
        androidPayLogo.setVisibility(View.VISIBLE);
        samsungPayLogo.setVisibility(View.GONE);
        androidPayLogo.setContentDescription(getActivity().getResources().getString(R.string.android_pay_get_started_content_desc));
        cardImage.setContentDescription(getActivity().getResources().getString(R.string.android_pay_get_started_content_desc));

        androidPayFaqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletUtils.getInstance().showAndroidPayFaq(context);
            }
        });
    }

    private void setupSamsungPay() {
        // Samsung Pay reuses the view ID named for Android Pay, so both modes share one FAQ
        // TextView.
        samsungPayFaqText = (TextView)rootView.findViewById(R.id.androidpay_cardnotactive_faq_text);
        androidPayLogo.setVisibility(View.GONE);
        samsungPayLogo.setVisibility(View.VISIBLE);
        samsungPayLogo.setContentDescription(getActivity().getResources().getString(R.string.samsung_pay_get_started_content_desc));
        cardImage.setContentDescription(getActivity().getResources().getString(R.string.samsung_pay_get_started_content_desc));
        samsungPayFaqText.setText(getActivity().getResources().getString(R.string.device_samsung_pay_faq));
        samsungPayFaqText.setContentDescription(getActivity().getResources().getString(R.string.device_samsung_pay_faq_content_desc));

        samsungPayFaqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletUtils.getInstance().showSamsungPayFaq(context);
                // The tracking properties are built on each tap, after the FAQ is shown.
                HashMap<String, Object> features = new HashMap<String, Object>();
                features.put("my.prop1", "SAMSUNG_PAY_SET_UP_SAMSUNG_PAY_FAQ_LNK");
                features.put("pe", "lnk_o");
                features.put("pev1", "SAMSUNG_PAY_SET_UP_SAMSUNG_PAY_FAQ_LNK");
                TrackingHelper.trackPageWithProperties(null, features);
            }
        });
        showClickableLink(getActivity().getResources().getString(R.string.samsungpay_cardnotactive_message), "activate");
    }

    // Turns the given part of the message into a tappable link handled by clickableSpan.
    private void showClickableLink(final String messageText, final String clickableText) {
        final SpannableString hyperlinkedString = new SpannableString(messageText);

        // If clickableText does not occur in the message, indexOf returns -1 and setSpan throws an
        // IndexOutOfBoundsException. Example: in "Tap to activate", "activate" starts at 7 and
        // ends at 7 + 8 = 15, so characters 7 to 14 become the link.
        final int activateLinkStart = messageText.indexOf(clickableText);
        final int activateLinkEnd = activateLinkStart + clickableText.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the link is not added to
        // it.
        hyperlinkedString.setSpan(clickableSpan, activateLinkStart, activateLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.messageText.setText(hyperlinkedString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        this.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageText.setHighlightColor(Color.BLUE);
    }

    /**
     * Created when the fragment instance is created, so it is non-null by the time
     * showClickableLink attaches it. It reads paymentMode and provisioningFlow at tap time, not at
     * creation.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            // The static flags set here live in WalletConstant and outlast this fragment; other
            // code can read them to learn that provisioning should continue.
            switch(paymentMode) {
                case "ANPY" :
                    WalletConstant.isAndroidPayProvFlow_Continued = true;
                    HashMap<String, Object> features = new HashMap<String, Object>();
                    features.put("my.prop1", "ANDROID_PAY_SETUP_ACTIVATE_LNK");
                    features.put("pe", "lnk_o");
                    features.put("pev1", "ANDROID_PAY_SETUP_ACTIVATE_LNK");
                    TrackingHelper.trackPageWithProperties("Android_Pay_Setup_Eligible_User-pg", features);
                    break;
                case "SMPY" :
                    WalletConstant.isSamsungPayProvFlow_Continued = true;
                    HashMap<String, Object> features1 = new HashMap<String, Object>();
                    features1.put("my.prop1", "SAMSUNG_PAY_SET_UP_ACTIVATE_LNK");
                    features1.put("pe", "lnk_o");
                    features1.put("pev1", "SAMSUNG_PAY_SET_UP_ACTIVATE_LNK");
                    TrackingHelper.trackPageWithProperties(null, features1);
                    break;
            }

            // The active activity is taken from DiscoverActivityManager, not from getActivity(),
            // so navigation targets whatever activity is in front at tap time.
            Activity activity = DiscoverActivityManager.getActiveActivity();

            // Flows not listed here do nothing beyond setting the flag and tracking.
            switch (provisioningFlow) {
                case MANAGECARDS:
                case REPROVISION:
                    // Going back is done only when the front activity is the drawer activity and
                    // the fragment is nested in a master fragment.
                    if (activity instanceof CardDrawerActivity && parentMasterFragment != null) {
                        if (activity instanceof CardDrawerActivity) {
                            activity.onBackPressed();
                        }
                    }
                    break;

                case HIGHLIGHTEDFEATURES:
                case WHATSNEWREMINDER:
                    // Any existing manage-cards fragment is found by its simple class name as tag.
                    // It is removed before a fresh instance is made visible, so two copies are not
                    // kept.
                    manageCardsFragment = (ManageCardsMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(ManageCardsMasterFragment.class.getSimpleName());
                    ManageCardsMasterFragment manageCardsMasterFragment=new ManageCardsMasterFragment();

                    if (parentMasterFragment != null) {
                        if(manageCardsFragment!=null){
                            ((CardDrawerActivity)activity).getSupportFragmentManager().beginTransaction().remove(manageCardsFragment).commit();
                        }
                        ((CardDrawerActivity)activity).makeFragmentVisible(manageCardsMasterFragment);
                    }
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the default link colour from super but drops the underline.
            ds.setUnderlineText(false);
        }
    };

    /**
     * The product name is matched case-insensitively against three string resources. A blank or
     * unmatched name leaves whatever image the view already had.
     */
    private void setAndroidPayCardImage() {
        final String androidPayProductName = WalletUtils.getProductName(context);
        if (!com.talrolio.mobile.common.Utils.isNullOrBlank(androidPayProductName)) {
            if (androidPayProductName.equalsIgnoreCase(context.getResources().getString(R.string.androidpay_miles))) {
                cardImage.setImageResource(R.drawable.androidpay_miles);
            } else if (androidPayProductName.equalsIgnoreCase(context.getResources().getString(R.string.androidpay_it))) {
                cardImage.setImageResource(R.drawable.androidpay_it);
            } else if (androidPayProductName.equalsIgnoreCase(context.getResources().getString(R.string.androidpay_essential))) {
                cardImage.setImageResource(R.drawable.androidpay_essential);
            }
        }
    }

    private void setSamsungPayCardImage() {
        // The same androidpay_* name strings identify the product here; only the drawables differ
        // for Samsung Pay.
        final String samsungPayProductName = WalletUtils.getProductName(context);
        if(!com.talrolio.mobile.common.Utils.isNullOrBlank(samsungPayProductName)) {
            if (samsungPayProductName.equalsIgnoreCase(context.getResources().getString(R.string.androidpay_miles))) {
                cardImage.setImageResource(R.drawable.samsungpay_miles);
            } else if (samsungPayProductName.equalsIgnoreCase(context.getResources().getString(R.string.androidpay_it))) {
                cardImage.setImageResource(R.drawable.samsungpay_it);
            } else if (samsungPayProductName.equalsIgnoreCase(context.getResources().getString(R.string.androidpay_essential))) {
                cardImage.setImageResource(R.drawable.samsungpay_essential);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding happens on resume, not in onCreateView, so views are set up again each time the
        // fragment comes back to the front.
        bindViews(rootView);
        // Runs after bindViews, so it acts on the cardImage reference just bound. It can replace
        // the product image set there.
        WalletUtils.getInstance().loadCardImage(getActivity(), cardImage);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new layout is inflated, presumably to pick up resources for the new configuration. The
        // old child views are discarded.
        final LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = factory.inflate(R.layout.wallet_cardnotactive_layout, null);
        // getView() returns the view from onCreateView, so this relies on the layout's root being
        // a ViewGroup. The new layout is nested inside that old root rather than replacing it.
        final ViewGroup cardViewGroup = (ViewGroup) getView();
        cardViewGroup.removeAllViews();
        cardViewGroup.addView(rootView);
        // Rebinding is required because every field still points at views from the layout that was
        // just removed.
        bindViews(rootView);
        WalletUtils.getInstance().loadCardImage(getActivity(), cardImage);
    }
}

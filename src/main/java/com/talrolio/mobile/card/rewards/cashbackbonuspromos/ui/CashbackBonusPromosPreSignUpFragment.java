/*
 * Shows one bonus promotion passed in through the fragment arguments and lets the user sign up for
 * it. onCreateView reads the arguments and the shared account details. bindViews then finds the
 * views, fills the reward balance and picks which section is visible: a wallet logo layout, the
 * signed-up confirmation, a hidden sign-up area for coming-soon codes, or the sign-up button.
 * bindOfferDetails fills in the offer text. A sign-up click sends the promo code to the promotions
 * service with this fragment as listener. On success, the master fragment swaps in the post
 * sign-up screen; on error, the card error handler runs, and its strong-auth success path calls
 * requestSignUp again.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashBackPromotionsJSONData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.services.CashbackBonusPromosServiceClass;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.wallet.utils.SamsungWalletHelper;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;

/**
 * Fields set in onCreateView and bindViews (promotion, promoCode, masterFragment, context) are
 * read later by the click and service callbacks, so those callbacks rely on the view having been
 * created first.
 */
public class CashbackBonusPromosPreSignUpFragment extends BaseChildFragment implements View.OnClickListener, CardEventListener {
    private Context context;
    private TalkBackTextView offerTitleView, offerCategoriesView, offerDateView, offerDescriptionView,
    programTermsTitleView, programTermsContentView, enrolledPromoText;
    private CashbackBonusPromosMasterFragment masterFragment;
    private CashbackBonusPromosPostSignUpFragment postSignUpFragment;
    private Bundle postSignUpArgs;
    private Button signUpButton, samsungPayButton;
    private AccountDetails accountDetails;
    private int retryCount;
    private int retryLimit;
    /**
     * Only one of these two is filled per promotion: the whole-number miles balance for codes
     * without "CBB", or the decimal cash balance for codes containing "CBB".
     */
    private int rewardAmount;
    private double rewardAmountValue;
    private RelativeLayout signedUpSection, signUpSection, footerLayout, androidPayCbbLayout, samsungPayCbbLayout;
    private ImageView androidPayLogo, samsungPayLogo;
    private String offerType;
    private TalkBackTextView cashBackText, cashBackValueText;

    private View rootView, dividerView;
    private CashBackPromotionsJSONData promotion;
    private SpannableString promoTermsSpannable;
    /**
     * Boxed value taken from the arguments; the enrolled branches unbox it, so it must be present
     * whenever offerType is neither "AN" nor "SP".
     */
    private Boolean enrolled;
    private String promoCode;
    /**Constructor of the class **/
    public CashbackBonusPromosPreSignUpFragment() {
        super();
        retryCount = 0;
        retryLimit = 0;

    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {


        if(Utils.isTablet(getActivity()))
            rootView = inflater.inflate(R.layout.cashbackbonus_promos_presignup, null);
        else
            rootView = inflater.inflate(R.layout.cashbackbonus_promos_presignup_tb, null);

        // Records a page view each time the view is created, including after recreation.
        TrackingHelper.trackPageView("cashbacksignup2-pg", null);
        context = getActivity();
        // get the data from card store
        accountDetails = (AccountDetails) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.account_details));
        final Bundle bundle = getArguments();
        // The promotion is required: every later step reads its code and texts.
        promotion = (CashBackPromotionsJSONData) bundle.getSerializable("cashbackBonusPromosListItem");
        enrolled = (Boolean) bundle.get("EnrolledStatus");
        // Read from the argument key "AN"; the value is compared case-insensitively against "AN"
        // and "SP" to choose the layout.
        offerType = (String) bundle.get("AN");
        // Looked up by tag in the activity's fragment manager; onSuccess uses it to show the next
        // screen, so it must already be added under this tag.
        masterFragment = (CashbackBonusPromosMasterFragment) ((FragmentActivity) context)
                .getSupportFragmentManager().findFragmentByTag("CashbackBonusPromosMasterFragment");
        // Keeps the text before the first underscore, e.g. "CBB123_Q1" gives "CBB123". A code with
        // no underscore makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        promoCode = promotion.getCode().substring(0,promotion.getCode().indexOf('_'));
        CardDrawerActivity activity = ((CardDrawerActivity)getActivity());
        // Sets the drawer activity's back navigation action to null while this screen is shown.
        activity.setBackNavigationAction(null);
        bindViews();
        return rootView;
    }

    /**
     * This method is used to bind the views from the xml
     */
    private void bindViews() {
        cashBackText =(TalkBackTextView) rootView.findViewById(R.id.cash_back_txt);
        cashBackValueText =(TalkBackTextView) rootView.findViewById(R.id.cash_back_val_text);
        enrolledPromoText = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_signed_up);

        // Codes without "CBB" are treated as miles promotions, so the label switches to the miles
        // balance text.
        if(!promotion.getCode().contains("CBB")){
            cashBackText.setText(context.getString(R.string.miles_rewards_balance));
        }





        // parseInt needs a whole-number string such as "1250"; a value like "12.50" throws
        // NumberFormatException. The CBB branch uses Double.valueOf, which accepts "12.5".
        if(!promotion.getCode().contains("CBB")){
            rewardAmount = Integer.parseInt(accountDetails.earnRewardAmount);
        }
        else if(promotion.getCode().contains("CBB")){
            rewardAmountValue = Double.valueOf(accountDetails.earnRewardAmount);
        }

        if(promotion.getCode().contains("CBB")){
            // US currency formatting: 12.5 becomes "$12.50". The miles branch formats its int the
            // same way, so 1250 becomes "$1,250.00".
            cashBackValueText.setTalkBackText(String.valueOf(NumberFormat.getCurrencyInstance(Locale.US).format(rewardAmountValue)));
        }else{
            cashBackValueText.setTag(""+rewardAmount);
            cashBackValueText.setTalkBackText(String.valueOf(NumberFormat.getCurrencyInstance(Locale.US).format(rewardAmount)));
        }

        // Copies the formatted text into the content description so TalkBack reads the same
        // amount.
        cashBackValueText.setContentDescription(cashBackValueText.getText());
        cashBackValueText.setTag(""+rewardAmountValue);
        offerTitleView = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_title);
        offerCategoriesView = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_categories);
        offerDateView = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_date);
        offerDescriptionView = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_description);
        programTermsTitleView = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_program_terms_title);
        programTermsContentView = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_program_terms_contents);
        signUpButton = (Button) rootView.findViewById(R.id.cbb_promo_sign_up_btn);
        signUpButton.setOnClickListener(this);
        // The divider is only looked up on phones, so every later use of dividerView sits behind
        // the same non-tablet check.
        if(!Utils.isTablet(getActivity()))
        {
            dividerView = rootView.findViewById(R.id.dividerone);
        }
        signedUpSection = (RelativeLayout) rootView.findViewById(R.id.cbb_promo_signedup_section);
        signUpSection = (RelativeLayout) rootView.findViewById(R.id.cbb_promo_signup_section);
        androidPayCbbLayout = (RelativeLayout) rootView.findViewById(R.id.androidpay_cbb_logo_layout);
        androidPayLogo = (ImageView) rootView.findViewById(R.id.cbb_promo_android_pay_logo);
        samsungPayLogo = (ImageView) rootView.findViewById(R.id.cbb_promo_samsung_pay_logo);
        samsungPayCbbLayout = (RelativeLayout) rootView.findViewById(R.id.samsungpay_cbb_logo_layout);

        samsungPayButton = (Button) rootView.findViewById(R.id.samsung_pay_cbb_promo_getstarted);
        samsungPayButton.setOnClickListener(this);


        // Branches are checked in order: "AN", then "SP", then enrolled, then not enrolled. The
        // two wallet types hide both sign-up sections whatever the enrolment state.
        if(offerType!=null &&  (offerType.equalsIgnoreCase("AN"))){
            signUpSection.setVisibility(View.GONE);
            signedUpSection.setVisibility(View.GONE);
            androidPayCbbLayout.setVisibility(View.VISIBLE);
            offerCategoriesView.setVisibility(View.GONE);
            // Loads the logo image from the promotion's base URL and image name into the logo
            // view.
            com.talrolio.mobile.card.common.utils.Utils.loadImage(context,promotion.getImageBaseURL(), promotion.getImageName(),androidPayLogo);
        }
        else if(offerType!=null &&  (offerType.equalsIgnoreCase("SP"))){
            signUpSection.setVisibility(View.GONE);
            signedUpSection.setVisibility(View.GONE);
            samsungPayCbbLayout.setVisibility(View.VISIBLE);
            androidPayCbbLayout.setVisibility(View.GONE);
            offerCategoriesView.setVisibility(View.GONE);
            com.talrolio.mobile.card.common.utils.Utils.loadImage(context,promotion.getImageBaseURL(), promotion.getImageName(),samsungPayLogo);
        }

        else if(enrolled){
            signedUpSection.setVisibility(View.VISIBLE);
            signUpSection.setVisibility(View.GONE);
            androidPayCbbLayout.setVisibility(View.GONE);
            samsungPayCbbLayout.setVisibility(View.GONE);
            offerCategoriesView.setVisibility(View.VISIBLE);
            if(!Utils.isTablet(getActivity()))
            {
                dividerView.setVisibility(View.GONE);
            }
        }else if(!enrolled){
            // A code containing "COMINGSOON" hides the sign-up section, so no button is offered.
            // signedUpSection is left as the layout sets it.
            if(promotion.getCode().contains("COMINGSOON")){
                signUpSection.setVisibility(View.GONE);
                if(!Utils.isTablet(getActivity()))
                {
                    // hiding the divider in phone
                    dividerView.setVisibility(View.GONE);
                }
            }else{
                signedUpSection.setVisibility(View.GONE);
                signUpSection.setVisibility(View.VISIBLE);
                if(!Utils.isTablet(getActivity()))
                {
                    // showing the divider in phone
                    dividerView.setVisibility(View.VISIBLE);
                }
            }

        }
        // Runs after the visibility choices, so its empty-categories check can still hide the
        // categories view that the enrolled branch made visible.
        bindOfferDetails();
        footerLayout=(RelativeLayout) rootView.findViewById(R.id.footerLL);
        // Attaches the shared footer to this screen's footer layout.
        com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout,getActivity());
    }

    private void bindOfferDetails() {
        // bind the offerdetail data from JSON into the promo layout
        final String offerTitle = promotion.getOfferTitle();
        // replaceAll treats the resource text as a regular expression and wraps every match in
        // italic HTML. The content description keeps the raw title, so TalkBack does not read
        // markup.
        String temp = offerTitle.replaceAll(getResources().getString(R.string.cashback_bonus_promos_cashback_bonus_txt), "<i>Cashback Bonus</i>");
        offerTitleView.setText(Html.fromHtml(temp)); offerTitleView.setContentDescription(offerTitle);
        // An empty categories string hides the view rather than showing a blank line.
        if(!promotion.getOfferCategories().toString().isEmpty()) {
            offerCategoriesView.setTalkBackText(promotion.getOfferCategories()); offerCategoriesView.setContentDescription(promotion.getOfferCategories());
        }
        else {
            offerCategoriesView.setVisibility(View.GONE);
        }
        offerDateView.setTalkBackText(promotion.getOfferDate()); offerDateView.setContentDescription(promotion.getOfferDate());

        // The description source follows the same priority as bindViews. "AN" and "SP" use the
        // offer description, with "SP" also bolding the title. A user who is not enrolled gets the
        // offer description; an enrolled user gets the confirmation title plus the enroll title.
        if(offerType!=null &&  (offerType.equalsIgnoreCase("AN"))){
            String temp1 = promotion.getOfferDescription().replaceAll(getResources().getString(R.string.cashback_bonus_promos_cashback_bonus_txt), "<i>Cashback Bonus</i>");
            offerDescriptionView.setText(Html.fromHtml(temp1));
            offerDescriptionView.setContentDescription(promotion.getOfferDescription());
        }
        else if(offerType!=null &&  (offerType.equalsIgnoreCase("SP"))){

            String temp1 = promotion.getOfferDescription();
            offerTitleView.setTypeface(null, Typeface.BOLD);
            temp1 = temp1.replaceAll(getResources().getString(R.string.cashback_bonus_promos_cashback_bonus_txt), "<i>Cashback Bonus</i>");
            offerDescriptionView.setText(Html.fromHtml(temp1));
            offerDescriptionView.setContentDescription(promotion.getOfferDescription());
        }
        else if(!enrolled){
            String temp1 = promotion.getOfferDescription().replaceAll(getResources().getString(R.string.cashback_bonus_promos_cashback_bonus_txt), "<i>Cashback Bonus</i>");
            offerDescriptionView.setText(Html.fromHtml(temp1));
            offerDescriptionView.setContentDescription(promotion.getOfferDescription());
        }else if(enrolled){
            String temp1 = promotion.getConfirmationTitle().replaceAll(getResources().getString(R.string.cashback_bonus_promos_cashback_bonus_txt), "<i>Cashback Bonus</i>");
            offerDescriptionView.setText(Html.fromHtml(temp1));
            offerDescriptionView.setContentDescription(promotion.getConfirmationTitle());
            enrolledPromoText.setText(promotion.getEnrollTitle());

        }


        programTermsTitleView.setTalkBackText(promotion.getProgramTermsTitle()); programTermsTitleView.setContentDescription(promotion.getProgramTermsTitle());
        // The program terms are stored as HTML and rendered through Html.fromHtml.
        String temp1  = promotion.getProgramTermsDescription();
        programTermsContentView.setText(Html.fromHtml(temp1)); programTermsContentView.setContentDescription(promoTermsSpannable);


    }

    @Override
    public void onClick(final View view) {
        // Both buttons share this listener, so the view id decides the action.
        if (view.getId() == R.id.cbb_promo_sign_up_btn) {
            try {
                startSignUp();
            } catch (JSONException e) {
                // A JSON failure while building the request is only printed; the user gets no
                // message.
                e.printStackTrace();
            }
        }else if(view.getId() == R.id.samsung_pay_cbb_promo_getstarted){

            // The Samsung Pay button hands off to the wallet helper.
            SamsungWalletHelper.getInstance().openWallet(context);
        }

    }


    /**
     * This method is called when the user clicks on
     * CBB Sign up button, this calls requestSignUp method
     * This is called recursively.
     *
     * @throws JSONException
     */
    final void startSignUp() throws JSONException {
        // While the fragment is detached, the call reposts itself every 100 ms until an activity
        // is present; there is no limit on the number of attempts.
        if (getActivity() == null) {
            // retry shortly until the fragment is attached to an activity
            final Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        startSignUp();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        } else {

            // called when an activity is created
            requestSignUp();
        }
    }


    /**
     * This method is used to sign up for both cash back bonus and miles bonus services.
     * This is called when the user clicks on CBB Sign up button
     */

    final void requestSignUp() {

        // A new service object is built for each request using the current activity. Passing this
        // fragment as listener routes the result to onSuccess or OnError.
        final CashbackBonusPromosServiceClass signUpTask = new CashbackBonusPromosServiceClass(getActivity());

        try {
            // Sends only the prefix computed in onCreateView, not the full promotion code.
            signUpTask.signUpForPromo(promoCode, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Called when the sign up request fails; the error is passed to the card error handler.
     */
    @Override
    public void OnError(Object object) {
        // The retry and cancel callbacks do nothing here. A repeat request only comes from the
        // strong-auth handler's success path. The argument is cast to ErrorBean, so any other type
        // throws ClassCastException.
        new CardErrorHandlerImpl(new CashbackBonusPromosPostSignupErrorResponseHandler(CashbackBonusPromosPreSignUpFragment.this), new CardErrorCallbackListener() {

            @Override
            public void onRetry() {
            }

            @Override
            public void onCancel() {
            }
        }).handleError(getActivity(), (ErrorBean)object);

    }

    /**
     * Called when the sign up request succeeds; shows the post sign up screen.
     */
    @Override
    public void onSuccess(Object object) {
        // Only a CashbackPromotionsAllData result moves on; any other object is ignored. The post
        // sign-up screen gets the same promotion under its own key.
        if (object instanceof CashbackPromotionsAllData) {
            postSignUpFragment = new CashbackBonusPromosPostSignUpFragment();
            postSignUpArgs = new Bundle();
            postSignUpArgs.putSerializable("cashbackBonusPromosPostSignupData", promotion);
            postSignUpFragment.setArguments(postSignUpArgs);
            // Relies on masterFragment having been found in onCreateView; a missing master
            // fragment fails here.
            masterFragment.showFragment(postSignUpFragment);
        }
    }

    /**
     * Span for the learn more link; shows the leaving app modal with the link's URL.
     */
    class onClickLearnMoreSpan extends ClickableSpan {

        /**
         * Must be assigned before a click, since onClick reads its learnMoreUrl.
         */
        CashbackBonusPromosPreSignUpFragment fragment;

        @Override
        public void onClick(final View widget) {
            // Uses the fragment manager of whichever activity is currently active, cast to
            // CardDrawerActivity, rather than this fragment's own manager.
            final FragmentManager manager = ((CardDrawerActivity) DiscoverActivityManager
                    .getActiveActivity()).getSupportFragmentManager();
            final LeavingAppModal appModal = new LeavingAppModal(R.string.card_open_browser_text_new);
            final Bundle bundle = new Bundle();
            // The modal receives the link under the key "URL".
            bundle.putString("URL",fragment.learnMoreUrl);
            appModal.setArguments(bundle);
            appModal.show(manager, "leavingAppModal");
        }
    }
    String learnMoreUrl;

    /**
     * Error handler for the sign up request; retries the request after strong auth succeeds.
     *
     */

    private class CashbackBonusPromosPostSignupErrorResponseHandler extends StrongAuthDefaultResponseHandler {

        /**
         * Kept so a successful strong authentication can call requestSignUp on the same screen.
         */
        final CashbackBonusPromosPreSignUpFragment fragment;

        public CashbackBonusPromosPostSignupErrorResponseHandler(final CashbackBonusPromosPreSignUpFragment cashbackBonusPromosPreSignUpFragment) {
            super();
            this.fragment = cashbackBonusPromosPreSignUpFragment;
        }

        @Override
        public void onStrongAuthSuccess(final Object object) {
            // The spinner is hidden before the sign-up is resent, and requestSignUp again routes
            // its result to this fragment's callbacks.
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            fragment.requestSignUp();

        }

        @Override
        public void onStrongAuthError(final Object object) {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            // After hiding the spinner, the default strong-auth error handling takes over.
            super.onStrongAuthError(object);
        }
    }


}

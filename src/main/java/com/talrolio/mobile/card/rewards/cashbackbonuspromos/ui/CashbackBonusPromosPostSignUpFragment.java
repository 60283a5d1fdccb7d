/*
 * Shows the signup confirmation for one promotion. onCreateView inflates the layout, records a
 * page view, reads the promotion from the arguments and the account from the shared store, and
 * clears the drawer's back action. onStart then looks up the views and fills them, so binding runs
 * again on every start. The cashback figure is the account's earn reward amount formatted as US
 * currency, while titles, dates and terms come from the promotion. A second tracking call sends
 * the terms text.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashBackPromotionsJSONData;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import android.support.v4.app.FragmentManager;
import android.text.style.ClickableSpan;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * This class is responsible for displaying the Post signUp confirmation page
 * 
 */
public class CashbackBonusPromosPostSignUpFragment extends BaseChildFragment {
      private View rootView;
      private CashBackPromotionsJSONData promotionData;
      private RelativeLayout promoLayout, valueLayout;
      private View divider;
      private TalkBackTextView cashbackValueText, offerTitleText,
              categoriesText, dateText, descriptionText, termsText,
              termsTitleText;
      private ScrollView scrollView;
      private RelativeLayout signedUpSection;
      private double cashbackAmount;
      private SpannableString termsSpan;
      /**
       * Package-visible so onClickLearnMoreSpan can pass it to the leaving-app modal under the key
       * URL.
       */
      String learnMoreUrl;
      private Context context;
      @SuppressWarnings("unused")
      private int retryCount = 0;
      private int visibleCount = 0;
      /**
       * Read from the shared store in onCreateView; bindViews takes earnRewardAmount from it.
       */
      private AccountDetails accountDetails;

      /**
       * The arguments must carry the promotion under cashbackBonusPromosPostSignupData, and the
       * cast requires the host activity to be a CardDrawerActivity.
       */
      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {
            // Inflating with a null parent means the root's layout_ attributes are not applied
            // against the container.
            rootView = inflater.inflate(
                        R.layout.cashbackbonus_promos_postsignup, null);
            TrackingHelper.trackPageView("cashbackbonussignup3-pg", null);
            context = getActivity();
            promotionData = (CashBackPromotionsJSONData) getArguments()
                        .getSerializable("cashbackBonusPromosPostSignupData");
            accountDetails = (AccountDetails) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.account_details));
            ((CardDrawerActivity)getActivity()).setBackNavigationAction(null);
            return rootView;
      }

      /**
       * Binding here rather than in onCreateView repeats the view lookups and data binding each
       * time the fragment starts again.
       */
      @Override
      public void onStart() {
            super.onStart();
            bindViews();
      }

      private void bindViews() {
            valueLayout = (RelativeLayout) rootView
                        .findViewById(R.id.cbb_val_layout);
            divider = rootView.findViewById(R.id.divider);
            cashbackValueText = (TalkBackTextView) rootView.findViewById(R.id.cash_back_val_text);
            // Double.valueOf throws if earnRewardAmount is null or not numeric. For example, 12.5
            // is shown as $12.50.
            cashbackAmount = Double.valueOf(accountDetails.earnRewardAmount);
            cashbackValueText.setTalkBackText(NumberFormat.getCurrencyInstance(Locale.US).format(cashbackAmount));
            cashbackValueText.setContentDescription(cashbackValueText.getText());
            // The tag holds the raw double as text; for example, 12.5 becomes "12.5".
            cashbackValueText.setTag(cashbackAmount + "");
            promoLayout = (RelativeLayout) rootView
                        .findViewById(R.id.footerLL);
            Utils.setupFooter(promoLayout, getActivity());
            offerTitleText = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_title);
            categoriesText = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_categories);
            dateText = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_date);
            descriptionText = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_description);
            termsTitleText = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_program_terms_title);
            termsText = (TalkBackTextView) rootView.findViewById(R.id.cbb_promo_offer_program_terms_contents);
            scrollView = (ScrollView) rootView.findViewById(R.id.cbb_promos_main_scroll);
            signedUpSection = (RelativeLayout) rootView.findViewById(R.id.cbb_promo_signedup_section);

            bindPromoData();
      }

      
      /**
       * Binds the promotion data passed in the arguments to the views
       */
      private void bindPromoData() {
            offerTitleText.setText(promotionData.getOfferTitle());
            // Categories are hidden when their text is empty, so no blank line is left.
            if(!promotionData.getOfferCategories().toString().isEmpty()){
                  categoriesText.setTalkBackText(promotionData.getOfferCategories());
                  categoriesText.setContentDescription(promotionData.getOfferCategories());
            } else {
                  categoriesText.setVisibility(View.GONE);
            }
            dateText.setText(promotionData.getOfferDate());
            dateText.setContentDescription(promotionData.getOfferDate());
            // The confirmation title is HTML rendered for display, while the raw string serves as
            // the content description.
            descriptionText.setText(Html.fromHtml(promotionData.getConfirmationTitle()));
            descriptionText.setContentDescription(promotionData.getConfirmationTitle());
            termsTitleText.setText(promotionData.getProgramTermsTitle());
            termsTitleText.setContentDescription(promotionData.getProgramTermsTitle());

            // Forces the divider, value block and scroll view visible regardless of their state in
            // the layout.
            divider.setVisibility(View.VISIBLE);

            valueLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            
            // Any code containing COMINGSOON hides the signed-up section; otherwise it stays as
            // laid out.
            if (promotionData.getCode().contains("COMINGSOON")) {

                  signedUpSection.setVisibility(View.GONE);
                  

            }
            // The terms HTML is rendered once into a SpannableString, and the same spans serve as
            // the content description.
            termsSpan = new SpannableString(Html.fromHtml(promotionData.getProgramTermsDescription()));
            termsText.setText(termsSpan);
            termsText.setContentDescription(termsSpan);
            
            final HashMap<String, String> contextDataTraking = new HashMap<String, String>();
            // The tracking value prefixes the raw terms description with a fixed label and is sent
            // under my.eVar5 with a null page name.
            final String eVar5 = "ExampleBank:CashbackBonus:"
                  + promotionData.getProgramTermsDescription();
            contextDataTraking.put("my.eVar5", eVar5);
            TrackingHelper.trackPageView(null, contextDataTraking); 

      }

  /**
   * Span that opens the leaving-app modal with the fragment's learnMoreUrl, using the active
   * activity from DiscoverActivityManager cast to CardDrawerActivity. The fragment field must be
   * set before a click.
   */
  static class onClickLearnMoreSpan extends ClickableSpan {
    CashbackBonusPromosPostSignUpFragment fragment;

    @Override
    public void onClick(View view) {
          FragmentManager fragmentManager = ((CardDrawerActivity) DiscoverActivityManager.getActiveActivity())
                      .getSupportFragmentManager();
          final LeavingAppModal leavingModal = new LeavingAppModal(
                      R.string.card_open_browser_text_new);

          Bundle args = new Bundle();
          args.putString("URL", fragment.learnMoreUrl);
          leavingModal.setArguments(args);
          leavingModal.show(fragmentManager, "leavingAppModal");

    }

  }
}

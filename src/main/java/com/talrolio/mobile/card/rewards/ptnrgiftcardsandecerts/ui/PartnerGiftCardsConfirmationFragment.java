/*
 * Shows the last step of a partner gift card redemption. onCreateView first looks up the master
 * fragment by tag. It then runs bindViews, bindData and setupHeader in that order, because each
 * step writes into fields the next one reads. The page-view tracking call is built from those same
 * fields and the cash back text. bindData fills the views from the fragment arguments and starts
 * an account details fetch with this fragment as listener. onSuccess stores the result in the
 * shared data store, OnError passes the error bean to the error handler, and both hide the
 * spinner.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.HeaderProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.HeaderThreeStepProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerGiftCardRedeemData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsUtils;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * UI for the Partner Gift Cards confirmation page
 */
public class PartnerGiftCardsConfirmationFragment extends BaseChildFragment implements
		CardEventListener {

	private ImageView partnerLabelImage;
	private TalkBackTextView cashBackValText, orderValText, giftCardDetailsText, giftValText1,
			giftValText2, giftValText3;
	private LinearLayout headerLayout, youGotLayout;
	private HeaderProgressIndicator headerIndicator;
	private RelativeLayout footerLayout;
	private View confirmationView;
	private PartnerGiftCardsMasterFragment masterFragment;
	private Bundle arguments;
	private PartnerGiftCardRedeemData redeemedGiftCardData;
	private Context context;
	private String rewardQuantity, redeemedAmount;
	AccountDetails accountDetails = null;


	private boolean pendingRefresh = false;


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle bundle) {

		// The view is inflated with no parent, so the container's layout params are not applied;
		// it is kept in a field because bindViews looks up every child from it.
		confirmationView = inflater.inflate(R.layout.partner_gift_card_confirmation_page, null);

		context = this.getActivity();
		// The master is found by its simple class name used as a tag; the cast requires the
		// hosting activity to be a FragmentActivity.
		masterFragment = (PartnerGiftCardsMasterFragment) ((FragmentActivity) context)
				.getSupportFragmentManager().findFragmentByTag(PartnerGiftCardsMasterFragment.class.getSimpleName());
		arguments = getArguments();

		bindViews();
		bindData();
		setupHeader();

		final HashMap<String, String> trackingData = new HashMap<String, String>();
		trackingData.put("events", "event53");
		// The products value joins the mode code, quantity and amount with semicolons; for
		// example, a redeemedAmount of "$1,250" becomes "1250", and a null amount leaves the last
		// field empty.
		trackingData.put("products", "CashbackBonus;CBB:" + redeemedGiftCardData.getModeCode()
				+ ";" + rewardQuantity + ";"
				+ (redeemedAmount == null ? "" : redeemedAmount.replace("$", "").replaceAll(",", "")));
		// The value is read back from the text bindData set, so "$1,234.5" is sent as "1234.5";
		// this line needs bindData to have run.
		trackingData.put(
				"event53",
				cashBackValText.getText().toString().replace("$", "")
						.replaceAll(",", ""));

		TrackingHelper.trackPageView("confirm-gift-card-partner", trackingData);

		return confirmationView;
	}

	/**
	 * Sets up the header layout
	 */
	private void setupHeader() {

		// Removing any existing children leaves the indicator as the header's only child.
		headerLayout.removeAllViews();
		headerLayout.addView(headerIndicator);
		// Three titles are given, and the position is set to 2, the same value passed to
		// initialize.
		headerIndicator.initialize(2);
		headerIndicator.setTitle(R.string.dd_review_edit_header_txt,
				R.string.dd_verify_header_txt,
				R.string.dd_confirmation_header_txt);
		headerIndicator.setPosition(2);

		final View sepLine = headerIndicator.getRootView()
				.findViewById(R.id.general_list_item_separator_line_start);
		// INVISIBLE hides the separator on non-tablets but keeps its space in the layout.
		if (!com.talrolio.mobile.card.common.utils.Utils.isTablet(this.getActivity())) {
			sepLine.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Finds all views and binds them to member variables
	 */
	private void bindViews() {
		footerLayout = (RelativeLayout) confirmationView.findViewById(R.id.footerLL);
		// The footer setup uses context, so context must be assigned before bindViews runs.
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, context);

		cashBackValText = (TalkBackTextView) confirmationView.findViewById(R.id.cash_back_val_text);
		headerLayout = (LinearLayout) confirmationView.findViewById(R.id.partner_header_layout);
		// The indicator is created in code rather than found in the layout; setupHeader attaches
		// it.
		headerIndicator = new HeaderThreeStepProgressIndicator(context);

		giftValText2 = (TalkBackTextView) confirmationView.findViewById(R.id.gift_val_txt2);
		giftValText3 = (TalkBackTextView) confirmationView.findViewById(R.id.gift_val_txt3);
		giftCardDetailsText = (TalkBackTextView) confirmationView
				.findViewById(R.id.gift_card_details_txt);
		orderValText = (TalkBackTextView) confirmationView.findViewById(R.id.order_val_text);
		partnerLabelImage = (ImageView) confirmationView
				.findViewById(R.id.partner_label_iv);

		youGotLayout = (LinearLayout) confirmationView.findViewById(R.id.you_got_layout);
		giftValText1 = (TalkBackTextView) confirmationView.findViewById(R.id.gift_val_txt1);

	}

	/**
	 * binds data to views
	 */
	private void bindData() {

		// Without arguments nothing is bound and no fetch starts, but onCreateView still reads
		// redeemedGiftCardData for tracking.
		if (arguments != null) {
			// Once arguments exist, the redeemed data is required, since the lines below
			// dereference it.
			redeemedGiftCardData = (PartnerGiftCardRedeemData) arguments
					.getSerializable("redeemedGiftCardData");
			// A missing key leaves the field null; a null amount is handled by the tracking code.
			if (arguments.containsKey("rewardQuantity")) {
				rewardQuantity = arguments.getString("rewardQuantity");
			}
			if (arguments.containsKey("redeemedAmt")) {
				redeemedAmount = arguments.getString("redeemedAmt");
			}
			cashBackValText.setText("$" + redeemedGiftCardData.getCurrentBalance()
					.toString());
			// The amount is parsed as a double and truncated toward zero, so "25.99" shows "$25";
			// non-numeric text throws NumberFormatException.
			giftValText2.setText("$"
					+ (int) Double.parseDouble(redeemedGiftCardData.getDisbAmt().toString()));
			giftValText3.setText(getResources().getString(
					R.string.p_and_ec_for_amt_txt,
					(int) Double.parseDouble(redeemedGiftCardData.getRedemptionAmt()
							.toString())));
			// The same spoken text goes on the layout and all three gift views: "You got" directly
			// followed by both texts, for example "You got$25" plus the giftValText3 text.
			youGotLayout.setContentDescription("You got"
					+ giftValText2.getText().toString() + giftValText3.getText().toString());
			giftValText2.setContentDescription("You got"
					+ giftValText2.getText().toString() + giftValText3.getText().toString());
			giftValText3.setContentDescription("You got"
					+ giftValText2.getText().toString() + giftValText3.getText().toString());
			giftValText1.setContentDescription("You got"
					+ giftValText2.getText().toString() + giftValText3.getText().toString());
			orderValText.setText(" " + redeemedGiftCardData.getOrderId());
			// The details text uses the same truncated disbursed amount, with the mode description
			// parsed as HTML.
			giftCardDetailsText.setText(getResources().getString(
					R.string.p_and_ec_gift_card_details_tv_text,
					(int) Double.parseDouble(redeemedGiftCardData.getDisbAmt().toString()),
					Html.fromHtml(redeemedGiftCardData.getModeDesc())));
			partnerLabelImage
					.setContentDescription(Html.fromHtml(redeemedGiftCardData.getModeDesc().toString()));
			PartnerGiftCardsUtils.setPartnerImage(context, partnerLabelImage, redeemedGiftCardData
					.getModeCode());

			// The result comes back to onSuccess or OnError on this fragment.
			com.talrolio.mobile.card.common.utils.Utils.fetchAccountDetails(context, this,
					"Acme", "Updating Account Details...");
		}
	}

	@Override
	public void onResume() {
		super.onResume();


		// The flag is cleared before going back, so each time it is set causes one back action on
		// the master.
		if (pendingRefresh) {
			pendingRefresh = false;

			masterFragment.onBackPressed();

		}
	}

	@Override
	public void OnError(final Object object) {
		// The activity must implement CardErrorHandlerUi, and the object must be a CardErrorBean;
		// otherwise the casts throw ClassCastException.
		final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler((CardErrorHandlerUi) context);

		errorHandler.handleCardError((CardErrorBean) object);
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

	}

	@Override
	public void onSuccess(final Object object) {


		// The object is stored under the account_details string key before the cast; anything
		// other than AccountDetails is stored and then fails the cast.
		CardShareDataStore.getInstance(context).putValue(
				(context.getString(R.string.account_details)),
				object);
		accountDetails = (AccountDetails) object;

		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

	}

}

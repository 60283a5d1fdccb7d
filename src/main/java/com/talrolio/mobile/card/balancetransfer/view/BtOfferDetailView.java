/*
 * Shows one balance-transfer offer card and starts the actions offered on it. The constructor
 * inflates the layout and finds the child views. setData tags those views with a per-card counter
 * and then calls bindOffer, which fills in the shared text and then changes visibility, colors and
 * text according to masterStatus: 1 is an available offer, 2 unavailable, 3 without savings, 4 no
 * account added. bindOffer stores the offer and savings data in fields and attaches click
 * handlers. Select offer runs trackAndSelectOffer, which either goes straight to
 * navigateToAccountInfo or shows BtEstimatedSavingsModal, whose continue action calls
 * navigateToAccountInfo. The estimator link caches the offer and asks the list fragment's callback
 * to load the monthly payment estimate.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtEnterAccountInfoStep1Fragment;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtTypeSelectionPageFragment;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingDataItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.balancetransfer.fragments.BtBaseFragment;
import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment;
import com.talrolio.mobile.card.balancetransfer.modal.BtEstimatedSavingsModal;
import com.talrolio.mobile.card.balancetransfer.modal.BtOfferDetailsCliModal;
import com.talrolio.mobile.card.balancetransfer.utils.BtConstants;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

public class BtOfferDetailView extends LinearLayout {
	/**
	 * Tag passed to Utils.log when bindOffer reports which status branch it took.
	 */
	private static final String logTag = BtOfferDetailView.class.getSimpleName();
	public BtOfferDetailView(final Context context) {
		super(context);
		// The layout is inflated straight into this view, so the findViewById calls below search
		// its children.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bt_offer_detail_view, this, true);

		this.context = context;
		this.resources = this.context.getResources();

		this.promoTextView = (TextView) findViewById(R.id.promoTv);
		this.promoDurationView = (TextView) findViewById(R.id.promoDuration);
		this.responseDateView = (TextView) findViewById(R.id.responseDateTv);
		this.standardRateView = (TextView) findViewById(R.id.standardRateTv);
		this.variableRateView = (TextView) findViewById(R.id.variableTv);
		this.transferFeeView = (TextView) findViewById(R.id.transferFeeTv);
		this.transferFeeAmountView = (TextView) findViewById(R.id.transferFeeAmountTv);
		this.promoAmountView = (TextView) findViewById(R.id.promoAmountAndTypeTv);
		this.promoPeriodView = (TextView) findViewById(R.id.promoPeriodTv);
		this.promoAmountDetailsView = (TextView) findViewById(R.id.promoAmountDetailsTv);
		this.indicatorView= (ImageView) findViewById(R.id.indicator);
		this.offerLayout = (LinearLayout) findViewById(R.id.offerLayout);
		this.rootLayout = (LinearLayout)findViewById(R.id.btOfferDetailViewRoot);
		this.monthlyPaymentEstimatorView = (TextView) findViewById(R.id.monthlypaymentEstimator);
		this.selectOfferButton = (Button) findViewById(R.id.offer_details_select_offer_btn);
		this.transferElfOfferView = ( TextView ) findViewById( R.id.transfer_elf_offer_txt );

	}

	private TextView promoTextView;
	private TextView promoDurationView;
	private TextView responseDateView;
	private TextView standardRateView;
	private TextView variableRateView;
	private TextView transferFeeView;
	private TextView transferFeeAmountView;
	private TextView promoAmountView;
	private TextView promoPeriodView;
	private TextView promoAmountDetailsView;
	private ImageView indicatorView;
	private LinearLayout offerLayout;
	private LinearLayout rootLayout;
	private TextView monthlyPaymentEstimatorView;


	private Button selectOfferButton;
	private TextView transferElfOfferView;
	
	private LayoutInflater inflater;
	private Resources resources;
	Context context;
	/**
	 * The offer and savings data from the last bindOffer call; navigateToAccountInfo reads these
	 * fields rather than taking arguments.
	 */
	private BtOffersItem offer;
	private BtCalculateSavingDataItem savingData;



	/**
	 * offer must be non-null, because it is read before the switch. isEstimatedSavingsEnabled is
	 * accepted but not read here.
	 */
	private void bindOffer(final int masterStatus, final BtOffersItem offer,
			final BtCalculateSavingDataItem savingsData, final boolean isEstimatedSavingsEnabled,  final BtOfferListFragment.BTOfferListFragmentServiceCallback service) {
		this.offer = offer;
		this.savingData = savingsData;
		// APR and promo text are joined with no separator, so any spacing has to come from the
		// strings themselves.
		promoTextView.setText(offer.getAprText() + offer.getPromoText());
		responseDateView.setText(" " + offer.getRespondByDate());
		standardRateView.setText(offer.getStandardText());
		variableRateView.setText(offer.getGotoRateText());
		transferFeeView.setText(offer.getTransferFeeText()
				+ offer.getTransferText());



		// The CLI line is made visible only here; when no CLI offer is attached, its visibility
		// stays whatever the layout gives it.
		if (offer.getIsCLIOfferAttached()) {
			final String minimumQualifierAmount =
					com.talrolio.mobile.common.Utils.formatAmount(offer.getOfferQualifierMinAmt(), true);

			// The formatted minimum qualifier amount is inserted into the string resource's
			// placeholder.
			final String elfText = String.format(getContext().getString(R.string.bt_offer_detail_elf_learn_more), minimumQualifierAmount);
			final CliDetailsLinkSpan clickableSpan = new CliDetailsLinkSpan(this, offer);
			final SpannableString linkText = new SpannableString(elfText);
			// the link covers the last 10 characters of the text
			linkText.setSpan(clickableSpan, linkText.length() - 10, linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			transferElfOfferView.setText(linkText);
			transferElfOfferView.setVisibility(VISIBLE);

			// Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
			transferElfOfferView.setMovementMethod(LinkMovementMethod.getInstance());

		}





		// Each case checks offer again, and cases 1 and 3 also need savingsData; if a check fails,
		// that case changes nothing and only the shared text set above is shown.
		switch (masterStatus) {
		case 1: // available offer
			if (offer != null && savingsData != null) {
				Utils.log(logTag,"mapping data for AVAILABLE offer");
				// For an available offer, the estimated savings text takes the place of the
				// transfer fee amount.
				transferFeeAmountView.setVisibility(View.GONE);
				promoAmountView.setText(String.format(
						resources.getString(R.string.offerSaveTxt),
						savingsData.getSavings()));
				promoPeriodView.setText(String.format(
						resources.getString(R.string.offerPeriodText),
						savingsData.getOfferDuration()));
				// Builds bold orange HTML for the minimum payment; for example, 35 becomes "$35"
				// in bold, appended to the label and followed by a period.
				final String color=" <b>"+"<font color='#FF6600'>"+"$"+savingsData.getMinimumMonthlyPymt()+"</font>"+"</b>";
				final String effectiveDateText = resources.getString(R.string.offerMinimumMonthlyPaymentText)+
						color+".";
				promoAmountDetailsView.setText(Html.fromHtml(effectiveDateText));

				// On phones the variable rate row is hidden, and its text is joined onto the
				// standard rate in bold so both still show in one row.
				if (!com.talrolio.mobile.common.Utils.isTablet(context)) {
					variableRateView.setVisibility(View.GONE);
					standardRateView.setText(
							Html.fromHtml("<b>"+offer.getStandardText()
									+offer.getGotoRateText()+"</b>"));
					}


			}
			break;

		case 2: // unavailable offer
			if (offer != null) {
				Utils.log(logTag, "mapping data for UNAVAILABLE offer");
				// An unavailable offer hides the savings amount and greys out the rate and fee
				// text.
				promoAmountView.setVisibility(View.GONE);
				promoTextView
						.setTextColor(resources.getColor(R.color.bt_account_field_label_color));
				promoDurationView
						.setTextColor(resources.getColor(R.color.bt_account_field_label_color));
				standardRateView
						.setTextColor(resources.getColor(R.color.bt_account_field_label_color));
				variableRateView
						.setTextColor(resources.getColor(R.color.bt_account_field_label_color));
				transferFeeView.setTextColor(resources
						.getColor(R.color.bt_account_field_label_color));
				transferFeeAmountView
						.setTextColor(resources.getColor(R.color.bt_account_field_label_color));
				promoTextView.setText(Html.
						fromHtml("<b>"+"<font color='#8a9499'>"+offer.getAprText()+"</font> "+
								"<font color='#8a9499'>"+offer.getPromoText()+"</font>"+"</b>"));
				indicatorView.setBackgroundColor(context.getResources()
						.getColor(R.color.darkgray));
				promoPeriodView.setText(resources.getText(R.string.not_available_text1));
				// With a CLI offer attached, the amount shown is the shadow line amount; otherwise
				// it is the available credit.
				if (offer.getIsCLIOfferAttached()) {


					promoAmountDetailsView.setText(Html.fromHtml(
							resources.getString(R.string.not_available_text2) +
									" <font color='#8a9499'>$" + offer.getBtShadowLineAmt() + "</font>"));
				} else {
					promoAmountDetailsView.setText(Html.fromHtml(
							resources.getString(R.string.not_available_text2) +
									" <font color='#8a9499'>$" + offer.getAvailableCredit() + "</font>"));
				}

				if(!com.talrolio.mobile.common.Utils.isTablet(context)) {
					variableRateView.setVisibility(View.GONE);
					standardRateView.setText(
							Html.fromHtml("<b>"+offer.getStandardText()
									+offer.getGotoRateText()+"</b>"));
					transferFeeAmountView.setVisibility(View.GONE);
				}

			}
			break;

		case 3: // offer without savings
			if (offer != null && savingsData != null) {
				Utils.log(logTag, "mapping data for NO_SAVING offer");
				promoAmountView.setVisibility(View.GONE);
				promoAmountDetailsView.setVisibility(View.GONE);
				indicatorView.setBackgroundColor(context.getResources()
						.getColor(R.color.darkgray));
				promoDurationView.setText(offer.getPromoText());

				// A null duration counts as 0 months. A non-numeric string would make
				// Integer.parseInt throw NumberFormatException. For example, "12" becomes 12 and
				// is formatted into no_saving_text.
				final int promoPeriod = savingsData.getOfferDuration()!=null? Integer
						.parseInt(savingsData.getOfferDuration()):0;
				promoPeriodView.setText(String.
						format(resources.getString(R.string.no_saving_text),
								promoPeriod));
				if(!com.talrolio.mobile.common.Utils.isTablet(context)) {
					variableRateView.setVisibility(View.GONE);
					standardRateView.setText(
							Html.fromHtml("<b>"+offer.getStandardText()
									+offer.getGotoRateText()+"</b>"));
					transferFeeAmountView.setVisibility(View.GONE);
				}
			}
			break;

		case 4: // no account added
			if (offer != null ) {
				Utils.log(logTag,"mapping data for ACCOUNT_NOT_ADDED offer");
				responseDateView.setText(" " + offer.getRespondByDate());
				standardRateView.setText(offer.getStandardText());
				variableRateView.setText(offer.getGotoRateText());
				// With no account added, the whole offer section is hidden, leaving the rates and
				// the respond-by date.
				offerLayout.setVisibility(View.GONE);

				if(!com.talrolio.mobile.common.Utils.isTablet(context)) {
					variableRateView.setVisibility(View.GONE);
					standardRateView.setText(
							Html.fromHtml("<b>"+offer.getStandardText()
									+offer.getGotoRateText()+"</b>"));
					transferFeeAmountView.setVisibility(View.GONE);
				}

			}
			break;

		  default:

             break;
		}

		// The estimator link is hidden once the cached added accounts reach the entry limit for
		// this status.
		if (BtHelper.isEntryLimitReached(BtUtil.getCachedAddedAccounts(context), masterStatus)) {
			monthlyPaymentEstimatorView.setVisibility(View.GONE);
		} else {
			monthlyPaymentEstimatorView.setVisibility(View.VISIBLE);
		}

		selectOfferButton.setOnClickListener(new SelectOfferClickListener(this, savingsData, offer));

		// This runs after the entry-limit check, so an unavailable offer always hides both the
		// button and the estimator, whatever that check decided.
		if (masterStatus == 2) {

			selectOfferButton.setVisibility(View.GONE);
			monthlyPaymentEstimatorView.setVisibility(View.GONE);
		}
		// The listener reads savingData when tapped, so the estimator needs non-null savings data
		// whenever it is visible.
		monthlyPaymentEstimatorView.setOnClickListener(new MonthlyPaymentEstimatorClickListener(this, savingsData, offer, service));

	}

	/**
	 * Tracks the select offer action, then navigates to the account info screen.
	 * Unless there is no savings data and no CLI offer attached, the estimated savings
	 * modal is shown first and navigates on continue.
	 */
	 final void trackAndSelectOffer( final BtCalculateSavingDataItem savingData, final BtOffersItem offer ) {

		// Passed to the modal as its continue action, so that closing it with continue carries on
		// to account info.
		final Runnable selectOffer = new NavigateToAccountInfoAction(this);


		// Tracking context data: the button identifier is sent as both prop1 and pev1, together
		// with a link event type.
		final HashMap<String, Object> contextData = new HashMap<String, Object>();

		contextData.put("my.prop1", "BT_OFFER_DETAILS_SELECT_OFFER_BTN");
		contextData.put("pe", "lnk_o");
		contextData.put("pev1", "BT_OFFER_DETAILS_SELECT_OFFER_BTN");

		TrackingHelper.trackAction(null, contextData);


		// offer is read here only when savingData is null, thanks to short-circuit evaluation; it
		// must be non-null in that case.
		if (savingData == null && !offer.getIsCLIOfferAttached() ) {
			navigateToAccountInfo();
		} else {
			
			final BtEstimatedSavingsModal accountNoModal = new BtEstimatedSavingsModal( context, R.string.estimate_savings_dialog_button,
					selectOffer, savingData, offer );
			accountNoModal.show();
		}
	}

	/**
	 * Shows the type selection fragment for BIC eligible offers, otherwise the
	 * enter account info step 1 fragment, then clears the cached bundle data.
	 */
	 final void navigateToAccountInfo() {
		// context must be a FragmentActivity whose fragment manager holds a fragment tagged
		// "BTMasterFragment", or the cast or the showFragment call fails.
		final BTMasterFragment master = (BTMasterFragment) ((FragmentActivity)context)
				.getSupportFragmentManager().findFragmentByTag("BTMasterFragment");
		final Bundle data = new Bundle();
		// The offer and savings data from the last bind go to the next fragment as serializable
		// arguments.
		data.putSerializable(BtBaseFragment.offersItemKey, offer);
		data.putSerializable(BtBaseFragment.calculateSavingDataItemKey, savingData);
		if (BtUtil.isBicEligible(offer)) {
			final BtTypeSelectionPageFragment typeSelectionPageFragment = new BtTypeSelectionPageFragment();
			typeSelectionPageFragment.setArguments(data);
			master.showFragment(typeSelectionPageFragment);
		} else {
			final BtEnterAccountInfoStep1Fragment btEnterAccountInfoStep1Fragment = new BtEnterAccountInfoStep1Fragment();
			btEnterAccountInfoStep1Fragment.setArguments(data);
			master.showFragment(btEnterAccountInfoStep1Fragment);
		}
		// Clearing happens after the new fragment has been given its arguments.
		BtUtil.clearBundle();
	}


    /**
     * counter should be unique for each card. For example, counter 2 tags the views "view20"
     * through "view215", with the view's position appended to the counter.
     */
    public void setData(final int masterStatus, final BtOffersItem offer,
			final BtCalculateSavingDataItem savingsData, final boolean isEstimatedSavingsEnabled, final BtOfferListFragment.BTOfferListFragmentServiceCallback service,final int counter) {

    	this.promoTextView.setTag("view"+counter+"0");
    	this.promoDurationView.setTag("view"+counter+"1");
    		this.responseDateView.setTag("view"+counter+"2");
    	this.standardRateView.setTag("view"+counter+"3");
    		this.variableRateView.setTag("view"+counter+"4");
    	this.transferFeeView.setTag("view"+counter+"5");
    	this.transferFeeAmountView.setTag("view"+counter+"6");
    		this.promoAmountView.setTag("view"+counter+"7");
    	this.promoPeriodView.setTag("view"+counter+"8");
    	this.promoAmountDetailsView.setTag("view"+counter+"9");
    	this.indicatorView.setTag("view"+counter+"10");
    		this.offerLayout.setTag("view"+counter+"11");
    	this.rootLayout.setTag("view"+counter+"12");
    	this.monthlyPaymentEstimatorView.setTag("view"+counter+"13");
    	this.selectOfferButton.setTag("view"+counter+"14");
    	this.transferElfOfferView.setTag("view"+counter+"15");
	   // Binding comes last, so the views are already tagged when their content and listeners are
	   // set.
	   bindOffer(masterStatus, offer, savingsData, isEstimatedSavingsEnabled, service);
	}

	static class CliDetailsLinkSpan extends ClickableSpan {

		final   BtOfferDetailView detailView;
		final BtOffersItem offer;

		CliDetailsLinkSpan( BtOfferDetailView detailview,     BtOffersItem offer) {
			super();
			this.detailView = detailview;this.offer=offer;
		}

		@Override
		public void onClick( final View widget ) {
			// Opens the CLI details modal for the offer this span was built with, using the close
			// text as its button label.
			new BtOfferDetailsCliModal(	detailView.getContext(), R.string.close_text, this.offer ).show();

		}

		@Override
		public void updateDrawState( final TextPaint ds ) {
			super.updateDrawState( ds );
			// Keeps the link color from the base class and removes only the underline.
			ds.setUnderlineText( false );
		}
	};

	static class SelectOfferClickListener implements android.view.View.OnClickListener {
		final BtOfferDetailView detailView;
		final BtOffersItem offer;
		final BtCalculateSavingDataItem savingData;

		SelectOfferClickListener(BtOfferDetailView detailView,
				BtCalculateSavingDataItem savingsData, BtOffersItem offer2) {
			this.detailView=detailView;
			this.savingData=savingsData;
			this.offer=offer2;
		}

		@Override
		public void onClick(View v) {
			// The listener captures savingData and offer at bind time and passes them on
			// unchanged.
			detailView.trackAndSelectOffer(savingData, offer);
		}
	}

	static class MonthlyPaymentEstimatorClickListener implements android.view.View.OnClickListener
	{

		final BtOfferDetailView detailView;
		final BtOfferListFragment.BTOfferListFragmentServiceCallback service;
		final BtOffersItem offer;
		final BtCalculateSavingDataItem savingData;


		 MonthlyPaymentEstimatorClickListener(BtOfferDetailView detailView, BtCalculateSavingDataItem savingsData, BtOffersItem offer2, BtOfferListFragment.BTOfferListFragmentServiceCallback service2)
		{
			this.detailView=detailView;
			this.savingData=savingsData;
			this.offer=offer2;this.service=service2;
		}

		@Override
		public void onClick(View v)
		{
			  // The offer and savings are cached before the request, so they can be used again
			  // when the estimator result arrives.
			  BtUtil.cacheOfferItems(detailView.context, savingData, offer);
				 // A static field, so the selected service type is shared by every list fragment
				 // and detail view, and the next response is read as a monthly payment estimate.
				 BtOfferListFragment.serviceType =BtConstants.ServiceType.MonthlyPaymentEstimator;
					service.loadOffers(detailView.context, offer.getOfferId(), savingData.getDefaultMonthlyPymt(), savingData.getMinimumMonthlyPymt(),BtUtil.getCachedAddedAccounts(detailView.context));
		}
	}

	/**
	 * Wraps navigateToAccountInfo as a Runnable so BtEstimatedSavingsModal can call it later.
	 */
	static class NavigateToAccountInfoAction implements java.lang.Runnable
	{
		final BtOfferDetailView detailView;


		NavigateToAccountInfoAction(BtOfferDetailView view)
		{
			detailView = view;

		}

		@Override
		public void run()
		{
			detailView.navigateToAccountInfo();
		}
	}
}

/*
 * Shows one card in the manage-cards list and handles its activation. The constructors inflate the
 * layout and tag each child view; bind() then stores the card details, loads the card art and sets
 * the status text, and chooses which views are visible and clickable from the card's status.
 * Tapping the activate button sends an activation request. Depending on the card type code and the
 * error code, the result shows a modal, starts strong authentication or hands the error to the
 * shared error handler. Tapping the card body saves its details to the shared data store and opens
 * the active-card screen. The mutable fields cardTypeCode, sequenceId, cardAlreadyActive and
 * strongAuthState link these steps, so bind() must run before any click.
 */
package com.talrolio.mobile.card.managecards.views;

import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.chipandpin.ChipAndPinMasterFragment;
import com.talrolio.mobile.card.chipandpin.beans.ChipAndPinCustomerBean;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.beans.CardViewManageCardsErrorDetails;
import com.talrolio.mobile.card.managecards.beans.CardViewManageCardsErrorDetails$Data;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.managecards.fragments.CardActivateButtonListener;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsActiveCardFragment;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsMasterFragment;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.managecards.utils.ManageCardsUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.card.wallet.fragments.WalletMasterFragment;
import com.mellenix.mobile.core.wallet.WalletConstant;
import com.talrolio.mobile.card.wallet.utils.WalletUtils.AppProvisioningFlow;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DrawerBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CardView_manageCards extends LinearLayout implements View.OnClickListener {

	private LinearLayout rootLayout;
	private TextView cardStatus;
	private TextView sequenceIdValue;
	private TextView cardStatusValue;
	private ImageView cardImage;
	private TextView cardSequenceIdText;
	private ImageView detailsArrow;
	private RelativeLayout detailsLayout;
	private View separator;
	Context context;

	private Button activateButton;
	private ManageCardsAccountDetails cardDetails;
	private String logTag = CardView_manageCards.class.getSimpleName();
	// Counter used to build unique tags for the views of this card
	private int tagCounter = 0;
	/**
	 * Stays 0 when the one-argument constructor is used. It is read in initViews, so it must be
	 * set before that call.
	 */
	private int cardIndex = 0;
	private String cardHolderName;
	private String sequenceId;
	private ImageLoader imageLoader;
	private String cardImageUrl;
	/**
	 * Rebuilt on each loadCardImage call; only the finished string in cardImageUrl is used after
	 * that.
	 */
	private StringBuffer urlBuffer;
	/**
	 * Set to true when the chip-card PIN modal is shown and to false after an activation request
	 * is sent. showChipAndPinFragment passes it on as "isCardAlreadyActive".
	 */
	private boolean cardAlreadyActive;

	CardActivateButtonListener clickListener;

	/**
	 * Selects what a strong-auth success does: StrongAuthActivateCard notifies clickListener, and
	 * StrongAuthChipAndPin opens the chip and PIN screen.
	 */
	public StrongAuth strongAuthState = StrongAuth.StrongAuthActivateCard;

	public void setClickListener(CardActivateButtonListener clickListener) {
		this.clickListener = clickListener;
	}

	public CardView_manageCards(Context context) {
		super(context);
		this.context = context;
		initViews(null);
	}

	public CardView_manageCards(Context context, int cardIndex) {
		super(context);
		this.context = context;
		this.cardIndex = cardIndex;
		initViews(null);
	}

	/*
	 * initial view setup
	 */
	private void initViews(ManageCardsAccountDetails cardDetails) {
		// Attaches the inflated layout to this view, so the findViewById calls below search its
		// children.
		inflate(context, R.layout.manage_card_individual_card_view, this);
		cardStatusValue = (TextView) findViewById(R.id.card_status_value);
		cardStatus = (TextView) findViewById(R.id.card_status);
		sequenceIdValue = (TextView) findViewById(R.id.card_sequence_id_value);
		activateButton = (Button) findViewById(R.id.activate_card);
		rootLayout = (LinearLayout) findViewById(R.id.cardView_rootlayout);
		cardImage = (ImageView) findViewById(R.id.cardimage);
		detailsArrow = (ImageView) findViewById(R.id.card_details_arrow);
		detailsLayout = (RelativeLayout) findViewById(R.id.relativelayout1);
		separator = findViewById(R.id.seperator1);
		cardSequenceIdText = (TextView) findViewById(R.id.card_sequence_id);

		// Tags are "view", then cardIndex, then a counter running from 0 to 9 across the ten
		// views. For cardIndex 2 the tags run from "view20" for the status value to "view29" for
		// the sequence-id label.
		cardStatusValue.setTag("view" + cardIndex + tagCounter);
		Log.v("Tag1", cardStatusValue.getTag().toString());

		cardStatus.setTag("view" + cardIndex + ++tagCounter);
		Log.v("Tag2", cardStatus.getTag().toString());

		sequenceIdValue.setTag("view" + cardIndex + ++tagCounter);
		Log.v("Tag3", sequenceIdValue.getTag().toString());

		activateButton.setTag("view" + cardIndex + ++tagCounter);
		Log.v("Tag4", activateButton.getTag().toString());

		rootLayout.setTag("view" + cardIndex + ++tagCounter);
		Log.v("Tag5", rootLayout.getTag().toString());

		cardImage.setTag("view" + cardIndex + ++tagCounter);
		detailsArrow.setTag("view" + cardIndex + ++tagCounter);
		detailsLayout.setTag("view" + cardIndex + ++tagCounter);
		separator.setTag("view" + cardIndex + ++tagCounter);
		cardSequenceIdText.setTag("view" + cardIndex + ++tagCounter);

	}

	/**
	 * Set by bind() and compared with "EP", "EV" and "SQ" in the activation callbacks, so those
	 * callbacks depend on bind() having run first.
	 */
	String cardTypeCode;

	/**
	 * The card details are kept for onClick, which reads the sequence id, status and image name
	 * from them.
	 */
	public void bind(ManageCardsAccountDetails accdetails) {
		cardTypeCode = accdetails.getCardTypeCode();
		 
		setCardDetails(accdetails);
		
		loadCardImage(accdetails);

		updateButtonVisibility(accdetails);

		// A null or empty status or sequence id leaves the inflated placeholder text in place.
		if (!TextUtils.isEmpty(accdetails.getDisplayCardStatus())
				&& accdetails.getDisplayCardStatus() != null) {
			cardStatusValue.setText(accdetails.getDisplayCardStatus());
		}

		if (!TextUtils.isEmpty(accdetails.getCardSequenceId())
				&& accdetails.getCardSequenceId() != null) {
			sequenceIdValue.setText(accdetails.getCardSequenceId());
		}

	}

	/**
	 * getCardStatus, getIsActivationPossible and getDisplayCardStatus are dereferenced without
	 * null checks, so bind() needs all three to be non-null. A "New" card that cannot be activated
	 * matches neither branch of the first check, so its visibility and listeners stay as inflated.
	 */
	private void updateButtonVisibility(ManageCardsAccountDetails accdetails) {
		// Only a "New" card whose activation flag equals "true" (case ignored) gets the activate
		// button. The status text and arrow are hidden, and only the button is wired to onClick.
		if (accdetails.getCardStatus().equalsIgnoreCase("New")
				&& accdetails.getIsActivationPossible().equalsIgnoreCase(
						String.valueOf(Boolean.TRUE))) {
			activateButton.setVisibility(View.VISIBLE);
			cardStatusValue.setVisibility(View.GONE);
			cardStatus.setVisibility(View.GONE);
			detailsArrow.setVisibility(View.GONE);
			activateButton.setOnClickListener(this);

		} else if (!accdetails.getCardStatus().equalsIgnoreCase("New")) {
			detailsArrow.setVisibility(View.VISIBLE);
			rootLayout.setOnClickListener(this);
		}

		// Make change visible on cards which are Frozen.
		if (accdetails.getDisplayCardStatus().equalsIgnoreCase("Frozen")
				|| accdetails.getDisplayCardStatus()
						.equalsIgnoreCase("Deactivated")) {
			// Both frozen and deactivated cards are dimmed to half opacity. The nested check then
			// decides clickability: "Frozen" hides the arrow and removes the body click, while
			// "Deactivated" shows the arrow and re-enables it.
			cardImage.setAlpha(0.5f);
			detailsArrow.setVisibility(View.GONE);
			rootLayout.setOnClickListener(null);

			if (!accdetails.getDisplayCardStatus().equalsIgnoreCase("Frozen")) {
				detailsArrow.setVisibility(View.VISIBLE);
				rootLayout.setOnClickListener(this);
			} else {
				detailsArrow.setVisibility(View.GONE);
				rootLayout.setOnClickListener(null);
			}
		}

		// "Processing" is checked last, so it also removes the body click for any card of that
		// status that the first check had made clickable.
		if (accdetails.getDisplayCardStatus().equalsIgnoreCase("Processing")) {
			detailsArrow.setVisibility(View.GONE);
			rootLayout.setOnClickListener(null);
		}

	}

	private void loadCardImage(final ManageCardsAccountDetails accdetails) {
		 
		 // The drawable given here is the fallback image passed to the loader.
		 imageLoader = new ImageLoader(
		 context, R.drawable.mop_logo_not_available);
		 String currentUrl = CardUrlManager.getCurrentUrl();
		 
		 urlBuffer = new StringBuffer();
		 urlBuffer.append(currentUrl);
		 urlBuffer.append(context.getString(R.string.cardart_base_url));
		 urlBuffer.append(accdetails.getCardImage());
		 urlBuffer.append(".gif");
		 

		 // Built as the current base URL, then the card-art path resource, the card image name and
		 // ".gif". Every occurrence of "mapi." is then removed anywhere in the string, so a host
		 // "mapi.host" becomes "host". The result is kept in cardImageUrl for the bundle built in
		 // onClick.
		 cardImageUrl = urlBuffer.toString().replace("mapi.", "");
		// getting image
		 imageLoader.displayImage(cardImageUrl, cardImage);
		
	}

	private String getCardSequenceId() {
		return sequenceId;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	private ManageCardsAccountDetails getCardDetails() {
		return cardDetails;
	}

	private void setCardDetails(ManageCardsAccountDetails cardDetails) {
		this.cardDetails = cardDetails;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int viewId = v.getId();
			// Only the activate button and the card body are given this listener in
			// updateButtonVisibility, so those are the two ids checked. Any other id does nothing.
			if (viewId == R.id.activate_card) {
				try {
					// If activateCard throws JSONException, it is printed and no modal or tracking
					// call follows.
					activateCard((getCardDetails()).getCardSequenceId());
					System.out.println("Sequence ID "
							+ (getCardDetails()).getCardSequenceId());
					TrackingHelper.trackPageView("ActivateCard_CardActiveModel_pg-overlay");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (viewId == R.id.cardView_rootlayout) {

				/*-----------------------Post a link tracking call here---------------------*/
				HashMap<String, Object> linkMap = new HashMap<String, Object>();
				linkMap.put("my.prop1", "CARD_LANDING_CARD_LNK");

				linkMap.put("pe", "lnk_o");

				linkMap.put("pev1", "CARD_LANDING_CARD_LNK");
				TrackingHelper.trackAction(null,linkMap);

				// Requires the context to be a FragmentActivity that already holds a fragment
				// tagged "ManageCardsMasterFragment". If no such fragment exists,
				// startChildFragment below is called on null.
				final FragmentActivity activity = (FragmentActivity) context;
				ManageCardsMasterFragment manageCardsMasterFragment = ((ManageCardsMasterFragment) activity
						.getSupportFragmentManager().findFragmentByTag(
								"ManageCardsMasterFragment"));

				// The sequence id, display status, holder name, image name and full image URL are
				// saved together. The holder name is null unless setCardHolderName was called
				// first.
				Bundle bundle = new Bundle();
				bundle.putString("CardSeqID",
						getCardDetails().getCardSequenceId());
				bundle.putString("CardStatus",
						getCardDetails().getDisplayCardStatus());
				bundle.putString(
						"CardHoldersName",
						this.getCardHolderName());
				bundle.putString(
						"CardImageName",
						getCardDetails().getCardImage());
				bundle.putString("CardImageURL",cardImageUrl);
				
				// Nothing is saved when the context is null, but the child fragment is still
				// started.
				ManageCardsUtils.saveCardBundle(context, bundle);

				// starting child fragment
 
				manageCardsMasterFragment.startChildFragment(new ManageCardsActiveCardFragment());
			}
		}
	}

	public void activateCard(final String sequenceId) throws JSONException {
		// Kept so that showChipAndPinFragment can later pass the same sequence id to the chip and
		// PIN screen.
		this.sequenceId = sequenceId;
		final CardEventListener manageCardsEventListener = new CardEventListener() {

			@Override
			public void OnError(Object result) {
				// Results that are not an ErrorBean are ignored, so no modal appears for them.
				if (result instanceof ErrorBean) {
					final ErrorBean bean = (ErrorBean) result;
					// build the error code
					final String errorCode = ErrorUtilityImpl.getInstance()
							.buildErrorCode(bean);

					// Error 4032411 leads to the same modal choice as a success. Card types EP, EV
					// and SQ get the two-button PIN modal, and all other types get the
					// single-button activation modal.
					if (errorCode.equalsIgnoreCase("4032411")) {
						if (cardTypeCode.equalsIgnoreCase("EP")
								|| cardTypeCode.equalsIgnoreCase("EV")
								|| cardTypeCode.equalsIgnoreCase("SQ")) {
							showChipCardPinModal(null);
						} else {
							showActivateCardModal();
						}
					} else if (errorCode.equalsIgnoreCase("4032423")) {
						// Error 4032423 carries customer data in its details. That data is copied
						// into a customer bean and passed through strong auth to the chip and PIN
						// screen.
						ChipAndPinCustomerBean beanCust = toCustomerBean(result);
						startStrongAuth(beanCust);
					} else if (errorCode.equalsIgnoreCase("4032417")
							|| errorCode.equalsIgnoreCase("4002402")
							|| errorCode.equalsIgnoreCase("4032403")
							|| errorCode.equalsIgnoreCase("4032404")
							|| errorCode.equalsIgnoreCase("4032419")
							|| errorCode.equalsIgnoreCase("4032422")) {

						showSystemErrorModal();

					} else {

						// For any other code the state is reset first, so a strong-auth success
						// started by the error handler notifies clickListener instead of opening
						// the chip and PIN screen.
						strongAuthState = StrongAuth.StrongAuthActivateCard;
						new CardErrorHandlerImpl(
								new CardViewManageCardStrongAuth(null))
								.handleError(context, (ErrorBean) result);

					}
				}

			}

			@Override
			public void onSuccess(Object bean) {
				if (cardTypeCode.equalsIgnoreCase("EP")
						|| cardTypeCode.equalsIgnoreCase("EV")
						|| cardTypeCode.equalsIgnoreCase("SQ")) {
					showChipCardPinModal(null);
				} else {
					showActivateCardModal();
				}

			}

		};

		final ManageCardsServiceClass activateCardServiceClass = new ManageCardsServiceClass(
				context);
		activateCardServiceClass
				.activateCard2(manageCardsEventListener, sequenceId);
		// Runs after the request is issued; showChipCardPinModal sets the flag back to true when
		// that modal is shown.
		cardAlreadyActive = false;
	}

	/**
	 * Casts the response to ErrorBean and its details to CardViewManageCardsErrorDetails. It
	 * returns null when either is null; otherwise it copies the customer type code, buyer id, uri
	 * and name into a new bean.
	 */
	private ChipAndPinCustomerBean toCustomerBean(final Object response) {

		if (response != null) {
			final ErrorBean bean = (ErrorBean) response;
			final CardViewManageCardsErrorDetails errorDetails = (CardViewManageCardsErrorDetails) bean
					.getDetails();

			if (errorDetails != null) {
				// Getting data from error--------------------------
				final CardViewManageCardsErrorDetails$Data dataFromResponse = errorDetails.data;
				// -------------------------------------------------

				// Putting data in customer model--------------------------
				final ChipAndPinCustomerBean customerBean = new ChipAndPinCustomerBean();
				customerBean.setCustomerTypeCode(dataFromResponse.customerTypeCode);
				customerBean.setAuthBuyerId(dataFromResponse.authBuyerId);
				customerBean.setUri(dataFromResponse.uri);
				customerBean.setCustomerName(dataFromResponse.customerName);
				return customerBean;
				// -------------------------------------------------

			}
		}
		return null;
	}

	private void showChipAndPinFragment(final ChipAndPinCustomerBean customerBean) {

		final ChipAndPinMasterFragment masterFragment = new ChipAndPinMasterFragment();
		Bundle bundle = new Bundle();
		// With a null bean, the "defaultUserBundle" entry is left out and only the entry point,
		// sequence id and active flag are passed.
		if (customerBean != null) {
			bundle.putSerializable("defaultUserBundle",
					customerBean);
		}
		bundle.putSerializable("chipandpinbundle",
				ChipAndPinMasterFragment.EntersThrough.ChipCard);
		bundle.putString("cardSequenceId", getCardSequenceId());
		bundle.putBoolean("isCardAlreadyActive", cardAlreadyActive);
		Utils.log(CardView_manageCards.class.getSimpleName(),
				"Card Sequece :- " + getCardSequenceId());
		masterFragment.setArguments(bundle);
		// Replaces the view's context with the active activity. Every later modal or navigation
		// call from this view then uses that activity, which must be a DrawerBaseActivity.
		context = DiscoverActivityManager.getActiveActivity();
		((DrawerBaseActivity) context).makeFragmentVisible(masterFragment, true);
	}

	public void showActivateCardModal() {
		Runnable modalOkTask = new Runnable() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			// Opens the wallet, if requested, after dismissing the modal
			public void run() {
				openWallet();
				if (clickListener != null) {
					clickListener.onActivateClicked();
				}
			}
		};

		// The same task is passed for both Runnable arguments, so either one opens the wallet if a
		// flow flag is set and then notifies clickListener.
		EnhancedContentModal activateModal = new EnhancedContentModal(context,
				R.string.activate_card_modal_title,
				R.string.activate_card_modal_content,
				R.string.replace_card_close_btn, modalOkTask, modalOkTask);
		activateModal.prepareLayout();
		((CardDrawerActivity) context).showCustomAlert(activateModal);

	}

	public void showChipCardPinModal(final ChipAndPinCustomerBean bean) {
		// Both callers pass null, so the change-PIN path starts strong auth without customer data.
		// A chip and PIN screen opened from it then gets no "defaultUserBundle".
		cardAlreadyActive = true;
		Runnable modalOkTask = new Runnable() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			// Opens the wallet, if requested, after dismissing the modal
			public void run() {
				openWallet();
				if (clickListener != null) {
					clickListener.onActivateClicked();
				}
			}
		};

		// when user clicks on change pin button of modal show pin reset screen.
		Runnable modalChangePinTask = new Runnable() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void run() {

				// Show pin reset screen.
				startStrongAuth(bean);
			}
		};

		// The close task is passed twice, like in showActivateCardModal, while the change-PIN task
		// is given its own slot.
		EnhancedTwoButtonModal activateEPModal = new EnhancedTwoButtonModal(
				context, R.string.activate_card_modal_title,
				R.string.activate_ep_card_modal_content,
				R.string.close_text, R.string.activate_ep_card_change_pin,
				modalOkTask, modalChangePinTask, modalOkTask);
		activateEPModal.prepareLayout();
		((CardDrawerActivity) context).showCustomAlert(activateEPModal);
		/* Tracking action-pageview call to track controls on the popup */
		TrackingHelper
				.trackAction("ChipCard_ChangePIN_Modal-pg",
						(Map<String, Object>) null);

	}

	/**
	 * The wallet opens only when WalletConstant.isSamsungPayProvFlow_Continued or
	 * isAndroidPayProvFlow_Continued is set. Each flag is cleared
	 * after one use, and Samsung Pay wins if both are set. Otherwise only the cache entries are
	 * written.
	 */
	final void openWallet() {
		// These two cache writes happen before the flag checks, so they occur even when no wallet
		// screen opens.
		CardShareDataStore shareInstance = CardShareDataStore.getInstance(context);
		// Navigate user to re-provisioning from EWallet Contactless
		shareInstance.putValue(
				"app_ewallet_flow",
				WalletUtils.AppProvisioningFlow.REPROVISION);
		// Reset the cached card details, if any
		shareInstance.putValue("managecarddetails", null);
		WalletMasterFragment fragment;

		if (WalletConstant.isSamsungPayProvFlow_Continued) {

			WalletConstant.isSamsungPayProvFlow_Continued = false;
			fragment = new WalletMasterFragment();
			shareInstance.putValue("payment_mode", "SMPY");
			// navigate to wallet master from card drawer.
			((CardDrawerActivity) context).makeFragmentVisible(fragment, true, false);

		} else if (WalletConstant.isAndroidPayProvFlow_Continued) {
			
			WalletConstant.isAndroidPayProvFlow_Continued = false;
			fragment = new WalletMasterFragment();
			shareInstance.putValue("payment_mode", "ANPY");
			// navigate to wallet master from card drawer.

			((CardDrawerActivity) context).makeFragmentVisible(fragment, true, false);
		}
	}

	private void startStrongAuth(final ChipAndPinCustomerBean bean) {

		Utils.log(logTag, "callSAcheckForActivateCard ");

		// Set before authentication so that CardViewManageCardStrongAuth.onSuccess opens the chip
		// and PIN screen rather than only notifying clickListener.
		strongAuthState = StrongAuth.StrongAuthChipAndPin;

		final StrongAuthHandler strongAuthHandler = new StrongAuthHandler(context,
				new CardViewManageCardStrongAuth(bean), false, true, 0, 0);

		// The transaction URL is two string resources joined with no separator.
		strongAuthHandler.setTransUrl(context.getResources().getString(
				R.string.discover_url)
				+ context.getResources().getString(R.string.cativate_card_v2));

		strongAuthHandler.authenticate();

	}

	// Handles the strong auth result for card activation and chip and pin flows.
	final class CardViewManageCardStrongAuth extends StrongAuthDefaultResponseHandler {
		/**
		 * May be null. It is forwarded unchanged to showChipAndPinFragment on success.
		 */
		ChipAndPinCustomerBean customerBean = null;

		public CardViewManageCardStrongAuth(ChipAndPinCustomerBean customerBean) {
			this.customerBean = customerBean;
		}

		@Override
		public void onSuccess(Object response) {
			// When the state is StrongAuthActivateCard but no listener is set, the else branch
			// still opens the chip and PIN screen.
			if (strongAuthState.equals(
					StrongAuth.StrongAuthActivateCard)
					&& clickListener != null) {
				clickListener.onActivateClicked();
			} else {
				showChipAndPinFragment(customerBean);
			}

			// Each callback hides the spinner. onError does it before the default handling, and
			// the other callbacks do it after.
			Utils.hideSpinner();

		}

		@Override
		public void onStrongAuthLocked(Object response) {
			super.onStrongAuthLocked(response);
			Utils.hideSpinner();
		}

		@Override
		public void onStrongAuthCancelled(final Object response) {
			super.onStrongAuthCancelled(response);
			Utils.hideSpinner();
		}

		@Override
		public void onSkipped(Object response) {
			super.onSkipped(response);
			Utils.hideSpinner();
		}

		@Override
		public void onError(Object response) {
			Utils.hideSpinner();
			super.onError(response);
		}

	}
	
	/**
	 * Unlike the activation modals, closing this one only notifies clickListener and never opens
	 * the wallet.
	 */
	public void showSystemErrorModal() {
		Runnable modalOkTask = new Runnable() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			// Don't perform anything after dismissing the modal
			public void run() {
				if (clickListener != null) {
					clickListener.onActivateClicked();
				}
			}
		};
		

		EnhancedContentModal activateModal = new EnhancedContentModal(context,
				R.string.system_error_modal_title,
				R.string.system_error_modal_activate_card_text,
				R.string.replace_card_close_btn, modalOkTask);
		activateModal.prepareLayout();
		((CardDrawerActivity) context).showCustomAlert(activateModal);

	}

	/**
	 * Reports success only through the listener of the attached card view. The cardView field has
	 * to be assigned before any callback arrives, since onSuccess dereferences it.
	 */
	static class ActivateCardErrorResponseHandler extends StrongAuthDefaultResponseHandler {

		CardView_manageCards cardView;

		@Override
		public void onSuccess(final Object response) {
			Utils.hideSpinner();
			if (cardView.clickListener != null) { 
				cardView.clickListener.onActivateClicked();
			}
		}


		@Override
		public void onError(final Object response) {
			Utils.hideSpinner();
			super.onError(response);
		}
	}

	/**
	 * strongAuthState starts at StrongAuthActivateCard. startStrongAuth moves it to
	 * StrongAuthChipAndPin, and the catch-all error branch in activateCard moves it back.
	 */
	public enum StrongAuth {
		StrongAuthActivateCard, StrongAuthChipAndPin
	}
}

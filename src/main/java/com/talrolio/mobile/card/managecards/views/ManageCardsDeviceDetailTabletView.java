/*
 * Shows the detail panel for one device entry on tablets: status, nickname, device type, device
 * and linked account numbers, and card art loaded from the server. setAccountDetails fills the
 * text fields, loads the image and dims it when the status is in statusList. Tapping the more-info
 * icon opens an EnhancedContentModal whose title and content depend on the card type code.
 * SuccessModalEventHandler closes that modal through the shared modal field. The view's context
 * must be a CardDrawerActivity for the modal to show.
 */
package com.talrolio.mobile.card.managecards.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * This class displays the Manage Card device details on tablets.
 */
public class ManageCardsDeviceDetailTabletView extends LinearLayout implements View.OnClickListener {
	/**
	 * Card Status of the card from server
	 */
	TextView statusText;
	/**
	 * Device Nick Name
	 */
	TextView nicknameText;

	TextView deviceTypeText;
	TextView accountNumberText;
	TextView linkedAccountNumberText;

	TextView deviceTypeTitle;
	TextView accountNumberLabel;

	/**
	 * Card Art Image
	 */
	ImageView deviceImage;
	/**
	 * Rebuilt from scratch on each loadCardImage call.
	 */
	private StringBuffer imageUrlBuilder;
	private ManageCardsAccountDetails accountDetails;

	private ArrayList<String> statusList;

	/**
	 * Kept from the constructor for string lookups and the image loader. onClick also casts it to
	 * CardDrawerActivity.
	 */
	private Context context;
	LinearLayout parentView, deviceTypeLayout;
	private ImageView moreInfoButton;

	private final String androidPayCode = "AN";
	private final String applePayCode = "AP";
	private final String samsungPayCode = "SP";

	private String cardHolderName;

	/**
	 * Shared with SuccessModalEventHandler, which dismisses whatever modal this field holds when
	 * it runs; each more-info tap replaces it.
	 */
	EnhancedContentModal modal;

	/**
	 * Constructor with the Context and Attribute set
	 */
	public ManageCardsDeviceDetailTabletView(final Context context,
			final AttributeSet attSet) {
		super(context, attSet);
		// Stored before initViews so that later calls can use it.
		this.context = context;
		initViews();
	}

	/**
	 * function to initialize the data
	 */
	private void initViews() {
		// inflate attaches manage_cards_device_tablet_view to this view, so the ids below resolve
		// inside that layout.
		inflate(getContext(), R.layout.manage_cards_device_tablet_view, this);
		deviceTypeLayout = (LinearLayout) findViewById(R.id.device_type_layout);
		statusText = (TextView) findViewById(R.id.device_status);
		nicknameText = (TextView) findViewById(R.id.device_nickname);
		deviceImage = (ImageView) findViewById(R.id.device_image);

		parentView = (LinearLayout) findViewById(R.id.device_parent_view);
		deviceTypeTitle = (TextView) findViewById(R.id.device_type_title);
		deviceTypeText = (TextView) findViewById(R.id.device_information_device_type_value);

		accountNumberText = (TextView) findViewById(R.id.device_account_number_value);
		accountNumberLabel = (TextView) findViewById(R.id.device_account_number_text);

		linkedAccountNumberText = (TextView) findViewById(R.id.device_linked_account_number_value);
		moreInfoButton = (ImageView) findViewById(R.id.device_more_info);
		// The more-info icon is the only view wired to onClick here.
		moreInfoButton.setOnClickListener(this);

		//set all the status list
		this.statusList = new ArrayList<String>();
		// Statuses that dim the card art. They are matched case-insensitively, so a server status
		// of "frozen" matches "Frozen". This list has six entries, including "Temporarily
		// Deactivated".
		statusList.add("Deactivated");
		statusList.add("Frozen");
		statusList.add("Lost Mode");
		statusList.add("Pending");
		statusList.add("Not Activated");
		statusList.add("Temporarily Deactivated");
	}

	/**
	 * Mutator for the current account details.
	 * @param accountDetails Current accounts details.
	 */
	public void setAccountDetails(final ManageCardsAccountDetails accountDetails) {
		final boolean androidPayLcm = Utils.isFeatureEnabled(this.getContext().getResources().getString(R.string.sub_section_title_android_pay_lcm));
		// Null details are ignored, which leaves the panel showing whatever it showed before.
		if (accountDetails != null) {
			this.accountDetails = accountDetails;

			// Each field is written only when its value is non-null, so a null leaves the text
			// from the layout or from an earlier call. Each value is prefixed with a space.
			if (this.accountDetails.getDisplayCardStatus() != null) {
				statusText.setText(" " + this.accountDetails.getDisplayCardStatus());
			}
			if (this.accountDetails.getDeviceNickName() != null) {
				nicknameText.setText(" " + this.accountDetails.getDeviceNickName());
			}

			if(this.accountDetails.getDisplayDeviceType() != null){
				deviceTypeText.setText(" " + this.accountDetails.getDisplayDeviceType());
			}

			// For a last four of "1234", the text becomes a space, the device_ending_in string,
			// another space, then "1234".
			if (this.accountDetails.getDeviceAccountLastFour() != null){
				accountNumberText.setText(" " + context.getString(R.string.device_ending_in)  
						+ " " + this.accountDetails.getDeviceAccountLastFour());
			}

			if (this.accountDetails.getLast4Token() != null) {
				linkedAccountNumberText.setText(" " + context.getString(R.string.device_ending_in)
						+ " " + this.accountDetails.getLast4Token());
			}

			// The art is requested before the alpha is set; setAlpha works on the ImageView
			// itself, so it does not wait for the image.
			loadCardImage();

			// A status such as "Lost Mode" gives alpha 0.25. Otherwise alpha is set back to 1.0,
			// which undoes any dimming from an earlier call on the same view.
			if (isDeactivatedStatus()) {
				deviceImage.setAlpha(0.25F);
			} else {
				deviceImage.setAlpha(1.0F);
			}
		}
	}

	/**
	 * Returns the android pay image based on the density of the device
	 */
	private String getAndroidPayDensityUrl() {
		final DisplayMetrics metrics = new DisplayMetrics();
		
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			return context.getString(R.string.cardart_androidpay_mdpi);
		case DisplayMetrics.DENSITY_HIGH:
			return context.getString(R.string.cardart_androidpay_hdpi);
		case DisplayMetrics.DENSITY_XHIGH:
			return context.getString(R.string.cardart_androidpay_xhdpi);
		case DisplayMetrics.DENSITY_XXHIGH:
			return context.getString(R.string.cardart_androidpay_xxhdpi);
		case DisplayMetrics.DENSITY_XXXHIGH:
			return context.getString(R.string.cardart_androidpay_xxxhdpi);
		default:
			return context.getString(R.string.cardart_androidpay_xhdpi);
		}
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	/**
	 * checks if the card status is deactivated
	 */
	private boolean isDeactivatedStatus() {
		// Returns on the first match. A null display status never equals an entry, so it returns
		// false and the art is not dimmed. accountDetails must be non-null here, which
		// setAccountDetails guarantees before calling.
		for (final String statusName : this.statusList) {
			if (statusName.equalsIgnoreCase(this.accountDetails
					.getDisplayCardStatus())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Load the card image from server
	 */
	private void loadCardImage() {
		// The loader is built with the mop_logo_not_available drawable as its fallback resource.
		final ImageLoader imageLoader = new ImageLoader(context,
				R.drawable.mop_logo_not_available);

		String sourceUrl = CardUrlManager.getCurrentUrl();

		imageUrlBuilder = new StringBuffer();
		imageUrlBuilder.append(sourceUrl);
		imageUrlBuilder.append(context.getString(R.string.cardart_base_url));
		imageUrlBuilder.append(accountDetails.getCardImage());
		imageUrlBuilder.append(".png");

		// String.replace swaps every "mapi." in the whole built URL for "m.", not only in the host
		// part.
		sourceUrl = imageUrlBuilder.toString().replace("mapi.", "m.");
		imageLoader.displayImage(sourceUrl, deviceImage);
		System.out.println("ManageCardsDevice.loadCardImage() " + sourceUrl);
	}

	/**
	 * Builds a bundle holding the account details and the card holder name.
	 * 
	 * @return - The bundle with the current device data.
	 */
	private Bundle getCurrentbundle() {
		final Bundle currentBundle = new Bundle();
		currentBundle.putSerializable(context.getString(R.string.device_data_key), accountDetails);
		currentBundle.putString(context.getString(R.string.device_card_holder_name), getCardHolderName());
		return currentBundle;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.device_more_info) {
			final SuccessModalEventHandler handler = new SuccessModalEventHandler();

			// The same handler is passed for both callbacks, so either one dismisses the modal.
			// The text defaults to the virtual account help strings.
			modal = new EnhancedContentModal(context, R.string.virtual_account_help_model_title,R.string.virtual_account_help_model_content,R.string.close_text, handler, handler);
			
			// Null details or any other card type code keep the default text; "AP" and "SP" get
			// their own device account title and content.
			if(accountDetails != null && accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)){		
				modal.setTitleText(context.getResources().getString(R.string.device_account_modal_title));
				modal.setContentText(context.getResources().getString(R.string.device_account_modal_content));
			}
			else if(accountDetails != null && accountDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)){		
				modal.setTitleText(context.getResources().getString(R.string.device_account_modal_title_samsung_pay));
				modal.setContentText(context.getResources().getString(R.string.device_account_modal_content_samsung_pay));
			}

			// Called after any title or content override. The cast that follows throws unless the
			// context is a CardDrawerActivity.
			modal.prepareLayout();
			((CardDrawerActivity)context).showCustomAlert(modal);
		}
	}

	/**
	 * Dismisses the help modal.
	 */
	class SuccessModalEventHandler implements Runnable {

		@Override
		public void run() {
			// Reads the modal field when it runs, so it closes the most recently created modal.
			modal.dismiss();
		}
	}
}

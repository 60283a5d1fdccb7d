/*
 * Renders one device row on the Manage Cards screen: status text, a title-cased nickname, a
 * chevron and card art. setAccountDetails picks a branch by card type code. The three wallet codes
 * load art from a wallet-specific path sized by screen density, and any other code loads regular
 * card art through the card-art base URL. The chevron hides only for the "AN" code when its
 * feature flag is off. The art is dimmed when the status matches statusList. The context must be
 * an Activity, because the density lookup for wallet art casts it.
 */
package com.talrolio.mobile.card.managecards.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * This class displays a device entry on the Manage Cards screen.
 */
public class ManageCardsDeviceDetailView extends LinearLayout{
	/**
	 * Card Status of the card from server
	 */
	private TextView statusText;
	/**
	 * Device Nick Name
	 */
	private TextView nicknameText;
	/**
	 * Card Art Image
	 */
	private ImageView deviceImage;
	private ImageView chevronImage;
	/**
	 * Shared by all four image loaders; each call replaces it with a new buffer.
	 */
	private StringBuffer urlBuilder;
	private ArrayList<String> statusList;
	private Context context;
	/**
	 * Compared case-insensitively against getCardTypeCode to choose the image branch.
	 */
	private final String androidPayCode = "AN";
	private final String applePayCode = "AP";
	private final String samsungPayCode = "SP";

	public ManageCardsDeviceDetailView(final Context context, final AttributeSet attSet) {
		super(context, attSet);
		// Stored before initViews, which inflates the layout using this.context.
		this.context = context;
		initViews();
	}
	
	/**
	 * Mutator for the current account details.
	 * @param accountDetails Current accounts details.
	 */
	public void setAccountDetails(final ManageCardsAccountDetails accountDetails) {
		final boolean androidPayLcm = Utils.isFeatureEnabled(this.getContext().getResources().getString(R.string.sub_section_title_android_pay_lcm));
		// Null details are ignored, so the view keeps its previous content and alpha.
		if (accountDetails != null) {
			statusText.setText(accountDetails != null ? accountDetails.getDisplayCardStatus() : "");
			// A null nickname is shown as empty text; otherwise it is lowercased before CommonUtils formats it.
			// The card type code must be non-null because it is compared directly below.
			final  String preProcessedDisplayString = accountDetails.getDeviceNickName() != null ? CommonUtils.toTitleCase(accountDetails.getDeviceNickName().toLowerCase()) : "";
			nicknameText.setText(preProcessedDisplayString);

			// A code of "an" matches here because the comparison ignores case. The chevron is
			// shown when the flag is on and hidden when it is off.
			if(accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)){
				if(!androidPayLcm){
					setChevronVisibility(false);
				} else {
					setChevronVisibility(true);
				}
				loadAndroidPayImage(accountDetails);
				deviceImage.setContentDescription(context.getResources().getString(R.string.androidpay_image_content_des));
			} else if(accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)){//apple pay
				setChevronVisibility(true);
				loadApplePayImage(accountDetails);
				deviceImage.setContentDescription(context.getResources().getString(R.string.applepay_image_content_des));
			} else if(accountDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)){//samsung pay
				setChevronVisibility(true);
				loadSamsungPayImage(accountDetails);
				deviceImage.setContentDescription(context.getResources().getString(R.string.samsungpay_image_content_des));
			}//regular card type
			else {
				// Regular cards load through loadImage, which rewrites "mapi." to "m." in the URL;
				// the three wallet loaders do not.
				loadImage(accountDetails != null ? accountDetails.getCardImage() : "");
				setChevronVisibility(true);
			}

			// A null status never matches the list, so the alpha stays at 1.0. Resetting to 1.0
			// undoes dimming left by an earlier call on the same view.
			if (isDeactivatedStatus(accountDetails != null ? accountDetails.getDisplayCardStatus() : "")) {
				deviceImage.setAlpha(0.25F);
			} else {
				deviceImage.setAlpha(1.0F);
			}
		}
	}

	/**
	 * checks if the card status is deactivated
	 */
	private boolean isDeactivatedStatus(final String displayCardStatus) {
		// Returns true on the first case-insensitive match, for example "pending" against
		// "Pending".
		for (final String statusName : this.statusList) {
			if (statusName.equalsIgnoreCase(displayCardStatus)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * function to initialize the data
	 */
	private void initViews() {
		// Inflates manage_cards_device_view into this view so the ids below resolve inside it.
		inflate(this.context, R.layout.manage_cards_device_view, this);
		statusText = (TextView) findViewById(R.id.device_status);
		nicknameText = (TextView) findViewById(R.id.device_nickname);
		deviceImage = (ImageView) findViewById(R.id.device_image);
		chevronImage = (ImageView) findViewById(R.id.card_details_arrow);
		//set all the status list
		this.statusList = new ArrayList<String>();
		// Six statuses cause dimming, including "Temporarily Deactivated".
		statusList.add("Deactivated");
		statusList.add("Frozen");
		statusList.add("Lost Mode");
		statusList.add("Pending");
		statusList.add("Not Activated");
		statusList.add("Temporarily Deactivated");
	}

	/**
	 * Load the card image from server
	 */
	private void loadImage(final String cardImage) {
		// The loader is built with the mop_logo_not_available drawable as its fallback resource.
		final ImageLoader imageLoader = new ImageLoader(context, R.drawable.mop_logo_not_available);

		final String sourceUrl = CardUrlManager.getCurrentUrl();

		urlBuilder = new StringBuffer();
		urlBuilder.append(sourceUrl);
		urlBuilder.append(context.getString(R.string.cardart_base_url));
		urlBuilder.append(cardImage);
		urlBuilder.append(".png");

		// Every "mapi." in the built URL becomes "m." before the image is requested.
		imageLoader.displayImage(urlBuilder.toString().replace("mapi.",
				"m."), deviceImage);
	}
	
	private void loadAndroidPayImage(ManageCardsAccountDetails accountDetails) {
		
		final ImageLoader imageLoader = new ImageLoader(context, R.drawable.mop_logo_not_available);

		final String sourceUrl = CardUrlManager.getCurrentUrl();

		urlBuilder = new StringBuffer();
		urlBuilder.append(sourceUrl);
		// URL shape: current URL + "/images/androidpay/" + cardImage + "/" + density string +
		// cardart_managecard_image_name + ".png". For cardImage "abc" on an xxhdpi screen, the
		// folder is "/images/androidpay/abc/" followed by the xxhdpi string.
		urlBuilder.append("/images/androidpay/"+accountDetails.getCardImage()+"/");
		urlBuilder.append(getAndroidPayDensityUrl()+ context.getString(R.string.cardart_managecard_image_name));
		urlBuilder.append(".png");

		imageLoader.displayImage(urlBuilder.toString(), deviceImage,false);
		
	}
	
	private void loadApplePayImage(ManageCardsAccountDetails accountDetails) {
		
		final ImageLoader imageLoader = new ImageLoader(context, R.drawable.mop_logo_not_available);

		final String sourceUrl = CardUrlManager.getCurrentUrl();

		urlBuilder = new StringBuffer();
		urlBuilder.append(sourceUrl);
		// Same shape as the Android Pay path but with the applepay folder and the apple image
		// name; the density string comes from the same method.
		urlBuilder.append("/images/applepay/"+accountDetails.getCardImage()+"/");
		urlBuilder.append(getAndroidPayDensityUrl()+ context.getString(R.string.cardart_managecard_apple_image_name));
		urlBuilder.append(".png");

		imageLoader.displayImage(urlBuilder.toString(), deviceImage,false);
	}
	
	
	private void loadSamsungPayImage(ManageCardsAccountDetails accountDetails) {

        final ImageLoader imageLoader = new ImageLoader(context, R.drawable.mop_logo_not_available);

        final String sourceUrl = CardUrlManager.getCurrentUrl();

        urlBuilder = new StringBuffer();
        urlBuilder.append(sourceUrl);
        // Same shape again, with the samsungpay folder and the samsung image name.
        urlBuilder.append("/images/samsungpay/"+accountDetails.getCardImage()+"/");
        urlBuilder.append(getAndroidPayDensityUrl()+ context.getString(R.string.cardart_managecard_samsung_image_name));
        urlBuilder.append(".png");

        imageLoader.displayImage(urlBuilder.toString(), deviceImage,false);
    }

	/**
	 * This method set the chevron arrow image
	 * @param isVisible whether the chevron is shown
	 */
	public void setChevronVisibility (boolean isVisible) {
		// The null check skips the change when the layout has no card_details_arrow. GONE also
		// frees the arrow's space in the layout, which INVISIBLE would not.
		if (chevronImage != null) {
			if (isVisible == true) {
				chevronImage.setVisibility(View.VISIBLE);	
			} else {
				chevronImage.setVisibility(View.GONE);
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
		// For example, a 480 dpi screen equals DENSITY_XXHIGH and returns the xxhdpi string.
		// Densities with no case here, such as DENSITY_LOW, fall back to the xhdpi string.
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
}

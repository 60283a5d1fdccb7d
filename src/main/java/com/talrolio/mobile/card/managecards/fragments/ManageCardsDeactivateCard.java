/*
 * Lets the user freeze an active card or unfreeze a frozen one. loadCardDetails reads the card
 * bundle and stores the sequence id and status, then applyStatus sets the button, heading, copy
 * and image dimming for that status. A tap on the button calls freezeCard or unfreezeCard, which
 * send the request through ManageCardsServiceClass with this fragment as the CardEventListener.
 * onSuccess asks the master fragment to show a result message. OnError passes the error to
 * CardErrorHandlerImpl with a strong-auth handler that repeats the same request once
 * authentication succeeds.
 */
package com.talrolio.mobile.card.managecards.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.beans.ManageCardsActiveDeactiveCardData;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.managecards.utils.ManageCardsUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

import org.json.JSONException;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import android.text.TextPaint;
import android.text.style.URLSpan;

@SuppressWarnings("deprecation")
public class ManageCardsDeactivateCard extends Fragment implements OnClickListener, CardEventListener {
	private ImageView cardImage;
    private TextView nameText;
    private Context context;
    private TextView statusText;
    private TextView seqIdText;
    private Button actionButton;
    private ImageLoader imageLoader;
    private View contentView;
    private String cardSeqId;
    private LinearLayout parentLayout;
    private ManageCardsServiceClass serviceClient;
    private  Bundle cardData;
    private String cardStatus;
    private TextView labelText;
    private TextView copyText;
    private View scrollView;
    private final String defaultStatus = "Active";
    /**
     * Chooses the copy a frozen card shows in applyStatus: false gives the freeze-success text
     * with links, and true gives the unfreeze description.
     */
    private boolean successShown = false;
    /**
     * Found by tag in bindViews and used by showSuccessModal to display results.
     */
    ManageCardsMasterFragment masterFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.manage_cards_deactivate_reactivate, null);
		parentLayout = (LinearLayout) contentView.findViewById(R.id.parentlinearLayout);
		context = getActivity();
		
		bindViews();
		((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
		// bindViews runs first because loadCardDetails writes into the views it finds.
		loadCardDetails();
		return contentView;
	}
	
	/**
	 * This method loads the card details from card bundle
	 */
	private void loadCardDetails(){
		// The service client is created before the bundle check, so a request can still be sent
		// when no bundle was found; cardSeqId is then null.
		serviceClient = new ManageCardsServiceClass(getActivity());
		cardData = ManageCardsUtils.getCardBundle(context);
		if(cardData != null){						
				nameText.setText(CommonUtils.toTitleCase(cardData.getString("CardHoldersName").toLowerCase()));
				seqIdText.setText(cardData.getString("CardSeqID"));
				cardSeqId = cardData.getString("CardSeqID");
				statusText.setText(cardData.getString("CardStatus"));
				// Kept for onClick and for the error handler's retry; this is the only place it is
				// assigned.
				cardStatus = cardData.getString("CardStatus");
				imageLoader = new ImageLoader(context,R.drawable.mop_logo_not_available);
				imageLoader.displayImage(cardData.getString("CardImageURL"),cardImage);
				applyStatus(cardData.getString("CardStatus"));
				
		}
		
	}
	
	private void applyStatus(String cardStatus){
		if(cardStatus != null){
			
			// The status is compared ignoring case against string resources. active_status gives
			// the freeze view, and deactivated_status or frozen_status gives the unfreeze view.
			// Any other value leaves every view as laid out and sends no page record.
			if(cardStatus.equalsIgnoreCase(this.getString(R.string.active_status))){
				actionButton.setText(this.getString(R.string.app_audit_manage_card_freeze_button_text));
				labelText.setText(this.getResources().getString(R.string.manage_card_freeze_title));
				copyText.setText(this.getResources().getString(R.string.manage_card_freeze_description_text));
				cardImage.setAlpha(1.0f);
				
				final HashMap<String, Object> cardFreezeData = new HashMap<String, Object>();
				
				cardFreezeData.put("my.prop5", "FREEZE_CARD");
		    	cardFreezeData.put("my.events", "event22");
		    	cardFreezeData.put("my.eVar5", "FREEZE_CARD");
		    	
		    	// Each branch records its landing page with event22, and with prop5 and eVar5 set
		    	// to the same action name.
		    	TrackingHelper.trackPageData("Freeze_Card_Landing-pg", cardFreezeData);
			}else if(cardStatus.equalsIgnoreCase(this.getResources().getString(R.string.deactivated_status)) || cardStatus.equalsIgnoreCase(this.getResources().getString(R.string.frozen_status))){
				
				actionButton.setText(this.getString(R.string.app_audit_manage_card_unfreeze_button_text));
				labelText.setText(this.getResources().getString(R.string.manage_card_unfreeze_title));
				if(!successShown)
				{
					// The freeze-success string is parsed as HTML into a spannable buffer before
					// setupTextLinks works on its links.
					copyText.setText(Html.fromHtml(this.getResources().getString(R.string.app_audit_manage_card_freeze_success)),TextView.BufferType.SPANNABLE);
					CommonUtils.setupTextLinks(getActivity(), copyText, false);
				}				
				else{
					copyText.setText(Html.fromHtml(this.getResources().getString(R.string.manage_card_unfreeze_description_text)));
				}
				
				// Frozen cards are drawn at half opacity and active ones at full opacity.
				cardImage.setAlpha(0.5f);
				
				final HashMap<String, Object> cardUnFreezeData = new HashMap<String, Object>();
				 
				cardUnFreezeData.put("my.events", "event22");
				cardUnFreezeData.put("my.prop5", "UNFREEZE_CARD");
				cardUnFreezeData.put("my.eVar5", "UNFREEZE_CARD");
		    	
		    	TrackingHelper.trackPageData("UnFreeze_Card_Landing-pg", cardUnFreezeData);
			}
		}
	}

	/**
	 * This method binds view and sets listener
	 */
	private void bindViews() {
		if(contentView !=  null){
			
			actionButton = (Button)contentView.findViewById(R.id.deactivate_reactivate_card_btn);
			statusText = (TextView)contentView.findViewById(R.id.status_value);
			seqIdText = (TextView)contentView.findViewById(R.id.seq_id_value);
			nameText = (TextView)contentView.findViewById(R.id.nameTxt);
			cardImage = (ImageView)contentView.findViewById(R.id.card_img);
			actionButton.setOnClickListener(this);
			scrollView = contentView.findViewById(R.id.deactivateCardParentScroll);
			// The scroll container is clickable but onClick ignores its id, so taps on the
			// background do nothing.
			scrollView.setOnClickListener(this);
			labelText = (TextView)contentView.findViewById(R.id.deactivate_reactivate_card_label);
			copyText = (TextView)contentView.findViewById(R.id.deactivate_reactivate_card_copy_txt);
			
        	Utils.setupFooter(contentView.findViewById(R.id.footer), context);
        	// Looked up once here; if no fragment is registered under this tag, masterFragment is
        	// null.
        	masterFragment = (ManageCardsMasterFragment) ((FragmentActivity) context).getSupportFragmentManager()
        			.findFragmentByTag("ManageCardsMasterFragment");
		}
	}
	


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.deactivate_reactivate_card_btn) {
			
			// This uses the same equalsIgnoreCase as applyStatus. A null status or any other
			// status takes the unfreeze path.
			if (this.cardStatus !=null && this.cardStatus.equalsIgnoreCase(this.getString(R.string.active_status))) {
				freezeCard();

				// Sent once freezeCard returns, whatever result onSuccess or OnError reports.
				final HashMap<String, Object> analyticsData = new HashMap<String, Object>();

				analyticsData.put("my.prop1", "FREEZE_CARD_BTN");
				analyticsData.put("pe", "lnk_o");
				analyticsData.put("pev1", "FREEZE_CARD_BTN");

				TrackingHelper.trackPageData(null, analyticsData);

			} else {
				unfreezeCard();

				final HashMap<String, Object> analyticsData = new HashMap<String, Object>();

				analyticsData.put("my.prop1", "UNFREEZE_CARD_BTN");
				analyticsData.put("pe", "lnk_o");
				analyticsData.put("pev1", "UNFREEZE_CARD_BTN");

				TrackingHelper.trackPageData(null, analyticsData);
			}

		}

	}

	@Override
	public void OnError(Object data) {
		// The listener passes errors as Object; this cast expects an ErrorBean.
		handleError((ErrorBean) data);

	}

	@Override
	public void onSuccess(Object data) {
		final ManageCardsActiveDeactiveCardData cardData = (ManageCardsActiveDeactiveCardData) data;
		// The returned status chooses the message. frozen_status means the freeze worked and
		// active_status means the unfreeze worked, both compared ignoring case. A null result or
		// any other status shows nothing and records nothing.
		if(cardData != null && cardData.getCardStatus().equalsIgnoreCase(this.getResources().getString(R.string.frozen_status))){
			showSuccessModal(this.getResources().getString(R.string.frozen_status), cardData);
			
			final HashMap<String, Object> analyticsData = new HashMap<String, Object>();
			
	    	analyticsData.put("my.events", "event9");
			TrackingHelper.trackPageData("Freeze_Card_Successful-pg", analyticsData);
			
		}else if(cardData != null && cardData.getCardStatus().equalsIgnoreCase(this.getString(R.string.active_status))){
                                                                                                                                showSuccessModal(this.getString(R.string.active_status), cardData);
			
			final HashMap<String, Object> analyticsData = new HashMap<String, Object>();
			
	    	analyticsData.put("my.events", "event9");
				TrackingHelper.trackPageData("UnFreeze_Card_Successful-pg", analyticsData);
		}

	}
	
	/**
	 * Shows the result through the master fragment, using the sequence id currently in seqIdText
	 * and a freeze or unfreeze title chosen by the status string.
	 */
	private void showSuccessModal(String status, final ManageCardsActiveDeactiveCardData data){
		
        final Runnable successListener = new SuccessModalEventHandler(this);
        if(status.equalsIgnoreCase(this.getResources().getString(R.string.frozen_status))){
        	masterFragment.showSuccessMessage(seqIdText.getText().toString(), context.getString(R.string.manage_card_freeze_success_title));
        }else{
        	masterFragment.showSuccessMessage(seqIdText.getText().toString(), context.getString(R.string.manage_card_unfreeze_success));
        }
                 
       
		
	}
	
	/**
	 * Each error gets a new handler pair carrying the cardStatus at that moment, which the
	 * strong-auth retry uses to pick the request to repeat.
	 */
	private void handleError(ErrorBean error){
		new CardErrorHandlerImpl(
				new ManageCardsErrorResponseHandler(
						this, this.cardStatus))
				.handleError(context, error);
	}
	
	/**
	 * Package-visible and final so the nested error handler can call it for a retry. A null
	 * serviceClient sends nothing, and a JSONException from the request is only printed.
	 */
	final void freezeCard(){
		try {
			if (serviceClient != null) {
				serviceClient.deactivateCard2(this, cardSeqId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Works like freezeCard but asks the service to reactivate the card.
	 */
	final void unfreezeCard(){
		try {
			if (serviceClient != null) {
				serviceClient.reactivateCard2(this, cardSeqId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		((CardDrawerActivity) getActivity()).onBackPressedAction();
		// The drawer activity's onBackPressedAction is called just before this, while getActivity
		// still returns the activity.
		super.onDetach();
	}
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same padding rule as the active-card page: 80 on each side in landscape, 24 in
        // portrait, 0 at top and bottom, each passed through WalletUtils.dpToPx.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            parentLayout.setPadding(WalletUtils.dpToPx(80, getActivity()),
            		WalletUtils.dpToPx(0, getActivity()),
            		WalletUtils.dpToPx(80, getActivity()),
            		WalletUtils.dpToPx(0, getActivity()));
        }
        else
        {
            parentLayout.setPadding(WalletUtils.dpToPx(24, getActivity()),
            		WalletUtils.dpToPx(0, getActivity()), 
            		WalletUtils.dpToPx(24, getActivity()),
                    WalletUtils.dpToPx(0, getActivity()));
        }
    }

	/**
	 * Receives the strong-auth outcome after a freeze or unfreeze fails; the status it holds is
	 * the value taken when the handler was built.
	 */
	static class ManageCardsErrorResponseHandler
		extends StrongAuthDefaultResponseHandler
	{
		final ManageCardsDeactivateCard card;
		String cardStatus;

		public ManageCardsErrorResponseHandler(com.talrolio.mobile.card.managecards.fragments.ManageCardsDeactivateCard card, String cardStatus)
		{
			this.card = card;
			this.cardStatus = cardStatus;
		}

		@Override
		public void onStrongAuthSuccess(Object paramObject)
		{
			Utils.hideSpinner();
			// retry the request that triggered strong authentication
			if(cardStatus.equalsIgnoreCase(this.card.getString(R.string.active_status)))
			{
					// An active status means the failed request was a freeze, so the freeze is
					// repeated; any other status repeats the unfreeze.
					this.card.freezeCard();
				return;
			}
			this.card.unfreezeCard();
		}

		@Override
		public void onStrongAuthFailure(Object paramObject)
		{
			// The spinner is hidden before the default failure handling runs.
			Utils.hideSpinner();
			super.onStrongAuthFailure(paramObject);
		}
	}

	/**
	 * A Runnable holding the fragment; its run method does nothing.
	 */
	static class SuccessModalEventHandler implements Runnable
	{
		final ManageCardsDeactivateCard card;

		SuccessModalEventHandler(ManageCardsDeactivateCard card){
			this.card = card;
		}

		@Override
		public void run(){
		}

	}

	/**
	 * A URLSpan created with a null URL that draws like its base class, except that underlining is
	 * switched off after the base styling is applied.
	 */
	static class URLSpanNoUnderlineWithLinkTracking extends URLSpan
	{
		protected URLSpanNoUnderlineWithLinkTracking()
		{
			super((String) null);
		}

		@Override
		public void updateDrawState(TextPaint paramTextPaint)
		{
			super.updateDrawState(paramTextPaint);
			paramTextPaint.setUnderlineText(false);
		}
	}
}

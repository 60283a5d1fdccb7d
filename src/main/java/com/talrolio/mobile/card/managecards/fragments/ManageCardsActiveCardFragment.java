/*
 * Shows one card's holder name, sequence id, status and image, read from the card bundle kept by
 * ManageCardsUtils. It offers three actions: replace, temporarily freeze or unfreeze, and report
 * lost or stolen. onCreateView inflates the layout, bindViews finds the views and sets context,
 * and populateCardDetails fills them; onResume fills them again, so the screen reflects the bundle
 * when the user returns from another page. The status chooses between a frozen look and an active
 * look and sets cardStatus, which later chooses the analytics tag that onClick sends.
 */
package com.talrolio.mobile.card.managecards.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.freezeaccount.fragments.FreezeAccMasterFragment;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils.FreezeAccountFlow;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils.FreezeAccountState;
import com.talrolio.mobile.card.managecards.utils.ManageCardsUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class ManageCardsActiveCardFragment extends Fragment implements OnClickListener {
	
    private ImageView cardImage;
    private TextView nameText;
    private TextView statusText;
    private TextView seqIdText;
    private LinearLayout replaceCardLayout;
    private LinearLayout deactivateCardLayout;
    private LinearLayout reportLostCardLayout;
    private View replaceCardDivider;
    private View activeCardsParentView;
    private Context context;
    private ImageLoader imageLoader;
    private  Bundle cardData;
    private LinearLayout parentLayout;
    private View contentView;
    /**
     * Set only by populateCardDetails, to FROZEN or UNFROZEN; while it is still null, onClick
     * treats it like UNFROZEN.
     */
    String cardStatus = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		contentView = inflater.inflate(R.layout.manage_cards_active_cards, null);
		parentLayout = (LinearLayout) contentView.findViewById(R.id.parentlinearLayout);
		// bindViews must run before populateCardDetails because it assigns context, which
		// getCardBundle and the ImageLoader use.
		bindViews(contentView);
		
		((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
		populateCardDetails();
		trackCardDetailsPage();
		return contentView;
	}
		
	private void trackCardDetailsPage() {
		
		TrackingHelper.trackPageView("Card_Detailed_pg");
	}

	private void populateCardDetails() {
		
		// A null bundle leaves every view with its layout defaults and leaves cardStatus
		// unchanged.
		cardData = ManageCardsUtils.getCardBundle(context);
		
		if(cardData != null){							
				// The name is lowercased as a whole before toTitleCase, so an all-caps value from
				// the bundle is recased.
				nameText.setText(CommonUtils.toTitleCase(cardData.getString("CardHoldersName").toLowerCase()));
				seqIdText.setText(cardData.getString("CardSeqID"));
				// Both FROZEN and the deactivated_status string, compared ignoring case, count as
				// frozen, and the screen then shows the fixed text Deactivated. Any other status,
				// for example Active, is shown as it arrives.
				if(cardData.getString("CardStatus").equalsIgnoreCase("FROZEN") || 
						cardData.getString("CardStatus").equalsIgnoreCase(getActivity().getResources().getString(R.string.deactivated_status))){
					statusText.setText("Deactivated");
					applyFrozenState();
					cardStatus = "FROZEN";
				}else{
					
					statusText.setText(cardData.getString("CardStatus"));
					applyActiveState();
					cardStatus = "UNFROZEN";
				}
				imageLoader = new ImageLoader(context,R.drawable.mop_logo_not_available);
				imageLoader.displayImage(cardData.getString("CardImageURL"),cardImage);
			
		}
		
	}

	private void bindViews(View contentView) {
		if(contentView !=  null){
			context = getActivity();
			statusText = (TextView)contentView.findViewById(R.id.status_value);
			seqIdText = (TextView)contentView.findViewById(R.id.seq_id_value);
			nameText = (TextView)contentView.findViewById(R.id.nameTxt);
			cardImage = (ImageView)contentView.findViewById(R.id.card_img);
			replaceCardLayout = (LinearLayout)contentView.findViewById(R.id.replace_card);
			deactivateCardLayout = (LinearLayout)contentView.findViewById(R.id.temporarily_deactivate_card);
			reportLostCardLayout = (LinearLayout)contentView.findViewById(R.id.report_lost_or_stolen_card);
			replaceCardLayout.setOnClickListener(this);
			deactivateCardLayout.setOnClickListener(this);
			reportLostCardLayout.setOnClickListener(this);
			replaceCardDivider = contentView.findViewById(R.id.replace_card_divider);
			activeCardsParentView = contentView.findViewById(R.id.activeCardsParentView);
			// The parent view is clickable but has no branch in onClick, so taps on empty areas
			// are taken and nothing happens.
			activeCardsParentView.setOnClickListener(this);
        	Utils.setupFooter(contentView.findViewById(R.id.footer), context);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Each branch first changes the page and then sends a link-click record: my.prop1 and pev1
		// carry the same tag, and pe is lnk_o.
		if(v.getId() == R.id.replace_card){
			// The master fragment is found by the tag ManageCardsMasterFragment, so this page must
			// run in an activity that registered it under that tag.
			final ManageCardsMasterFragment frag = (ManageCardsMasterFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("ManageCardsMasterFragment");
			frag.showFragment(new ManageReplaceCardPageFragment());
			
			final HashMap<String, Object> analyticsData = new HashMap<String, Object>();
	
			analyticsData.put("my.prop1", "CARD_DETAILS_REPLACE_CARD_BTN");
	    	analyticsData.put("pe", "lnk_o");
	    	analyticsData.put("pev1", "CARD_DETAILS_REPLACE_CARD_BTN");
	    	
	    	TrackingHelper.trackPageData(null, analyticsData);
		}else if(v.getId() == R.id.temporarily_deactivate_card){
			final ManageCardsMasterFragment frag = (ManageCardsMasterFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("ManageCardsMasterFragment");
			frag.showFragment(new ManageCardsDeactivateCard());
			
			// The freeze row sends the unfreeze tag when the card was shown as frozen, and the
			// freeze tag otherwise.
			if("FROZEN".equals(cardStatus)){
				final HashMap<String, Object> analyticsData = new HashMap<String, Object>();
				analyticsData.put("my.prop1", "CARD_DETAIL_UNFREEZE_CARD_LNK");
				analyticsData.put("pe", "lnk_o");
				analyticsData.put("pev1", "CARD_DETAIL_UNFREEZE_CARD_LNK");	    	
				TrackingHelper.trackPageData(null, analyticsData);	
			}else{
				final HashMap<String, Object> analyticsData = new HashMap<String, Object>();
				analyticsData.put("my.prop1", "CARD_DETAIL_FREEZE_CARD_LNK");
				analyticsData.put("pe", "lnk_o");
				analyticsData.put("pev1", "CARD_DETAIL_FREEZE_CARD_LNK");	    	
				TrackingHelper.trackPageData(null, analyticsData);
			}
		}else if(v.getId() == R.id.report_lost_or_stolen_card){
			((CardDrawerActivity) getActivity()).makeFragmentVisible(new FreezeAccMasterFragment(FreezeAccountState.REPORT_LOST, FreezeAccountFlow.FROM_MANAGE_CARDS));
			// Sent after the drawer activity, not the master fragment, has been asked to show
			// FreezeAccMasterFragment in the REPORT_LOST state, marked as coming from manage
			// cards.
			final HashMap<String, Object> analyticsData = new HashMap<String, Object>();
			analyticsData.put("my.prop1", "CARD_DETAIL_REPORT_LOST_STOLEN_LNK");
	    	analyticsData.put("pe", "lnk_o");
	    	analyticsData.put("pev1", "CARD_DETAIL_REPORT_LOST_STOLEN_LNK");	    	
	    	TrackingHelper.trackPageData(null, analyticsData);
		}
	}
	
	/**
	 * Dims the card image to half opacity, hides the replace row and its divider, and relabels the
	 * freeze row as unfreeze. applyActiveState reverses each step, which is needed because
	 * onResume can switch the same views between the two looks.
	 */
	private void applyFrozenState(){
		cardImage.setAlpha(0.5f);
		replaceCardDivider.setVisibility(View.GONE);
		replaceCardLayout.setVisibility(View.GONE);
		TextView lable = (TextView) deactivateCardLayout.findViewById(R.id.deactivate_card_lable);
		TextView hint = (TextView) deactivateCardLayout.findViewById(R.id.deactivate_card_hint);
		
		// The label and hint are looked up inside the freeze row; if either is missing, both texts
		// stay as they were.
		if(lable != null && hint !=  null){
			
			lable.setText(getActivity().getResources().getString(R.string.manage_card_unfreeze_title));
			hint.setText(getActivity().getResources().getString(R.string.reactivate_card_hint));
			
		}
	}
	
	private void applyActiveState(){
		cardImage.setAlpha(1.0f);
        replaceCardDivider.setVisibility(View.VISIBLE);
        replaceCardLayout.setVisibility(View.VISIBLE);
        TextView lable = (TextView) deactivateCardLayout.findViewById(R.id.deactivate_card_lable);
        TextView hint = (TextView) deactivateCardLayout.findViewById(R.id.deactivate_card_hint);
		
		if(lable != null && hint !=  null){
			
			lable.setText(getActivity().getResources().getString(R.string.manage_card_freeze_title));
			hint.setText(getActivity().getResources().getString(R.string.temporarily_deactivate_card_hint));
		}
        
	}

	@Override
	public void onResume() {
		// Refills before super.onResume so that a status changed on the freeze page shows on
		// return; on first display this runs right after onCreateView.
		populateCardDetails();
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources rather than from newConfig. Landscape
        // gets 80 on each side and portrait 24, with 0 at top and bottom, each passed through
        // WalletUtils.dpToPx.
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
                    WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(24, getActivity()),
                    WalletUtils.dpToPx(0, getActivity()));
        }
    }
}

/*
 * Builds the report-lost/stolen landing screen. It inflates the layout, puts the card's last four
 * digits from the shared data store into the description, clears the drawer's back action and logs
 * a page view. Tapping Continue logs a link click and asks the parent FreezeAccMasterFragment to
 * show the confirmation screen. Detaching restores the drawer's back navigation, and orientation
 * changes reset the side padding.
 */
package com.talrolio.mobile.card.freezeaccount.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountInformation;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Fragment to present user with option to report their account
 * lost/stolen.
 */
public class FreezeAccReportLostLandingFragment extends Fragment  {
	private View rootView;
	private Button continueButton;
	/**
	 * Host activity saved in onAttach and used only as the Context for Utils.setupView.
	 */
	private Context activity;
	private RelativeLayout parentLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before setupViews and setupListeners because both find their views through
		// rootView, and continueButton must exist before its listener is attached.
		rootView = inflater.inflate(R.layout.freeze_account_report_lost_stolen_landing, null);
		setupViews();
		setupListeners();
		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView,activity);
		// Kept for updatePadding, which runs only on configuration changes; until one happens the
		// padding is whatever the inflated layout sets.
		parentLayout=(RelativeLayout) rootView.findViewById(R.id.parentRelativeLayout);
		((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
		FreezeAccountUtils.bindAccountView(rootView);
		
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("my.events", "event22");
		map.put("my.eVar5", "REPORT_LOST_STOLEN");
		map.put("my.prop5", "REPORT_LOST_STOLEN");
		TrackingHelper.trackPageView("Report_Lost_Card_Landing-pg", map);
		return rootView;
	}

	/**
	 * Method to setup the views
	 */
	private void setupViews() {
		continueButton  = (Button)rootView.findViewById(R.id.freeze_account_report_lost_continue_button);
		TextView descriptionView = (TextView) rootView.findViewById(R.id.textview_report_lost_description);
		// Looks up the freeze details under the key held in the freeze_acc_freeze_text string;
		// getLast4Digits is called on the result directly, so a FreezeAccountInformation must
		// already be stored there before this screen opens.
		FreezeAccountInformation freezeAccountInfo = (FreezeAccountInformation) CardShareDataStore.getInstance(
				rootView.getContext()).getValue(rootView.getContext().getResources()
				.getString(R.string.freeze_acc_freeze_text));
		// The literal 1234 in the resource text is replaced, so with last digits 5678 the text
		// "card ending in 1234" becomes "card ending in 5678".
		final String description = getString(
				R.string.freeze_acc_report_lost_stolen_description_text).replace("1234",
						freezeAccountInfo.getLast4Digits());
		descriptionView.setText(description);
	}

	/**
	 * Method to setup the listners
	 */
	private void setupListeners() {
		continueButton.setOnClickListener(new ContinueClickListener(this));
	}
	
	/**
	 * Undoes the setActionBarBackAction(null) call made in onCreateView.
	 */
	@Override 
	public void onDetach() {
	        ((CardDrawerActivity) getActivity()).resetBackNavigation();
	        super.onDetach();
	}
	
	/**
	 * When the orientation is changed as per the orientation the padding of the layout changes
	 * and needs to be updated 
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    updatePadding();
	}
	
	/**
	 * Updates the padding of the parent layout
	 */
	private void updatePadding()
	{
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Landscape gets 80dp left and right and nothing top and bottom, each converted to
			// pixels for the current display.
			parentLayout.setPadding(WalletUtils.dpToPx( 80, getActivity()), WalletUtils.dpToPx( 0, getActivity()),
					WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx( 0, getActivity()));
		}
		else{
			// Portrait, and any orientation other than landscape, gets 24dp sides.
			parentLayout.setPadding(WalletUtils.dpToPx( 24, getActivity()), WalletUtils.dpToPx( 0, getActivity()),
					WalletUtils.dpToPx( 24, getActivity()), WalletUtils.dpToPx( 0, getActivity()));
		}
	}
	

	/**
	 * Static listener that holds its fragment explicitly. A null page name with pe set to lnk_o
	 * records the tap as a link event, and the cast requires the parent fragment to be a
	 * FreezeAccMasterFragment.
	 */
	static class ContinueClickListener implements View.OnClickListener {
		final FreezeAccReportLostLandingFragment fragment;

		@Override
		public void onClick(View view) {
			final HashMap<String, Object> hashmap = new HashMap<String, Object>();
			hashmap.put("my.prop1", "REPORT_LOST_STOLEN_LANDING_CONTINUE_BTN");
			hashmap.put("pe", "lnk_o");
			hashmap.put("pev1", "REPORT_LOST_STOLEN_LANDING_CONTINUE_BTN");
			TrackingHelper.trackPageView(null, hashmap);
			((FreezeAccMasterFragment)fragment.getParentFragment()).showFragment(new FreezeAccReportLostConfirmFragment());
		}

		ContinueClickListener(FreezeAccReportLostLandingFragment fragment) {
			this.fragment = fragment;
		}
	}
}

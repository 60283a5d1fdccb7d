/*
 * Shows one device entry in the Manage Cards list by inflating manage_card_device around a
 * ManageCardsDeviceDetailView and handling taps on it. Callers set the account details and the
 * parent fragment after construction, and onClick reads both, so a tap before setAccountDetails or
 * setParentFragment dereferences null. A tap on the detail view opens
 * WalletManageDeviceDetailFragment when the card type code matches a wallet code whose conditions
 * hold. The set-as-default button asks TapAndPay to select the card's token and stores a callback
 * on CardDrawerActivity that hides the set-as-default row and resumes the parent fragment. Each
 * child view gets a tag built from the card index for automated tests.
 */
package com.talrolio.mobile.card.managecards.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.wallet.fragments.WalletManageDeviceDetailFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ewallet.AndroidPayConnectivity;
import com.google.android.gms.tapandpay.TapAndPay;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class defines a Manage Card device UI view.
 * 
 */
public class ManageCardsDevice extends LinearLayout implements View.OnClickListener {

	private LinearLayout parentView;
	private ManageCardsDeviceDetailView detailView;
	private ArrayList<String> statusList;
	
	RelativeLayout setAsDefaultLayout;
	private ImageView deviceImage;
	private TextView statusLabel, status, nicknameLabel, nickname;
	private  ImageView arrowImage;
	private  ManageCardsAccountDetails accountDetails;
	private BaseMasterFragment parentFragment;
	
	/**
	 * cardIndex is part of every tag, and tagCounter goes up once per tagged child, so one
	 * instance's tags run from "view<cardIndex>0" to "view<cardIndex>9".
	 */
	private int cardIndex = 0, tagCounter = 0;
	Button setAsDefaultButton;
	/**
	 * These codes are compared case-insensitively against getCardTypeCode in onClick to choose
	 * which wallet branch runs.
	 */
	private final String androidPayCode = "AN";
	private final String applePayCode = "AP";
	private final String samsungPayCode = "SP";
	
	/**
	 * Read from the default shared preferences in initViews under defaultKey, with false as the
	 * fallback when nothing is stored.
	 */
	boolean cardDefaultSet;
	String defaultKey;
	SharedPreferences preferences;
	/**
	 * Constructor.
	 * 
	 * Prefer using the ManageCardsDevice(Context, int) constructor so that the
	 * card's index is set during construction.
	 * 
	 * @param context App context which creating this view.
	 */
	public ManageCardsDevice(final Context context) {
		// This constructor leaves cardIndex at 0, so the tags read "view00" through "view09".
		super(context);
		initViews();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param context Application context where this view is being created.
	 * @param cardIndex Index to be used with labeling this view, so it can be used
	 * in automated testing.
	 */
	public ManageCardsDevice(final Context context, final int cardIndex) {
		super(context);
		// cardIndex is assigned before initViews because initViews builds the tags from it; in the
		// other order every view would be tagged as if the index were 0.
		this.cardIndex = cardIndex;
		initViews();
	}

	private void initViews() {
		// inflate attaches manage_card_device to this view, so the findViewById calls below
		// resolve inside it, and the detail children are looked up inside detailView.
		inflate(getContext(), R.layout.manage_card_device, this);
		detailView = (ManageCardsDeviceDetailView) findViewById(R.id.device_detail_view);
		deviceImage = (ImageView) detailView.findViewById(R.id.device_image);
		statusLabel = (TextView) detailView.findViewById(R.id.device_status_lable);
		status = (TextView) detailView.findViewById(R.id.device_status);
		nicknameLabel = (TextView) detailView.findViewById(R.id.device_nickname_lable);
		nickname = (TextView) detailView.findViewById(R.id.device_nickname);
		arrowImage = (ImageView) detailView.findViewById(R.id.card_details_arrow);
		parentView = (LinearLayout) findViewById(R.id.device_parent_view);
		setAsDefaultLayout = (RelativeLayout)findViewById(R.id.layout_set_as_default_detail);
		setAsDefaultButton = (Button)findViewById(R.id.device_action_set_as_default_button);
		
		// The pay description text is replaced only on non-tablet devices; on tablets it keeps the
		// layout's own text.
		if (!Utils.isTablet(getContext())) {
			TextView androidPayDescription = (TextView) findViewById(R.id.android_pay_description);
			androidPayDescription.setText(getContext().getResources().getString(R.string.android_pay_set_default_text));
		}
		
		this.statusList = new ArrayList<String>();
		statusList.add("Deactivated");
		statusList.add("Frozen");
		statusList.add("Lost Mode");
		statusList.add("Pending");
		statusList.add("Not Activated");
		
		detailView.setOnClickListener(this);
		setAsDefaultButton.setOnClickListener(this);

		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		cardDefaultSet = preferences.getBoolean(defaultKey, false);
		
		// The first tag uses counter 0 and each later one pre-increments. For cardIndex 3:
		// detailView "view30", parentView "view31", setAsDefaultLayout "view32", button "view33",
		// and so on up to arrowImage "view39".
		detailView.setTag("view" + cardIndex + tagCounter);
		parentView.setTag("view" + cardIndex + (++tagCounter));
		setAsDefaultLayout.setTag("view" + cardIndex + (++tagCounter));
		setAsDefaultButton.setTag("view" + cardIndex + (++tagCounter));
		deviceImage.setTag("view" + cardIndex + (++tagCounter));
		Log.v("TagCards", deviceImage.getTag().toString());
		statusLabel.setTag("view" + cardIndex + (++tagCounter));
		Log.v("TagCards", statusLabel.getTag().toString());
		status.setTag("view" + cardIndex + (++tagCounter));
		Log.v("TagCards", status.getTag().toString());
		nicknameLabel.setTag("view" + cardIndex + (++tagCounter));
		Log.v("TagCards", nicknameLabel.getTag().toString());
		nickname.setTag("view" + cardIndex + (++tagCounter));
		arrowImage.setTag("view" + cardIndex + (++tagCounter));
	}
	
	/**
	 * Mutator for the current account details.
	 * @param accountDetails Current accounts details.
	 */
	public void setAccountDetails(final ManageCardsAccountDetails accountDetails) {
		// Null input is ignored, which keeps the previous details and the current row visibility.
		if(accountDetails != null) {
			this.accountDetails = accountDetails;
			
			detailView.setAccountDetails(this.accountDetails);
			
			// The set-as-default row is hidden every time non-null details arrive.
			setAsDefaultLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The feature flag is looked up on every click from the resource string, so it reflects
		// the flag's current state.
		final boolean androidPayLcm = com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(this.getContext().getResources().getString(R.string.sub_section_title_android_pay_lcm));
		
		// These are three separate ifs, not else-ifs. One card type code can equal at most one of
		// "AN", "AP" and "SP", so at most one fragment opens per tap. "AN" and "SP" also need
		// their flags, while "AP" needs none.
		if(v.getId() == R.id.device_detail_view && accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode) && androidPayLcm){
			final WalletManageDeviceDetailFragment manageDeviceDetailFragment = new WalletManageDeviceDetailFragment(accountDetails);
			this.getParentFragment().showFragment(manageDeviceDetailFragment, true);
		}
		
		if(v.getId() == R.id.device_detail_view && accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)){
			final WalletManageDeviceDetailFragment manageDeviceDetailFragment = new WalletManageDeviceDetailFragment(accountDetails);
			this.getParentFragment().showFragment(manageDeviceDetailFragment, true);
		}
		final boolean samsungPayLcm = com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(this.getContext().getResources().getString(R.string.sub_section_title_samsung_pay_lcm));
		
		if(v.getId() == R.id.device_detail_view && accountDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode) && samsungPayLcm){
			final WalletManageDeviceDetailFragment manageDeviceDetailFragment = new WalletManageDeviceDetailFragment(accountDetails);
			this.getParentFragment().showFragment(manageDeviceDetailFragment, true);
		}
		//this is Set as Default button
		
		if(v.getId() == R.id.device_action_set_as_default_button){
			// The request goes through the static AndroidPayConnectivity.apiClient and the
			// currently active activity, passing the card's dpan as the token to select.
			TapAndPay.TapAndPay.requestSelectToken(AndroidPayConnectivity.apiClient, DiscoverActivityManager.getActiveActivity(), accountDetails.getDpan(), 5, 10002);
			
			// The callback is kept in a static field on CardDrawerActivity, so a later click
			// replaces it. When it runs, it hides and redraws this row and then calls onResume on
			// the parent fragment directly.
			CardDrawerActivity.pendingResultAction = new Runnable(){
	        	 
				@Override
				public void run() {
					
					setAsDefaultLayout.setVisibility(View.GONE);
					setAsDefaultLayout.invalidate();
					
					getParentFragment().onResume();
				}
			};
			
			// The tracking data for the set-as-default tap is sent with a null first argument to
			// trackAction.
			final HashMap<String, Object> inputPs = new HashMap<String, Object>();
			inputPs.put("my.prop1", "ANDROID_PAY_DEFAULT_ACTIVATE_MANAGE_CARD_LNK");
			inputPs.put("pe", "lnk_o");
			inputPs.put("pev1", "ANDROID_PAY_DEFAULT_ACTIVATE_MANAGE_CARD_LNK");
			
			TrackingHelper.trackAction(null, inputPs);
			
		}
	}
	/**
	 * Returns null until setParentFragment is called; both onClick branches and the stored
	 * callback depend on it being set.
	 */
	public BaseMasterFragment getParentFragment() {
		return parentFragment;
	}

	public void setParentFragment(final BaseMasterFragment parentFragment) {
		this.parentFragment = parentFragment;
	}
}

package com.talrolio.mobile.card.freezeaccount.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.freezeaccount.service.FreezeAccServiceClass;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.wallet.utils.WalletHelper;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.Utils.Type;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;

/**
 * Fragment to present User with option to un-freeze Account
 */
public class FreezeAccUnFreezeFragment extends Fragment {
	/**
	 * Package-visible because the response handler reads fragment.activity to build its error
	 * modal.
	 */
	Context activity;
	private View rootView;
	private Bundle arguments;
	private RelativeLayout parentLayout;

	
	/**
	 * TextView for displaying label
	 */
	TalkBackTextView messageText;
	
	/**
	 * Button for proceeding
	 */
	Button unfreezeButton;
	
	/**
	 * Response Handler Object for web call
	 */
	StrongAuthDefaultResponseHandler authResponseHandler = new FreezeAccUnFreezeFragment$1(this);

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.freeze_account_unfreeze_layout, null);
		arguments = getArguments();
		// setupViews must run before setupListeners, because unfreezeButton is assigned only in
		// setupViews.
		setupViews();
		setupListeners();
		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView,activity);
		((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
		FreezeAccountUtils.bindAccountView(rootView);
		
		final HashMap<String, Object> allAppCmCode = new HashMap<String, Object>();
		allAppCmCode.put("my.events", "event22");
		allAppCmCode.put("my.prop5", "UNFREEZE_ACCOUNT");
		allAppCmCode.put("my.eVar5", "UNFREEZE_ACCOUNT");
		TrackingHelper.trackPageView("Unfreeze_Account-pg",allAppCmCode);
		return rootView;
	}

	/**
	 * Method to setup views
	 */
	private void setupViews() {
		
		parentLayout=(RelativeLayout) rootView.findViewById(R.id.parentRelativeLayout);
		messageText = (TalkBackTextView)rootView.findViewById(R.id.unfreeze_account_message);
		unfreezeButton = (Button)rootView.findViewById(R.id.freeze_account_unfreeze_button);
		// When links are shown, the linked message text is used. Otherwise the _tb variant is set
		// as plain HTML text.
		if(!com.talrolio.mobile.card.common.utils.Utils.isAccessibilityEnabled((Context) getActivity())){
			SpannableString spannableStringPart1 = new SpannableString(Html.fromHtml(getResources()
					.getString(R.string.unfreeze_account_desc1_txt)));
			messageText.setText(spannableStringPart1);
			CommonUtils.setupTextLinks(getActivity(), messageText, true);
		} else {
			messageText.setText(Html.fromHtml(getResources()
					.getString(R.string.unfreeze_account_desc1_txt_tb)));
		}		
	}

	/**
	 * Method to setup listners
	 */
	private void setupListeners() {
		unfreezeButton.setOnClickListener(new FreezeAccUnFreezeFragment$2(this));
	}

	/**
	 * Load account data
	 */
	public void loadAccountData() {
		// Starts the unfreeze service call. It runs on each button tap, and again after strong
		// auth succeeds following a 401.
		new FreezeAccServiceClass(activity).unfreezeAccount(
				new FreezeAccUnFreezeFragment$GetUnFreezeAccountDataResponseHandler(this));
	}

	/**
	 * Method called on successfull unfreezing of account
	 */
	final void onUnfreezeSuccess() {
		// Stores the success message as a STRING preference under unfreeze_success_message. The
		// parent's screens are cleared before the back press leaves the section, as after a
		// freeze, so it loads the account's new status when it opens again; the progress
		// indicator is hidden last.
		TrackingHelper.trackPageView("Account_Unfrozen_Modal-pg-Overlay");
		com.talrolio.mobile.common.Utils.putPreference(getActivity(), "unfreeze_success_message",
				"You\'ve successfully unfrozen your account.", com.talrolio.mobile.common.Utils.Type.STRING, 
				"com.talrolio.mobile.ap");
		((FreezeAccMasterFragment) FreezeAccUnFreezeFragment.this.getParentFragment())
		.clearChildBackStack();
		((CardDrawerActivity) activity).onBackPressed();
		final HashMap<String, Object> unFreezeConfirmationMsg = new HashMap<String, Object>();
		unFreezeConfirmationMsg.put("my.events", "event9");
		TrackingHelper.trackPageView("Unfreeze_Account_Confirmation-pg",unFreezeConfirmationMsg);
		Utils.hideSpinner();
	}
	
	/**
	 * Method to proceed with the unfreezing of accounts
	 */
	final void proceedWithUnfreeze() {
		// Runs only after the service has returned account details. Wallet verification is checked
		// first, then authentication. If neither is required, the unfreeze completes at once.
		if(WalletHelper.getInstance().isVerificationRequired(activity)) {
			startWalletVerification();
		} else if(WalletHelper.getInstance().isAuthenticationRequired()) {
			startWalletAuth();
		} else {
			onUnfreezeSuccess();
		}
	}
	
	/**
	 * Method to start wallet Authentication
	 */
	final void startWalletAuth() {
		// On completion, the unfreeze finishes through onUnfreezeSuccess.
		WalletHelper.getInstance().authenticate(activity, new FreezeAccUnFreezeFragment$3(this));
	}
	
	/**
	 * Method to start wallet Verification
	 */
	private void startWalletVerification() {
		// On completion, the listener still checks whether authentication is required.
		WalletHelper.getInstance().verify(activity, new FreezeAccUnFreezeFragment$4(this));
	}
	
	/**
	 * Calls when the detach is called of an activity
	 */
	@Override
	public void onDetach() {
		// Undoes the setActionBarBackAction(null) call made in onCreateView.
		super.onDetach();
		((CardDrawerActivity) getActivity()).resetBackNavigation();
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

		// Side padding is 80dp in landscape and 24dp in portrait. Top and bottom padding is always
		// 0, and the padding changes only on a configuration change.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			parentLayout.setPadding(WalletUtils.dpToPx( 80, getActivity()), WalletUtils.dpToPx( 0, getActivity()),
					WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx( 0, getActivity()));
		}
		else{
			parentLayout.setPadding(WalletUtils.dpToPx( 24, getActivity()), WalletUtils.dpToPx( 0, getActivity()),
					WalletUtils.dpToPx( 24, getActivity()), WalletUtils.dpToPx( 0, getActivity()));
		}
	}


}

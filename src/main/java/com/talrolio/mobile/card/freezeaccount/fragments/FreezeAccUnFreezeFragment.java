/*
 * Runs the unfreeze-account screen: it shows a description, with links set up only when
 * accessibility is off, and the Unfreeze button logs a click and calls the unfreeze service. A
 * FreezeAccountDetails result leads to wallet verification and/or authentication, whichever
 * WalletHelper requires, and ends in onUnfreezeSuccess, which saves a message, clears the parent's
 * screens and goes back. A failure whose status contains 401 goes to CardErrorHandlerImpl with
 * authResponseHandler, whose strong-auth success calls the service again; other errors show an
 * error modal. Each static listener class holds this fragment to reach its methods.
 */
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
import com.talrolio.mobile.card.wallet.listener.WalletEventListener;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountDetails;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Fragment to present User with option to un-freeze Account
 */
public class FreezeAccUnFreezeFragment extends Fragment {
	/**
	 * Host activity from onAttach. It is the Context for the service call, wallet checks, view
	 * setup and error modals, and it is cast to CardDrawerActivity in onUnfreezeSuccess.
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
	StrongAuthDefaultResponseHandler authResponseHandler = new UnfreezeStrongAuthHandler(this);

	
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
		
		// Kept for updatePadding, which runs only on configuration changes.
		parentLayout=(RelativeLayout) rootView.findViewById(R.id.parentRelativeLayout);
		messageText = (TalkBackTextView)rootView.findViewById(R.id.unfreeze_account_message);
		unfreezeButton = (Button)rootView.findViewById(R.id.freeze_account_unfreeze_button);
		// With accessibility off, the HTML description is wrapped in a SpannableString and
		// CommonUtils.setupTextLinks makes its links active. With it on, the separate _tb string
		// is shown as HTML text with no link setup.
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
		unfreezeButton.setOnClickListener(new UnfreezeClickListener(this));
	}

	/**
	 * Load account data
	 */
	public void loadAccountData() {
		// Builds a new service object on each call; the handler sends success to
		// proceedWithUnfreeze and errors to OnError. The strong-auth handler calls this again
		// after a 401 has been resolved.
		new FreezeAccServiceClass(activity).unfreezeAccount(
				new GetUnFreezeAccountDataResponseHandler(this));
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
		// Sent after onBackPressed has run; event9 marks the completed unfreeze before the spinner
		// is hidden.
		final HashMap<String, Object> unFreezeConfirmationMsg = new HashMap<String, Object>();
		unFreezeConfirmationMsg.put("my.events", "event9");
		TrackingHelper.trackPageView("Unfreeze_Account_Confirmation-pg",unFreezeConfirmationMsg);
		Utils.hideSpinner();
	}
	
	/**
	 * Method to proceed with the unfreezing of accounts
	 */
	final void proceedWithUnfreeze() {
		// Verification is checked before authentication. For example, if both are needed,
		// WalletVerifyListener starts authentication once verification ends, and
		// WalletAuthenticateListener then calls onUnfreezeSuccess; if neither is needed, success
		// runs at once.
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
		// The result comes back through WalletAuthenticateListener, which finishes with
		// onUnfreezeSuccess.
		WalletHelper.getInstance().authenticate(activity, new WalletAuthenticateListener(this));
	}
	
	/**
	 * Method to start wallet Verification
	 */
	private void startWalletVerification() {
		WalletHelper.getInstance().verify(activity, new WalletVerifyListener(this));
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

		// Padding follows the orientation: 80dp sides in landscape and 24dp otherwise, with zero
		// top and bottom in both cases.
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

	/**
	 * Receives the outcome of strong authentication started for a 401 error. Success hides the
	 * spinner and repeats the unfreeze call; failure hides the spinner and leaves the rest to the
	 * default handler.
	 */
	static class UnfreezeStrongAuthHandler extends StrongAuthDefaultResponseHandler {
		final FreezeAccUnFreezeFragment fragment;

		@Override
		public void onStrongAuthSuccess(Object obj) {
			Utils.hideSpinner();
			fragment.loadAccountData();
		}

		@Override
		public void onStrongAuthFailure(Object obj) {
			Utils.hideSpinner();
			super.onStrongAuthFailure(obj);
		}

		UnfreezeStrongAuthHandler(FreezeAccUnFreezeFragment fragment) {
			this.fragment = fragment;
		}
	}

	static class UnfreezeClickListener implements View.OnClickListener {
		final FreezeAccUnFreezeFragment fragment;

		@Override
		public void onClick(View view) {
			final HashMap<String, Object> hashmap = new HashMap<String, Object>();
			hashmap.put("my.prop1", "ACCOUNT_UNFREEZE_BTN");
			hashmap.put("pe", "lnk_o");
			hashmap.put("pev1", "ACCOUNT_UNFREEZE_BTN");
			// Logs the tap as a link event with no page name before starting the service call.
			TrackingHelper.trackPageView(null, hashmap);
			fragment.loadAccountData();
		}

		UnfreezeClickListener(FreezeAccUnFreezeFragment fragment) {
			this.fragment = fragment;
		}
	}

	/**
	 * Last wallet step; it is reached either directly from proceedWithUnfreeze or after
	 * verification.
	 */
	static class WalletAuthenticateListener implements WalletEventListener {
		final FreezeAccUnFreezeFragment fragment;

		@Override
		public void onWalletEvent() {
			fragment.onUnfreezeSuccess();
		}

		WalletAuthenticateListener(FreezeAccUnFreezeFragment fragment) {
			this.fragment = fragment;
		}
	}

	static class WalletVerifyListener implements WalletEventListener {
		final FreezeAccUnFreezeFragment fragment;

		/**
		 * Checks again whether authentication is needed once verification finishes; if it is, the
		 * chain continues through WalletAuthenticateListener.
		 */
		@Override
		public void onWalletEvent() {
			if(WalletHelper.getInstance().isAuthenticationRequired())
				fragment.startWalletAuth();
			else
				fragment.onUnfreezeSuccess();
		}

		WalletVerifyListener(FreezeAccUnFreezeFragment fragment) {
			this.fragment = fragment;
		}
	}

	/**
	 * Response handler which gets called when web call for unfreezing is completed
	 */
	static class GetUnFreezeAccountDataResponseHandler
		implements CardEventListener
	{
		final FreezeAccUnFreezeFragment fragment;

		@Override
		public void OnError(Object obj)
		{
			// Only ErrorBean values are acted on; any other error object leaves the screen
			// unchanged.
			if(obj instanceof ErrorBean)
			{
				ErrorBean errorbean = (ErrorBean)obj;
				// A status containing 401, such as "401", goes to CardErrorHandlerImpl with
				// authResponseHandler, so a successful strong authentication leads back to
				// loadAccountData.
				if(errorbean.getStatus().contains("401"))
				{
					(new CardErrorHandlerImpl(fragment.authResponseHandler,
							new UnfreezeErrorCallback(this)))
							.handleError(fragment.getActivity(), errorbean);
				} else
				{
					ErrorUtilityImpl errorutilityimpl = ErrorUtilityImpl.getInstance();
					// The code built from the bean selects the message and title shown; the
					// resource ids given to the modal constructor are overridden by setContent and
					// setTitleText.
					String s = errorutilityimpl.buildErrorCode((ErrorBean)obj);
					String s1 = errorutilityimpl.getErrorMessage(fragment.activity, s);
					String s2 = errorutilityimpl.getErrorTitle(fragment.activity, s);
					EnhancedContentModal enhancedcontentmodal = new EnhancedContentModal(fragment.activity, R.string.E_T_4032420, R.string.E_4032420, R.string.close_text);
					enhancedcontentmodal.setContent(s1, true);
					enhancedcontentmodal.setIcon(R.drawable.exclamation_red_img);
					enhancedcontentmodal.setTitleText(s2);
					enhancedcontentmodal.setErrorIconVisible(true);
					enhancedcontentmodal.prepareLayout();
					enhancedcontentmodal.show();
				}
			}
		}

		@Override
		public void onSuccess(Object obj)
		{
			// If we get an account we can continue
			if(obj instanceof FreezeAccountDetails)
				fragment.proceedWithUnfreeze();
		}

		GetUnFreezeAccountDataResponseHandler(FreezeAccUnFreezeFragment fragment)
		{
			this.fragment = fragment;
		}
	}

	/**
	 * Retry and cancel do nothing here; the follow-up to a 401 runs through authResponseHandler
	 * instead.
	 */
	static class UnfreezeErrorCallback implements CardErrorCallbackListener {
		final GetUnFreezeAccountDataResponseHandler handler;

		@Override
		public void onRetry() {
		}

		@Override
		public void onCancel() {
		}

		UnfreezeErrorCallback(GetUnFreezeAccountDataResponseHandler handler) {
			this.handler = handler;
		}
	}

	/**
	 * URL span with no underline
	 */
	static class URLSpanNoUnderline extends URLSpan {
		/**
		 * Keeps the link styling that super.updateDrawState applies and switches off only the
		 * underline.
		 */
		@Override
		public void updateDrawState(TextPaint paramTextPaint) {
			super.updateDrawState(paramTextPaint);
			paramTextPaint.setUnderlineText(false);
		}

		protected URLSpanNoUnderline() {
			super((String)null);
		}
	}
}

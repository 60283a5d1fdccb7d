/*
 * Shows the freeze-account screen for an account that is still active, and sends the freeze
 * request. onCreateView binds the views, builds a description with a tappable report-lost phrase
 * and records a page view. Tapping the freeze button opens a confirmation dialog, and its positive
 * button calls fetchFreezeAccountData, which hands a GetFreezeAccountDataResponseHandler to
 * FreezeAccServiceClass. On success the handler writes the new status into CardShareDataStore and
 * leaves the screen; on a 401 it goes through authHandler, which repeats the request after strong
 * authentication succeeds. The fragment must be attached before its views are created and must be
 * a child of FreezeAccMasterFragment, because several paths cast getParentFragment to that type.
 */
package com.talrolio.mobile.card.freezeaccount.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountDetails;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountInformation;
import com.talrolio.mobile.card.freezeaccount.service.FreezeAccServiceClass;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

public class FreezeAccActiveFragment extends Fragment implements
OnClickListener {

	private RelativeLayout parentLayout;
	/**
	 * Set in onAttach and read by onCreateView, onClick and the response handler, so it is null
	 * until the fragment is attached.
	 */
	Context context;
	private TextView rememberDetailsText;
	private TextView faqLink;
	Button freezeButton;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	/**
	 * Passed to FreezeAccountUtils.setClickableHtml with the description text; a tap replaces the
	 * parent master fragment's visible child with the report-lost landing screen.
	 */
	ClickableSpan reportLostSpan = new ClickableSpan() {

		@Override
		public void onClick(final View widget) {
			((FreezeAccMasterFragment) getParentFragment())
			.showChildFragment(new FreezeAccReportLostLandingFragment());

		}

		@Override
		public void updateDrawState(final TextPaint ds) {
			// The default state is applied first so that the fixed color and the removed underline
			// set after it override the link color and underline that ClickableSpan applies.
			super
			.updateDrawState(ds);
			ds.setColor(Color.rgb(2, 103, 177));
			ds.setUnderlineText(false);
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Inflated with a null parent, so the layout params of the XML root are not resolved
		// against the container.
		final View layout = inflater.inflate(
				R.layout.freeze_account_active_fragment, null);

		FreezeAccountUtils.bindAccountView(layout);
		parentLayout = (RelativeLayout) layout
				.findViewById(R.id.parentRelativeLayout);
		rememberDetailsText = (TextView) layout
				.findViewById(R.id.remember_details1_text);
		freezeButton = (Button) layout.findViewById(R.id.freeze_button);
		faqLink = (TextView) layout.findViewById(R.id.textview_freeze_faq_click);
		freezeButton.setOnClickListener(this);
		faqLink.setOnClickListener(this);
		Utils.setupView(layout, context);

		final String descriptionText = context.getResources()
				.getString(R.string.freeze_acc_active_desciption_text);

		FreezeAccountUtils.setClickableHtml(context, reportLostSpan,
				rememberDetailsText, descriptionText,
				context.getString(R.string.frozen_acc_report_lost_stolen));

		// Page-view analytics values for this screen, sent unchanged through
		// TrackingHelper.trackPageView.
		final HashMap<String, Object> pageData = new HashMap<String, Object>();
		pageData.put("my.events",
				"event22");
		pageData.put("my.eVar5",
				"FREEZE_ACCOUNT");
		pageData.put("my.prop5",
				"FREEZE_ACCOUNT");


		TrackingHelper.trackPageView("Freeze_Account-pg",
				pageData);

		return layout;
	}

	/**
	 * Receives the result of the request started in fetchFreezeAccountData, and reaches the
	 * fragment's context, activity and parent through the fragment it was built with.
	 */
	class GetFreezeAccountDataResponseHandler implements CardEventListener {
		final FreezeAccActiveFragment fragment;

		GetFreezeAccountDataResponseHandler(final FreezeAccActiveFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void OnError(final Object errorResponse) {
			// Only ErrorBean responses are handled; an error object of any other type produces no
			// feedback.
			if (errorResponse instanceof ErrorBean) {
				final ErrorBean error = (ErrorBean) errorResponse;
				// A status containing "401" goes to CardErrorHandlerImpl with authHandler, so a
				// successful strong authentication calls fetchFreezeAccountData again; the retry
				// and cancel callbacks given here are empty.
				if (error.getStatus().contains("401")) {
					final CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(
							authHandler, new CardErrorCallbackListener() {

								@Override
								public void onRetry() {

								}

								@Override
								public void onCancel() {

								}
							});
					cardErrorHandlerImpl.handleError(fragment.getActivity(),
							error);
				} else {
					// Any other status is turned into an error code, and the title and message
					// looked up for that code replace the modal's default resources before it is
					// shown.
					final ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl
							.getInstance();
					final String errorCode = errorUtilityImpl
							.buildErrorCode(error);
					final String errorMessage = errorUtilityImpl
							.getErrorMessage(fragment.context, errorCode);
					final String errorTitle = errorUtilityImpl.getErrorTitle(
							fragment.context, errorCode);
					final EnhancedContentModal errorModal = new EnhancedContentModal(
							fragment.context, R.string.E_T_4032420,
							R.string.E_4032420, R.string.close_text);
					errorModal.setContent(errorMessage, true);
					errorModal.setIcon(R.drawable.exclamation_red_img);
					errorModal.setTitle(errorTitle);
					errorModal.setErrorIconVisible(true);
					errorModal.hideNeedHelpFooter();
					errorModal.show();
				}

			}

		}

		@Override
		public void onSuccess(final Object response) {
			// Only a FreezeAccountDetails response changes anything; any other success value
			// leaves the screen open.
			if ((response != null) && (response instanceof FreezeAccountDetails)){

				final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(fragment.getActivity());
				// Reads the information cached by FreezeAccMasterFragment under
				// freeze_acc_freeze_text and overwrites only its account status with the one
				// returned; the updated object is then stored under freeze_cache_key.
				final FreezeAccountInformation freezeInfo = (FreezeAccountInformation) shareDataStore.getValue(fragment.getResources().getString(
						R.string.freeze_acc_freeze_text));
				freezeInfo
				.setAccountStatus(((FreezeAccountDetails) response)
						.getAccountStatus());
				shareDataStore.putValue(fragment.getActivity().getString(R.string.freeze_cache_key),
						freezeInfo);

				final HashMap<String, Object> pageData = new HashMap<String, Object>();
				pageData.put("my.events",
						"event9");
				TrackingHelper.trackPageView(
						"Account_Frozen_Successful_pg", pageData);

				// The master fragment's child back stack is emptied first, and only then is back
				// pressed on the drawer activity.
				final FreezeAccMasterFragment parentFragment = (FreezeAccMasterFragment) fragment
						.getParentFragment();

				parentFragment.clearChildBackStack();
				((CardDrawerActivity) fragment.context).onBackPressed();

			}
		}
	}

	/**
	 * Called from the confirmation dialog's positive button and again from authHandler after
	 * strong authentication, each time with a new response handler.
	 */
	public void fetchFreezeAccountData() {

		final FreezeAccServiceClass freezeAccServiceClass =
				new FreezeAccServiceClass(context);

		freezeAccServiceClass
		.freezeAccount2(new GetFreezeAccountDataResponseHandler(
				this));

	}

	/**
	 * Given to CardErrorHandlerImpl on a 401; it hides the spinner in both outcomes and repeats
	 * the freeze request only on success.
	 */
	StrongAuthDefaultResponseHandler authHandler = new StrongAuthDefaultResponseHandler() {

		@Override
		public void onStrongAuthSuccess(final Object data) {
			Utils.hideSpinner();
			fetchFreezeAccountData();
		}

		@Override
		public void onStrongAuthError(final Object error) {
			Utils.hideSpinner();
			super.onStrongAuthError(error);

		}

	};

	@Override
	public void onClick(final View view) {
		// The freeze button records the click, then shows a confirmation dialog that a touch
		// outside cannot dismiss; only its positive button sends the request, while the negative
		// one only records analytics.
		if (view.getId() == R.id.freeze_button) {
			final HashMap<String, Object> pageDataMap = new HashMap<String, Object>();
			pageDataMap.put("my.prop1",
					"ACCOUNT_FREEZE_BTN");
			pageDataMap.put("pe",
					"lnk_o");
			pageDataMap.put("pev1",
					"ACCOUNT_FREEZE_BTN");
			TrackingHelper.trackPageView(null,
					pageDataMap);

			final DiscoverAlertDialog discoverAlertDialog = new DiscoverAlertDialog();
			final OnClickListener freezeAccount = new OnClickListener(){

				@Override
				public void onClick(final View v) {

					final HashMap<String, Object> pageDataMap = new HashMap<String, Object>();
					pageDataMap.put("my.prop1",
							"ACCOUNT_CONFIRMATION_FREEZE_BTN");
					pageDataMap.put("pe",
							"lnk_o");
					pageDataMap.put("pev1",
							"ACCOUNT_CONFIRMATION_FREEZE_BTN");
					TrackingHelper.trackPageView(null,
							pageDataMap);

					fetchFreezeAccountData();
				}

			};

			final OnClickListener unfreezeAccount = new OnClickListener(){

				@Override
				public void onClick(final View v) {

					final HashMap<String, Object> pageDataMap = new HashMap<String, Object>();
					pageDataMap.put("my.prop1",
							"ACCOUNT_CONFIRMATION_UNFREEZE_BTN");
					pageDataMap.put("pe",
							"lnk_o");
					pageDataMap.put("pev1",
							"ACCOUNT_CONFIRMATION_UNFREEZE_BTN");
					TrackingHelper.trackPageView(null,
							pageDataMap);

				}

			};

			// showFrom is given context cast to CardDrawerActivity, so the hosting activity must
			// be of that type.
			discoverAlertDialog.setCustomViewResource(R.layout.freeze_account_confirmation_modal)
			.setPositiveButton("FREEZE ACCOUNT", freezeAccount)
			.setNegativeButton("DON'T FREEZE ACCOUNT", unfreezeAccount)
			.setCanceledOnTouchOutside2(false).showFrom((CardDrawerActivity) context);

			TrackingHelper
			.trackPage("Account_Frozen_Confirmation_Modal-pg");

		}
		else if(view.getId() == R.id.textview_freeze_faq_click) {

			// The FAQ link opens FAQMasterFragment on the freeze-account section through the
			// drawer activity, then records the link click.
			Utils.log("Freeze Faq", "Freeze Faq clicked");

			final String mSectionTitle = context.getResources().getString(
					R.string.sub_section_title_freeze_account);

			((CardDrawerActivity) context)
			.makeFragmentVisible(new FAQMasterFragment(
					mSectionTitle));
			final HashMap<String, Object> pageData = new HashMap<String, Object>();
			pageData.put("my.prop1",
					"FREEZE_ACCOUNT_FAQ_LNK");
			pageData.put("pe",
					"lnk_o");
			pageData.put("pev1",
					"FREEZE_ACCOUNT_FAQ_LNK");
			TrackingHelper.trackPageView(null,
					pageData);

		}

	}

	/**
	 * Notifies the drawer activity through onBackPressedAction every time this fragment detaches.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		((CardDrawerActivity) getActivity()).onBackPressedAction();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.updatePadding();
	}

	/**
	 * Runs only from onConfigurationChanged, so the first layout keeps its XML padding. After a
	 * rotation, landscape gets 80 dp left and right, any other orientation 24 dp, and top and
	 * bottom are always 0.
	 */
	private void updatePadding() {

		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

			parentLayout.setPadding(WalletUtils.dpToPx(80, getActivity()),
					WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(80, getActivity()),
					WalletUtils.dpToPx(0, getActivity()));
		}
		else{

			parentLayout.setPadding(WalletUtils.dpToPx(24, getActivity()),
					WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(24, getActivity()),
					WalletUtils.dpToPx(0, getActivity()));
		}

	}

}

package com.talrolio.mobile.card.freezeaccount.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.freezeaccount.service.FreezeAccServiceClass;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * The report lost or stolen step that the landing's continue button opens: the account's header
 * and the confirm button, which reports the card; the server closes it and moves the account to a
 * new card. A 401 answer asks for strong authentication, then reports again.
 */
public class FreezeAccReportLostConfirmFragment extends Fragment implements View.OnClickListener, CardEventListener {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.freeze_account_report_lost_confirm, null);
		FreezeAccountUtils.bindAccountView(rootView);
		rootView.findViewById(R.id.freeze_account_report_lost_confirm_button).setOnClickListener(this);
		rootView.findViewById(R.id.freeze_account_report_lost_cancel).setOnClickListener(this);
		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, getActivity());
		TrackingHelper.trackPageView("Report_Lost_Card_Confirm-pg");
		return rootView;
	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == R.id.freeze_account_report_lost_confirm_button) {
			reportLost();
		} else {
			getActivity().onBackPressed();
		}
	}

	void reportLost() {
		new FreezeAccServiceClass(getActivity()).reportLostOrStolenAccount2(this);
	}

	@Override
	public void onSuccess(final Object response) {
		final EnhancedContentModal modal = new EnhancedContentModal(getActivity(), R.string.freeze_acc_report_lost_done_title,
				R.string.freeze_acc_report_lost_done_text, R.string.close_text, new Runnable() {

					@Override
					public void run() {
						// the section's screens go at once, so that back leaves the section (to the
						// Manage Cards list, loaded anew) instead of popping a screen that went
						final CardDrawerActivity activity = (CardDrawerActivity) getActivity();
						((FreezeAccMasterFragment) getParentFragment()).clearBackStack();
						activity.onBackPressed();
					}
				});
		modal.hideErrorIcon();
		modal.show();
	}

	@Override
	public void OnError(final Object errorResponse) {
		if (!(errorResponse instanceof ErrorBean)) {
			return;
		}
		final ErrorBean error = (ErrorBean) errorResponse;
		if (error.getStatus().contains("401")) {
			new CardErrorHandlerImpl(new StrongAuthDefaultResponseHandler() {

				@Override
				public void onStrongAuthSuccess(final Object data) {
					super.onStrongAuthSuccess(data);
					reportLost();
				}
			}).handleError(getActivity(), error);
		} else {
			final ErrorUtilityImpl errors = ErrorUtilityImpl.getInstance();
			final String errorCode = errors.buildErrorCode(error);
			final EnhancedContentModal errorModal = new EnhancedContentModal(getActivity(),
					errors.getErrorTitle(getActivity(), errorCode), errors.getErrorMessage(getActivity(), errorCode),
					R.string.close_text);
			errorModal.show();
		}
	}
}

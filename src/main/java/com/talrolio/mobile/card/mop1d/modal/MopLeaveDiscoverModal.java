package com.talrolio.mobile.card.mop1d.modal;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;

/**
 * Tells the user that "shop now" leaves the app for the merchant's site (for an affiliate offer,
 * naming the merchant); continue goes on, cancel stays.
 */
public class MopLeaveDiscoverModal extends EnhancedTwoButtonModal {

	public MopLeaveDiscoverModal(final Context context, final int continueTextId, final int cancelTextId,
			final Runnable continueAction, final Runnable cancelAction, final boolean affiliate,
			final ExtraDetailVO offer, final String merchantName, final String redemptionType) {
		super(context, context.getString(R.string.leave_alert_modal_title),
				affiliate ? context.getString(R.string.mop_leave_affiliate, merchantName)
						: context.getString(R.string.leave_alert_modal),
				context.getString(continueTextId), context.getString(cancelTextId), continueAction, cancelAction);
	}

	/** @param cancelable whether back or a tap outside closes the modal */
	public void setCancelableModal(final boolean cancelable) {
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
	}

	/** Makes the modal's buttons, without the error icon, before it shows. */
	public void setupButtons() {
		prepareLayout();
		hideErrorIcon();
	}
}

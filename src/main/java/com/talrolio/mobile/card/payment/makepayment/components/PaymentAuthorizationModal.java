/*
 * Shows the authorization detail text given at construction in a modal dialog with a single close
 * button. Each call to show builds a new modal, registers it with the shared modal manager,
 * displays it and then sizes its window. Tablets get a full-screen window, and phones get a size
 * taken from dimension resources. The text view is looked up in the modal's content view only
 * after it is shown.
 */
package com.talrolio.mobile.card.payment.makepayment.components;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.Utils;

public class PaymentAuthorizationModal {

	/**
	 * Stays null until show runs, so getModal returns null before the first show.
	 */
	EnhancedCustomContentModal modal;
	private Context context;
	private TextView detailText;
	private String authorizationDetail;

	public PaymentAuthorizationModal(final Context context, final String authorizationDetail) {
		super();
		this.context = context;
		this.authorizationDetail = authorizationDetail;
	}

	public void show() {
		// The same runnable fills both action slots of the modal, so either action only dismisses
		// it.
		final Runnable dismissAction = new Runnable() {

			@Override
			public void run() {
				modal.dismiss();
			}

		};
		modal = new EnhancedCustomContentModal(context, R.layout.make_payment_authorization_detail, R.string.close_text, dismissAction, dismissAction);
		DiscoverModalManager.setDialog(modal);
		DiscoverModalManager.setDismissed(true);

		// Must come before show, because the platform rejects window feature requests once content
		// has been added.
		modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
		modal.show();

		if (Utils.isTablet(context)) {
			modal.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			int height;
			// In landscape the height is also taken from the width dimension, so the phone dialog
			// is square. For example, a width dimension of 300 gives a 300 by 300 window.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				height = (int) context.getResources().getDimension(R.dimen.simpl_content_main_layout_height);
			} else {
				height = (int) context.getResources().getDimension(R.dimen.simpl_content_main_layout_width);
			}
			final int width = (int) context.getResources().getDimension(R.dimen.simpl_content_main_layout_width);
			modal.getWindow().setLayout(width, height);
		}
		bindDetailText(modal.getContentView());

	}

	private void bindDetailText(View view) {
		detailText = (TextView) view.findViewById(R.id.make_payment_authorization_detail);
		// If the detail is null, the layout's own text stays in place.
		if(authorizationDetail !=null){
			detailText.setText(authorizationDetail.toString());
		}
	}

	public EnhancedCustomContentModal getModal() {
		return modal;
	}

}

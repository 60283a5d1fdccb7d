/*
 * Dialog that lists pending payments and has a cancel button. The constructor builds the dialog,
 * inflates its layout, binds the views, fills the list and wires the button, so show only sizes
 * and displays it. Tablets size the window as a share of the display. Phones use dimension
 * resources and also restyle the title. Closing through dismiss, which the cancel button uses,
 * also asks the screen-state presenter to refresh.
 */
package com.talrolio.mobile.card.payment.makepayment.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.payment.makepayment.adapter.PendingPaymentsAdaptor;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.ScreenStateInterface;
import com.talrolio.mobile.common.Utils;

import java.util.List;

public class PendingPaymentsModal implements View.OnClickListener {

	public Dialog dialog;
	private TalkBackTextView titleText;
	private Button cancelButton;
	private ListView pendingList;
	
	/**
	 * Zero offset added to every phone size, so it leaves those sizes unchanged.
	 */
	private final int defaultOffset = 0;
	/**
	 * Share of the display width used on tablets in landscape.
	 */
	private final float landscapeWidthRatio = (float) 0.6;
	/**
	 * Share of the display height on tablets in any orientation, and of the width in portrait.
	 */
	private final float portraitRatio = (float) 0.9;
	
	private ScreenStateInterface screenState;
	Context context;

	public PendingPaymentsModal(Context context, PendingPayment pendingPaymentDetails, ScreenStateInterface presenter) {
		super();
		this.context = context;
		this.screenState= presenter;

		this.dialog = new Dialog(this.context);

		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Makes the window background transparent, so the default dialog background is not
			// drawn behind the inflated layout.
			this.dialog.getWindow().setBackgroundDrawable(
					context.getResources().getDrawable(R.color.transparent));
			
		LayoutInflater inflater =  LayoutInflater.from(this.context);
		this.dialog.setContentView(inflater.inflate(R.layout.make_payment_pending_details, null));
		
			// The views can be found only after setContentView, so binding and filling the list
			// come after it.
			bindViews();
			populateList(pendingPaymentDetails);
			cancelButton.setOnClickListener(this);
	}

	public void show() {
		
		int heightPx;
		int widthPx;
		
		Configuration config = context.getResources().getConfiguration();
		int deviceOrientation = config.orientation;
		boolean isTablet = Utils.isTablet(context);
		
			if (isTablet){
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// On a 2560 by 1600 landscape display this gives a height of 1440 and a width of
				// 2560 × 0.6 = 1536.
				heightPx = (int) (metrics.heightPixels * (portraitRatio));

				if(deviceOrientation == Configuration.ORIENTATION_PORTRAIT){
					widthPx = (int) (metrics.widthPixels * (portraitRatio));
				}else{
					widthPx = (int) (metrics.widthPixels * (landscapeWidthRatio));
				}
				this.dialog.getWindow().setLayout(widthPx, heightPx);
			}else{

				if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
					heightPx = (int) context.getResources().getDimension(
							R.dimen.simpl_content_main_layout_height)
							+ defaultOffset;
				} else {
					heightPx = (int) context.getResources().getDimension(
							R.dimen.simpl_content_main_layout_width)
							+ defaultOffset;
				}
				
				widthPx = (int) context.getResources().getDimension(
						R.dimen.simpl_content_main_layout_width)
						+ defaultOffset;
				
				// Phone-only styling: a normal typeface and the payment amount colour for the
				// title.
				titleText.setTypeface(null, Typeface.NORMAL);
				titleText.setTextColor(context.getResources().getColor(R.color.payment_amount_txt_color));
				this.dialog.getWindow().setLayout(widthPx, heightPx);
			}
			
			this.dialog.show();

	}

	public void dismiss() {
		this.dialog.dismiss();
		// Only closing through this method triggers the refresh; a dismissal that does not go
		// through it skips the presenter.
		this.screenState.refreshScreen();
	}

	public boolean isShowing() {
		return this.dialog.isShowing();
	}
	
	public void bindViews(){
		
		titleText = (TalkBackTextView) dialog.findViewById(R.id.make_payment_pending_title);
		pendingList = (ListView) dialog.findViewById(R.id.make_payment_pending_list);
		cancelButton = (Button) dialog.findViewById(R.id.pending_payment_cancel_button);

	}
	
	public void populateList(PendingPayment pendingPaymentDetails) {

		// The pending payment list is handed to the adapter as returned by the getter.
		List<PendingPaymentInfo> pendingPaymentInfos = pendingPaymentDetails.getPendingPaymentsInfo();
		PendingPaymentsAdaptor adaptor = new PendingPaymentsAdaptor(context,pendingPaymentInfos);
		pendingList.setAdapter(adaptor);
	}

	@Override
	public void onClick(View v) {
		
		// Only the cancel button has this listener, and it closes the dialog through dismiss so
		// the screen refreshes.
		if(v.getId() == R.id.pending_payment_cancel_button){
			
			dismiss();
		}
		
	}
}

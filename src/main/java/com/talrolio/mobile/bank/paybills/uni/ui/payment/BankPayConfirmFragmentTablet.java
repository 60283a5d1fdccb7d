/*
 * Shows the confirmation after a bill payment is scheduled. It takes the payment and payee from
 * the fragment arguments, or from the static savedArguments bundle when there are no arguments. It
 * then builds the list items and lets the base confirm fragment create the view. The primary
 * button goes back to the pay-bills master screen, and the action link asks for the scheduled
 * payments. onConfigurationChanged writes the current details back into the static bundle, so an
 * instance created without arguments can still show them.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentQueryType;
import com.talrolio.mobile.bank.paybills.uni.ui.BankPayBillsMasterFragment;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddManagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.ui.fragments.uni.BankOneButtonPayBillConfirmFragment;
import com.talrolio.mobile.bank.ui.table.ListItemGenerator;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.List;

public final class BankPayConfirmFragmentTablet extends BankOneButtonPayBillConfirmFragment {
	
	PaymentDetail paymentDetail;
	PayeeDetail payeeDetail;
	RelativeLayout.LayoutParams layoutParams = null;
	private View rootView = null;
	private List<ViewPagerListItem> listItems;
	/**
	 * Static, so the details written on rotation are still there for the next instance;
	 * onCreateView reads it only when there are no arguments.
	 */
	public static Bundle savedArguments = Utils.getPrimaryBundle();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListItemGenerator listItemGenerator = new ListItemGenerator(getActivity());
		// Called for its side effect of setting BankConductor.paymentStatus; the returned title is
		// discarded.
		getTitle();
		Bundle args = getArguments();
		if (args != null) {
			paymentDetail = (PaymentDetail) args.getSerializable("item");
			payeeDetail = (PayeeDetail) args.getSerializable("selected-payee");
		} else if (savedArguments!=null) {
			paymentDetail = (PaymentDetail) savedArguments.getSerializable("item");
			payeeDetail =  (PayeeDetail) savedArguments.getSerializable("selected-payee");
		}
		// Built before the base view is created, so getListItems returns these items from then on.
		listItems=listItemGenerator.createPaymentItems(paymentDetail);
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		setPrimaryButtonText(R.string.bank_pmt_make_another);
		setActionLinkText(R.string.bank_pmt_review);
			
		// Side margins come from the portrait dimension on both sides, or from separate left and
		// right landscape dimensions.
		int mode = this.getResources().getConfiguration().orientation;
		layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (mode == Configuration.ORIENTATION_PORTRAIT) {
				layoutParams.setMargins(
						(int) getResources().getDimension(
								R.dimen.deposit_progress_indicator_padding_portriat),
						0,
						(int) getResources().getDimension(
								R.dimen.deposit_progress_indicator_padding_portriat),
						0);
			} else {
				layoutParams.setMargins(
						(int) getResources().getDimension(
								R.dimen.deposit_progress_indicator_padding_landscape_left),
						0,
						(int) getResources().getDimension(
								R.dimen.deposit_progress_indicator_padding_landscape_right),
						0);
			}
			
		// The "edit mode" key changes the success note to the edited-payment text and makes it
		// visible.
		if (args != null && getArguments().containsKey("edit mode")) {
			TextView txtView = (TextView) rootView.findViewById(R.id.success_note_text);
			txtView.setText(R.string.schedule_pay_success_edit);
			txtView.setVisibility(View.VISIBLE);
		}	
		
		// Drops the scheduling screen's cached state once the payment is confirmed.
		SchedulePaymentFragmentTablet.cachedState.clear();
		HashMap<String, Object> map = new HashMap<String, Object>();
	    // The elapsed time since the schedule-transfer time is recorded as a string in the same
	    // page view as the completion-time labels.
	    final long completionTime = Utils.logElapsedTime(BankUser.instance().getScheduleTransferTime());
	    map.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_paybill_completion_time));
	    map.put(getResources().getString(R.string.context_image_size_prop), Long.toString(completionTime));	
	    map.put(getResources().getString(R.string.context_Property_pe), getResources().getString(R.string.bank_analytics_paybill_link_o));
	    map.put(getResources().getString(R.string.context_Property_pev1), getResources().getString(R.string.bank_analytics_paybill_completion_time));
	               
	    TrackingHelper.trackPageView(null,map);
		return rootView;
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.fragments.uni.BankOneButtonPayBillConfirmFragment#onPrimaryAction()
	 */
	@Override
	protected void onPrimaryAction() {
		final BankDrawerActivity activity = (BankDrawerActivity) getActivity();
        // Resets the edit flag before popping the back stack to the pay-bills master fragment.
        BankAddManagedPayeeFragmentTablet.setEditFlag(false);
        activity.popBackToFragment(BankPayBillsMasterFragment.class);
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.fragments.uni.BankOneButtonPayBillConfirmFragment#onActionLinkClick()
	 */
	@Override
	protected void onActionLinkClick() {
		// Sets the drawer's selected key to the review entry, then submits the call for scheduled
		// payments.
		BankDrawerLHNHelper.selectedKey = "billpay_review";
		BankServiceCallFactory.getPaymentsCall(BankUrlManager.getPaymentsUrl(PaymentQueryType.SCHEDULED)).submit();
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.fragments.uni.BankOneButtonPayBillConfirmFragment#getListItems()
	 */
	@Override
	protected List<ViewPagerListItem> getListItems() {
		return listItems;
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.fragments.uni.BankOneButtonPayBillConfirmFragment#getRowLayouts()
	 */
	@Override
	protected List<RelativeLayout> getRowLayouts() {
		// No custom row layouts are supplied.
		return null;
	}

	@Override
	protected String getTitle() {
		BankConductor.paymentStatus = "PaymentScheduled";
		return "Confirmation";		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Cleared first so only the current payment and payee stay in the shared bundle.
		savedArguments.clear();
		savedArguments.putSerializable("item",paymentDetail);
		savedArguments.putSerializable("selected-payee",payeeDetail);				
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases drawables and child views before rootView is dropped.
		recycleView(rootView);
        rootView = null;
	}
	
	
	/**
	 * Recursively releases the background callbacks, bitmaps and child views of the given view
	 */
	private void recycleView(final View v) {
		if (v.getBackground() != null ) {
			// Detaching the drawable's callback stops it holding a reference back to the view.
			v.getBackground().setCallback(null);
		}
		if (v instanceof ImageView) {
			((ImageView)v).setImageBitmap(null);
		} else if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++)
				recycleView(vg.getChildAt(i));
			// AdapterView does not support removeAllViews and throws
			// UnsupportedOperationException, so its children are only recycled, not removed.
			if (!(v instanceof AdapterView)) {
				vg.removeAllViews();
			}
		}
		
	}

}

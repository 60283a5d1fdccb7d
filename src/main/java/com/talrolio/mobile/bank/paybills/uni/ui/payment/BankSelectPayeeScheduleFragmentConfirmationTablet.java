/*
 * Shows a tablet payment confirmation screen for one payee. On a fresh creation it binds the
 * header views and sizes the two panels, then reads the selected payee and fills the header. It
 * then fills the drawer activity's left menu with a pay-bills menu and the right footer with
 * BankPayConfirmFragmentTablet, giving both this fragment's own arguments bundle. The restoring
 * flag and BankDrawerActivity.isPayeeNavigating both cause onCreateView to return the bare layout
 * and skip every one of these steps.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.BaseFragment;

import java.lang.reflect.Field;

public class BankSelectPayeeScheduleFragmentConfirmationTablet extends
BaseFragment {

	private View rootView;
	public static Bundle sharedArguments = Utils.getPrimaryBundle();
	private RelativeLayout payeeHeader;
	private TextView nickNameText;
	private TextView nameText;
	private TextView phoneText;
	private TextView address1Text;
	private TextView address2Text = null;
	private TextView actionLinkView;
	private ImageView ebillIcon;
	/**
	 * Stays null when the reflective lookup fails; onDetach checks for that.
	 */
	private static final Field childFragmentManagerField;
	private boolean restoring = false;
	/**
	 * Null until onCreateView reads it, and left null when no payee is found; populateDetails then
	 * hides the header.
	 */
	public PayeeDetail payee;

	static {
		Field f = null;
		try {
			f = Fragment.class.getDeclaredField("mChildFragmentManager");
			f.setAccessible(true);
		} catch (NoSuchFieldException e) {
			Log.e("LOGTAG", "Error getting mChildFragmentManager field", e);
		}
		childFragmentManagerField = f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.schedule_payment_landing_tab, null);
		if(!restoring &&!BankDrawerActivity.isPayeeNavigating){
			// bindViews has to run first, because populateDetails writes into the views it binds;
			// it also sets the panel widths.
			bindViews(); 
			// The payee is read from this fragment's arguments under "selected-payee".
			// BankPayConfirmFragmentTablet's saved bundle is used only when there are no
			// arguments at all. Arguments without the key leave payee null and hide the header.
			Bundle mArgs = this.getArguments();
			if (mArgs!=null)
			{
				payee = (PayeeDetail) mArgs.getSerializable("selected-payee");
			}
			else if (null != BankPayConfirmFragmentTablet.savedArguments)
			{
				payee = (PayeeDetail) BankPayConfirmFragmentTablet.savedArguments.getSerializable("selected-payee");
			}
			populateDetails();
			showFragments();
			return rootView;
		}else{
			return rootView;

		}


	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Only clears the flag, so the next recreation builds the screen again.
		if (restoring) 
		{
			restoring = false;
		}
	}


	private void populateDetails() {		
		// Fills only the fields that are present; when the phone or street is null, those views
		// keep whatever the layout holds.
		if (payee != null) {
			payeeHeader.setVisibility(View.VISIBLE);
			nickNameText.setText(payee.nickName);
			nameText.setText(payee.name);

			if(payee.phone != null)
			{
				phoneText.setText(BankStringFormatter.formatPhoneNumber(payee.phone.formatted));
			}

			if(payee.address != null && payee.address.streetAddress != null)
			{
				address1Text.setText(payee.address.streetAddress);
			}
			// With an extended address the second line holds two lines, for example "Suite
			// 5\nSpringfield, IL 62701"; without one it holds only "Springfield, IL 62701".
			if(payee.address != null && payee.address.extendedAddress != null)
			{
				address2Text.setText(payee.address.extendedAddress+"\n"+payee.address.locality+", "+payee.address.region+" "+payee.address.postalCode);
			}
			else if(payee.address != null)
			{
				address2Text.setText(payee.address.locality+", "+payee.address.region+" "+payee.address.postalCode);
			}

			// The page view recorded depends on whether the payee has eBills: ebills_confirm when
			// it does, paybills_confirm when it does not.
			if(payee.hasEBills()){
				ebillIcon.setVisibility(View.VISIBLE);
				BankTrackingHelper.trackPageById(R.string.ebills_confirm);
			}
			else{
				ebillIcon.setVisibility(View.GONE);
				BankTrackingHelper.trackPageById(R.string.paybills_confirm);
			}
		} else {
			payeeHeader.setVisibility(View.GONE);
		}

	}

	/**
	 * Both new fragments receive the same arguments bundle object. Any exception, such as a host
	 * that is not a BankDrawerActivity, is printed and swallowed, and neither panel is replaced.
	 */
	private void showFragments() {
		try {
			//Left Side Widget

			BankPayBillsTablet paybillsmenu = new BankPayBillsTablet();
			paybillsmenu.setArguments(this.getArguments());
			((BankDrawerActivity) getActivity()).replaceLeftMenu(paybillsmenu);

			//Right Side widget
			final BankPayConfirmFragmentTablet fragmentBillConfirmation = new BankPayConfirmFragmentTablet();
			fragmentBillConfirmation.setArguments(this.getArguments());
			((BankDrawerActivity) getActivity())
			.replaceRightMenuFooter(fragmentBillConfirmation);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	private void bindViews(){

		payeeHeader = (RelativeLayout) rootView
				.findViewById(R.id.relative_header_payee_right_side);

		actionLinkView = (TextView) rootView.findViewById(R.id.actionLink);
		actionLinkView.setVisibility(View.GONE);

		nickNameText = (TextView) rootView
				.findViewById(R.id.bank_payee_nick_name);
		nameText = (TextView) rootView.findViewById(R.id.bank_payee_name_text);
		phoneText = (TextView) rootView
				.findViewById(R.id.bank_payee_phone_number_text);
		address1Text = (TextView) rootView
				.findViewById(R.id.bank_payee_address_text1);
		address2Text = (TextView) rootView
				.findViewById(R.id.bank_payee_address_text2);
		ebillIcon = (ImageView) rootView.findViewById(R.id.bank_payee_ebill_icon);

		int orientation = getResources().getConfiguration().orientation;

		View leftMenu = rootView.findViewById(R.id.navigation_content_payee_left_menu);
		ViewGroup.LayoutParams llp = leftMenu.getLayoutParams();
		View mainPage = rootView.findViewById(R.id.main_layout_scroll_payee);
		ViewGroup.LayoutParams rlp = mainPage.getLayoutParams();
		// Worked example: a 1280 px landscape width gives 384 px left and 896 px main; an 800 px
		// portrait width gives 336 px and 400 px, leaving 8 percent unassigned; the int casts
		// truncate.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			llp.width = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*0.3);
			leftMenu.setLayoutParams(llp);
			rlp.width = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*0.7);
			mainPage.setLayoutParams(rlp);
		}
		else {
			llp.width = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*0.42);
			leftMenu.setLayoutParams(llp);
			rlp.width = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*0.5);
			mainPage.setLayoutParams(rlp);
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.pay_bill_manage;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwelve;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirteen ;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only calls the superclass; no flag is set for onResume here.
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onDetach() {
		super.onDetach();

		if (childFragmentManagerField != null) {
			try {
				// Resets the support library Fragment's private child fragment manager field to
				// null after detaching; a failure is only logged.
				childFragmentManagerField.set(this, null);

			} catch (Exception e) {
				Log.e("LOGTAG", "Error setting mChildFragmentManager field", e);
			}
		}
	}

	/**
	 * Must be called before the view is recreated so that onCreateView skips building the screen.
	 */
	public void setRestoring(boolean restoring) {
		this.restoring = restoring;
	}
}

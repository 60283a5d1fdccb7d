/*
 * Runs the tablet screen for adding a managed payee. On a fresh creation it puts a new pay-bills
 * menu into the drawer activity's left menu and an add-payee form into its right header, then
 * splits the screen width between the two panels. onResume saves the left menu's selection as
 * initialKey. isModalShowing compares that saved key with the current selection to decide whether
 * a back press must ask for confirmation. The static sharedArguments bundle carries the form's
 * arguments between instances and into the cancel dialog's OK listener, which either rebuilds the
 * add-payee panels or switches to the schedule-payment screen.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.paybills.uni.BankReviewPaymentsFragment;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddManagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;

import java.lang.reflect.Field;

public class BankSelectPayeeManagedFrgamentTablet extends BaseFragment implements ShowModalInterface, FragmentOnBackPressed{

	private View rootView;
	/**
	 * Static, so every instance and the OK listener share it; it is replaced by a fragment's
	 * arguments only while empty, so an earlier non-empty bundle is kept over newer arguments.
	 */
	public static Bundle sharedArguments = Utils.getPrimaryBundle();
	TextView errorMessageView;
	Fragment previousFragment = null;
	/**
	 * Captured in onResume and compared in isModalShowing with currentKey, which is read at
	 * back-press time; both start empty.
	 */
	private String initialKey = "";
	private String currentKey = "";
	/**
	 * Stays null when the reflective lookup fails, and onDetach checks for that before using it.
	 */
	private static final Field childFragmentManagerField;
	/**
	 * Set through setRestoring; while true, onCreateView returns the bare layout and the next
	 * onResume only clears the flag instead of saving initialKey.
	 */
	private boolean restoring = false;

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
		rootView = inflater.inflate(R.layout.schedule_payment_multiple_tab, null);
		// Panels are built only on a fresh start; when restoring or while the drawer activity
		// reports payee navigation, the inflated layout is returned without views bound or menus
		// replaced.
		if(!restoring &&!BankDrawerActivity.isPayeeNavigating){


			errorMessageView = (TextView) rootView.findViewById(R.id.error_msg_payee);
			if (sharedArguments.isEmpty()){
				sharedArguments = this.getArguments();
			}
			this.showFragments();
			this.sizePanels();
			return rootView;
		}
		else{
			return rootView;
		}


	}

	@Override
	public void onResume() 
	{
		super.onResume();

		if (restoring) 
		{
			restoring = false;
		}
		else
		{
			try {
				// Right after a configuration change the saved initialKey is kept rather than read
				// again from the rebuilt menu; the flag is then cleared so the next resume reads
				// it again.
				if (!BankConductor.configurationChanged) {
					if(((BankDrawerActivity) getActivity()) != null) {
						previousFragment = ((BankDrawerActivity) getActivity()).getLeftMenuFragment();
					}
					if(previousFragment instanceof BankPayBillsTablet)
					{
						initialKey = ((BankPayBillsTablet)previousFragment).getSelectionState();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			BankConductor.configurationChanged = false;
		}


	}

	/**
	 * Each call creates new left and right fragments; any exception, such as a ClassCastException
	 * when the host is not a BankDrawerActivity, is printed and swallowed, and the panels stay as
	 * they were.
	 */
	void showFragments() {
		try {
			BankPayBillsTablet paybillsmenu = new BankPayBillsTablet();
			((BankDrawerActivity) getActivity()).replaceLeftMenu(paybillsmenu);
			BankAddManagedPayeeFragmentTablet addManagedPayee = new BankAddManagedPayeeFragmentTablet();
			addManagedPayee.setArguments(sharedArguments);
			((BankDrawerActivity) getActivity()).replaceRightMenuHeader(addManagedPayee);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	void sizePanels(){
		RelativeLayout paymentContent = (RelativeLayout) rootView.findViewById(R.id.main_payment_content);
		final Button payNow = (Button) rootView.findViewById(R.id.pay_now);
		// Registers the content layout with BankConductor and wires the pay-now button before
		// sizing, so a rebuild from the cancel dialog also renews both.
		BankConductor.setPaymentContentLayout(paymentContent);
		payNow.setOnClickListener(new PayNowClickListener(this));

		// Split the screen width between the left menu and the main page
		View leftMenu = rootView.findViewById(R.id.navigation_content_payee_left_menu);
		ViewGroup.LayoutParams llp = leftMenu.getLayoutParams();
		View mainPage = rootView.findViewById(R.id.main_layout_scroll_payee);
		ViewGroup.LayoutParams rlp = mainPage.getLayoutParams();

		Configuration config = getResources().getConfiguration();
		// Worked example: a 1280 px landscape width gives 384 px left and 896 px main, which fills
		// the screen; an 800 px portrait width gives 336 px and 400 px, which is 92 percent; the
		// int casts truncate.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
		super.onConfigurationChanged(newConfig);
		// onResume reads this flag to skip saving initialKey again.
		BankConductor.configurationChanged =true;
	}

	/**
	 * isAddPayee reaches the OK listener as resetToDefaul and selects which branch it takes; args
	 * is used only by the branch that goes to the schedule screen.
	 */
	public void cancel(boolean isAddPayee,Bundle args){
		final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal((BankDrawerActivity) this.getActivity());
		modal.setTitle(R.string.bank_cancel_title);
		modal.setContent(R.string.bank_cancel_msg);
		modal.hideNeedHelp();
		modal.setOkButtonText(R.string.schedule_pay_cancel_button_confirm);
		modal.setCancelButtonText(R.string.cancel_text);
		modal.getOkButton().setOnClickListener(new CancelDialogOkClickListener(this, isAddPayee, args));

		modal.getCancelButton().setOnClickListener(new CancelDialogCancelClickListener(this));
		showCustomAlertDialog(modal);

		return;
	}

	/**
	 * Returns whether going back needs a confirmation: false when there is no right-header
	 * fragment, true when the left-menu selection changed since onResume, otherwise the form's
	 * isFormValid result; the header fragment is cast to the add-payee type.
	 */
	@Override
	public boolean isModalShowing() {
		if (((BankDrawerActivity) getActivity()) != null) {
			previousFragment = ((BankDrawerActivity) getActivity()).getLeftMenuFragment();
		}
		if(previousFragment instanceof BankPayBillsTablet)
		{
			currentKey = ((BankPayBillsTablet)previousFragment).getSelectionState();
		}
		final BankAddManagedPayeeFragmentTablet payeeObj = (BankAddManagedPayeeFragmentTablet) ((BankDrawerActivity) getActivity()).getRightMenuHeaderFragment();
		if(payeeObj == null) {
			return false;
		}
		// The payee state must be pushed before isFormValid is asked.
		payeeObj.setPayeeState(BankConductor.managedPayeeState);
		// For example, initialKey "A" and currentKey "B" give true without asking the form.
		if(initialKey.equals(currentKey))
		{	
			return payeeObj.isFormValid();
		}
		else
		{
			return true;
		}
	}

	@Override
	public boolean isBackPressDisabled() {
		return false;
	}

	@Override
	public void onBackPressed() {

		// In both branches an AreYouSureGoBackModal is created; only the confirming branch shows
		// it, and the other navigates back at once.
		if(isModalShowing())
		{	
			final AreYouSureGoBackModal areYouSureModal = new AreYouSureGoBackModal(this);
			areYouSureModal.setBodyTextId( R.string.are_you_sure_cancel_body);
			areYouSureModal.showDialog();
		}
		else
		{
			final AreYouSureGoBackModal areYouSureModal = new AreYouSureGoBackModal(this);
			areYouSureModal.navigateBack();
		}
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
	 * Must be called before the view is recreated, because onCreateView and onResume read the
	 * flag.
	 */
	public void setRestoring(boolean restoring) {
		this.restoring = restoring;
	}

	static class PayNowClickListener implements android.view.View.OnClickListener {

		final BankSelectPayeeManagedFrgamentTablet outer;

		PayNowClickListener(BankSelectPayeeManagedFrgamentTablet banksPayeeMgrF)
		{
			super();
			outer = banksPayeeMgrF;
		}

		@Override
		public void onClick(View v)
		{

			// 0 is View.VISIBLE; this reveals the error text bound in onCreateView and records an
			// incomplete-payment page view.
			outer.errorMessageView.setVisibility(0);
			com.talrolio.mobile.analytics.BankTrackingHelper.trackPageById(R.string.paybills_incomplete);
			return;
		}

	}

	static class  CancelDialogOkClickListener implements android.view.View.OnClickListener {

		final BankSelectPayeeManagedFrgamentTablet outer;
		final boolean resetToDefaul;
		final Bundle args;

		CancelDialogOkClickListener(BankSelectPayeeManagedFrgamentTablet banksPayeeMgrF, boolean resetToDefaul,Bundle arguments)
		{
			super();
			outer = banksPayeeMgrF;
			this.resetToDefaul = resetToDefaul;
			args = arguments;
		}

		@Override
		public void onClick(View v)
		{

			// Rebuilds the add-payee screen in place, calling sizePanels before showFragments,
			// which is the reverse of onCreateView's order, and marks the add-payee flow in
			// BankConductor.
			if(resetToDefaul){
				if (BankSelectPayeeManagedFrgamentTablet.sharedArguments.isEmpty()){
					BankSelectPayeeManagedFrgamentTablet.sharedArguments = outer.getArguments();
				}
				BankConductor.isAddPayeeFlow = true;
				outer.sizePanels();
				outer.showFragments();
			}else{
				// Switches to the schedule-payment flow: clears that screen's and
				// SchedulePaymentFragmentTablet's static bundles, then shows a new select-payee
				// fragment carrying args.
				BankReviewPaymentsFragment.reloadRequired = false;
				BankConductor.isSchedulePaymentFlow = true;
				BankConductor.isAddPayeeFlow = false;
				BankSelectPayeeScheduleFragmentTablet.sharedArguments.clear();
				final BankSelectPayeeScheduleFragmentTablet selectPayeeObj = new BankSelectPayeeScheduleFragmentTablet();
				selectPayeeObj.setArguments(args);
				SchedulePaymentFragmentTablet.paymentArguments.clear();
				BankTrackingHelper.trackPage(selectPayeeObj.getClass().getSimpleName());
				((BankDrawerActivity)outer.getActivity()).makeFragmentVisible(selectPayeeObj);
			}

			// Runs after either branch, so the modal is cleared whichever action was taken.
			DiscoverModalManager.clearActiveModal();
		}

	}

	static class CancelDialogCancelClickListener implements android.view.View.OnClickListener {

		final BankSelectPayeeManagedFrgamentTablet outer;

		CancelDialogCancelClickListener(BankSelectPayeeManagedFrgamentTablet banksPayeeMgrF){
			super();
			outer = banksPayeeMgrF;
		}

		@Override
		public void onClick(View v){
			DiscoverModalManager.clearActiveModal();
		}

	}
}

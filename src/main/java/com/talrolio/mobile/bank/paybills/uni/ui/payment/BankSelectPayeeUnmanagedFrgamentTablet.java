/*
 * Builds the tablet screen for paying an unmanaged payee. It inflates the multi-payment layout,
 * sizes the left and right panes by orientation, and loads a new BankPayBillsTablet into the left
 * menu and a BankAddUnmanagedPayeeFragmentTablet into the right header, using the shared
 * payeeArguments bundle. onResume records the left pane's selection state as a baseline, and
 * isModalShowing compares it with the current state and checks the payee form. onBackPressed uses
 * that result to either ask for confirmation or go straight back. cancel asks first, then either
 * rebuilds the add payee screen or resets the shared schedule state and opens the schedule payee
 * screen.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddUnmanagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;

import java.lang.reflect.Field;

public class BankSelectPayeeUnmanagedFrgamentTablet extends BaseFragment
		implements ShowModalInterface,FragmentOnBackPressed {

	/**
	 * Static, so one bundle is shared by every instance. It starts from Utils.getPrimaryBundle()
	 * and is replaced by this fragment's arguments only when empty, so a non-empty bundle left by
	 * an earlier screen is reused as is.
	 */
	public static Bundle payeeArguments = Utils.getPrimaryBundle();
	TextView errorMessage;
	private View contentView;
	Fragment payBillsFragment = null;
	/**
	 * Baseline taken in onResume; isModalShowing fills currentPayBillsState and treats any
	 * difference from this value as a change.
	 */
	private String originalPayBillsState = "";
	private String currentPayBillsState = "";
	/**
	 * Reflective handle on the support Fragment's private child fragment manager, resolved once at
	 * class load. It stays null if the field is not found, and onDetach then skips clearing it.
	 */
	private static final Field childFragmentManagerField;
	static {
		Field f = null;
		try {
			f = Fragment.class.getDeclaredField("mChildFragmentManager");
			// The field is private, so access must be opened before onDetach can write it.
			f.setAccessible(true);
		} catch (NoSuchFieldException e) {
			Log.e("LOGTAG",
					"Error getting mChildFragmentManager field", e);
		}
		childFragmentManagerField = f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		System.out.println("unmanage1********");
		contentView = inflater.inflate(R.layout.schedule_payment_multiple_tab,
				null);


		// When skipContent is set or the drawer is navigating to a payee, only the bare layout is
		// returned. There is then no error view, no pay handler, no pane sizing and no child
		// fragments, and errorMessage stays null.
		if (!skipContent && !BankDrawerActivity.isPayeeNavigating) {
			errorMessage = (TextView) contentView
					.findViewById(R.id.error_msg_payee);

			if(payeeArguments.isEmpty()){
				payeeArguments = getArguments();
			}
			System.out.println("unmanage2********");
			setupLayout();
			System.out.println("unmanage3********");
			showAddPayeeScreen();
			System.out.println("unmanage6********");
			return contentView;

		} else {
			return contentView;
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		System.out.println("unmanage7********");
		try{
			// After a rotation, onConfigurationChanged has set this flag, so the baseline from
			// before the rotation is kept instead of being retaken from the rebuilt left pane. The
			// flag is cleared below, so the next resume captures the baseline again.
			if(!BankConductor.configurationChanged){
				if (getActivity() != null)
					payBillsFragment = ((BankDrawerActivity) getActivity()).getLeftMenuFragment();
				// Only a BankPayBillsTablet exposes a selection state; with any other fragment the
				// baseline keeps its previous value, "" at first.
				if (payBillsFragment instanceof BankPayBillsTablet) {
					originalPayBillsState = ((BankPayBillsTablet) payBillsFragment).getSelectionState();
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		BankConductor.configurationChanged = false;
		System.out.println("unmanage8********");
	}
	final void setupLayout() {

		final RelativeLayout mainContent = ((RelativeLayout) contentView.findViewById(R.id.main_payment_content));
		final Button payment = ((Button) contentView.findViewById(R.id.pay_now));

		BankConductor.setPaymentContentLayout(mainContent);
		payment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pressing pay on this screen only reveals the error message and tracks the
				// incomplete page; no payment is submitted here.
				errorMessage.setVisibility(View.VISIBLE);
				BankTrackingHelper.trackPageById(R.string.paybills_incomplete);
			}
		});
		int orientation = getResources().getConfiguration().orientation;

		View view = contentView.findViewById(R.id.navigation_content_payee_left_menu);
		LayoutParams lp = view.getLayoutParams();
		View view2 = contentView.findViewById(R.id.main_layout_scroll_payee);
		LayoutParams lc = view2.getLayoutParams();

		// Widths come from the display width and are truncated by the int cast. On a 1280 px
		// landscape display the left pane gets 384 and the right 896; on an 800 px portrait
		// display they get 336 and 400.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			lp.width = (int) (getActivity().getWindowManager().getDefaultDisplay()
							.getWidth() * .30);
			view.setLayoutParams(lp);
			lc.width = (int) (getActivity().getWindowManager().getDefaultDisplay()
			.getWidth() * .70);
			view2.setLayoutParams(lc);
		}else
		{
			lp.width = (int) (getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() * .42);
			view.setLayoutParams(lp);
			lc.width = (int) (getActivity().getWindowManager().getDefaultDisplay()
							.getWidth() * .50);
			view2.setLayoutParams(lc);
		}

	}

	/**
	 * Each call puts new instances into both panes, so any state held by the previous list or
	 * payee form is dropped. If the activity is null, or replaceLeftMenu throws, the exception is
	 * printed and the right header is not replaced.
	 */
	final void showAddPayeeScreen(){
		try {

			BankPayBillsTablet payBillsLanding = new BankPayBillsTablet();
			BankDrawerActivity sca = (BankDrawerActivity) this.getActivity();
			sca.replaceLeftMenu(payBillsLanding);
			System.out.println("unmanage4********");
			BankAddUnmanagedPayeeFragmentTablet payeeFragmentTablet = new BankAddUnmanagedPayeeFragmentTablet();
			payeeFragmentTablet.setArguments(payeeArguments);
			sca.replaceRightMenuHeader(payeeFragmentTablet);
			System.out.println("unmanage5********");

		} catch (Exception e) {
			e.printStackTrace();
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
		return BankMenuItemLocationIndex.menuLocationThirteen;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Read and cleared by onResume so the selection baseline survives the rotation.
		BankConductor.configurationChanged = true;
	}

	// Asks for confirmation, then either reloads the add payee screen or goes to the schedule payee screen
	public void cancel(final boolean showAddPayee,
			final Bundle payeeBundle) {

		// The modal is built on the drawer activity, so this must only be called while attached to
		// a BankDrawerActivity.
		final BankCustomTwoButtonModal cancelModal = new BankCustomTwoButtonModal(
				(BankDrawerActivity) getActivity());

		cancelModal.setTitle(R.string.bank_cancel_title);
		cancelModal.setContent(R.string.bank_cancel_msg);
		cancelModal.hideNeedHelp();
		cancelModal.setOkButtonText(R.string.schedule_pay_cancel_button_confirm);
		cancelModal.setCancelButtonText(R.string.cancel_text);
		cancelModal.getOkButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// True rebuilds both panes with the shared arguments. False switches the
					// conductor flags to the schedule flow and clears the schedule screen's shared
					// arguments and cached payment data, so that screen starts only from
					// payeeBundle.
					if (showAddPayee) {
						if(payeeArguments.isEmpty()){
							payeeArguments = getArguments();
						}
						setupLayout();
						showAddPayeeScreen();
					} else {
						BankReviewPaymentsFragment.reloadRequired = false;
						BankConductor.isScheduleFlow = true;
						BankConductor.isUnmanagedFlow = false;
						BankSelectPayeeScheduleFragmentTablet.sharedArguments.clear();
						BankSelectPayeeScheduleFragmentTablet fragment = new BankSelectPayeeScheduleFragmentTablet();
						fragment.setArguments(payeeBundle);
						SchedulePaymentFragmentTablet.cachedPaymentData.clear();
						BankTrackingHelper.trackPage(fragment.getClass().getSimpleName());
						((BankDrawerActivity) getActivity()).makeFragmentVisible(fragment);
					}
				// Runs after either branch, so the modal is dismissed once the chosen action has
				// started.
				DiscoverModalManager.clearActiveModal();

			}
		});

		cancelModal.getCancelButton().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						DiscoverModalManager.clearActiveModal();
					}
				});

		showCustomAlertDialog(cancelModal);
	}
	@Override
	public boolean isModalShowing() {
		if (getActivity() != null)
			payBillsFragment = ((BankDrawerActivity) getActivity()).getLeftMenuFragment();
		if (payBillsFragment instanceof BankPayBillsTablet) {
			currentPayBillsState = ((BankPayBillsTablet) payBillsFragment).getSelectionState();
		}
		// The right header is cast to the unmanaged payee form. A null header means there is
		// nothing to protect, so back navigation goes ahead without a prompt.
		BankAddUnmanagedPayeeFragmentTablet tabletPayeeFragment = ((BankAddUnmanagedPayeeFragmentTablet) ((BankDrawerActivity) getActivity())
				.getRightMenuHeaderFragment());
		if (tabletPayeeFragment == null) {
			return false;
		}
		// Loads the conductor's unmanaged payee bundle into the form before its validity is
		// checked.
		tabletPayeeFragment
		.loadItemFromBundle(BankConductor.unmanagedPayeeBundle);

		// For example, with baseline "A", current "A" and an invalid form, this returns false and
		// back goes straight through; a changed selection or a valid form returns true and
		// triggers the prompt.
		return !originalPayBillsState.equals(currentPayBillsState)|| (tabletPayeeFragment.isFormValid()) ;
	}
	@Override
	public boolean isBackPressDisabled() {
		return false;
	}
	@Override
	public void onBackPressed() {
		// Both paths go through AreYouSureGoBackModal: with changes it shows the cancel
		// confirmation text, otherwise it navigates back at once.
		if (isModalShowing()) {
			AreYouSureGoBackModal areYouSureGoBackModal = new AreYouSureGoBackModal(
					this);
			areYouSureGoBackModal
			.setBodyTextId(R.string.are_you_sure_cancel_body);
			areYouSureGoBackModal.showDialog();
		} else {
			AreYouSureGoBackModal areYouSureGoBackModal = new AreYouSureGoBackModal(
					this);
			areYouSureGoBackModal.navigateBack();
		}

	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a detached fragment does not keep a stale one
		if (childFragmentManagerField != null) {
			try {
				childFragmentManagerField.set(this, null);
			} catch (Exception e) {
				Log.e("LOGTAG", "Error setting mChildFragmentManager field", e);
			}
		}
	}
	/**
	 * Read only in onCreateView, so it must be set before the view is created to have any effect.
	 */
	private boolean skipContent = false;

	public void setSkipContent(final boolean skipContent) {
		this.skipContent = skipContent;
	}
}

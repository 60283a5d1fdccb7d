/*
 * Shows one payee's details in a tablet split view and installs a pay bills pane on the left and a
 * schedule payment pane on the right of the hosting drawer activity. A static bundle carries the
 * selected payee and flags across recreation: view creation falls back to the fragment arguments
 * when it is empty, binding reads it to fill the header, and the same bundle is handed to the
 * schedule pane. Resume records the left pane's selection state as a baseline, and the change
 * check compares against it and the right pane's edits so back and cancel can ask for
 * confirmation. A configuration change rewrites the bundle so the next creation rebinds the same
 * payee.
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
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddManagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddUnmanagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Tablet fragment that shows the selected payee's details and hosts the
 * pay bills and schedule payment panes.
 */
public class BankSelectPayeeScheduleFragmentTablet extends BaseFragment implements ShowModalInterface, FragmentOnBackPressed {
	public PayeeDetail selectedPayee;
	public PaymentDetail selectedPayment;
	private ImageView ebillIconView;
	TextView dueView;
	TextView dueLabelView;
	TextView dueAmountView;
	TextView dueAmountLabelView;
	private TextView nickNameView;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView streetAddressView;
	private View rootView;
	private TextView startPayeeView;
	private StatusMessageView statusMessageView;
	public boolean payeeUpdated;
	public boolean payNowButton;
	private RelativeLayout rightSideLayout;
	private TextView actionLinkView;
	/**
	 * Static, so every instance and any later recreation reads the same bundle;
	 * onConfigurationChanged clears and refills it, and it may be replaced by reference with this
	 * fragment's arguments.
	 */
	public static Bundle sharedArguments = new Bundle();
	
	Fragment currentFragment=null;
	private TextView cityStateZipView = null;
	
	/**
	 * Baseline selection state of the left pane, recorded in onResume; both state strings start
	 * empty, so they compare equal until one is read.
	 */
	private String initialPayBillsState="";
	private String currentPayBillsState="";
	/**
	 * Set through setIgnoreResume; while true, onCreateView returns the bare layout without
	 * looking up views or binding, and the next onResume clears it and does nothing else.
	 */
	private boolean ignoreResume=false;
	
	/**
     * This method is used to inflate and instantiate the view.
     * 
     * @param container
     *            : Type - ViewGroup. ViewGroup is the parent view that the
     *            fragments UI should be attached to.
     * @param inflater
     *            : Type - LayoutInflater. The LayoutInflater object that can be
     *            used to inflate any views in the fragment.
     * @param savedInstanceState
     *            : Type - Bundle. If the fragment is being re-created from a
     *            previous saved state, this is the state.
     * @return view : The rootView which holds the inflated XML which will be
     *         displayed.
     */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.schedule_payment_landing_tab, null);
		// On this path the view fields are not looked up again, so they keep whatever they
		// referenced before.
		if (ignoreResume || BankDrawerActivity.skipFragmentSetup) {
			return rootView;
		} else {
			findViews();

			// A bundle left by a configuration change or by another instance takes precedence over
			// this instance's own arguments; only an empty one is replaced.
			if (sharedArguments.isEmpty()) {
				sharedArguments = getArguments();
			}
			// Binding runs first because showScheduleFragments hands sharedArguments to the
			// schedule pane, so the bundle must already be resolved.
			bindPayeeDetails();
			showScheduleFragments();
			return rootView;
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The skip applies to a single resume only, since the flag is cleared here.
		if (ignoreResume)
		{
			ignoreResume = false;
			return;
		}
		else
		{
			 
			try {
				// The baseline is recorded only on a resume that follows no rotation, so after a
				// rotation the earlier baseline is kept and unsaved changes still count.
				if (BankConductor.configurationChanged==false) {
					
					if ((BankDrawerActivity) this.getActivity() != null) 
						currentFragment = ((BankDrawerActivity) this.getActivity()).getLeftFragment();
					
					// If the left pane is not a BankPayBillsTablet, the baseline keeps its
					// previous value.
					if (currentFragment instanceof BankPayBillsTablet)
						initialPayBillsState = ((BankPayBillsTablet) currentFragment).getSelectionState();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// currentFragment is reused here for the right pane, which is refreshed when it is a
			// schedule pane.
			if ((BankDrawerActivity) this.getActivity() != null) 
				currentFragment = ((BankDrawerActivity) this.getActivity()).getRightFragment();
			
			if (currentFragment instanceof SchedulePaymentFragmentTablet)
				((SchedulePaymentFragmentTablet) currentFragment).refresh();
			
			// Resets the flag that onConfigurationChanged set, so the next resume records a fresh
			// baseline.
			BankConductor.configurationChanged = false;
		}
	}

	/**
	 * Reads the shared arguments, shows any confirmation message and fills the
	 * payee detail views.
	 */
	final void bindPayeeDetails() {
		// The "updatePayee" key marks a return from adding or editing a payee: it forces
		// payNowButton on, picks the updated or added confirmation text, and is removed so the
		// message appears once per bundle.
		if(sharedArguments.containsKey("updatePayee")){
			payNowButton=true;
			payeeUpdated = sharedArguments.getBoolean("updatePayee");
			if(payeeUpdated&& statusMessageView!=null){
				statusMessageView.setText(R.string.bank_updated_confirm, false);
				
			}else{
				statusMessageView.setText(R.string.bank_add_confirm, false);
				statusMessageView.getSatusText().setTextColor(getResources().getColor(R.color.green_color));
			}
			sharedArguments.remove("updatePayee");
			// The confirmation stays up for 5000 ms, that is five seconds.
			statusMessageView.showForDuration(5000);
			statusMessageView.hideStatusImage();
			payeeUpdated=false;
		}
		// An explicit "pay_now_button" value overrides the true set by the update branch above.
		if(sharedArguments.containsKey("pay_now_button")){
			payNowButton = sharedArguments.getBoolean("pay_now_button");
		}
		// A payee stored under "selected-payee" wins; otherwise a payment under "item" has its
		// payee resolved from the cached list. If neither is present, selectedPayee keeps its
		// previous value.
		if(	sharedArguments.getSerializable("selected-payee") instanceof PayeeDetail ){
			selectedPayee = (PayeeDetail)sharedArguments.getSerializable("selected-payee");
		}else if (sharedArguments.getSerializable("item") instanceof PaymentDetail){
			selectedPayment = (PaymentDetail) sharedArguments.getSerializable("item");
			selectedPayee = findPayeeForPayment(selectedPayment);
		}
		// With no payee the whole right-side header is hidden.
		if (selectedPayee != null) {
			rightSideLayout.setVisibility(View.VISIBLE);
			
			if (selectedPayee.nickName != null) {
				nickNameView.setText(selectedPayee.nickName);
			}
			
			if (selectedPayee.name != null) {
				nameView.setText(selectedPayee.name);
			}
			
			// A number already containing a hyphen, such as 555-123-4567, is shown unchanged;
			// anything else goes through the phone formatter.
			if (selectedPayee.phone.formatted.contains("-")) {
				phoneView.setText(selectedPayee.phone.formatted);
			} else {
				phoneView.setText(BankStringFormatter.formatPhoneNumber(selectedPayee.phone.formatted));
			}
			
			if (selectedPayee.address != null) {
				addressView.setVisibility(View.VISIBLE);

				// Three address cases: a street line shows it and a city line; no street but an
				// extended line puts the extended line and the city line together in the second
				// view; neither shows only the city line.
				if (selectedPayee.address.streetAddress != null) {
					streetAddressView.setVisibility(View.VISIBLE);
					streetAddressView.setText(selectedPayee.address.streetAddress);
				} else if (selectedPayee.address.extendedAddress != null) {
					cityStateZipView.setText(selectedPayee.address.extendedAddress+"\n"+ selectedPayee.address.locality + ", "
							+ selectedPayee.address.region + " "
							+ selectedPayee.address.postalCode);
				}

				// For locality Springfield, region IL and postal code 62701 the city line reads
				// "Springfield, IL 62701".
				if (selectedPayee.address.streetAddress != null || selectedPayee.address.extendedAddress == null) {
					cityStateZipView.setText(selectedPayee.address.locality + ", "
									+ selectedPayee.address.region + " "
									+ selectedPayee.address.postalCode);
				}

				cityStateZipView.setVisibility(View.VISIBLE);

			} else {
				addressView.setVisibility(View.GONE);
				streetAddressView.setVisibility(View.GONE);
				cityStateZipView.setVisibility(View.GONE);

			}

			// Only the first e-bill's due date and minimum amount due are shown.
			if (selectedPayee.hasEBills()) {
				dueView.setVisibility(View.VISIBLE);
				dueLabelView.setVisibility(View.VISIBLE);
				dueAmountView.setVisibility(View.VISIBLE);
				dueAmountLabelView.setVisibility(View.VISIBLE);
				
				dueLabelView.setText(BankStringFormatter.formatDate(selectedPayee.eBills.get(0).dueDate));
				dueAmountLabelView.setText(selectedPayee.eBills.get(0).minimumAmountDue.formatted);
				ebillIconView.setVisibility(View.VISIBLE);
			} else {
				dueView.setVisibility(View.GONE);
				dueLabelView.setVisibility(View.GONE);
				dueAmountView.setVisibility(View.GONE);
				dueAmountLabelView.setVisibility(View.GONE);
				ebillIconView.setVisibility(View.GONE);
			}
			
		} else {
			rightSideLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear scan of the payee list cached on the BankUser singleton, comparing ids with equals;
	 * returns the first match, or null when the list is null, empty or has no match.
	 */
	public PayeeDetail findPayeeForPayment(PaymentDetail payment) {
		PayeeDetail matching = null;
		List<PayeeDetail> payees = BankUser.instance().getPayees().payees;
		if (payees == null || payees.isEmpty()) {
			return matching;
		} else {
			for (final PayeeDetail p : payees) {
				if (p.id.equals(payment.payee.id)) {
					matching = p;
					break;
				}
			}
		}
		return matching;
	}
	
	/**
	 * Fresh pane instances are created on each call; only the right pane receives sharedArguments.
	 * Any exception, such as a host that is not a BankDrawerActivity, is printed and swallowed.
	 */
	final void showScheduleFragments() {
		try {
			BankPayBillsTablet payFragTab = new BankPayBillsTablet();
			((BankDrawerActivity) this.getActivity()).setLeftFragment(payFragTab);

			SchedulePaymentFragmentTablet schFrgTab = new SchedulePaymentFragmentTablet();
			schFrgTab.setArguments(sharedArguments);

			((BankDrawerActivity) this.getActivity()).setRightFragment(schFrgTab);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method finds and references all the view objects required for this
	 * view.
	 */
	private void findViews() {
		
		rightSideLayout = (RelativeLayout) rootView.findViewById(R.id.relative_header_payee_right_side);
		startPayeeView = (TextView) rootView.findViewById(R.id.bank_start_payee);
		nickNameView = (TextView) rootView.findViewById(R.id.bank_payee_nick_name);
		nameView = (TextView) rootView.findViewById(R.id.bank_payee_name_text);
		phoneView = (TextView) rootView.findViewById(R.id.bank_payee_phone_number_text);
		addressView = (TextView) rootView.findViewById(R.id.bank_payee_address);
		streetAddressView = (TextView) rootView.findViewById(R.id.bank_payee_address_text1);
		cityStateZipView = (TextView) rootView.findViewById(R.id.bank_payee_address_text2);
		ebillIconView = (ImageView) rootView.findViewById(R.id.bank_payee_ebill_icon);
		actionLinkView = (TextView) rootView.findViewById(R.id.actionLink);
		dueView = (TextView) rootView.findViewById(R.id.bank_payee_due);
		dueLabelView = (TextView) rootView.findViewById(R.id.bank_payee_due_text);
		dueAmountView = (TextView) rootView.findViewById(R.id.bank_payee_due_amount);
		dueAmountLabelView = (TextView) rootView.findViewById(R.id.bank_payee_due_amount_text);
		statusMessageView=(StatusMessageView)rootView.findViewById(R.id.bank_confirm_payee);
		
		
		// Panes are sized as fractions of the display width, truncated by the int cast: landscape
		// splits 30/70, so a 1280 px display gives 384 and 896; portrait uses 42 and 50 percent,
		// so 800 px gives 336 and 400.
		int orientation = getResources().getConfiguration().orientation;
		
		View leftSide = rootView.findViewById(R.id.navigation_content_payee_left_menu);
		android.view.ViewGroup.LayoutParams layoutParamLeftSide = leftSide.getLayoutParams();
		
		View rightSide = rootView.findViewById(R.id.main_layout_scroll_payee);
		android.view.ViewGroup.LayoutParams layoutParamRightSide = rightSide.getLayoutParams();
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			layoutParamLeftSide.width = (int)(this.getActivity().getWindowManager().getDefaultDisplay().getWidth()*.30);
			leftSide.setLayoutParams(layoutParamLeftSide);
			
			layoutParamRightSide.width = (int)(this.getActivity().getWindowManager().getDefaultDisplay().getWidth()*.70);
			rightSide.setLayoutParams(layoutParamRightSide);
		}else{
			layoutParamLeftSide.width = (int)(this.getActivity().getWindowManager().getDefaultDisplay().getWidth()*.42);
			leftSide.setLayoutParams(layoutParamLeftSide);
			
			layoutParamRightSide.width = (int)(this.getActivity().getWindowManager().getDefaultDisplay().getWidth()*.50);
			rightSide.setLayoutParams(layoutParamRightSide);
		}
		
		startPayeeView.setVisibility(View.GONE);

		// The link opens the edit form for the payee shown, reading selectedPayee at click time
		// and passing it under "item"; verified payees go to the managed form, others to the
		// unmanaged one.
		actionLinkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle args = new Bundle();
				args.putSerializable("item",selectedPayee);
				if (selectedPayee.verified) {
					BankConductor.navigateToFragment(BankAddManagedPayeeFragmentTablet.class, args);
				} else {
					BankConductor.navigateToFragment(BankAddUnmanagedPayeeFragmentTablet.class, args);
				}
			}
		});

	}

	@Override
	public boolean isBackPressDisabled() {
		// Back is never blocked here; onBackPressed decides whether to confirm.
		return false;
	}

	@Override
	public void onBackPressed() {
		// With unsaved changes the user is asked to confirm cancelling; otherwise a modal is built
		// only to perform its navigate-back without being shown.
		if(isModalShowing() == true){
			final AreYouSureGoBackModal areYouSureModal = new AreYouSureGoBackModal(this);
			areYouSureModal.setBodyTextId(R.string.are_you_sure_cancel_body);
			areYouSureModal.showDialog();
		} else {
			final AreYouSureGoBackModal areYouSureGoBackModal = new AreYouSureGoBackModal(this);
			areYouSureGoBackModal.navigateBack();
		}
	}
	
	/**
	 * This method returns the resource id of the title for this fragment.
	 * 
	 * @return id of title for this view.
	 */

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
		// Only the payee and the pay-now flag are kept, so "updatePayee" and "item" are dropped
		// and the confirmation is not shown again after rotation.
		sharedArguments.clear();
		sharedArguments.putSerializable("selected-payee",selectedPayee);
		sharedArguments.putBoolean("pay_now_button",payNowButton);
		// Tells onResume to keep the existing baseline instead of recording a new one.
		BankConductor.configurationChanged = true;
	}
	
	/**
	 * Asks before discarding work; the OK action depends on classReference, and any class other
	 * than the three handled only closes the modal. Both buttons clear the active modal.
	 */
	public void cancel(final Class<?> classReference, final Bundle args){
		final BankCustomTwoButtonModal cancelConfirmation = new BankCustomTwoButtonModal( (BankDrawerActivity) getActivity());
		cancelConfirmation.setTitle(R.string.bank_cancel_title);
		cancelConfirmation.setContent(R.string.bank_cancel_msg);
		cancelConfirmation.hideNeedHelp();
		cancelConfirmation.setOkButtonText(R.string.schedule_pay_cancel_button_confirm);
		cancelConfirmation.setCancelButtonText(R.string.cancel_text);
		cancelConfirmation.getOkButton().setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(final View v) {

				// Cancelling from the schedule pane rebinds the header and rebuilds both panes, as
				// reloadSchedule does.
				if (classReference == SchedulePaymentFragmentTablet.class) {
					BankConductor.reloadingSchedule = true;
					if (sharedArguments.isEmpty()) {
						sharedArguments = getArguments();
					}
					bindPayeeDetails();
					showScheduleFragments();
				} else if (classReference == BankAddUnmanagedPayeeFragmentTablet.class) {
					final BankSelectPayeeUnmanagedFrgamentTablet payeeFragment = new BankSelectPayeeUnmanagedFrgamentTablet();
					 
					// The static bundles of the selection and add fragments are cleared before
					// showing the selection fragment, so it starts from args alone rather than
					// stale state.
					BankSelectPayeeUnmanagedFrgamentTablet.payeeArguments.clear();
					BankAddUnmanagedPayeeFragmentTablet.savedArguments.clear();	
					payeeFragment.setArguments(args);
					BankConductor.reloadingPayeeSelection = true;
					((BankDrawerActivity) getActivity()).makeFragmentVisible(payeeFragment);
					BankTrackingHelper.trackPage(payeeFragment.getClass().getSimpleName());
					
				} else if (classReference == BankAddManagedPayeeFragmentTablet.class) {
					final BankSelectPayeeManagedFrgamentTablet payeeFragment = new BankSelectPayeeManagedFrgamentTablet();
					
					BankSelectPayeeManagedFrgamentTablet.sharedArguments.clear();
					BankAddManagedPayeeFragmentTablet.savedArguments.clear();	
					payeeFragment.setArguments(args);
					BankConductor.reloadingPayeeSelection = true;
					((BankDrawerActivity) getActivity()).makeFragmentVisible(payeeFragment);
					BankTrackingHelper.trackPage(payeeFragment.getClass().getSimpleName());
					
				}
				DiscoverModalManager.clearActiveModal();
			}
		});

		cancelConfirmation.getCancelButton().setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(final View v) {
				DiscoverModalManager.clearActiveModal();	
			}
		});

		showCustomAlertDialog(cancelConfirmation);
	}
	
	public void reloadSchedule() {
		// The reloading flag is set before the panes are rebuilt, so it is already in place when
		// they are created.
		BankConductor.reloadingSchedule = true;
		if (sharedArguments.isEmpty()) {
			sharedArguments = getArguments();
		}
		bindPayeeDetails();
		showScheduleFragments();
		DiscoverModalManager.clearActiveModal();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns true when the pay bills state or the schedule pane has changed
	 * since the fragment was resumed.
	 */
	@Override
	public boolean isModalShowing() {
		
		
		// Despite its name this reports unsaved changes: the left pane's current selection state
		// is read here for comparison with the baseline.
		if ((BankDrawerActivity) this.getActivity() != null) 
			currentFragment = ((BankDrawerActivity) this.getActivity()).getLeftFragment();
		
		if (currentFragment instanceof BankPayBillsTablet)
			currentPayBillsState = ((BankPayBillsTablet) currentFragment).getSelectionState();
		
		SchedulePaymentFragmentTablet currentScheduleFragment;
		currentScheduleFragment = (SchedulePaymentFragmentTablet)((BankDrawerActivity) this.getActivity()).getRightFragment();
		
		 // True when the left selection differs from the baseline or the schedule pane reports
		 // changes; false only when both are unchanged.
		 if (initialPayBillsState.equals(currentPayBillsState) && currentScheduleFragment.hasChanges() == false)
		 	return false;
		 else 
		 	return true;
	}

	private static final Field childFragmentManagerField;

	// Reflective access to the support library's child fragment manager so it can be reset on detach.
	static {
		// The private field is looked up once per class load; if it is absent the reference stays
		// null and onDetach skips the reset.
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
	public void onDetach() {
		super.onDetach();

		if (childFragmentManagerField != null) {
			try {
				// Clearing the reference after detaching drops the child fragment manager held
				// from this attachment; any failure is logged and ignored.
				childFragmentManagerField.set(this, null);
			} catch (Exception e) {
				Log.e("LOGTAG", "Error setting mChildFragmentManager field", e);
			}
		}
	}

	/**
	 * Must be set before the view is created and the fragment resumes to have any effect, since
	 * both read it then.
	 */
	public void setIgnoreResume(boolean ignoreResume) {
		this.ignoreResume = ignoreResume;
	}

}

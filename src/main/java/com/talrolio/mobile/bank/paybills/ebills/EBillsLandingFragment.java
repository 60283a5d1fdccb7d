/*
 * Shows the user's ebills in a list where the user can open one to pay it, or select several and
 * mark them paid. onCreateView reads the bills from the fragment arguments, names each one after
 * its matching payee and hands them to EBillListAdapter. The mark-as-paid button first turns on
 * editing, in which row clicks toggle checks, and a second tap submits the checked bills.
 * onMarkEBillsPaidSuccess fades out the paid rows, then removeBillsRunnable drops them and posts
 * EmptyBillsRunnable. The editing flag and checked array are kept in the arguments bundle so that
 * onResume can restore them.
 */
package com.talrolio.mobile.bank.paybills.ebills;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBillList;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;

import java.util.ArrayList;

/**
 * The EBills Landing Fragment contains all the ebill presentation details.
 * 
 */
public class EBillsLandingFragment extends BaseFragment {
	/**
	 * Filled by onMarkEBillsPaidSuccess and emptied by removeBillsRunnable after the bills leave
	 * the adapter.
	 */
	ArrayList<EBill> billsToRemove;
	View rootView;
	TextView markAsPaidButton;
	EBillListAdapter adapter;
	Handler handler;
	
	/**
	 * Its eBills list is the same list the adapter holds, so adapter.remove also shrinks it.
	 */
	private EBillList eBillList;
	private ListPayeeDetail payees;
	private String unknownPayeeName;
	private ListView listView;
	
	/**
	 * Set by EBillsLandingAnimationListener so that, of several fading rows, only the first to end
	 * posts the removal.
	 */
	boolean animationEnded = false;
	boolean editing = false;
	
	final Runnable removeBillsRunnable = new Runnable() {
			
		@Override
		public void run() {
			for (EBill bill : billsToRemove) {
				adapter.remove(bill);
			}
			billsToRemove.clear();
			// Clearing paid positions matters because positions shift after removal and would
			// otherwise mark the wrong rows as paid.
			adapter.setPaidPositions((ArrayList<Integer>)null);
			// A fresh all-false array sized to the remaining count, so indexes match the shortened
			// list.
			adapter.setCheckedItems(new boolean [adapter.getCount()]);
			adapter.notifyDataSetChanged();
			// Posted rather than run directly so the empty check sees the count after removal.
			handler.post(emptyBillsRunnable);
		}
	};

	/** Shows the empty notification once the removal has left no bills. */
	final EmptyBillsRunnable emptyBillsRunnable = new EmptyBillsRunnable();
		
	/**
	 * Sets up and configures the ebill fragment view.
	 * 
	 * @param inflater
	 *            used for inflating XML files into actual renderable views.
	 * @param container
	 *            the parent view of the fragment.
	 * @param savedInstanceState
	 *            the previously saved state.
	 * 
	 * @return The view to be displayed by this fragment.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		
		// Inflated with no parent view, so the container is not used for layout parameters here.
		rootView = inflater.inflate(R.layout.ebills_landing_fragment, null);
		
		// Retrieve EBill list from the fragment arguments
		eBillList = (EBillList) getArguments().getSerializable("data1");
		
		payees = BankUser.instance().getPayees();
		
		handler = new Handler();
		billsToRemove = new ArrayList<EBill>();
		
		// The fallback name for bills that populateList cannot match to any payee.
		this.unknownPayeeName = this.getActivity().getString(R.string.bank_ebill_unknown_payee);
		
		listView = (ListView) rootView.findViewById(R.id.ebill_list);
		
		markAsPaidButton = (TextView) rootView.findViewById(R.id.mark_as_paid);
		markAsPaidButton.setOnClickListener(createMarkPaidClickListener());
		
		populateList(rootView.getContext());

		return rootView;
	}
	
	/**
	 * Implements saving the state of the controller
	 * 
	 * @param savedInstanceState
	 *            Stores information about the previous state of this
	 *            controller.
	 */
	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		// State goes into the arguments bundle rather than savedInstanceState, and onResume reads
		// it back from there.
		Bundle args = getArguments();
		
		args.putBoolean("wasEditing", editing);
		if (editing) {
			args.putBooleanArray("checkedItems", adapter.getCheckedItems());
		}
		
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Reset the title of the ActionBar and restore the editing state upon
	 * returning to this fragment
	 */
	@Override
	public void onResume() {
		super.onResume();

		((ActionBarBaseActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.pay_a_bill_title), false);
		
		Bundle state = getArguments();
		// Only when editing was saved as true is editing turned back on and the saved checks
		// reapplied; the enableEditing call comes first because it sets the adapter's editing
		// flag.
		if (state.containsKey("wasEditing")) {
			editing = state.getBoolean("wasEditing", false);
			if (editing) {
				enableEditing();
				boolean[] checkedItems = state.getBooleanArray("checkedItems");
				adapter.setCheckedItems(checkedItems);
				adapter.notifyDataSetChanged();
			}
		}
	}
    
	private void populateList(Context context) {
		// With no bills, the adapter is never created: the notice is shown and the dividers and
		// button are hidden.
		if (eBillList.eBills == null || eBillList.eBills.isEmpty()) {
			rootView.findViewById(R.id.no_ebills_notification).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.top_divider).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.bottom_divider).setVisibility(
					View.GONE);
			markAsPaidButton.setVisibility(View.GONE);
		} else {
			for (EBill bill : eBillList.eBills) {
				PayeeDetail payee = findPayeeForBill(bill);
				// Each bill's billerName is overwritten here, before the adapter displays it.
				bill.billerName = payee != null ? payee.nickName : unknownPayeeName;
			}
			adapter = new EBillListAdapter(context,
					eBillList.eBills);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(createItemClickListener());
		}
	}
	
	private AdapterView.OnItemClickListener createItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				
				if (editing) {
					// Editing mode toggles the row's checkbox and stores the new state at the same
					// position in the adapter's checked array.
					CheckBox cb = (CheckBox) view.findViewById(R.id.paid_checkbox);
					cb.setChecked(!cb.isChecked());
					adapter.setItemChecked(position, cb.isChecked());
				}
				else {
					Bundle eBillAndParent = new Bundle();
					
					EBill bill = adapter.getItem(position);
					eBillAndParent.putSerializable("ebill_to_pay", bill);
					
					PayeeDetail payee = findPayeeForBill(bill);
					// Navigation to pay happens only when a payee owns this bill, so clicking an
					// unknown-payee row does nothing.
					if (payee != null) {
						eBillAndParent.putSerializable("payee_for_ebill", payee);
						BankConductor.navigateToPayEBill(eBillAndParent);
					}
				}
			}
		};
	}
	
    private PayeeDetail findPayeeForBill(EBill bill) {
    	// Linear search over every payee's ebills by id; the first payee holding a matching id
    	// wins, and null means none does.
    	if (payees.payees != null && !payees.payees.isEmpty()) {
    		for (PayeeDetail payee : payees.payees) {
    			if (payee.hasEBills()) {
	    			for (EBill payeeBill : payee.eBills) {
						if (payeeBill.id.equals(bill.id)) {
							return payee;
						}
	    			}
    			}
    		}
    	}
    	
    	return null;
    }
	
	private View.OnClickListener createMarkPaidClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's first tap enters editing; the next tap submits the checked bills.
				if (!editing) {
					enableEditing();
				}
				else {
					markSelectedAsPaid();
				}
			}
		};
	}
	
	final void enableEditing() {
		editing = true;
		markAsPaidButton.setText(getResources().getString(
				R.string.ebills_done_editing));
		adapter.setEditing(editing);
		adapter.notifyDataSetChanged();
	}
	
	private void disableEditing() {
		editing = false;
		markAsPaidButton.setText(getResources().getString(
				R.string.mark_as_paid_text));
		adapter.setEditing(editing);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The checked array is indexed by adapter position, as set by the item click listener or
	 * restored in onResume.
	 */
	final void markSelectedAsPaid() {
		boolean[] checked = adapter.getCheckedItems();
		final EBillList toSubmit = new EBillList();
		
		EBill bill;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (checked[i]) {
				bill = adapter.getItem(i);
				// These fields are set on the bill objects shown in the list, not on copies.
				bill.status = "marked_paid";
				bill.paymentMethod = "other";
				toSubmit.eBills.add(bill);
			}
		} 
		
		// With nothing checked, editing simply ends and no request is sent; after a submit,
		// editing stays on until onMarkEBillsPaidSuccess.
		if (toSubmit.eBills.size() > 0) {
			BankServiceCallFactory.markEBillsPaidCall(
							BankUrlManager.getEbillsUrl(), toSubmit).submit();
		}
		else {
			disableEditing();
		}
	}
	
	/**
	 * The checked bills are marked paid at the server: their rows show so, the editing ends, and
	 * they fade out of the list (EBillsLandingAnimationListener posts their removal).
	 */
	public void onMarkEBillsPaidSuccess() {
		// Example: checked {false, true, true} gives paid [1, 2], and those two bills are queued
		// in billsToRemove.
		final ArrayList<Integer> paid = new ArrayList<Integer>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getCheckedItems()[i]) {
				paid.add(i);
				billsToRemove.add(adapter.getItem(i));
			}
		}
		// Must come before disableEditing, whose refresh redraws these rows as paid, with the paid
		// view shown and the checkbox hidden.
		adapter.setPaidPositions(paid);
		disableEditing();
		// Set here so it is ready before removeBillsRunnable posts it.
		emptyBillsRunnable.fragment = this;
		final EBillsLandingAnimationListener listener = new EBillsLandingAnimationListener();
		listener.fragment = this;
		// Reset so that the shared listener posts the removal once for this batch.
		animationEnded = false;
		boolean fading = false;
		for (final int position : paid) {
			// Child views cover only the visible rows; for example, with first visible position 3,
			// position 5 is child 2, and an off-screen row gives null.
			final View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
			if (row != null) {
				final Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
				fadeOut.setAnimationListener(listener);
				row.startAnimation(fadeOut);
				fading = true;
			}
		}
		// If no paid row is on screen, no animation will end, so removal is posted directly.
		if (!fading) {
			handler.post(removeBillsRunnable);
		}
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwelve;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwelve;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.pay_bill_manage;
	}
	
    private static final String TAG = EBillsLandingFragment.class
            .getSimpleName();
}

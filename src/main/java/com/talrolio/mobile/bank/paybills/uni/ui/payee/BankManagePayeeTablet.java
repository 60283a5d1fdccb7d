/*
 * Lists the user's payees as expandable rows on the select-payee screen and offers a button that
 * navigates to BankAddUnmanagedPayeeFragmentTablet. onCreateView reuses the superclass layout and
 * binds the button, list and status views, then restoreInlineError builds one row per payee. Each
 * row's click listener takes a fixed index from the shared position counter when it is created.
 * That index selects the row's entry in expandedStates, which flips on every tap. onDestroyView
 * strips drawables and child views from the bound views and clears the fields.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.SimpleChooseListItemTablet;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;

public class BankManagePayeeTablet extends BankSelectPayeeTablet implements OnClickListener{
	
	private Button addPayeeButton;	
	private StatusMessageView statusView;
	private View contentView;	
	private LinearLayout payeeListLayout2;	
	/**
	 * Counter handed out by populatePayees; each row listener takes the next value as its index
	 * into expandedStates, so it must be 0 before the rows are built.
	 */
	private int position = 0;
    // stores the expanded state for each manage payee item
    boolean[] expandedStates;	
    //stores the reference to the last item that was clicked
    private SimpleChooseListItemTablet lastItemView = null;
    private ListPayeeDetail payeeDetails;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {		
		contentView = super.onCreateView(inflater, container, savedInstanceState);
		
		getNoPayeesText().setText(R.string.select_payee_empty);
		addPayeeButton = (Button) contentView.findViewById(R.id.add_payee);
		addPayeeButton.setOnClickListener(this);		
		payeeListLayout2 = (LinearLayout) contentView.findViewById(R.id.payee_list);		
		addPayeeButton.setText(R.string.select_payee_add_new);
		statusView = ((StatusMessageView) contentView.findViewById(R.id.status));
		restoreInlineError();
		return contentView;
	}
	
	@Override
	protected void onViewsBound() {
		final TextView selectPayeeTitle = (TextView) getView().findViewById(
				R.id.select_payee_title);

		// Both branches set the same title; only a non-empty payee list also removes the page
		// header's bottom margin.
		if (getPayeeList().payees == null || getPayeeList().payees.size() < 1) {
			selectPayeeTitle.setText(R.string.select_payee_title);
		} else {
			selectPayeeTitle.setText(R.string.select_payee_title);
			final LinearLayout pageHeader = (LinearLayout) getView()
					.findViewById(R.id.page_header);
			final RelativeLayout.LayoutParams pageHeaderLayoutParams = (RelativeLayout.LayoutParams) pageHeader
					.getLayoutParams();
			pageHeaderLayoutParams.bottomMargin = 0;
			pageHeader.setLayoutParams(pageHeaderLayoutParams);
		}
		position = 0;		
	}
	
    /**
     * Rebuilds the payee rows from BankUser's payee list: it clears the old rows, sizes
     * expandedStates from getPayeeList(), and marks each row it adds as expanded. The first row
     * uses the default layout and later rows use the bottom-stroke layout; for three payees the
     * listeners receive indexes 0, 1 and 2.
     */
    private void restoreInlineError() {
    	
            position = 0;
            payeeDetails = BankUser.instance().getPayees();
            
            expandedStates = new boolean[getPayeeList().payees.size()];
            payeeListLayout2.removeAllViews();
            
            if(payeeDetails != null && !payeeDetails.payees.isEmpty()){
            		addPayeeButton.setText(R.string.enter_payee_details);
            		int count = 0;
            		for (final PayeeDetail detail : payeeDetails.payees) {										
						if(count == 0){
							lastItemView = addFirstPayeeRow(detail);			 	
						}else{
							lastItemView = addBottomPayeeRow(detail);	
						}						
						payeeListLayout2.addView(lastItemView);
						// expand all the initial items
                        this.expandedStates[count] = true;
                        count++;                                           
					}
            }else{
            	 // With no payees only the empty-list text is revealed; the button gets the same
            	 // label as in the non-empty branch.
            	 getNoPayeesText().setVisibility(View.VISIBLE);
            	 addPayeeButton.setText(R.string.enter_payee_details);
            }
                        
        }
   
    @Override
    protected OnClickListener paymentClickListener(final PayeeDetail detail) {
        return new OnClickListener() {
            // Evaluated once, when the listener object is created, so each listener keeps the
            // index that position held at that moment, and position moves up by one.
            private final int position = populatePayees();

            @Override
            public void onClick(final View v) {
                final SimpleChooseListItemTablet payee = (SimpleChooseListItemTablet) v;
                final PayeeDetail payeeDetail = (PayeeDetail) payee.getItem();
                // The row receives the current state and the stored state is then flipped, so the
                // first tap on an initially expanded row passes true and stores false.
                if (BankManagePayeeTablet.this.expandedStates[position]) {
                    payee.setExpandableVisible(getActivity(), payeeDetail, 
                        BankManagePayeeTablet.this.expandedStates[position]);
                    BankManagePayeeTablet.this.expandedStates[position] = false;
                } else {
                    payee.setExpandableVisible(getActivity(), payeeDetail, 
                        BankManagePayeeTablet.this.expandedStates[position]);
                    BankManagePayeeTablet.this.expandedStates[position] = true;
                }
            }
        };
    }

    /**
     * Post-increment returns the current value and then advances it: with position 0 the first
     * call returns 0 and leaves 1.
     */
    final int populatePayees() {
        return position++;
    }

	private SimpleChooseListItemTablet addBottomPayeeRow(PayeeDetail detail) {
		SimpleChooseListItemTablet bottomRow = new SimpleChooseListItemTablet(
				getActivity(), null, detail, (detail).nickName,
				R.layout.simple_choose_item_stroke_bottom_tab, false, true);
		bottomRow.setOnClickListener(paymentClickListener(detail));
	    return bottomRow;
	}
	
	private SimpleChooseListItemTablet addFirstPayeeRow(PayeeDetail detail) {		
		SimpleChooseListItemTablet firstRow = new SimpleChooseListItemTablet(getActivity(),
				null, detail, (detail).nickName, 
		         false, true);		
		firstRow.setOnClickListener(paymentClickListener(detail));
		return firstRow;
	}
	
	@Override
	public void onClick(final View v) {
		if (v.equals(addPayeeButton)) {
			BankConductor.navigateToFragment(BankAddUnmanagedPayeeFragmentTablet.class, null);
		}		
	}
	
	@Override
	public void onDestroyView() {
		// After the superclass tears down, the status view, the root content view and the payee
		// list each have their drawables and children released before their fields are set to
		// null.
		super.onDestroyView();
		addPayeeButton = null;		
		bindAddPayeeButton(statusView);
		statusView.removeAllViewsInLayout();
		statusView.removeAllViews();
		statusView = null;

		bindAddPayeeButton(contentView);
		contentView = null;
		payeeDetails = null;
		
		bindAddPayeeButton(payeeListLayout2);
		payeeListLayout2.removeAllViewsInLayout();
		payeeListLayout2.removeAllViews();
		payeeListLayout2 = null;
	}
	/**
	 * Walks a view tree depth first: it detaches each background drawable's callback and clears
	 * ImageView bitmaps. After visiting a group's children it removes them, except in
	 * AdapterViews, whose removeAllViews throws UnsupportedOperationException.
	 */
	private void bindAddPayeeButton(View view){
		if (view.getBackground() != null) {						
			view.getBackground().setCallback(null);
		}

		if (view instanceof ImageView) {			
			((ImageView) view).setImageBitmap(null);			
		} else if (view instanceof ViewGroup) {		
			ViewGroup viewGroup = (ViewGroup) view;

			for (int i=0; i<viewGroup.getChildCount(); i++) {
				bindAddPayeeButton(viewGroup.getChildAt(i));
			}

			if (!(view instanceof AdapterView)) {				
				viewGroup.removeAllViews();
			}
		}
	}

}

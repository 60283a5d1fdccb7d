/*
 * Shows one payee's details and offers edit and delete actions for it. setupFragmentLayout reads
 * the payee from the fragment arguments and adds one row per item from ListItemGenerator. It shows
 * the buttons according to the payee's self link, then records an analytics page view. onClick
 * passes the same payee in a Bundle to the add-payee screen for editing or to the delete modal.
 */
package com.talrolio.mobile.bank.payees;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.ui.fragments.DetailFragment;
import com.talrolio.mobile.bank.ui.table.ListItemGenerator;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

public class PayeeDetailFragment extends DetailFragment implements View.OnClickListener {
	/**
	 * Assigned in setupFragmentLayout and read in onClick, so click handling relies on the layout
	 * setup having run first.
	 */
	private PayeeDetail item;
	private static final String SELF = "self";
	
   @Override
   protected int getFragmentLayout() {
       return R.layout.payee_detail;
   }

   @Override
   protected void setupFragmentLayout(View fragmentView) {
	   // The arguments must hold a PayeeDetail under selected-payee, because the link lookup below
	   // reads item.links without a null check.
	   item = (PayeeDetail) getArguments().getSerializable("selected-payee");

       ListItemGenerator generator = new ListItemGenerator(DiscoverActivityManager.getActiveActivity());
       List<ViewPagerListItem> listElements = generator.getPayeeDetailList(item);
     
       LinearLayout content = (LinearLayout) fragmentView.findViewById(R.id.content_table);
       
       for(ViewPagerListItem element: listElements) {
           content.addView(element);
       }      
   
       Button editButton = (Button) fragmentView.findViewById(R.id.edit_payee_button);
       editButton.setOnClickListener(this);
       Button deleteButton = (Button) fragmentView.findViewById(R.id.delete_payee_button);
       deleteButton.setOnClickListener(this);
       
       // With no self link, both buttons keep the visibility set in the layout. With one, delete
       // is shown, and edit is shown only if the link's method string contains PUT.
       ReceivedUrl recievedUrl = item.links.get(SELF);
       
       if(recievedUrl != null) {
      	 if(recievedUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())) {
      		 editButton.setVisibility(View.VISIBLE);
         }
       	 deleteButton.setVisibility(View.VISIBLE);
       }
       
       BankTrackingHelper.trackPageById(R.string.bank_analytics_payees_details);
   }

	@Override
	public void onClick(View sender) {
		int senderId = sender.getId();
		Bundle bundle = new Bundle();
		// Both actions receive the payee under the key item.
		bundle.putSerializable("item", item);
		
		if(senderId == R.id.edit_payee_button)
		{
			// Verified payees open the managed add-payee fragment for editing, and all others open
			// the unmanaged one.
			if(item.verified) {
				BankConductor.navigateToAddPayee(BankAddManagedPayeeFragment.class,bundle);
			} else {
				BankConductor.navigateToAddPayee(BankAddUnmanagedPayeeFragment.class,bundle);
			}
		} else if (senderId == R.id.delete_payee_button)
		{ 
			BankConductor.navigateToDeletePayeeModal(bundle);
		}
			
	}

}

package com.talrolio.mobile.bank.customerservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.ContactUsType;
import com.talrolio.mobile.common.BaseFragment;

//once the screen appears initialize by adding an onclick listener to each of the menu options.
public class BankCustomerServiceMenuFragment extends BaseFragment  implements OnClickListener {

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View customerServiceMenuView = inflater.inflate(
        		R.layout.bank_customer_service_menu, null);
        initClickListeners(customerServiceMenuView);
        return customerServiceMenuView;
    }
	
	/**
	 * Initializes the used menu options onclick listeners
	 * @param customerServiceMenuView the inflated menu view
	 */
	private void initClickListeners(View customerServiceMenuView){
		final LinearLayout customerServiceMenuList = (LinearLayout) customerServiceMenuView.findViewById(
				R.id.bank_customer_service_menu_list);
		for(int i = 0; i < customerServiceMenuList.getChildCount(); i++) {
			customerServiceMenuList.getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.customer_service_menu_title;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if(id == R.id.customer_service_menu_faq) {
			BankConductor.navigateToFaq();
		} 
		else if (id == R.id.customer_service_menu_contact) {
			BankConductor.navigateToContactUs(ContactUsType.BANK, false);
		}
		else if (id == R.id.customer_service_menu_smc) {
			BankConductor.navigateToSecureMessages();
		}
	}	
}

package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;

import java.util.ArrayList;

class BtTypeSelectionPageFragment$EditAccountClick implements View.OnClickListener {
	int position;
	ArrayList<BtEnteredAccountBean> accounts;
	  public BtTypeSelectionPageFragment$EditAccountClick(final BtTypeSelectionPageFragment typeSelectionFragment, final int position, final ArrayList accounts) {
		this.typeSelectionFragment = typeSelectionFragment;
	    this.position = position;
	    this.accounts = accounts;
	  }
	final BtTypeSelectionPageFragment typeSelectionFragment;
	  @Override
	  public void onClick(final View v) {

	    // Opens the edit step for one entered account and passes its index and the list it came
	    // from. The typepage flag marks this page as the caller.
	    final BtEditAccountInfoFragment editAccountInfoFragment = new BtEditAccountInfoFragment();
	    final Bundle bundle = new Bundle();
	    bundle.putInt("position", position);
	    bundle.putSerializable("enteredaccountlist", accounts);
	    bundle.putBoolean("typepage", true);
	    editAccountInfoFragment.setArguments(bundle);
	    typeSelectionFragment.masterFragment.addFragment(editAccountInfoFragment);
	  }
	}

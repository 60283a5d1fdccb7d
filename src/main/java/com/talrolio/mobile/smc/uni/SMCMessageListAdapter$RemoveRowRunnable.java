/*
 * Runs two seconds after confirmDeleteRow. It removes the deleted row, clears both tablet swipe
 * positions, and flips the fragment's background flag once no items remain.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

class SMCMessageListAdapter$RemoveRowRunnable implements Runnable {
	final SMCMessageListAdapter adapter;
	final View view;

	SMCMessageListAdapter$RemoveRowRunnable(final SMCMessageListAdapter adapter, final View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void run() {
		// This does nothing if a touch has already removed the row, because that clears the
		// deleting flag first.
		adapter.removeRowAfterDelete(this.view);
		if(BankDrawerActivity.isTablet){
			adapter.swipedPositionTablet = -1;
			adapter.swipedPosition = -1;
		}
		if(adapter.items.size()==0){
		    adapter.fragmentRef.get().setBackgroundShown(!adapter.fragmentRef.get().isBackgroundShown());
		}
	}
}

package com.talrolio.mobile.card.mop1d.adaptor;

import android.view.View;
import android.widget.Toast;

/**
 * implement on on click listener to show work in progress toast
 *  
 */
class WorkInProgressListenerB implements View.OnClickListener {

	/**
	 * Must be assigned before any click, because its context is used for the toast.
	 */
	MopMultipleBlocksAdaptor adaptor;

	@Override
	public void onClick(View v) {

		Toast.makeText(adaptor.context, "work in progress", Toast.LENGTH_SHORT).show();

	}

}

/*
 * Reply button handler that opens the reply screen for the message in the static
 * selectedMessageId, passed under the message_id key. The row the button sits in is not consulted.
 */
package com.talrolio.mobile.smc.uni;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;

class SMCMessageListAdapter$ReplyClickListener implements
		View.OnClickListener {
	final SMCMessageListAdapter adapter;

	SMCMessageListAdapter$ReplyClickListener(final SMCMessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Bundle capArgs = new Bundle();
		capArgs.putString("message_id", SMCMessageListAdapter.selectedMessageId);
		BankConductor.navigateToReplyMessage(capArgs);
		
	}
}

/*
 * Confirm handler for the modal built by confirmDeleteMessage. It dismisses the modal and looks up
 * the message's delete URL in the user's id-to-message cache. If a URL is found, it submits the
 * delete call and tells the landing fragment to drop the row at the position captured when the
 * modal was built.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.smc.MessageDetail;

class SMCMessageListAdapter$DeleteConfirmListener implements
		View.OnClickListener {
	final SMCMessageListAdapter adapter;
	final BankCustomTwoButtonModal modal;
	final String messageId;
	final int position;

	SMCMessageListAdapter$DeleteConfirmListener(final SMCMessageListAdapter adapter, final BankCustomTwoButtonModal modal,final String messageId,final int position) {
		this.adapter = adapter;
		this.modal = modal;
		this.messageId = messageId;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
	
		modal.dismiss();
		String url = null;
		if(BankUser.instance().getInbox().getContentType(SMCMessageListAdapter.selectedMessageId).equals("application/json")){
		url = BankUser.instance().getIdToMessageMap().get(messageId).links.get("self").url;
		}else{
			MessageDetail message= BankUser.instance().getIdToMessageMap().get(messageId);
			if(message.links.containsKey(messageId)){
				url = message.links.get(messageId).url;
			}
		}
        // When no URL is found, no call is submitted and the fragment is not told, so the row
        // stays in the list.
        if(url != null){
        BankServiceCallFactory.deleteMessageCall(url, messageId).submit();
        adapter.fragmentRef.get().onMessageDeleted(position);
		}
       
	}
}

package com.talrolio.mobile.smc.uni;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.help.ContactUsType;
import com.talrolio.mobile.smc.MessageDetail;

/**
 * Routes links tapped inside a message body to screens of the app.
 */
class SMCMessageListAdapter$MessageWebViewClient extends
		WebViewClient {
	final SMCMessageListAdapter adapter;

	SMCMessageListAdapter$MessageWebViewClient(final SMCMessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url){
	
	}
	/**
	 * Every link is consumed, so the body never navigates itself. The statements link uses the
	 * account of the message shown, or the static currentAccount while it is not cached.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {

		BankUser.instance().getAccounts().accounts.size();
		if(url.contains("?page=stmts") && url.contains("processachome"))
		{
			final MessageDetail shown = BankUser.instance().getIdToMessageMap().get(SMCMessageListAdapter.selectedMessageId);
			BankConductor.navigateToAccountStatements(shown != null ? shown.account : SMCMessageListAdapter.currentAccount);
		}else if(url.contains("processachome") && url.contains("?page=customerservice"))
		{
			BankConductor.navigateToContactUs(ContactUsType.BANK, false);
		}
		else 
		{
			BankConductor.navigateToDefaultPage();
		}
			
	return true;
}  

}

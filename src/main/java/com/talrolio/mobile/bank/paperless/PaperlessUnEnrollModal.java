/*
 * Confirmation dialog shown before paperless is turned off for one or more accounts. Its title
 * ignores the string passed in and lists the ending of each account in
 * PaperlessLandingFragment.getPaperlessListOff, so that list must be filled before construction.
 * The layout is inflated once as a field and installed in onCreate. The button getters and text
 * setters look buttons up in that same view, so listeners set before the dialog is shown stay
 * attached. setWebContent can load the unenroll page into an embedded web view and hides the
 * spinner once the page finishes.
 */
package com.talrolio.mobile.bank.paperless;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.ui.help.NeedHelpFooter;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithTwoButtons;
import com.talrolio.mobile.common.ui.modals.ModalBottomTwoButtonView;
import com.talrolio.mobile.common.ui.modals.ModalTopView;

@SuppressLint("SetJavaScriptEnabled")
public class PaperlessUnEnrollModal extends ModalAlertWithTwoButtons implements
ModalTopView, ModalBottomTwoButtonView{

	/**
	 * Inflated after the superclass constructor runs and before the rest of this constructor, so
	 * the constructor can find views in it before onCreate sets it as content.
	 */
	public View view = getLayoutInflater().inflate(
			R.layout.simple_two_button_modal_paper, null);

	private final NeedHelpFooter helpFooter;
	private ProgressBar loadingSpinner;
	TextView paerlessUnEnrollTitle;
	public PaperlessUnEnrollModal(Context context, String paperlessContent) {
		super(context);
		helpFooter = new NeedHelpFooter((ViewGroup) view);
		helpFooter.setToDialNumberOnClick(R.string.need_help_number_text);
		loadingSpinner = (ProgressBar) view
				.findViewById(R.id.progress_bar_unenroll);
		loadingSpinner.setVisibility(View.GONE);
		setTitle(paperlessContent);
		

	}

	public void setWebContent(String paperlessWebview) {
		
		final WebView paperless = (WebView) view
				.findViewById(R.id.paperless_accept);
		paperless.getSettings().setJavaScriptEnabled(true);
		paperless.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingSpinner.setVisibility(View.GONE);
				paperless.setVisibility(View.VISIBLE);
				loadingSpinner.clearAnimation();
			}
		});
		paperless.setWebChromeClient(new WebChromeClient());
		loadingSpinner.setVisibility(View.VISIBLE);
		paperless.loadUrl(BankUrlManager.getPaperlessUnenrollUrl());
	}

	public void hideNeedHelpFooter() {
		helpFooter.show(false);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        this.setContentView(view);
    }

	public void setView(String payBillsTermsUrl) {
		
	}

	@Override
	public Button getOkButton() {
		return (Button) view.findViewById(R.id.modal_ok_button);
	}

	@Override
	public Button getCancelButton() {
		return (Button) view.findViewById(R.id.modal_alert_cancel);
	}

	@Override
	public void setOkButtonText(int text) {
		final Button ok = (Button) view.findViewById(R.id.modal_ok_button);
		ok.setText(text);
		// The content description stays the accept-and-continue text whatever label is set.
		ok.setContentDescription(getContext().getResources().getText(R.string.acceptcontinue));
		
	}

	@Override
	public void setCancelButtonText(int text) {
		final Button cancel = (Button) view.findViewById(R.id.modal_alert_cancel);
		cancel.setText(text);
		cancel.setContentDescription(getContext().getResources().getText(R.string.cancel_text));
	}

	@Override
	public void setTitle(String text) {
		paerlessUnEnrollTitle=(TextView) view.findViewById(R.id.paperless_unenroll_title);
		paerlessUnEnrollTitle.setTextSize(18);
		
		String nameAlongWithNumber="";
		// Joins the ending of each off account, separated by commas; e.g. two accounts give
		// "first, second".
		for(int n=0;n<PaperlessLandingFragment.getPaperlessListOff.size();n++){  
		final Account selectedAccount=BankUser.instance().getAccount(PaperlessLandingFragment.getPaperlessListOff.get(n).id);
		nameAlongWithNumber+=((nameAlongWithNumber.equals("")) ? "" : ", ")+selectedAccount.accountNumber.getAccountEndingWithParenthesis();

		}
		// Exactly one account picks the singular text; zero or several pick the plural one, and a
		// period follows the joined list.
		if(PaperlessLandingFragment.getPaperlessListOff.size()==1){
		
			paerlessUnEnrollTitle.setText(getContext().getResources().getText(R.string.single_account_impacted_unenroll)+" "+nameAlongWithNumber+".");
		}else{
			paerlessUnEnrollTitle.setText(getContext().getResources().getText(R.string.multiple_accounts_impacted_unenroll)+" "+nameAlongWithNumber+".");
		}
		
	}

	@Override
	public void setContent(int position) {
		BankUser.instance().getAccounts();
		
	}

	@Override
	public void setContent(String content) {
		
	}

	
}

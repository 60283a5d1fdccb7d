package com.talrolio.mobile.bank.paperless;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

/**
 *
 * Paperless Enroll Modal which displays two buttons and webview displaying
 * disclosures related to online documents.
 */

/* Paperless Enroll Modal adds the two buttons 'I Accept Continue' and 'Cancel'  and 
 * sets this buttons to the ModalAlertWithTwoButtons  
 */
public class PaperlessEnrollModal extends ModalAlertWithTwoButtons implements
		ModalTopView, ModalBottomTwoButtonView {

	public View view;
	private static final String TEL = "tel:";
	private final NeedHelpFooter helpFooter;

	//Text view holding the title for the modal.
	TextView paperlessEnrollTitle;

	//Local instance variables.
	private ProgressBar loadingSpinner;

	WebView paperAccept;


	/*
	 * PaperlessEnrollModal Constructor invoked during enrollment process. 
	 * Initializing the the webview contents and Buttons nd the title accounts list
	 * impacted.
	 */
	public PaperlessEnrollModal(final Context context, String value) {
		super(context);


		// Inflated without a parent because the view becomes the dialog's content in onCreate.
		view = getLayoutInflater().inflate( R.layout.simple_two_button_modal_paperless, null);
		// The help footer and spinner are looked up in this same view, so they exist before the
		// dialog is shown.
		helpFooter = new NeedHelpFooter((ViewGroup)(view));
		helpFooter.setToDialNumberOnClick(R.string.need_help_number_text);
		loadingSpinner = (ProgressBar) view.findViewById(R.id.progress_bar_enroll);

		/* set the contents for the webview with paperless enroll disclosures and setting the title */ 
		setWebContent(value);
		setTitle(value);
	}

	

	/* webview initialization and loading the webview with paperless enroll disclosures.*/
	public void setWebContent(String paperlessWebview){

		paperAccept = (WebView) view.findViewById(R.id.paperless_accept_webview);

		paperAccept.getSettings().setJavaScriptEnabled(true);

		// The spinner stays up and the WebView stays hidden until the first page finishes loading.
		paperAccept.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingSpinner.setVisibility(View.GONE);
				paperAccept.setVisibility(View.VISIBLE);
				loadingSpinner.clearAnimation();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean started = false;
				if (looksLikePhoneNumber(url)) {
					started = startIntentFor(Intent.ACTION_DIAL, url);
				}
				return started;
			}
		});
		paperAccept.setWebChromeClient(new WebChromeClient());

		paperAccept.loadUrl(BankUrlManager.getPaperlessEnrollUrl());

	}

	//Creating the Intent object and routing the call to phone number present in the link.
	private boolean startIntentFor(final String action, final String url) {
		boolean started = false;
		if ((action != null) && (url != null)) {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			final Intent intent = new Intent(action, Uri.parse(url));
			getContext().startActivity(intent);
			started = true;
		}
		return started;
	}


	//Checking whether the link contains phone number or not.
	private boolean looksLikePhoneNumber(final String url) {
		boolean result = false;
		if (url != null) {
			// The prefix check is case-sensitive, so "TEL:" links are not treated as phone
			// numbers.
			result = url.startsWith(TEL);
		}
		return result;
	}

	//Need Help Footer to display phone number.
	public void hideNeedHelpFooter() {
		helpFooter.show(false);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById on view depends on this same inflated layout being the dialog
		// content.
		setContentView(view);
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



	/**
	 * Set and Format the OK Button.
	 * @param text
	 */
	@Override
	public void setOkButtonText(final int text) {
		final Button button = (Button) view.findViewById(R.id.modal_ok_button);
		button.setText(text); 
		// The content description always comes from the acceptcontinue string, whatever text id is
		// passed.
		button.setContentDescription(((getContext().getResources().getText(R.string.acceptcontinue))));
	}

	/**
	 * Set and format Cancel Button.
	 * @param text
	 */
	@Override
	public void setCancelButtonText(final int text) {
		final Button button = (Button) view.findViewById(R.id.modal_alert_cancel);
		button.setText(text);
		button.setContentDescription((getContext().getResources().getText(R.string.cancel_text)));
	}


	/**
	 * Set the Title of the Modal
	 * @param text
	 */
	@Override
	public void setTitle(final String text) {
		paperlessEnrollTitle = (TextView) view.findViewById(R.id.paperless_accept_enroll_text);
		paperlessEnrollTitle.setTextSize(18);
		//Displays accounts list impacted.
		String nameAlongWithNumber = "";
		Account selectedAccount; 


		// This builds a comma list of account endings. For endings X and Y it gives "X, Y"; the
		// separator is empty only before the first entry. Each id must resolve through getAccount,
		// or this throws.
		for(int i = 0; i<PaperlessLandingFragment.getPaperlessListOn.size() ; i++){
			selectedAccount = BankUser.instance()
					.getAccount(
							PaperlessLandingFragment.getPaperlessListOn.get(i).id);

			String seperator;
			if (nameAlongWithNumber
					.equals("")) {
				seperator  = "";
			} else {
				seperator  = ", ";
			}

			nameAlongWithNumber += seperator
					+ selectedAccount.accountNumber
					.getAccountEndingWithParenthesis();

		}
		/* Setting Title for Paperless Enroll Modal */
		if(PaperlessLandingFragment.getPaperlessListOn.size() == 1){
			paperlessEnrollTitle.setText(getContext().getResources().getText(R.string.single_account_impact_enroll)+ " "+nameAlongWithNumber+".");
		}else{
			paperlessEnrollTitle.setText(getContext().getResources().getText(R.string.multiple_accounts_impacted_enroll)+ " "+nameAlongWithNumber+".");
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.talrolio.mobile.common.ui.modals.ModalTopView#setContent(java.lang.String)
	 */
	@Override
	public void setContent(String string) {
	}


	/*
	 * (non-Javadoc)
	 * @see com.talrolio.mobile.common.ui.modals.ModalTopView#setContent(int)
	 */

	@Override
	public void setContent(int resouce) {
	}


}

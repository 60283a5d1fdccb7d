/*
 * Shows the privacy and terms statement in a web view for a user who is not logged in. When the
 * screen is created with no stored detail, it requests the statement from the server and shows a
 * spinner; the result comes back through onSuccess or OnError, and both of them load the web view
 * and hide the spinner. Going back always opens the privacy landing screen and closes this one.
 */
package com.talrolio.mobile.card.privacyterms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.ui.CardNotLoggedInCommonActivity;
import com.talrolio.mobile.card.common.ui.modals.PrivacyTermsDetail;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrHandler;
import com.talrolio.mobile.card.services.CardUrlManager;

import java.util.HashMap;

/**
 * This class defines the PrivacyTermsStatement UI
 */
public class PrivacyTermsStatement extends CardNotLoggedInCommonActivity
		implements View.OnClickListener, CardEventListener {

	/**
	 * Passed to the feedback screen so it knows which page the feedback came from.
	 */
	private final String referer = "privacyPolicy-pg";
	/**
	 * Holds the parsed server response once onSuccess runs; until then it is null.
	 */
	PrivacyTermsDetail privacyTermsDetail;

	WebView content;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.privacy_terms_statement);

		content = (WebView) this.findViewById(R.id.content_text_view);

		// Only call web service for privacy terms statements if data is null
		if (privacyTermsDetail == null) {
			getPrivacyTermsContent();
		}
		// hide the feedback button
		final TextView feedbackButton = (TextView) findViewById(R.id.provide_feedback_button);
		// With the button hidden, the feedback branch in onClick cannot be reached by tapping it.
		feedbackButton.setVisibility(View.GONE);

		setActionBarTitle(R.string.privacyTerms);
	}

	@Override
	public CardErrHandler getCardErrorHandler() {
		return null;
	}

	@Override
	public void setActionBarTitle(final int stringResource) {
		// The logo is hidden so that the text title takes its place in the logged-out action bar.
		final ImageView logoImageView = (ImageView) findViewById(R.id.action_bar_discover_logo);
		logoImageView.setVisibility(View.GONE);
		final TextView titleText = (TextView) findViewById(R.id.logged_out_title_view);
		titleText.setText(getString(stringResource));
		titleText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(final View clickedView) {
		if (clickedView.getId() == R.id.provide_feedback_button) {
			Utils.openFeedback(this, referer);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		final Intent privacyHome = new Intent(this, PrivacyTermsLanding.class);
		// The landing screen is started after the default back handling, and finish() removes this
		// screen from the back stack.
		startActivity(privacyHome);
		finish();
	}

	private void getPrivacyTermsContent() {
		final WSRequest request = new WSRequest();
		final HashMap<String, String> headers = request.getHeaders();
		request.setHeaders(headers);
		final String url = CardUrlManager.getCurrentUrl()
				+ getResources().getString(R.string.privacyterms_url);
		request.setUrl(url);
		request.setMethod("GET");
		// The empty PrivacyTermsDetail tells the task what type to parse the response into, and
		// this activity receives the result through onSuccess or OnError.
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(this,
				new PrivacyTermsDetail(), this);
		Utils.showSpinner(this,
				getString(R.string.privacy_terms_spinner_msg_part1),
				getString(R.string.privacy_terms_spinner_msg_part2));
		serviceCall.execute(request);
	}

	@Override
	public void OnError(final Object data) {
		// An HTML error message from resources takes the place of the statement.
		content.loadData(
				getResources().getString(R.string.privacy_terms_error_msg),
				"text/html", "UTF-8");
		Utils.hideSpinner();
	}

	@Override
	public void onSuccess(final Object data) {
		privacyTermsDetail = (PrivacyTermsDetail) data;
		// If the tablet statement is null, the web view stays empty, but the spinner is still
		// hidden.
		if (privacyTermsDetail.getTabletPrivacyStatement() != null) {
			// No base URL is given, so relative links in the statement's HTML are not resolved
			// against the server.
			content.loadDataWithBaseURL(null, privacyTermsDetail.getTabletPrivacyStatement(),
					"text/html", "UTF-8", null);
		}
		Utils.hideSpinner();
	}
}

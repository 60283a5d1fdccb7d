package com.talrolio.mobile.bank.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;

/**
 * WebViewClient that reports page load results to the terms fragment and
 * hands links from the page to other activities.
 */
class TermsAndConditionsWebViewClient extends
		WebViewClient {

	/**
	 * Reads and writes the fragment's package-private progressBar and termsLoaded fields.
	 */
	final TermsConditionsFragmentTablet fragment;
    TermsAndConditionsWebViewClient(final TermsConditionsFragmentTablet deposittermsandconditionsfragmenttablet) {
      super();
      fragment = deposittermsandconditionsfragmenttablet;
    }
       
        
	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);

		// Stop the progress indicator
		fragment.progressBar.setVisibility(View.GONE);
		fragment.showContent();
	}

	@Override
	public void onReceivedError(final WebView view, final int errorCode,
			final String description, final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// onPageFinished still follows an error, and showContent then leaves the accept button
		// disabled.
		fragment.termsLoaded = false;
	}

	@Override
	public void onReceivedSslError(final WebView view,
			final SslErrorHandler handler, final SslError error) {
		fragment.termsLoaded = false;
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		boolean result = false;

		// The branch order decides which handler gets a link. Any URL starting with "http",
		// including "https", takes this first branch.
		if (isHttpUrl(url)) {

			final String rewrittenUrl = rewriteToAppUrl(url);
			result = launchActivity(Intent.ACTION_VIEW, rewrittenUrl);

		} else if (isTelUrl(url)) {

			result = launchActivity(Intent.ACTION_DIAL, url);

		} else if (isMailtoUrl(url)) {

			result = launchActivity(Intent.ACTION_SENDTO, url);

		} else if (isMethodUrl(url)) {

			result = openPrivacyStatement(url);

		}

		// Returning false lets the WebView load the URL itself, which happens for any scheme not
		// matched above.
		return result;
	}

	/**
	 * Determines if composing an e-mail via a mailto link is able to be
	 * handled.
	 * 
	 * @param url
	 *            to verify, must not be null
	 * @return TRUE if url starts with "mailto:"
	 */
	private boolean isMailtoUrl(final String url) {
		return (url != null) ? url.startsWith("mailto:") : false;
	}

	/**
	 * Determines if opening the mobile privacy statement is able to
	 * be handled.
	 * 
	 * @param url
	 *            to verify, must not be null
	 * @return TRUE if url starts with "method://"
	 */
	private boolean isMethodUrl(final String url) {
		return (url != null) ? url.startsWith("method://") : false;
	}

	/**
	 * Will open the mobile privacy statement on the button click
	 * 
	 * @param url
	 *            the link from the page
	 * @return true if event handle, false otherwise
	 */
	private boolean openPrivacyStatement(final String url) {
		boolean eventHandled=false;
		if(url!=null && url.contains("navigateToMobilePrivacyStatement")) {
			BankConductor.navigateToPrivacyTerms(PrivacyTermsType.MobilePrivacyStatement);
			eventHandled = true;
		}
		return eventHandled;
	}
	
	/**
	 * Starts an activity with the passed action and uri.
	 * 
	 * @param action
	 *            of activity
	 * @param uri
	 *            where data resides
	 * @return TRUE if activity launched successfully, FALSE otherwise
	 */
	private boolean launchActivity(final String action, final String uri) {
		boolean eventHandled = false;

		// Returns true once an activity is started. A null action or uri leaves the link to the
		// WebView.
		if ((action != null) && (uri != null)) {

			final Intent launchIntent = new Intent(action, Uri.parse(uri));
			try {
				fragment.startActivity(launchIntent);
				eventHandled = true;
			} catch (final ActivityNotFoundException e) {
				eventHandled = false;
			}

		}

		return eventHandled;
	}

	/**
	 * Determines if opening a web page via http to be viewed in the web
	 * browser for the user is able to be handled
	 * 
	 * @param url
	 *            to verify, must not be null
	 * @return TRUE if url starts with "http" or "https"
	 */
	private boolean isHttpUrl(final String url) {
		// This is a plain prefix test, so any string beginning with "http" matches.
		return ((url != null) && (url.startsWith("https") || url
				.startsWith("http")));
	}

	/**
	 * Rewrites the passed URL to the app URL scheme.
	 * 
	 * @param url
	 *            to be rewritten, must not be null
	 * @return String with the http/https scheme replaced or empty
	 */
	private String rewriteToAppUrl(final String url) {
		String rewrittenUrl = "";

		if (url != null) {
			if (url.startsWith("https")) {
				rewrittenUrl = url.replaceFirst("https",
						"com.talrolio.mobile");
			} else if (url.startsWith("http")) {
				rewrittenUrl = url
						.replaceFirst("http", "com.talrolio.mobile");
			}
		}

		return rewrittenUrl;
	}

	/**
	 * Determines if opening a phone number via a tel link to be viewed in
	 * the phone dialer for the user is able to be handled
	 * 
	 * @param url
	 *            to verify, must not be null
	 * @return TRUE if url starts with "tel://"
	 */
	private boolean isTelUrl(final String url) {
		return (url != null) ? url.startsWith("tel://") : false;
	}
}

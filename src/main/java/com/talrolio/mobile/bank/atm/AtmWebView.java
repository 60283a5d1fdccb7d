package com.talrolio.mobile.bank.atm;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * The Web View used to hold the Street View and the Report Form.
 */
public class AtmWebView {

	final ProgressBar progressBar;
	// Reference to the WebView
	final WebView webView;

	// The Lat and Lon of the ATM
	private String latitude;
	private String longitude;

	/**
	 * This flag is true while the report form is shown instead of Street View. It decides what
	 * saveState writes.
	 */
	private boolean reporting;

	private String atmId;

	/**
	 * Creates the AtmWebView and keeps reference to the progressBar and the
	 * WebView.
	 * 
	 * @param webView
	 *            The WebView to load the web request in.
	 * @param progressBar
	 *            The progressBar to indicating the webview is loading.
	 */
	public AtmWebView(final WebView webView, final ProgressBar progressBar) {
		this.webView = webView;
		this.progressBar = progressBar;
	}

	/**
	 * Loads a page in the webView.
	 * 
	 * @param url
	 *            The url of the page to load.
	 */
	@SuppressLint("NewApi")
	private void loadPage(final String url) {

		// Settings and both clients are applied again on every load; a new WebViewClient replaces
		// the previous one each time.
		webView.loadUrl(url);

		// Get the currents setting attached to the webView
		final WebSettings webViewSettings = webView.getSettings();
		// Enable javascript.
		webViewSettings.setJavaScriptEnabled(true);
		// Set the priority to High.
		webViewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.setBackgroundResource(R.color.transparentGray);
				webView.requestFocus(View.FOCUS_DOWN);

				progressBar.clearAnimation();

			}

			/**
			 * If the url of the page contains the Bank Google Terms url or the
			 * Bank Google Report url then open it through the BankConductor
			 * instead of this WebView.
			 */
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// This is a substring match, so any URL containing the terms or report URL,
				// including ones with extra query text, opens outside this WebView.
				final boolean isTerms = url.contains(BankUrlManager.getBankGoogleTermsUrl());
				final boolean isReport = url.contains(BankUrlManager.getBankGoogleReportUrl());

				if (isTerms || isReport) {
					BankConductor.navigateToBrowser(R.string.atm_browser_title, R.string.atm_browser_body, url);
					// true stops the WebView from loading the URL itself; false lets it load in
					// place.
					return true;
				}
				return false;
			}

            @Override
            public void onReceivedSslError(
                    WebView view,
                    SslErrorHandler handler,
                    SslError error) {
                // This delegates to the default handling, which cancels the load on a certificate
                // error.
                super.onReceivedSslError(view, handler, error);
            }
        });

		// setLayerType exists only from API 11 (HONEYCOMB), which is why the version check and the
		// NewApi suppression are needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Clears the current content in the WebView to prepare for a request of a
	 * new url.
	 */
	public void clearPage() {
		// Empties the current document through script instead of loading a new page.
		webView.loadUrl("javascript:document.open();document.close();");
	}

	/**
	 * Make the web request to create the file and show the report form for the
	 * given ATM.
	 * 
	 * @param atmId
	 *            The id of the ATM to report.
	 */
	public void showAtmReport(final String atmId) {

	    reporting = true;
	    this.atmId = atmId;
	    
		// "{0}" in the report URL template is replaced with the ATM id.
		loadPage(BankUrlManager.getAtmReportUrl().replace("{0}", this.atmId));

		webView.setVisibility(View.VISIBLE);
		webView.setBackgroundColor(Color.WHITE);

	}
	
	/**
	 * Restores state from a given bundle
	 * 
	 * @param state
	 *               The bundle containing saved state
	 */
	public void restoreState(final Bundle state) {
	    // A bundle without this key restores Street View mode.
	    reporting = state.getBoolean("reporting", false);
	    
	    if(reporting) {
	        showAtmReport(state.getString("atmId"));
	    } else {
            // If saveState stored no coordinates, getDouble returns 0.0, so Street View loads with
            // "0.0" for both values.
            latitude = Double.toString(state.getDouble("slat"));
            longitude = Double.toString(state.getDouble("slon"));
            
            webView.setBackgroundResource(R.drawable.light_gray_bkgrd);
            webView.setVisibility(View.VISIBLE);   

            // The Street View URL is used as a format string that takes latitude, then longitude.
            loadPage(String.format(BankUrlManager.getStreetViewUrl(), latitude, longitude));
	    }
	}
	
	/**
	 * Save all user specified state to a given bundle
	 * 
	 * @param state
	 *               The bundle to save state into
	 */
	public void saveState(final Bundle state) {
	    state.putBoolean("reporting", reporting);
	    if(!reporting) {
	        // Coordinates are written only when both are non-empty.
	        if(!CommonUtils.isNullOrEmpty(latitude) && !CommonUtils.isNullOrEmpty(longitude)) {
                state.putDouble("slat", Double.parseDouble(latitude));
                state.putDouble("slon", Double.parseDouble(longitude));
	        }
	    } else {
	        // Report mode saves only the ATM id; restoreState rebuilds the form from it.
	        state.putString("atmId", atmId);
	    }
	}

	public void hide() {
	    webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
	}
	
	public void show() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

	public void showWebView() {
		webView.setVisibility(View.VISIBLE);	
	}
}

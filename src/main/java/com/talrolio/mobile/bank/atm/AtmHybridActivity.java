/*
 * Shows the ATM search page from the app's bundled assets in a full-screen WebView with
 * JavaScript, DOM storage and geolocation turned on. Location requests from the page are granted
 * by the chrome client. Back key presses first step back through the WebView's page history, and
 * only when there is none does the activity's own back handling navigate away.
 */
package com.talrolio.mobile.bank.atm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.BankLogoutUtils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * 
 *         Hybrid class to show a browser view for the ATM component of the
 *         application. It loads a local html page that may use the device
 *         location.
 * 
 */
@SuppressLint({ "SetJavaScriptEnabled" })
public class AtmHybridActivity extends Activity {

	WebView webView;

	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a login redirect happens, setup stops here and webView stays null, so the
		// back-press checks below then return false.
		if (Utils.redirectToLoginIfNeeded(this)) {
			BankLogoutUtils.clearLogoutState();
			return;
		}
		// The no-title feature has to be requested before setContentView, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.atm_hybrid);

		webView = (WebView) findViewById(R.id.mybrowser);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		webView.getSettings().setDomStorageEnabled(true);
		// Every load fetches the page fresh instead of using the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.setWebChromeClient(new GeolocationChromeClient(this));

		final ATMLocatorLinkInterface atmLocatorlinkInterface = new ATMLocatorLinkInterface(
				this);
		// Scripts in the loaded page see the interface object as a global under this name.
		webView.addJavascriptInterface(atmLocatorlinkInterface,
				"getURLFromURLManager");
		webView.loadUrl("file:///android_asset/www/Bank_code/bank/html/customerService/AtmHybrid_SearchNearby.html");

		// Back key presses go to the WebView history first; see BackKeyListener.
		webView.setOnKeyListener(new BackKeyListener(this));
		
		CommonUtils.setupActivity(DiscoverActivityManager
				.getActiveActivity());
	}

	// Checked with instanceof, so a null webView simply yields false.
	public boolean hasBackPressHandler() {
		return webView instanceof FragmentOnBackPressed;
	}

	public boolean isBackPressBlocked() {
		return hasBackPressHandler()
				&& ((FragmentOnBackPressed) webView).isBackPressDisabled();
	}

	@Override
	public void onBackPressed() {
		// Navigation back runs first; the isFinishing check afterwards stops the WebView handler
		// from running once that navigation has finished the activity.
		if (!isBackPressBlocked()) {
			BankConductor.navigateBack(this, "", "");
		}

		if (!isFinishing() && hasBackPressHandler()) {
			((FragmentOnBackPressed) webView).onBackPressed();
		}
	}

	static class GeolocationChromeClient extends WebChromeClient {
		final AtmHybridActivity activity;

		GeolocationChromeClient(final AtmHybridActivity activity){
			this.activity = activity;
		}
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Grants location access to the requesting origin without retaining the permission, so
			// each new prompt is granted again.
			callback.invoke(origin, true, false);
		}
	}

	static class BackKeyListener implements android.view.View.OnKeyListener {

		final AtmHybridActivity activity;

		BackKeyListener(final AtmHybridActivity activity){
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down back presses with WebView history are consumed; every other key, and
			// back with no history, returns false so the activity's onBackPressed runs.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (activity.webView.canGoBack() == true) {
						activity.webView.goBack();
						return true;
					}
					break;
				}
			}
			return false;
		}
	}

	static class ATMLocatorLinkInterface {

		final AtmHybridActivity activity;

		ATMLocatorLinkInterface(final AtmHybridActivity activity) {
			this.activity = activity;
		}
	}
}

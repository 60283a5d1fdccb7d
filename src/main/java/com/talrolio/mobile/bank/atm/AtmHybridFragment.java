/*
 * Shows a bundled ATM locator HTML page in a WebView with JavaScript, DOM storage and geolocation
 * turned on. The static flag AtmListFragment.searchByLocation picks the page it loads and the
 * section menu location it reports. onCreateView wires three nested helpers into the WebView: a
 * chrome client that answers geolocation prompts, a key listener that sends the back key into page
 * history, and an object exposed to page JavaScript. Portrait is requested on create, resume and
 * visibility, and pause hands orientation back to the full sensor.
 */
package com.talrolio.mobile.bank.atm;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/***
 * Shows the ATM locator web page in a WebView.
 */
@SuppressLint({ "NewApi", "JavascriptInterface", "SetJavaScriptEnabled" })
public class AtmHybridFragment extends BaseFragment {

	// Kept so onDestroyView can walk the same tree it inflated; null before onCreateView and after
	// onDestroyView.
	private View rootView = null;
	Fragment currentFragment = null;
	// Set in onResume: true when the activity's current content fragment is an instance of this
	// class, whatever instance that is.
	boolean currentIsAtmHybrid = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.atm_hybrid_fragment, container, false);
		final WebView webView = (WebView) rootView.findViewById(R.id.mybrowser_fragment);
		webView.getSettings().setJavaScriptEnabled(true);
		//setting the web view cache mode and a render priority
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setDomStorageEnabled(true);
		// LOAD_NO_CACHE keeps the WebView from answering loads out of its cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page geolocation requests only go through because the chrome client set next answers the
		// permission prompt.
		webView.getSettings().setGeolocationEnabled(true);
		webView.setWebChromeClient(new GeolocationChromeClient(this));
		// The page's JavaScript reaches this object under the global name getURLFromURLManager.
		webView.addJavascriptInterface(new ATMLocatorLinkInterface(this), "getURLFromURLManager");

		// load the search-by-location page when requested, otherwise the nearby search page
		if (!AtmListFragment.searchByLocation) {
			String url = "file:///android_asset/www/Bank_code/bank/html/customerService/AtmHybrid_SearchNearby.html";
			webView.loadUrl(url);
		} else {
			String url = "file:///android_asset/www/Bank_code/bank/html/customerService/AtmHybrid_SearchByLocation.html";
			webView.loadUrl(url);
		}

		webView.setOnKeyListener(new BackKeyListener(this, webView));
		// Portrait is locked while this fragment is shown. onPause restores FULL_SENSOR, and
		// onResume and setUserVisibleHint lock portrait again.
		final DiscoverBaseActivity  activity = (DiscoverBaseActivity)DiscoverActivityManager.getActiveActivity();  
		// getActiveActivity can give null, and then the orientation request is skipped.
		if(activity!=null){
			activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Must run before rootView is nulled, because the walk starts from it.
		unbindDrawables(rootView);
		rootView = null;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hidden hint changes nothing here; onPause is what releases the portrait lock.
		if(isVisibleToUser){
			final DiscoverBaseActivity  activity = (DiscoverBaseActivity)DiscoverActivityManager.getActiveActivity();  
			if(activity!=null){
				activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		final DiscoverBaseActivity  activity =  (DiscoverBaseActivity)DiscoverActivityManager.getActiveActivity();  
		if(activity!=null){
			activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			currentFragment = activity.getCurrentContentFragment(); 
			currentIsAtmHybrid = currentFragment instanceof AtmHybridFragment ? true : false;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		( (DiscoverBaseActivity)getActivity() ).setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	private void unbindDrawables(View view) {
		Log.v("Debug", "unbindDrawables-onDestroyView-BankReviewTransfersFragment");
		// Clearing the callback drops the drawable's reference back to its view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// ImageView is not a ViewGroup, so a view takes at most one of these two branches.
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;

			// Works depth first, so children release their drawables before their parent removes
			// them. WebView is itself a ViewGroup, so its children are visited too.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(viewGroup.getChildAt(i));
			}

			/*
			 * Don't manipulate views in ListViews, GridViews, etc.
			 */
			if (!(view instanceof AdapterView)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.atm_locator_title;
	}	

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentyTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		// If searchByLocation is true this gives TwentyFour, otherwise TwentyThree. The flag is
		// read on each call, so the result matches the loaded page only while the flag keeps the
		// value it had in onCreateView.
		return AtmListFragment.searchByLocation ? BankMenuItemLocationIndex.menuLocationTwentyFour
				:BankMenuItemLocationIndex.menuLocationTwentyThree ;
	}

	static class GeolocationChromeClient extends WebChromeClient {
		final AtmHybridFragment outerFragment;

		GeolocationChromeClient(final AtmHybridFragment atmHybridFragment) {
			this.outerFragment = atmHybridFragment;
		}

		// grants geolocation to the page without remembering the choice
		@Override
		public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
			// Arguments are origin, allow = true, retain = false, so the WebView asks again on the
			// page's next request.
			callback.invoke(s, true, false);
		}
	}

	static class BackKeyListener implements View.OnKeyListener {
		final WebView webView;
		final AtmHybridFragment outerFragment;

		BackKeyListener(final AtmHybridFragment atmHybridFragment, final WebView webView) {
			this.outerFragment = atmHybridFragment;
			this.webView = webView;
		}

		// goes back in the web view history on the back key, if there is history
		@Override
		public boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
			// 0 is KeyEvent.ACTION_DOWN and 4 is KEYCODE_BACK, so only the press is handled.
			// Returning false when there is no history leaves the back key to the activity.
			if (keyEvent.getAction() == 0) {
				switch (n) {
					case 4:
						if (this.webView.canGoBack()) {
							this.webView.goBack();
							return true;
						}
						break;
				}
			}
			return false;
		}
	}

	// Passed to addJavascriptInterface in onCreateView. It holds a reference to the fragment it
	// was built with.
	static class ATMLocatorLinkInterface {
		final AtmHybridFragment outerFragment;

		ATMLocatorLinkInterface(final AtmHybridFragment atmHybridFragment) {
			this.outerFragment = atmHybridFragment;
		}
	}
}

package com.talrolio.mobile.bank.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.phonegap.plugins.BankHybridControlPlugin;
import com.talrolio.mobile.common.BaseFragment;

/**
 * The hybrid (web) pages of the bank's older root screen, BankNavigationRootActivity: one web
 * view that stays at the bottom of the back stack, to which the root screen sends the pages to
 * open (javascriptCall) and the scripts to run. The hybrid control plugin reaches it through
 * BankHybridControlPlugin.frag123.
 */
public class CordovaWebFrag extends BaseFragment {

	private WebView webView;

	private Context context;

	/** the title of the page shown, or null */
	private String title;

	/** the last script that the web view ran */
	private String m_currentLoadedJavascript;

	public void setContext(final Context context) {
		this.context = context;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		webView = new WebView(context != null ? context : getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		BankHybridControlPlugin.frag123 = this;
		return webView;
	}

	public WebView getCordovaWebviewInstance() {
		return webView;
	}

	/** Opens the hybrid page of that name. */
	public void javascriptCall(final String page) {
		final String script = "javascript:navigateTo('" + page.replace("'", "\\'") + "')";
		m_currentLoadedJavascript = script;
		webView.loadUrl(script);
	}

	public void setM_currentLoadedJavascript(final String script) {
		m_currentLoadedJavascript = script;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.error_no_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationZero;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationZero;
	}
}

package com.talrolio.mobile.bank.ui.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.WebUtility;
import com.talrolio.mobile.common.uiwidget.CmnButton;

/**
 * Page that displays the deposit terms and conditions.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class TermsConditionsFragmentTablet extends BaseFragment
		implements View.OnClickListener {

	private WebView agreementWebView;
	private CmnButton acceptButton;

	ProgressBar progressBar;

	/**
	 * Reset to true by each setupWebView call and cleared by the WebViewClient's onReceivedError.
	 * showContent enables the accept button only while this is still true, so a failed load leaves
	 * the button disabled.
	 */
	boolean termsLoaded = true;
	private TextView selectPayeeTitle;
	private RelativeLayout footer;
	private View footerDivider;
	private BankLayoutFooter bankFooter;
	private View contentView = null;
	private ScrollView mainScrollView;

	/**
	 * Filled in onSaveInstanceState and read back in showContent. It survives recreation only
	 * because onSaveInstanceState turns instance retention on, keeping this object alive.
	 */
	private float scrollPosition = 0F; // save the WebView's scroll position

	/**
	 * @return the URL to deposit terms and conditions display page
	 */
	public abstract String getTermsUrl2();

	/**
	 * @return the title of this page;
	 */
	public abstract int getTitleResource();

	/**
	 * Perform any post accept processing
	 */
	public abstract void onAccept();

	/**
	 * Bind the viewable objects
	 * 
	 * @param view
	 *            the containing view
	 */
	private void bindViews(final View view) {
		agreementWebView = (WebView) view.findViewById(R.id.agreement_web_view);
		acceptButton = (CmnButton) view.findViewById(R.id.accept_button);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		selectPayeeTitle = (TextView) view.findViewById(R.id.select_payee_title);
		footer = (RelativeLayout) view.findViewById(R.id.footer);
		footerDivider = view.findViewById(R.id.footer_divider);
		bankFooter = (BankLayoutFooter) view
				.findViewById(R.id.bank_footer_privacy2);
		mainScrollView = (ScrollView) view.findViewById(R.id.mainscrollview);
	}

	/**
	 * Initialize the webview
	 * 
	 * @param shouldClearAndReloadTermsView
	 *            boolean to represent if we should load the url
	 */
	@SuppressLint("NewApi")
	private void setupWebView(final boolean shouldClearAndReloadTermsView) {
		// Start each setup as loaded so an error from an earlier load does not keep the accept
		// button disabled.
		termsLoaded = true;
		final WebSettings webSettings = agreementWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true); // allow zooming of WebView
		// displays
		agreementWebView.requestFocusFromTouch();
		agreementWebView.setWebViewClient(new WebViewClient());
		agreementWebView.setWebChromeClient(new WebChromeClient());

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		if (shouldClearAndReloadTermsView) {
			// With saved state the page is restored rather than reloaded, so the saved scroll
			// position still applies when it finishes.
			agreementWebView.loadUrl(getTermsUrl2());
		}
		agreementWebView.setBackgroundColor(Color.TRANSPARENT); // make the
																// WebView
																// transparent

		agreementWebView
				.setWebViewClient(new TermsAndConditionsWebViewClient(this));

	}

	/**
	 * Convenience method to showContent after the WebView has loaded
	 */
	final void showContent() {
		agreementWebView.setVisibility(View.VISIBLE);
		// focus on the webView after it loads
		agreementWebView.requestFocus(View.FOCUS_DOWN);
		// clear animation
		progressBar.clearAnimation();
		// ensure button is enabled now
		if (termsLoaded) {
			acceptButton.setEnabled(true);
		}
		// make the footer visible
		bankFooter.setVisibility(View.VISIBLE);

		// Zero means no position was saved, or the page was at the top, so there is nothing to
		// restore.
		if (scrollPosition > 0F) {
			final boolean isLowerThanApi11 = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

			// set the scroll position of the WebView, using the longer value below api 11
			WebUtility.restoreScrollPosition(this.agreementWebView, scrollPosition, isLowerThanApi11 ? 300 : 100);

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedinstancestate) {

	    super.onViewCreated(view, savedinstancestate);

	    // Runs after onCreateView, so mainScrollView and footer are already bound here.
	    applyPageMargins(getActivity().getResources().getConfiguration());

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
	    super.onConfigurationChanged(newConfig);
	    applyPageMargins(newConfig);
	}
	
	/**
	 * Both orientations use the same top and bottom padding. Only the left and right margin
	 * resource differs.
	 */
	private void applyPageMargins(Configuration newConfig) {
		final int layout_margin_top_bottom = (int) getResources().getDimension(R.dimen.layout_margin_top);
		
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			final int layout_margin_L_R = (int) getResources().getDimension(R.dimen.terms_page_margin_land);
			mainScrollView.setPadding(layout_margin_L_R, 0, layout_margin_L_R, 0);
			footer.setPadding(layout_margin_L_R, layout_margin_top_bottom, layout_margin_L_R, layout_margin_top_bottom);
		}else {
			final int layout_margin_L_R = (int) getResources().getDimension(R.dimen.terms_page_margin);
			mainScrollView.setPadding(layout_margin_L_R, 0, layout_margin_L_R, 0);
			footer.setPadding(layout_margin_L_R, layout_margin_top_bottom, layout_margin_L_R, layout_margin_top_bottom);
		}
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (agreementWebView !=null) {
			agreementWebView.saveState(outState);  // save any WebView state information 
			// remember the scroll position of the WebView
			scrollPosition = WebUtility.getScrollPosition(agreementWebView);
		}
		// Kept on only between saving state and the next onResume, which turns it off again.
		setRetainInstance(true);  // ensure the instace is not destroyed
	}

	@Override
	public void onResume() {
		super.onResume();
		setRetainInstance(false);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		contentView = inflater.inflate(
				R.layout.payment_terms_and_conditions_tab, null);
		bindViews(contentView);
		if (savedInstanceState!=null) {
			agreementWebView.restoreState(savedInstanceState);  // keep any WebView state information
			setupWebView(false);  // don't reload the page since the onPageFinished() event will turn progress bar off and show the  bank footer
		} else {
			setupWebView(true);
		}
		

		selectPayeeTitle.setText(getTitleResource());

		// The title is hidden when its displayed text equals either of these two strings. A change
		// to either string resource changes this check.
		if(selectPayeeTitle.getText().toString().equals(getResources().getString(R.string.bank_terms_privacy_statement_title)) ||
		   selectPayeeTitle.getText().toString().equals(getResources().getString(R.string.bank_deposit_page_title))){
			selectPayeeTitle.setVisibility(View.GONE);
		}else{
			selectPayeeTitle.setVisibility(View.VISIBLE);
		}
                    
		acceptButton.setOnClickListener(this);

		CommonUtils.fixBackgroundRepeat(contentView);

		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Walks the whole tree built in onCreateView. The field is cleared afterwards so the
		// detached tree is not kept.
		unbindDrawables(contentView);
		contentView = null;
	}

	/**
	 * Carefully unbind drawables to allow ensure resources are properly
	 * de-allocated.
	 * 
	 * @param view
	 *            to be cascaded through to free resources
	 */
	@SuppressWarnings("deprecation")
	private void unbindDrawables(final View view) {
		Log.v("Debug", "unbindDrawables-onDestroyView-BankReviewTransfersFragment");
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}

			// AdapterView does not support removeAllViews and throws if it is called, so its
			// children are only unbound.
			if (!(view instanceof AdapterView<?>)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	@Override
	public void onClick(final View view) {

		// Accept button calls the subclass's accept processing
		if (view.equals(acceptButton)) {

			onAccept();

		}
	}
}

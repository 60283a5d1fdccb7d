/*
 * Shows a card-account web page in an in-app WebView for a deep link and decides how to leave it.
 * On create it maps the deep-link extra to a target and asks BBRedirectServiceClass for a
 * BBRedirect configuration. On success it loads that configuration's deepLinkUrl with a site
 * parameter and a mobile-origin parameter appended. Each link the WebView follows is checked
 * against the configuration's intercept list, which can mark the session for logout or jump to
 * account home. Back and forward buttons drive WebView history, and closing refreshes account
 * details before finishing with a result that carries SHOULD_LOGOUT when a login-page URL was
 * seen. PDF downloads are written to numbered files by a background task.
 */
package com.talrolio.mobile.card.bbredirect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.net.error.CardErrorUIWrapper;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrHandler;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class BBRedirectFrame extends DiscoverBaseActivity implements View.OnClickListener, CardEventListener, CardErrorHandlerUi {

	/** Member variables */
	private BBRedirectServiceClass serviceClass;
	/**
	 * Chosen in onCreate from the deep-link extra; appendAnalyticsParam reads it to decide page
	 * tracking.
	 */
	private redirectTarget redirectTarget;
	/**
	 * Raw deep-link extra; loadPage compares it with "linktoyesummary" to move the year-end
	 * anchor.
	 */
	private String deepLink; 
	
    /**
     * Taken from the extra "bbredirect_deeplink_identifier"; the value "CLA_MERGE" in any case
     * switches the logout and exit paths to account home.
     */
    String identifier;
    
	//logging
	String logTag = getClass().getSimpleName();
	/**
	 * Set before a back or forward history step. It makes onPageStarted hide the WebView and
	 * onPageFinished slide it back in, after which it is cleared.
	 */
	boolean navigatingHistory = false;
	/**
	 * Next PDF file number. DownloadFile advances it past names already on disk, so it keeps
	 * growing across downloads in this activity.
	 */
	int pdfIndex = 0;

	private ImageButton closeButton;
	Button backButton;
	Button forwardButton;
	TextView titleBar;
    WebView  webView;
    ProgressBar progressBar;
	/**
	 * Built only when a login-page URL is intercepted outside CLA_MERGE; it is returned with
	 * setResult on exit when forceLogout is true.
	 */
	Intent resultIntent;
	
	/**
	 * Filled from the config response and null until then, so shouldOverrideUrlLoading intercepts
	 * nothing before the config arrives.
	 */
	List <BBRedirect.InterceptedUrls> interceptedUrls = null;
	
	boolean forceLogout = false;
	
	enum redirectTarget {
	  AUTOPAYMENT, REDEEM_MILES, CHANGE_DUE_DATE, LINKTO_CLA_MERGE, DEFAULT
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before the content view is set, so these run ahead of
    	// super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);

		// When the helper returns true, nothing below runs, so no views or request are set up.
		if (!com.talrolio.mobile.common.Utils.redirectToLoginIfNeeded(this)) {
			Intent i = getIntent();
			String redirectTargetDeepLink = i.getStringExtra(getString(R.string.bb_redirect_deeplink));
			deepLink = redirectTargetDeepLink;
			identifier =  i.getStringExtra( "bbredirect_deeplink_identifier" );
			// fetch the view, views and service, then request the frame
			setContentView( R.layout.webviewfrag );
			// The target must be set before the request, because loadPage reads it later through
			// appendAnalyticsParam. The views must also exist before the response reaches
			// loadPage.
			setRedirectTarget(redirectTargetDeepLink);
			initViews();
			requestRedirectConfig( redirectTargetDeepLink );
		}
	}

	/**
	 * Matches the deep-link name without regard to case; null or any unknown name falls to
	 * DEFAULT.
	 */
	private void setRedirectTarget(String redirectTargetDeepLink)
	{
		if("linktoautopay".equalsIgnoreCase(redirectTargetDeepLink))
		{
			redirectTarget = redirectTarget.AUTOPAYMENT;
		}
		else if ("linktoredeemmiles".equalsIgnoreCase(redirectTargetDeepLink)){
			redirectTarget = redirectTarget.REDEEM_MILES;
		}
		else if ("linktochangeduedate".equalsIgnoreCase(redirectTargetDeepLink)){
			redirectTarget = redirectTarget.CHANGE_DUE_DATE;
		}
		else if ( "linktoclamerge".equalsIgnoreCase( redirectTargetDeepLink ) ) {
			redirectTarget = redirectTarget.LINKTO_CLA_MERGE;
		}
		else{
			redirectTarget = redirectTarget.DEFAULT;
		}
	}
	
	private void initViews() {
        backButton = (Button) findViewById(R.id.bbredirect_back);
        forwardButton = (Button) findViewById(R.id.bbredirect_forward);
        titleBar = (TextView) findViewById(R.id.bbredirect_titlebar);
        closeButton = ( ImageButton ) findViewById( R.id.bb_redirect_close_button );
        progressBar = ( ProgressBar ) findViewById( R.id.progressBar1 );
        webView = ( WebView ) findViewById( R.id.pageInfo );
        
        // setup an on click listener
        closeButton.setOnClickListener( this );
        backButton.setOnClickListener( this );
        forwardButton.setOnClickListener( this );

	}

	/**
	 * With a null config no request is made, and since loadPage is only reached from onSuccess, no
	 * page is loaded.
	 */
	private void requestRedirectConfig( final String config ) {
		serviceClass = (new BBRedirectServiceClass(this));
		//Check if the requested config is not null
		if( serviceClass != null  && config != null) {
			serviceClass.loadRedirectUrl(this , config);
		}
	}

	@Override
	public void onSuccess(Object response) {
		// A null response is ignored. The intercept list is stored before loadPage so the
		// WebViewClient installed there can see it.
		final BBRedirect bbRedirect = (BBRedirect) response;
		if( bbRedirect != null ) {
			interceptedUrls = bbRedirect.interceptUrls;
			loadPage(bbRedirect.deepLinkUrl);
		}
	}

	@Override
	public void OnError(Object e) {
		// Only ErrorBean errors are shown. Both retry and cancel simply finish the activity, so
		// retrying means opening the frame again.
		if (e instanceof ErrorBean) {
			final ErrorBean error = (ErrorBean) e;

			// create a custom error handler for this frame
			new CardErrorHandlerImpl(null, new CardErrorCallbackListener() {

				@Override
				public void onRetry() {
					// just finish. restart and try again
					finish();
				}

				@Override
				public void onCancel() {
					// just finish. restart and try again
					finish();
				}
			}).handleError(this, error);
		}
	}

	private void loadPage(String url) {
    	// For the year-end summary the "#/yearend" anchor is moved to the very end, e.g.
    	// "p#/yearend?a=1" becomes "p?a=1#/yearend". URLs without '#' are left as they are.
    	if(deepLink.equalsIgnoreCase("linktoyesummary")){
    		if(url.contains("#")){
    			StringBuilder builder = new StringBuilder(url.replace("#/yearend",""));
        		builder.append("#/yearend");
        		url = builder.toString();
    		}    		
    	}
		
		// JavaScript is on and images load. The page fits the screen width with pinch zoom but no
		// on-screen zoom buttons, and form data is cleared and not saved.
		final WebSettings settings = webView.getSettings();
		settings.setLoadsImagesAutomatically( true );
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort( true );
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptEnabled(true);
		webView.clearFormData();
		settings.setSaveFormData(false);
		
		// keep scroll bars visible
		webView.setScrollbarFadingEnabled( false );
		
		// The site parameter is joined with '&' when the URL already has a query, e.g. "p?a=1"
		// plus "?s=2" gives "p?a=1&s=2". A null value adds nothing.
		String dcid = serviceClass.getSiteParam();
		Utils.log("THE DCID valeu is :- "+dcid);
		if (dcid!=null){
			if (url.contains("?")){
				url+=dcid.replace("?", "&");
			}else{
				url+=dcid;
			}
		}
		
		String baseUrl = CardUrlManager.getCurrentUrl();
		if(baseUrl.equalsIgnoreCase(CardUrlManager.getProdUrl())){
			 // if the api environment is production
			baseUrl.replace("mapi", "www");
		}else{
			 // if the application environment
			baseUrl.replace("mapi.", "");
		}
		
		// WebView progress drives the progress bar, which onPageStarted shows and onPageFinished
		// hides.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view,  int newProgress) {
				Log.v(logTag, "onSuccess:: progress changes:: " + newProgress );
				progressBar.setProgress(newProgress);
				progressBar.refreshDrawableState();
				updateProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		
		// pdf downloads
		webView.setDownloadListener(new DownloadListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Each download starts a new background task that writes to the next free numbered
				// PDF file; the toast only signals the start.
				new DownloadFile(BBRedirectFrame.this).execute(url, "SMCPDF");
				Toast.makeText(getApplicationContext(), "Downloading", Toast.LENGTH_SHORT).show();
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
			}

			// After each page load the session timer is reset and the history buttons are shown,
			// then enabled or dimmed to match the WebView's history.
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				if (navigatingHistory) {
					showPageWithAnimation(webView);
				}

				super.onPageFinished(view, url);
				resetSessionTimeout();

				forwardButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				titleBar.setVisibility(View.GONE);
				updateNavButtons();
			}

			private void showPageWithAnimation(WebView view) {
				Animation slideUp = AnimationUtils.loadAnimation(getBaseContext(),android.R.anim.slide_in_left);
				webView.setVisibility(View.VISIBLE);
				view.startAnimation(slideUp);
				navigatingHistory = false;
			}

			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				if (navigatingHistory) {
					webView.setVisibility(View.GONE);
				}
				super.onPageStarted(view, url, favicon);
			}
	
			private void resetSessionTimeout() {
				PageTimeOutUtil.getInstance(BBRedirectFrame.this).resetTimer();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every URL itself; interception only adds
				// side effects. A "loginpage" action logs out at once under CLA_MERGE, and
				// otherwise marks the frame to return SHOULD_LOGOUT when closed. An "accounthome"
				// action starts navigation to account home while the page still loads.
				if(interceptedUrls != null && !interceptedUrls.isEmpty()){
					String navAction = findRedirectAction( url, interceptedUrls);
					
					if( !navAction.equalsIgnoreCase("") && navAction.equalsIgnoreCase("loginpage")){
						if( identifier != null && identifier.equalsIgnoreCase( "CLA_MERGE" ) ) {
							Utils.logout( BBRedirectFrame.this, true, null );
						} else {
							// request a logout when this frame closes
							resultIntent = new Intent();
							resultIntent.putExtra("SHOULD_LOGOUT", true);
							forceLogout = true;
						}
						
						return false;
					}
					
					if( !navAction.equalsIgnoreCase("") && navAction.equalsIgnoreCase("accounthome")){
						navigateToAccountHome();
					}
				}
				return false; // do not override
			}
		});

		// The analytics step also appends the mobile-origin parameter, so its result is the URL
		// the WebView loads.
		webView.loadUrl( appendAnalyticsParam(url) ); // BB URL
	}

	protected void updateProgress(int newProgress) {
		progressBar.setProgress(newProgress);
	}

	/**
	 * Scans the list in order and returns the navigationAction of the first entry whose url is a
	 * substring of the given URL. When matchQueryParam is "true", that entry also needs
	 * matchesQueryParams, or the scan continues. Returns "" when nothing matches.
	 */
	public String findRedirectAction( String url, List <BBRedirect.InterceptedUrls> interceptedUrls )
	{
		String navigationAction = "";
		
		if(interceptedUrls.size() > 0){
			
			for (int i = 0; i < interceptedUrls.size(); i ++){
				
				if( url.contains(interceptedUrls.get(i).url))	{
					
					if(!Boolean.valueOf(interceptedUrls.get(i).matchQueryParam)){
						return interceptedUrls.get(i).navigationAction;
					}else{
					 
						//Check Query Params
						if(matchesQueryParams( url, interceptedUrls.get(i).queryParams)){
							return interceptedUrls.get(i).navigationAction;
						}
					}
				}
			}
		}
		return navigationAction;
	}
		
	/**
	 * Checks each entry as a substring of the URL, but only a hit on the last entry returns true.
	 * For example, params [a, b] give true for a URL containing only b and false for one
	 * containing only a. An empty list gives false.
	 */
	public boolean matchesQueryParams(String url, List<String> queryParams ){
	
		if(queryParams.size() > 0){
			for (int queryIndx = 0; queryIndx <queryParams.size(); queryIndx ++ ){
			
				if(url.contains(queryParams.get(queryIndx))){
					if(queryParams.size() - 1 == queryIndx){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Each history button is shown at full strength with this activity as listener when its
	 * direction is possible. Otherwise it is dimmed to 0.38 alpha with its listener removed, so
	 * taps on it do nothing.
	 */
	final void updateNavButtons() {

		if (canNavigateBack() && canNavigateForward()) {
			backButton.setAlpha(1.0f);
			forwardButton.setAlpha(1.0f);
			backButton.setOnClickListener(this);
			forwardButton.setOnClickListener(this);
		} else if (!canNavigateBack() && canNavigateForward()) {
			backButton.setAlpha(0.38f);
			forwardButton.setAlpha(1.0f);
			backButton.setOnClickListener(null);
			forwardButton.setOnClickListener(this);
		} else if (canNavigateBack() && !canNavigateForward()) {
			backButton.setAlpha(1.0f);
			forwardButton.setAlpha(0.38f);
			forwardButton.setOnClickListener(null);
			backButton.setOnClickListener(this);
		} else {
			backButton.setAlpha(0.38f);
			forwardButton.setAlpha(0.38f);
			backButton.setOnClickListener(null);
			forwardButton.setOnClickListener(null);
		}
	}

	//override on back pressed
	@Override
	public void onBackPressed() {
		// WebView history is used first; the frame leaves only when no earlier page exists.
		if(this.canNavigateBack()){
			webView.goBack();
		}else{
			// Under CLA_MERGE the portal flag is set and the user goes to account home instead of
			// finishing with a result.
			if( identifier != null && identifier.equalsIgnoreCase( "CLA_MERGE" ) ) {
				PortalUtils.returningFromClaMerge = true;
				navigateToAccountHome();
			} else {
				// Otherwise account details are refreshed first, and the result is set and the
				// activity finished only once that fetch reports back.
				runWithProgressDialog(new Runnable() {
					@Override
					public void run() {
						if (forceLogout) {
							setResult(Activity.RESULT_OK, resultIntent);
						} else {
							setResult(Activity.RESULT_OK);
						}
						// The data is already there in the share data store
						finish();
					}
				});
			}
		}
	}
	
	private void goForward() {
		// Sets navigatingHistory only when a forward step exists, so the WebView is hidden during
		// that load and animated in afterwards.
		if (canNavigateForward()) {
			navigatingHistory = true;
			webView.goForward();
		}
	}

	private boolean canNavigateBack() {
		return webView.canGoBack();
	}

	private boolean canNavigateForward() {
		return webView.canGoForward();
	}

	// click listeners for all action buttons
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.bb_redirect_close_button) {

			// Close follows the same exit paths as back when no history is left.
			if( identifier != null && identifier.equalsIgnoreCase( "CLA_MERGE" ) ) {
				PortalUtils.returningFromClaMerge = true;
				navigateToAccountHome();
			} else {
				runWithProgressDialog(new Runnable() {
					@Override
					public void run() {
						if (forceLogout) {
							setResult(Activity.RESULT_OK, resultIntent);
						} else {
							setResult(Activity.RESULT_OK);
						}
						// The data is already there in the share data store
						finish();
					}
				});
			}
		}
		else if(view.getId() == R.id.bbredirect_back){
			// The flag is set before onBackPressed so a history step is shown with the slide-in
			// animation.
			navigatingHistory = true;
			onBackPressed();
		}
		else if(view.getId() == R.id.bbredirect_forward){
			goForward();
		}
	}

	/**
	 * Clears the selected account key, then fetches account details; the listener picks the
	 * destination when they arrive.
	 */
	final void navigateToAccountHome() {

		final NetworkRequestListener postNavDetailsListener = new NetworkRequestListener() {

			@Override
			public void onError(Object e) {
				FacadeFactory.getPortalPageFacade().handleErrorScenario( BBRedirectFrame.this, e );
				Utils.hideSpinner();
			}

			@Override
			public void onSuccess(Object result) {

				AccountV2Details acctDetails = PortalCacheDataUtils
						.getInstance().getAccountDetails();
				
				// A merge prompt takes precedence when the account is merge-eligible, the prompt
				// was not dismissed and no merge screen is already showing.
				if( acctDetails.getIsMergeEligible() && !PortalUtils.isMergePromptDismissed() && !PortalUtils.isMergeScreenShowing( BBRedirectFrame.this ) ) {
					PortalUtils.showMergePrompt( acctDetails.getCustomerFirstName(), acctDetails.getIsForceMerge() );
				} else {
					
					// Several accounts lead to the portal page. A single account goes to card home
					// for the first key of the card accounts map, opened from the currently active
					// activity.
					if(PortalCacheDataUtils.getInstance().getMultipleAccounts()) {
						PortalUtils.navToPortalPage();
						
					} else {
						
							final Activity currentActivity = DiscoverActivityManager.getActiveActivity();		
							final String accountId = (String) acctDetails.getCardAccountsMap().keySet().toArray()[0];
							FacadeFactory.getPortalPageFacade().navToCardHome(currentActivity, accountId);
					}	
				}

				// The spinner is hidden on this path and in onError.
				Utils.hideSpinner();
			}
		};
		
		PortalCacheDataUtils.getInstance().setAccountKey((String)null);
		
		PortalUtils.fetchAccountDetails(this, null, null, postNavDetailsListener, false);
	}

	/**
	 * Starts the account-details fetch with a ModuleExitHandler wrapping the runnable, then shows
	 * the spinner; the runnable runs only from that handler's callbacks.
	 */
	private void runWithProgressDialog( final Runnable runnable ) {
		com.talrolio.mobile.card.common.utils.Utils.fetchAccountDetails( BBRedirectFrame.this, new ModuleExitHandler( BBRedirectFrame.this, runnable, BBRedirectFrame.this ),
				"Card Services", "Updating Account Details..." );
		com.talrolio.mobile.card.common.utils.Utils.showSpinner( (Context) BBRedirectFrame.this );
	}

	/**
	 * Ends a fetch started by runWithProgressDialog. On success the result is stored in the shared
	 * data store under the account-details key before onExit runs. On error onExit still runs, so
	 * the frame exits either way. The spinner is hidden after onExit.
	 */
	static class ModuleExitHandler implements CardEventListener {

		final BBRedirectFrame frame;

		Runnable onExit;
		private Context context;

		public ModuleExitHandler( final BBRedirectFrame frame, final Runnable onExit, Context context ) {
			this.frame = frame;
			this.onExit = onExit;
			this.context = context;
			
		}

		@Override
		public void OnError(final Object error) {
			if (onExit != null) {
				onExit.run();
			}
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		}

		@Override
		public void onSuccess(final Object result) {
			CardShareDataStore.getInstance(context).putValue(context.getString(R.string.account_details), result);
			if (onExit != null) {
				onExit.run();
			}
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		}	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Only REDEEM_MILES records a page view. The mobile-origin parameter is joined with '&' when
	 * the URL already has a query, e.g. "p?a=1" becomes "p?a=1&" plus the parameter, and with '?'
	 * otherwise.
	 */
	private String appendAnalyticsParam(String url)
	{
		switch(redirectTarget){
		case REDEEM_MILES:
			TrackingHelper.trackPageView("milesredeem-pg", (Map) null);
			break;
		case AUTOPAYMENT:
		case CHANGE_DUE_DATE:
		case DEFAULT:
			break;
		}
		
		String urlWithParam;
		if(url.contains("?")){
			urlWithParam = url + "&" + com.talrolio.mobile.card.Constants.scMobileOriginParam;
		}else{
			urlWithParam = url + "?" + com.talrolio.mobile.card.Constants.scMobileOriginParam;
		}
		Log.d(logTag, "BB URL ANALYTICS:: " + url);
		return urlWithParam;
	}
	
	/**
	 * Runs on a background thread; params[0] is the URL to fetch.
	 */
	static class DownloadFile extends AsyncTask<String, Void, Void> {

		final BBRedirectFrame frame;

		DownloadFile(final BBRedirectFrame frame) {
			super();
			this.frame = frame;
		}

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];

			// make sure that a path for downloads is available
			File myDir = frame.getExternalFilesDir("SMCPDF");
			// Falls back to the internal files directory when no external files directory is
			// available.
			if (myDir == null) {
				myDir = new File(frame.getFilesDir(), "SMCPDF");
			}
			myDir.mkdirs();

			// find an available count file name for the downloaded pdf
			File smcpdf = new File(myDir, "smcpdf_"
					+ String.valueOf(frame.pdfIndex) + ".pdf");
			// Skips existing names, e.g. with smcpdf_0 and smcpdf_1 present, the file becomes
			// smcpdf_2 and pdfIndex stays at 2.
			while (smcpdf.exists()) {
				frame.pdfIndex++;
				smcpdf = new File(myDir, "smcpdf_"
						+ String.valueOf(frame.pdfIndex) + ".pdf");
			}

			if (!smcpdf.exists()) {
				try {
					smcpdf.createNewFile();
				} catch (final IOException e) {
					e.printStackTrace();
				}
				streamUrlToFile(url, smcpdf);
			}

			return null;
		}

		/**
		 * Copies the response body of a GET in chunks of up to 1 MiB. Nested finally blocks close
		 * the output, then the input, then disconnect, each still running if an earlier close
		 * throws. Failures are only printed as stack traces and not reported to the user.
		 */
		private void streamUrlToFile(final String url, final File smcpdf) {
			try {
				URL u = new URL(url);
				HttpURLConnection c = (HttpURLConnection) u.openConnection();
				InputStream in = null;
				FileOutputStream outStream = null;
				try {
					c.setRequestMethod("GET");
					c.setDoOutput(false);
					c.connect();

					in = c.getInputStream();
					outStream = new FileOutputStream(smcpdf);
					byte[] buffer = new byte[1024 * 1024];
					int len = 0;
					while ((len = in.read(buffer)) > 0) {
						outStream.write(buffer, 0, len);
					}
				} finally {
					try {
						if (outStream != null) {
							outStream.close();
						}
					} finally {
						try {
							if (in != null) {
								in.close();
							}
						} finally {
							c.disconnect();
						}
					}
				}

			} catch (final FileNotFoundException e) {
				e.printStackTrace();
			} catch (final MalformedURLException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Error UI for this frame comes from the shared CardErrorUIWrapper instance.
	 */
	@Override
	public CardErrHandler getCardErrorHandler() {
		return CardErrorUIWrapper.getInstance();
	}
}

/*
 * Shows one tax document as a PDF inside a WebView that loads a bundled HTML viewer page and
 * exposes a "jsinterface" bridge to it. The page's script calls getSdCardPath, which turns the
 * static pdfName into a file name (spaces removed, ".pdf" added) and stores it in sdcard. The
 * floating action menu's email and open-in actions then look for that name under /sdcard/Download/
 * and hand the file to another app. Until the page has made that call, sdcard is null, so both
 * actions build a path ending in "null" and do nothing unless such a file exists.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.uiwidget.CmnFloatingActionButton;
import com.talrolio.mobile.common.uiwidget.CmnFloatingActionsMenu;

import java.io.File;
import java.util.HashMap;

public class TaxDocumentPDF extends BaseFragment {
	
	/**
	 * Container of the WebView; its margins are reset by initializeLayoutSetup when orientation
	 * changes on non-tablets.
	 */
	private RelativeLayout WebLayout;
	private WebView webView;	
	/**
	 * Reference page width used to derive the WebView's initial zoom percentage in loadWebView;
	 * ORIG_APP_H is only logged.
	 */
	protected float ORIG_APP_W = 600;
	protected float ORIG_APP_H = 800;	
	public static final String PDF_NAME="tax_pdf_name";
	TextView mTitleTxt;
	/**
	 * Fallback source of the document name when the fragment has no arguments.
	 */
	public static Bundle bundledata = Utils.getPrimaryBundle();
	private Bundle bundle = null;	
	/**
	 * Static, so the name is shared by every instance and is also read by the static
	 * JavaScriptInterface class.
	 */
	public static String pdfName;
	/**
	 * File name under /sdcard/Download/, set only by JavaScriptInterface.getSdCardPath.
	 */
	public String sdcard;
	CmnFloatingActionsMenu fabButton;
	CmnFloatingActionButton fabOpeninButton;
	CmnFloatingActionButton fabEmailButton;
	FrameLayout fabWrapper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mRootView = inflater.inflate(R.layout.webview_tax, null);
		BankTrackingHelper.trackPageById(R.string.bank_analytics_tax_documents_file_pg);	
		// Arguments take priority; the static fallback bundle is used only when none were set.
		bundle = getArguments() != null ? getArguments() : bundledata;	
		pdfName = bundle.getString(PDF_NAME);		
		mTitleTxt = (TextView) mRootView.findViewById(R.id.title_txt);
		WebLayout = (RelativeLayout) mRootView.findViewById(R.id.Relawebview);
		mTitleTxt.setText(pdfName);		
		webView = (WebView) mRootView.findViewById(R.id.webView1);
		fabWrapper = (FrameLayout) mRootView.findViewById(R.id.fab_wrapper);
		fabButton = (CmnFloatingActionsMenu) mRootView.findViewById(R.id.fab_actions);
		fabEmailButton = (CmnFloatingActionButton) mRootView.findViewById(R.id.email_button);
		fabOpeninButton = (CmnFloatingActionButton) mRootView.findViewById(R.id.open_in_button);		
		
		// fabWrapper is shown only while the menu is expanded and acts as a tap-to-dismiss
		// backdrop.
		fabButton.setOnFloatingActionsMenuUpdateListener(new CmnFloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {			
			@Override
			public void onMenuExpanded() {				
				fabWrapper.setVisibility(View.VISIBLE);
			}
			@Override
			public void onMenuCollapsed() {				
				fabWrapper.setVisibility(View.INVISIBLE);
			}
		});
		
		fabEmailButton.setOnClickListener(new View.OnClickListener() {				
				public void onClick (View v) {
					HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(TaxDocumentPDF.this.getClass().getName());
					data.put(AnalyticsPage.LINK_NAME, getResources().getString(R.string.bank_analytics_tax_document_email_link));
					TrackingHelper.trackLinkClick(getResources().getString(R.string.bank_analytics_tax_document_email_link),null, "o", data);	
					openEmailClient();
				}});
		fabOpeninButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick (View v) {
					HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(TaxDocumentPDF.this.getClass().getName());
					data.put(AnalyticsPage.LINK_NAME, getResources().getString(R.string.bank_analytics_tax_document_open_in_link));
					TrackingHelper.trackLinkClick(getResources().getString(R.string.bank_analytics_tax_document_open_in_link), null, "o", data);						
					  // String concatenation turns a null sdcard into the text "null", so the
					  // exists() check below then fails unless a file named "null" exists.
					  File file = new File("/sdcard/Download/"+sdcard);	        	         
					// A missing file makes the tap do nothing beyond the tracking call above.
					if (file.exists()) {      	         
						Uri path = Uri.fromFile(file);                   
						Intent intent = new Intent(Intent.ACTION_VIEW);       				  
						intent.setDataAndType(path, "application/pdf");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						try {
							// An empty chooser title; if no app handles PDFs, the catch shows a
							// toast instead.
							startActivity(Intent.createChooser(intent, ""));
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getActivity().getApplicationContext(),
									"No Application Available to View PDF",
									Toast.LENGTH_SHORT).show();
						}      	       
					 }				
				}});
				              
	   fabWrapper.setOnClickListener(new View.OnClickListener() {
			
			public void onClick (View v) {
				
				fabWrapper.setVisibility(View.INVISIBLE);
				fabButton.collapse();
				
			}});
		
		// The viewer page starts loading here, before the bridge below is added; injected objects
		// become visible to page scripts only on the next load, which the reload in onResume
		// provides.
		loadWebView();
	    try {			
	    	 // If the active activity is null or not a DiscoverBaseActivity, the exception is only
	    	 // logged and no bridge is added, so the page can never supply the file name.
	    	 final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity();	    	 
	    	JavaScriptInterface JSInterface = new JavaScriptInterface( this, activity.getContext());
	    	webView.addJavascriptInterface(JSInterface, "jsinterface");
		} catch (Exception e) {			
			Utils.logDebug("exception....." + e.toString());
		}
	 if (bundle != null) {
			pdfName = bundle.getString(PDF_NAME);
		    }
		return mRootView;
	}

/**
 * Bridge object exposed to the viewer page's JavaScript; it keeps the owning fragment so it can
 * write that fragment's sdcard field.
 */
static public class JavaScriptInterface {
	Context mContext;
	final TaxDocumentPDF owner;
		JavaScriptInterface(TaxDocumentPDF pdfowner, Context c) {
			owner=pdfowner;
			mContext = c;
		}
		/**
		 * Builds the file name from pdfName, for example "Tax Form A" becomes "TaxFormA.pdf". Only
		 * plain spaces are removed, and a null pdfName throws when the page calls this.
		 */
		@JavascriptInterface
		public String getSdCardPath( ) { 
			
			owner.sdcard = pdfName;
			owner.sdcard = owner.sdcard.replace(" ", "")+".pdf";		
			
			return owner.sdcard;
			
			}
		
}
	/**
	 * Turns on JavaScript and zoom, sizes the initial zoom from the screen width, loads the viewer
	 * page, and returns the settings it changed.
	 */
	@SuppressLint("NewApi")
	public WebSettings loadWebView() {
		
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);		
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);

		final WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		final Display vd = wm.getDefaultDisplay();		
		final RelativeLayout parent = (RelativeLayout) webView.getParent();
		// Display width in pixels, reduced below by a margin that depends on device type and
		// orientation: 16 dp on tablets, 64 dp on portrait phones, 176 dp otherwise.
		int width = vd.getWidth();
	
       if (BankDrawerActivity.isTablet) {
			width -= Utils.dpToPx(16, getActivity());
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			width -= Utils.dpToPx(64, getActivity());
		} else {
			width -= Utils.dpToPx(176, getActivity());
		}
		final int height = vd.getHeight();
		// Initial zoom percentage that fits a 600-wide page into the usable width, rounded up; for
		// example, 1000 px usable gives 100 × 1000 / 600 = 166.67, which becomes 167.
		final double globalScale = java.lang.Math.ceil(100.0f * ((float) width / ORIG_APP_W));
		Log.v("ORIG_APP_W", " = " + ORIG_APP_W);
		Log.v("ORIG_APP_H", " = " + ORIG_APP_H);
		Log.v("width", " = " + width);
		Log.v("globalScale", " = " + globalScale);
		Log.v("this.appView.getScale()", "index=" + webView.getScale());
		if (BankDrawerActivity.isTablet) {
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setInitialScale((int) (globalScale));

		} else {
			webView.setInitialScale((int) (globalScale ));
			// On phones, the wide viewport with overview mode lets the page lay out wider than the
			// screen and start zoomed out to fit.
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.setWebChromeClient(new WebChromeClient());
		}
		
		webView.loadUrl("file:///android_asset/pdfviewer/bank_pdf_viewer_page.html");		
		// File URLs may read other file URLs, so the asset page can reach local files, but
		// universal access from file URLs stays off.
		settings.setAllowFileAccessFromFileURLs(true);		
		settings.setAllowUniversalAccessFromFileURLs(false);		
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setSupportZoom(true);
		
		return settings;
	}  
	
	@Override
	public void onResume() {
		super.onResume();
		((BankDrawerActivity) getActivity()).runWithDefaultCallback(null);
		// Reloading on every resume also makes the JavaScript bridge added in onCreateView visible
		// to the page.
		webView.reload();
	}

	@Override
	public void onPause() {
		super.onPause();
		// true also deletes the WebView's disk cache, not just its memory cache.
		webView.clearCache(true);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.tax_documents_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationOne;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThree;
	}	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// PDF_NAME is written first, so if bundle also holds PDF_NAME, putAll replaces it with the
		// bundle's value.
		if (bundle != null) {
			outState.putString(PDF_NAME, pdfName);
		    if (bundle != null) {
		    	outState.putAll(bundle);
		    }
		}
	}

	/**
	 * Reads the document name into the shared static field; a null bundle throws
	 * NullPointerException.
	 */
	public void loadDataFromBundle(Bundle savedInstanceState) {
		pdfName = savedInstanceState.getString(PDF_NAME);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState); 
		// Margin layout is applied only on non-tablets, both at creation and on every later
		// configuration change.
		if (!BankDrawerActivity.isTablet) {
			initializeLayoutSetup(getActivity().getResources().getConfiguration());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!BankDrawerActivity.isTablet) {
			initializeLayoutSetup(newConfig);
		}
	}

	/**
	 * Rebuilds the WebView container's params with orientation-specific top, left and right
	 * margins, and gives the title the same left margin. The title's params are changed in place
	 * and set again so that the new margin takes effect.
	 */
	private void initializeLayoutSetup(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(WebLayout.getLayoutParams());
			layoutParam.topMargin = (int) getResources().getDimension(R.dimen.tax_web_margin);
			layoutParam.leftMargin = (int) getResources().getDimension(R.dimen.tax_pdf_margin_tablet_land);
			layoutParam.rightMargin = (int) getResources().getDimension(R.dimen.tax_pdf_margin_tablet_land);
			WebLayout.setLayoutParams(layoutParam);
			RelativeLayout.LayoutParams titleTxtParam = (RelativeLayout.LayoutParams) mTitleTxt.getLayoutParams();;
			titleTxtParam.leftMargin = (int) getResources().getDimension(R.dimen.tax_pdf_margin_tablet_land);
			mTitleTxt.setLayoutParams(titleTxtParam);
		} else {
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(WebLayout.getLayoutParams());
			layoutParam.topMargin = Utils.dpToPx(8, getActivity());
			layoutParam.leftMargin = (int) getResources().getDimension(R.dimen.tax_pdf_margin_tablet);
			layoutParam.rightMargin = (int) getResources().getDimension(R.dimen.tax_pdf_margin_tablet);
			WebLayout.setLayoutParams(layoutParam);
			RelativeLayout.LayoutParams titleTxtParam = (RelativeLayout.LayoutParams) mTitleTxt.getLayoutParams();;
			titleTxtParam.leftMargin = (int) getResources().getDimension(R.dimen.tax_pdf_margin_tablet);
			mTitleTxt.setLayoutParams(titleTxtParam);
		}
	}
	
	/**
	 * Offers the saved PDF to apps that handle ACTION_SEND with an empty recipient list; if the
	 * file is missing, nothing happens.
	 */
	final void openEmailClient( ) {
		File file = new File("/sdcard/Download/" + sdcard);                
		if (file.exists()) {    						
			Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[0]);            
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, ""));			          				
			 }	
	}
}

/*
 * Shows a bundled HTML viewer page in a WebView and lets a button open the matching PDF in another
 * app. onCreateView reads the PDF name from the arguments, or from the static bundledata when
 * there are none, and stores it in the static pdfName. The page reaches back through the
 * JavaScript interface named "jsinterface": getSdCardPath builds the file name from pdfName and
 * stores it in sdcard. The open button reads sdcard, so it only finds a file after the page has
 * called getSdCardPath. loadWebView sets the initial zoom from the screen width and runs again on
 * each configuration change.
 */
package com.talrolio.mobile.bank.help;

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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.io.File;

/**
 * Fragment that shows a PDF statement inside a web page and passes the PDF name
 * to the page through a JavaScript interface.
 */
public class PdfViewer extends BaseFragment {

    /** Constant defined for Pdf_name*/
    public static final String PDF_NAME = "pdf_name";

    /** Log tag */
    private static final String LOG_TAG = "StatementActivity1";

    /** Arguments of this fragment */
    private Bundle bundle = null;

    /** static bundle used for transfer between classes*/
    public static Bundle bundledata = new Bundle();

    /** month label, pdf name and pdf file name */
    TextView monthTxt;
    /**
     * Static, so every instance and the inner JavaScriptInterface share the same name; the latest
     * onCreateView or loadDataFromBundle call wins.
     */
    public static String pdfName;
    /**
     * Written only by getSdCardPath and read by the open button; until the page calls it, the
     * value stays null.
     */
    public String sdcard;

    /** Protected floats variables assigning*/
    protected float ORIG_APP_W = 600, ORIG_APP_H = 800;

    /** private web view variable intialization*/
    private WebView webView;

    /**
     * Builds the view, wires the button, loads the page and registers the JavaScript interface
     * before returning.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = inflater.inflate(R.layout.webview, null);
        // The static bundledata fallback is never null, so the getString call below cannot fail on
        // a missing bundle.
        bundle = getArguments() != null ? this.getArguments() : bundledata;
        pdfName = bundle.getString("pdf_name");
        monthTxt = (TextView)mainView.findViewById(R.id.month_txt);
        monthTxt.setText(pdfName);
        webView = (WebView) mainView.findViewById(R.id.webView1);
        disableMenu();

        Button button=(Button)mainView.findViewById(R.id.open_btn);
        button.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks for the file in the fixed Download folder; if it does not exist the click
                // does nothing.
                File f=new File("/sdcard/Download/"+sdcard);
                if(f.exists()){
                    Uri path = Uri.fromFile(f);
                    Intent next=new Intent(Intent.ACTION_VIEW);
                    next.setDataAndType(path, "application/pdf");
                    next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        // Hands the file to any app that handles application/pdf; when none is
                        // installed, the catch shows a short toast instead.
                        startActivity(next);
                    }
                    catch(ActivityNotFoundException e){
                        Toast.makeText(getActivity().getApplicationContext(),
                                "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        loadWebView();
        try{
            // Any failure here, including a null or different active activity, is only logged, and
            // the page then runs without the interface.
            final NavigationRootActivity navRoot = (NavigationRootActivity) 
                    DiscoverActivityManager.getActiveActivity();

            final JavaScriptInterface myJavaScriptInterface
            = new JavaScriptInterface(navRoot.getContext());
            // The page code sees this object as window.jsinterface and can call its
            // @JavascriptInterface methods.
            webView.addJavascriptInterface(myJavaScriptInterface, "jsinterface");
        }
        catch(Exception e){
            Utils.logDebug("exception....."+e.toString());
        }
        if(bundle!=null){
            pdfName=bundle.getString(PDF_NAME);
        }
        return mainView;
    }

    /*Load the Web View with Values */
    @SuppressLint("NewApi")
    public WebSettings loadWebView() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        final WindowManager wm = (WindowManager) 
                ((getActivity().getSystemService(Context.WINDOW_SERVICE)));
        final Display display = wm.getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();
        System.out.println("width"+width);

        // The screen width is divided by the 600 px design width and turned into a percent. For
        // example, a width of 900 gives 900 / 600 = 1.5, so the initial scale is 150.
        double globalScale = Math.ceil((width / ORIG_APP_W) * 100);
        System.out.println("globalscalevalue..."+globalScale);

        Log.v("ORIG_APP_W"," = "+ ORIG_APP_W);
        Log.v("ORIG_APP_H"," = "+ ORIG_APP_H);
        Log.v("width"," = "+ width);
        Log.v("this.appView.getMeasuredHeight()"," = "+ height);
        Log.v("globalScale"," = "+ globalScale);
        Log.v("this.appView.getScale()","index="+webView.getScale());

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setInitialScale((int) globalScale);
        webView.setWebChromeClient(new WebChromeClient());
        // Loads the viewer page from the app's assets, so it can call back into the interface
        // registered in onCreateView.
        webView.loadUrl("file:///android_asset/pdfviewer/bank_pdf_viewer_page.html");
        // File URLs may read other file URLs, but pages loaded from file URLs may not reach other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setSupportZoom(true);

        return webSettings;
    }

    /* Methods exposed to the JavaScript of the PDF viewer page */
    public class JavaScriptInterface

    {

        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(final Context c) {
            mContext = c;
        }

        /** Builds the PDF file name from pdfName and returns it */
        @JavascriptInterface
        public String getSdCardPath() {
            // The name is taken from pdfName at call time, so it follows the latest loaded bundle.
            sdcard=pdfName;
            // Removes every space and appends the extension, so "Jan Statement" becomes
            // "JanStatement.pdf". This throws if pdfName is null.
            sdcard=sdcard.replace(" ","")+".pdf";
            return sdcard;
        }
    }

    /*Called once the fragment is resumed */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current page with a forced reload each time the fragment resumes.
        webView.loadUrl("javascript:window.location.reload( true )");
    }

    /*Called once the fragment is Paused */
    @Override
    public void onPause() {
        super.onPause();
        // Passing true also removes cached files on disk, not only the in-memory cache.
        webView.clearCache(true);

    }

    @Override
    public int getActionBarTitle() {
        return R.string.statements_action_title;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.ACCOUNT_SUMMARY_GROUP;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.VIEW_STATEMENTS_SECTION;
    }

    //saves the current data fragment data
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Stores pdfName first and then copies all arguments, so a pdf_name entry in the arguments
        // overwrites the stored value.
        super.onSaveInstanceState(outState);
        if ((bundle != null) ) {
            outState.putString(PDF_NAME, pdfName);
            if (bundle != null) {
                outState.putAll(bundle);
            }
        }
    }

    /**
     * Only pdfName is updated; a null bundle throws.
     */
    public void loadDataFromBundle(final Bundle bundle) {
        pdfName=bundle.getString(PDF_NAME);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the initial scale for the new display width and reloads the page.
        loadWebView();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    private void disableMenu(){
        // The cast throws if the hosting activity is not a NavigationRootActivity.
        final NavigationRootActivity nav = (NavigationRootActivity) getActivity();
        nav.getSlidingMenu().setTouchModeAbove(2);
    }
}
